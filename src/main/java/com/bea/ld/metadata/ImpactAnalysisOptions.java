/*
 * Holds the names of the options that steer dependency and dependent analysis. Callers set options
 * with the two setters, and the analysis queries them with isSet and the option string. Two
 * instances are equal, and hash alike, when they hold the same names, so they can act as map keys.
 */
package com.bea.ld.metadata;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Options of dependency and dependent analysis: "TRANSITIVE_CLOSURE" follows
 * dependencies transitively, "INCLUDE_RELATIONSHIPS" counts navigate functions.
 */
public class ImpactAnalysisOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The options with nothing set.
     */
    public static final ImpactAnalysisOptions DEFAULT_OPTIONS = new ImpactAnalysisOptions();

    /** The names of the options set. */
    private final Set options = new HashSet();

    /**
     * Sets the transitive closure option.
     */
    public void setTransitiveClosure() {
        options.add("TRANSITIVE_CLOSURE");
    }

    /**
     * Sets the option including relationships.
     */
    public void setIncludeRelationships() {
        options.add("INCLUDE_RELATIONSHIPS");
    }

    /**
     * Tells whether the named option is set.
     */
    public boolean isSet(String option) {
        // Only the exact strings added by the setters match; any other name gives false.
        return options.contains(option);
    }

    /**
     * Options are equal when the same options are set.
     */
    public boolean equals(Object other) {
        // Call order and repeated setter calls do not matter, because set equality ignores both.
        return other instanceof ImpactAnalysisOptions
            && options.equals(((ImpactAnalysisOptions) other).options);
    }

    public int hashCode() {
        return options.hashCode();
    }
}
