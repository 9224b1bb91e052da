/*
 * Builds and holds the server side of one deployed application. The constructor finds the admin
 * configuration MBean, loads the project through the class loader, creates function policies,
 * access control, audit and the result cache, then wires them into an application context and
 * query engine and registers a configuration listener. ConfigurationListener keeps the logger
 * level, plan cache sizes, slot limit, function policies, audit and result cache in step with
 * later notifications. Running queries are tracked in a set under its own lock, while sockdolager
 * and absquatulate count execution slots under the object's lock; destroy removes the listeners
 * and stops audit and access control.
 */
package com.bea.ld.server;

import com.bea.ld.annotations.DynamicAnnotationsProviderImpl;
import com.bea.ld.annotations.datasources.DynamicDataSourcePropertiesProviderImpl;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.filter.FilterProviderImpl;
import com.bea.ld.management.configuration.AuditConfigurationNotification;
import com.bea.ld.management.configuration.CachePropertiesChangeNotification;
import com.bea.ld.management.configuration.FunctionAuditConfigurationNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.LDAppPurgeCacheNotification;
import com.bea.ld.management.configuration.SQLSubstitutionChangeNotification;
import com.bea.ld.management.configuration.XDSFunctionChangeNotification;
import com.bea.ld.management.configuration.XDSFunctionConfig;
import com.bea.ld.management.configuration.XDSFunctionPurgeCacheNotification;
import com.bea.ld.management.impl.LDAppConfigLocalMBeanImpl;
import com.bea.ld.management.impl.LDAppRuntimeMBeanImpl;
import com.bea.ld.security.AccessControlManager;
import com.bea.ld.server.audit.AuditManager;
import com.bea.ld.server.cache.CacheMaintainer;
import com.bea.ld.server.cache.DBCache;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.xml.namespace.QName;

import weblogic.logging.WLLevel;
import weblogic.management.Admin;
import weblogic.management.WebLogicObjectName;
import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrivilegedActions;
import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.util.FunctionId;

/**
 * Application
 * <p>
 * The server side of one deployed data services application: its project,
 * configuration, query and SQL engines, logger, access control, audit, result
 * cache and function policies, the queries running in it, and the throttle
 * that bounds how many of them run at once.
 */
public class Application
{
  /**
   * The query components of an application context: the context and the
   * query engine over it.
   */
  public static class Components
  {
    private final ApplicationContext m_context;
    private final QueryEngine m_queryEngine;

    /**
     * Package-private, so code outside this package gets components only through
     * getCurrentComponents or createQueryComponents.
     */
    Components(ApplicationContext context, QueryEngine queryEngine)
    {
      m_context = context;
      m_queryEngine = queryEngine;
    }

    public QueryEngine getQueryEngine() { return m_queryEngine; }

    public ApplicationContext getApplicationContext() { return m_context; }
  }

  /**
   * Ordered from lowest to highest severity; severityOf scans it by name, so a level name not
   * listed here falls back to NOTICE.
   */
  private static final WLLevel[] LEVELS = {
    WLLevel.DEBUG, WLLevel.INFO, WLLevel.NOTICE, WLLevel.WARNING, WLLevel.ERROR, WLLevel.CRITICAL
  };

  private final String m_name;
  private final String m_serverName;
  private final boolean m_prodMode;
  private final ClassLoader m_loader;
  private final AppLogger m_logger;
  private final LDAppConfigMBean m_config;
  private final Project m_project;
  private final AuthenticatedSubject m_kernel;
  /**
   * Volatile because ConfigurationListener replaces the whole manager on a notification while
   * request threads read it through getFunctionPolicyManager without a lock.
   */
  private volatile FunctionPolicyManager m_functionPolicies;
  private final AccessControlManager m_access;
  private final AuditManager m_audit;
  private final DBCache m_cache;
  private final Components m_current;
  private final SQLEngine m_sqlEngine;
  private final LDAppRuntimeMBeanImpl m_runtime;
  /**
   * Guarded by synchronizing on the set itself, not on the Application, so query tracking never
   * waits on the slot methods.
   */
  private final Set m_activeQueries = new HashSet();
  private final NotificationListener m_configListener = new ConfigurationListener();

  /** The number of execution slots; 0 or less means no bound. */
  private int m_maxSlots;
  /**
   * The number of slots now taken; it changes only inside the synchronized sockdolager and
   * absquatulate.
   */
  private int m_usedSlots;

  /**
   * Creates the server side of an application deployed on this server. The
   * admin configuration MBean "&lt;name&gt;LDApp" must exist already.
   *
   * @param name the application name
   * @param loader the class loader of the application's files (project index,
   *        data services, schemas)
   * @param serverName the name of this server
   * @param prodMode whether the server runs in production mode
   */
  public Application(String name, ClassLoader loader, String serverName, boolean prodMode)
    throws Exception
  {
    m_name = name;
    m_serverName = serverName;
    m_prodMode = prodMode;
    m_loader = loader;
    // The kernel identity is fetched in a privileged block and later handed to every dynamic data
    // source properties provider that createComponents builds.
    m_kernel = (AuthenticatedSubject)AccessController.doPrivileged(
      PrivilegedActions.getKernelIdentityAction());
    m_logger = new WLAppLogger(name);

    // the local mirror of the admin configuration, used through its MBean interface
    LDAppConfigLocalMBeanImpl local = new LDAppConfigLocalMBeanImpl(name);
    // Looked up by the application name plus "LDApp", type LDApp, in the current domain; for an
    // application "orders" the name is "ordersLDApp".
    m_config = (LDAppConfigMBean)Admin.getInstance().getMBeanHome().getMBean(
      new WebLogicObjectName(name + "LDApp", "LDApp", Admin.getInstance().getDomainName()));
    // The level is set as soon as the configuration is found, so the rest of startup logs at the
    // configured level.
    m_logger.setLoggingLevel(severityOf(m_config.getLoggingLevel()));

    m_project = Project.newInstance(loader);
    // The local configuration mirror is filled from the project index's projects and application
    // name.
    local.loadMetadata(m_project.getProjectIndex().getProjects(),
                       m_project.getProjectIndex().getApplicationName());

    // the access manager and the audit read the logger, the name and each other
    m_functionPolicies = new FunctionPolicyManager(m_config);
    m_access = new AccessControlManager(this, m_config);
    // Access control is initialized before the audit and cache are built and before any context
    // gets it in createComponents.
    m_access.initialize();
    m_audit = new AuditManager(this, m_config);
    m_cache = new DBCache(this, m_config);
    m_cache.initialize();

    // The application's own components come first because the SQL engine below is built over the
    // same application context.
    m_current = createComponents(ApplicationContext.newIntrospectingInstance(m_project, loader));
    m_sqlEngine = new SQLEngine(m_current.getApplicationContext());
    m_sqlEngine.setCacheSize(m_config.getMaxNumberOfQueryPlanCached());
    // A MaxNumberOfThread of 0 or less leaves sockdolager unbounded.
    m_maxSlots = m_config.getMaxNumberOfThread();

    // The listener is registered only after every field it touches is set, so a notification
    // cannot reach a half-built application.
    m_config.addNotificationListener(m_configListener, null, null);
    m_runtime = new LDAppRuntimeMBeanImpl(name, this);
    m_logger.notice("Application " + name + " started");
  }

  /**
   * Stops the audit dispatcher and access control of the application.
   */
  public void destroy()
  {
    // All three removals share one try, so a failure in one skips the rest; audit and access
    // control are still stopped after the catch.
    try {
      m_config.removeNotificationListener(m_configListener);
      ApplicationContext ctx = m_current.getApplicationContext();
      m_config.removeNotificationListener((FilterProviderImpl)ctx.getFilterProvider());
      m_config.removeNotificationListener((DynamicDataSourcePropertiesProviderImpl)
        ((DynamicAnnotationsProviderImpl)ctx.getDynamicAnnotationsProvider()).getDynamicPhysicalSourcePropertiesProvider());
    }
    catch (Exception e) {
      m_logger.error("Cannot remove the configuration listener of " + m_name, e);
    }
    // Stopped after the listeners are removed, so no audit reconfiguration arrives while it shuts
    // down.
    m_audit.stop();
    m_access.stop();
    m_logger.notice("Application " + m_name + " stopped");
  }

  public String getName() { return m_name; }

  public String getServerName() { return m_serverName; }

  public boolean getProdMode() { return m_prodMode; }

  public AppLogger getLogger() { return m_logger; }

  public AccessControlManager getAccessManager() { return m_access; }

  public AuditManager getAuditManager() { return m_audit; }

  public SQLEngine getSQLEngine() { return m_sqlEngine; }

  public FunctionPolicyManager getFunctionPolicyManager() { return m_functionPolicies; }

  public CacheMaintainer getCacheMaintainer() { return m_cache; }

  /**
   * Returns the components over the application's own project.
   */
  public Components getCurrentComponents() { return m_current; }

  /**
   * Creates components over the data services found from the given base URI.
   */
  public Components createQueryComponents(String baseURI)
  {
    try {
      // Built over a fresh introspecting context for the base URI, so these components share
      // neither the context nor the plan cache of getCurrentComponents, though they share the
      // logger, access control, audit and result cache.
      return createComponents(ApplicationContext.newIntrospectingInstance(baseURI, null, null, m_loader));
    }
    catch (Exception e) {
      // Any exception is wrapped in an IllegalStateException whose message is the base URI and
      // whose cause is the original failure.
      throw (IllegalStateException)new IllegalStateException(baseURI).initCause(e);
    }
  }

  // Wires the application's services into a context and makes its query engine.
  private Components createComponents(ApplicationContext ctx) throws Exception
  {
    // Every context gets the same shared services; only the filter provider and the dynamic
    // annotations provider are new for each context.
    ctx.setLogger(m_logger);
    ctx.setAccessController(m_access);
    ctx.setDataAuditProvider(m_audit);
    ctx.setCacheProvider(m_cache);
    ctx.setNamedValue("LD:CONFIGURATION", m_config);
    ctx.setFilterProvider(new FilterProviderImpl(m_config, ctx, true));
    ctx.setDynamicAnnotationsProvider(new DynamicAnnotationsProviderImpl(
      new DynamicDataSourcePropertiesProviderImpl(
        m_config, m_project.getProjectIndex().getPhysicalSourceTree(), m_kernel)));
    // The new engine takes the plan cache size configured now; later changes reach only the
    // current components' engine.
    QueryEngine engine = QueryEngine.newInstance(this, ctx);
    engine.setCacheSize(m_config.getMaxNumberOfQueryPlanCached());
    return new Components(ctx, engine);
  }

  //------------------------------------------------------------------------------------------------
  // running queries

  public void registerQueryInvocation(QueryInvocation qinv)
  {
    // A HashSet holds each invocation once, so registering it again changes nothing and one
    // unregister removes it.
    synchronized (m_activeQueries) { m_activeQueries.add(qinv); }
  }

  public void unregisterQueryInvocation(QueryInvocation qinv)
  {
    synchronized (m_activeQueries) { m_activeQueries.remove(qinv); }
  }

  /**
   * Returns a snapshot of the running queries.
   */
  public Collection getActiveQueryInvocations()
  {
    // The copy is taken under the lock, so callers can iterate it while queries start and finish.
    synchronized (m_activeQueries) { return new ArrayList(m_activeQueries); }
  }

  public int getActiveQueryInvocationCount()
  {
    synchronized (m_activeQueries) { return m_activeQueries.size(); }
  }

  /**
   * Returns the running data service updates; no update runs through this
   * request path, so there are none.
   */
  public Collection getActiveUpdateInvocations() { return Collections.EMPTY_LIST; }

  public int getActiveUpdateInvocationCount() { return 0; }

  //------------------------------------------------------------------------------------------------
  // execution throttle

  /**
   * Takes an execution slot.
   *
   * @return false when all MaxNumberOfThread slots are taken
   */
  public synchronized boolean sockdolager()
  {
    // Example: with m_maxSlots 2 and m_usedSlots 2 the call returns false and takes nothing; with
    // m_maxSlots 0 it always succeeds and just counts. Each true result needs one matching
    // absquatulate.
    if (m_maxSlots > 0 && m_usedSlots >= m_maxSlots)
      return false;
    m_usedSlots++;
    return true;
  }

  /**
   * Releases an execution slot taken by sockdolager.
   */
  public synchronized void absquatulate()
  {
    // The count never drops below zero, so a release with no slot taken leaves it at 0.
    if (m_usedSlots > 0)
      m_usedSlots--;
  }

  /**
   * Lowering the limit below m_usedSlots takes no slot back; sockdolager just refuses new ones
   * until enough are released.
   */
  private synchronized void setMaxSlots(int max) { m_maxSlots = max; }

  //------------------------------------------------------------------------------------------------

  // The WLLevel severity of a configured level name ("Debug", "Info", ...); NOTICE when unknown.
  private static int severityOf(String level)
  {
    // Compared without regard to case against each level's toString, so "warning" gives WARNING's
    // severity; null or an unknown name matches nothing.
    for (int i = 0; i < LEVELS.length; i++)
      if (LEVELS[i].toString().equalsIgnoreCase(level))
        return LEVELS[i].getSeverity();
    return WLLevel.NOTICE.getSeverity();
  }

  /**
   * Applies configuration changes to the running application.
   */
  private class ConfigurationListener implements NotificationListener
  {
    public void handleNotification(Notification n, Object handback)
    {
      try {
        String type = n.getType();
        // Attribute changes are told apart by attribute name, all other notifications by their
        // type string; only the first matching branch runs.
        if (n instanceof AttributeChangeNotification) {
          String attr = ((AttributeChangeNotification)n).getAttributeName();
          if ("LoggingLevel".equalsIgnoreCase(attr))
            m_logger.setLoggingLevel(severityOf(m_config.getLoggingLevel()));
          else if ("MaxNumberOfQueryPlanCached".equalsIgnoreCase(attr)) {
            // Only the current query engine and the SQL engine take the new size; components from
            // createQueryComponents keep the size they were made with.
            m_current.getQueryEngine().setCacheSize(m_config.getMaxNumberOfQueryPlanCached());
            m_sqlEngine.setCacheSize(m_config.getMaxNumberOfQueryPlanCached());
          }
          else if ("MaxNumberOfThread".equalsIgnoreCase(attr))
            setMaxSlots(m_config.getMaxNumberOfThread());
        }
        else if (CachePropertiesChangeNotification.TYPE.equals(type))
          m_cache.initialize();
        else if (LDAppPurgeCacheNotification.TYPE.equals(type))
          m_cache.cleanFunctionCaches();
        else if (XDSFunctionPurgeCacheNotification.TYPE.equals(type)) {
          XDSFunctionConfig f = ((XDSFunctionPurgeCacheNotification)n).getXDSFunctionConfig();
          // Clears one function's entries by an id built from its namespace URI, local name and
          // arity, so same-named functions of other arities keep theirs.
          m_cache.cleanFunctionCache(new FunctionId(new QName(f.getURI(), f.getLocalName()), f.getArity()));
        }
        else if (XDSFunctionChangeNotification.TYPE.equals(type)
                 || FunctionAuditConfigurationNotification.TYPE.equals(type))
          m_functionPolicies = new FunctionPolicyManager(m_config);
        else if (AuditConfigurationNotification.TYPE.equals(type))
          m_audit.dispatchAuditEvent(m_audit.initialize());
        else if (SQLSubstitutionChangeNotification.TYPE.equals(type)) {
          // cached plans hold the SQL generated before the change
          AuditEvent ae = m_audit.makeAuditEvent(null, 1);
          // One audit event, made with null and 1, is passed to both cache clears and then
          // dispatched once after both.
          m_current.getQueryEngine().clearQueryCache(ae);
          m_sqlEngine.clearQueryCache(ae);
          m_audit.dispatchAuditEvent(ae);
        }
      }
      catch (Exception e) {
        // Any failure is logged with the notification type and not rethrown, so later
        // notifications are still handled.
        m_logger.error("Cannot apply the configuration change " + n.getType(), e);
      }
    }
  }
}
