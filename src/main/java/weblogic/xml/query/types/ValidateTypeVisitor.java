/*
 * Rewrites type nodes while a type tree is visited, using the context's type manager to resolve
 * attribute and element tests with constant names to their declared types. An undeclared name
 * becomes NONE, and a test whose name is not constant widens to ANYATTRIBUTE or ANYELEMENT. Three
 * other kinds become NONE, one becomes DOCUMENT, and all other nodes are returned unchanged.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.xdbc.Context;

public final class ValidateTypeVisitor extends XQueryTypeNode.Visitor {
    public ValidateTypeVisitor(Context ctx) { m_ctx = ctx; }

    public boolean create() { return true; }

    public XQueryTypeNode visit(XQueryTypeNode n, int depth) {
        switch (n.kind()) {

        case 2:
        case 9:
        case 4103:
            return XQueryTypeNode.NONE;

        // attribute test
        case 4097: {
            if (n.nameTest().isConstant()) {
                XQueryType t =
                    m_ctx.getTypeManager().findAttribute(n.nameTest().asQName());
                // An undeclared attribute name yields NONE rather than an error.
                return t != null ? t.asTree() : XQueryTypeNode.NONE;
            }
            return XQueryTypeNode.ANYATTRIBUTE;
        }

        case 4099:
            return XQueryTypeNode.DOCUMENT;

        // element test
        case 4100: {
            if (n.nameTest().isConstant()) {
                XQueryType t =
                    m_ctx.getTypeManager().findElement(n.nameTest().asQName());
                // As for attributes, an undeclared element name yields NONE.
                return t != null ? t.asTree() : XQueryTypeNode.NONE;
            }
            return XQueryTypeNode.ANYELEMENT;
        }

        default:
            return n;

        }
    }

    private final Context m_ctx;
}
