package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Inequality test for month tokens. Both operands must be MonthToken, or the casts throw
 * ClassCastException.
 */
public class MonthNotEqual extends ComparisonIterator
{
    /**
     * Construct a new Month iterator with the given context and
     * sub iterators.
     * @param inContext the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */ 
    public MonthNotEqual(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, 
        Token inRight) throws XQueryException {
      
        // This is the exact negation of the MonthEqual test; any nonzero compareTo result counts
        // as unequal.
        return ((MonthToken) inLeft).getGMonthValue().compareTo(
            ((MonthToken) inRight).getGMonthValue()) != 0;
    }
    
}
