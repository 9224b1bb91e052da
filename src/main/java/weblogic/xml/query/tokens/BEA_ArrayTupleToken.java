/*
 * Holds a group of tokens in a private array that is copied from the caller's array at
 * construction, so later writes to the caller's array do not reach the token. Instances come only
 * from the static create factory. getArity and getItem read the copy, and equals and toString walk
 * it by position.
 */
package weblogic.xml.query.tokens;

/** An ArrayTupleToken is a group of tokens with an arity of the number
 *  of tokens.
 */
final class BEA_ArrayTupleToken
        extends BEA_Token
    implements ArrayTupleToken
{
    //##########################################################################
    //##                           ArrayTupleToken                            ##
    //##########################################################################

    /** Equality semantics are defined as token order, not occurence. */
    public boolean equals(Object o) {
        if (o == this) return true;
        // The cast below depends on this kind check: any token that reports this kind is treated
        // as an ArrayTupleToken.
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        ArrayTupleToken t = (ArrayTupleToken) o;
        if (getArity() != t.getArity()) return false;
        // Items are compared by position, so the same tokens in a different order make the tuples
        // unequal.
        for (int i=0; i<getArity(); i++)
            if (!getItem(i).equals(t.getItem(i))) return false;
        return true;
    }

    public final short getKind() { return 1; }

    /**
     * Returns the internal array itself, not a copy, so writes into the returned array change this
     * token.
     */
    public Token[] getTokens() { return m_tokens; }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append('[');
        result.append(Token.Kind.toString(getKind()));
        result.append(' ');
        result.append(getArity());
        result.append(' ');
        int i;
        // Prints at most the first four items and writes "null" for empty slots; for example, a
        // tuple of arity 6 shows items 0 to 3 and then "...".
        for (i=0; i < 4 && i < m_tokens.length; i++)
            result.append(m_tokens[i] != null ? m_tokens[i].toString() : "null");
        // The loop stops with i below the length only when the four-item cap was reached, and that
        // is when the ellipsis is added.
        if (i < m_tokens.length) result.append("...");
        result.append(']');
        return result.toString();
    }

    //##########################################################################
    //##                              Nested                                  ##
    //##########################################################################

    public int getArity() { return m_tokens.length; }

    /**
     * An index outside 0 to getArity()-1 throws ArrayIndexOutOfBoundsException.
     */
    public Token getItem(int i) { return m_tokens[i]; }

    //##########################################################################
    //##                              Internal                                ##
    //##########################################################################

    /** Factory method. */
    static ArrayTupleToken create(Token[] tokens) {
        return new BEA_ArrayTupleToken(tokens);
    }

    /** Private constructor. */
    private BEA_ArrayTupleToken(Token[] tokens)
    {
        // Only the array is copied; the token objects in it are shared with the caller.
        m_tokens = new Token[tokens.length];
        System.arraycopy(tokens, 0, m_tokens, 0, tokens.length);
    }

    private final Token[] m_tokens;
}
