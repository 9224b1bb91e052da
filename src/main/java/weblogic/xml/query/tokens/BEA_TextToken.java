/*
 * A text node token wrapping untyped atomic content, compared by content rather than by
 * identifier. Like the other leaf node tokens, its constructor marks the end of its identifier in
 * the identifier's factory unless that end is already marked.
 */
package weblogic.xml.query.tokens;

class BEA_TextToken extends BEA_NodeToken implements TextToken {
    
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            TextToken t = (TextToken) o;
            // Content is read through getContent rather than the field, so a subclass that fills
            // it lazily is compared on its built content.
            return getContent().equals(t.getContent());
        } else {
            return false;
        }
    }

    public final short getKind() {
        return 4100;
    }

    public UntypedAtomicToken getContent() {
        return m_content;
    }

    public int hashCode() {
        return m_content.hashCode() + 1;
    }

    public String toString() {
        return
            "[TEXT "
            + m_content.toString()
            + ((getID() != null) ? (", "+getID().toString()) : "")
            + ']';
    }

    public Token materialize() {
        // Goes through getContent for the same reason, then stores the materialized content in the
        // field.
        m_content = (UntypedAtomicToken) getContent().materialize();
        return this;
    }

    static TextToken create(UntypedAtomicToken content, Identifier id) {
        return new BEA_TextToken(content, id);
    }
    
    protected UntypedAtomicToken m_content;
    
    protected BEA_TextToken(UntypedAtomicToken content, Identifier id) {
        super(id);
        m_content = content;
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
