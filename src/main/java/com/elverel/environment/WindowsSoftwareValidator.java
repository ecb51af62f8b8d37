/*
 * Reads the OS caption, version and service pack through wmic and decides whether the OS is
 * supported. A major version above 6, or 6.x other than 6.0, passes outright. Version 6.0 passes
 * only with Service Pack 2 and a specific hotfix present in the wmic qfe list.
 */
package com.elverel.environment;

import java.util.HashMap;

public class WindowsSoftwareValidator
    extends WindowsEnvironmentValidator
{
    /*
    * Validation depends on:
    * Windows Server 2008 SP2 (with KB2117917) or later
    */
    public WindowsSoftwareValidator() { }

    @Override
    public ValidationResult validate(HashMap<String, Object> options)
    {

        ValidationResult vr = new ValidationResult();

        try
        {
            // First check for the OS version number, then the SP.  Only proceed with "servicePack" if
            //  the OS version is what we're expecting.
            String osName = WMI.getString("os", "Caption");
            String os = WMI.getString("os", "Version");
            String servicePack = WMI.getString("os", "CSDVersion");

            int firstDot = 0;
            int secondDot = 0;

            // For '6.0.6002', firstDot is 1 and secondDot is 3, so majMinOS is '6.0', majVer is 6
            // and minVer is 0. For '10.0.19045', majVer is 10.
            firstDot = os.indexOf('.');

            if (firstDot > 0) {
                    secondDot = os.indexOf('.', firstDot + 1);
            }

            String majMinOS = (secondDot > 0) ? os.substring(0, secondDot) : os;

            int majVer = Integer.parseInt((firstDot > 0) ? majMinOS.substring(0, firstDot) : majMinOS);
            // Only the single character after the first dot is parsed as the minor version.
            int minVer = Integer.parseInt(majMinOS.substring(firstDot + 1, firstDot + 2));

            boolean supportedOS = false;
            ValidationResultType resultType = ValidationResultType.ERROR;

            // Versions 5.x and earlier are not supported
            if (majVer > 5) {
                if (majVer == 6 && minVer == 0) {
                    // Clean up the OS name
                    osName = osName.replace("Microsoftr", "Microsoft");
                    osName = osName.replace("VistaT", "Vista");
                    osName = osName.replace("Serverr", "Server");

                    // Windows Server 2008 Service Pack 2
                    // KB #2117917
                    String installedKBs = WMI.getString("qfe", "HotFixID");

                    // Both the service pack text and the hotfix list must match; otherwise
                    // supportedOS stays false and an ERROR failure is recorded.
                    if (servicePack.contains("Service Pack 2") &&
                            installedKBs.contains("KB2117917")) {
                        supportedOS = true;
                    }
                } else {
                    supportedOS = true;
                }
            }

            String detectedOS = String.format("%s %s", osName.trim(), servicePack.trim());
            vr.add((supportedOS) ?
                    new ValidatedElement("Operating System", detectedOS) :
                    new FailedElement("OS", detectedOS, "Windows Server 2008 SP2 with KB2117917", resultType, ValidationResultGroup.SPECS));
        } catch (Exception e) {
            // Any exception becomes one ERROR element carrying the exception text. Examples are
            // getString returning null when a header is missing, or a version that does not parse.
            vr.add(new FailedElement("OS", e.toString(), "Windows Server 2008 SP2 with KB2117917", ValidationResultType.ERROR, ValidationResultGroup.SPECS));
        }

        return vr;
    }
}
