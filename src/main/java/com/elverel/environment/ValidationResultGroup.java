package com.elverel.environment;

/**
 * Chooses both the toString format of a FailedElement and the user header shown for it.
 */
enum ValidationResultGroup {
    SPECS,
    TEMPORARY_IPV6
}
