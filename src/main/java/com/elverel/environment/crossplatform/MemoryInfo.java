/*
 * Reads total and available memory once at construction and renders them in megabytes under a
 * "Memory:" header.
 */
package com.elverel.environment.crossplatform;

import java.util.Formatter;

import oshi.hardware.HardwareAbstractionLayer;

public class MemoryInfo
{
    /**
     * Divisor for the byte-to-MB conversion; integer division truncates, so 1,572,864 bytes (1.5
     * MB) shows as 1MB.
     */
    private static final long MEGABYTE = 1024L * 1024L;

    private long m_total;
    private long m_available;

    public MemoryInfo(HardwareAbstractionLayer hal)
    {
        setTotal(hal.getMemory().getTotal());
        setAvailable(hal.getMemory().getAvailable());
    }

    public String getDisplayString(int indentation)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }
        sb.append("Memory:\n");

        Formatter formatter = new Formatter(sb);
        // These tabs go straight into the builder the formatter writes to, so they come before the
        // detail line, whose own leading tab puts it one level under the header.
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }

        formatter.format("\tTotal:%dMB, Available:%dMB\n", getTotal() / MEGABYTE, getAvailable() / MEGABYTE);

        formatter.close();
        return sb.toString();
    }

    public long getTotal()
    {
        return m_total;
    }

    private void setTotal(long total)
    {
        m_total = total;
    }

    public long getAvailable()
    {
        return m_available;
    }

    private void setAvailable(long available)
    {
        m_available = available;
    }
}
