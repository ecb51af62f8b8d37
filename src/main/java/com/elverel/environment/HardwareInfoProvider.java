/*
 * Singleton that picks a per-OS source of core count and physical memory when the enum is
 * initialized, then forwards both queries to it. Only Windows is handled, and the Windows source
 * asks wmic through the WMI helper.
 */
package com.elverel.environment;

import java.io.IOException;

public enum HardwareInfoProvider {
    INSTANCE;

    private final IHardwareInfoProvider m_provider;

    HardwareInfoProvider() {
        String osName = System.getProperty("os.name");

        // Any other OS throws here, so the first touch of INSTANCE fails enum initialization
        // instead of yielding a usable provider.
        if (osName.startsWith("Windows"))
        {
            m_provider = new WindowsHardwareInfoProvider();
        }
        else
        {
            throw new UnsupportedOperationException("Hardware information from this OS not supported.");
        }
    }

    public long getNumberOfCores()
            throws IOException, Exception {
        return m_provider.getNumberOfCores();
    }

    public long getTotalPhysicalMemory()
            throws IOException, Exception {
        return m_provider.getTotalPhysicalMemory();
    }

    private interface IHardwareInfoProvider
    {
        long getNumberOfCores() throws IOException, Exception;
        long getTotalPhysicalMemory() throws IOException, Exception;
    }

    private static class WindowsHardwareInfoProvider
            implements IHardwareInfoProvider
    {
        @Override
        public long getNumberOfCores()
                throws IOException, Exception {
            // getLong sums every numeric row, so a machine with several processors reports their
            // combined core count.
            return WindowsEnvironmentValidator.WMI.getLong("cpu", "NumberOfCores");
        }

        @Override
        public long getTotalPhysicalMemory()
                throws IOException, Exception {
            return WindowsEnvironmentValidator.WMI.getLong("computersystem", "TotalPhysicalMemory");
        }
    }
}
