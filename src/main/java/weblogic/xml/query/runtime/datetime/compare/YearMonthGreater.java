package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Greater-than test for year-month tokens. Both operands must be YearMonthToken, or the casts
 * throw ClassCastException.
 */
public class YearMonthGreater extends ComparisonIterator
{
    /**
     * Construct a new YearMonth iterator with the given context and
     * sub iterators.
     * @param inContext the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */ 
    public YearMonthGreater(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, 
        Token inRight) throws XQueryException {
      
        // The result must be strictly positive, so equal year-month values give false; this is not
        // a greater-or-equal test.
        return ((YearMonthToken) inLeft).getGYearMonthValue().compareTo(
            ((YearMonthToken) inRight).getGYearMonthValue()) > 0;
    }
}
