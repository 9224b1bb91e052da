package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.collation.XQueryComparator;
import weblogic.xml.query.runtime.node.Data;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Abstract aggregate <code>fn:min/fn:max</code> implementation.
 * Manages the collator and the type, and provides the utility
 * <code>minMaxTypeOf</code> for computing the result type.
 */
public abstract class MinMax
    extends FunctionIterator
{
  //-- instance data ---------------------------------------------------------

  protected XQueryComparator m_comparator;
  private GenericCast  m_cast;
  private ItemIterator m_ri;
  private Data         m_data;

  private Token m_minMaxToken;
  private XQueryType   m_minMaxType;

  protected MinMax(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_cast = new GenericCast(inContext, null, null);

    m_ri = new ItemIterator();
    // m_data atomizes the node item that m_ri reads from the input.
    m_data = new Data(m_context, new TokenIterator[] { m_ri });
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
    // The cast and the atomizer make result tokens, so they follow the iterator's factory.
    super.setTokenFactory(inTokenFactory);
    m_cast.setTokenFactory(inTokenFactory);
    m_data.setTokenFactory(inTokenFactory);
  }

  //-- TokenIterator implementation-specific hooks ---------------------------

  protected final void init()
      throws XQueryException
  {
    super.init();
    m_minMaxToken = null;
    m_minMaxType = null;
  }

  /**
   * Computes the aggregate over the input sequence.
   */
  protected final Token fetchNext()
    throws XQueryException
  {
    // Produces a single result per open.
    if(m_done) return null; else m_done = true;

    // return early if the sequence is empty
    if (!m_subIters[0].hasNext()) return null;

    // collator, if available
    XQueryCollator collator;
    // The optional collation argument is read only when the input is not empty.
    if (m_subIters.length == 2)
      collator = m_context.getCollator(((URIToken)m_subIters[1].next()).getURIValue());
    else
      collator = m_context.getDefaultCollator();

    // initialize the comparator
    m_comparator = new XQueryComparator(m_context, m_tokenFactory, collator);

    Token tok;

    for (;;) {
      // done ?
      if ((tok = m_subIters[0].peekNext()) == null) break;

      // A node may atomize to several values, and each one joins the aggregate. Atomic items are
      // added directly.
      if (Token.Kind.isNode(tok)) {  // process data
	m_ri.bind(m_subIters[0]);
	m_data.open();
	while ((tok = m_data.next()) != null) {
	  addToAggregate(tok);
	}
	m_data.close();
      }
      else { // atomic=>pass-through
	tok = m_subIters[0].next();
	addToAggregate(tok);
      }
    }

    // cast to the minmaxType (will be promoted if needed as the result is accumulated
    m_cast.setTargetType(m_minMaxType);
    tok = m_cast.cast(m_minMaxToken);

    return tok;
  }

  private final void addToAggregate(Token inTok)
      throws XQueryException
  {
    // The first value fixes the initial result type.
    if (m_minMaxToken == null) {
      m_minMaxToken = inTok;
      m_minMaxType = inTok.getXQueryType(m_context);
      m_cast.setTargetType(m_minMaxType);
    }
    else {
      XQueryType type = inTok.getXQueryType(m_context);
      // A null comparison type means the new value cannot be compared with the running result, and
      // this is reported as a bad argument.
      XQueryType resType = XQueryType.comparisonTypeOf(m_minMaxType, type);
      if (resType == null) {
        String name = getOperator().getName().getName().getStringValue();
        reportUserError(XQueryDynamicException.AGGREGATE_FN_BAD_ARG,
          new Object[] { type, m_minMaxType, name });
      }

      // promote
      if (!m_minMaxType.equals(resType)) {
        m_minMaxType = resType;
        m_cast.setTargetType(m_minMaxType);
        m_minMaxToken = m_cast.cast(m_minMaxToken);
      }

      // add
      inTok = m_cast.cast(inTok);
      if (doComparison(inTok, m_minMaxToken)) m_minMaxToken = inTok;
    }
  }


  /**
   * Returns null for any non-atomic type or for mixed duration kinds; for example,
   * yearMonthDuration with dayTimeDuration gives null. Two numerics take the common math type.
   */
  public static XQueryType minMaxTypeOf(XQueryType t1, XQueryType t2) {
    // restricted to atomic types
    if (!(t1.isSubtypeOf(XQueryType.ANYATOMICTYPE) && t2.isSubtypeOf(XQueryType.ANYATOMICTYPE)))
      return null;

    // take special care of numerics and durations if both types are of such
    if (t1.isSubtypeOf(XQueryType.NUMERIC) && t2.isSubtypeOf(XQueryType.NUMERIC))
      return XQueryType.commonMathTypeOf(t1, t2);
    else if (t1.isSubtypeOf(XQueryType.DURATION) && t2.isSubtypeOf(XQueryType.DURATION)) {
      // both year-month or both day-time durations, otherwise null
      if ((t1.isSubtypeOf(XQueryType.YEARMONTHDURATION) && t2.isSubtypeOf(XQueryType.YEARMONTHDURATION)) ||
        (t1.isSubtypeOf(XQueryType.DAYTIMEDURATION) && t2.isSubtypeOf(XQueryType.DAYTIMEDURATION)))
        return XQueryType.commonSuperTypeOf(t1, t2);
      else
        return null;
    }

    // default: common super type
    return XQueryType.commonSuperTypeOf(t1, t2);
  }


  protected abstract boolean doComparison(Token inLeft, Token inRight)
      throws XQueryException;
}
