package weblogic.xml.query.audit;

/**
 * Interface for logging, tracing and timing.
 * 
 **/
public interface AuditEvent {
    /**
     * Events return true if they are interested in the property.
     **/
    boolean isAudited(AuditPropertyDescriptor property);

    /**
     * Adds a prebuilt AuditRecord to the event.
     **/
    void add(AuditRecord record);

    /**
     * Offers a property value to the event; returns whether the event
     * is interested in the property.
     **/
    boolean offer(AuditPropertyDescriptor property, Object val);

    /**
     * Add a property if interested in it.
     * @param property The property we are adding to the event.
     * @param val The value of the property which is added to the event.
     **/
    void add(AuditPropertyDescriptor property, Object val);

    /**
     * Records the exception of a failed operation.
     **/
    void setException(Exception e);

    /**
     * Closing the audit means that all data has been added.
     **/
    void close();

    /**
     * Each audit event has a severity.
     *
     **/
    AuditSeverity auditSeverity();
    
    /**
     * Object already supplies toString, so this adds no obligation for implementations.
     */
    String toString();
}
