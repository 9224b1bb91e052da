/*
 * Specializes the general atomic comparison with the operator name "ne", passing the context and
 * operand iterators to the base constructor unchanged.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "ne" general comparison of two atomic values: true iff the
 * first operand is not equal to the second, once both are cast to their
 * comparison type.
 */
public class GeneralAtomicNotEqual extends GeneralAtomicComparison
{
    public GeneralAtomicNotEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "ne");
    }
}
