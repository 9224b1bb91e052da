// Stand-in for the application server's weblogic.security.spi.AuditAtzEvent: an audit event of
// an authorization decision.
package weblogic.security.spi;

import javax.security.auth.Subject;

import weblogic.security.service.ContextHandler;

public interface AuditAtzEvent extends AuditEvent {

    /** Returns the subject that asked for access. */
    Subject getSubject();

    /** Returns the resource asked for. */
    Resource getResource();

    /** Returns the context of the request, or null. */
    ContextHandler getContext();
}
