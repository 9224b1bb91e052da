package com.bea.ld.metadata;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * The type of a function parameter or result, or the target type of a data
 * service.
 */
public interface Type extends Serializable {

    /**
     * Labels of the kinds, indexed by {@link #getKind()}: 0 empty sequence,
     * 1 any item, 2 any node, 3 element, 4 attribute, 5 document, 6 text,
     * 7 comment, 8 processing instruction, 9 non-atomic simple type, 10 atomic type.
     */
    String[] KIND_ARRAY = {
        "empty()", "item()", "node()", "element()", "attribute()", "document-node()",
        "text()", "comment()", "processing-instruction()", "xs:anySimpleType",
        "xs:anyAtomicType"
    };

    /**
     * Returns the kind of the prime type, an index of {@link #KIND_ARRAY}.
     */
    char getKind();

    /**
     * Returns the quantifier: 0 none (empty), 1 exactly one, 2 optional (?),
     * 3 one or more (+), 4 zero or more (*).
     */
    int getQuantifier();

    /**
     * Returns the element or attribute name, or the atomic or simple type name;
     * null for other kinds and for wildcards.
     */
    QName getQName();

    /**
     * Returns the id of the type.
     */
    String getId();

    /**
     * Returns the locator of the schema declaring the type, or null for built-in
     * and undeclared types.
     */
    String getSchemaLocator();
}
