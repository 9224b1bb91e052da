package weblogic.xml.query.tokens;

/**
 * The token that ends an element. It carries nothing beyond its kind.
 */
public interface EndElementToken extends Token {
}
