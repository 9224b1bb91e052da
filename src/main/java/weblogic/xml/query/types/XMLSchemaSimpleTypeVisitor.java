package weblogic.xml.query.types;

/** Visitor that does not descend into complex, node or tuple type nodes. */
class XMLSchemaSimpleTypeVisitor extends XQueryTypeNode.Visitor {
    /**
     * Returns true to stop descending the children of the last visited node.
     */
    public boolean stop() { return m_stop; }

    /**
     * If visiting a complex type node, tuple, or node, return node and don't
     * visit its children.
     */
    public XQueryTypeNode visit(XQueryTypeNode node, int depth) {
        // Reset on every visit, so it describes only the node just visited. That node is still
        // returned.
        m_stop = (
            (node instanceof XQueryTypeComplexNode) ||
            (node instanceof XQueryTypeNodeNode) ||
            (node instanceof XQueryTypeTupleNode)
        );
        return node;
    }

    private boolean m_stop = false;
}
