/*
 * Supplies compiled XQuery access-control filter functions for read and navigate operators, cached
 * by the data service locator resolved from each operator's annotation. On a cache miss,
 * getAccessControlFilter fetches the admin resources for that locator from the config MBean,
 * generates filter query text with GenerateQuery4SecurityFilter, compiles it into an unregistered
 * user-defined function and caches it. The constructor loads the data-driven security prolog into
 * the application context and can register for AdminResourceChangeNotification events, which evict
 * the matching cache entry so the next call rebuilds it. MBean reads run as the kernel identity.
 * Failures in reading, generation and compilation surface as IllegalStateException.
 */
package com.bea.ld.filter;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.management.configuration.AdminResourceChangeNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.xml.XmlObject;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeSystem;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.compiler.parser.ParserResult;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.filters.FilterProvider;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbcimpl.XDBCConnection;

public class FilterProviderImpl implements FilterProvider, NotificationListener, Cloneable {
   
    private static final Logger logger = Logger.getLogger(FilterProviderImpl.class.getName());
        
    /**
     * Obtained once and passed as both subject arguments to runAs whenever the config MBean is
     * read.
     */
    private static final AuthenticatedSubject kernelId = (AuthenticatedSubject) AccessController.doPrivileged(
        PrivilegedActions.getKernelIdentityAction());

    /**
     * A map of XDS URI strings to compiled Operator(s).
     */
    private Map filters;

    /**
     * May be null. In that case no prolog is loaded and the admin resources are always empty, so
     * getAccessControlFilter returns null for every operator.
     */
    private  LDAppConfigMBean configMBean;
    
    /**
     * The map is created before the listener is registered, so a notification can never reach a
     * null map. The prolog is loaded into appContext during construction, before any filter is
     * requested.
     */
    public FilterProviderImpl(LDAppConfigMBean configMBean, Context appContext, boolean registerAsMBeanListener) throws XQueryException {
        
        this.configMBean = configMBean;
        // Each single get, put and remove is synchronized. The lookup and the put in
        // getAccessControlFilter are separate calls, so concurrent misses on one locator each
        // compile a filter, and the last put stays.
        filters = Collections.synchronizedMap(new HashMap());
        
        loadSecurityContext(appContext);
        
        if (registerAsMBeanListener && configMBean != null)
            configMBean.addNotificationListener(this, new NotificationFilter() {
                public boolean isNotificationEnabled(Notification notification) {
                    // Only this notification type reaches handleNotification, which is what lets
                    // it cast without a check.
                    return "AdminResourceChangeNotification".equals(notification.getType());
                }
            }, null);
        
        if (logger.isLoggable(Level.FINE))
            logger.fine("Initialized FilterProviderImpl with configMBean: " + (configMBean == null ? "null" : configMBean.hashCode() + ""));  
        
    }

    /**
     * Impl of weblogic.xml.query.filters.FilterProvider. Returns the cached filter for the operator's XDS,
     * or generates, compiles and caches a new one.
     */
    public Operator getAccessControlFilter(Operator operator, Context context) {

        String dsLocator = resolveDSLocator(operator.getAnnotation());

        if (logger.isLoggable(Level.FINE))
            logger.fine("Resolved DS locator for operator " + operator.getName() + " to: " + dsLocator);

        // A null locator means there is no annotation, or the operator is not a read or navigate
        // function, so no filter applies.
        if (dsLocator == null)
            return null;

        Operator result = (Operator) filters.get(dsLocator);
        // A hit returns the same shared Operator instance for that locator until a notification
        // evicts it.
        if (result != null)
            return result;

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Cache Miss for operator " + operator.getName() + " Looking up MBeans...");
        }

        Map adminResources = getAdminResources(dsLocator);
        // An empty or null result means no filter. It is not cached, so the MBean is queried again
        // on every call for that locator.
        if (adminResources == null || adminResources.isEmpty()) {
            return null;
        }
        if (logger.isLoggable(Level.FINE))
            logger.fine("Admin resources for operator " + operator.getName() + ": " + adminResources);

        String filter = generateFilter(operator, adminResources, context);
        if (logger.isLoggable(Level.FINE))
            logger.fine("Filter for operator " + operator.getName() + ": " + filter);

        // Compiles in a new Context built from the caller's with flag true, not in the caller's
        // context itself.
        result = compileFilter(filter, new Context(context, true));
        if (logger.isLoggable(Level.FINEST))
            logger.finest("Compiled filter for operator " + operator.getName() + ": " + result);
        
        // Stored under the same locator string that handleNotification removes.
        filters.put(dsLocator, result);

        return result;
    }

    public void handleNotification(Notification notification, Object handback) {

        // Eviction takes effect only when this DS id equals the locator string used as the cache
        // key. Removing an absent key does nothing.
        String xdsLocator = ((AdminResourceChangeNotification)notification).getDsID();
        
        // remove it from the cache
        filters.remove(xdsLocator);
    }
    
    /**
     * Load the data driven query prolog into the given context.
     * 
     * @param appContext
     */
    private void loadSecurityContext(Context appContext) throws XQueryException {

        if (configMBean == null)
            return;

        // PrivilegedAction.run cannot throw checked exceptions, so MBean failures are wrapped in
        // IllegalStateException with the cause kept.
        String securityProlog = (String)SecurityServiceManager.runAs(kernelId, kernelId,
            new PrivilegedAction() {
                public Object run() {
                    try {
                        return configMBean.getDataDrivenQueriesBody();
                    } catch (Exception e) {
                        IllegalStateException ise = new IllegalStateException();
                        ise.initCause(e);
                        throw ise;
                    }
                }
            });
        
        // No prolog text means appContext is left as it is.
        if (securityProlog == null)
            return;
        
        Context ctx = new Context(appContext);
        XDBCConnection connection = new XDBCConnection(ctx, "LD");

        // The prolog is loaded on a child context, then its operators are imported into
        // appContext's operator manager, so the functions it declares become available there.
        connection.loadPrologue(securityProlog);
        appContext.getOperatorManager().importOperatorManager(ctx.getOperatorManager());

        if (logger.isLoggable(Level.FINE))
            logger.fine("Loaded security prolog: " + securityProlog);
    }

    /**
     * Resolves the XDS that the given <code>annotation</code> identifies. If the annotation
     * is not for a read or navigate function, eg it is for an update function, then the method returns <code>null</code>
     * .
     * 
     * @param annotation
     * @return the XDS locator, or <code>null</code>
     */
    private String resolveDSLocator(OperatorAnnotation annotation) {

        if (annotation == null)
            return null;

        XmlObject functionAnnotation = annotation.getAnnotationAsXML();

        // For a read function, the locator comes from the operator's own QName converted to a
        // function collection id.
        if (AnnotationPrimitives.isRead(functionAnnotation)) {
            return LocatorConverter.convertFunctionQNameToFunctionCollectionId(annotation.getOperatorName());
        } else if (AnnotationPrimitives.isNavigate(functionAnnotation)) {
            // note the AP.extract methods use the functionAnnotation
            String roleName = AnnotationPrimitives.extractRoleName(functionAnnotation);
            XmlObject functionCollectionAnnotation = annotation.getFunctionCollectionAnnotationAsXML();
            return AnnotationPrimitives.extractTargetXDSForRoleName(functionCollectionAnnotation, roleName);
        } else
            return null;
    }

    private Map getAdminResources(final String dsLocator) {

        // Returns an empty map when there is no MBean, which the caller treats as no filter.
        if (configMBean == null)
            return Collections.EMPTY_MAP;
        
        Map result = (Map)SecurityServiceManager.runAs(kernelId, kernelId, new PrivilegedAction() {

            public Object run() {
                try {
                    return configMBean.listAdminResources(dsLocator);
                } catch (Exception e) {
                    IllegalStateException ise = new IllegalStateException();
                    ise.initCause(e);
                    throw ise;
                }
            }
        });
        return result;
    }

    private String generateFilter(Operator operator, Map adminResources, Context context) {

        try {
            return getSecurityFilter(operator, adminResources, context);
        } catch (GenerateQuery4SecurityFilter.FilterQueryBuilderException e) {
            // The builder's checked exception is rethrown unchecked with its cause, matching the
            // other failure paths.
            IllegalStateException ise = new IllegalStateException();
            ise.initCause(e);
            throw ise;
        }

    }

    /**
     * Builds the filter as an XQuery prolog. It adds a namespace declaration for each generator
     * namespace other than the return element's, then an import schema line binding the
     * generator's prefix for the return namespace to the native schema location, then the
     * generated query. If the return type is null or its element has no native type system, the
     * result is the empty string.
     */
    private String getSecurityFilter(Operator operator, Map xPathlist, Context context)
        throws GenerateQuery4SecurityFilter.FilterQueryBuilderException {

        XQueryType returnType = operator.getReturnType();
        StringBuffer buffer = new StringBuffer();
        if (returnType != null) {

            // The element QName of the return type's prime type drives both the schema lookup and
            // the generator.
            QNameToken qNameToken = returnType.primeType().nameTest().asQName();
            XQuerySchemaManager.NativeTypeSystem nts = context.getSchemaManager().getNativeTypeSystemForElement(
                qNameToken);
            if (null != nts) {
                SchemaTypeSystem sts = (SchemaTypeSystem)nts.getReference();
                SchemaGlobalElement sge = sts.findElement(qNameToken.asQName());

                String dsLocator = resolveDSLocator(operator.getAnnotation());
                GenerateQuery4SecurityFilter queryGen4SecurityFilter = new GenerateQuery4SecurityFilter(sge, qNameToken
                    .asQName(), xPathlist, dsLocator);
                queryGen4SecurityFilter.buildQuery();

                // Maps namespace URI to prefix. The order of the declarations follows Hashtable
                // iteration, which has no defined order.
                Hashtable list = queryGen4SecurityFilter.getNSList();
                Iterator it = list.keySet().iterator();
                while (it.hasNext()) {
                    String ns = (String)it.next();
                    // check if it is the same as the return type namespace
                    if (ns.equals(qNameToken.asQName().getNamespaceURI())) {
                        continue;
                    } else {
                        String prefix = (String)list.get(ns);
                        // For example, prefix "ns1" with URI "urn:a" produces: declare namespace
                        // ns1 = "urn:a";
                        buffer.append("declare namespace ").append(prefix).append(" = \"");

                        buffer.append(ns);
                        buffer.append("\";\n");

                    }
                }
                String p = queryGen4SecurityFilter.getPrefixName(qNameToken.asQName().getNamespaceURI());
                buffer.append("import schema namespace ").append(p).append(" = \"");

                buffer.append(qNameToken.asQName().getNamespaceURI());
                buffer.append("\" at \"");
                // Add location
                buffer.append(nts.getSchemaLocation());
                buffer.append("\";\n");

                buffer.append(queryGen4SecurityFilter.getQuery());

            }

        }

        context.getLogger().debug("Security Filter :=" + buffer.toString());
        return buffer.toString();
    }

    /**
     * The text is loaded as a prolog, and the first function it declares is taken as the filter,
     * so the generated query must declare at least one function. The function is marked
     * unregistered and normalized before it is returned. Parse errors become
     * IllegalStateException.
     */
    private Operator compileFilter(String filter, Context context) {

        if (logger.isLoggable(Level.FINE))
            logger.fine("COMPILING FILTER: " + filter);
        try {
            ParserResult parserResult = XQueryParser.loadProlog(filter, context, null); 
            UserDefinedFunction result = (UserDefinedFunction)parserResult.getFunctions().get(0);
            result.setRegistered(false);

            Normalizer.normalizeUserDefinedFunction(result);
            return result;
        } catch (XQueryException e) {
            IllegalStateException ise = new IllegalStateException();
            ise.initCause(e);
            throw ise;
        }
    }

}
