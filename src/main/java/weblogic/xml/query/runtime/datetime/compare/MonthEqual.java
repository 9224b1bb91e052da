package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Equality test for month tokens. Both operands must be MonthToken, or the casts throw
 * ClassCastException.
 */
public class MonthEqual extends ComparisonIterator
{
    /**
     * Construct a new Month iterator with the given context and
     * sub iterators.
     * @param inContext the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */ 
    public MonthEqual(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, 
        Token inRight) throws XQueryException {
      
        // True only when compareTo returns exactly zero; MonthNotEqual applies the opposite test.
        return ((MonthToken) inLeft).getGMonthValue().compareTo(
            ((MonthToken) inRight).getGMonthValue()) == 0;
    }
    
}
