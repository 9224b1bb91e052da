/*
 * Models the kind part of an XPath node test as a fixed set of shared instances, one per kind
 * constant. The private constructor means tests come only from the static fields, so kinds can be
 * compared by their int value. NODE acts as a wildcard that overlaps every other kind when
 * disjointness is checked.
 */
package weblogic.xml.query.compiler;

// Kinds of Node Test
public class NodeTypeTest {
    public static final int NODE      = 0;
    public static final int ELEMENT   = 1;
    public static final int ATTRIBUTE = 2;
    public static final int NAMESPACE = 3;
    public static final int PROCINST  = 4;
    public static final int COMMENT   = 5;
    public static final int TEXT      = 6;


    // Already created node kind tests for all the allowed kinds.
    public static final NodeTypeTest NODE_TEST = new NodeTypeTest(NODE);

    public static final NodeTypeTest ELEMENT_TEST = new NodeTypeTest(ELEMENT);

    public static final NodeTypeTest ATTRIBUTE_TEST =
        new NodeTypeTest(ATTRIBUTE);

    public static final NodeTypeTest NAMESPACE_TEST =
        new NodeTypeTest(NAMESPACE);

    public static final NodeTypeTest PROCINST_TEST =
        new NodeTypeTest(PROCINST);

    public static final NodeTypeTest COMMENT_TEST =
        new NodeTypeTest(COMMENT);

    public static final NodeTypeTest TEXT_TEST = new NodeTypeTest(TEXT);

    // Internal
    private int kind;

    private NodeTypeTest(int kind) {
        this.kind = kind;
    }

    // Handy
    public int getKind() {
        return kind;
    }

    // Handy
    public boolean disjointFrom(NodeTypeTest n) {
        // NODE matches any node, so a test involving it can never be disjoint; for example, NODE
        // against TEXT gives false.
        if(kind == NODE  ||  n.kind == NODE) {
            return false;
        }

        // Two different specific kinds share no node: ELEMENT (1) against ATTRIBUTE (2) gives
        // true, while ELEMENT against ELEMENT gives false.
        return kind != n.kind;
    }

    public String toString() {
        switch(kind) {
        case NODE:
            return "NODE";
        case ELEMENT:
            return "ELEMENT";
        case ATTRIBUTE:
            return "ATTRIBUTE";
        case NAMESPACE:
            return "NAMESPACE";
        case PROCINST:
            return "PROCINST";
        case COMMENT:
            return "COMMENT";
        case TEXT:
            return "TEXT";
        default:
            return null;
        }
    }
}
