/*
 * Keeps every option in one map from name to a Boolean, String, Integer or String[]. Values are
 * set through chainable setters and read through getters that check the stored value's type.
 * Because all kinds share one map, a name holds only one kind at a time. A getter asked for
 * another kind returns its empty default rather than failing.
 */
package com.bea.ld;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Options of a data service request: features switched on or off, and string,
 * integer and string-array attributes, each by name (for example
 * "compile_only", "base_uri", "timeout", "return_audit_properties").
 */
public class QueryAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Attribute name to Boolean, String, Integer or String[]. */
    private final Map attributes = new HashMap();

    /**
     * Switches a feature on.
     *
     * @param name the feature name
     * @return this object, for chained calls
     */
    public QueryAttributes enableFeature(String name) {
        // Stores Boolean.TRUE. No method here turns a feature off, though a later setter under the
        // same name replaces it.
        attributes.put(name, Boolean.TRUE);
        return this;
    }

    /**
     * Sets a string attribute.
     *
     * @param name the attribute name
     * @param value the value
     * @return this object, for chained calls
     */
    public QueryAttributes setAttribute(String name, String value) {
        // A null value is stored as is and then reads back as null, the same as an unset name.
        attributes.put(name, value);
        return this;
    }

    /**
     * Sets an integer attribute.
     *
     * @param name the attribute name
     * @param value the value
     * @return this object, for chained calls
     */
    public QueryAttributes setIntegerAttribute(String name, int value) {
        attributes.put(name, new Integer(value));
        return this;
    }

    /**
     * Sets a string-array attribute.
     *
     * @param name the attribute name
     * @param value the values
     * @return this object, for chained calls
     */
    public QueryAttributes setStringArrayAttribute(String name, String[] value) {
        // The array is stored, and later returned, by reference, so later changes to its elements
        // show through.
        attributes.put(name, value);
        return this;
    }

    /**
     * Tells whether a feature is switched on.
     *
     * @param name the feature name
     * @return true only for a feature enabled with {@link #enableFeature}
     */
    public boolean featureEnabled(String name) {
        // Boolean.TRUE.equals handles both a missing name and a name holding another kind. For
        // example, a String "true" set with setAttribute counts as off.
        return Boolean.TRUE.equals(attributes.get(name));
    }

    /**
     * Returns a string attribute.
     *
     * @param name the attribute name
     * @return the value, or null when it is not set
     */
    public String getAttribute(String name) {
        Object value = attributes.get(name);
        return (value instanceof String) ? (String) value : null;
    }

    /**
     * Returns an integer attribute.
     *
     * @param name the attribute name
     * @return the value, or 0 when it is not set
     */
    public int getIntegerAttribute(String name) {
        Object value = attributes.get(name);
        // A stored 0 and an unset name both give 0. After setAttribute("timeout", "30"), this
        // returns 0 for "timeout".
        return (value instanceof Integer) ? ((Integer) value).intValue() : 0;
    }

    /**
     * Returns a string-array attribute.
     *
     * @param name the attribute name
     * @return the values, or null when it is not set
     */
    public String[] getStringArrayAttribute(String name) {
        Object value = attributes.get(name);
        return (value instanceof String[]) ? (String[]) value : null;
    }
}
