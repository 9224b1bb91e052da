package com.bea.ld.context;

import com.bea.ld.metadata.SearchCriteria;

/**
 * Search criteria with internal properties.
 */
public class InternalSearchCriteria extends SearchCriteria {
    /**
     * Indicates that locations are ignored
     */
    public static final String IGNORE_LOCATION = "LD_PROPERTY:ignore_location";
    /**
     * Indicates flat content
     */
    public static final String FLAT_CONTENT = "LD_PROPERTY:flat_content";

    /**
     * Create a new spec. Use factory
     */
    private InternalSearchCriteria() {
    }


    /**
     * used to create search specifications
     */
    public static class Factory {
        /**
         * Returns the internal subclass typed as SearchCriteria; the private constructor makes
         * this the only way to create one.
         */
        public static SearchCriteria create() {
            return new InternalSearchCriteria();
        }
    }

}
