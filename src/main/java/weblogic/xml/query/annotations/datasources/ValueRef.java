/*
 * Wraps one String field with a getter and setter; any change reaches everyone who holds the same
 * ValueRef instance.
 */
package weblogic.xml.query.annotations.datasources;

/**
 * A mutable holder of a data-source property value, shared between the
 * provider that updates it and the proxies that read it.
 */
public class ValueRef {

    /**
     * Stays null until setValue is first called.
     */
    private String value;

    /**
     * Returns the current value (null when none was set).
     */
    public String getValue() {
        return value;
    }

    /**
     * Replaces the value; readers see the new one from then on.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
