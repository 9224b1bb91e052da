/*
 * Configures ShortcutCast for xs:anyURI. The constructor sets the inherited token kind and schema
 * type right after super, so both are in place before any cast runs.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

public class AnyURICast extends ShortcutCast {
  public AnyURICast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
    // URI tokens pass through unchanged; other tokens are validated as ANYURI.
    m_tokenKind = 3074; // anyURI token kind
    m_type = XMLSchemaType.ANYURI;
  }

}
