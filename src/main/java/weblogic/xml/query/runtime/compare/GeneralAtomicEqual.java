/*
 * Specializes the general atomic comparison with the operator name "eq", passing the context and
 * operand iterators to the base constructor unchanged.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "eq" general comparison of two atomic values: true iff the
 * first operand is equal to the second, once both are cast to their
 * comparison type.
 */
public class GeneralAtomicEqual extends GeneralAtomicComparison
{
    public GeneralAtomicEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "eq");
    }
}
