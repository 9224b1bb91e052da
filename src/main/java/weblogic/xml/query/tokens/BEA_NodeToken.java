/*
 * Base for node tokens. Equality between same-kind tokens and the hash both rest on the identifier
 * given at construction.
 */
package weblogic.xml.query.tokens;

abstract class BEA_NodeToken extends BEA_Token implements NodeToken {
    
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            NodeToken t = (NodeToken) o;
            // Without an identifier, a token equals only itself, even when compared with another
            // token of the same kind.
            if (getID() != null) {
                return getID().equals(t.getID());
            }
        }
        return false;
    }

    public final Identifier getID() {
        return m_id;
    }

    public BooleanToken getNilled() {
        return null;
    }
    
    public int hashCode() {
        return m_id.hashCode()+1;
    }
    
    final private Identifier m_id;

    protected BEA_NodeToken(Identifier id) {
        m_id = id;
    }

}
