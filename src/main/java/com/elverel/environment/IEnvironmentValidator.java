/*
 * One environment check that reads the shared options map and returns its results.
 */
package com.elverel.environment;

import java.util.HashMap;

public interface IEnvironmentValidator
{
    public ValidationResult validate(HashMap<String, Object> options);
}
