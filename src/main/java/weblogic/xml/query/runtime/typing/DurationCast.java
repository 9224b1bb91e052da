/*
 * Casts to xs:duration. Any duration token is rebuilt as a plain duration from its value; every
 * other atomic token is serialized and validated against xs:duration.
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
 * Implements the cast to xs:duration.
 */
public class DurationCast extends AbstractCast {
  public DurationCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * A duration of any subtype keeps its value and loses its subtype name;
   * other kinds are serialized and checked by the xs:duration lexical rules.
   */
  public Token cast(Token t) throws XQueryException {
    if (t.getKind() == 3081) {
      // A new token is made even from a subtype, so a yearMonthDuration P1Y2M comes back as the
      // xs:duration P1Y2M.
      return m_tokenFactory.createDuration(((DurationToken) t).getDurationValue());
    }
    return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
                                                      XMLSchemaType.DURATION, m_tokenFactory);
  }
}
