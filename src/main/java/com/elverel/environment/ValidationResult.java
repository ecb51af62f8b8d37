/*
 * Collects validated elements from all checks and renders them as a report. The result fails if
 * any element is an ERROR failure, warns if none fail but some are warnings, and passes otherwise.
 * toString picks that verdict and adds one explanatory header per offending group from a static
 * table keyed by severity and group. It then lists the offending elements under Reason and the
 * rest under Other resources found.
 */
package com.elverel.environment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValidationResult
    implements Iterable<ValidatedElement> {

    /**
     * Keeps insertion order, and the report preserves it because toString copies the elements into
     * LinkedHashMaps.
     */
    private List<ValidatedElement> m_validatedElements = new ArrayList<ValidatedElement>();

    /**
     * Keys are SimpleEntry pairs, which compare by key and value. This lets a freshly built pair
     * in getUserMessagingHeader find the stored text.
     */
    private static HashMap<Map.Entry<ValidationResultType, ValidationResultGroup>, String> s_userMessagingHeaders = new HashMap<Map.Entry<ValidationResultType, ValidationResultGroup>, String>();

    static {
        // No ERROR/TEMPORARY_IPV6 entry exists, so that combination looks up null and adds no
        // header.
        s_userMessagingHeaders.put(new AbstractMap.SimpleEntry<ValidationResultType, ValidationResultGroup>(ValidationResultType.ERROR, ValidationResultGroup.SPECS),
                "Setup cannot continue because the system does not meet minimum requirements. " +
                        "Please make sure that the system meets the minimum recommended Tableau Server requirements: " +
                        "http://www.vendor.example/products/server/specs\n\n" +
                        "Please see this article for more information and possible next steps: " +
                        "http://kb.vendor.example/articles/knowledgebase/tableau-server-hardware-requirements"
        );

        s_userMessagingHeaders.put(new AbstractMap.SimpleEntry<ValidationResultType, ValidationResultGroup>(ValidationResultType.WARNING, ValidationResultGroup.SPECS),
                "This system doesn't meet the recommended hardware configuration for a production environment. " +
                        "The installation can proceed, but you should use it only for prototyping and testing. " +
                        "Performance of Tableau Server might not be satisfactory, and the server will not scale to accommodate many users or heavy workloads." +
                        "\n\n" +
                        "For more information about Tableau Server requirements, see the following:" +
                        "\n\n" +
                        "http://www.vendor.example/products/server/specs"
        );

        s_userMessagingHeaders.put(new AbstractMap.SimpleEntry<ValidationResultType, ValidationResultGroup>(ValidationResultType.WARNING, ValidationResultGroup.TEMPORARY_IPV6),
                "Temporary IPv6 addresses are enabled on this operating system. To run a Tableau Server cluster, you must disable temporary IPv6 addresses on all nodes in the cluster. " +
                        "For details, see: " +
                        "http://kb.vendor.example/articles/knowledgebase/temporary-ipv6"
        );
    }

    protected static final String SUCCESSFUL_VALIDATION_HEADER = "This system meets or exceeds our minimum recommended Tableau Server requirements.";

    public void add(ValidatedElement element) {
        m_validatedElements.add(element);
    }

    public int size() {
        return m_validatedElements.size();
    }

    /**
     * AND over every element, so an empty result counts as successful.
     */
    public boolean isSuccessful() {
        boolean valid = true;

        if (m_validatedElements != null) {
            for (ValidatedElement element : m_validatedElements) {
                valid = valid && element.isSuccessful();
            }
        }

        return valid;
    }

    /**
     * OR over every element. WARNING-type failures count here even though isSuccessful also treats
     * them as successful.
     */
    public boolean hasWarnings() {
        boolean warning = false;

        if (m_validatedElements != null) {
            for (ValidatedElement element : m_validatedElements) {
                warning = warning || element.isWarning();
            }
        }

        return warning;
    }

    /**
     * Copies the other result's elements onto the end of this one and returns this for chaining.
     * The argument's list is not modified.
     */
    public ValidationResult append(ValidationResult validationResult) {
        this.m_validatedElements.addAll(validationResult.m_validatedElements);
        return this;
    }

    @Override
    public Iterator<ValidatedElement> iterator() {
        return this.m_validatedElements.iterator();
    }

    /**
     * The first relevant element of each group adds that group's header, in element order, each
     * followed by a blank line.
     */
    protected String getHeaders() {

        boolean erroring = !isSuccessful();

        // When any error exists, only ERROR headers are looked up; otherwise WARNING headers are.
        ValidationResultType headersType = (erroring)
                ? ValidationResultType.ERROR
                : ValidationResultType.WARNING;

        StringBuilder headers = new StringBuilder();
        HashSet<ValidationResultGroup> alreadySeen = new HashSet<ValidationResultGroup>();

        for (ValidatedElement element : m_validatedElements)
        {
            // We care about this element if:
            //  We are erroring and the element itself is not successful
            //  -or-
            //  We are *not* erroring and the element is a warning (*not* a natural error)
            boolean shouldCare = (erroring && !element.isSuccessful()) || (!erroring && element.isWarning());
            if (!shouldCare)
                continue;

            FailedElement fe = (element instanceof FailedElement) ? (FailedElement)element : null;
            //  We expect to see only FailedElement instances here.  If we've somehow
            //  missed that logic put in place, don't display a header.
            if (fe == null)
                continue;

            ValidationResultGroup group =  fe.getResultGroup();
            // Deduplicates by group, so three SPECS failures still yield a single SPECS header.
            if (alreadySeen.contains(group))
                continue;
            alreadySeen.add(group);

            String header = getUserMessagingHeader(headersType, group);
            // A missing table entry adds nothing, rather than the text 'null'.
            if (header != null)
                headers.append(header).append("\n\n");
        }

        return headers.toString();
    }

    protected String getUserMessagingHeader(ValidationResultType t, ValidationResultGroup g) {
        Map.Entry<ValidationResultType, ValidationResultGroup> key
                = new AbstractMap.SimpleEntry<ValidationResultType, ValidationResultGroup>(t, g);
        return s_userMessagingHeaders.get(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Verification result: ");

        // Both maps are keyed by element name. A later element with the same name replaces the
        // earlier value but keeps its position, as when the minimum and recommended processor
        // checks both use 'Processor (cores)'.
        Map<String, ValidatedElement> failedElements = new LinkedHashMap<String, ValidatedElement>();
        Map<String, ValidatedElement> otherElements = new LinkedHashMap<String, ValidatedElement>();

        // Failure mode lists each non-successful element as a reason. Warnings are successful, so
        // they land among the other elements.
        if (!isSuccessful()) {
            sb.append("FAILED").append("\n\n")
                    .append(getHeaders());

            for (ValidatedElement element : m_validatedElements) {
                if (!element.isSuccessful()) {
                    failedElements.put(element.getName(), element);
                } else {
                    otherElements.put(element.getName(), element);
                }
            }
        } else if (hasWarnings()) {
            // Warning mode lists the warning elements as reasons and everything else as other
            // resources.
            sb.append("WARNING").append("\n\n")
                    .append(getHeaders())
                    .append("If you proceed, Tableau Server may not perform to expectations.")
                    .append("\n\n");

            for (ValidatedElement element : m_validatedElements) {
                if (element.isWarning()) {
                    failedElements.put(element.getName(), element);
                } else {
                    otherElements.put(element.getName(), element);
                }
            }
        } else {
            // With no failures or warnings, every element is listed after the success header and
            // no Reason section appears.
            sb.append("PASSED").append("\n\n")
                    .append(SUCCESSFUL_VALIDATION_HEADER)
                    .append("\n\n");

            for (ValidatedElement element : m_validatedElements) {
                otherElements.put(element.getName(), element);
            }
        }

        // Elements sharing a name with a failed element are listed only
        // under the failures, so drop them from the other elements map.
        otherElements.keySet().removeAll(failedElements.keySet());

        // Each reason uses the element's own toString, which for a FailedElement includes the
        // requirement.
        if (failedElements.size() > 0) {
            sb.append("Reason:");
            for (ValidatedElement element : failedElements.values()) {
                sb.append("\n").append(element.toString());
            }
        }

        // The other-resources heading appears only in failure or warning mode. In pass mode the
        // elements follow the success header directly.
        if (!isSuccessful() || hasWarnings()) {
            sb.append("\n\n")
                    .append("Other resources found:");
        }

        for (ValidatedElement element : otherElements.values()) {
            sb.append("\n").append(element.toString());
        }

        return sb.toString();
    }

}
