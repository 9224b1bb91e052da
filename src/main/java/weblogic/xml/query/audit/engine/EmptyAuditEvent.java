/*
 * Implements an audit event that accepts nothing: offer and isAudited return false, and each add
 * and close does nothing, so no property or record is kept. Only setException changes state,
 * raising the severity to HIGHEST.
 */
package weblogic.xml.query.audit.engine;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditPropertyDescriptor;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.audit.AuditSeverity;

/**
*   An audit event that audits nothing and discards
*   everything added to it; only an exception raises
*   its severity.
*/

public class EmptyAuditEvent 
    implements AuditEvent
{
    /**
     * One shared instance, so an exception set through it raises the severity that every holder of
     * this instance sees.
     */
    public static EmptyAuditEvent EMPTY_EVENT = new EmptyAuditEvent();

    public boolean offer(AuditPropertyDescriptor ad, Object o)
    { return false; }

    public void add(AuditPropertyDescriptor ad, Object o) {}

    public void close() {}

    public synchronized void setException(Exception e) 
    { _as = AuditSeverity.HIGHEST; }

    public synchronized AuditSeverity auditSeverity()
    { return _as; }

    public boolean isAudited(AuditPropertyDescriptor apd)
    { return false; }

    public void add(AuditRecord ar) {  }

    public String toString() { return EMPTY_EVENT_STRING; }

    public static String EMPTY_EVENT_STRING = "<AuditEvent/>";

    private AuditSeverity _as = AuditSeverity.LOWEST;

}
