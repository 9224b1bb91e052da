package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Greater-or-equal test on duration tokens. Both operands must be DurationToken, or the casts
 * throw ClassCastException.
 */
public class YearMonthDurationGreaterEqual extends ComparisonIterator
{
    /**
     * Construct a new GreaterEqual iterator with the given context and
     * sub iterators.
     * @param inContext  the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */
    public YearMonthDurationGreaterEqual(Context inContext,
                                TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight) {
        // Only the getYearMonth() parts are compared. A zero result counts, so equal parts give
        // true.
        return ((DurationToken) inLeft).getDurationValue().getYearMonth().compareTo(
            ((DurationToken) inRight).getDurationValue().getYearMonth()) >= 0;
    }
}
