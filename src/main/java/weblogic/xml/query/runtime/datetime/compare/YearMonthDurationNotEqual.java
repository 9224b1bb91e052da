package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Inequality test on duration tokens. Both operands must be DurationToken, or the casts throw
 * ClassCastException.
 */
public class YearMonthDurationNotEqual extends ComparisonIterator
{
    /**
     * Construct a new NotEqual iterator with the given context and
     * sub iterators.
     * @param inContext  the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */
    public YearMonthDurationNotEqual(Context inContext,
                    TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight) {
        // Only the getYearMonth() parts are compared; any nonzero result counts as unequal,
        // whatever its sign.
        return ((DurationToken) inLeft).getDurationValue().getYearMonth().compareTo(
        ((DurationToken) inRight).getDurationValue().getYearMonth()) != 0;
    }
}
