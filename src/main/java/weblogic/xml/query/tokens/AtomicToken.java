package weblogic.xml.query.tokens;

/**
 * A token holding one atomic value (its kind is simple); see UntypedAtomicToken and the typed value tokens.
 */
public interface AtomicToken extends Token {
    /**
     * Returns the lexical form of the value.
     */
    public String serialize();
}
