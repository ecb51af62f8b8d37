package com.elverel.environment.crossplatform;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.Processor;

/**
 * Processor, memory, operating system and file store snapshots, all taken from one SystemInfo
 * instance at construction and never refreshed.
 */
public class SystemInformation
{
    private List<ProcessorInfo> m_processorInfos;
    private MemoryInfo m_memoryInfo;
    private OSInfo m_osInfo;
    private FilesystemInfo m_filesystemInfo;

    public SystemInformation() throws Exception {
        SystemInfo info = new SystemInfo();
        List<ProcessorInfo> processorInfos = new ArrayList<>();
            for (Processor cpu : info.getHardware().getProcessors())
            {
                processorInfos.add(new ProcessorInfo(cpu));
            }
            setProcessorInfos(processorInfos);

            setMemoryInfo(new MemoryInfo(info.getHardware()));
            setOsInfo(new OSInfo(info.getOperatingSystem()));
            setFilesystemInfo(new FilesystemInfo(info.getHardware()));
    }

    public String getDisplayString(int indentation)
    {
        // The leading newline puts the heading on its own line in whatever text this is appended
        // to.
        StringBuilder sb = new StringBuilder("\n");
        for (int i = 0; i < indentation; i++)
        {
            sb.append("\t");
        }
        sb.append("System Information:\n");

        // The formatter writes into this same builder, so direct appends and formatted text land
        // in call order. Sections print as filesystem, OS, memory, processors; nested text goes
        // through "%s" so percent signs are not parsed.
        Formatter formatter = new Formatter(sb);
        formatter.format("%s", getFilesystemInfo().getDisplayString(indentation + 1));
        formatter.format("%s", getOsInfo().getDisplayString(indentation + 1));
        formatter.format("%s", getMemoryInfo().getDisplayString(indentation + 1));

        for (int i = 0; i < indentation + 1; i++)
        {
            sb.append("\t");
        }
        formatter.format("Processors:(%d)\n", getProcessorInfos().size());
        for(ProcessorInfo procInfo : getProcessorInfos())
        {
            // Processor lines sit one level below the "Processors:" header and each already ends
            // in a newline.
            formatter.format("%s", procInfo.getDisplayString(indentation + 2));
        }

        formatter.close();
        return sb.toString();
    }

    public List<ProcessorInfo> getProcessorInfos()
    {
        return m_processorInfos;
    }

    private void setProcessorInfos(List<ProcessorInfo> processorInfos)
    {
        m_processorInfos = processorInfos;
    }

    public OSInfo getOsInfo()
    {
        return m_osInfo;
    }

    private void setOsInfo(OSInfo osInfo)
    {
        m_osInfo = osInfo;
    }

    public FilesystemInfo getFilesystemInfo()
    {
        return m_filesystemInfo;
    }

    private void setFilesystemInfo(FilesystemInfo filesystemInfo)
    {
        m_filesystemInfo = filesystemInfo;
    }

    public MemoryInfo getMemoryInfo()
    {
        return m_memoryInfo;
    }

    public void setMemoryInfo(MemoryInfo memoryInfo)
    {
        m_memoryInfo = memoryInfo;
    }

}
