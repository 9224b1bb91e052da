/*
 * Wraps a content type as the type of a document node. of() checks that the content is valid
 * document content, but returns the empty-sequence or NONE tree instead of a document node.
 * Equality and subtyping go by the content type. element() searches the content for the first
 * element node. childNode() combines the content with m_childPartialResult, which is a star of
 * processing-instruction or comment nodes.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * A tree node for a document type.
 */
public final class XQueryTypeDocumentNode extends XQueryTypeNodeNode {
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(o == null || o.getClass() != getClass()) {
            return false;
        }
        return m_content.equals(((XQueryTypeDocumentNode)o).m_content);
    }

    /**
     * The hash is cached lazily, with 0 meaning not yet computed. The +1 keeps a content hash of 0
     * from leaving the superclass hash unchanged.
     */
    public int hashCode() {
        if(m_hashCode == 0) {
            m_hashCode = super.hashCode() ^ (m_content.hashCode() + 1);
        }
        return m_hashCode;
    }

    public short kind() {
        return 4099;
    }

    /**
     * A null type throws IllegalArgumentException. Content that is not a subtype of
     * DOCUMENT_CONTENT raises BAD_DOC_NODE_CONTENT.
     */
    public static XQueryTypeNode of(XQueryType t) throws XQueryException {
        if(t == null) {
            throw new IllegalArgumentException();
        }
        if(t.equals(XQueryType.EMPTY_SEQ) || t.equals(XQueryType.NONE)) {
            return t.asTree();
        }
        if(!t.isSubtypeOf(XQueryType.DOCUMENT_CONTENT)) {
            XQueryDynamicException.BAD_DOC_NODE_CONTENT.raise();
        }
        return new XQueryTypeDocumentNode(t);
    }

    XQueryTypeDocumentNode(XQueryType t) {
        m_content = t;
        m_hashCode = 0;
    }

    void backpatchContentType(XQueryType t) {
        m_content = t;
    }

    XQueryTypeNode childNode() {
        return XQueryTypeShuffleNode.of(m_content.asTree(), m_childPartialResult);
    }

    /**
     * The content's cached string is cleared only when the superclass reports that it cleared this
     * node's own string.
     */
    boolean clearToString() {
        if(super.clearToString()) {
            m_content.hack_clearToString();
            return true;
        }
        return false;
    }

    XQueryType content() {
        return m_content;
    }

    /**
     * The finder's stop() becomes true at the first element node it records. The result is
     * therefore the first element reached in visit order, or null when the content holds no
     * element.
     */
    XQueryTypeNode element() {
        ElementFinder f = new ElementFinder();
        m_content.visit(f);
        return f.element();
    }

    /**
     * Beyond what the superclass accepts, one document is a subtype of another only when its
     * content is a subtype of the other's content.
     */
    boolean isSubtypeOf(XQueryTypeNode t) {
        if(super.isSubtypeOf(t)) {
            return true;
        }
        if(!(t instanceof XQueryTypeDocumentNode)) {
            return false;
        }
        XQueryTypeDocumentNode d = (XQueryTypeDocumentNode)t;
        return m_content.isSubtypeOf(d.m_content);
    }

    String toString(boolean topLevel) {
        return m_toString != null ? m_toString :
            new StringBuffer()
                    .append("document { ").append(m_content.toString(topLevel)).append(" }")
                    .toString();
    }

    private static final XQueryTypeNode m_childPartialResult = XQueryTypeStarNode.of(XQueryTypeAltNode.of(PI, COMMENT));

    private transient int m_hashCode;

    private XQueryType m_content;

    private static final class ElementFinder extends XQueryTypeNode.Visitor {
        public boolean stop() {
            return m_elementNode != null;
        }

        public XQueryTypeNode visit(XQueryTypeNode n, int depth) {
            if(n instanceof XQueryTypeElementNode) {
                m_elementNode = n;
            }
            return n;
        }

        XQueryTypeNode element() {
            return m_elementNode;
        }

        private XQueryTypeNode m_elementNode;
    }
}
