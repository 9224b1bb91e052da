package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Greater-than test on duration tokens. Both operands must be DurationToken, or the casts throw
 * ClassCastException.
 */
public class YearMonthDurationGreater extends ComparisonIterator
{
    /**
     * Construct a new Greater iterator with the given context and
     * sub iterators.
     * @param inContext  the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */
    public YearMonthDurationGreater(Context inContext,
                        TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight) {
        // Only the getYearMonth() parts are compared. The result must be strictly positive, so
        // equal parts give false.
        return ((DurationToken) inLeft).getDurationValue().getYearMonth().compareTo(
            ((DurationToken) inRight).getDurationValue().getYearMonth()) > 0;
    }
}
