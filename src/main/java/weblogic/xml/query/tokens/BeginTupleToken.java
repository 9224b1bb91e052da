package weblogic.xml.query.tokens;

/**
 * The token that starts a tuple whose fields follow as tokens, split by FieldSeparatorToken. It carries nothing beyond its kind.
 */
public interface BeginTupleToken extends Token {
}
