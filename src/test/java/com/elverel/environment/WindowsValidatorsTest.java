/*
 * Each test writes the answers that the cmd.exe found first on PATH should give, then runs a
 * Validate made to see Windows and inspects its elements or report. Covered are the hardware
 * minimums for each bitness, the Windows Server 2008 rule on service pack and hotfix, the
 * temporary IPv6 warning and the flag that skips it, and how WMI queries sum repeated values and
 * refuse an unusable reply.
 */
package com.elverel.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * Runs the Windows checks as the setup does, on the stand-in stubs/cmd.exe that the
 * surefire configuration puts at the head of PATH.
 */
public class WindowsValidatorsTest
{
    /**
     * Memory unit of 1,024,000,000 bytes; 4 of them print as "Memory: 4 GB".
     */
    private static final long WINDOWS_MEM_GIGABYTE = 1024L * 1000 * 1000;
    /**
     * Name of the IPv6 warning element, used to look it up in a result.
     */
    private static final String TEMPORARY_IPV6 = "Temporary IPv6 addresses enabled";

    /** Sets the stand-in's answers, a "Name=value" line each. */
    private static void windows(String... settings) throws IOException {
        // Rewrites the whole settings file on each call, so no answer from an earlier call carries
        // over; a name may be given on several lines, as HotFixID and NumberOfCores are.
        Files.write(Paths.get(System.getenv("CMD_EXE_SETTINGS")), Arrays.asList(settings));
    }

    /** A Validate that takes this machine for Windows, since JDK 17 starts no process once os.name says so. */
    private static Validate onWindows(boolean x64) {
        // The x64 flag selects which minimums apply, as the hardware test shows for the same
        // answers.
        Validate validate = new Validate(x64);
        validate.m_options.put(Validate.OPTION_OS_NAME, "windows server 2022");
        return validate;
    }

    /**
     * Returns the first element whose name is any of names, or null when none matches; the IPv6
     * tests rely on that null.
     */
    private static ValidatedElement element(ValidationResult vr, String... names) {
        for (ValidatedElement element : vr) {
            if (Arrays.asList(names).contains(element.getName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Runs a 64-bit validation with the IPv6 check skipped and returns only the operating system
     * element.
     */
    private static ValidatedElement operatingSystem(String... settings) throws IOException {
        windows(settings);
        return element(onWindows(true).run(true), "Operating System", "OS");
    }

    @Test
    public void hardwareIsHeldToTheMinimumOfItsBitness() throws IOException {
        // 2 cores and 4 memory units fall below the 64-bit minimums of 4 cores and 8 GB.
        windows("NumberOfCores=2", "TotalPhysicalMemory=" + 4 * WINDOWS_MEM_GIGABYTE);

        ValidationResult x64 = onWindows(true).run(true);
        assertTrue(x64.toString().startsWith("Verification result: FAILED\n\nSetup cannot continue"));
        assertTrue(x64.toString().contains("Reason:\nProcessor (cores): 2 (minimum required is 4)\n"
                + "Memory: 4 GB (minimum required is 8 GB)"));
        // Disk space is not among the answers, so it is read from this machine; only its presence
        // is asserted.
        assertNotNull(element(x64, "Available disk space"));

        // On 32-bit the same hardware meets the minimums and misses only the recommendations of 8
        // cores and 32 GB, so each element passes but the machine-dependent disk.
        ValidationResult x32 = onWindows(false).run(true);
        for (ValidatedElement element : x32) {
            assertTrue(element.isSuccessful() || element.getName().equals("Available disk space"));
        }
        assertTrue(x32.hasWarnings());
        assertTrue(x32.toString().contains("Processor (cores): 2 (minimum recommended is 8)"));
        assertTrue(x32.toString().contains("Memory: 4 GB (minimum recommended is 32 GB)"));

        // A check that cannot run fails, and does not pass empty
        assertFalse(new WindowsHardwareValidator().validate(new HashMap<String, Object>()).isSuccessful());
    }

    @Test
    public void windowsServer2008NeedsServicePack2AndKB2117917() throws IOException {
        // Version 6.0 is Windows Server 2008; it passes with Service Pack 2 and KB2117917, here
        // found among other hotfixes.
        assertTrue(operatingSystem("Version=6.0.6002", "CSDVersion=Service Pack 2",
                "HotFixID=KB4012598", "HotFixID=KB2117917").isSuccessful());

        // Service Pack 1 fails even with the hotfix; the element's text joins Caption and
        // CSDVersion and names the minimum in parentheses.
        ValidatedElement servicePack1 = operatingSystem("Caption=Microsoft Windows Server 2008 Standard",
                "Version=6.0.6001", "CSDVersion=Service Pack 1", "HotFixID=KB2117917");
        assertFalse(servicePack1.isSuccessful());
        assertEquals("OS: Microsoft Windows Server 2008 Standard Service Pack 1"
                + " (minimum required is Windows Server 2008 SP2 with KB2117917)", servicePack1.toString());

        // SP2 without KB2117917 fails, as does the older version 5.2 even at SP2.
        assertFalse(operatingSystem("Version=6.0.6002", "CSDVersion=Service Pack 2", "HotFixID=KB4012598").isSuccessful());
        assertFalse(operatingSystem("Version=5.2.3790", "CSDVersion=Service Pack 2").isSuccessful());
        // 6.1 at SP1 and 10.0 with no service pack pass, so the SP2 and hotfix demand applies here
        // only to 6.0; an empty version fails.
        assertTrue(operatingSystem("Version=6.1.7601", "CSDVersion=Service Pack 1").isSuccessful());
        assertTrue(operatingSystem("Version=10.0.20348").isSuccessful());
        assertFalse(operatingSystem("Version=").isSuccessful());
    }

    @Test
    public void temporaryIPv6AddressesWarnUnlessSkipped() throws IOException {
        // UseTemporaryAddresses=enabled makes the IPv6 check add a warning when run(false) leaves
        // it on.
        windows("NumberOfCores=8", "TotalPhysicalMemory=" + 32 * WINDOWS_MEM_GIGABYTE, "UseTemporaryAddresses=enabled");
        ValidationResult enabled = onWindows(true).run(false);
        assertTrue(element(enabled, TEMPORARY_IPV6).isWarning());

        Validate skipping = onWindows(true);
        // run(true) skips the check, so the element is absent rather than passing.
        assertNull(element(skipping.run(true), TEMPORARY_IPV6));
        // run() keeps the options of the last run
        assertNull(element(skipping.run(), TEMPORARY_IPV6));

        // This write replaces all answers; with the setting disabled the check adds no element at
        // all.
        windows("UseTemporaryAddresses=disabled");
        assertNull(element(onWindows(true).run(false), TEMPORARY_IPV6));

        assumeTrue("The report shows the warnings' headers only where nothing fails, "
                + "and this disk has less than 15 GB free", enabled.isSuccessful());
        assertTrue(enabled.toString().contains("\n\nTemporary IPv6 addresses are enabled on this operating system."));
    }

    @Test
    public void wmiAddsEveryValueAndRefusesAnAnswerWithoutTheHeader() throws Exception {
        // Every matching line is added: 2 + 4 gives 6.
        windows("NumberOfCores=2", "NumberOfCores=4");
        assertEquals(6, WindowsEnvironmentValidator.WMI.getLong("cpu", "NumberOfCores"));
        // Nothing is set for this query, and getLong refuses the reply with UnexpectedResponse.
        assertThrows(WindowsEnvironmentValidator.WMI.UnexpectedResponse.class,
                () -> WindowsEnvironmentValidator.WMI.getLong("bios", "SerialNumber"));
    }
}
