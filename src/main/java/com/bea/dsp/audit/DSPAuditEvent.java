package com.bea.dsp.audit;

import java.util.Date;
import java.util.List;

import weblogic.security.spi.AuditEvent;

/**
 * An audit event of the data services server, as written to the audit sink.
 */
public interface DSPAuditEvent extends AuditEvent {

    /**
     * Returns the version of the audit policy.
     *
     * @return the version text
     */
    String getVersion();

    /**
     * Returns all records of the event.
     *
     * @return a list of com.bea.ld.DSPAuditRecord
     */
    List getAllRecords();

    /**
     * Returns the records of one audit group.
     *
     * @param group the group name, e.g. "common/application"
     * @return a list of com.bea.ld.DSPAuditRecord, possibly empty
     */
    List getRecords(String group);

    /**
     * Returns every value of a property.
     *
     * @param id the property name, e.g. "query/performance/evaluationTime"
     * @return the values, possibly none
     */
    Object[] getProperty(String id);

    /**
     * Returns the application that raised the event.
     *
     * @return the application name
     */
    String getApplication();

    /**
     * Returns the user whose request raised the event.
     *
     * @return the user name
     */
    String getUser();

    /**
     * Returns the time of the event.
     *
     * @return the time
     */
    Date getTime();

    /**
     * Returns the creation time of the event.
     *
     * @return the time
     */
    Date getTimeStamp();

    /**
     * Returns the event kind: 0 evaluation, 1 configuration, 2 update, 3 SQL
     * query, 4 metadata.
     *
     * @return the kind
     */
    int getEventKind();
}
