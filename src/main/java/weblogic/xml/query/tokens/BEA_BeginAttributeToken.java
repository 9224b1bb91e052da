package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Base for tokens that open an attribute. Subclasses supply the attribute name and a type name
 * that may be null, and this class derives equality, hashing, type lookup and the readable form
 * from those two values. A null type name is handled in each of these, and the type is resolved
 * through the type manager of the caller's context.
 */
public abstract class BEA_BeginAttributeToken
    extends BEA_NodeToken
    implements BeginAttributeToken
{
    //##########################################################################
    //##                                BeginAttributeToken                       ##
    //##########################################################################

    public boolean equals(Object o) {
        // A true result from the inherited comparison is final; otherwise the name and type name
        // decide, so two separate tokens with the same pair are equal.
        if (super.equals(o)) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        BeginAttributeToken t = (BeginAttributeToken) o;
        // Type names are compared null-safely: two null type names count as a match.
        return getQName().equals(t.getQName()) &&
            (getTypeQName() == null ? t.getTypeQName() == null :
                getTypeQName().equals(t.getTypeQName()));
    }

    public final short getKind() { return 20481; }

    public abstract QNameToken getQName();

    public abstract QNameToken getTypeQName();

    public XQueryType getXQueryType(Context ctx) {
        // The context must not be null, because the type is looked up through its type manager.
        return ctx.getTypeManager().findType(getTypeQName());
    }

    public int hashCode() {
        // A null type name contributes 0, so an attribute with only a name hashes to the name's
        // hash plus 1, which keeps hashCode consistent with equals.
        return getQName().hashCode() +
               (getTypeQName() != null ? getTypeQName().hashCode() : 0) + 1;
    }

    public String toString() {
        // The type and identifier parts appear only when they are non-null.
        return "[ATTRIBUTE " + getQName().toString() +
               (getTypeQName() != null ? ", " + getTypeQName().toString() : "") +
               (getID() != null ? ", " + getID().toString() : "") +
               ']';
    }

    //##########################################################################
    //##                                Internal                              ##
    //##########################################################################

    /** Protected constructor. */
    protected BEA_BeginAttributeToken(Identifier id)
    {
        // This level stores only the identifier; the name and the type name come from the subclass
        // overrides.
        super(id);
    }
}
