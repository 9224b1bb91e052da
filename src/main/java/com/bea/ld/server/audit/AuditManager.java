package com.bea.ld.server.audit;

import com.bea.ld.DataServiceAudit;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.server.AppLogger;
import com.bea.ld.server.Application;
import com.bea.ld.server.FunctionPolicyManager;

import java.util.Arrays;
import java.util.Map;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditPropertiesList;
import weblogic.xml.query.audit.AuditProperty;
import weblogic.xml.query.audit.AuditPropertyDescriptor;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.audit.AuditSeverity;
import weblogic.xml.query.audit.DataAuditProvider;
import weblogic.xml.query.audit.engine.EmptyAuditEvent;
import weblogic.xml.query.audit.engine.SimpleAuditEvent;
import weblogic.xml.query.util.FunctionId;

/**
 * This class offers services to:
 * <ul>
 * <li> Produce audit events for each phase of the functioning of a <code>Session</code>
 *      managed under this <code>Application</code>.
 * <li> Provide the 'auditing configuration'
 * <li> Provide sensitivity access to the filtering of records requested
 * <li> Actually provide for the the submission of <code>AuditEvent</code>s
 *      to the <code>AuditProvider</code>.
 * </ul>
 *
 */
public class AuditManager implements DataAuditProvider {

    /**
     * Construct an auditing context, obtaining configuration information through
     * the mbean reference.
     *
     */
    public AuditManager (Application app, LDAppConfigMBean bean) {
        _app = app;
        _bean = bean;
        // Both arrays are indexed by descriptor position and are sized to the number of
        // descriptors.
        _auditC = new boolean[_ndescriptors];
        _returnC = new boolean[_ndescriptors];
        // Auditing stays off until initialize reads the configuration. If that read fails, it
        // remains off.
        auditing = Boolean.FALSE;
        _dispatcher = new AuditDispatcher(_app.getLogger());
        // Must follow the creation of _dispatcher, because initialize sets its logging and
        // asynchronous mode.
        AuditEvent event = initialize();
        // Report the initial auditing state as a configuration event.
        AuditRecord ar = new AuditRecord();
        ar.offer(event, DSPAuditProperties.ADMIN_CONFIGURATION_PROPERTY, "AUDITENABLED");
        ar.offer(event, DSPAuditProperties.ADMIN_CONFIGURATION_VALUE, auditing);
        event.add(ar);
        event.close();
        // The configuration event is dispatched even when auditing is disabled. It bypasses the
        // kind checks in makeAuditEvent.
        dispatchAuditEvent(event);
    }

	public void stop() {
		_dispatcher.stop();
        _app.getLogger().notice("Audit stopped.");
	}

	/**
	 * Initialize the audit system with the audit configuration provided by the _bean.
	 * Called on construction.
	 * @return configuration event
	 */
    public synchronized AuditEvent initialize () {
    	
        try {
            AppLogger al = _app.getLogger();
            Map global = _bean.getGlobalAuditConfiguration();
            Map props = _bean.getAuditPropertiesConfiguration();
            
            // GLOBAL CONFIGURATION
            auditing = Boolean.valueOf((String) global.get(enabledKey));
            auditEval = Boolean.valueOf((String) global.get(auditEvaluationKey));
            auditConf = Boolean.valueOf((String) global.get(auditConfKey));
            auditUpdate = Boolean.valueOf((String) global.get(auditUpdatesKey));
            _dispatcher.setLogged(Boolean.valueOf((String) global.get(isLoggedKey)).booleanValue());
            // May start or stop the dispatcher thread.
            _dispatcher.setAsynchronous(Boolean.valueOf((String) global.get(asynchronousKey)).booleanValue());
            
            // SEVERITY
            String t = (String) global.get(severityLevelKey);
            AuditSeverity threshhold;
            try {
                // An unknown or missing severity name falls back to LOWEST, and an error is
                // logged.
                threshhold = AuditSeverity.getSeverity(t);
            }
            catch (Exception e) {
                threshhold = AuditSeverity.LOWEST;
                al.error("Error in setting audit severity threshhold configuration.  Set to LOWEST.");
            }
            // PER PROPERTY
            Arrays.fill(_auditC, false); // nuke it
            Arrays.fill(_returnC, false); // nuke it
            AuditPropertyDescriptor[] apa = AuditPropertiesList.getDescriptors();
            for (int i=0; i<apa.length; i++) {
                AuditPropertyDescriptor apd = apa[i];
                String key = apd.getName();
                int pos = apd.getIndex();
                Map conf = (Map) props.get(key);
                String audited;
                boolean mayreturn;
                // With no per-property entry, the property uses the DEFAULT audit rule and the
                // descriptor's default returnability.
                if (conf==null) {
                    al.info("No configuration for audit property "+key);
                    audited = DEFAULT;
                    // if we don't have something else to use, use default for mayreturn
                    mayreturn = apd.getDefaultReturnable(); 
                }
                else {
                    audited = (String) conf.get(propEnabledKey);
                    if (audited == null)
                        audited = DEFAULT;
                    Object v = conf.get(returnKey);
                    if (v == null)
                        mayreturn = apd.getDefaultReturnable();
                    else 
                        mayreturn = Boolean.valueOf((String) v).booleanValue();
                }
                // configure the audit
                if (audited.equals(auditALWAYS)) {
                    _auditC[pos]=true;
                }
                else if (audited.equals(auditNEVER)) {
                    _auditC[pos]=false;
                }
                else { // DEFAULT
                    _auditC[pos] = apd.getIntrinsicSeverity().greaterOrEqual(threshhold);
                }
                // configure the mayreturn
                _returnC[pos] = mayreturn;
            }
        }
        catch (Exception mbe) {
            // Configuration unavailable: disable auditing.
            auditing = Boolean.FALSE;
         }
        // The configuration event always carries the two admin/configuration properties, whatever
        // the per-property settings. Its event kind is 1.
        boolean[] c = new boolean[_ndescriptors];  // scratch
        getAuditConfiguration(c);
        c[DSPAuditProperties.ADMIN_CONFIGURATION_PROPERTY.getIndex()] = true;
        c[DSPAuditProperties.ADMIN_CONFIGURATION_VALUE.getIndex()] = true;
        return new DSPAuditEventImpl(_app, c, 1);
    }

    /**
     * Makes an audit event for this session.
     * An event created by this method needs to be emitted via a call
     * to <code>dispatchAuditEvent</code>.
     * <p>
     * @param requestedProperties the set of <code>AuditProperty</code>s desired
     * to be returned.
     * @param event_kind - the event kind desired.
     * @return an auditevent ready for <code>add</code>
     * @see #dispatchAuditEvent
     */
    public AuditEvent makeAuditEvent(String[] requestedProperties, int event_kind) {
        // Kinds 0, 3 and 4 depend on auditEval, kind 1 on auditConf, and kind 2 on auditUpdate.
        // Any other kind, or auditing off, yields EMPTY_EVENT, which dispatchAuditEvent ignores.
        if (active() &&
            ((((event_kind == 0) || 
                (event_kind == 3) ||
                (event_kind == 4))
                    && auditEval()) ||
            ((event_kind == 1) && auditConf()) ||
            ((event_kind == 2) && auditUpdate()))) {
            // This is the UNION of the requested and the configured.
            boolean[] c = new boolean[_ndescriptors];
            getAuditConfiguration(c);
            if (requestedProperties != null) {
                for (int i=0; i<requestedProperties.length; i++) {
                    AuditPropertyDescriptor apd = AuditPropertiesList
                                                    .getDescriptor(requestedProperties[i]);
                    // Unknown property names are ignored.
                    if (apd != null) {
                        c[apd.getIndex()] = true;
                    }
                }
            }
            return new DSPAuditEventImpl(_app, c, event_kind);
        }
        else {
            return EmptyAuditEvent.EMPTY_EVENT;
        }

    }

	/**
     * Dispatches a constructed audit event of any kind.
     * This includes configuration events.
     * @param ae the audit event to dispatch.
     */
    public void dispatchAuditEvent(AuditEvent ae) {
        // EMPTY_EVENT and events of other types are dropped without notice.
        if (!(ae instanceof DSPAuditEventImpl)) {
        	return;
        }
        // The event is closed here, before it may be handed to another thread.
        ae.close();
        _dispatcher.dispatch((DSPAuditEventImpl) ae);
    }
    
    /**
     * Given a provider supplied audit event, filter it much as described on the
     * DSPAuditEvent object supplied.  Used for mayBeReturned and 
     * filtering records to a specific set of properties specific to the
     * <code>Query</code> filed.
     * @param ae the <code>AuditEvent</code> to filter.
     * @param requestedProperties the desired properties.
     * @param return_all_returnable true to return all returnable properties base on configuration.
     * @return the filtered audit event.
     * @see DSPAuditEvent
     */
    public DataServiceAudit filterEvent(AuditEvent ae, String[] requestedProperties, boolean return_all_returnable) {
        // if given some other
        if (!(ae instanceof DSPAuditEventImpl)) {
        	return new DataServiceAuditImpl();
        }
        // Given null |requestedProperties|==0 && return_all_returnable==false
        if ((requestedProperties==null || requestedProperties.length==0) && !return_all_returnable) {
            return new DataServiceAuditImpl();
        }

        // now computer the inlined event
        boolean[] filter = getReturnConfiguration();
        AuditRecord[] records = ((SimpleAuditEvent) ae).getRecords();
        DataServiceAuditImpl qa = new DataServiceAuditImpl();
        if (return_all_returnable) {
            // Compute mayBeReturned only
            for (int i=0; i<records.length; i++) {
                AuditProperty[] props = records[i].getProperties();
                DSPAuditRecordImpl qari = new DSPAuditRecordImpl();
                for (int j=0; j<props.length; j++) {
                    int index = props[j].getDescriptor().getIndex();
                    // Unindexed properties have no position in the filter, so they are never
                    // returned.
                    if (index == AuditPropertyDescriptor.UNINDEXED) {
                        continue;
                    }
                    if (filter[index]) {
                        qari.add(props[j]);
                    }
                }
                // Records left with no returnable property are omitted.
                if (!qari.isEmpty()) {
                    qa.add(qari);
                }
            }
        }
        else {
            // Compute mayBeInlined and ask for set requestedProperties
            boolean[] requested = new boolean[_ndescriptors];
            Arrays.fill(requested, false);
            for (int k=0; k<requestedProperties.length; k++) {
                AuditPropertyDescriptor apd = AuditPropertiesList
                .getDescriptor(requestedProperties[k]);
                if (apd != null) {
                    requested[apd.getIndex()] = true;
                }
            }
            for (int i=0; i<records.length; i++) {
                AuditProperty[] props = records[i].getProperties();
                DSPAuditRecordImpl qari = null; 
                for (int j=0; j<props.length; j++) {
                    int index = props[j].getDescriptor().getIndex();
                    if (index == AuditPropertyDescriptor.UNINDEXED) {
                        continue;
                    }
                    // A property is kept only when it is both returnable and requested. Records
                    // with no such property add nothing.
                    if (filter[index] && requested[index]) {
                        if (qari == null) {
                            qari = new DSPAuditRecordImpl();
                        }
                        qari.add(props[j]);
                    }
                }
                if ((qari != null) && !qari.isEmpty()) {
                    qa.add(qari);
                }
            }
        }
        return qa;  // may be empty.
    }

	/**
	 * @return if the given function should be audited.
	 */
    public boolean isAudited(FunctionId fi) {
        FunctionPolicyManager fpm = _app.getFunctionPolicyManager();
        return fpm.isAudited(fi);
    }

    public boolean mayBeInlined(FunctionId fi) {
        FunctionPolicyManager fpm = _app.getFunctionPolicyManager();
        return fpm.mayBeAuditedInlined(fi);
    }

    /**
     * These accessors are synchronized so they see the values written by the synchronized
     * initialize.
     */
    public synchronized boolean active() {
        return auditing.booleanValue();
    }
    
    public synchronized boolean auditEval() {
    	return auditEval.booleanValue();
    }
    
    public synchronized boolean auditConf() {
    	return auditConf.booleanValue();
    }
    
    public synchronized boolean auditUpdate() {
    	return auditUpdate.booleanValue();
    }

	/**
	 * Fill <code>toFill</code> with the positions of the properties configured to be audited.
	 */
    private synchronized void getAuditConfiguration(boolean[] toFill) {
        // toFill must hold at least _ndescriptors entries.
        System.arraycopy(_auditC, 0, toFill, 0, _ndescriptors);
    }
    
    /** @return positions indicating the mayBeReturned for this Application. */
    private synchronized boolean[] getReturnConfiguration() {
        boolean[] b = new boolean[_ndescriptors];
        System.arraycopy(_returnC, 0, b, 0, _ndescriptors);
        return b;
    }

    public static final AuditProperties _AuditProperties = new AuditProperties();
    public static final DSPAuditProperties _DSPAuditProperties = new DSPAuditProperties();

    /**
     * Fixed at class initialization. Every position array here has this length, and descriptor
     * indices are used directly as positions.
     */
    private static int _ndescriptors = AuditPropertiesList.getDescriptors().length;

    private final Application _app;
    private final LDAppConfigMBean _bean;

    private Boolean auditing;
    private Boolean auditEval;
    private Boolean auditUpdate;
    private Boolean auditConf;

    private final AuditDispatcher _dispatcher;

    private final boolean[] _auditC;
    private final boolean[] _returnC;
    private static final String severityLevelKey 	= "severityLevel";
    private static final String asynchronousKey 	= "asynchronous";
    private static final String enabledKey 			= "isEnabled";
    private static final String auditConfKey 		= "auditConfiguration";
    private static final String auditUpdatesKey 	= "auditUpdates";
    private static final String auditEvaluationKey 	= "auditEvaluation";
    private static final String isLoggedKey 		= "isLogged";
    private static final String propEnabledKey 		= "isAudited";
    private static final String returnKey 			= "mayBeReturned";
    private static final String DEFAULT 			= "DEFAULT";
    private static final String auditALWAYS 		= "ALWAYS";
    private static final String auditNEVER 			= "NEVER";
        
    public static final String auditEnabledProperty	= "AUDITENABLED";
    
}
