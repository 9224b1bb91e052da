package com.bea.ld;

import java.util.Map;

/**
 * One record of an audit: the properties of one audit group.
 */
public interface DSPAuditRecord {

    /**
     * Returns the name of the audit group of the record.
     *
     * @return the group name, empty when the record has no properties
     */
    String getRecordType();

    /**
     * Returns the audited properties.
     *
     * @return a map of property name to value
     */
    Map getAuditProperties();

    /**
     * Tells whether the record holds no property.
     *
     * @return true when empty
     */
    boolean isEmpty();
}
