/*
 * Captures the operating system's manufacturer, family and version as strings when constructed and
 * renders them as a two-line block: an indented header, then a detail line one tab deeper.
 */
package com.elverel.environment.crossplatform;

import java.util.Formatter;

import oshi.software.os.OperatingSystem;

public class OSInfo
{
    private String m_family;
    private String m_version;
    private String m_manufacturer;

    public OSInfo(OperatingSystem os) {
        setFamily(os.getFamily());
        // The version object is turned into text here, so later calls to getVersion return this
        // string rather than querying the system again.
        setVersion(os.getVersion().toString());
        setManufacturer(os.getManufacturer());
    }

    public String getDisplayString(int indentation)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }
        sb.append("Operating System:\n");

        Formatter formatter = new Formatter(sb);
        // Tabs written directly to the builder land before the formatted text because the
        // formatter appends to that same builder.
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }
        formatter.format("\tManufacturer:%s, Family:%s, Version:%s\n", getManufacturer(), getFamily(), getVersion());
        formatter.close();
        return sb.toString();
    }

    public String getFamily()
    {
        return m_family;
    }

    private void setFamily(String family)
    {
        m_family = family;
    }

    public String getVersion()
    {
        return m_version;
    }

    private void setVersion(String version)
    {
        m_version = version;
    }

    public String getManufacturer()
    {
        return m_manufacturer;
    }

    private void setManufacturer(String manufacturer)
    {
        m_manufacturer = manufacturer;
    }
}
