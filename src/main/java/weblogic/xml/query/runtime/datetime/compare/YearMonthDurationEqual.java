package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Equality test on duration tokens. Both operands must be DurationToken, or the casts throw
 * ClassCastException.
 */
public class YearMonthDurationEqual extends ComparisonIterator
{
    /**
     * Construct a new Equal iterator with the given context and
     * sub iterators.
     * @param inContext  the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */
    public YearMonthDurationEqual(Context inContext,
                        TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight) {
        // Only the getYearMonth() part of each duration is compared; nothing else in the duration
        // affects the result.
        return ((DurationToken) inLeft).getDurationValue().getYearMonth().compareTo(
       ((DurationToken) inRight).getDurationValue().getYearMonth()) == 0;
    }
}
