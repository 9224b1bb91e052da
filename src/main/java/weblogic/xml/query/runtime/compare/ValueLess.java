/*
 * Fixes the value comparison base to the "lt" operator; the context and operand iterators go to
 * the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "lt" value comparison on atomic values of any type: true iff the
 * first operand is less than the second, once both are cast to their
 * common type.
 */
public class ValueLess extends ValueComparison
{
    public ValueLess(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "lt");
    }
}
