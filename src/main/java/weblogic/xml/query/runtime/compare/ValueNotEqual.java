/*
 * Fixes the value comparison base to the "ne" operator; the context and operand iterators go to
 * the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "ne" value comparison on atomic values of any type: true iff the
 * first operand is not equal to the second, once both are cast to their
 * common type.
 */
public class ValueNotEqual extends ValueComparison
{
    public ValueNotEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "ne");
    }
}
