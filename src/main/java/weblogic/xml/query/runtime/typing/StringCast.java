/*
 * Sets the token kind and schema type that ShortcutCast uses, so string tokens pass through and
 * others are validated as strings.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

public class StringCast extends ShortcutCast {
  public StringCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
    // Tokens of exactly this kind are returned unchanged.
    m_tokenKind = 3091; // string token kind
    m_type = XMLSchemaType.STRING;
  }

}
