/*
 * Streams the items of the single input, dropping any node whose identifier equals that of the
 * node started just before it. The node iterator returns one item's tokens and prev holds the
 * identifier of the last item emitted, so only adjacent duplicates are removed: identifiers 1, 1,
 * 2, 1 give 1, 2, 1.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the input sequence with adjacent duplicates removed.
 * <p>
 * Duplicates are detected by comparing the weblogic.xml.query.tokens.Identifier
 * of consecutive nodes.<p>
 * 
 * @exclude
 */
public class IdentitySortDistinct extends FirstOrderIterator
{
   /**
    * Identifier of the last emitted node, compared with the first token of each new item.
    */
   private Identifier             prev = null;
   /**
    * Null marks that no item has started, which sends the next call through the first-item path.
    */
   private ItemIterator             node = null;

   
   public IdentitySortDistinct(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   protected final void init( ){
      node = null;
   }

   /**
    * Returns the next token of this sequence.
    */
   protected final Token fetchNext() throws XQueryException
   {
      if ( node==null ) {
         if ( !(m_subIters[0].hasNext()) ) return null;
         node = new ItemIterator( m_subIters[0] );
         node.open();
         Token t = node.next();
         // The first token of every item is cast to NodeToken, so each item must begin with a
         // node.
         prev = ((NodeToken)t).getID();
         return t;
      }
      Token t = node.next();
      if ( t!=null ) return t;
      // Each pass opens the next item; if its identifier equals prev, the whole item is exhausted
      // and skipped, and the loop tries the one after it.
      while ( true ) {
         node.close();
         if ( !(m_subIters[0].hasNext()) ) return null;
         node = new ItemIterator( m_subIters[0] );
         node.open();
         t = node.next();
         if ( prev.compareTo( ((NodeToken)t).getID() )!=0 ) break;
         else node.exhaust();
      }
      prev = ((NodeToken)t).getID();
      return t;
   }


   /**
    * Clearing node makes a reopened iterator start again with its first item.
    */
   public final void close( ) throws XQueryException
   {
      super.close();
      node = null;
   }
   
}
