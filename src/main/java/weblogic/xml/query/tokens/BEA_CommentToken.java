/*
 * Represents a comment node that keeps its text as a string token, along with an optional
 * identifier. Equality and hashing depend on the text alone, and materialize swaps the text for
 * its materialized form in place. The constructor also completes the identifier's end bookkeeping,
 * and since the constructor is private, every instance made through create goes through that step.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

final class BEA_CommentToken
        extends BEA_NodeToken
    implements CommentToken
{
    //##########################################################################
    //##                              CommentToken                                ##
    //##########################################################################

    /** Equality semantics are defined as content equality.
     *  @param o object to compare to this for equality.
     *  @return true if the object is equal to this.
     */
    public boolean equals(Object o) {
        // If the inherited comparison does not match, the content decides; the content must be
        // non-null, because equals is called on it.
        if (super.equals(o)) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        return getStringContent().equals(((CommentToken) o).getStringContent());
    }

    public final short getKind() { return 4097; }
    
    public StringToken getStringContent() { return m_content; } 

    /**
     * The context is not read, so null is accepted.
     */
    public XQueryType getXQueryType(Context ctx) { return XQueryType.COMMENT; }

    public int hashCode() {
        // Uses only the content, as equals does; a null content throws NullPointerException here.
        return m_content.hashCode() + 1;
    }

    public String toString() {
        return "[COMMENT " + m_content.toString() + " ]";
    }
    
    //##########################################################################
    //##                                 Nested                              ##
    //##########################################################################
    
    public Token materialize() { 
        // Replaces the stored text in place and returns this same token. The content's materialize
        // must return a StringToken, or the cast fails.
        m_content = (StringToken) m_content.materialize();
        return this;
    }

    //##########################################################################
    //##                                Internal                              ##
    //##########################################################################

    /** Factory method. */
    static CommentToken create(StringToken content, Identifier id)
    {
        return new BEA_CommentToken(content, id);
    }

    private BEA_CommentToken(StringToken content, Identifier id)
    {
        super(id);
        m_content = content;
        
        // A comment node has no end token, so mark the identifier's end here
        // unless it is already marked.
        if(id !=null){
            // Nothing is marked when there is no identifier or no factory, and the endMarked test
            // means this constructor calls markEnd at most once for each identifier.
            IdentifierFactory fac = id.getFactory();
            if (fac != null && ! fac.endMarked(id)) {
                fac.markEnd(id); 
            }             
        }
    }

    //##########################################################################
    //##                                Private                               ##
    //##########################################################################
    
    private StringToken m_content;
}
