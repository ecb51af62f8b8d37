/*
 * Checks by pattern the display strings of the OSHI-backed info classes, then the combined system
 * information. The int argument sets the indentation: at 1 a heading gets one tab and its lines
 * two, while at 0 the combined string starts with a newline and each section gets one tab.
 */
package com.elverel.environment.crossplatform;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import org.junit.Test;

import oshi.SystemInfo;

public class SystemInformationTest
{
    @Test
    public void displayStringListsFileStoresOsMemoryAndProcessors() throws Exception {
        SystemInfo oshi = new SystemInfo();
        // Each file store is one line, its free space in whole megabytes.
        assertTrue(new FilesystemInfo(oshi.getHardware()).getDisplayString(1).matches("(?s)\tFilesystem:\n(\t\tName:.*, Free space:\\d+ MB\n)+"));
        assertTrue(new OSInfo(oshi.getOperatingSystem()).getDisplayString(1).startsWith("\tOperating System:\n\t\tManufacturer:"));
        // Memory is a single line of total and available megabytes.
        assertTrue(new MemoryInfo(oshi.getHardware()).getDisplayString(1).matches("\tMemory:\n\t\tTotal:\\d+MB, Available:\\d+MB\n"));

        assumeFalse("OSHI 1.x takes the processor's vendor from /proc/cpuinfo, which Arm kernels don't list, "
                + "and throws a NullPointerException", System.getProperty("os.arch").matches("aarch64|arm.*"));
        SystemInformation information = new SystemInformation();
        String display = information.getDisplayString(0);
        assertTrue(display.matches("(?s)\nSystem Information:\n\tFilesystem:\n.*\tOperating System:\n.*\tMemory:\n.*"));
        // The count in parentheses must equal the size of getProcessorInfos, followed by one Name
        // and Vendor line per processor.
        assertTrue(display.matches("(?s).*\n\tProcessors:\\(" + information.getProcessorInfos().size() + "\\)\n(\t\tName:.*, Vendor:.*\n)+"));
    }
}
