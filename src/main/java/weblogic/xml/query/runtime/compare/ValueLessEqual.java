/*
 * Fixes the value comparison base to the "le" operator; the context and both operand iterators go
 * to the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "le" value comparison on atomic values of any type: true iff the
 * first operand is less than or equal to the second, once both are cast to their
 * common type.
 */
public class ValueLessEqual extends ValueComparison
{
    public ValueLessEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "le");
    }
}
