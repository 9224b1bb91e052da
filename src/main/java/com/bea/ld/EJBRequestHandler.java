/*
 * Serves XQuery requests for one Application, either as ad hoc query text or as a named data
 * service function, and returns each as a materialized QueryResult or as an XMLInputStream. Each
 * of the four request methods builds an AuditEvent from the requested audit properties and records
 * the query or function with its variables or parameters; the materialized variants also record
 * the result. Function calls go through invokeFunction, which checks function access, generates
 * query text and renames positional parameters. Both kinds then reach invokeQuery, which resolves
 * components, compiles, checks resource access, binds variables and executes between
 * app.sockdolager() and app.absquatulate(). Materialized calls close and dispatch the event before
 * returning, while successful streaming calls leave that to AuditCloseCallback when the stream's
 * iterator closes.
 */
package com.bea.ld;

import com.bea.dsp.RequestConfig;
import com.bea.ld.context.util.ContextCustomizer;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.filter.FilterXQuery;
import com.bea.ld.security.AccessControlManager;
import com.bea.ld.server.Application;
import com.bea.ld.server.FunctionCallQueryBuilder;
import com.bea.ld.server.QueryEngine;
import com.bea.ld.server.QueryInvocation;
import com.bea.ld.server.QueryResultImpl;
import com.bea.ld.server.XQuery;
import com.bea.ld.server.audit.DSPAuditProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.MBeanException;
import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.parsers.TokenIteratorAdaptor;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Processing of individual requests.
 */
public class EJBRequestHandler
{
    public static final String ALLOW_LIB_FUNCTIONS = "allow_lib_functions";
    public static final String ALLOW_PROCEDURES = "allow_procedures";

    /**
     * Localized messages, looked up by key for the QueryException texts thrown below; the bundle
     * is loaded once, for the default locale, when the class initializes.
     */
    private static final ResourceBundle captions
            = ResourceBundle.getBundle("com.bea.ld.resources.resource", Locale.getDefault());

    /**
     * The only field: every request reuses this Application for its audit manager, access manager,
     * logger, components and execution slots, while all per-request state lives in locals.
     */
    private final Application app;

    public Application getApplication()
    {
        return app;
    }

    public EJBRequestHandler(Application app)
    {
        this.app = app;
        // Logged without an isDebugEnabled check, unlike destroy; the identity hash code ties this
        // line to the destroy message for the same instance.
        app.getLogger().debug("Created " + this.getClass().getName() + " for application " +
            app.getName() + " [" + System.identityHashCode(this) + "]");
    }

    /**
     * Compile and execute an XQuery.
     */
    public QueryResult executeQuery(
        String queryText, ExternalVariables externalVariables, QueryAttributes queryAttributes)
        throws QueryException
    {
        /* Process queryAttributes and make an audit event */
        String[] requested_audit_props;
        boolean event_requested;
        String output_filename;
        // Null attributes mean no requested audit properties, no returned audit event and no
        // output file, so the result string is still audited when its property is enabled.
        if (queryAttributes != null) {
            requested_audit_props = queryAttributes.getStringArrayAttribute("return_audit_properties");
            event_requested = queryAttributes.featureEnabled("return_data_service_audit");
            output_filename = queryAttributes.getAttribute("output_filename");
        } else {
            requested_audit_props = new String[0];
            event_requested = false;
            output_filename = null;
        }

        // The event is made before the try so the catch and finally can always close, filter and
        // dispatch it; ar collects this method's properties and joins the event only at the end.
        AuditEvent audit = app.getAuditManager().makeAuditEvent(requested_audit_props, 0);
        AuditRecord ar = new AuditRecord();
        QueryResult result = null;

        try {
            /* Offer auditable properties */
            ar.offer(audit, DSPAuditProperties.QUERY_ADHOC_QUERY, queryText);

            /* Audit external variables if provided */
            Map extVars = (externalVariables != null? externalVariables.bindingsMap() : Collections.EMPTY_MAP);
            // Names and values go into two parallel arrays filled in one pass over the key set, so
            // sn[k] and sv[k] describe the same variable; with 2 variables both arrays have length
            // 2. Each value must be an ExternalVariables.XmlData or the cast throws
            // ClassCastException.
            if (! extVars.isEmpty()) {
                boolean auditNames = audit.isAudited(DSPAuditProperties.QUERY_ADHOC_VARIABLENAMES);
                boolean auditValues = audit.isAudited(DSPAuditProperties.QUERY_ADHOC_VARIABLES);
                if (auditNames || auditValues) {
                    int size = extVars.size();
                    String sv[] = new String[size];
                    String sn[] = new String[size];
                    Iterator i = extVars.keySet().iterator();
                    int pos = 0;
                    while (i.hasNext()) {
                        Object key = i.next();
                        if (auditNames) sn[pos] = key.toString();
                        if (auditValues) sv[pos] = ((ExternalVariables.XmlData)extVars.get(key)).toValue().toString();
                        pos++;
                    }
                    // An array is added only for its audited property; an unaudited array stays
                    // full of nulls and is dropped.
                    if (auditValues) ar.add(DSPAuditProperties.QUERY_ADHOC_VARIABLES, sv);
                    if (auditNames) ar.add(DSPAuditProperties.QUERY_ADHOC_VARIABLENAMES, sn);
                }
            }

            /* Execute query */
            QueryInvocation qinv = invokeQuery(queryText, null, -1, extVars, queryAttributes, null, audit, 0);
            // invokeQuery has already compiled, checked and executed the query (funcname null,
            // arity -1 so it counts the variables); getResult then materializes it with the same
            // attributes. The result string is audited only when no output_filename attribute was
            // given.
            result = qinv.getResult(queryAttributes);

            /* Audit the result */
            if (output_filename == null && audit.isAudited(DSPAuditProperties.QUERY_ADHOC_RESULT))
                ar.add(DSPAuditProperties.QUERY_ADHOC_RESULT, result.getString());
        }
        catch(QueryException e) {
            /* Offer auditable properties if an exception was thrown */
            audit.setException(e);
            // On failure the record is added and the event closed here, so the filtered event
            // attached to the exception already holds the query and variable properties; ar is
            // then replaced by an empty record because finally adds ar and closes the event again
            // before dispatching.
            audit.add(ar);
            audit.close();
            ar = new AuditRecord();
            // The filtered event, computed from the requested properties and event_requested,
            // travels with the exception back to the caller.
            e.setDataServiceAudit(app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            throw e;
        }
        finally {
            /* Add audit record and dispatch audit event */
            audit.add(ar);
            audit.close();
            // instanceof is false for null, so after a failure no result receives extra data, yet
            // the event is still dispatched on every path.
            if (result instanceof QueryResultImpl)
                ((QueryResultImpl)result).setExtraData("return_data_service_audit",
                    app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            app.getAuditManager().dispatchAuditEvent(audit);
        }

        return result;
    }

    /**
     * Compile and execute an XQuery, returning the result as a stream.
     */
    public XMLInputStream streamQuery(
        String queryText, ExternalVariables externalVariables, QueryAttributes queryAttributes, RequestConfig config)
        throws QueryException, XMLStreamException
    {
        /* Process queryAttributes and make an audit event */
        String[] requested_audit_props;
        boolean event_requested;
        // Same attribute handling as executeQuery, except that output_filename is not read because
        // streamed results are not audited here.
        if (queryAttributes != null) {
            requested_audit_props = queryAttributes.getStringArrayAttribute("return_audit_properties");
            event_requested = queryAttributes.featureEnabled("return_data_service_audit");
        } else {
            requested_audit_props = new String[0];
            event_requested = false;
        }
        AuditEvent audit = app.getAuditManager().makeAuditEvent(requested_audit_props, 0);

        try {
            // Unlike executeQuery, the record is local to the try, because it joins the event
            // before invocation rather than in a finally.
            AuditRecord ar = new AuditRecord();

            /* Offer auditable properties */
            ar.offer(audit, DSPAuditProperties.QUERY_ADHOC_QUERY, queryText);

            /* Audit external variables if provided */
            Map extVars = (externalVariables != null? externalVariables.bindingsMap() : Collections.EMPTY_MAP);
            // Same parallel name and value auditing as in executeQuery.
            if (!extVars.isEmpty())
            {
                boolean auditNames = audit.isAudited(DSPAuditProperties.QUERY_ADHOC_VARIABLENAMES);
                boolean auditValues = audit.isAudited(DSPAuditProperties.QUERY_ADHOC_VARIABLES);

                if (auditNames || auditValues)
                {
                    int size = extVars.size();
                    String sv[] = new String[size];
                    String sn[] = new String[size];
                    Iterator i = extVars.keySet().iterator();
                    int pos = 0;
                    while (i.hasNext()) {
                        Object key = i.next();
                        if (auditNames) sn[pos] = key.toString();
                        if (auditValues) sv[pos] = ((ExternalVariables.XmlData)extVars.get(key)).toValue().toString();
                        pos ++;
                    }
                    if (auditValues) ar.add(DSPAuditProperties.QUERY_ADHOC_VARIABLES, sv);
                    if (auditNames) ar.add(DSPAuditProperties.QUERY_ADHOC_VARIABLENAMES, sn);
                }
            }

            // The record must join the event before the stream is returned, since a successful
            // call leaves this method with the event still open while the caller reads.
            audit.add(ar);
            QueryInvocation qinv = invokeQuery(queryText, null, -1, extVars, queryAttributes, null, audit, 0);

            // The callback captures the event, the filter inputs, the invocation and config; when
            // the stream's iterator closes it unregisters qinv, closes and dispatches the event,
            // and stores the filtered audit on config if one was given.
            AuditCloseCallback callback = new AuditCloseCallback(audit, requested_audit_props, event_requested, qinv, config);
            return qinv.getResultAsStream(callback);
        }
        catch (XQueryException xe) {
            /* Offer auditable properties if an exception was thrown */
            QueryException qe = new QueryException(xe);
            // Only XQueryException is converted here; the event is closed and its filtered form is
            // attached to the new QueryException.
            audit.setException(qe);
            audit.close();
            qe.setDataServiceAudit(app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            throw qe;
        }
    }

    /**
     * Execute an XQuery function
     */
    public QueryResult executeFunction(
        QName funcname, FunctionParameters functionParams, QueryAttributes attrs, FilterXQuery filter)
        throws QueryException
    {
        /* Process queryAttributes and make an audit event */
        String[] requested_audit_props;
        boolean event_requested;
        String output_filename;
        if (attrs != null) {
            requested_audit_props = attrs.getStringArrayAttribute("return_audit_properties");
            event_requested = attrs.featureEnabled("return_data_service_audit");
            output_filename = attrs.getAttribute("output_filename");
        } else {
            requested_audit_props = new String[0];
            event_requested = false;
            output_filename = null;
        }
        AuditEvent audit = app.getAuditManager().makeAuditEvent(requested_audit_props, 0);
        // Function requests audit the function's local name, the data service id derived from its
        // QName, the parameter values, the generated query text and the result items, each only
        // when its property is audited.
        AuditRecord ar = new AuditRecord();
        QueryResult result = null;

        try {
            /* Offer auditable properties */
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_FUNCTION))
                ar.add(DSPAuditProperties.QUERY_SERVICE_FUNCTION, funcname.getLocalPart());
            // The data service id comes from LocatorConverter, which turns the function QName into
            // its function collection id.
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_DATASERVICE))
                ar.add(DSPAuditProperties.QUERY_SERVICE_DATASERVICE,
                    LocatorConverter.convertFunctionQNameToFunctionCollectionId(funcname));
            // Parameter values are audited in the map's values() order, without names; each must
            // be an ExternalVariables.XmlData.
            Map params = (functionParams != null? functionParams.getBindings() : Collections.EMPTY_MAP);
            /* Audit array of parameters */
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_PARAMETERS) && !params.isEmpty()) {
                Object c[] = params.values().toArray();
                String sa[] = new String[c.length];
                for (int i = 0; i < c.length; i++) {
                    sa[i] = ((ExternalVariables.XmlData)c[i]).toValue().toString();
                }
                ar.add(DSPAuditProperties.QUERY_SERVICE_PARAMETERS, sa);
            }

            /* Execute function */
            QueryInvocation qinv = invokeFunction(funcname, functionParams, attrs, filter, audit);
            /* Audit query */
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_QUERY))
                ar.add(DSPAuditProperties.QUERY_SERVICE_QUERY, qinv.getQueryText());
            // The query text can be audited only after invokeFunction, which generates it from the
            // function name and arity; the result is then materialized with the same attributes.
            result = qinv.getResult(attrs);

            /* Audit the result */
            if (output_filename == null && audit.isAudited(DSPAuditProperties.QUERY_SERVICE_RESULT)) {
                // Result items are audited as an array, and skipped when getItems returns null or
                // an output_filename is set.
                String res[] = result.getItems();
                if (res != null) ar.add(DSPAuditProperties.QUERY_SERVICE_RESULT, res);
            }
        }
        catch (QueryException e) {
            /* Offer auditable properties if an exception was thrown */
            audit.setException(e);
            // Same failure handling as executeQuery: the record is flushed into the closed event,
            // ar is emptied for the finally, and the filtered audit rides on the exception.
            audit.add(ar);
            audit.close();
            ar = new AuditRecord();
            e.setDataServiceAudit(app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            throw e;
        }
        finally {
            /* Add audit record and dispatch audit event */
            audit.add(ar);
            audit.close();
            // Extra data is attached only to a materialized QueryResultImpl; the event is
            // dispatched whether or not the call succeeded.
            if (result != null && result instanceof QueryResultImpl)
                ((QueryResultImpl)result).setExtraData("return_data_service_audit",
                    app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            app.getAuditManager().dispatchAuditEvent(audit);

        }

        return result;
    }

    /**
     * Execute an XQuery function, returning the result as a stream.
     */
    public XMLInputStream streamFunction(
        QName funcname, FunctionParameters functionParams, QueryAttributes attrs,
        FilterXQuery filter, RequestConfig config)
        throws QueryException, XMLStreamException
    {
        /* Process queryAttributes and make an audit event */
        String[] requested_audit_props;
        boolean event_requested;

        if (attrs != null) {
            requested_audit_props = attrs.getStringArrayAttribute("return_audit_properties");
            event_requested = attrs.featureEnabled("return_data_service_audit");
        } else {
            requested_audit_props = new String[0];
            event_requested = false;
        }
        AuditEvent audit = app.getAuditManager().makeAuditEvent (requested_audit_props, 0);
        AuditRecord ar = new AuditRecord();

        try {
            /* Offer auditable properties */
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_FUNCTION))
                ar.add(DSPAuditProperties.QUERY_SERVICE_FUNCTION, funcname.getLocalPart());
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_DATASERVICE))
                ar.add(DSPAuditProperties.QUERY_SERVICE_DATASERVICE,
                    LocatorConverter.convertFunctionQNameToFunctionCollectionId(funcname));
            Map params = (functionParams != null? functionParams.getBindings() : Collections.EMPTY_MAP);
            /* Audit array of parameters */
            if (audit.isAudited(DSPAuditProperties.QUERY_SERVICE_PARAMETERS) && !params.isEmpty()) {
                Object c[] = params.values().toArray();
                String sa[] = new String[c.length];
                for (int i = 0; i < c.length; i++) {
                    sa[i] = ((ExternalVariables.XmlData)c[i]).toValue().toString();
                }
                ar.add(DSPAuditProperties.QUERY_SERVICE_PARAMETERS, sa);
            }
            // As in streamQuery, the record joins the event before invocation because the event is
            // closed later by AuditCloseCallback, not here.
            audit.add(ar);

            QueryInvocation qinv = invokeFunction(funcname, functionParams, attrs, filter, audit);

            AuditCloseCallback callback = new AuditCloseCallback(audit, requested_audit_props, event_requested, qinv, config);
            return qinv.getResultAsStream(callback);
        }
        catch (XMLStreamException xe) {
            // A stream failure marks the event and rethrows the original exception unchanged.
            audit.setException(xe);
            throw xe;
        }
        catch (XQueryException xe) {
            // An XQueryException closes the event and is wrapped in a QueryException that carries
            // the filtered audit.
            audit.setException(xe);
            audit.close();
            QueryException qe = new QueryException(xe);
            qe.setDataServiceAudit(app.getAuditManager().filterEvent(audit, requested_audit_props, event_requested));
            throw qe;
        }
    }

    /**
     * Perform any processing associated with the destruction of the request handler.
     * In particular, print the destruction message into a log.
     */
    public void destroy()
    {
        // Unlike the constructor, the message is built only when debug logging is on; the identity
        // hash code matches the one logged at creation.
        if (app.getLogger().isDebugEnabled()) {
            app.getLogger().debug("Destroyed " + this.getClass().getName() + " for application " +
                app.getName() + " [" + System.identityHashCode(this) + "]");
        }
    }

    //=========================
    //    I n t e r n a l s
    //=========================

    /**
     * Make a query object from the query text, check access, bind the external variables and execute it.
     * Any error is converted into a QueryException.
     *
     * @param queryText query text to be executed
     * @param funcname function name, or null if it is a text query
     * @param presumed_arity arity of the function, or -1 to take the number of external variables
     * @param extVars external variables
     * @param queryAttributes attributes
     * @param appComponents query components, or null to resolve them from the attributes
     * @param audit audit event being recorded
     * @param compile_time compile time already spent, added to the audited compile time
     */
    private QueryInvocation invokeQuery(
        String queryText, QName funcname, int presumed_arity, Map extVars,
        QueryAttributes queryAttributes, Application.Components appComponents,
        AuditEvent audit, int compile_time)
        throws QueryException
    {
        // Components passed in by invokeFunction are reused, so the query runs against the
        // components it was generated from; otherwise they come from the base_uri attribute.
        Application.Components app_comp = (appComponents != null? appComponents : resolveApplicationComponents(queryAttributes));
        QueryEngine queryEngine = app_comp.getQueryEngine();
        AccessControlManager access = app.getAccessManager();
        boolean compile_only = false;
        boolean force_bypass_cache = false;
        boolean do_not_cache_query_plan = false;
        // Defaults when attributes are null: compile and execute, cache the plan, and apply no
        // cache TTL change.
        int refresh_cache_early = 0;

        if (queryAttributes != null) {
            compile_only = queryAttributes.featureEnabled("compile_only");
            do_not_cache_query_plan = queryAttributes.featureEnabled("do_not_cache_query_plan");
            force_bypass_cache = queryAttributes.featureEnabled("get_current_data");
            refresh_cache_early = queryAttributes.getIntegerAttribute("refresh_cache_early");
            if (refresh_cache_early==0) refresh_cache_early = 0;
        }

        QueryInvocation qinv = null;
        int arity;
        // With -1 the arity is the number of external variables; for example, an ad hoc query with
        // 3 bound variables gets arity 3. displayNameFor builds the name used in log messages from
        // funcname and arity.
        if (presumed_arity == -1)
            arity = (extVars != null ? extVars.size() : 0);
        else
            arity = presumed_arity;
        String display_name = XQuery.displayNameFor(funcname, arity);

        try {
            /* Make the query object and audit the compile time spent */
            String username = (access == null)? "unknown" : access.getUser();
            boolean audit_compiletime = audit.isAudited(AuditProperties.QUERY_PERFORMANCE_COMPILETIME);
            // The clock is read only when compile time is audited; otherwise start_time stays 0
            // and is never used.
            long start_time = (audit_compiletime? System.currentTimeMillis() : 0);

            // makeQuery receives do_not_cache_query_plan and the audit event; the invocation is
            // then created for this user and these attributes.
            XQuery query = queryEngine.makeQuery(queryText, funcname, arity, do_not_cache_query_plan, audit);
            qinv = query.createInvocation(queryAttributes, username, audit);

            // The audited compile time includes time spent before this call: for example, 12 ms
            // generating function text plus 30 ms here records 42.
            if (audit_compiletime)
                audit.add(AuditProperties.QUERY_PERFORMANCE_COMPILETIME,
                          new Integer(compile_time + (int)(System.currentTimeMillis() - start_time)));

            /* Execute the query unless it is only to be compiled */
            if (!compile_only)
            {
                /* Access control */
                if (access != null && access.isEnabled())
                {
                    /* Perform access control on protected resources: either continue or throw an exception */
                    List protectedResources = query.getAccessControlResources(app.getName());
                    // Resources are checked in list order, and the first refusal stops the request
                    // before any variable is bound.
                    Iterator i = protectedResources.iterator();
                    while (i.hasNext())
                    {
                        /* If any resource is inaccessible, throw an exception */
                        String res = (String) i.next();
                        int decision = access.queryAccess(res, audit);
                        // Decisions 0 and 3 raise the LDSCBL0002 message, 2 raises LDSCBL0010, and
                        // any other value lets the loop go on. These exceptions leave through the
                        // QueryException catch below, which logs them and rethrows them unwrapped.
                        if (decision == 0 || decision == 3)
                        {
                            throw new QueryException(captions.getString("LDSCBL0002"));
                        }
                        else if (decision == 2)
                        {
                            throw new QueryException(captions.getString("LDSCBL0010"));
                        }
                    }
                }

                /* Bind external variables */
                for (Iterator i = extVars.entrySet().iterator(); i.hasNext(); )
                {
                    // Keys must be QNames and values ExternalVariables.XmlData; extVars must not
                    // be null here, and the callers shown pass Collections.EMPTY_MAP when there
                    // are no variables.
                    Map.Entry me = (Map.Entry) i.next();
                    QName varName = (QName) me.getKey();
                    ExternalVariables.XmlData varData = (ExternalVariables.XmlData) me.getValue();
                    // toType selects the binding: 1 binary XML, 2 and 3 an element with flag true
                    // or false, 4 a simple value, 5 and 6 an XML stream with flag true or false.
                    // Any other type throws IllegalStateException, which the RuntimeException
                    // catch wraps in a QueryException.
                    switch (varData.toType())
                    {
                        case 1:
                            qinv.bindBinaryXml(varName, varData.toValue());
                            break;
                        case 2:
                            qinv.bindElement(varName, varData.toValue(), true);
                            break;
                        case 3:
                            qinv.bindElement(varName, varData.toValue(), false);
                            break;
                        case 4:
                            qinv.bindSimple(varName, varData.toValue());
                            break;
                        case 5:
                             qinv.bindXmlStream(varName, (XMLInputStream) varData.toValue(), true);
                            break;
                        case 6:
                            qinv.bindXmlStream(varName, (XMLInputStream) varData.toValue(), false);
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                }

                // get_current_data takes precedence over refresh_cache_early: with both set, the
                // TTL reduction is -1. Otherwise a nonzero refresh_cache_early such as 30 is
                // passed as it is, and 0 leaves the invocation untouched.
                if (force_bypass_cache)
                    qinv.setReduceCacheTTL(-1);
                else if (refresh_cache_early != 0)
                    qinv.setReduceCacheTTL(refresh_cache_early);

                /* Bind $TBD to empty element */
                qinv.bindEmpty(ContextCustomizer.VAR_TBD_QNAME.asQName());

                /* Get the next execution slot */
                if (! app.sockdolager()) throw new RuntimeException(captions.getString("LDSCBL0003"));
                /* Execute the query */
                try {
                    // Execution starts only after app.sockdolager() has returned true, and the
                    // finally calls app.absquatulate() even when execute throws. When sockdolager
                    // returns false, a RuntimeException is thrown before this try, so absquatulate
                    // is not called, and the outer catch wraps the exception in a QueryException.
                    qinv.execute(queryAttributes);                          //might throw XQueryException
                } finally {
                    /* Release the execution slot */
                    app.absquatulate();
                }
            }
        } catch (XQueryException e) {
            // Each checked failure becomes a QueryException after it is logged with the display
            // name: XQuery and stream errors are logged as warnings, MBean and runtime errors as
            // errors.
            app.getLogger().warning("System error while compiling the query: " + display_name, e);
            throw new QueryException(e);
        } catch (XMLStreamException e) {
            app.getLogger().warning("System error while compiling the query: " + display_name, e);
            throw new QueryException(e);
        } catch (MBeanException e) {
            app.getLogger().error("Internal error while compiling the query: " + display_name, e);
            throw new QueryException(e);
        } catch (QueryException e) {
            // QueryExceptions raised above, such as access refusals, are logged with the
            // invocation and rethrown as they are.
            app.getLogger().warning("Query error while executing the query:" + qinv, e);
            throw e;
        } catch (RuntimeException e) {
            app.getLogger().error("Internal error while compiling the query: " + display_name, e);
            throw new QueryException(e);
        }

        // For compile_only requests the returned invocation has been created but not checked,
        // bound or executed.
        return qinv;
    }

    /**
     * Compile and execute an XQuery function
     */
    private QueryInvocation invokeFunction(
        QName funcname, FunctionParameters functionParams, QueryAttributes attrs, FilterXQuery filter,
        AuditEvent audit)
        throws QueryException
    {
        // Components are resolved once here and handed to invokeQuery, so query generation and
        // execution share the same application context.
        Application.Components appComponents = this.resolveApplicationComponents(attrs);
        Map params = (functionParams != null? functionParams.getBindings() : Collections.EMPTY_MAP);

        int arity;
        // A compile-only call may carry no parameters, so the arity comes from the function_arity
        // attribute; otherwise it is the parameter count, so 2 bindings give arity 2.
        if (attrs != null && attrs.featureEnabled("compile_only"))
            arity = attrs.getIntegerAttribute("function_arity");
        else
            arity = params.size();

        // Function access is decided before any query text is generated, with the same decision
        // codes and messages as the resource check in invokeQuery.
        int decision = app.getAccessManager().queryFunctionAccess(funcname, arity, audit);

        if (decision == 0 || decision == 3) {
            throw new QueryException(captions.getString("LDSCBL0002"));
        } else if (decision == 2) {
            throw new QueryException(captions.getString("LDSCBL0010"));
        } else {
            /* Generate query text - convert function=>query */
            boolean audit_compiletime = audit.isAudited(AuditProperties.QUERY_PERFORMANCE_COMPILETIME);
            long start_time = (audit_compiletime? System.currentTimeMillis() : 0);

            FunctionCallQueryBuilder queryBuilder =
                new FunctionCallQueryBuilder(appComponents.getApplicationContext(), filter);
            // buildQuery generates the call text for funcname at this arity, with the filter given
            // to the builder; a builder failure is logged and turned into a QueryException naming
            // the function.
            try {
                queryBuilder.buildQuery(funcname, arity);
            }
            catch (FunctionCallQueryBuilder.QueryBuilderException e) {
                app.getLogger().error(
                    "Cannot generate XQuery for the function " + XQuery.displayNameFor(funcname, arity), e);
                throw new QueryException(
                    captions.getString("LDSCBL0007") + XQuery.displayNameFor(funcname, arity), e);
            }
            String query = queryBuilder.getQuery();
            // Generation time is passed to invokeQuery, which adds its own compile time before
            // auditing the total.
            int compile_time = (audit_compiletime? (int)(System.currentTimeMillis() - start_time) : 0);

            if (app.getLogger().isDebugEnabled())
                app.getLogger().debug("Generated query: " + query);

            /* Assemble parameters: support for arity=0 */
            Map extVars = Collections.EMPTY_MAP;
            // With arity 0 no parameters are copied, and extVars stays the shared empty map.
            if (arity > 0) {
                extVars = new HashMap();
                for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry me = (Map.Entry)i.next();
                    // Parameter QNames carry their position as the local part: a key with local
                    // part 1 maps its value to queryBuilder.getParameterName(1), the name used in
                    // the generated query. A local part that is not an integer, or that falls
                    // outside 0 to arity, raises the LDSCBL0008 message with that text appended.
                    String pidxStr = ((QName)me.getKey()).getLocalPart();
                    int pidx;
                    try { pidx = Integer.parseInt(pidxStr); }
                    catch (NumberFormatException e) {
                        throw new QueryException(captions.getString("LDSCBL0008") + pidxStr);
                    }
                    if (pidx < 0 || pidx > arity)
                        throw new QueryException(captions.getString("LDSCBL0008") + pidxStr);
                    ExternalVariables.XmlData paramValue = (ExternalVariables.XmlData) me.getValue();
                    QName genParamName = queryBuilder.getParameterName(pidx); // is generated as param position
                    extVars.put(genParamName, paramValue);
                }
            }
            /* Add filter variables */
            if (filter != null && filter.getExternalVariables() != null) {
                ExternalVariables vars = filter.getExternalVariables();
                if (vars.bindingsMap() != null) {
                    // Collections.EMPTY_MAP cannot be modified, so it is swapped for a HashMap
                    // before the filter's variables are merged; a filter variable replaces any
                    // parameter with the same QName.
                    if (extVars != null && extVars == Collections.EMPTY_MAP) {
                        extVars = new HashMap();
                    }
                    extVars.putAll(vars.bindingsMap());
                }
            }

            // The generated text runs as a function query: funcname and arity give it its display
            // name, and compile_time carries the generation time.
            return invokeQuery(query, funcname, arity, extVars, attrs, appComponents, audit, compile_time);
        }
    }

    /**
     * Get Components for executing a query according to the base URI in the attributes, if any.
     */
    private Application.Components resolveApplicationComponents(QueryAttributes queryAttributes)
    {
        String baseURI = null;
        // The assignment inside the condition reads base_uri only when attributes exist; without
        // it the application's current components are used, and with it new components are created
        // for that base URI on each call.
        if (queryAttributes == null || (baseURI = queryAttributes.getAttribute("base_uri")) == null) {
            return app.getCurrentComponents();
        } else {
            return app.createQueryComponents(baseURI);
        }
    }

    //=====================================
    //    A u d i t C l o s e C a l l b a c k
    //=====================================

    private class AuditCloseCallback implements TokenIteratorAdaptor.CloseCallback {
        /**
         * Everything the close step needs is captured when the stream is created, because the
         * stream outlives the call that made it.
         */
        final AuditEvent audit;
        final String[] requested_properties;
        /**
         * Holds the caller's return_data_service_audit flag and is passed to filterEvent in that
         * position.
         */
        final boolean all_returnable;
        final QueryInvocation qinv;
        final RequestConfig config;

        AuditCloseCallback(AuditEvent audit, String[] requested_properties, boolean all_returnable,
                           QueryInvocation qinv, RequestConfig config)
        {
            this.audit = audit;
            this.requested_properties = requested_properties;
            this.all_returnable = all_returnable;
            this.qinv = qinv;
            this.config = config;
        }

        /**
         * Runs when the consumer closes the stream's iterator: the invocation is unregistered from
         * the application, and the event is closed before it is filtered and dispatched.
         */
        public void iteratorClosed(TokenIteratorAdaptor adaptor) {

            /* Remove query from the registry after it fully served the data */
            app.unregisterQueryInvocation(qinv);
            audit.close();
            /* Assign the filtered audit to the request configuration */
            if (config != null)
                config.assignDataServiceAudit(app.getAuditManager().filterEvent(audit, requested_properties, all_returnable));
            /* Dispatch audit event */
            app.getAuditManager().dispatchAuditEvent(audit);
        }
    }
}
