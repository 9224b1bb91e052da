/*
 * Computes a single minimum or maximum value over the first argument sequence, while subclasses
 * decide through doComparison whether a candidate replaces the value kept so far. fetchNext runs
 * once per init. It picks a collator from the optional second argument's URI or from the context
 * default, builds the comparator, feeds each input token to addToAggregate and finally casts the
 * kept token to the aggregate type. Each token's type goes through the shared type checker, and
 * when the result type differs from the current one, the kept value is recast to it. A NaN value
 * becomes the result and the rest of the input is skipped.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.collation.XQueryComparator;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

abstract public class MinMax extends FunctionIterator {
  /**
   * Rebuilt on every evaluation with the collator chosen in fetchNext, so subclasses must only use
   * it from doComparison.
   */
  protected XQueryComparator m_comparator;
  private static final PolymorphicFunctions.MinMax m_typeChecker=
    new PolymorphicFunctions.MinMax();
  /**
   * One cast object is reused; its target type is reset whenever the aggregate type changes and
   * once more before the final cast.
   */
  private final GenericCast m_cast;
  private Token m_minMaxToken;
  private XQueryType m_minMaxType;

  protected MinMax(Context context, TokenIterator subIters[]) {
    super(context, subIters);
    m_cast = new GenericCast(context, null, null);
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
    // Keeps the cast's token factory in step with this iterator's factory.
    super.setTokenFactory(inTokenFactory);
    m_cast.setTokenFactory(inTokenFactory);
  }

  protected final void init() throws XQueryException {
    super.init();
    // Clearing the kept value and type lets a re-initialised iterator start a fresh aggregate.
    m_minMaxToken = null;
    m_minMaxType = null;
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) {
      return null;
    }

    // Set before any input is read, so every later call returns null and the result holds at most
    // one item.
    m_done = true;

    // Empty input gives the empty sequence, and the collation argument is then never read.
    if (!m_subIters[0].hasNext()) {
      return null;
    }

    XQueryCollator collator;
    if (m_subIters.length == 2) {
      String uri =
        ((StringToken)m_subIters[1].next()).getStringValue();
      collator = m_context.getCollator(uri);
    } else {
      collator = m_context.getDefaultCollator();
    }
    m_comparator
      = new XQueryComparator(m_context, m_tokenFactory, collator);

    while (m_subIters[0].hasNext()) {
      Token tok = m_subIters[0].next();
      addToAggregate(tok);
    }
    // The kept token may still have its original type, so it is cast to the final aggregate type
    // before it is returned.
    m_cast.setTargetType(m_minMaxType);
    return m_cast.cast(m_minMaxToken).materialize();
  }

  private final void addToAggregate(Token inTok) throws XQueryException {
    XQueryType type = inTok.getXQueryType(m_context);
    // A result of NONE marks an argument type the aggregate cannot accept; for the first token the
    // reported current type is still null.
    XQueryType resType = m_typeChecker.typeCheck(type, true);
    if (resType.equals(XQueryType.NONE)) {
      String name
        = getOperator().getName().getName().getStringValue();
      reportUserError(XQueryDynamicException.AGGREGATE_FN_BAD_ARG,
                      new Object[] { type, m_minMaxType, name });
    }
    if (m_minMaxToken == null) {
      m_minMaxToken = inTok.materialize();
      m_minMaxType = type;
      m_cast.setTargetType(m_minMaxType);
    } else {

      // casting current max/min if necessary
      if (!m_minMaxType.equals(resType)) {
        m_minMaxType = resType;
        m_cast.setTargetType(m_minMaxType);
        m_minMaxToken = m_cast.cast(m_minMaxToken).materialize();
      }

      // cast the token to doubles/floats because
      // NaN is only defined for floats
      inTok = m_cast.cast(inTok);

      // process possible NaN values
      processNaNValue(inTok);

      // doComparison gets the candidate first and the kept value second; true makes the candidate
      // the new result.
      if (doComparison(inTok, m_minMaxToken)) {
        m_minMaxToken = inTok.materialize();
      }
    }
  }

  // a NaN value becomes the result and the rest of the input is skipped
  private void processNaNValue(Token tok) throws XQueryException{
    switch(tok.getKind()) {
    case 3079: // decimal
      if(!Double.isNaN(((DecimalToken)tok).getDecimalValue().doubleValue())) {
        return;
      }
      break;
    case 3080: // double
      if(!Double.isNaN(((DoubleToken)tok).getDoubleValue())){
        return;
      }
      break;
    case 3082: // float
      if(!Float.isNaN(((FloatToken)tok).getFloatValue())){
        return;
      }
      break;
    default:
      return;
    }

    // Draining the first input ends the loop in fetchNext, so this NaN token is what gets cast and
    // returned.
    m_minMaxToken = tok;
    while(m_subIters[0].hasNext()) {
      m_subIters[0].skipToNextNode();
    }
  }

  /**
   * Returns true when a should replace b as the current minimum or maximum.
   */
  abstract protected boolean doComparison(Token a,Token b)
    throws XQueryException;
}
