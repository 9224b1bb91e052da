package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.sequences.Nth;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class eliminates duplicate items from a sequence, according
 * to a set of distinct expressions.
 *
 */
public class DistinctByIterator extends GroupByIterator {

    /**
     * Creates a new DistinctByIterator.  Note that a DistinctByIterator
     * is simply an GroupByIterator with no let or return expressions.
     * The first item in each group is returned.
     *
     * @param inContext The context.
     * @param sequence The input sequence.
     * @param sequencevariable Variable referring to items in the input
     *                         sequence
     * @param distinctFunctions Expressions used to determine if items are the
     *                          same
     * @throws XQueryException on error.
     */
    public DistinctByIterator(Context inContext,
                              TokenIterator sequence,
                              RTVariable[] sequencevariable,
                              TokenIterator[] distinctFunctions,
                              XQueryType[] distinctFunctionTypes)
        throws XQueryException {

        // Make a DistinctBy operation into a GroupBy operation with
        // no fd's and no group ID; the return expression is set up
        // once the token factory is known.

        super(inContext, sequence,      // context and sequence
              sequencevariable,         // sequence variable
              distinctFunctions,        // the grouping functions
              new RTVariable[0][0],     // grouping vars
              distinctFunctionTypes,    // their types
              null,                     // FD's
              (RTVariable[][])null,
              null,                     // no id variable
              false,
              null);
    }

    /**
     * Must run before open(), fetch or clone(), because m_groupVariable and m_returnIter stay null
     * until here. Each call replaces both with new ones.
     */
    public void setTokenFactory(TokenFactory inTokenFactory) {
        // Comes first because it sets m_tokenFactory, which the integer constant below is created
        // from.
        super.setTokenFactory(inTokenFactory);
        // Return the first item of each group.
        RTVariable groupVar = new RTVariable(m_context);
        // Nth at position 1 keeps only the first item of each group, so a duplicate keeps its
        // first occurrence in sorted order.
        Token one = m_tokenFactory.createInteger(1L);
        TokenIterator oneIter = new ConstantIterator(m_context, one);
        TokenIterator[] subIters = new TokenIterator[] {groupVar, oneIter};
        // This must be the same variable passed to Nth. With matGroupVariable false, the group
        // iterator is bound straight to it and is never materialized.
        m_groupVariable = new RTVariable[] { groupVar };
        
        m_returnIter = new Nth(m_context, subIters);
    }
}
