package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Equality test for year tokens. Both operands must be YearToken, or the casts throw
 * ClassCastException.
 */
public class YearEqual extends ComparisonIterator
{
    /**
     * Construct a new Year iterator with the given context and
     * sub iterators.
     * @param inContext the dynamic context to use for this iterator
     * @param inSubIters the subiterators that iterator over the children
     *        of this iterator
     */ 
    public YearEqual(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, 
        Token inRight) throws XQueryException {
      
        // True only when compareTo returns exactly zero; YearNotEqual applies the opposite test.
        return ((YearToken) inLeft).getGYearValue().compareTo(
            ((YearToken) inRight).getGYearValue()) == 0;
    }
}
