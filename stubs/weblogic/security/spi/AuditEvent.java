// Stand-in for the application server's weblogic.security.spi.AuditEvent: an event written to
// the audit sink.
package weblogic.security.spi;

public interface AuditEvent {

    /** Returns the name of the event type. */
    String getEventType();

    /** Returns the failure the event reports, or null. */
    Exception getFailureException();

    /** Returns the severity of the event. */
    AuditSeverity getSeverity();
}
