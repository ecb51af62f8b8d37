/*
 * Checks the three container flags against the values the build supplies: only the flag given "1"
 * reads true, while "0" and an empty value both read false.
 */
package com.elverel.environment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainerEnvironmentInfoTest
{
    @Test
    public void aFlagIsSetByOneOnly() {
        // The surefire configuration sets these to "1", "0" and "".
        assertTrue(ContainerEnvironmentInfo.isIndependentServiceContainer());
        assertFalse(ContainerEnvironmentInfo.isOnlineServiceContainer());
        assertFalse(ContainerEnvironmentInfo.isOnPremContainerEnabled());
    }
}
