package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Yields true when two month-day tokens differ. Both operands must be MonthDayToken, or the casts
 * throw ClassCastException.
 */
public class MonthDayNotEqual extends ComparisonIterator
{
    /**
     * Construct a new MonthDay iterator with the given context and
     * sub iterators.
     * @param inContext the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */ 
    public MonthDayNotEqual(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, 
        Token inRight) throws XQueryException {
      
        // Any nonzero compareTo result counts as unequal, so the sign of the result never matters
        // here.
        return ((MonthDayToken) inLeft).getGMonthDayValue().compareTo(
            ((MonthDayToken) inRight).getGMonthDayValue()) != 0;
    }
    
}
