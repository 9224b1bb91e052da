/*
 * Gives MinMax its ordering test, true when the comparator ranks inLeft below inRight.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * @exclude
 */
public class Min extends MinMax
{
   public Min(Context context, TokenIterator[] subIters) 
   throws XQueryException
   {
      super(context, subIters);
   }   
   
   protected boolean doComparison(Token inLeft, Token inRight) throws XQueryException
   {
      // A comparator result of -1 gives true; 0 gives false, so an equal value never counts as
      // smaller.
      return m_comparator.compare(inLeft, inRight) < 0;      
   }   
}
