/*
 * Streams the first N items of the first input, where N is the first token of the second input. A
 * single ItemIterator is bound to one item at a time and returns that item's tokens, and m_c
 * counts which item is being streamed, so the result ends once N items are done or the input runs
 * out.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.numeric.DecimalRound;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 Returns the first N members of expression.

 Fewer members are returned if the expression has less than N.

 @exclude
 */
public class FirstN extends FirstOrderIterator
{

   /**
    * Bound to the item now being returned; null means the count has not yet been read for this
    * evaluation.
    */
   private ItemIterator m_item;
   /**
    * One-based number of the item now being streamed.
    */
   private long m_c;
   private long m_N;

   public FirstN( Context inContext , TokenIterator[] inSubIters ) {
      super( inContext , inSubIters );
   }

   @Override
   protected final void init( ) {
      m_item = null;
      m_c = 0;
   }

   @Override
   protected final Token fetchNext( ) throws XQueryException{
      if ( m_item==null ) {
         Token nT = m_subIters[1].next();
         // decimal count is rounded, otherwise an integer is expected
         if ( nT.getKind()==3079 )
            m_N = DecimalRound.round(((DecimalToken)nT).getDecimalValue()).longValue();
         else m_N = ((IntegerToken)nT).getIntegerValue();
         // A count below 1 gives an empty result without touching the first input.
         if ( m_N<1 ) return null;
         m_c = 1;
         if (  !(m_subIters[0].hasNext()) ) return null;
         m_item = new ItemIterator( m_subIters[0] );
         m_item.open();
      }
      Token t = m_item.next();
      if ( t!=null ) return t;
      m_item.close();
      // test for last iteration
      m_c++;
      // With N=2 and input (a, b, c): a is item 1, m_c becomes 2 so b is streamed, then m_c
      // becomes 3, which is greater than 2, so c is never read.
      if ( m_c>m_N ) return null;
      if ( !m_subIters[0].hasNext() ) return null;
      // The same ItemIterator is rebound rather than replaced for each further item.
      m_item.bind( m_subIters[0] );
      m_item.open();
      return m_item.next();
   }

}
