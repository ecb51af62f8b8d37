package com.elverel.environment;

import java.io.IOException;
import java.util.HashMap;

public class WindowsNetworkValidator
    extends WindowsEnvironmentValidator
{

    public static final String TEMPORARY_IPV6_QUERY = "netsh interface ipv6 show privacy";
    /**
     * (?s) lets .* cross newlines. matches() needs the whole output to match, so the setting line
     * can appear anywhere.
     */
    public static final String TEMPORARY_IPV6_REGEX = "(?s).*Use Temporary Addresses\\s*: enabled.*";

    public WindowsNetworkValidator() {  }

    @Override
    public ValidationResult validate(HashMap<String, Object> options)
    {

        ValidationResult vr = new ValidationResult();

        Boolean skipTIPv6 = (Boolean)options.get(Validate.OPTION_SKIP_TEMP_IPV6);

        // Options must hold OPTION_SKIP_TEMP_IPV6, because the value is unboxed here.
        if (skipTIPv6) {
            // Shortcircuiting if we are explicitly skipping temporary IPv6 address checks.
            return vr;
        }

        try {
            // If this command throws IOException, no element is added.
            String result = WMI.executeCommand(TEMPORARY_IPV6_QUERY);

            /**
             * The response contains lines similar to:
             *
             MPRConfig Confirguration Parameters

             Use Temporary Addresses : enabled
             Temp Addr Dad Transmits : 3
             Temp Addr Valid Lifetime: 7d
             */

            if (result.matches(TEMPORARY_IPV6_REGEX)) {
                // A WARNING, so it is reported but does not fail validation.
                vr.add(new FailedElement("Temporary IPv6 addresses enabled", "enabled", "static IP address required", ValidationResultType.WARNING, ValidationResultGroup.TEMPORARY_IPV6));
            }

        } catch (IOException ioe) { }

        return vr;
    }
}
