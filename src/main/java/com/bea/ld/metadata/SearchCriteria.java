/*
 * Collects per-property constraints for searching function collections in a map. Callers fill the
 * map with setConstraint and read it back through a read-only view. Instances come from the nested
 * factory, since the constructor is protected. A date constraint wraps its reference value
 * together with a comparator code and a flag for candidates that have no value.
 */
package com.bea.ld.metadata;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constraints for finding function collections, keyed by property name
 * ("LD_PROPERTY:function_name", ...). A value is a java.util.regex.Pattern,
 * a {@link ComparisonReference} for dates, or a Character for the data
 * service type.
 */
public class SearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Property name -> constraint. */
    private final Map constraints = new HashMap();

    /**
     * Use the factory.
     */
    protected SearchCriteria() {
    }

    /**
     * Returns the constraints.
     */
    public Map getConstraints() {
        // The view follows later setConstraint calls, but callers cannot change the map through
        // it.
        return Collections.unmodifiableMap(constraints);
    }

    /**
     * Sets the constraint of a property, replacing any previous one.
     */
    public void setConstraint(String property, Object constraint) {
        // Each property holds one constraint, so setting a Character after a Pattern for the same
        // name drops the Pattern. Nothing checks that a value's class suits its property.
        constraints.put(property, constraint);
    }

    /**
     * Creates search criteria.
     */
    public static class Factory {

        /**
         * Returns empty criteria.
         */
        public static SearchCriteria create() {
            return new SearchCriteria();
        }
    }

    /**
     * A value that candidates are compared with. The comparator codes read as
     * candidate against value: 0 equal, 1 greater, 2 greater or equal, -1 smaller,
     * -2 smaller or equal, 3 not equal.
     */
    public static class ComparisonReference implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Comparable comparable;

        private final int comparator;

        /**
         * When true, a candidate whose property is missing counts as a match instead of failing
         * the comparison.
         */
        private final boolean nullsHits;

        /**
         * @param comparable the value compared with
         * @param comparator the comparator code
         * @param nullsHits whether a candidate without a value matches
         */
        public ComparisonReference(Comparable comparable, int comparator, boolean nullsHits) {
            this.comparable = comparable;
            this.comparator = comparator;
            this.nullsHits = nullsHits;
        }

        public Comparable getComparable() {
            return comparable;
        }

        public int getComparator() {
            return comparator;
        }

        public boolean areNullsHits() {
            return nullsHits;
        }

        public String toString() {
            // The code comes before the value. For example, comparator -2 with reference value 5
            // prints "-2 5", and a null value prints "-2 null".
            return comparator + " " + comparable;
        }
    }
}
