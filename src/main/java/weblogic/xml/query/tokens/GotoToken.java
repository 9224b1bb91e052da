package weblogic.xml.query.tokens;

import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A token that refers to another token stream, read in its place.
 */
public interface GotoToken extends Token {
    /**
     * Returns the stream this token refers to.
     */
    public TokenIterator getSource();
}
