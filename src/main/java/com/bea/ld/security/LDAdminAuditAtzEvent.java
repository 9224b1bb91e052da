/*
 * An immutable authorization audit event that carries a subject, a resource and a severity. It
 * never reports a failure exception or a context.
 */
package com.bea.ld.security;

import javax.security.auth.Subject;

import weblogic.security.service.ContextHandler;
import weblogic.security.spi.AuditAtzEvent;
import weblogic.security.spi.AuditSeverity;
import weblogic.security.spi.Resource;

public class LDAdminAuditAtzEvent implements AuditAtzEvent {
  private final Subject _s;
  private final Resource _r;
  
  private final AuditSeverity _as;

  /**
   * Package-private, so only classes in this package can create these events.
   */
  LDAdminAuditAtzEvent(Subject s,Resource r,AuditSeverity as) {
    _s=s;
    _r=r;
    _as=as;
  }
  
  /**
   * The trailing space is part of the event type string returned to callers.
   */
  private static final String _eventType="LD Admin Authorization Audit Event ";
  
  public Subject getSubject() {
    return _s;
  }

  public Resource getResource() { 
    return _r;
  }

  public Exception getFailureException() {
    return null;
  }
  
  public AuditSeverity getSeverity() {
    return _as;
  }

  public String getEventType() {
    return _eventType;
  }

  public ContextHandler getContext() {
    return null;
  }
    
  /**
   * Prints the subject, then a tab and the resource. toString() fails with a NullPointerException
   * if either is null.
   */
  public String toString() {
    StringBuffer buf=new StringBuffer();
    buf.append(_s.toString());
    buf.append("\tResource: "+_r.toString());
    return buf.toString();
  }
  
}
