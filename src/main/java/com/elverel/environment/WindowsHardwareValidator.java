/*
 * Measures core count, physical memory and usable space on the JVM's volume. It checks them
 * against either the 64-bit or the 32-bit minimums, plus the shared recommended levels.
 */
package com.elverel.environment;

import java.io.File;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.util.HashMap;

public class WindowsHardwareValidator
    extends WindowsEnvironmentValidator
{

    public WindowsHardwareValidator() {  }

    @Override
    public ValidationResult validate(HashMap<String, Object> options)
    {
        // The unboxing happens inside the try below. If the option is absent, the resulting
        // NullPointerException becomes a Hardware failure.
        Boolean x64 = (Boolean)options.get(Validate.OPTION_X64_BIT_CHECK);

        long numOfCores = 0;
        long totalMemory = 0;
        long freeSpace = 0;
        ValidationResult vr = new ValidationResult();

        try
        {
            // Once we get the number of cores, validate the value against the minimum requirement.
            numOfCores = WMI.getLong("cpu", "NumberOfCores");

            // Once we get the amount of memory, validate the value against the minimum requirement.
            totalMemory = WMI.getLong("computersystem", "TotalPhysicalMemory");

            // Free space is the usable space of the file store that holds java.home.
            File f = new File(System.getProperties().getProperty("java.home"));
            FileStore fs = Files.getFileStore(f.toPath());
            freeSpace = fs.getUsableSpace();

            if (x64)
            {
                // Core count is narrowed to int to match the Integer-typed processor requirements.
                vr.add(PROCESSOR64_MIN.validate((int)numOfCores));
                vr.add(MEMORY64_MIN.validate(totalMemory));
            }
            else
            {
                vr.add(PROCESSOR32_MIN.validate((int)numOfCores));
                vr.add(MEMORY32_MIN.validate(totalMemory));
            }

            vr.add(PROCESSOR_REC.validate((int)numOfCores));
            vr.add(MEMORY_REC.validate(totalMemory));
            vr.add(DISK_MIN.validate(freeSpace));
            vr.add(DISK_REC.validate(freeSpace));
        } catch (Exception e) {
            // Any exception becomes one ERROR element carrying the exception text, so the overall
            // result fails instead of the call throwing.
            vr.add(new FailedElement("Hardware", e.toString(), "known cores, memory and disk space", ValidationResultType.ERROR, ValidationResultGroup.SPECS));
        }

        return vr;
    }
}
