/*
 * Truncates a decimal to a chosen number of fractional digits, using zero digits when no second
 * argument is passed. exec reads the optional scale from the second sub-iterator and returns
 * integer-kind tokens untouched. Any other token goes to the static truncate helpers, which build
 * the result through the context's token factory.
 */
package weblogic.xml.query.runtime.numeric.ext;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.numeric.NumericFunction;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEADecimalTruncate extends NumericFunction {

  public BEADecimalTruncate(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException  {
    super.init();
  }

  protected Token exec(Token token) throws XQueryException {
    long scale = 0;
    // The scale is read only when two sub-iterators exist; with one, everything after the decimal
    // point is dropped.
    if (m_subIters.length == 2) { // truncating to particular decimal place
      if (!m_subIters[1].hasNext()) {
        return null;
      }
      Token t = m_subIters[1].next();
      scale = ((IntegerToken) t).getIntegerValue();
      if (scale < 0) {
        reportUserError(XQueryDynamicException.FN_BAD_ARG, Long.toString(scale),
                        m_operator.getName().serialize());
      }
    }
    if (token.getKind() == 3089) return token; // integers need no truncation
    // The token is cast to DecimalToken here, so only decimal and integer kinds are expected to
    // reach this point.
    return truncate(m_context, ((DecimalToken) token).getDecimalValue() , scale);
  }

  protected XQueryType getRequiredType() {
    return XQueryType.DECIMAL;
  }

  public static final DecimalToken truncate(Context context, BigDecimal value, long precision) {
    return context.getTokenFactory().createDecimal(truncate(value, precision));
  }

  public final static BigDecimal truncate(BigDecimal inValue, long precision) {
    // ROUND_DOWN discards digits toward zero, so at scale 1, 2.79 gives 2.7 and -2.79 gives -2.7;
    // the long precision is narrowed to int by the cast.
    return inValue.setScale((int)precision, BigDecimal.ROUND_DOWN);
  }
}
