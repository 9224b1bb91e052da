package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.typing.IntegerCast;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs the new sequence by inserting items from an inserted
 * sequence into the target sequence at the position specified.
 *
 * @FnDesc base:insertBefore
 * 
 *
 * @exclude
 */
public final class InsertBefore   extends FirstOrderIterator
{

   private static final int ST_FIRST = 0;
   private static final int ST_BEFORE = 1;
   private static final int ST_INSERT = 2;
   private static final int ST_AFTER = 3;
   private static final int ST_DONE = 4;

   private int m_state;
   private long m_position;
   private final ItemIterator m_currentItem = new ItemIterator();
   private IntegerCast m_cast;

   /**
    * Construct an instance of <code>InsertBefore</code>.
    * @param inContext the XQueryContext under which the expression will
    * be evaluated
    * @param inSubIters array that holds iterators corresponding to 
    * the arguments to this iterator
    */
   public InsertBefore(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   
   /**
    * The cast needs the token factory, so it is rebuilt whenever the factory is set; fetchNext
    * depends on this.
    */
   @Override
   public void setTokenFactory(TokenFactory inTokenFactory)
   {
      super.setTokenFactory(inTokenFactory);
      m_cast = new IntegerCast(m_context, inTokenFactory);
   }
   
   /**
    * Initialize state
    */
   @Override
   protected final void init() throws XQueryException {
      m_state = ST_FIRST;
   }

   /**
    * Evaluate the iterator and return the next available Token, or return
    * null if no such value exists.
    */
   @Override
   protected final Token fetchNext() throws XQueryException {
      while (true) {
         switch (m_state) {
            case ST_FIRST: {
               // An empty position argument raises IllegalArgumentException rather than a user
               // error.
               if ( ! m_subIters[1].hasNext() ) {
                  throw new IllegalArgumentException("Illegal empty sequence");
               }

               // The position is cast to an integer whatever its incoming type.
               IntegerToken pos = (IntegerToken) m_cast.cast(m_subIters[1].next());
               m_position = pos.getIntegerValue();

               // special case handling
               if (m_position <= 0 || !m_subIters[0].hasNext()) {
                  // A position of 0 or below, or an empty target, puts the inserted items first
                  // and then the whole target.
                  m_state = ST_INSERT;
                  break;
               }

               // Start streaming the first target item; with no break, control falls through to
               // ST_BEFORE.
               m_currentItem.bind(m_subIters[0]);
               m_currentItem.open();
               m_state = ST_BEFORE;
            }

            case ST_BEFORE: {
               // Just iterate through the first parameter up until the
               // insertion point.
               if (m_currentItem.hasNext()) {
                  return m_currentItem.next();
               }
               else {
                  m_currentItem.close();
                  // m_position counts down the target items still to pass. Position 2 returns two
                  // target items, then the insertion, then the rest.
                  --m_position;

                  // A position beyond the target's length appends the insertion once the target
                  // runs out.
                  if (m_position <= 0 || !m_subIters[0].hasNext()) {
                     m_state = ST_INSERT;
                     break;
                  }

                  m_currentItem.bind(m_subIters[0]);
                  m_currentItem.open();
                  return m_currentItem.next();
               }
            }
            
            // The inserted sequence is streamed token by token.
            case ST_INSERT: {
               // Insert the second parameter
               if ( m_subIters[2].hasNext() ) {
                  return m_subIters[2].next();
               }
               else {
                  m_state = ST_AFTER;
                  break;
               }
            }
            
            case ST_AFTER: {
               // After the insertion, the rest of the target is passed token by token; item
               // boundaries no longer matter.
               if ( m_subIters[0].hasNext() ) {
                  return m_subIters[0].next();
               }
               else {
                  m_state = ST_DONE;
                  break;
               }
            }
            case ST_DONE: {
               return null;
            }
            default:
               throw new IllegalStateException();
         }
      }
   }

}
