package com.elverel.environment;

/**
 * ERROR fails validation. WARNING still passes but is reported to the user.
 */
enum ValidationResultType {
    ERROR,
    WARNING
}
