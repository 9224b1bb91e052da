package weblogic.xml.query.tokens;

/**
 * A tuple held as one token: an array with one token per field.
 */
public interface ArrayTupleToken extends Token {
    /**
     * Returns the number of fields.
     */
    public int getArity();

    /**
     * Returns the field at the given position, counted from 0.
     */
    public Token getItem(int i);

    /**
     * Returns the fields themselves, not a copy.
     */
    public Token[] getTokens();
}
