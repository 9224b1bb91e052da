/*
 * Stores call arguments in an insertion-ordered map and hands out that same map. Each key is a
 * QName whose local part is the decimal position.
 */
package com.bea.ld;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The arguments of a data service function call, by position.
 */
public class FunctionParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    /** QName whose local part is the position ("0", "1", ...) to XmlData. */
    private final Map bindings = new LinkedHashMap();

    /**
     * Sets the argument at a position.
     *
     * @param position the position, counted from 0
     * @param value the argument
     */
    public void set(int position, ExternalVariables.XmlData value) {
        // set(2, v) stores v under a QName with local part "2" and no namespace. Iteration follows
        // the order in which positions were first set, not their numeric order.
        bindings.put(new QName(String.valueOf(position)), value);
    }

    /**
     * Returns the live map of positional QName to {@link ExternalVariables.XmlData}.
     *
     * @return the arguments
     */
    public Map getBindings() {
        return bindings;
    }
}
