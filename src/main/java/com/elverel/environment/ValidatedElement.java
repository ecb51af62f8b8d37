package com.elverel.environment;

/**
 * A resource found by a validator, with the value it was found at. A plain
 * element is a requirement that is met; {@link FailedElement} is one that is not.
 */
public class ValidatedElement
{
    private final String m_name;
    private final String m_value;

    public ValidatedElement(String name, String value) {
        m_name = name;
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public String getValue() {
        return m_value;
    }

    /**
     * A plain element is always met and never a warning; only a subclass can answer otherwise.
     */
    public boolean isSuccessful() {
        return true;
    }

    public boolean isWarning() {
        return false;
    }

    @Override
    public String toString() {
        // Prints the line the report shows, e.g. "Processor (cores): 8".
        return String.format("%s: %s", getName(), getValue());
    }
}
