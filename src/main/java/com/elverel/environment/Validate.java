package com.elverel.environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Runs the validators for the current OS and merges their results in order.
 */
public class Validate
{

    public static final String OPTION_X64_BIT_CHECK = "x64";
    public static final String OPTION_OS_NAME = "os.name";

    public static final String OPTION_SKIP_TEMP_IPV6 = "skipTempIPv6";

    protected HashMap<String, Object> m_options = new HashMap<String, Object>();

    /**
     * A simple class-method entry point to run the validation in Java.
     * Creates an instance of the underlying {@code Validate} class,
     * then calls {@code run} to execute and return results.
     *
     * @param x64 True if the 64-bit version of Tableau Server is being installed.
     * @param skipTempIPv6 True if we should skip temporary IPv6 address checks.
     *
     * @return The combined results of all validators.
     */
    public static ValidationResult run(boolean x64, boolean skipTempIPv6)
    {
        return new Validate(x64).run(skipTempIPv6);
    }

    protected Validate(boolean x64)
    {
        // This options map is passed to every validator. The hardware validator uses x64 to pick
        // the 32- or 64-bit minimums.
        m_options.put(OPTION_X64_BIT_CHECK, new Boolean(x64));
        // Lower-cased and trimmed so that getValidators can match "windows" regardless of case.
        m_options.put(OPTION_OS_NAME, System.getProperty("os.name").toLowerCase().trim());
    }

    protected ArrayList<IEnvironmentValidator> getValidators()
    {
        String osName = (String)m_options.get(OPTION_OS_NAME);

        if (osName.contains("windows"))
        {
            // The order here is the order in which elements appear in the combined result.
            return new ArrayList(Arrays.asList(new WindowsHardwareValidator(),
                                               new WindowsSoftwareValidator(),
                                               new WindowsNetworkValidator()));
        }

        // Any OS name without "windows" gets no validators and throws.
        throw new RuntimeException(String.format("Unsupported OS: %s", osName));
    }

    protected ValidationResult run(boolean skipTempIPv6)
    {
        // Must be set before the validators run, because the network validator unboxes this value.
        m_options.put(OPTION_SKIP_TEMP_IPV6, new Boolean(skipTempIPv6));
        ValidationResult vr = new ValidationResult();
        
        ArrayList<IEnvironmentValidator> validators = getValidators();
        for (IEnvironmentValidator validator : validators )
        {
            vr.append(validator.validate(m_options));
        }

        return vr;
    }

    /**
     * Runs all validators with the current options, without setting
     * the {@code skipTempIPv6} option.
     */
    protected ValidationResult run()
    {
        // The caller must already have put OPTION_SKIP_TEMP_IPV6 in the options, because the
        // network validator unboxes it.
        ValidationResult vr = new ValidationResult();

        ArrayList<IEnvironmentValidator> validators = getValidators();
        for (IEnvironmentValidator validator : validators )
        {
            vr.append(validator.validate(m_options));
        }

        return vr;
    }
}
