package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to base64Binary.
 *
 */
public class Base64BinaryCast extends AbstractCast {
  /**
   * Creates a new <code>Base64BinaryCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public Base64BinaryCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into base64Binary
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public final Token cast(Token t) throws XQueryException {
    switch(t.getKind()){
      // A token already of the target kind is returned unchanged.
      case 3075: return t;
      case 3088:{
        // Binary content is re-wrapped from its raw bytes, with no round trip through a string.
        byte[] value =
          ((HexBinaryToken)t).getHexBinaryValue();
        Token result = m_tokenFactory.createBase64(value);
        return result;
      }
      default:
        // Every other kind is serialized to its lexical form and revalidated as base64Binary, so
        // an invalid string fails there. A non-AtomicToken fails at the cast.
        return m_context.getSimpleXMLValidator().
          validate(
            ((AtomicToken)t).serialize(), 
            XMLSchemaType.BASE64BINARY,
            m_tokenFactory);
    }
  }
}
