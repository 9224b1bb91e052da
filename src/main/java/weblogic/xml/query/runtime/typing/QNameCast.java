/*
 * Turns a token into an xs:QName. A QName comes back as it is, and any kind other than string or
 * untyped atomic raises BAD_CAST_TYPE. For a string or untyped atomic, the text is split at its
 * first colon, each part is checked as an NCName, and the namespace is taken from the context.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the cast to xs:QName.
 */
public class QNameCast extends AbstractCast {
  public QNameCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * Only QNames, strings and untyped atomics can be cast. A lexical QName
   * "p:local" gets the namespace the context binds to p, and a name with no
   * prefix gets the default element namespace.
   */
  public Token cast(Token t) throws XQueryException {
    switch(t.getKind()) {
    case 3090: // QName
      return t;
    case 1025: // untypedAtomic
    case 3091: // string
      // Surrounding whitespace is dropped first, so " p:a " parses like "p:a".
      String lexical = ((AtomicToken) t).serialize().trim();
      int colon = lexical.indexOf(':');
      // With no colon, indexOf gives -1 and substring(0) keeps the whole string; for "p:a" it
      // gives 1, so local is "a".
      String local = lexical.substring(colon + 1);
      URIToken uri;
      if (colon < 0) {
        uri = m_context.getDefaultElementNamespace();
      } else {
        String prefix = lexical.substring(0, colon);
        // The prefix is checked before it is looked up, so a prefix like "1x" fails as a bad QName
        // rather than as an unbound prefix.
        checkNCName(prefix, lexical);
        uri = m_context.getNamespace(prefix);
        if (uri == null) {
          XQueryDynamicException.PFX_NOT_FOUND.raise(prefix);
        }
      }
      // Only the first colon splits, so "p:a:b" has the local part "a:b", which fails here.
      checkNCName(local, lexical);
      return m_tokenFactory.createQName(local, uri);
    default:
      XQueryDynamicException.BAD_CAST_TYPE.raise(((AtomicToken) t).serialize(),
                                                 XMLSchemaType.QNAME);
      return null;
    }
  }

  /**
   * Raises BAD_CAST_TYPE for the whole lexical value if part is no NCName.
   */
  private void checkNCName(String part, String lexical) throws XQueryException {
    try {
      m_context.getSimpleXMLValidator().validate(part, XMLSchemaType.NCNAME, m_tokenFactory);
    } catch (XQueryDynamicException e) {
      // Only the validator's XQueryDynamicException is translated, so the error names the whole
      // lexical QName rather than the failing part.
      XQueryDynamicException.BAD_CAST_TYPE.raise(lexical, XMLSchemaType.QNAME);
    }
  }
}
