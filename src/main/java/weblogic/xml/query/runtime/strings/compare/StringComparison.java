/*
 * Gives the string comparison operators one collator each. The context's default collator is
 * fetched the first time getCollator() runs and is cached in the instance for every later
 * comparison.
 */
package weblogic.xml.query.runtime.strings.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Base of the string comparison operators: strings are ordered by the
 * context's default collation.
 */
public abstract class StringComparison extends ComparisonIterator {
    private XQueryCollator m_collator;

    protected StringComparison(Context inContext,
                               TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    /**
     * Returns the default collator, looked up on the first call.
     */
    protected XQueryCollator getCollator() throws XQueryException {
        // A null field means the collator was not looked up yet; if the context itself returns
        // null, the lookup repeats on each call.
        if (m_collator == null) {
            m_collator = m_context.getDefaultCollator();
        }
        return m_collator;
    }
}
