/*
 * Records a processor's identifier, name, vendor and vendor frequency at construction and renders
 * the name, vendor and frequency as one indented line.
 */
package com.elverel.environment.crossplatform;

import java.util.Formatter;

import oshi.hardware.Processor;

public class ProcessorInfo
{
    private String m_name;
    private String m_vendor;
    private String m_identifier;
    /**
     * Kept as the raw long from getVendorFreq; no unit conversion is applied before display.
     */
    private long m_vendorFrequency;

    public ProcessorInfo(Processor cpu) {
        setIdentifier(cpu.getIdentifier());
        setName(cpu.getName());
        setVendor(cpu.getVendor());
        setVendorFrequency(cpu.getVendorFreq());
    }

    public String getDisplayString(int indentation)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }

        Formatter formatter = new Formatter(sb);
        // The identifier is stored but left out of this line. Unlike OSFileStoreInfo, this line
        // ends with its own newline, and the frequency prints unscaled.
        formatter.format("Name:%s, Vendor:%s, vendor frequency:%d\n", getName(), getVendor(), getVendorFrequency());
        formatter.close();
        return sb.toString();
    }

    public String getIdentifier()
    {
        return m_identifier;
    }

    private void setIdentifier(String identifier)
    {
        m_identifier = identifier;
    }

    public String getName()
    {
        return m_name;
    }

    private void setName(String name)
    {
        m_name = name;
    }

    public String getVendor()
    {
        return m_vendor;
    }

    private void setVendor(String vendor)
    {
        m_vendor = vendor;
    }

    public long getVendorFrequency()
    {
        return m_vendorFrequency;
    }

    private void setVendorFrequency(long vendorFrequency)
    {
        m_vendorFrequency = vendorFrequency;
    }
}
