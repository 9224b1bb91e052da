/*
 * Casts to xdt:yearMonthDuration in two ways. A duration token is rebuilt from the year-month part
 * of its value. Any other atomic token is serialized and validated as yearMonthDuration text.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the cast to xdt:yearMonthDuration.
 */
public class YearMonthDurationCast extends AbstractCast {
  public YearMonthDurationCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * A duration keeps only its year-month part (the days and time are
   * dropped); other kinds are serialized and checked by the lexical rules.
   */
  public Token cast(Token t) throws XQueryException {
    if (t.getKind() == 3081) {
      // For example, P1Y2M3DT4H keeps P1Y2M, while P3DT4H has only days and time, so none of it is
      // kept.
      return m_tokenFactory.createYearMonthDuration(
        ((DurationToken) t).getDurationValue().getYearMonth());
    }
    return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
                                                      XMLSchemaType.YEARMONTHDURATION, m_tokenFactory);
  }
}
