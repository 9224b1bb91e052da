/*
 * Narrows an XQuery type tree to the types a match node test can yield. The constructor maps the
 * test's kind to a target node type and keeps its name test, and visit is then applied to each
 * type node. Tree nodes pass through so the walk can recurse, and leaf types that fail the kind or
 * name test become the empty sequence. Names are narrowed to the intersection of the two name
 * tests. MatchExpression passes the result to XQueryType.of to get its return type.
 */
package weblogic.xml.query.compiler;

import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeNodeNode;
import weblogic.xml.query.types.XQueryTypeNonLeafNode;

final class MatchTypeVisitor extends XQueryTypeNode.Visitor {

    private final XQueryTypeNode m_matchTypeNode;
    private final NameTest m_nameTest;

    /**
     * With a name test present, a kind outside 0 to 6 throws IllegalArgumentException here;
     * without one, it reaches the second switch and throws IllegalStateException.
     */
    public MatchTypeVisitor(NodeTest nodeTest) {
        NodeTypeTest nodeTypeTest = nodeTest.getTypeTest();
        int nodeTypeTestKind = nodeTypeTest.getKind();
        m_nameTest = nodeTest.getNameTest();
        if (null != m_nameTest) {
            switch (nodeTypeTestKind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        switch (nodeTypeTestKind) {
        case 0:
            m_matchTypeNode = XQueryTypeNode.NODE;
            break;
        case 1:
            m_matchTypeNode = XQueryTypeNode.ANYELEMENT;
            break;
        case 2:
            m_matchTypeNode = XQueryTypeNode.ANYATTRIBUTE;
            break;
        case 3:
            m_matchTypeNode = XQueryTypeNode.NAMESPACE;
            break;
        case 4:
            m_matchTypeNode = XQueryTypeNode.PI;
            break;
        case 5:
            m_matchTypeNode = XQueryTypeNode.COMMENT;
            break;
        case 6:
            m_matchTypeNode = XQueryTypeNode.TEXT;
            break;
        default:
            throw new IllegalStateException();
        }
    }

    public boolean create() { return true; }

    public XQueryTypeNode visit(XQueryTypeNode n, int depth) {
        if (n instanceof XQueryTypeNonLeafNode) {
            // this is a tree node, recurse in
            return n;
        }
        if (!(n instanceof XQueryTypeNodeNode)) {
            return XQueryTypeNode.EMPTY_SEQ;
        }

        // NODE accepts any kind, so only other targets compare kinds; for example, a text test
        // applied to an element type yields EMPTY_SEQ.
        if (m_matchTypeNode != XQueryTypeNode.NODE &&
            n.kind() != m_matchTypeNode.kind()) {
            return XQueryTypeNode.EMPTY_SEQ;
        }
        if (null == m_nameTest) {
            return n;
        }
        NameTest temp = n.nameTest();
        // A type node with no name of its own is kept as it is, since no narrower name can be
        // built for it.
        if (null == temp) {
            return n;
        }
        NameTest nameTestIntersect = temp.intersect(m_nameTest);
        if (null == nameTestIntersect) {
            return XQueryTypeNode.EMPTY_SEQ;
        }
        // If the intersection equals the node's own name, the node already lies inside the test
        // and is returned without being rebuilt.
        if (nameTestIntersect.equals(temp)) {
            return n;
        }
        // Otherwise a new attribute or element type is built with the narrower name, keeping the
        // original global flag and specifier; any other kind throws.
        switch (n.kind()) {

        case 4097:
        {
            // attribute node
            XQueryTypeAttributeNode a = (XQueryTypeAttributeNode)n;
            return XQueryTypeAttributeNode.of(
              nameTestIntersect, a.isGlobal(), a.specifier());
        }
        case 4100:
        {
            // element node
            XQueryTypeElementNode e = (XQueryTypeElementNode)n;
            return XQueryTypeElementNode.of(
                                            nameTestIntersect, e.isGlobal(), false, e.specifier(),
                                            e.substitutionType());
        }
        default:
            throw new IllegalStateException();
        }
    }

}
