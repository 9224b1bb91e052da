package weblogic.xml.query.tokens;

/**
 * The token between two fields of a tuple. It carries nothing beyond its kind.
 */
public interface FieldSeparatorToken extends Token {
}
