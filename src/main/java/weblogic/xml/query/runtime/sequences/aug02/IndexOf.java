/*
 * Implements fn:index-of. It returns, one per call, the 1-based positions of the items in the
 * first sequence whose string value matches the search item under a collator, then null. A
 * three-state machine drives it: ST_FIRST checks item kinds and prepares the search value and
 * collator, ST_NEXT consumes one item per pass, and ST_DONE ends the sequence. Items are read
 * through one shared ItemIterator bound in turn to each input and passed to StringValue, so the
 * count advances per item, not per token.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.strings.StringValue;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/* <code>fn:index_of (XQuery/Operators/Functions/Nodes+Atomics)</code> implementation.
 */
public class IndexOf extends FirstOrderIterator {
  static final int
    ST_FIRST      = 0,
    ST_NEXT       = 1,
    ST_DONE       = 2;

  /**
   * Kind of the first item of the first sequence; every later item, and the search item, must be
   * of the same kind or an error is reported.
   */
  static final int
    TY_NODE       = 0,
    TY_SVAL       = 1;
  
  //
  // Instance data
  //
  private int           m_state;
  private int           m_sequenceType;
  private ItemIterator  m_itemIterator;
  private StringValue   m_stringValue;
  private String        m_srchParam;
  private XQueryCollator      m_collator;
  /**
   * Example: for ("a","b","a") searching "a", the calls return 1, then 3, then null.
   */
  private long      m_counter;
  
  //
  // Constructors
  //

  public IndexOf (Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_stringValue = new StringValue(inContext, null);
    m_itemIterator = new ItemIterator();
  }
  
  //
  // Implementation-specific hooks
  //

  protected final void init () {
    m_state = ST_FIRST;
  }

  protected final Token fetchNext () 
      throws XQueryException
  {
    Token tok;
    String strVal;
    q: {
      for (;;) {
	switch (m_state) {
	// This runs only once per open, because init resets the state and this branch falls through
	// into ST_NEXT.
	case ST_FIRST:
	  // peek & check the types
	  tok = m_subIters[0].peekNext();
	  if (tok == null) { // empty sequence
	    m_state = ST_DONE;
	    return null;
	  }
	  else if (Token.Kind.isNode(tok)) m_sequenceType = TY_NODE;
	  else if (Token.Kind.isSimple(tok)) m_sequenceType = TY_SVAL;
	  else throw new IllegalArgumentException(tok.toString());

	  // The search argument must be non-empty and of the same kind as the sequence items;
	  // otherwise the items are reported as not comparable.
	  tok = m_subIters[1].peekNext();
	  if (tok == null) { // empty sequence
	    reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE,
              XQueryType.ANYTYPE, XQueryType.EMPTY_SEQ);
	  }
	  else if (Token.Kind.isNode(tok) && m_sequenceType == TY_SVAL) {
	    reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE, XQueryType.ANYATOMICTYPE, XQueryType.NODE);
	  }
	  else if (Token.Kind.isSimple(tok) && m_sequenceType == TY_NODE) {
	    reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE, XQueryType.NODE, XQueryType.ANYATOMICTYPE);
	  }
	
	  // setup the search parameter
	  m_itemIterator.bind(m_subIters[1]);
	  m_itemIterator.open();
	  tok = m_stringValue.exec(m_itemIterator);
	  m_srchParam = ((StringToken)tok).getStringValue();
	  // exhaust consumes whatever tokens of the item are left, so the next read starts at a fresh
	  // item.
	  m_itemIterator.exhaust();
	  m_itemIterator.close();
	
	  // setup the collator
	  if (m_subIters.length == 3)
	    m_collator = m_context.getCollator(((StringToken)m_subIters[2].next()).getStringValue());
	  else
	    m_collator = m_context.getDefaultCollator();
	
	  // position counter, incremented before each comparison
	  m_counter = 0L;
	
	  // No break follows, so the first call also goes straight on to search.
	  m_state = ST_NEXT;
	case ST_NEXT:
	  // already done ?
	  tok = m_subIters[0].peekNext();
	  if (tok == null) {
	    m_state = ST_DONE;
	    return null;
	  }
	
	  // sanity check - should have been on the first pass
	  if (Token.Kind.isNode(tok) && m_sequenceType == TY_SVAL) 
	    reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE, XQueryType.ANYATOMICTYPE, XQueryType.NODE);
	  else if (Token.Kind.isSimple(tok) && m_sequenceType == TY_NODE) {
	    reportUserError(XQueryDynamicException.ITEMS_NOT_COMPARABLE, XQueryType.NODE, XQueryType.ANYATOMICTYPE);
	  }
	
	  // prepare the item for comparison
	  m_itemIterator.bind(m_subIters[0]);
	  m_itemIterator.open();
	  tok = m_stringValue.exec(m_itemIterator);
	  strVal = ((StringToken)tok).getStringValue();
	  // The rest of the item is consumed before the comparison, so the first sub-iterator already
	  // stands at the next item when a match is returned.
	  m_itemIterator.exhaust();
	  m_itemIterator.close();

	  // next position
	  m_counter++;
	
	  // test for equality; a match leaves the loop, otherwise continue
	  if (m_collator.compare(strVal, m_srchParam) == 0) break q;
	  // This plain break leaves only the switch and loops on to the next item, whereas break q
	  // leaves the labelled block and returns the current position.
	  break;
	case ST_DONE:
	  return null;
	default:
	  throw new IllegalStateException();
	}
      }
    }

    // m_counter is kept across calls, so each match returns its absolute position in the sequence.
    return m_tokenFactory.createInteger(m_counter, XMLSchemaType.UNSIGNEDINT);
  }
}
