/*
 * Describes an element node type: a name test, a global flag, a nillable flag, a type specifier
 * and an optional substitution type. of() returns NONE in place of an element whose specifier is
 * NONE. Equality, intersection and subtyping all take nillability into account. toXMLSchema writes
 * an element declaration whose type is either a type attribute or an anonymous type.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

public final class XQueryTypeElementNode extends XQueryTypeElementOrAttributeNode {
    /**
     * The superclass check requires the exact same class, so this cast cannot fail once it passes.
     */
    public boolean equals(Object o) {
        if(!super.equals(o)) {
            return false;
        }
        XQueryTypeElementNode t = (XQueryTypeElementNode)o;
        return m_isNillable == t.m_isNillable;
    }

    public boolean isNillable() {
        return m_isNillable;
    }

    public short kind() {
        return 4100;
    }

    public static XQueryTypeNode of(NameTest name, boolean isGlobal, boolean isNillable,
            XQueryTypeSpecifier specifier, XQueryType substitutionType) {
        if(specifier.equals(XQueryType.NONE)) {
            return NONE;
        }
        return new XQueryTypeElementNode(name, isGlobal, isNillable, specifier, substitutionType);
    }

    public XQueryType substitutionType() {
        return m_substitutionType;
    }

    /**
     * The visitor sees this node first. Only if it has not stopped and recurseBegin agrees does it
     * visit the specifier one level deeper, with a matching recurseEnd call. The node is rebuilt
     * only when the visitor creates nodes and the specifier changed. Without recursion, the
     * visitor's own result for this node is returned.
     */
    public XQueryTypeNode visit(XQueryTypeNode.Visitor v, int depth) {
        XQueryTypeNode n0 = v.visit(this, depth);
        if(!v.stop() && v.recurseBegin(this)) {
            XQueryTypeSpecifier s = m_specifier.visit(v, depth + 1);
            v.recurseEnd(this);
            if(v.stop()) {
                return this;
            } else if(v.create() && s != m_specifier) {
                return of(m_name, m_isGlobal, m_isNillable, s, m_substitutionType);
            } else {
                return this;
            }
        }
        return n0;
    }

    XQueryTypeElementNode(NameTest name,
            boolean isGlobal,
            boolean isNillable,
            XQueryTypeSpecifier specifier,
            XQueryType substitutionType) {
        super(name, isGlobal, specifier);
        m_isNillable = isNillable;
        m_substitutionType = substitutionType;
    }

    XQueryTypeNode childNode() {
        return effectiveTypeNode();
    }

    boolean clearToString() {
        if(super.clearToString()) {
            if(m_substitutionType != null) {
                m_substitutionType.hack_clearToString();
            }
            return true;
        }
        return false;
    }

    /**
     * For a complex node (kind 4), this element is intersected as a type with the complex node's
     * effective type. For two elements, the names and then the specifiers are intersected, and an
     * empty result at either step gives null. The result is nillable only if both inputs are; for
     * example, true and false give false. The global flag and substitution type are taken from
     * this node.
     */
    XQueryTypeNode intersectNode(XQueryTypeNode n) {
        XQueryTypeNode superIntersect = super.intersectNode(n);
        if(superIntersect != null) {
            return superIntersect;
        }
        XQueryTypeSpecifier s;
        NameTest nt;
        switch(n.kind()) {
        case 4:
            XQueryType t = ((XQueryTypeComplexNode)n).effectiveType();
            return XQueryType.of(this, t.cache()).intersect(t).asTree();
        case 4100:
            XQueryTypeElementNode e = (XQueryTypeElementNode)n;
            nt = m_name.intersect(e.m_name);
            if(nt == null) {
                return null;
            }
            s = m_specifier.intersect(e.m_specifier);
            if(s == null) {
                return null;
            }
            return of(nt, m_isGlobal, m_isNillable && e.m_isNillable, s, m_substitutionType);
        default:
            return null;
        }
    }

    /**
     * ANYELEMENT accepts every element. Otherwise a nillable element can only be a subtype of a
     * nillable element. For example, a non-nillable element A is a subtype of a nillable element
     * A, but not the other way round. The name and the specifier must also be a subname and a
     * subtype.
     */
    boolean isSubtypeOf(XQueryTypeNode n) {
        if(super.isSubtypeOf(n) || n == ANYELEMENT) {
            return true;
        }
        if(!(n instanceof XQueryTypeElementNode)) {
            return false;
        }
        XQueryTypeElementNode e = (XQueryTypeElementNode)n;
        return (!m_isNillable || e.m_isNillable) &&
                m_name.isSubnameOf(e.m_name) &&
                m_specifier.isSubtypeOf(e.m_specifier);
    }

    XQueryTypeNode parentNode() {
        return m_parent;
    }

    /**
     * Uses the cached string when there is one. Otherwise the result looks like "element N
     * nillable S".
     */
    String toString(boolean topLevel) {
        if(m_toString != null) {
            return m_toString;
        } else {
            return new StringBuffer()
                    .append("element")
                    .append(m_name != null ? " " + m_name.toString() : "")
                    .append(m_isNillable ? " nillable" : "")
                    .append(m_specifier != null ? " " + m_specifier.toString() : "")
                    .toString();
        }
    }

    void toXMLSchema(XMLSchemaGenerator sg, int flags) throws XQueryException {
        sg.addBeginElement(XMLSchemaGenerator.ELEMENT_ELEMENT, flags);
        sg.addNameAttribute(m_name.asQName());
        if(m_isNillable) {
            sg.addBooleanAttribute(XMLSchemaGenerator.NILLABLE_ATTRIBUTE);
        }
        flags = 0;
        XQueryTypeNode etn = effectiveTypeNode();
        QNameToken name;
        XQueryTypeNode quesNode;
        boolean isSimple;
        boolean addedSequence;
        while(true) {
            if((name = etn.getName()) != null) {
                sg.addTypeAttribute(name);
                sg.addEndElement();
                break;
            } else if((quesNode = etn.questionTypeNode()) != null) {
                if(!m_isNillable) {
                    sg.addBooleanAttribute(XMLSchemaGenerator.NILLABLE_ATTRIBUTE);
                }
                etn = quesNode;
            } else {
                isSimple = ownerType() != null && ownerType().isSimple();
                if(!isSimple) {
                    XMLSchemaSimpleTypeVisitor v = new XMLSchemaSimpleTypeVisitor();
                    etn.visit(v);
                    isSimple = !v.stop();
                }
                sg.addBeginElement(isSimple ? XMLSchemaGenerator.SIMPLETYPE_ELEMENT :
                    XMLSchemaGenerator.COMPLEXTYPE_ELEMENT, 0);
                addedSequence = sg.addSequence(etn);
                etn.toXMLSchema(sg, flags | 0x10);
                if(addedSequence) {
                    sg.addEndElement();
                }
                sg.addEndElement();
                sg.addEndElement();
                break;
            }
        }
    }

    /**
     * Built once and shared by all element nodes as their parent node.
     */
    private static final XQueryTypeNode m_parent = XQueryTypeAltNode.of(
            XQueryTypeAltNode.of(ANYELEMENT, DOCUMENT), EMPTY_SEQ);

    private final XQueryType m_substitutionType;

    private final boolean m_isNillable;
}
