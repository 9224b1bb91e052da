/*
 * Wraps a token iterator in a token of its own kind. getSource returns the very same iterator
 * object on every call, and equality and hashing both go through that iterator.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.xdbc.iterators.TokenIterator;

final class BEA_GotoToken extends BEA_Token implements GotoToken {
    
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            return getSource().equals((((GotoToken) o).getSource()));
        } else {
            return false;
        }
    }
    
    public final short getKind() {
        return 101;
    }

    public TokenIterator getSource() {
        return m_source;
    }

    public final int hashCode() {
        return m_source.hashCode()+1;
    }
    
    public String toString() {
        return "[GOTO]";
    }
    
    static GotoToken create(TokenIterator value) {
        return new BEA_GotoToken(value);
    }
    
    private BEA_GotoToken(TokenIterator source) {
        // A null iterator is rejected here because equals and hashCode call methods on it without
        // checking.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        m_source = source;
    }
    
    final private TokenIterator m_source;
}
