/*
 * Compares the native processor counts with /proc/cpuinfo, so it runs on Linux: each "core id"
 * line is one logical CPU, and each distinct pair of physical id and core id is one physical core.
 */
package com.elverel.environment.crossplatform;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NativeProcessorCountsTest
{
    @Test
    public void countsTheCoresOfProcCpuinfo() throws Exception {
        int coreIdLines = 0;
        Set<String> physicalCores = new HashSet<>();
        String physicalId = null;
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            if (line.startsWith("physical id")) {
                physicalId = line;
            } else if (line.startsWith("core id")) {
                coreIdLines++;
                // Joining the last physical id line seen with the core id keeps equal core ids on
                // different packages apart, while logical CPUs of one core share the pair.
                physicalCores.add(physicalId + line);
            }
        }

        assertEquals(coreIdLines, NativeProcessorCounts.getLogicalCPUCount());
        assertEquals(physicalCores.size(), NativeProcessorCounts.getPhysicalCPUCount());
    }
}
