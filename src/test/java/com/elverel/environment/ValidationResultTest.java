/*
 * Builds validation results by hand from single Windows checks, and tests three cases: every check
 * passing, one recommendation missed, and one minimum missed. A missed recommendation leaves the
 * result successful but with warnings, and its report opens with the header of each warning group
 * before the reasons. A missed minimum fails the result; the report then shows the minimum
 * requirements header, drops the warning headers, and lists the warnings among the other resources
 * found.
 */
package com.elverel.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationResultTest
{
    /**
     * Binary gigabyte used for disk space: 50 of them print as "50.00 GB".
     */
    private static final long GIGABYTE = 1024L * 1024 * 1024;
    /**
     * Memory unit of 1,024,000,000 bytes; 32 of them print as "Memory: 32 GB".
     */
    private static final long WINDOWS_MEM_GIGABYTE = 1024L * 1000 * 1000;

    /**
     * Built directly rather than by a validator: a warning in the TEMPORARY_IPV6 group, whose
     * header a warning report must show.
     */
    private static final FailedElement TEMPORARY_IPV6 = new FailedElement("Temporary IPv6 addresses enabled", "enabled",
            "static IP address required", ValidationResultType.WARNING, ValidationResultGroup.TEMPORARY_IPV6);

    /**
     * Adds the elements in the order given; the expected report texts list them in that order.
     */
    private static ValidationResult result(ValidatedElement... elements) {
        ValidationResult vr = new ValidationResult();
        for (ValidatedElement element : elements) {
            vr.add(element);
        }
        return vr;
    }

    @Test
    public void passesWhenTheRecommendationsAreMet() {
        // Both processor checks read the core count; 8 meets the 64-bit minimum and the
        // recommendation, and the report lists the processor once.
        ValidationResult vr = result(WindowsEnvironmentValidator.PROCESSOR64_MIN.validate(8),
                WindowsEnvironmentValidator.PROCESSOR_REC.validate(8),
                WindowsEnvironmentValidator.DISK_REC.validate(50 * GIGABYTE));

        assertTrue(vr.isSuccessful());
        assertFalse(vr.hasWarnings());
        // A passing report is the status line, the success header and the resources found, with
        // disk space at two decimals.
        assertEquals("Verification result: PASSED\n\n" + ValidationResult.SUCCESSFUL_VALIDATION_HEADER + "\n\n"
                + "\nProcessor (cores): 8\nAvailable disk space: 50.00 GB", vr.toString());
    }

    @Test
    public void warnsBelowARecommendationWithTheHeaderOfEachGroup() {
        // 4 cores meet the 64-bit minimum of 4 but miss the recommended 8, so the processor
        // becomes a warning, not a failure.
        ValidationResult vr = result(WindowsEnvironmentValidator.PROCESSOR64_MIN.validate(4),
                WindowsEnvironmentValidator.PROCESSOR_REC.validate(4),
                WindowsEnvironmentValidator.MEMORY_REC.validate(32 * WINDOWS_MEM_GIGABYTE),
                TEMPORARY_IPV6);

        // Warnings do not fail the result: isSuccessful stays true while hasWarnings is true.
        assertTrue(vr.isSuccessful());
        assertTrue(vr.hasWarnings());
        String report = vr.toString();
        assertTrue(report.startsWith("Verification result: WARNING\n\n"
                + "This system doesn't meet the recommended hardware configuration"));
        assertTrue(report.contains("\n\nTemporary IPv6 addresses are enabled on this operating system."));
        // Under "Reason:" each unmet check shows its recommended value in parentheses and the
        // warning its own text; the met memory check falls under "Other resources found:".
        assertTrue(report.endsWith("If you proceed, Tableau Server may not perform to expectations.\n\n"
                + "Reason:\nProcessor (cores): 4 (minimum recommended is 8)\n"
                + "Temporary IPv6 addresses enabled (static IP address required)\n\n"
                + "Other resources found:\nMemory: 32 GB"));
    }

    @Test
    public void failsBelowAMinimumWithTheMinimumRequirementsHeader() {
        // 2 cores fall below the minimum of 4; the 15 GB of disk meet DISK_MIN and so appear only
        // among the other resources.
        ValidationResult vr = result(WindowsEnvironmentValidator.PROCESSOR64_MIN.validate(2),
                WindowsEnvironmentValidator.PROCESSOR_REC.validate(2),
                WindowsEnvironmentValidator.DISK_MIN.validate(15 * GIGABYTE),
                TEMPORARY_IPV6);

        assertFalse(vr.isSuccessful());
        String report = vr.toString();
        assertTrue(report.startsWith("Verification result: FAILED\n\n"
                + "Setup cannot continue because the system does not meet minimum requirements."));
        // Once a minimum fails, the warning group headers are dropped and the IPv6 warning moves
        // out of the reasons.
        assertFalse(report.contains("Temporary IPv6 addresses are enabled"));
        assertTrue(report.endsWith("\n\nReason:\nProcessor (cores): 2 (minimum required is 4)\n\n"
                + "Other resources found:\nAvailable disk space: 15.00 GB\n"
                + "Temporary IPv6 addresses enabled (static IP address required)"));
    }
}
