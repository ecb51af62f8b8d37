/*
 * Collects a snapshot of the machine's file stores from a hardware abstraction layer and renders
 * them as an indented text block. The constructor wraps each store in an OSFileStoreInfo once.
 * getDisplayString then prints a header followed by one line per store, one tab deeper.
 */
package com.elverel.environment.crossplatform;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OSFileStore;

public class FilesystemInfo
{
    private List<OSFileStoreInfo> m_osFileStoreInfos;

    public FilesystemInfo(HardwareAbstractionLayer hal)
    {
        List<OSFileStoreInfo> osFileStoreInfos = new ArrayList<>();
        for (OSFileStore store : hal.getFileStores())
        {
            osFileStoreInfos.add(new OSFileStoreInfo(store));
        }
        setOsFileStoreInfos(osFileStoreInfos);
    }

    public String getDisplayString(int indentation)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }
        sb.append("Filesystem:\n");

        Formatter formatter = new Formatter(sb);
        // Each store line comes back without a newline, so the format adds one; an empty store
        // list yields only the header line.
        for (OSFileStoreInfo fsInfo : getOsFileStoreInfos())
        {
            formatter.format("%s\n", fsInfo.getDisplayString(indentation + 1));
        }

        formatter.close();
        return sb.toString();
    }

    public List<OSFileStoreInfo> getOsFileStoreInfos()
    {
        return m_osFileStoreInfos;
    }

    private void setOsFileStoreInfos(List<OSFileStoreInfo> osFileStoreInfos)
    {
        m_osFileStoreInfos = osFileStoreInfos;
    }

}
