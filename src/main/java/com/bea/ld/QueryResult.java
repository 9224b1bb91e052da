package com.bea.ld;

/**
 * The result of a query or function call, as serialized items.
 */
public interface QueryResult {

    /**
     * Returns the items of the result, each serialized as XML text.
     *
     * @return the items, or null when the result was written elsewhere or not computed
     */
    String[] getItems();

    /**
     * Returns the whole result as one XML text.
     *
     * @return the items concatenated, adjacent atomic values separated by a space; empty when
     *         there are none
     */
    String getString();
}
