/*
 * Holds an insertion-ordered map from variable QName to XmlData, filled through bind and read back
 * as the same live map. XmlData describes one value by a kind code, the value object and, for
 * simple values, an optional schema type. toType tells which of the listed forms toValue holds.
 */
package com.bea.ld;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Values bound to the external variables of a query, by variable name.
 */
public class ExternalVariables implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Variable QName to XmlData, in binding order. */
    private final Map bindings = new LinkedHashMap();

    /**
     * A value passed to the server: binary XML, XML text (validated or not), a
     * simple value, or an XML stream (validated or not).
     */
    public interface XmlData extends Serializable {

        /** Binary XML, a byte[]. */
        int BINARY_XML = 1;
        /** An element in XML text, validated against its schema. */
        int ELEMENT_VALIDATED = 2;
        /** An element in XML text, not validated. */
        int ELEMENT = 3;
        /** A simple value: String, Number, Boolean, date, time, URI or byte[]. */
        int SIMPLE = 4;
        /** An XMLInputStream, validated against its schema. */
        int XML_STREAM_VALIDATED = 5;
        /** An XMLInputStream, not validated. */
        int XML_STREAM = 6;

        /**
         * Returns the kind of the value, one of the codes above.
         *
         * @return the kind code
         */
        int toType();

        /**
         * Returns the value itself.
         *
         * @return the value
         */
        Object toValue();

        /**
         * Returns the XML Schema type of a simple value.
         *
         * @return the type name, or null when it is not given
         */
        QName toXsdType();
    }

    /**
     * Binds a value to a variable, replacing an earlier binding of the same name.
     *
     * @param name the variable name
     * @param value the value
     */
    public void bind(QName name, XmlData value) {
        // Rebinding an existing name replaces its value but keeps its original place in the
        // iteration order, as LinkedHashMap does.
        bindings.put(name, value);
    }

    /**
     * Returns the live map of variable QName to {@link XmlData}.
     *
     * @return the bindings
     */
    public Map bindingsMap() {
        // The map itself is returned, not a copy, so entries a caller adds or removes change the
        // bindings.
        return bindings;
    }
}
