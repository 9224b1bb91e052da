/*
 * Fixes the value comparison base to the "gt" operator; the context and operand iterators go to
 * the base constructor untouched.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "gt" value comparison on atomic values of any type: true iff the
 * first operand is greater than the second, once both are cast to their
 * common type.
 */
public class ValueGreater extends ValueComparison
{
    public ValueGreater(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, "gt");
    }
}
