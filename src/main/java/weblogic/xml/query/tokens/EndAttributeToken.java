package weblogic.xml.query.tokens;

/**
 * The token that ends an attribute. It carries nothing beyond its kind.
 */
public interface EndAttributeToken extends Token {
}
