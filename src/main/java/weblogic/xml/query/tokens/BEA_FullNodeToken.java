/*
 * Represents a whole node as one token that keeps the iterator over the node's tokens, their count
 * and the node's opening token. The constructor opens the iterator and peeks at its first token
 * without consuming it. When that token is an attribute or element begin token, the constructor
 * takes its name, then closes the iterator again. Type, nilled and begin-kind queries are answered
 * by the opening token. getSource hands out a fresh clone each time, so callers iterate
 * independently of the stored iterator.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.ClonableIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

final class BEA_FullNodeToken extends BEA_NodeToken implements FullNodeToken {

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            // Equality rests on the iterators' own equals, applied to two fresh clones; size and
            // identifier play no part.
            return getSource().equals(((FullNodeToken) o).getSource());
        } else {
            return false;
        }
        
    }
    
    public final short getKind() {
        return 4101;
    }

    public final BooleanToken getNilled() {
        return m_beginToken.getNilled();
    }
    
    public QNameToken getTypeQName() {
        return m_beginToken.getTypeQName();
    }

    public XQueryType getXQueryType(Context context) {
        return m_beginToken.getXQueryType(context);
    }

    public String toString() {
        Identifier id = getID();
        return 
            "[FULL NODE "
            + m_beginToken.toString()
            + ", "
            + Integer.toString(m_size)
            + ((id != null) ? (", "+id.toString()) : "")
            + "]";
    }
    
    public TokenIterator getSource() {
        try {    
            // Cloning leaves the stored iterator untouched, so it can be handed out any number of
            // times. An iterator that refuses to clone surfaces as an unchecked exception.
            return (TokenIterator) ((ClonableIterator) m_source).clone(null);
        } catch (CloneNotSupportedException se) {
            throw new IllegalStateException(se.toString());
        }
    }

    public int getSize() {
        return m_size;
    }
    
    public short getBeginKind() {
        return m_beginToken.getKind();
    }
    
    public Identifier getBeginID() {
        return m_beginToken.getID();
    }
    
    public QNameToken getQName() {
        return m_qName;
    }
    
    static FullNodeToken create(TokenIterator value, int size, Identifier id)
    throws XQueryException {
        return new BEA_FullNodeToken(value, size, id);
    }

    private final TokenIterator m_source;
    private final int m_size;
    private final NodeToken m_beginToken;
    private QNameToken m_qName;
    
    private BEA_FullNodeToken(TokenIterator source, int size, Identifier id)
    throws XQueryException {
        super(id);
        if (source == null) {
            throw new IllegalArgumentException();
        }
        m_source = source;
        m_size = size;
        // The iterator must be opened before peeking. peekNext reads the first token without
        // advancing, and the iterator is closed again once the name has been taken.
        m_source.open();
        m_beginToken = (NodeToken) m_source.peekNext();
        switch (m_beginToken.getKind()) {
            case 20481:
                m_qName = ((BeginAttributeToken) m_beginToken).getQName();
                break;
            case 20482:
                m_qName = null;
                break;
            case 20483:
                m_qName = ((BeginElementToken) m_beginToken).getQName();
                break;
            default:
                // the source must start with a begin attribute, document or element token
                throw new IllegalStateException();
        }
        m_source.close();
    }
}
