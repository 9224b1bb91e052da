package weblogic.xml.query.tokens;

/**
 * The token that ends a document. It carries nothing beyond its kind.
 */
public interface EndDocumentToken extends Token {
}
