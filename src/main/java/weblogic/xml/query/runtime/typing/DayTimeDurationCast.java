/*
 * Casts to xdt:dayTimeDuration in two ways. A duration token is rebuilt from the day-time part of
 * its value. Any other atomic token is serialized and validated as dayTimeDuration text.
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
 * Implements the cast to xdt:dayTimeDuration.
 */
public class DayTimeDurationCast extends AbstractCast {
  public DayTimeDurationCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * A duration keeps only its day-time part (the years and months are
   * dropped); other kinds are serialized and checked by the lexical rules.
   */
  public Token cast(Token t) throws XQueryException {
    if (t.getKind() == 3081) {
      // For example, P1Y2M3DT4H keeps P3DT4H, while P1Y2M has nothing left but a zero length.
      return m_tokenFactory.createDayTimeDuration(
        ((DurationToken) t).getDurationValue().getDayTime());
    }
    return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
                                                      XMLSchemaType.DAYTIMEDURATION, m_tokenFactory);
  }
}
