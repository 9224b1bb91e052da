/*
 * Models a type derived from one base type by extension or by restriction, together with an added
 * content type (m_auxType) and a mixed-content flag. At most one of the two base fields is set at
 * a time, and setBaseType keeps it that way. effectiveType() puts the extended base's content
 * before the added content, while a restriction's content is only the added content. toXMLSchema
 * writes the schema wrapper elements, then the added content, then closes exactly the elements it
 * opened. visit walks the effective content and, when a visitor changes it, builds a new
 * derivation.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

public final class XQueryTypeDerivation extends XQueryTypeSpecifier {
    /**
     * A derivation with NONE as its base or added type is equal to anything equal to NONE,
     * whatever its other fields hold. Both base fields are compared with null checks because
     * setBaseType always leaves at least one of them null. m_auxType is compared directly because
     * the constructor rejects a null added type.
     */
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(o == null) {
            return false;
        }
        // NONE is a special case in the code below, similar to
        // XQueryType.equals.
        if(     o.equals(XQueryType.NONE) &&
                (       XQueryType.NONE.equals(m_extensionType) ||
                        XQueryType.NONE.equals(m_restrictionType) ||
                        XQueryType.NONE.equals(m_auxType) ))
            return true;
        if(o.getClass() != getClass()) {
            return false;
        }
        XQueryTypeDerivation d = (XQueryTypeDerivation)o;
        return
            (       (m_extensionType == null && d.m_extensionType == null) ||
                    (m_extensionType != null && m_extensionType.equals(d.m_extensionType)) ) &&
                    (       (m_restrictionType == null && d.m_restrictionType == null) ||
                            (m_restrictionType != null && m_restrictionType.equals(d.m_restrictionType)) ) &&
                            m_auxType.equals(d.m_auxType) &&
                            m_isMixed == d.m_isMixed;
    }

    public boolean isMixed() {
        return m_isMixed;
    }

    /**
     * Throws IllegalArgumentException when auxType is null. For example, of(B, true, A, false)
     * extends B with added content A, and the result is not mixed.
     */
    public static XQueryTypeDerivation of(XQueryType baseType,
                                          boolean    isExtension,
                                          XQueryType auxType,
                                          boolean    isMixed) {
        return new XQueryTypeDerivation(baseType, isExtension, auxType, isMixed);
    }

    /**
     * A null baseType leaves both base fields null, so the derivation then has no base and behaves
     * as a plain content type in effectiveType and toXMLSchema.
     */
    public void setBaseType(XQueryType baseType, boolean isExtension) {
        if (isExtension) {
            m_extensionType = baseType;
            m_restrictionType = null;
        } else {
            m_extensionType = null;
            m_restrictionType = baseType;
        }
    }

    /**
     * A named base prints its serialized best name, and an unnamed base is written out in full.
     * For example, a mixed extension of a type named N with added content A prints "extends N
     * mixed { A }". With no base the result starts with a single space.
     */
    public String toString() {
        String baseName = null;
        if (m_extensionType != null) {
            QNameToken t = m_extensionType.bestName();
            if (t == null) {
                // The type does not have a name, so serialize it.
                baseName = m_extensionType.toString(false);
            } else {
                baseName = t.serialize();
            }
        } else if (m_restrictionType != null) {
            QNameToken t = m_restrictionType.bestName();
            if (t == null) {
                // The type does not have a name, so serialize it.
                baseName = m_restrictionType.toString(false);
            } else {
                baseName = t.serialize();
            }
        }
        return
        new StringBuffer()
        .append(        (m_extensionType != null ? "extends " + baseName : (m_restrictionType != null ? "restricts " + baseName : ""))
        )
        .append(" ")

        .append(m_isMixed ? "mixed " : "")
        .append("{ ")
        .append(m_auxType.toString(false))
        .append(" }")
        .toString();
    }


    /**
     * Both flags are computed before the || so that the added type is cleared even when the base
     * type has already reported true.
     */
    boolean clearToString() {
        XQueryType d = derivationType();
        boolean cts1 = (d != null && d.hack_clearToString());
        boolean cts2 = m_auxType.hack_clearToString();
        return cts1 || cts2;
    }

    XQueryType derivationType() {
        return m_extensionType != null ? m_extensionType : m_restrictionType;
    }

    /**
     * Extension content is the base's effective content followed by the added content. Restriction
     * content replaces the base's content completely, so the restricted base plays no part here.
     */
    XQueryType effectiveType() {
        return m_extensionType != null ?
                XQueryType.sequenceOf(m_extensionType.effectiveType(), m_auxType) :
                    m_auxType;
    }

    XQueryType extensionType() {
        return m_extensionType;
    }

    XQueryType restrictionType() {
        return m_restrictionType;
    }

    /**
     * A restriction of ANYTYPE is treated like having no base, so its added content is written
     * directly. It is wrapped in a sequence only when addSequence reports that it opened one. In
     * the other two branches the simpleContent or complexContent element and the extension or
     * restriction element are both opened, so two end elements close them.
     */
    void toXMLSchema(XMLSchemaGenerator sg) throws XQueryException {
        boolean addedElements = false;
        boolean addedSequence = false;
        if (m_extensionType != null) {
            addContentTypeElement(sg, m_extensionType);
            sg.addBeginElement(XMLSchemaGenerator.EXTENSION_ELEMENT, 0);
            sg.addAttribute(XMLSchemaGenerator.BASE_ATTRIBUTE, m_extensionType.schemaName());
            addedElements = true;
        } else if (m_restrictionType != null &&
                !m_restrictionType.equals(XQueryType.ANYTYPE)) {
            addContentTypeElement(sg, m_restrictionType);
            sg.addBeginElement(XMLSchemaGenerator.RESTRICTION_ELEMENT, 0);
            sg.addAttribute(XMLSchemaGenerator.BASE_ATTRIBUTE, m_restrictionType.schemaName());
            addedElements = true;
        } else {
            addedSequence = sg.addSequence(m_auxType.asTree());
        }
        // The added content is written in every branch, after whatever opening elements were added
        // above.
        m_auxType.asTree().toXMLSchema(sg, 16);
        if (addedElements) {
            sg.addEndElement();
            sg.addEndElement();
        } else if (addedSequence) {
            sg.addEndElement();
        }
    }

    /**
     * The visitor sees the effective content, which includes the base's content for an extension.
     * If the visitor creates nodes and returns a different tree, that tree becomes the base of a
     * new derivation of the same kind, with the same added type and mixed flag. Otherwise this
     * derivation is returned unchanged.
     */
    XQueryTypeSpecifier visit(XQueryTypeNode.Visitor v, int depth) {
        XQueryTypeNode n0 = effectiveType().asTree();
        XQueryTypeNode n0v = n0.visit(v, depth);
        if (v.stop()) {
            return this;
        }
        return v.create() && n0v != n0 ?
                XQueryTypeDerivation.of(XQueryType.of(n0v, n0.isLossy(), m_auxType.cache()), m_extensionType != null, m_auxType, m_isMixed) :
                    this;
    }

    /**
     * Attach to the base type. The mixed content information is relevant
     * only when the base is a complex type.
     * @param baseType the type to which this derivation should attach
     * @param isExtension true iff this baseType is being extended; false if it is
     *         being restricted.
     * @param auxType the type of the additional content (for extension types.)
     * @param isMixed true iff this is a mixed content type (if it is complex.)
     */
    private XQueryTypeDerivation(XQueryType baseType,
                                 boolean    isExtension,
                                 XQueryType auxType,
                                 boolean    isMixed) {
        setBaseType(baseType, isExtension);
        if (auxType == null) {
            throw new IllegalArgumentException();
        }
        m_auxType = auxType;
        m_isMixed = isMixed;
    }

    /**
     * Opens only the content element, which toXMLSchema closes with its second addEndElement. The
     * mixed attribute is written only for complex content.
     */
    private void addContentTypeElement(XMLSchemaGenerator sg, XQueryType t) {
        if (t.isDefactoSimple()) {
            sg.addBeginElement(XMLSchemaGenerator.SIMPLECONTENT_ELEMENT, 0);
        } else {
            sg.addBeginElement(XMLSchemaGenerator.COMPLEXCONTENT_ELEMENT, 0);
            if (m_isMixed) {
                sg.addBooleanAttribute(XMLSchemaGenerator.MIXED_ATTRIBUTE);
            }
        }
    }

    /**
     * Not final because setBaseType replaces both base fields after construction.
     */
    private XQueryType m_extensionType;    // We can either extend

    private XQueryType m_restrictionType;  // or restrict

    /**
     * Never null, because the constructor throws before this is assigned.
     */
    private final XQueryType m_auxType;

    private final boolean m_isMixed;
}
