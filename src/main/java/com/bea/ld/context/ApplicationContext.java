package com.bea.ld.context;

import com.bea.ld.compiler.metadata.TransformationGraphImpl;
import com.bea.ld.context.load.Command;
import com.bea.ld.context.load.LibraryResourceProvider;
import com.bea.ld.context.load.Loader;
import com.bea.ld.context.load.MetadataSpecification;
import com.bea.ld.context.load.ParserSpecification;
import com.bea.ld.context.load.ProbeContext;
import com.bea.ld.context.load.RepositoryXQueryEntityResolver;
import com.bea.ld.context.load.ResourceProviders;
import com.bea.ld.context.load.ServerRepositoryXQueryEntityResolver;
import com.bea.ld.context.util.ContextCustomizer;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.MutableLocalMetadata;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.metadata.Type;
import com.bea.ld.metadata.impl.KeyImpl;
import com.bea.ld.server.Project;
import com.bea.ld.server.ProjectFileSystem;
import com.bea.ld.wrappers.ApplicationDependencies;

import java.io.File;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.metadata.TransformationGraph;
import weblogic.xml.query.compiler.parser.XQueryGrammarListener;
import weblogic.xml.query.compiler.parser.XQueryLexerListener;
import weblogic.xml.query.constraints.IdentityConstraint;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.schema.xmlbeans.XMLBeansToXQueryTypeTranslator;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.ProductInfo;

/**
 * A Context that represents a library or data service application that the
 * client or server is accessing, together with its function collections,
 * primary schemas and transformation graph.
 */
public class ApplicationContext extends Context {
    // -------------------------------------------
    // Constants
    // -------------------------------------------
    /**
     * Class path location of the soap schema
     */

    public static final String SOAP_SCHEMA = "com/bea/ld/context/soap.xsd";

    protected static final Logger logger = Logger
            .getLogger(ApplicationContext.class.getName());

    // -------------------------------------------
    // Fields
    // -------------------------------------------
    /**
     * The parent context, if it exists.
     */

    protected ApplicationContext parent;

    /**
     * Stores the Metadata Cache associated with the Context
     */

    private MetadataContext metadataContext;

    // -------------------------------------------
    // Caching structures
    // -------------------------------------------

    /**
     * Caches the function collections that have already been imported.
     */

    protected Map functionCollections;
    /**
     * Caches the primary schemas that have already been imported.
     */

    protected Map primarySchemas;
    /**
     * The ids of the function collections that have already been parsed
     */

    protected Set parsedFunctionCollectionIds;

    /**
     * The operator manager that is used to find on demand components.
     */

    protected OnDemandOperatorManager onDemandOperatorManager;
    /**
     * The set of resource providers
     */

    private ResourceProviders resourceProviders;

    /**
     * The set of project files that will be converted in the server mode.
     */

    private Set ldProjectFilter;

    /**
     * The server project
     */

    protected Project serverProject;

    // -------------------------------------------
    // Constructors
    // -------------------------------------------

    static {
        XMLBeansToXQueryTypeTranslator.augmentExtensionTypes(ApplicationContext.class.
                getClassLoader().
                getResourceAsStream(SOAP_SCHEMA),
                "rsrc://" + SOAP_SCHEMA,
                "http://schemas.xmlsoap.org/soap/encoding/");
    }

    /**
     * This method should only be called in the implementing classes of
     * subclasses of this
     */

    protected ApplicationContext() {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Created Application Context " + m_count + " HC: " +
                    hashCode());
        }

        m_parent = staticContext;
        functionCollections = Collections.synchronizedMap(new LinkedHashMap());
        primarySchemas = Collections.synchronizedMap(new LinkedHashMap());

        onDemandOperatorManager =
                new OnDemandOperatorManager(this, m_parent.getOperatorManager());

        parsedFunctionCollectionIds = new LinkedHashSet();

        setAutoValidateFunctions(Boolean.TRUE);

        // set up a new empty graph
        m_transformationGraph = new TransformationGraphImpl();
    }

    /**
     * This method should only be called in the implementing classes of subclasses
     * of this
     */

    protected ApplicationContext(ApplicationContext parent, boolean shareManagers, boolean shareAppCtxState) {
        super(parent, shareManagers);

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Created Application Context " + m_count + " HC: " +
                    hashCode());
        }

        this.parent = parent;
        if (shareAppCtxState) {
            functionCollections = parent.functionCollections;
            primarySchemas = parent.primarySchemas;
            onDemandOperatorManager = parent.onDemandOperatorManager;
            serverProject = parent.serverProject;
        }
        super.setBaseURI(parent.getBaseURI());
    }

    /**
     * Creates an instance of ApplicationContext that sets up a context with the
     * file system of the given server project.
     *
     * @param serverProject the server project
     * @param appResLoader  the application resource loader
     */
    public static ApplicationContext newIntrospectingInstance(Project serverProject, ClassLoader appResLoader) {
        ApplicationContext result = newIntrospectingInstance();

        ProjectFileSystem pfs = serverProject.getProjectFileSystem();

        // set up the repository entity resolver
        result.m_resolver = new ServerRepositoryXQueryEntityResolver(pfs);

        // set up the adapter serving operator manager
        result.m_operatorManager.setParent(new AdapterServingOperatorManager(null,
                new ApplicationDependencies(appResLoader, result.m_resolver)));

        // set up the project
        result.serverProject = serverProject;

        // set up the server metadata cache
        result.metadataContext = MetadataContext.newServerInstance(result, appResLoader);

        return result;
    }

    /**
     * Creates an ApplicationContext with an AdapterServingOperatorManager, a
     * repository entity resolver and a base URI taken from the given path. The
     * given class loader is where the application resources are loaded from.
     *
     * @param baseURI           the absolute file path of the LD artifact
     * @param ldProjectFilter   the set of project files that will be converted
     * @param resourceProviders the set of application resource providers
     * @param classLoader       the application loader
     */
    public static ApplicationContext newIntrospectingInstance(String baseURI, Set ldProjectFilter,
            ResourceProviders resourceProviders, ClassLoader classLoader) {
        ApplicationContext result = newIntrospectingInstance();

        result.resourceProviders = resourceProviders;
        if (result.resourceProviders == null) {
            result.resourceProviders = new ResourceProviders();
        }
        if (classLoader != null) {
            result.resourceProviders.addPostProvider(new LibraryResourceProvider(classLoader));
        }

        result.setAppURI(baseURI);

        // set up the adapter serving operator manager
        result.m_operatorManager.setParent(new AdapterServingOperatorManager(null,
                new ApplicationDependencies(classLoader, result.m_resolver, baseURI)));

        result.ldProjectFilter = ldProjectFilter;

        // set up the client metadata cache
        result.metadataContext = MetadataContext.newClientInstance(result, classLoader);

        return result;
    }

    /**
     * Creates an introspecting instance of the application context. This method
     * is called by the other helper methods on the ApplicationContext class.
     */
    private static ApplicationContext newIntrospectingInstance() {
        ApplicationContext result = null;

        result = new ApplicationContext();

        result.setConstructionMode("P");

        result.m_operatorManager = new OperatorManager(result.onDemandOperatorManager);

        ContextCustomizer.addTBDVariableTo(result);

        return result;
    }

    public MutableLocalMetadata getMetadata() {
        return metadataContext;
    }

    public Loader getLoader() {
        return metadataContext.getLoader();
    }

    /**
     * Analyze a query artifact. It returns the probe context that can be
     * examined to retrieve analysis information.
     *
     * @param baseURI           the absolute file path of the LD artifact
     * @param fname             the file we are running analysis on, or {@code null}
     * @param lexerListener
     * @param grammarListener
     * @param reader
     * @param resourceProviders the set of application resource providers
     * @param classLoader
     * @param statusListener
     * @param recycledContext   a previous context whose type and schema managers are reused, or {@code null}
     */
    public static Context analyzeXQueryArtifact(String baseURI, String fname, XQueryLexerListener lexerListener, XQueryGrammarListener grammarListener, Reader reader, ResourceProviders resourceProviders, ClassLoader classLoader, CompilationStatusListener statusListener, Context recycledContext)

            throws XQueryException {
        long tm = 0;
        if (logger.isLoggable(Level.WARNING)) {
            tm = System.currentTimeMillis();
        }

        ApplicationContext parent = newIntrospectingInstance(baseURI, null, (resourceProviders), classLoader);

        if (recycledContext != null) {
            XQueryTypeManager typeManager = recycledContext.getTypeManager();
            typeManager.getTypeCache().prepareForReuse();
            parent.setTypeManager(typeManager);
            XQuerySchemaManager schemaManager = recycledContext.getSchemaManager();
            schemaManager.setEntityResolverProvider(parent);
            parent.setSchemaManager(schemaManager);
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Reused Context " + recycledContext.hashCode());
            }
        }

        String locator = null;
        // convert the file name into a location for a query/data service
        if (fname == null) {
            locator = null;
        } else if (fname.endsWith(".ds")) {
            locator = LocatorConverter.convertAbsolutePathToLDUri(baseURI, fname);
        } else {
            // assume it is a library
            locator = LocatorConverter.convertAbsolutePathToLIBUri(baseURI, fname);
        }

        // create a parsing specification
        ParserSpecification parserSpecification = new ParserSpecification(reader,
                lexerListener, grammarListener, statusListener, statusListener);

        // create a metadata specification
        MetadataSpecification metadataSpecification = new
                MetadataSpecification(statusListener);

        metadataSpecification.setPrimaryOnly(true);

        Command command = Command.Factory.create('\u0001', '\u0003', '\u0003', '\u0001', '\u0001',
                recycledContext != null);
        // create a probe context
        ProbeContext probeCtx = ProbeContext.createQueryProbeContext(parent, locator,
                parserSpecification, metadataSpecification, command);
        if (locator == null) {
            parent.getLoader().load(probeCtx);
        } else {
            parent.getLoader().load(locator, probeCtx);
        }
        probeCtx.commitState();
        if (logger.isLoggable(Level.WARNING)) {
            logger.warning("ANALYSIS TIME: " + (System.currentTimeMillis() - tm) +
                    " - FILE: " + (fname == null ? "query" : fname));
        }
        return probeCtx;
    }

    /**
     * Loads a function collection on demand.
     *
     * @param locator the locator of the function collection
     */
    void loadFunctionCollectionOnDemand(String locator) throws XQueryException {

        // make a default MetadataSpec
        MetadataSpecification ms = new MetadataSpecification();

        Command cmd = Command.Factory.create('\u0001', '\u0003', '\u0004', '\u0003', '\u0001');

        loadFunctionCollection(locator, null, ms, cmd);
    }

    public void loadFunctionCollection(String locator, ParserSpecification parserSpecification, MetadataSpecification metadataSpecification, Command command)

            throws XQueryException {
        if (isFunctionCollectionParsed(locator)) {
            logger.fine("Skipping load for FC: " + locator);
            return;
        }

        logger.fine("Attempting to load for FC: " + locator);

        // create a probe context
        ProbeContext probeCtx = ProbeContext.createQueryProbeContext(this, locator,
                parserSpecification, metadataSpecification, command);

        getLoader().load(locator, probeCtx);

        probeCtx.commitState();
    }

    /**
     * Imports the operators of the given operator manager and the given parsed
     * function collection ids
     */
    public void importState(OperatorManager operatorManager, Set parsedFunctionCollectionIds) {
        m_operatorManager.importOperatorManager(operatorManager);
        this.parsedFunctionCollectionIds.addAll(parsedFunctionCollectionIds);
    }


    public void setTypeManager(XQueryTypeManager typeManager) {
        m_typeManager = typeManager;
        if (metadataContext != null) {
            metadataContext.m_typeManager = typeManager;
        }
    }

    public void setSchemaManager(XQuerySchemaManager schemaManager) {
        m_schemaManager = schemaManager;
        if (metadataContext != null) {
            metadataContext.m_schemaManager = schemaManager;
        }
    }

    // -------------------------------------------
    // Private/Protected Methods
    // -------------------------------------------

    /**
     * Sets the base URI from the absolute path of the given file and creates a
     * repository entity resolver for it, which becomes the entity resolver of
     * the ApplicationContext.
     */
    private void setAppURI(String baseURI) {
        if (baseURI == null) {
            return;
        }
        File f = new File(baseURI);
        super.setBaseURI(f.getAbsolutePath());
        logger.fine("BASE URI SET FOR APP CONTEXT: " + this.hashCode() + " TO: " +
                f.getAbsolutePath());
        // set up the repository entity resolver
        RepositoryXQueryEntityResolver repositoryEntityResolver = new
                RepositoryXQueryEntityResolver(f.getAbsolutePath());
        repositoryEntityResolver.setResourceProviders(resourceProviders);

        m_resolver = repositoryEntityResolver;
    }

    /**
     * Returns the product info
     */
    public ProductInfo getProductInfo() {
        return ProductInfo.LD_2_0;
    }

    /**
     * Returns the transformation graph
     */
    public TransformationGraph getTransformationGraph() {
        return m_transformationGraph;
    }

    /**
     * @return the root node of the repository
     */
    public RepositoryNode getRepositoryRoot() {
        return metadataContext.getRepositoryRoot();
    }

    /**
     * @return collection of ids of the libraries present in the current context
     */
    public Collection getFunctionCollectionIds() {
        Set result = new HashSet();
        visitRepositoryNode(getRepositoryRoot(), result);

        return result;
    }


    /**
     * @param type the type to get keys for
     * @return Set of Key objects for each key associated with the type
     */
    public Set getKeys(Type type) {
        Set result = new HashSet();

        // get the QName of the type
        QName name = type.getQName();

        QNameToken nameToken = BasicTokenFactory.INSTANCE.createQName(name);

        // get the identity constraints from the constraint manager
        Set idConstraints = getConstraintManager().getIdentityConstraints(nameToken);

        Iterator it = idConstraints.iterator();
        while (it.hasNext()) {
            IdentityConstraint idConstraint = (IdentityConstraint) it.next();
            KeyImpl key = new KeyImpl(idConstraint, type);
            result.add(key);
        }
        return result;
    }

    boolean isFunctionCollectionLoaded(String functionCollectionId) {


        // if self does not contain the fcid, but there is no parent, then returns false
        // if it does and there is no parent, return true
        // if (we have a parent), return whatever its got.
        return (!functionCollections.containsKey(functionCollectionId) && parent == null) ?
                false : parent == null || parent.functionCollections.containsKey(functionCollectionId);

    }

    public boolean isFunctionCollectionParsed(String functionCollectionId) {
        logger.fine("Parsed FC Ids: " + parsedFunctionCollectionIds +
                (parent != null ? parent.parsedFunctionCollectionIds : Collections.EMPTY_SET));
        return parsedFunctionCollectionIds.contains(functionCollectionId) ||
                (parent != null &&
                        parent.parsedFunctionCollectionIds.contains(functionCollectionId));
    }

    boolean isPrimarySchemaLoaded(String primarySchemaId) {

        // if self does not contain the psi, but there is no parent, then returns false
        // if it does and there is no parent, return true
        // if (we have a parent), return whatever its got.
        return (!primarySchemas.containsKey(primarySchemaId) && parent == null) ?
                false : parent == null || parent.primarySchemas.containsKey(primarySchemaId);

    }

    /**
     * Helper method that does a depth first traversal of the repository node tree,
     * collecting the ids of the function collection nodes
     *
     * @param node                  the node to recursively visit
     * @param functionCollectionIds the set that contains the ids of the function collections
     */
    private static void visitRepositoryNode(RepositoryNode node, Set functionCollectionIds) {
        Collection children = node.getChildren();
        Iterator it = children.iterator();
        while (it.hasNext()) {
            RepositoryNode child = (RepositoryNode) it.next();
            if (child.getKind() == '\0') {
                visitRepositoryNode(child, functionCollectionIds);
            } else if (child.getKind() == '\u0001') {
                functionCollectionIds.add(child.getId());
            }
        }
    }

    public boolean isServer() {
        return (serverProject != null);
    }

    /**
     * Returns the own Resource Providers, or else those of the parent
     *
     * @return the primary Resource Providers or {@code null}
     */
    ResourceProviders getResourceProviders() {
        if (resourceProviders != null) {
            return resourceProviders;
        } else if (parent != null) {
            return parent.getResourceProviders();
        }
        return null;
    }

    /**
     * Retrieves the project filter, or else that of the parent.
     *
     * @return the project filter
     */
    public Set getLdProjectFilter() {
        if (ldProjectFilter != null) {
            return ldProjectFilter;
        } else if (parent != null) {
            return parent.getLdProjectFilter();
        } else {
            return null;
        }
    }

    /**
     * Returns the server project
     */
    public Project getProject() {
        return serverProject;
    }
}
