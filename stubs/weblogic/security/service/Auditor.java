// Stand-in for the application server's weblogic.security.service.Auditor: the audit sink, which
// writes each event to the java.util.logging logger "weblogic.security.Auditor".
package weblogic.security.service;

import java.util.logging.Logger;

import weblogic.security.spi.AuditEvent;

public class Auditor implements SecurityService {

    private static final Logger LOG = Logger.getLogger("weblogic.security.Auditor");

    Auditor() {
    }

    /** Writes an audit event to the sink. */
    public void writeEvent(AuditEvent event) {
        LOG.info(event.getEventType() + " " + event.getSeverity() + ": " + event);
    }
}
