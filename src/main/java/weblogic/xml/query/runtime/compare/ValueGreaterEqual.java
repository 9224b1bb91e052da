/*
 * Fixes the value comparison base to the "ge" operator; the context and both operand iterators go
 * to the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "ge" value comparison on atomic values of any type: true iff the
 * first operand is greater than or equal to the second, once both are cast to their
 * common type.
 */
public class ValueGreaterEqual extends ValueComparison
{
    public ValueGreaterEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "ge");
    }
}
