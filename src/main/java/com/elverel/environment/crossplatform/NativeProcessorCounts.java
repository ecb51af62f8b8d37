package com.elverel.environment.crossplatform;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Kernel32Util;
import com.sun.jna.platform.win32.WinNT;
import com.elverel.utils.Pair;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class attempts to determine the number of physical and logical processor cores available on this system.
 * The way this is calculated for Windows is via JNA/kernel32.dll.
 * On Linux, the counts are calculated manually from /proc/cpuinfo.
 *
 * Notice that you have two options to get CPU Count, physical and logical, which are accessed via static methods.
 */
public final class NativeProcessorCounts {
    private static final Logger LOGGER = LoggerFactory.getLogger(NativeProcessorCounts.class);

    private final int m_physicalCPUCount;
    private final int m_logicalCPUCount;

    /**
     * Explicit Construction logic when singleton holder pattern is used below and accessed
     */
    private NativeProcessorCounts() {
        // Every non-Windows platform takes the /proc/cpuinfo path.
        Pair<Integer, Integer> cpuCounts = Platform.isWindows() ? findWindowsProcessorCounts() : findLinuxProcessorCounts();
        // Both finders return the pair as (logical, physical), in that order.
        m_logicalCPUCount = cpuCounts.first;
        m_physicalCPUCount = cpuCounts.second;
        LOGGER.info("Logical CPUs on host: {}, Physical CPUs on host: {}", m_logicalCPUCount, m_physicalCPUCount);
    }

    /**
     * Only instantiate when called, uses the holder idiom
     */
    private static class PhysicalCoresHolder {
        /**
         * This is built on the first call to either getter. The JVM runs it once and
         * thread-safely, so the OS is queried only once. If construction throws, later calls fail
         * with NoClassDefFoundError.
         */
        private static final NativeProcessorCounts INSTANCE = new NativeProcessorCounts();
    }

    /**
     * Return the number of physical processor cores on the system, as reported by the operating system.
     */
    public static int getPhysicalCPUCount() {
        return PhysicalCoresHolder.INSTANCE.m_physicalCPUCount;
    }

    /**
     * Return the number of logical processors on the system, as reported by the operating system.
     */
    public static int getLogicalCPUCount() {
        return PhysicalCoresHolder.INSTANCE.m_logicalCPUCount;
    }

    /**
     * Reads /proc/cpuinfo: each "core id" line is one logical processor, and the distinct
     * core ids per "physical id" give the physical core count.
     */
    private Pair<Integer, Integer> findLinuxProcessorCounts() {
        try {
            Map<String, Set<String>> physicalIdToCoreId = new HashMap<>();
            String latestPhysicalId = null;
            int logicalCount = 0;

            // Put the id in unique keys (sets), time complexity is O(n)
            for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
                if (line.startsWith("physical id")) {
                    // The whole line, e.g. "physical id : 0", is the key, so equal core ids on
                    // different sockets stay distinct.
                    latestPhysicalId = line;
                    // caution: putIfAbsent only return the previous value associated with key, or null if there was no mapping
                    physicalIdToCoreId.putIfAbsent(latestPhysicalId, new HashSet<>());
                } else if(line.startsWith("core id")) {
                    // Each core id line belongs to one logical processor
                    physicalIdToCoreId.get(latestPhysicalId).add(line);
                    // If the file has no "core id" lines, both counts stay 0.
                    logicalCount++;
                }
            }

            // Sum the distinct core ids of every physical id, pairing this to the logical core count
            return Pair.getPair(logicalCount,
                    physicalIdToCoreId.values()
                            .stream()
                            .map(Set::size)
                            .reduce(0, Integer::sum));

        } catch (IOException exc) {
            throw new RuntimeException("Exception computing physical core count on Linux", exc);
        }
    }

    private Pair<Integer, Integer> findWindowsProcessorCounts() {
        WinNT.SYSTEM_LOGICAL_PROCESSOR_INFORMATION[] processors = Kernel32Util.getLogicalProcessorInformation();
        int physicalCount = 0;
        int logicalCount = 0;
        for (WinNT.SYSTEM_LOGICAL_PROCESSOR_INFORMATION processor : processors) {
            if (processor.relationship == WinNT.LOGICAL_PROCESSOR_RELATIONSHIP.RelationProcessorCore) {
                ++physicalCount;
                // A core entry's mask has one bit per logical processor it hosts, e.g. mask 0b11
                // on a two-thread core adds 2. Other relationship kinds, such as caches and
                // packages, are skipped so nothing is counted twice.
                logicalCount += Long.bitCount(processor.processorMask.longValue());
            }
        }
        return Pair.getPair(logicalCount, physicalCount);
    }
}
