/*
 * Streams the items of the first input with the first item of the second input placed between each
 * pair of neighbours, never before the first or after the last: (a, b, c) with x gives a, x, b, x,
 * c. seqItem streams one item's tokens at a time.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Interleaves the specified value between elements of the sequence
 *
 * @exclude
 */
public class Interleave extends FirstOrderIterator
{
   private ItemIterator seqItem;

   private Token interValue;

   private boolean first;

   public Interleave(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   protected final void init() throws XQueryException
   {
      seqItem = new ItemIterator(m_subIters[0]);
      seqItem.open();
      interValue = null;
      first = true;
   }
   
   protected final Token fetchNext() throws XQueryException
   {
      if(first) {
         first = false;
         // An empty first input returns nothing and never reads the second input.
         if(!m_subIters[0].hasNext())return null;
      }
      
      Token t = seqItem.next();
      if(t != null) {
         return t;
      }
      
      seqItem.close();
      
      if(!m_subIters[0].hasNext())return null;
      
      seqItem.bind(m_subIters[0]);
      seqItem.open();
      
      if(interValue == null) {
         // The separator is read once, on first need, and the same token is returned at every gap.
         interValue = m_subIters[1].next();
      }
      
      return interValue;
   }
}
