package weblogic.xml.query.xdbc;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.xml.sax.EntityResolver;

import weblogic.xml.query.annotations.DynamicAnnotationsProvider;
import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.DataAuditProvider;
import weblogic.xml.query.audit.engine.EmptyAuditEvent;
import weblogic.xml.query.cache.CacheProvider;
import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.metadata.TransformationGraph;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.compiler.parser.XQueryPragmaListener;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.constraints.ConstraintManager;
import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.DefaultExceptionListener;
import weblogic.xml.query.exceptions.DefaultWarningListener;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryExceptionListener;
import weblogic.xml.query.exceptions.XQueryPragmaException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.filters.FilterProvider;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.resolvers.EntityResolverProvider;
import weblogic.xml.query.resolvers.XQueryEntityResolver;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.concurrent.TaskGroup;
import weblogic.xml.query.runtime.concurrent.TaskManager;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.util.DefaultResourceCloserManagerImpl;
import weblogic.xml.query.runtime.util.ResourceCloser;
import weblogic.xml.query.runtime.util.ResourceCloserManager;
import weblogic.xml.query.schema.SimpleXMLValidator;
import weblogic.xml.query.schema.SimpleXMLValidatorFactory;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.schema.xmlbeans.XMLBeansToXQueryTypeTranslator;
import weblogic.xml.query.security.AccessController;
import weblogic.xml.query.store.DataSourceIdManager;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.tokens.BasicExtendedTokenFactory;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.util.DefaultLogger;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.util.XQueryLogger;

/** Contains the information that represents the current context of
 * evaluation. Specific instances of Context are created by calling one of
 * the Context constructors; any configuration information that the
 * system supports will be stored in instances of Context. Values that
 * are not set in a Context are looked up in its parent.
 */
public class Context implements EntityResolverProvider, XQueryPragmaListener
{
    /** Root context, used as the default parent of every Context. */
    public static final Context staticContext;
    private static final String AUTO_GENERATED_QNAME_NS = "ld:names";

    /** Keys of the various named values. */
    private static final String ALLOW_PROCEDURES = "AP";
    private static final String ALLOW_EXECUTE_SQL = "AES";
    private static final String AUTO_DECLARE_VARIABLES = "V";
    private static final String AUTO_VALIDATE_FUNCTIONS = "A";
    private static final String BASE_URI = "B";
    private static final String COLLATION = "O";
    private static final String COMMENT_HANDLING  = "C";
    private static final String CONSTRUCTION_MODE = "M";
    private static final String DATA_SRC_ID_MGR = "DSMGR";
    private static final String ELEMENT = "E";
    private static final String FUNCTION = "F";
    private static final String GENERATE_PLAN = "GP";
    private static final String LOGGER = "LOG";
    private static final String NODE_IDS = "N";
    private static final String OPERATOR_CACHE = "OC";
    private static final String PLAN = "PL";
    private static final String PRAGMA_LISTENER = "PR";
    private static final String QUERY_TERMINATOR = "QT";
    private static final String TIMESTAMP = "T";
    private static final String TOKEN_FACTORY = "TF"; //hook to get new TokenFactories
    private static final String WHITESPACE_HANDLING = "W";
    private static final String XMLSPACE = "X";

    private static final String AUTO_DECLARE_VARIABLES_PRAGMA =
        "auto-declare-variables";

    private static final QNameToken Q_AUTO_DECLARE_VARIABLES_ERR =
        BasicTokenFactory.INSTANCE
            .createQName("TEST002",  "bea-err");

    /** Construction modes. */
    public static final String PRESERVE = "P";
    public static final String STRIP = "S";

    /**
     * Counter used to simplify identification of specific context from
     * the log.
     */
    private static int m_counter = 0;

    /**
     * Shared counter used to generate unique suffixes
     */
    private static long m_autoGeneratedQNameCounter;

    //
    // BEGIN STATIC SCOPE BLOCK
    //

    static {

        // When this runs, staticContext is still null, so the constructor gives the root no parent
        // and skips creating managers. The root's schema, type, operator and constraint managers
        // are assigned by hand below.
        staticContext = new Context();

        // Create base context
        staticContext.setConstructionMode(STRIP);

        // Any failure while building the root is rethrown as a RuntimeException from the static
        // initializer, so the Context class fails to initialize and cannot be used.
        try {
            try {
                // The schema, type, operator and constraint managers are assigned before the
                // prolog is parsed, because parsing the declarations into staticContext runs
                // against these managers.
                staticContext.m_schemaManager =
                    XQuerySchemaManager.getDefaultInstance();
                staticContext.m_typeManager =
                    staticContext.m_schemaManager.getTypeManager();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Static context: can not initialize basic schema. ", e);
            }

            staticContext.m_operatorManager = OperatorManager.getDefaultInstance();

            staticContext.m_constraintManager = ConstraintManager.getDefaultInstance();

            // Query Prolog processing
            InputStream is =
                Context.class
                .getClassLoader()
                .getResourceAsStream("weblogic/xml/query/context/BaseContext.decl");

            // A missing BaseContext.decl resource is reported through GET_RSRC_ERROR before the
            // stream is wrapped and handed to the parser.
            if (is == null) {
                XQueryDynamicException
                    .GET_RSRC_ERROR
                    .raise(
                        "weblogic/xml/query/context/BaseContext.decl",
                        "can not load");
            }

            // The buffer is 3*16*1024 = 49152 bytes.
            XQueryParser.initializeBaseContext(
                new BufferedInputStream(is, 3*16*1024), staticContext);

            // This runs only after the base prolog has been parsed into staticContext.
            CompilerConstants.init(staticContext);

            // turn off implicit validation of functions in the base context
            staticContext.setAutoValidateFunctions(Boolean.FALSE);

            // load additional XSD types into the base context
            augmentExtensionTypes();

        } catch (Exception e) {
            throw new RuntimeException(
                "Initialization of base Context failed: ", e);
        }
    }

    //
    // END OF STATIC SCOPE BLOCK
    //

    protected Context m_parent;
    private final Logger m_logger = Logger.getLogger(this.getClass().getName());

    private final Map m_nameCounterMap;
    private final Map m_nameValueMap;
    private final Map m_nameVariableMap;
    private final Map m_prefixNamespaceMap;
    private final Map m_uriCollatorMap;

    protected int m_count = -1;
    protected ResourceCloserManager m_resourceCloserManager;
    private SimpleXMLValidator m_simpleXMLValidator;
    protected OperatorManager m_operatorManager;
    protected ConstraintManager m_constraintManager;
    protected XQuerySchemaManager m_schemaManager;
    protected XQueryTypeManager m_typeManager;
    private TimeZone m_implicitTimeZone;
    private XQueryExceptionListener m_exceptionListener;
    private XQueryWarningListener m_warningListener;
    private TaskManager m_taskManager;
    private AccessController m_accessController;

    private CacheProvider m_cacheProvider;
    private DataAuditProvider m_dataAuditProvider;

    protected EntityResolver m_resolver;

    private Store m_store = null;

    private FilterProvider m_filterProvider;

    private TaskGroup m_taskGroup;

    protected TransformationGraph m_transformationGraph;

    private AuditEvent m_auditEvent = EmptyAuditEvent.EMPTY_EVENT;

    private DynamicAnnotationsProvider m_dynamicAnnotationsProvider;

    /**
     * Constructor for a new Context.
     */
    public Context() {
        this((Context) null);
    }

    /**
     * Create a child Context of parent.
     *
     * @param parent The parent context from which to draw values.
     */
    public Context(Context parent) {
        this(parent, false);
    }

    /**
     * Create a child Context of parent, optionally sharing the schema
     * information.
     *
     * @param parent The parent context from which to draw values.
     * @param shareSchema Whether to share the schema from the parent
     * context
     */
    public Context(Context parent, boolean shareSchema) {
        // With no parent given, a context hangs off staticContext. Every chain therefore ends at
        // the root, whose m_parent is null, and that null is what stops the lookup loops below.
        m_parent = (parent != null) ? parent : staticContext;
        m_nameCounterMap = HashFactory.createMap();
        m_nameValueMap = HashFactory.createMap();
        m_nameVariableMap = HashFactory.createMap();
        m_prefixNamespaceMap = HashFactory.createMap();
        m_uriCollatorMap = HashFactory.createMap();

        // null check to allow static context creation
        if (staticContext != null) {
            // With shareSchema, the child uses the parent's managers by reference, so schemas or
            // operators added through the child also appear in the parent. Otherwise the child
            // gets new managers layered over the parent's.
            if (shareSchema) {
                m_schemaManager = m_parent.m_schemaManager;
                m_operatorManager = m_parent.m_operatorManager;
                m_constraintManager = m_parent.m_constraintManager;
            } else {
                m_schemaManager = new XQuerySchemaManager(m_parent.m_schemaManager,
                                                          this);
                m_operatorManager = new OperatorManager(m_parent.m_operatorManager);
                m_constraintManager = new ConstraintManager(m_parent.m_constraintManager);
            }

            // The type manager always comes from this context's own schema manager, whether shared
            // or new.
            m_typeManager = m_schemaManager.getTypeManager();
        }

        // XQuery entity resolver is a singleton
        m_resolver = null;

        // set defaults where there are no defaults. Property setting or
        // pragma might change this values later
        setGenerateNodeIdsForResult(false);
        // These defaults, together with the node-id default above, go into this context's own map.
        // Lookups for these keys therefore stop here and never reach the parent's setting.
        setWhitespaceHandling(false);
        setCommentsHandling(false);

        // This is a sequence number used only to tell contexts apart in the log. The root context
        // gets 1.
        m_count = ++m_counter;

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("Context: " + m_count + " Parent: " +
                          ((parent != null) ? new Integer(parent.m_count).toString() : "null") +
                          " OM: " +
                          ((m_operatorManager != null) ? new Integer(m_operatorManager.hashCode()).toString() : "null") +
                          " SM: " +
                          ((m_schemaManager != null) ? new Integer(m_schemaManager.hashCode()).toString() : "null")
                );
        }


        // The listeners and the task manager are copied from the parent once, at construction.
        // Later changes to the parent are not seen by this child. With no explicit parent, the
        // defaults are used even though m_parent is staticContext.
        m_exceptionListener = (parent != null) ? parent.getExceptionListener() :
            DefaultExceptionListener.INSTANCE;

        m_warningListener = (parent != null) ? parent.getWarningListener() :
            DefaultWarningListener.INSTANCE;

        // set task manager, should never be null
        m_taskManager = (parent != null) ? parent.m_taskManager : TaskManager.INSTANCE;

    }

    public void addCollator(String uri, XQueryCollator collator)
        throws XQueryException {
        // Only this context's own map is checked, so a child may register a URI that an ancestor
        // already maps, and the child's collator shadows it.
        if (m_uriCollatorMap.get(uri) != null) {
            XQueryStaticException.BAD_OR_MULTIPLE_COLLATIONS.raise(uri);
        }
        m_uriCollatorMap.put(uri, collator);
    }

    /**
     * Add a new URI Collation Provider to the context
     * @param uri
     * @param collatorClass
     */
    public void addCollator(String uri, String collatorClass)
        throws XQueryException {

        XQueryCollator collator;

        try {
            // The class must have a public no-argument constructor and implement XQueryCollator.
            // Any failure here, including a bad cast, is wrapped in GET_RSRC_ERROR with the class
            // name and message.
            Class c = Class.forName(collatorClass);
            collator = (XQueryCollator) c.newInstance();
        } catch (Exception e) {
            throw XQueryDynamicException.GET_RSRC_ERROR
                .create(e,collatorClass,e.getMessage());
        }

        addCollator(uri, collator);
    }

    /**
     * Add a prefix/namespace pair.
     *
     * @param prefix The prefix to bind to namespace
     * @param uri The namespace to be bound to prefix
     * @throws XQueryException When the passed in prefix is already
     *         bound in this Context.
     */
    public void addNamespace(String prefix, String uri)
        throws XQueryException {
        // Only this context is checked for duplicates, so a child may rebind a prefix that an
        // ancestor already binds. The map stores a URIToken, not the string.
        if (m_prefixNamespaceMap.get(prefix) != null) {
            XQueryStaticException.DUP_NS_PFX_DECL.raise(prefix);
        }
        m_prefixNamespaceMap.put(prefix, getTokenFactory().createURI(uri));
    }

    /**
     * Add a variable to the Context.
     *
     * @param var - a Variable to be added
     * @throws XQueryException when a variable with the same name is
     *         already declared in this Context
     */
    public void addVariable(Variable var)
        throws XQueryException {
        // Duplicates are detected by name within this context only. A child's variable with the
        // same name shadows the ancestor's.
        if (m_nameVariableMap.get(var.getName()) != null) {
            XQueryStaticException.DUP_VAR_QNAME
                .raise(var.toString(), var.getSourceLocation());
        }
        m_nameVariableMap.put(var.getName(), var);
    }

    public Store attachStore(Store newStore) {
        // The previous store is returned so the caller can put it back later.
        Store oldStore = m_store;
        m_store = newStore;
        return oldStore;
    }

    public AccessController getAccessController() {
        // This walks up the parent chain and returns null when no context on it has a controller.
        return (m_accessController != null) ?
            m_accessController :
                ((m_parent != null) ? m_parent.getAccessController() : null);
    }

    public CacheProvider getCacheProvider() {
        return (m_cacheProvider != null) ? m_cacheProvider :
            ((m_parent != null) ? m_parent.getCacheProvider() : null);
    }

    public DataAuditProvider getDataAuditProvider(){
    	return(m_dataAuditProvider != null) ? m_dataAuditProvider :
    	((m_parent != null) ? m_parent.getDataAuditProvider() : null);
    }


    public AuditEvent getAuditEvent(){
    	return m_auditEvent;
    }



    /**
     * Get all the namespaces in effect
     *
     * @return A Map of prefix to namespaceURIs.
     */
    public Map getAllNamespaces() {
        // Maps are collected from this context up to the root and then applied root first, so
        // nearer bindings win. For example, if the root binds x to A and a child binds x to B, the
        // result maps x to B.
        Map result = HashFactory.createMap();
        List maps = new LinkedList();
        Context c = this;
        while (c != null) {
            maps.add(c.m_prefixNamespaceMap);
            c = c.m_parent;
        }

        ListIterator li = maps.listIterator(maps.size());
        while (li.hasPrevious()) {
            result.putAll((Map)li.previous());
        }
        return result;
    }

    /**
     * @return all the variables in effect in this Context
     */
    public Map getAllVariables() {
        // This uses the same root-first merge as getAllNamespaces, so a variable declared nearer
        // shadows an ancestor's of the same name.
        Map result = HashFactory.createMap();
        List maps = new LinkedList();
        Context c = this;
        while (c != null) {
            maps.add(c.m_nameVariableMap);
            c = c.m_parent;
        }

        ListIterator li = maps.listIterator(maps.size());
        while (li.hasPrevious()) {
            result.putAll((Map)li.previous());
        }
        return result;
    }

    /**
     * Retrieve the Context's automatic qname.
     * @return A QName within the automatic namespace
     */
    public static QName getAutoGeneratedQName(String seed) {
        String localSuffix;
        // The counter is static and shared by all contexts. The constant string serves as the
        // lock. A seed of "foo" gives names like foo_0, then foo_1, all in the "ld:names"
        // namespace.
        synchronized (AUTO_GENERATED_QNAME_NS) {
            localSuffix = "_" + (m_autoGeneratedQNameCounter++);
        }

        return new QName(AUTO_GENERATED_QNAME_NS, seed + localSuffix);
    }

    /**
     * @return the base URI in effect
     */
    public String getBaseURI() {
        return (String)getNamedValue(BASE_URI);
    }

    /**
     * @return true if procedures are allowed in this query
     */
    public boolean getAllowProcedures() {
        // An unset value anywhere on the chain reads as false.
        Boolean retval = (Boolean) getNamedValue(ALLOW_PROCEDURES);
        return (retval == null) ? false : retval.booleanValue();
    }

    /**
     * @return true if execute-sql is allowed in this query
     */
    public boolean getAllowExecuteSql() {
        Boolean retval = (Boolean) getNamedValue(ALLOW_EXECUTE_SQL);
        return (retval == null) ? false : retval.booleanValue();
    }

    /**
     * @return true if implicit validation should be performed on
     * function arguments and return types for this query
     */
    public Boolean getAutoValidateFunctions() {
        // This may return null if unset, but staticContext stores FALSE, so descendants see FALSE
        // unless they set it themselves.
        Boolean retval = (Boolean) getNamedValue(AUTO_VALIDATE_FUNCTIONS);
        return retval;
    }

    /**
     * @return true if query accesses undeclared variables using previously
     * declared namespace prefixes.
     */
    public boolean getAutoDeclareVariables() {
        Boolean retval = (Boolean) getNamedValue(AUTO_DECLARE_VARIABLES);
        return (retval == null) ? false : retval.booleanValue();
    }

    /**
     * @return The defined Collation at the most specific level
     */
    public XQueryCollator getCollator(String uri)
        throws XQueryException {

        XQueryCollator coll = null;
        Context c = this;

        // The nearest context that maps the URI wins. If no context on the chain maps it,
        // COLLATION_UNSUP is raised.
        while ((coll == null) && (c != null)) {
            coll = (XQueryCollator)c.m_uriCollatorMap.get(uri);
            c = c.m_parent;
        }

        if (coll == null) {
            XQueryDynamicException.COLLATION_UNSUP.raise(uri);
        }

        return coll;
    }

    /**
     * @return true if comment strings will be returned as comment nodes
     */
    public Boolean getCommentsHandling() {
        return (Boolean)getNamedValue(COMMENT_HANDLING);
    }

    /**
     * @return the construction mode to use for this query--strip or preserve.
     */
    public String getConstructionMode() {
        return (String)getNamedValue(CONSTRUCTION_MODE);
    }

    /**
     * Returns the ConstraintManager associated with this Context.
     *
     * @return the currently active ConstraintManager
     * @see weblogic.xml.query.constraints.ConstraintManager
     */
    public ConstraintManager getConstraintManager() {
        return m_constraintManager;
    }

    /**
     * @return The current date, including time zone offset
     */
    public Calendar getCurrentTime() {
        Calendar cal = (Calendar)getNamedValue(TIMESTAMP);
        if (cal == null) {
            // setCurrentTime must have been called on this context or an ancestor before any
            // time-dependent evaluation.
            throw new IllegalStateException("Current time is not set");
        }
        return cal;
    }

    /**
     * @return The defined default collator at the most specific level
     */
    public String getDefaultCollation() {
        URIToken uri = (URIToken)getNamedValue(COLLATION);
        // With no default set anywhere, the Unicode codepoint collation URI is used.
        if (uri == null) {
            uri = CompilerConstants.UNICODE_COLLATION_URI;
        }
        return uri.getURIValue();
    }

    public XQueryCollator getDefaultCollator()
        throws XQueryException {
        return getCollator(getDefaultCollation());
    }

    /**
     * @return the default element namespace at the most specific level
     */
    public URIToken getDefaultElementNamespace() {
        return (URIToken)getNamedValue(ELEMENT);
    }

    /**
     * @return the default function namespace at the most specific level
     */
    public URIToken getDefaultFunctionNamespace() {
        return (URIToken)getNamedValue(FUNCTION);
    }

    /**
     * @return the setting for xml:space stripping, TRUE if none is set
     */
    public Boolean getDefaultStripXmlSpace() {
        Boolean result = (Boolean)getNamedValue(XMLSPACE);
        return (result != null) ? result : Boolean.TRUE;
    }

    public DynamicAnnotationsProvider getDynamicAnnotationsProvider() {
        return (m_dynamicAnnotationsProvider != null) ? m_dynamicAnnotationsProvider :
            ((m_parent != null) ? m_parent.getDynamicAnnotationsProvider() : null);
    }

    /**
     * @return the EntityResolver specified for this Context
     */
    public EntityResolver getEntityResolver() {
        EntityResolver result = null;

        // A resolver set nearer wins. At the root, the shared XQueryEntityResolver.INSTANCE is
        // used.
        if (m_resolver != null)
            result = m_resolver;
        else
            result = (m_parent != null) ? m_parent.getEntityResolver() : XQueryEntityResolver.INSTANCE;

        return result;
    }

    /**
     * @return The currently associated XQueryExceptionListener.
     */
    public XQueryExceptionListener getExceptionListener() {
        return m_exceptionListener;
    }

    public FilterProvider getFilterProvider() {
        return (m_filterProvider != null) ? m_filterProvider :
            ((m_parent != null) ? m_parent.getFilterProvider() : null);
    }

    /**
     * @return true if query constructs new node identifiers for result
     */
    public boolean getGenerateNodeIdsForResult() {
        // Unboxing is safe here because every context, including the root, stores false for this
        // key at construction.
        return (Boolean)getNamedValue(NODE_IDS);
    }

    /**
     * @return the generatePlan flag, false if none set
     */
    public boolean getGeneratePlan() {
        Boolean getPlan = (Boolean)getNamedValue(GENERATE_PLAN);
        return (getPlan != null) ? getPlan.booleanValue() : false;
    }

    public synchronized DataSourceIdManager getDataSourceIdManager() {
        // If an ancestor already holds a manager, the lookup returns it, so the manager is shared.
        // Only when none exists on the chain is one created and stored in this context. The lock
        // covers this context only.
        DataSourceIdManager dsim = (DataSourceIdManager)getNamedValue(DATA_SRC_ID_MGR);
        if (dsim == null) {
            dsim = new DataSourceIdManager();
            setNamedValue(DATA_SRC_ID_MGR, dsim);
        }
        return dsim;
    }

    /**
     * @return the XQueryLogger specified for this Context
     */
    public XQueryLogger getLogger() {
        XQueryLogger result =
            (XQueryLogger)getNamedValue(LOGGER);
        return (result != null) ? result : DefaultLogger.INSTANCE;
    }

    /**
     * Return the named value
     *
     * @param key The name of the named value
     * @return The named value
     */
    public Object getNamedValue(String key){
        Object value = null;

        Context c = this;

        // A stored null is treated the same as absent. Setting a key to null in a child does not
        // hide the parent's value; the search continues upward.
        while ((value == null) && (c != null)) {
            value = c.m_nameValueMap.get(key);
            c = c.m_parent;
        }

        return value;
    }

    /**
     * @param prefix The prefix to map
     * @return The namespace URI
     */
    public URIToken getNamespace(String prefix) {
        URIToken uri = null;

        Context c = this;

        while ((uri == null) && (c != null)) {
            uri = (URIToken)c.m_prefixNamespaceMap.get(prefix);
            c = c.m_parent;
        }

        return uri;
    }

    public OperatorManager getOperatorManager() {
        return m_operatorManager;
    }

    /**
     * Get query operator cache, creating it on first use.
     *
     * @return the operator cache map for the query
     */
    public synchronized Map getOperatorCache() {
        // Like the data-source id manager, the cache is shared with any ancestor that already
        // holds one. Otherwise it is created and kept in this context.
        Map result = (Map)getNamedValue(OPERATOR_CACHE);
        if (result == null) {
            result = HashFactory.createMap();
            setNamedValue(OPERATOR_CACHE, result);
        }
        return result;
    }

    /**
     * @return the Context's parent
     */
    public Context getParent() {
        return m_parent;
    }

    /**
     * @return the plan
     */
    public String getPlan() {
        return (String)getNamedValue(PLAN);
    }

    /**
     * @param uri The uri to map to a prefix
     * @return The prefix
     */
    public String getPrefix(String uri) {
        Context c = this;

        while (c != null) {
            // Contexts are searched nearest first, and the first entry whose URI matches is
            // returned. The result is null if no prefix on the chain binds the URI.
            Iterator i = c.m_prefixNamespaceMap.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry e = (Map.Entry)i.next();

                if (((URIToken)e.getValue()).getURIValue().equals(uri)) {
                    return (String)e.getKey();
                }
            }

            c = c.m_parent;
        }
        return null;
    }

    /**
     * @return the product information for this Context
     */
    public ProductInfo getProductInfo() {
        // The answer comes from the root, which returns CORE.
        return (m_parent != null) ? m_parent.getProductInfo() : ProductInfo.CORE;
    }

    public QueryTerminator getQueryTerminator() {
        return (QueryTerminator)getNamedValue(
                QUERY_TERMINATOR);
    }

    public XQueryPragmaListener getPragmaListener() {
        return (XQueryPragmaListener)getNamedValue(PRAGMA_LISTENER);
    }

    /**
     * This is created lazily per context and is not inherited from the parent.
     */
    private synchronized ResourceCloserManager getResourceCloserManager() {
        if (m_resourceCloserManager == null) {
            m_resourceCloserManager =
                new DefaultResourceCloserManagerImpl(this);
        }
        return m_resourceCloserManager;
    }

    public void createThreadLocalResourceCloser() {
        this.getResourceCloserManager()
            .createThreadLocalResourceCloser();
    }

    public ResourceCloser getResourceCloser() {
        return this.getResourceCloserManager()
            .getResourceCloser();
    }

    public XQuerySchemaManager getSchemaManager() {
        return m_schemaManager;
    }

    public String getSelfAndAncestorsState() {
        StringBuffer result = new StringBuffer();

        // The recursion stops below staticContext, so the root's state is not included. The output
        // is ordered from the outermost ancestor inward.
        if (m_parent != staticContext)
            result.append(m_parent.getSelfAndAncestorsState());

        result.append("=======================================\n");
        result.append(" OM: ").append(m_operatorManager.reportState()).append("\n");

        return result.toString();
    }

    /**
     * The validator is created once per context and reused afterwards.
     */
    public synchronized SimpleXMLValidator getSimpleXMLValidator() {
        if (m_simpleXMLValidator == null) {
            // request appropriate Simple XML Validator
            m_simpleXMLValidator = SimpleXMLValidatorFactory.create(this);
        }
        return m_simpleXMLValidator;
    }

    public Store getStore() {
        if (m_store != null) {
            return m_store;
        } else if (m_parent != null) {
            return m_parent.getStore();
        } else {
            return null;
        }
    }

    /**
     * The task group is created once per context and registered with the resource closer. That
     * ties its closing to the same mechanism as the other resources of the query.
     */
    public synchronized TaskGroup getTaskGroup() {
        if (m_taskGroup == null) {
            m_taskGroup = m_taskManager.createTaskGroup();
            getResourceCloser().registerResource(m_taskGroup,m_taskGroup);

        }
        return m_taskGroup;
    }

    /**
     * This replaces the manager for this context only. Children created afterwards copy it, while
     * a task group that already exists keeps the manager it was made from.
     */
    public synchronized void assignTaskManager(int max_threads,
                                               int threads_per_query) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.info("Creating new TaskManager with " +
                          max_threads + " threads, " + threads_per_query +
                          " per query");
        }
        m_taskManager = new TaskManager(max_threads, threads_per_query);
    }

    /**
     * @return The default time zone, obtained from time stamp
     */
    public DayTimeDuration getTimeZone() {
        // Without an implicit zone, the offset is taken from the stored timestamp. With one, the
        // zone's offset at that timestamp is used, so daylight-saving shifts are reflected. Both
        // paths need the current time to be set.
        if (m_implicitTimeZone == null) {
            return Convert.getTimeZone(getCurrentTime());
        } else {
            return Convert.toDayTimeDuration(m_implicitTimeZone, getCurrentTime());
        }
    }

    /**
     * Used to set an optional time zone; may be null.
     *
     * @param implicitTimeZone
     */
    public void setTimeZone(TimeZone implicitTimeZone) {
        m_implicitTimeZone = implicitTimeZone;
    }

    /**
     * @return the token factory used compiling query
     */
    public ExtendedTokenFactory getTokenFactory() {
        // basic token would be enough for static context
        return BasicExtendedTokenFactory.INSTANCE;
    }

    public TransformationGraph getTransformationGraph() {
        // This is delegated up the chain, so the root's answer, null, is what is returned here.
        if (m_parent != null) {
            return m_parent.getTransformationGraph();
        } else {
            return null;
        }
    }

    /**
     * Returns the XQueryTypeManager associated with this Context.
     * @return an XQueryTypeManager instance
     * @see weblogic.xml.query.types.XQueryTypeManager
     */
    public XQueryTypeManager getTypeManager() {
        return m_typeManager;
    }

    /**
     * The same object serves both as the operator manager and as the expression cache.
     */
    public UserDefinedFunctionExpressionCache
        getUserDefinedFunctionExpressionCache() {
        
        // operator manager implements UserDefinedFunctionExpressionCache
        return m_operatorManager;
    }

    /**
     * @return the XQueryWarningListener specified for this Context
     */
    public XQueryWarningListener getWarningListener() {
        return m_warningListener;
    }

    /**
     * @return the basis for how whitespaces are handled in this query
     */
    public Boolean getWhitespaceHandling() {
        return (Boolean) getNamedValue(WHITESPACE_HANDLING);
    }

    /**
     * Get variable visible in the context.
     *
     * @param name QName of the variable to find.
     * @return Associated variable in the current context.
     */
    public Variable getVariable(QNameToken name) {
        Variable var = null;
        Context c = this;

        while ((var == null) && (c != null)) {
            var = (Variable)c.m_nameVariableMap.get(name);
            c = c.m_parent;
        }

        return var;
    }

    /**
     * Increment the named counter and return its value before the
     * increment.
     *
     * @param name Name of the counter to be incremented.
     * @return The value before the increment
     */
    public synchronized int incAndGetCounter(String name) {
        Counter counter = null;

        Context c = this;

        // A counter found in an ancestor is shared with it. Only when the name is unknown on the
        // whole chain is a new counter created in this context. The Counter's own lock keeps
        // increments made from different contexts consistent.
        while ((counter == null) && (c != null)) {
            counter = (Counter)c.m_nameCounterMap.get(name);
            c = c.m_parent;
        }

        if (counter == null) {
            counter = new Counter();
            m_nameCounterMap.put(name, counter);
        }

        return counter.incAndGet();
    }

    /**
     * Set the access controller
     *
     * @param accessController
     */
    public void setAccessController(AccessController accessController) {
        m_accessController = accessController;
    }

    public void setCacheProvider(CacheProvider cacheProvider) {
        m_cacheProvider = cacheProvider;
    }

    public void setDataAuditProvider(DataAuditProvider daProvider){
    	m_dataAuditProvider = daProvider;
    }

    /**
     * Set whether the query can call procedures
     *
     * @param value Whether calling procedures is allowed
     */
    public void setAllowProcedures(boolean value) {
        // The value is autoboxed and stored in this context only.
        m_nameValueMap.put(ALLOW_PROCEDURES, value);
    }

    /**
     * Set whether the query can call execute-sql
     *
     * @param value Whether calling execute-sql is allowed
     */
    public void setAllowExecuteSql(boolean value) {
        m_nameValueMap.put(ALLOW_EXECUTE_SQL, value);
    }
    
    /**
     * Set the audit event associated with the current request.
     * 
     * @param ae
     */
    public void setAuditEvent(AuditEvent ae){
    	m_auditEvent = ae;
    }

    /**
     * Set whether this query will validate the results of functions.
     *
     * @param value Whether implicit function result validation is allowed
     */
    public void setAutoValidateFunctions(Boolean value) {
        m_nameValueMap.put(AUTO_VALIDATE_FUNCTIONS, value);
    }

    /**
     * Set whether this query declares undeclared variables automatically.
     *
     * @param value Whether automatic variable declaration is allowed
     */
    public void setAutoDeclareVariables(boolean value) {
        setNamedValue(AUTO_DECLARE_VARIABLES, value);
    }

    /**
     * Set the baseURI
     *
     * @param uri
     */
    public void setBaseURI(String uri) {
        m_nameValueMap.put(BASE_URI, uri);
    }

    /**
     * Set whether comments should be returned or not.
     *
     * @param value Whether to return comments. Must be non-null.
     */
    public void setCommentsHandling(Boolean value) {
        m_nameValueMap.put(COMMENT_HANDLING, value);
    }

    /**
     * Set the construction mode, either PRESERVE or STRIP.
     *
     * @param value
     */
    public void setConstructionMode(String value)
    {
        // Only "P" or "S" is accepted. A null value fails the equality checks and is rejected too.
        if (!PRESERVE.equals(value) && !STRIP.equals(value)) {
            throw new IllegalArgumentException(value);
        }
        m_nameValueMap.put(CONSTRUCTION_MODE, value);
    }

    /**
     * Sets the context's current time.
     */
    public void setCurrentTime() {
        // The instant is taken once and stored, so every read in this context and its children
        // sees the same time until this is called again.
        m_nameValueMap.put(TIMESTAMP, Calendar.getInstance());
    }

    /**
     * Set the default collation.
     *
     * @param uri The URI to preset as the default collation
     * @throws XQueryException
     */
    public void setDefaultCollation(String uri)
        throws XQueryException {
        // Only the Unicode codepoint collation URI is accepted as the default. Any other URI
        // raises BAD_OR_MULTIPLE_COLLATIONS.
        if (!uri.equals(CompilerConstants.UNICODE_COLLATION_URI.getURIValue())) {
            throw XQueryStaticException.BAD_OR_MULTIPLE_COLLATIONS.create(uri);
        }
        m_nameValueMap.put(COLLATION, getTokenFactory().createURI(uri));
    }

    /**
     * Set the default element namespace
     *
     * @param URI The namespace to preset
     */
    public void setDefaultElementNamespace(String URI) {
        m_nameValueMap.put(ELEMENT, getTokenFactory().createURI(URI));
    }

    /**
     * Set the default function namespace
     *
     * @param URI The namespace to preset
     */
    public void setDefaultFunctionNamespace(String URI) {
        m_nameValueMap.put(FUNCTION, getTokenFactory().createURI(URI));
    }

    /**
     * Set the default "preserve or strip" setting
     *
     * @param value
     */
    public void setDefaultStripXmlSpace(Boolean value) {
        m_nameValueMap.put(XMLSPACE, value);
    }

    public void setDynamicAnnotationsProvider(DynamicAnnotationsProvider dynamicAnnotationsProvider) {
        m_dynamicAnnotationsProvider = dynamicAnnotationsProvider;
    }

    /**
     * Set the EntityResolver for this Context.
     *
     * @param resolver A user implemented resolver, which is wrapped
     */
    public void setEntityResolver(EntityResolver resolver) {
        // The user resolver is wrapped. The wrapper is what getEntityResolver returns for this
        // context and for children that set none.
        m_resolver = new XQueryEntityResolver(resolver);
    }

    /**
     * Associates an XQueryExceptionListener with this Context.
     *
     * @param listener the XQueryExceptionListener
     */
    public void setExceptionListener(XQueryExceptionListener listener) {
        // Rejecting null here keeps getExceptionListener from ever returning null.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        m_exceptionListener = listener;
    }

    public void setFilterProvider(FilterProvider filterProvider) {
        m_filterProvider = filterProvider;
    }

    /**
     * Set the flag to create new node IDs or not
     *
     * @param value
     */
    public void setGenerateNodeIdsForResult(Boolean value) {
        m_nameValueMap.put(NODE_IDS, value);
    }

    /**
     * Sets the generatePlan flag.
     *
     * @param value
     */
    public void setGeneratePlan(Boolean value) {
        m_nameValueMap.put(GENERATE_PLAN, value);
    }

    /**
     * Associate the specified Logger with this Context.
     *
     * @param logger the Logger
     */
    public void setLogger(XQueryLogger logger) {
        m_nameValueMap.put(LOGGER, logger);
    }

    /**
     * Set a named value.
     *
     * @param name The name of the value to set
     * @param value The new value
     */
    public void setNamedValue(String name, Object value){
        m_nameValueMap.put(name, value);
    }

    /**
     * Set the query plan string.
     *
     * @param value The query plan string
     */
    public void setPlan(String value) {
        m_nameValueMap.put(PLAN, value);
    }

    public void setQueryTerminator(QueryTerminator qt) {
        m_nameValueMap.put(QUERY_TERMINATOR, qt);
    }

    public void setPragmaListener (XQueryPragmaListener pl) {
        setNamedValue(PRAGMA_LISTENER, pl);
    }

    /**
     * Sets the token factory for compiling queries in this context
     * @param tf
     */
    public void setTokenFactory(TokenFactory tf) {
        setNamedValue(TOKEN_FACTORY, tf);
    }

    /**
     * Set the ResourceCloseManager used throughout this Context's
     * queries.
     *
     * @param rcm The ResourceCloseManager to set.
     */
    public synchronized void setResourceCloserManager(ResourceCloserManager rcm) {
        m_resourceCloserManager = rcm;
    }

    /**
     * Associates an XQueryWarningListener with this Context.
     * @param listener the XQueryWarningListener
     */
    public void setWarningListener(XQueryWarningListener listener) {
        // As with the exception listener, null is rejected so getWarningListener never returns
        // null.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        m_warningListener = listener;
    }

    /**
     * Set how whitespaces are handled in this query
     *
     * @param value Must be non-null.
     */
    public void setWhitespaceHandling(Boolean value) {
        m_nameValueMap.put(WHITESPACE_HANDLING, value);
    }

    /**
     * Sets the maximum allowable time to live value in the cache
     * @param early_expire 0 or greater indicates a maximum time to live in seconds
     * -1 indicates that all cache writes are disabled
     */
    public void setReduceCacheTTL(int early_expire) {
        // Values of 0 or more and exactly -1 are stored. Any other negative value is ignored and
        // the previous setting stays; for example, -5 changes nothing.
        if (early_expire >= 0) {
            //reduce the time to live by this amount
            m_cache_expire_early = early_expire;
        } else if (early_expire == CACHE_EXPIRE_NOW) {
            m_cache_expire_early = CACHE_EXPIRE_NOW;
        }
    }

    /**
     * Returns the max allowable time to live value in the cache
     */
    public int getReduceCacheTTL() {
        return  m_cache_expire_early;
    }

    /**
     * This is kept per context and not looked up in the parent. It starts at 0, equal to
     * CACHE_EXPIRE_DEFAULT.
     */
    private int m_cache_expire_early=0;

    public static final int CACHE_EXPIRE_DEFAULT = 0;
    public static final int CACHE_EXPIRE_NOW    = -1;

    static Class contextClass;

    /**
     * Execute a pragma.
     */
    public void pragma(
        int kind,
        String qname,
        String contents,
        XQuerySourceLocation loc)
        throws XQueryPragmaException {

        if (kind == 1 &&
            AUTO_DECLARE_VARIABLES_PRAGMA.equals(qname)) {
            if (contents.equals("on")) {
                setAutoDeclareVariables(true);
                return;
            } else if (contents.equals("off")) {
                setAutoDeclareVariables(false);
                return;
            } else {
                throw new XQueryPragmaException(
                    Q_AUTO_DECLARE_VARIABLES_ERR,
                    "'on' or 'off' expected",
                    loc);
            }
        }

        // inherit the pragma listener
        XQueryPragmaListener user_listener = getPragmaListener();
        if (user_listener != null)
            user_listener.pragma(kind, qname, contents, loc);
    }

    /**
     * A utility class to allow multiple co-equal helpers to access the same
     * named counter.
     */
    static class Counter
    {
        private int m_counter = 0;

        synchronized int incAndGet() {
            // The old value is returned, so the first call yields 0.
            return m_counter++;
        }
    }


    /**
     * The three schemas are read through Context's class loader. Each is registered under an rsrc:
     * system id and the given target namespace.
     */
    private static void augmentExtensionTypes() {

        // url for xml.xsd
        XMLBeansToXQueryTypeTranslator
            .augmentExtensionTypes(
                (contextClass != null? contextClass : (contextClass = classForName("weblogic.xml.query.xdbc.Context"))).getClassLoader()
                    .getResourceAsStream(
                        "weblogic/xml/query/context/xml.xsd"),
                "rsrc://weblogic/xml/query/context/xml.xsd",
                "http://www.w3.org/XML/1998/namespace");

        XMLBeansToXQueryTypeTranslator
            .augmentExtensionTypes(
                (contextClass != null? contextClass : (contextClass = classForName("weblogic.xml.query.xdbc.Context"))).getClassLoader()
                    .getResourceAsStream(
                        "weblogic/xml/query/context/XMLSchema.xsd"),
                "rsrc://weblogic/xml/query/context/XMLSchema.xsd",
                "http://www.w3.org/2001/XMLSchema");

        XMLBeansToXQueryTypeTranslator
            .augmentExtensionTypes(
                (contextClass != null? contextClass : (contextClass = classForName("weblogic.xml.query.xdbc.Context"))).getClassLoader()
                    .getResourceAsStream(
                        "weblogic/xml/query/context/xqrl-types.xsd"),
                "rsrc://weblogic/xml/query/context/xqrl-types.xsd",
                "http://www.w3.org/2004/07/xpath-datatypes");

    }
    
    static Class classForName(String className) {
        try {
             return Class.forName(className); 
        } catch (ClassNotFoundException e) {
            // A missing class becomes a NoClassDefFoundError that keeps the original exception as
            // its cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

}
