/*
 * Fixes the value comparison base to the "eq" operator; the context and operand iterators go to
 * the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "eq" value comparison on atomic values of any type: true iff the
 * first operand is equal to the second, once both are cast to their
 * common type.
 */
public class ValueEqual extends ValueComparison
{
    public ValueEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "eq");
    }
}
