/*
 * Copies the size, description and name of one file store at construction and formats them as a
 * single indented line. Sizes shown later come from these stored values and are not read from the
 * store again.
 */
package com.elverel.environment.crossplatform;

import java.util.Formatter;

import oshi.software.os.OSFileStore;

public class OSFileStoreInfo
{
    private static final long MEGABYTE = 1024L * 1024L;

    private long m_totalSpace;
    private long m_freeSpace;
    private String m_description;
    private String m_name;

    public OSFileStoreInfo(OSFileStore filestore) {
        setTotalSpace(filestore.getTotalSpace());
        // Free space here is the store's usable space, which is what both getFreeSpace and the
        // display report.
        setFreeSpace(filestore.getUsableSpace());
        setDescription(filestore.getDescription());
        setName(filestore.getName());
    }

    public String getDisplayString(int indentation)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }

        Formatter formatter = new Formatter(sb);
        // No trailing newline is added, since FilesystemInfo appends it; sizes are truncated to
        // whole MB, so 2,147,483,648 bytes show as 2048 MB.
        formatter.format("Name:%s, Description:%s, Total space:%d MB, Free space:%d MB",
                getName(),
                getDescription(),
                getTotalSpace() / MEGABYTE,
                getFreeSpace() / MEGABYTE);

        formatter.close();
        return sb.toString();
    }

    public long getTotalSpace()
    {
        return m_totalSpace;
    }

    private void setTotalSpace(long totalSpace)
    {
        m_totalSpace = totalSpace;
    }

    public long getFreeSpace()
    {
        return m_freeSpace;
    }

    private void setFreeSpace(long freeSpace)
    {
        m_freeSpace = freeSpace;
    }

    public String getDescription()
    {
        return m_description;
    }

    private void setDescription(String description)
    {
        m_description = description;
    }

    public String getName()
    {
        return m_name;
    }

    private void setName(String name)
    {
        m_name = name;
    }
}
