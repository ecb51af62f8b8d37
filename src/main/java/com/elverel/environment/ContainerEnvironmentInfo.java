package com.elverel.environment;

/**
 * Information about the container environment, read from environment variables.
 */
public class ContainerEnvironmentInfo {
    /**
     * Indicates whether Tableau Services are running in a container.
     */
    public static boolean isIndependentServiceContainer() {
        return checkKeyEqualsOne("INDEPENDENT_SERVICE_CONTAINER");
    }

    /**
     * Indicates whether Tableau Services are running Online.
     */
    public static boolean isOnlineServiceContainer() {
        return checkKeyEqualsOne("ONLINE_SERVICE_CONTAINER");
    }

    /**
     * Indicates whether Tableau Services are running in the Tableau OnPremContainer.
     */
    public static boolean isOnPremContainerEnabled() {
        return checkKeyEqualsOne("ONPREM_CONTAINER_ENABLED");
    }

    private static boolean checkKeyEqualsOne(String keyName) {
        String keyValue = System.getenv(keyName);
        // An unset or empty variable counts as false.
        if (keyValue == null || keyValue.isEmpty()) {
            return false;
        }
        // Values that are not an integer string, such as "true" or " 1", throw
        // NumberFormatException. Any integer other than 1 gives false.
        int keyValueInt = Integer.parseInt(keyValue);
        return keyValueInt == 1;
    }
}
