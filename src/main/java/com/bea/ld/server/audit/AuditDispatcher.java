/*
 * Delivers DSP audit events to the default-realm Auditor, and optionally to the application
 * logger, either on the calling thread or through a bounded queue drained by one background
 * thread. setAsynchronous switches modes. Turning it on starts a thread running run(). Turning it
 * off enqueues a StopEvent marker, which ends that thread once the events ahead of it are
 * dispatched. Both paths end in doDispatch.
 */
package com.bea.ld.server.audit;

import com.bea.ld.server.AppLogger;

import edu.emory.mathcs.backport.java.util.concurrent.ArrayBlockingQueue;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.Auditor;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityService;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.audit.AuditSeverity;
import weblogic.xml.query.audit.engine.EmptyAuditEvent;

/** 
 * Asynchronous proxy for putting audit events to DSP Auditor.
 *
 */
public class AuditDispatcher implements Runnable {
    /** 
     * Capacity of the asynchronous dispatch queue. When the queue is
     * full, the calling thread blocks until there is room.
     */
    public static final int QUEUE_SIZE = 12;

    public AuditDispatcher(AppLogger al) {
        _logger = al;
    }

    public void dispatch(DSPAuditEventImpl dae) {
        synchronized (_async_lock) {
            // The choice of path is made under _async_lock, so a mode switch cannot interleave
            // with an enqueue.
            if (_async) {
                try {
                    // Blocks while 12 events are pending, and the lock stays held, so a concurrent
                    // mode switch waits for the enqueue to finish.
                    _queue.put(dae);
                }
                catch (InterruptedException ie) {  
                    // On interruption the event is written synchronously instead of being dropped.
                    doDispatch(dae);
                }
                return;
            }
        }
        // It must be _async == false
        doDispatch(dae);
    }

    public void setAsynchronous(boolean async) {
        synchronized (_async_lock) {
            if (async == _async) {
                return;
            }
            if (_async) {
                // Must run before _async is cleared, because stop() only enqueues the StopEvent
                // while _async is still true; this thread already holds the reentrant lock.
                stop();
            }
            else { 
                // A new consumer thread is started on each switch to asynchronous; the previous
                // one, if any, ends at its StopEvent.
                Thread proc = new Thread(this);
                proc.start();
            }
            _async = async;
        }
    }

	/**
	 * Sets wether audit events shall also be logged.
	 * @param log
	 */
    public void setLogged(boolean log) {
        synchronized (_log_lock) {
            _log = log;
        }
    }
    
    private boolean isLogged() {
        synchronized (_log_lock) {
            return _log;
        }
    }

    public void run() {
        while (true) {
        	Object next;
        	try {
        		next = _queue.take();
        	}
            catch (InterruptedException ie) {
            	// Interruption ends this consumer, and events still queued stay there until
            	// another thread takes or drains them.
            	_logger.error("Unrecoverable error in DSP audit event dispatching. Stop dispatch.");
            	break;
            }
            catch (Throwable t) {
            	// Any other failure of take is logged and the loop keeps consuming.
            	_logger.error("Unrecoverable error in DSP audit event dispatching. Continue.");
            	continue;
            }
            // The queue is FIFO, so every event put before the marker has already been dispatched.
            if (next instanceof StopEvent) {
                break;
            }
            else {
                doDispatch((DSPAuditEventImpl) next);
            }
        }
    }

	/**
	 * Dispatch event to Auditor. Called in asynchronous mode by the dispatcher thread and synchronously
	 * otherwise.
	 * @param dae
	 */
    private void doDispatch(DSPAuditEventImpl dae) {
        // Looked up per event with the kernel identity; a null Auditor skips only the write, and
        // logging still happens.
        Auditor auditor = (Auditor) SecurityServiceManager.getSecurityService(kernelId,
                "weblogicDEFAULT",
                SecurityService.ServiceType.AUDIT);
        if (auditor != null) {
            auditor.writeEvent(dae);
        }
        if (isLogged()) {
            // Events below ERROR go to info; ERROR and above, and lower events when info is
            // disabled, fall to warning if that is enabled.
            if (_logger.isInfoEnabled() &&
                !dae.auditSeverity().greaterOrEqual(AuditSeverity.ERROR)) {
                    _logger.info(dae.prettyPrint());
            } 
            else if (_logger.isWarningEnabled()) {
                _logger.warning(dae.prettyPrint());
            }
        }
    }

    public void stop() {
        try {
            synchronized (_async_lock) {
            	if (_async) {
	                _queue.put(new StopEvent());
            	}
            }
        }
        catch (InterruptedException ie) {
            // If interrupted while enqueuing the marker, the pending events are written on this
            // thread instead.
            drain();
        }        
    }
    
    private void drain() {
        Collection c = new ArrayList();
        _queue.drainTo(c);
        Iterator i = c.iterator();
        while (i.hasNext()) {
            Object item = i.next();
            if (item instanceof DSPAuditEventImpl) {
                doDispatch((DSPAuditEventImpl) item);
            }
        }
    }

    /**
     * A marker only; it is not a DSPAuditEventImpl, so run and drain can tell it apart.
     */
    private class StopEvent extends EmptyAuditEvent {
    }

    private final Object _async_lock = new Object();
    private boolean _async;

	private boolean _log;
    private final Object _log_lock = new Object();
    private final AppLogger _logger;

    private final ArrayBlockingQueue _queue = new ArrayBlockingQueue(QUEUE_SIZE);
    
    /**
     * Obtained once through a privileged action and reused for every Auditor lookup.
     */
    private static final AuthenticatedSubject kernelId = (AuthenticatedSubject) AccessController
    .doPrivileged(PrivilegedActions.getKernelIdentityAction());

}
