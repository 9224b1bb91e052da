/*
 * Specializes the general atomic comparison with the operator name "ge"; the context and both
 * operand iterators go to the base constructor unchanged.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "ge" general comparison of two atomic values: true iff the
 * first operand is greater than or equal to the second, once both are cast to their
 * comparison type.
 */
public class GeneralAtomicGreaterEqual extends GeneralAtomicComparison
{
    public GeneralAtomicGreaterEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "ge");
    }
}
