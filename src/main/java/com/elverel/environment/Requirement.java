/*
 * Minimum-value check over any comparable type. It turns a measured value into either a passing
 * element or a SPECS failure.
 */
package com.elverel.environment;

class Requirement<T extends Comparable<T>>
{

    private final String m_name;
    private final T m_minValue;
    protected final ValidationResultType m_type;

    public Requirement(String name, T minValue, ValidationResultType type) {
        m_name = name;
        m_minValue = minValue;
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public T getMin() {
        return m_minValue;
    }

    public ValidatedElement validate(T value) {
        // A value equal to the minimum passes. For example, 4 cores against a minimum of 4 passes,
        // and 3 fails.
        return (value.compareTo(getMin()) >= 0)
                ? new ValidatedElement(getName(), value.toString())
                : new FailedElement(getName(), value.toString(), getMin().toString(), m_type, ValidationResultGroup.SPECS);
    }
}
