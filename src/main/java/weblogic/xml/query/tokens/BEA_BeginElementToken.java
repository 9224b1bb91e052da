package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Base for tokens that open an element. Subclasses supply the element name and the type name, and
 * equality, hashing, the XQuery type and the text form are all derived from those two values.
 * equals, hashCode and toString call methods on the type name without a null check, so subclasses
 * must return a non-null type name.
 */
public abstract class BEA_BeginElementToken
    extends BEA_NodeToken
    implements BeginElementToken
{
    //##########################################################################
    //##                               BeginElementToken                         ##
    //##########################################################################

    public boolean equals(Object o) {
        // When the inherited comparison does not match, two elements are equal only when both
        // their names and their type names are equal.
        if (super.equals(o)) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        BeginElementToken t = (BeginElementToken) o;
        return getQName().equals(t.getQName()) &&
               getTypeQName().equals(t.getTypeQName());
    }

    public final short getKind() { return 20483; }

    public abstract QNameToken getQName();

    public abstract QNameToken getTypeQName();

    public XQueryType getXQueryType(Context ctx) {
        // The context must not be null, because the type is resolved through its type manager.
        return ctx.getTypeManager().findType(getTypeQName());
    }

    public int hashCode() {
        // Sums both hashes and adds 1; both values are also compared in equals, so the two methods
        // stay consistent.
        return getQName().hashCode() + getTypeQName().hashCode() + 1;
    }

    public String toString() {
        // The identifier is appended only when it is present.
        return "[ELEMENT " + getQName().toString() + ", " +
               getTypeQName().toString() + (getID() != null ? ", " + getID().toString() : "") + " ]";
    }

    //##########################################################################
    //##                                Internal                              ##
    //##########################################################################

    /** Protected constructor. */
    protected BEA_BeginElementToken(Identifier id) {
        super(id);
    }
}
