/*
 * Specializes the general atomic comparison with the operator name "gt", passing the context and
 * operand iterators to the base constructor unchanged.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "gt" general comparison of two atomic values: true iff the
 * first operand is greater than the second, once both are cast to their
 * comparison type.
 */
public class GeneralAtomicGreater extends GeneralAtomicComparison
{
    public GeneralAtomicGreater(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "gt");
    }
}
