/*
 * Converts an atomic token to an XML Schema hexBinary token. base64Binary input is rebuilt from
 * its decoded bytes, hexBinary input is returned unchanged, and any other kind is serialized to
 * text and validated as hexBinary by the context's simple validator, which builds the result
 * token.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the standard XML hexBinary cast.
 *
 */

public class HexBinaryCast extends AbstractCast {
   /**
   * Creates a new <code>HexBinaryCast</code> instance.
   *
   * @param inContext context to run cast in
   */
  public HexBinaryCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  public final Token cast(Token t) throws XQueryException {
    switch (t.getKind()) {
    case 3075: // base64Binary
      // Both binary types hold raw bytes, so the decoded base64 bytes are reused directly with no
      // string round trip.
      byte [] value = ((Base64Token) t).getBase64Value();
        Token result = m_tokenFactory.
			createHexBinary(value);
      return result;
    case 3088: // hexBinary
      return t;
    default:
      return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
					XMLSchemaType.HEXBINARY, m_tokenFactory);
    }
  }
}
