/*
 * A namespace node token that carries only a name. On construction it marks the end of its
 * identifier in that identifier's factory, and skips this when there is no identifier, no factory,
 * or the end is already marked.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

final class BEA_NamespaceToken extends BEA_NodeToken implements NamespaceToken {
        
    public final short getKind() {
        return 4098;
    }

    public QNameToken getQName() {
        return m_qName;
    }
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.NAMESPACE;
    }
    
    public String toString() {
        return "[NAMESPACE "+m_qName.toString()+" ]";
    }
    
    public Token materialize() {
        // Swaps in the materialized name and returns this same token rather than a copy.
        m_qName = (QNameToken) m_qName.materialize();
        return this;
    }
    
    static NamespaceToken create(QNameToken qName, Identifier id) {
        return new BEA_NamespaceToken(qName, id);
    }
    
    private QNameToken m_qName;

    private BEA_NamespaceToken(QNameToken qName, Identifier id) {
        super(id);
        m_qName = qName;
        if (id != null) {
            IdentifierFactory fac = id.getFactory();
            if (fac != null) {
                if (!fac.endMarked(id)) {
                    fac.markEnd(id);
                }
            }
        }
    }

}
