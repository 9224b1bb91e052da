package weblogic.xml.query.tokens;

/**
 * The token that ends a tuple started by BeginTupleToken. It carries nothing beyond its kind.
 */
public interface EndTupleToken extends Token {
}
