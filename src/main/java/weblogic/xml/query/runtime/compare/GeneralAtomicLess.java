/*
 * Specializes the general atomic comparison with the operator name "lt", passing the context and
 * operand iterators to the base constructor unchanged.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "lt" general comparison of two atomic values: true iff the
 * first operand is less than the second, once both are cast to their
 * comparison type.
 */
public class GeneralAtomicLess extends GeneralAtomicComparison
{
    public GeneralAtomicLess(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "lt");
    }
}
