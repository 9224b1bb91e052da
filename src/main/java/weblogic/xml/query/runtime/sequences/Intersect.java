package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Intersection between iterators.
 *
 * <pre>
 * Both inputs are sequences of nodes ordered by their identifiers.
 * The result contains the nodes that occur in both inputs,
 * retaining that order and eliminating duplicates.
 *  </pre>
 * 
 *  @exclude
 */

public final class Intersect extends FirstOrderIterator {
   // States
   private static final short ST_DONE     = 0;
   private static final short ST_INITIAL  = 1;
   private static final short ST_FIND_NEXT = 2;
   private static final short ST_IN_NODE  = 3;
   
   /**
    * Starts as ST_DONE, so a fetch before init returns null.
    */
   private short  m_state = ST_DONE;
   private final ItemIterator m_currentNode;
   private final ItemIterator m_skipper;
  
   private Identifier m_currentID = null;
   
   public Intersect(Context context, TokenIterator[] subIters) { 
      super(context, subIters);     
      m_currentNode = new ItemIterator();
      m_skipper = new ItemIterator();
   }
   
   /**
    * Do initialization.
    */
   protected final void init() throws XQueryException
   {
      m_state = ST_INITIAL;      
   }  
   
   /**
    * Returns the next token of a node that occurs in both
    * m_subIters[0] and m_subIters[1].
    */
   protected final Token fetchNext() throws XQueryException {         
      while (true) {
         Token token;

         switch(m_state) {
            case ST_DONE:
               return null;
            // Peeking consumes nothing from either input.
            case ST_INITIAL:
               // If either input is done, this iterator is done
               if ( m_subIters[0].peekNext() == null ||
                   m_subIters[1].peekNext() == null) {

                  m_state = ST_DONE;
                  return null;
               }
               // Intentional fall-through to next case
            case ST_FIND_NEXT:
               // Bind the next node common to both inputs
               m_state = bindNextNode();
               return fetchNext();

            case ST_IN_NODE:
               if ((token = m_currentNode.next()) != null) {
                  return token;
               }
               // After a common node, further items with the same ID are skipped on both inputs;
               // this removes duplicates.
               m_currentNode.close();
               
               skipDuplicates();
               m_state = ST_FIND_NEXT;
               break;
            default:
               throw new IllegalStateException();
         }
      }
   }
   
   /**
    * A merge join: both inputs must be ordered by identifier, since the side that is behind is
    * advanced one whole item at a time.
    */
   private short bindNextNode() throws XQueryException {
      NodeToken tok1 = (NodeToken)(m_subIters[0].peekNext());
      NodeToken tok2 = (NodeToken)(m_subIters[1].peekNext());
      if (tok1 == null || tok2 == null) {
         return ST_DONE;
      }
      
      Identifier[] ids = new Identifier[] {tok1.getID(), tok2.getID()};
      int compare = ids[0].compareTo(ids[1]);
      
      // advance the input with the smaller identifier until both match
      while (compare != 0) {
         // skipItem consumes one whole item from the chosen input.
         int flipFlop = compare < 0 ? 0 : 1;
         m_skipper.skipItem(m_subIters[flipFlop]);
         
         NodeToken tok = (NodeToken)m_subIters[flipFlop].peekNext();
         if (tok == null) {
            return ST_DONE;
         }
         
         ids[flipFlop] = tok.getID();
         compare = ids[0].compareTo(ids[1]);
      }
      
      // Result tokens come from input 0; the matching item on input 1 is skipped whole.
      m_currentID = ids[0];
      m_currentNode.bind(m_subIters[0]);
      m_currentNode.open();
      m_skipper.skipItem(m_subIters[1]);
         
      return ST_IN_NODE;      
   }
   
   /**
    * Stops at the first differing ID on each input. Returning when an input runs out is enough,
    * because bindNextNode then sees the empty input and ends.
    */
   private void skipDuplicates() throws XQueryException
   {
      for (int i = 0; i < 2; ++i) {
         NodeToken tok = (NodeToken)m_subIters[i].peekNext();
         if (tok != null) {
            Identifier id = tok.getID();
            int compare = m_currentID.compareTo(id);
            
            while (compare == 0) {
               m_skipper.skipItem(m_subIters[i]);
               tok = (NodeToken)m_subIters[i].peekNext();
               if (tok == null) {
                  return;
               }
         
               id = tok.getID();
               compare = m_currentID.compareTo(id);
            }
         }
      }
   }
   /**
    * Release resources.
    */
   public final void close() throws XQueryException {    
      super.close();      
      // The current node iterator is open only while in ST_IN_NODE; in every other state it is
      // already closed.
      if (m_state == ST_IN_NODE) {
         m_currentNode.close();
      }
      m_state = ST_DONE;
   }

   /**
    * The return type keeps the prime type of the first argument; the
    * quantifier depends on the quantifier of the first argument.
    */
   public final static class TypeCheck extends PolymorphicFunctions.TypeCheckInterface {
      
      public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
         // In the first two cases the second argument's return type is evaluated, but its value is
         // not used.
         XQueryType qType1 = ((Expression)foExpr.getArguments().get(0)).returnType(structural);
         switch (qType1.quantifier()) {
            case 1:
               ((Expression)foExpr.getArguments().get(1)).returnType(structural);
               return XQueryType.of(qType1.primeType(),2);
            case 3:
               ((Expression)foExpr.getArguments().get(1)).returnType(structural);
               return XQueryType.of(qType1.primeType(),4);
            default:
               return XQueryType.of(qType1.primeType(),4);
         }
      }
   } 
}
