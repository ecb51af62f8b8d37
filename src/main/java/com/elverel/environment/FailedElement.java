/*
 * Records a check that fell short of its requirement. It carries the requirement text, a severity
 * and a group, which together decide whether it blocks success and how it is printed.
 */
package com.elverel.environment;

class FailedElement extends ValidatedElement
{
    private final String m_requirement;
    private final ValidationResultType m_type;
    private final ValidationResultGroup m_group;

    public FailedElement(String name, String value, String requirement, ValidationResultType type, ValidationResultGroup group ) {
        super(name, value);
        m_type = type;
        m_requirement = requirement;
        m_group = group;
    }

    @Override
    public boolean isSuccessful() {
        // Only ERROR blocks success. A WARNING-type element still counts as successful, so the
        // overall result can pass with warnings.
        return m_type != ValidationResultType.ERROR;
    }

    @Override
    public boolean isWarning() {
        return m_type == ValidationResultType.WARNING;
    }

    public ValidationResultGroup getResultGroup() {
        return m_group;
    }

    @Override
    public String toString() {
        switch (m_group) {
            case SPECS:
                // For example, Memory at 4 GB against an 8 GB ERROR minimum prints 'Memory: 4 GB
                // (minimum required is 8 GB)'.
                return String.format("%s: %s (minimum %s is %s)",
                        getName(),
                        getValue(),
                        (isWarning()) ? "recommended" : "required" ,
                        m_requirement);
            case TEMPORARY_IPV6:
                return String.format("%s (%s)", getName(), m_requirement);
        }

        throw new RuntimeException("Unknown ValidationResultGroup: " + m_group);
    }
}
