/*
 * Base class for element and attribute node types, holding a name test, a global flag and a type
 * specifier. Equality needs the exact same class, an equal name (or both names null) and an equal
 * specifier. The hash mixes in only the name. effectiveTypeNode exposes the specifier's effective
 * type as a tree.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.compiler.NameTest;

/**
 * A tree node for an element or attribute.
 */
public abstract class XQueryTypeElementOrAttributeNode extends XQueryTypeNodeNode {
    public final XQueryTypeNode effectiveTypeNode() {
        return m_specifier.effectiveType().asTree();
    }

    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(o == null || o.getClass() != getClass()) {
            return false;
        }
        XQueryTypeElementOrAttributeNode t = (XQueryTypeElementOrAttributeNode)o;
        return (m_name == null ? t.m_name == null : m_name.equals(t.m_name)) &&
                m_specifier.equals(t.m_specifier);
    }

    /**
     * Only the name is mixed in, which stays consistent with equals in subclasses because equal
     * nodes always have equal names. A null name contributes 0 before the +1.
     */
    public final int hashCode() {
        return super.hashCode() ^ ((m_name != null ? m_name.hashCode() : 0) + 1);
    }

    public final boolean isGlobal() {
        return m_isGlobal;
    }

    public final NameTest nameTest() {
        return m_name;
    }

    public final XQueryTypeSpecifier specifier() {
        return m_specifier;
    }

    public abstract XQueryTypeNode visit(XQueryTypeNode.Visitor v, int depth);

    protected XQueryTypeElementOrAttributeNode(NameTest name, boolean isGlobal, XQueryTypeSpecifier specifier) {
        m_isGlobal = isGlobal;
        m_name = name;
        m_specifier = specifier;
    }

    protected final boolean m_isGlobal;

    protected final NameTest m_name;

    protected final XQueryTypeSpecifier m_specifier;

    /**
     * The specifier's cached string is cleared only when this node's own string was cleared.
     */
    boolean clearToString() {
        if(super.clearToString()) {
            m_specifier.clearToString();
            return true;
        }
        return false;
    }
}
