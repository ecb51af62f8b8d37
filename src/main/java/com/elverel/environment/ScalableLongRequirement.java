/*
 * Requirement on a long count whose measured value and minimum are rescaled by a Scale into
 * readable units before they go into the result element.
 */
package com.elverel.environment;

class ScalableLongRequirement
    extends Requirement<Long>
{
    static class Scale {
        private final long m_order;
        private final int m_dec;
        private final String m_displayUnits;

        public Scale(long order, int decimals, String displayUnit) {
            m_order = order;
            m_dec = decimals;
            m_displayUnits = displayUnit;
        }

        public String convert(double value) {
            StringBuilder format = new StringBuilder("%.")
                    .append(m_dec)
                    .append("f %s");

            // Divides as a double. With order 1024^3 and 2 decimals, 16106127360 formats as '15.00
            // GB'.
            return String.format(format.toString(), value / m_order, m_displayUnits);
        }
    }

    private final Scale m_scale;

    public ScalableLongRequirement(String name, Long minValue, Scale scale, ValidationResultType type) {
        super(name, minValue, type);
        m_scale = scale;
    }

    @Override
    public ValidatedElement validate(Long value) {
        // Uses the same comparison as the base class, and only the strings differ: both the value
        // and the minimum are scaled.
        return (value.compareTo(getMin()) >= 0)
                ? new ValidatedElement(getName(), m_scale.convert(value))
                : new FailedElement(getName(), m_scale.convert(value), m_scale.convert(getMin()), m_type, ValidationResultGroup.SPECS);
    }
}
