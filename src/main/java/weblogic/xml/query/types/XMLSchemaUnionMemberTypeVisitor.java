package weblogic.xml.query.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the names of the atomic and simple type nodes visited outside
 * complex, node and tuple type nodes.
 */
final class XMLSchemaUnionMemberTypeVisitor extends XMLSchemaSimpleTypeVisitor {
    public XQueryTypeNode visit(XQueryTypeNode node, int depth) {
        // Must run first, because it sets the stop flag for this node.
        super.visit(node, depth);
        if (!stop()) {
            if (
                (node instanceof XQueryTypeAtomicNode)
                || (node instanceof XQueryTypeSimpleNode)
            ) {
                // Duplicates are kept in visit order. memberTypes returns this same list.
                m_tokenList.add(node.getName());
            }
        }
        return node;
    }

    private final /*<QNameToken>*/ List m_tokenList = new ArrayList();

    /*<QNameToken>*/ List memberTypes() { return m_tokenList; }
}
