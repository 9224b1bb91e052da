/*
 * Returns, as integer tokens, the one-based positions of the items in the first input that match
 * the search value read from the second input. A small state machine drives this: ST_FIRST runs
 * once per evaluation to read the search value and choose either collated string comparison, used
 * when a collation URI is supplied as third input and the kind checks pass, or value equality.
 * After that, one of the two scanning states reads one item per loop pass until the input ends and
 * ST_DONE is set.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.compare.ValueEqual;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the positions of all the items in the
 *  sequence that are equal to the search parameter.
 * <p/>
 * String items are compared with the collation given as third argument;
 * otherwise items are compared by value equality.
 *
 * @exclude
 */
public class IndexOf extends FirstOrderIterator
{
   private static final int ST_DONE      = 0;
   private static final int ST_FIRST       = 1;
   private static final int ST_NEXT_STR  = 2;
   private static final int ST_NEXT_OTH  = 3;

   /**
    * Current state; init resets it to ST_FIRST, and the scanning states only move it to ST_DONE.
    */
   private int m_state;
   private String m_strSrchParam;
   private XQueryCollator m_collator;
   /**
    * Position of the most recent item read; zeroed in ST_FIRST so the first item counts as 1.
    */
   private long m_counter;
   /**
    * Built once and reused across later evaluations, since init does not clear it.
    */
   private ValueEqual m_comparator;
   private Token m_srchParam;

   public IndexOf(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   protected final void init()
   {
      m_state = ST_FIRST;
   }

   protected final Token fetchNext() throws XQueryException
   {
      // Non-matching items break back into this loop, so each call returns either the next
      // matching position or null.
      while (true) {
         switch(m_state) {
            case ST_DONE:
               return null;

            case ST_FIRST: {
               // Peeked, not consumed, so the first item is still read and counted by the scanning
               // state.
               Token tok = m_subIters[0].peekNext();
               if(tok == null) {
                  m_state = ST_DONE;
                  return null;
               }

               // Only the first token of the second input is taken as the search value.
               m_srchParam = m_subIters[1].next();


               // string items with an explicit collation
               if (m_subIters.length == 3 && tok.getKind() == 3091) {
                  m_state = ST_NEXT_STR;

                  short kind = m_srchParam.getKind();
                  // Only two search-value kinds are accepted for collated comparison; any other is
                  // reported as not comparable with the first item's type.
                  if (kind != 3091 &&
                      kind != 1025)
                  {
                      reportUserError(
                              XQueryDynamicException.ITEMS_NOT_COMPARABLE,
                              tok.getXQueryType(m_context),
                              m_srchParam.getXQueryType(m_context)); 

                  }
                  else {
                     m_strSrchParam = ((AtomicToken) m_srchParam).serialize();
                  }
                  // The third input is a string naming the collation, which the context resolves.
                  String uri = ((StringToken) m_subIters[2].next()).getStringValue();
                  m_collator = m_context.getCollator(uri);
               }
               else {
                  m_state = ST_NEXT_OTH;

                  if (m_comparator == null) {
                     m_comparator = new ValueEqual(m_context, null);
                     m_comparator.setTokenFactory(m_tokenFactory);
                  }
               }

               m_counter = 0;

               // Breaks rather than returns so the loop enters the chosen scanning state at once
               // and reads the first item.
               break;
            }

            case ST_NEXT_STR: {
               Token tok = m_subIters[0].next();
               if (tok == null) {
                  m_state = ST_DONE;
                  return null;
               }

               // In this state only string tokens can match; any other item is counted and skipped.
               if (!(tok instanceof StringToken)) {
                  ++m_counter;
                  break;
               }
               String strVal = ((StringToken)tok).getStringValue();
               ++m_counter;

               // Items ("a", "b", "a") searched for "a" return 1, skip 2, return 3, and then end.
               if (m_collator.compare(strVal, m_strSrchParam) == 0) {
                  return m_tokenFactory.createInteger(m_counter);
               }
               break;
            }

            case ST_NEXT_OTH: {
               Token tok = m_subIters[0].next();
               if (tok == null) {
                  m_state = ST_DONE;
                  return null;
               }

               ++m_counter;
               // ValueEqual yields true on equality, so every equal item yields its position.
               if (m_comparator.compare(tok, m_srchParam)) {
                  return m_tokenFactory.createInteger(m_counter);
               }

               break;

            }

            default:
               throw new IllegalStateException();
         }
      }
   }
}
