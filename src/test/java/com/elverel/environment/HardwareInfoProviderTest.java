/*
 * Expects the hardware provider to refuse to start off Windows: the first use of INSTANCE fails
 * while the class initializes.
 */
package com.elverel.environment;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HardwareInfoProviderTest
{
    @Test
    public void refusesOffWindows() {
        ExceptionInInitializerError refusal = assertThrows(ExceptionInInitializerError.class,
                () -> HardwareInfoProvider.INSTANCE.getNumberOfCores());
        // The refusal is carried as the cause of the initializer error, so the test looks one
        // level down.
        assertTrue(refusal.getCause() instanceof UnsupportedOperationException);
    }
}
