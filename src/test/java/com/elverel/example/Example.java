package com.elverel.example;

import com.elverel.environment.ContainerEnvironmentInfo;
import com.elverel.environment.HardwareInfoProvider;
import com.elverel.environment.Validate;
import com.elverel.environment.crossplatform.NativeProcessorCounts;
import com.elverel.environment.crossplatform.SystemInformation;

/**
 * Does the setup program's part: on Windows it validates the machine before the
 * install, elsewhere it reads the machine out; on both it prints the container flags.
 */
public class Example
{
    /**
     * @param args On Windows: x64 and skipTempIPv6, each "true" or "false".
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Independent service container: " + ContainerEnvironmentInfo.isIndependentServiceContainer());
        System.out.println("Online service container: " + ContainerEnvironmentInfo.isOnlineServiceContainer());
        System.out.println("OnPrem container enabled: " + ContainerEnvironmentInfo.isOnPremContainerEnabled());

        // HardwareInfoProvider refuses off Windows, so it is used only on this path.
        if (System.getProperty("os.name").startsWith("Windows")) {
            // Both arguments are required here; parseBoolean reads anything but "true", in any
            // case, as false.
            System.out.println(Validate.run(Boolean.parseBoolean(args[0]), Boolean.parseBoolean(args[1])));
            System.out.println("Cores: " + HardwareInfoProvider.INSTANCE.getNumberOfCores());
            System.out.println("Physical memory: " + HardwareInfoProvider.INSTANCE.getTotalPhysicalMemory() + " bytes");
        } else {
            // Logical counts each core id line; physical counts distinct pairs of physical id and
            // core id.
            System.out.println("Logical processors: " + NativeProcessorCounts.getLogicalCPUCount());
            System.out.println("Physical processors: " + NativeProcessorCounts.getPhysicalCPUCount());
            // Depth 0 is the top level, with no tabs before the section headers.
            System.out.println(new SystemInformation().getDisplayString(0));
        }
    }
}
