package com.bea.ld.server.audit;

import com.bea.dsp.audit.DSPAuditEvent;
import com.bea.ld.QueryException;
import com.bea.ld.server.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.Xid;

import weblogic.security.spi.AuditSeverity;
import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.TransactionHelper;
import weblogic.xml.query.audit.AuditProperty;
import weblogic.xml.query.audit.AuditPropertyDescriptor;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.audit.engine.SimpleAuditEvent;

/** The concrette DSPAuditEvent. */

public class DSPAuditEventImpl extends SimpleAuditEvent 
    implements DSPAuditEvent {
    
    /**
     * Construct an event relative to an Application.
     * @param application the application for this event.
     * @param configuration the properties to audit.
     * @param event_kind the audit event kind (query, update, configuration).
     */

    DSPAuditEventImpl (Application application, boolean[] configuration, int event_kind) {
        _application = application;
        // Indexed by descriptor position and stored without copying. AuditManager passes a fresh
        // array for each event.
        _configuration = configuration;
        _kind = event_kind;
        // Try to set the common group
        setCommon();
    }

    /* ----------------------------------------------------------------------- */
    // DISPATCH INTERFACE
    /* ----------------------------------------------------------------------- */
    
    /** @return the version of the audit policy. */

    public String getVersion() {
        return "2.2";
    }
    
    /** @return List of <DSPAuditRecord>s */
    
    public List getAllRecords() {
		ArrayList al = new ArrayList();
		// Iteration holds the _records lock. Each record is wrapped in a new DSPAuditRecordImpl.
		synchronized(_records) {
			Iterator i = _records.iterator();
			while (i.hasNext()) {
				AuditRecord ar = (AuditRecord) i.next();
				al.add(new DSPAuditRecordImpl(ar));
			}
		}
		return al;
    }
    
    /** 
     * @param group - the group name to search for records
     * @return all records whose group name matches %group (may be empty List) 
     */
    
    public List getRecords (String group) {
		ArrayList al = new ArrayList();
		synchronized (_records) {
			Iterator i = _records.iterator();
			while (i.hasNext()) {
				AuditRecord ar = (AuditRecord) i.next();
				// Exact match on the group name, e.g. "common/application".
				if (ar.getGroup().getName().equals(group)) {
					al.add(new DSPAuditRecordImpl(ar));
				}
			}
		}
		return al;
    }
    
    /** 
     * Find all properties whose property descriptor matches the given string.
     * @param id the property descriptor string ("query/timeOut", etc.)
     * @return an array of all properties matching the id (can be length 0)
     */
    
    public Object[] getProperty (String id) {
		ArrayList al = new ArrayList();
		synchronized (_records) {
			Iterator i = _records.iterator();
			while (i.hasNext()) {
				AuditRecord ar = (AuditRecord) i.next();
				// Records without the property contribute nothing, so the array may have length 0.
				Object v = ar.getPropertyValue(id);
				if (v != null) {
					al.add(v);
				}
			}
		}
		return al.toArray();
    }
    
    /**
     * @return the name of the application in which this event was raised.
     */
    
    public String getApplication () {
        return _application.getName();
    }
    
    /** 
     * Returns the "user" invoking the logical data service call that caused this event.
     * @return the name of the user attached to the context/session that invoked this call.
     */
    
    public String getUser() {
        // Read from the access manager at call time, not when the event was created.
        return _application.getAccessManager().getUser();
    }
    
    /** 
     * @return the internal date for this event -- equivalent to getTimeStamp()
     */
    
    public Date getTime () {
        return _date;
    }
    
    /** 
     * @return the time this audit event object was created.
     */
    
    public Date getTimeStamp() {
        return _date;
    }
    
    /**
     * @return the event kind of the record (0 evaluation, 1 configuration, 2 update,
     *         3 sqlquery, 4 metadata).
     */
    
    public int getEventKind() {
        return _kind;
    }
    
    /**
     * Return the runtime failure exception.
     * <br>If no exception was set on this event then returns null;
     * @return the failure exception.
     */
    
    public Exception getFailureException() {
        return _exception;
    }
    
    /** 
     * Returns the current severity associated with this audit event. 
     * @return the severity as a weblogic.security.spi.AuditSeverity.
     */
    
    public AuditSeverity getSeverity() {
        // DEBUG is reported as INFORMATION, and so is any severity not matched below.
        if (_severity == weblogic.xml.query.audit.AuditSeverity.DEBUG) {
            return AuditSeverity.INFORMATION; // conversion
        }
        if (_severity == weblogic.xml.query.audit.AuditSeverity.INFORMATION) {
            return AuditSeverity.INFORMATION;
        }
        if (_severity == weblogic.xml.query.audit.AuditSeverity.WARNING) {
            return AuditSeverity.WARNING;
        }
        if (_severity == weblogic.xml.query.audit.AuditSeverity.FAILURE) {
            return AuditSeverity.FAILURE;
        }
        if (_severity == weblogic.xml.query.audit.AuditSeverity.SUCCESS) {
            return AuditSeverity.SUCCESS;
        }
        if (_severity == weblogic.xml.query.audit.AuditSeverity.ERROR) {
            return AuditSeverity.ERROR;
        }
        // should be NEVER
        return AuditSeverity.INFORMATION;
    }
    
    /**
     * @return The severity as a weblogic.xml.query.audit.AuditSeverity instance.
     */
    
    public weblogic.xml.query.audit.AuditSeverity auditSeverity() {
        return _severity;
    }
    
    /**
     * @return the name of this event type (always "DSPAudit").
     */
    
    public String getEventType() {
        return ("DSPAudit");
    }
    
    /* ----------------------------------------------------------------------- */
    // DSPAuditEvent Interface (well... close to it...)
    /* ----------------------------------------------------------------------- */
    
    /**
     * Set the failure (runtime) exception.  Does not construct a copy.
     * @param e the failure exception; a QueryException is unwrapped.
     */
    
    public void setException (Exception e) {
        // A QueryException is unwrapped only when its wrapped value is an Exception. Otherwise the
        // wrapper itself is kept.
        if (e instanceof QueryException) {
            QueryException qqe = (QueryException) e;
            if (qqe.unwrap() instanceof Exception) {
                _exception = (Exception) qqe.unwrap();
            }
            else {
                _exception = e;
            }
        }
        else {
            _exception = e;
        }
        // Try to add the common property
        if (isAudited(DSPAuditProperties.COMMON_APPLICATION_EXCEPTION)) {
            // The message comes from e itself, not the unwrapped exception. The cause's message is
            // used even if it is null. The class name is used only when there is no cause.
            String message = e.getMessage();
            if ((message == null) || (message.length() == 0)) {
                if (e.getCause() != null) {
                    message = e.getCause().getMessage();
                }
                else { // e.getClass().getName() is never null, we hope.
                    message = e.getClass().getName(); 
                }
            }
            add (DSPAuditProperties.COMMON_APPLICATION_EXCEPTION,message);
        }
    }
    
    /** 
     * Set the internal common group.
     */

    private void setCommon() {
        // All audited common properties go into one record of the
		// common/application group.
		AuditRecord ar = new AuditRecord();
		// audit: the authenticated user
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_USER)) {
			ar.add(DSPAuditProperties.COMMON_APPLICATION_USER, _application.getAccessManager().getUser());
		}
		// audit: the application name
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_NAME)) {
		    ar.add(DSPAuditProperties.COMMON_APPLICATION_NAME,
		            _application.getName());
		}
		// audit: getEventKind
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND)) {
		    // Only kinds 0 to 4 get an event-kind value. Any other kind adds none.
		    if (_kind == 0) {
		        ar.add(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND, "evaluation");
		    }
		    if (_kind == 2) {
		        ar.add(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND, "update");
		    }
		    if (_kind == 1) {
		        ar.add(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND, "configuration");
		    }
		    if (_kind == 3) {
		        ar.add(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND, "sqlquery");
		    }
		    if (_kind == 4) {
		        ar.add(DSPAuditProperties.COMMON_APPLICATION_EVENTKIND, "metadata");
		    }
		}
		// audit: the prinipals
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_PRINCIPALS)) {
		    String[] principals = _application.getAccessManager().getPrincipals();
		    // copy, since the returned array may be reused
		    String[] copy = new String[principals.length];
		    System.arraycopy(principals, 0, copy, 0, principals.length);
		    ar.add(DSPAuditProperties.COMMON_APPLICATION_PRINCIPALS, copy);
		}
		// audit: transaction ID
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_TRANSACTIONID)) {
            // Any missing helper, manager, transaction or XID, or a SystemException, leaves the
            // transaction ID out. Only WebLogic transactions are considered.
            TransactionHelper helper = TransactionHelper.getTransactionHelper();
            if (helper != null) {
                ClientTransactionManager TM = helper.getTransactionManager();
                if (TM != null) {
                    try {
                        Transaction TX = TM.getTransaction();
                        if (TX != null) {
                            if (TX instanceof weblogic.transaction.Transaction) {
                                weblogic.transaction.Transaction WLS_TX = (weblogic.transaction.Transaction) TX;
                                Xid XID = WLS_TX.getXID();
                                if (XID != null) {
                                    byte [] g = XID.getGlobalTransactionId();
                                    ar.add(DSPAuditProperties.COMMON_APPLICATION_TRANSACTIONID,
                                            byteArrayToHexString(g));
                                }
                            }
                        }
                    }
                    catch (SystemException e) {
                        // ignore
                    }
                }
            }
        }
		// audit: server name
		if (isAudited(DSPAuditProperties.COMMON_APPLICATION_SERVER)) {
		    ar.add(DSPAuditProperties.COMMON_APPLICATION_SERVER, _application.getServerName());
		}
		// SET IT!
		add(ar);
    }
    
    /** @return whether the given property is configured to be audited. */
    
    public boolean isAudited(AuditPropertyDescriptor apd) {
        // Unindexed descriptors are never audited. Other indices must be below the length of
        // _configuration.
        if (apd.getIndex() == AuditPropertyDescriptor.UNINDEXED) {
            return false;
        }
        return _configuration[apd.getIndex()];
    }

	/**
	 * Converts a byte[] to a String.  Readable hex beats aztec or unicode any day.
	 * @param in byte[] to convert
	 * @return the String representation of the byte[]
	 */	
	public String byteArrayToHexString(byte[] in) {
		// Null or empty input gives "" with no prefix. Otherwise the result is "0x" plus two
		// upper-case digits per byte, e.g. {0x1F, (byte)0xA0} gives "0x1FA0".
		if ((in == null) || (in.length == 0)) return "";
		String hex[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
		        			"A", "B", "C", "D", "E", "F"};
	    // Capacity is two characters per byte plus the two-character prefix.
	    StringBuffer out = new StringBuffer((in.length*2)+2);
	    out.append("0x");
	    byte ch = 0x00;    
	    for(int i=0; i<in.length; i++) { 
	        ch = (byte) (in[i] & 0xF0); // Strip off HIGH nibble    
	        ch = (byte) (ch >>> 4);   // shift the bits down    
	        // The shift works on the sign-extended int. For 0xA0 the cast back gives 0xFA, and
	        // this mask reduces it to 0x0A, the valid index 10.
	        ch = (byte) (ch & 0x0F);    // must do this is high order bit is on!    
	        out.append(hex[ch]); // convert the nibble to a String Character    
	        ch = (byte) (in[i] & 0x0F); // Strip off low nibble     
	        out.append(hex[ch]); // convert the nibble to a String Character
	    }
	    return out.toString();
	}
	
	/** Renders the event and its records as readable text. */
	
	public String prettyPrint() {
		StringBuffer sb = new StringBuffer("DSPAuditEvent  timestamp: ");
		sb.append(_date.toString()).append("  severity: ");
		sb.append(_severity.toString()).append("  {\n\n");
		Iterator r = _records.iterator();
		while (r.hasNext()) {
			AuditRecord ar = (AuditRecord) r.next();
			sb.append("  ").append(ar.getGroup().getName()).append(" { \n");
			AuditProperty[] ap = ar.getProperties();
			for (int i=0; i<ap.length; i++) {
				sb.append("    ").append(ap[i].getDescriptor().getPropertyName()).append(": ");
				sb.append(AuditProperty.getStringValue(ap[i].getValue())).append('\n');
			}
			sb.append("  }\n\n");
		}
		sb.append("}");
		return sb.toString();
	}
	
	
	/*********************************************************************
	 * PRIVATE MEMBERS
	 *********************************************************************/
	
	// configuration
	
	private final boolean[] _configuration;
	
	// application invoking
	
	private final Application _application;
	
	// kind of event
	
	private final int _kind;
	
}
