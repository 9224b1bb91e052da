/*
 * A text node whose text is produced lazily from an atomic value. The parent constructor receives
 * null content, and getContent fills it in on first use by serializing that value through the
 * factory.
 */
package weblogic.xml.query.tokens;

final class BEA_LazyTextToken extends BEA_TextToken implements TextToken {

    public UntypedAtomicToken getContent() {
        // build the text content from the atomic value on first use
        if (m_content == null) {
            m_content = m_factory.createUntypedAtomic(m_nonTextContent.serialize());
        }
        return m_content;
    }

    /**
     * Hashing uses the atomic value rather than the text, so it works before any text has been
     * built.
     */
    public int hashCode() {
        return m_nonTextContent.hashCode() + 1;
    }
    
    /**
     * Shows NO TEXT VALUE until getContent has run, because it reads the field directly. The
     * inherited equals and materialize go through getContent and so build the text.
     */
    public String toString() {
        return
            "[TEXT "
            + ((m_content == null) ? "NO TEXT VALUE" : m_content.toString())
            + ", "
            + m_nonTextContent.toString()
            + ((getID() != null) ? (", "+getID().toString()) : "")
            + " ]";
    }
    
    static TextToken create(AtomicToken nonTextContent, Identifier id, TokenFactory factory) {
        return new BEA_LazyTextToken(nonTextContent, id, factory);
    }
    
    final private AtomicToken m_nonTextContent;
    final private TokenFactory m_factory;
    
    private BEA_LazyTextToken(AtomicToken nonTextContent, Identifier id, TokenFactory factory) {
        super(null, id);
        m_nonTextContent = nonTextContent;
        m_factory = factory;
    }
}
