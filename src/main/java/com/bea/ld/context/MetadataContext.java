package com.bea.ld.context;

import com.bea.ld.MetadataException;
import com.bea.ld.context.load.Loader;
import com.bea.ld.context.load.ProbeContext;
import com.bea.ld.context.util.ContextCustomizer;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.FunctionRef;
import com.bea.ld.metadata.ImpactAnalysisOptions;
import com.bea.ld.metadata.MutableLocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.PrimarySchema;
import com.bea.ld.metadata.ReportSpec;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.metadata.Schema;
import com.bea.ld.metadata.SchemaRef;
import com.bea.ld.metadata.SearchCriteria;
import com.bea.ld.metadata.impl.FunctionCollectionImpl;
import com.bea.ld.metadata.impl.FunctionImpl;
import com.bea.ld.metadata.impl.PrimarySchemaImpl;
import com.bea.ld.metadata.impl.RepositoryNodeImpl;
import com.bea.ld.metadata.report.ReportFactory;
import com.bea.ld.wrappers.ApplicationDependencies;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.HomeHandle;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.xdbc.Context;

/**
 * Application context that loads function collections, schemas and functions
 * on demand and answers dependency and dependent queries over them, optionally
 * following the transitive closure.
 */
public class MetadataContext extends ApplicationContext implements
		MutableLocalMetadata {

	private static final ResourceBundle captions = ResourceBundle.getBundle(
			"com.bea.ld.context.resources.UIMessages", Locale.getDefault());

	protected static final Logger logger = Logger
			.getLogger(MetadataContext.class.getName());
	private static final Logger performanceLogger = Logger.getLogger("dsp.metadata.performance");

	/*
	 * Traversal mode codes used when walking the transitive closure
	 */
	private static final char TM_DEPENDENCY = 0x00;
	private static final char TM_DEPENDENT = 0x01;

	private ApplicationContext applicationContext;
	private Loader loader;
	private SearchEngine searchEngine;
	private NodeRef.Factory nodeRefFactory;
	private RepositoryNodeImpl repositoryRoot;
	private HomeHandle metadataHomeHandle;

	private MetadataContext(ApplicationContext appCtx) {
		this.applicationContext = appCtx;
		this.repositoryRoot = RepositoryNodeImpl.Factory.create(
				"ld:", '\0',
				this);
		this.m_schemaManager = appCtx.getSchemaManager();
		this.m_typeManager = appCtx.getTypeManager();
		this.m_constraintManager = appCtx.getConstraintManager();
		this.m_resolver = appCtx.getEntityResolver();
		this.m_operatorManager = new OperatorManager(
				Context.staticContext.getOperatorManager());
		ContextCustomizer.addTBDVariableTo(this);
		this.searchEngine = new SearchEngine(this);
		this.nodeRefFactory = NodeRef.Factory.newInstance();
	}

	static MetadataContext newServerInstance(final ApplicationContext appCtx,
			final ClassLoader appResLoader) {
		MetadataContext result = new MetadataContext(appCtx);
		result.m_operatorManager
				.setParent(new AdapterServingOperatorManager(null,
						new ApplicationDependencies(appResLoader, result.m_resolver)));
		result.loader = Loader.createLoader(appCtx.getProject(), result.repositoryRoot);
		result.serverProject = appCtx.serverProject;
		return result;
	}

	static MetadataContext newClientInstance(final ApplicationContext appCtx,
			final ClassLoader classLoader) {
		MetadataContext result = new MetadataContext(appCtx);
		result.m_operatorManager.setParent(new AdapterServingOperatorManager(
				null, new ApplicationDependencies(classLoader, result.m_resolver,
						appCtx.getBaseURI())));
		result.setBaseURI(appCtx.getBaseURI());
		result.loader = Loader
				.createLoader(appCtx.getBaseURI(), classLoader,
						appCtx.getLdProjectFilter(),
						appCtx.getResourceProviders(), result.repositoryRoot);
		return result;
	}

	/**
	 * Merges the given function collections and primary schemas into the
	 * state of this context.
	 */
	public void importState(Map functionCollections, Map primarySchemas) {
		this.functionCollections.putAll(functionCollections);
		this.primarySchemas.putAll(primarySchemas);
	}

	private FunctionCollection loadFunctionCollection(FunctionCollectionRef reference)
			throws XQueryException {
		reference = (FunctionCollectionRef) nodeRefFactory.internalize(reference);
		synchronized (reference) {
			FunctionCollection fc = (FunctionCollection) functionCollections
					.get(reference);
			if (fc != null) {
				return fc;
			}
			ProbeContext probeCtx = ProbeContext
					.createMetadataProbeContext(this);
			loader.load(reference.getLocator(), probeCtx);
			probeCtx.commitState();
			logger.fine("Loaded: " + reference);
			fc = (FunctionCollection) functionCollections.get(reference);
			logger.fine("Annotation of loaded FC: "
					+ ((fc.getAnnotation() == null) ? "null" : fc
							.getAnnotation().xmlText()) + "\nMC hashCode: "
					+ this.hashCode());
			assert (fc != null);
			return fc;
		}
	}

	private Schema loadSchema(SchemaRef reference)
			throws XQueryException {
		reference = (SchemaRef) nodeRefFactory.internalize(reference);
		synchronized (reference) {
			Schema ps = (Schema) primarySchemas.get(reference);
			if (ps != null) {
				return ps;
			}
			// Top-level schemas are always loaded as primary schemas
			ps = new PrimarySchemaImpl(reference.getLocator(), this);
			primarySchemas.put(reference, ps);
			logger.fine("Loaded: " + reference);
			return ps;
		}
	}

	private Function loadFunction(FunctionRef reference)
			throws XQueryException, MetadataException {
		reference = (FunctionRef) nodeRefFactory.internalize(reference);
		String locator = LocatorConverter
				.convertFunctionQNameToFunctionCollectionId(reference.getName());
		FunctionCollection fc = loadFunctionCollection(nodeRefFactory
				.createFunctionCollectionRef(locator));
		Function result = fc.getFunction(reference.getName(),
				reference.getArity());
		if (result == null) {
			throw new MetadataException(
					captions.getString("CBLC0008") + reference
							+ captions.getString("CBLC0009"));
		}
		return result;
	}

	public FunctionCollection addFunctionCollection(FunctionCollectionRef reference)
			throws MetadataException {
		reference = (FunctionCollectionRef) nodeRefFactory.internalize(reference);
		synchronized (reference) {
			return doAddFunctionCollection(reference);
		}
	}

	private FunctionCollection doAddFunctionCollection(FunctionCollectionRef reference)
			throws MetadataException {
		loader.addRepositoryReferenceNode(reference.getLocator(),
				'\u0001');
		try {
			return loadFunctionCollection(reference);
		} catch (XQueryException e) {
			logger.warning(e.toString());
			MetadataException me = new MetadataException();
			me.initCause(e);
			throw me;
		}
	}

	public void removeFunctionCollection(FunctionCollectionRef reference) {
		reference = (FunctionCollectionRef) nodeRefFactory.internalize(reference);
		synchronized (reference) {
			doRemoveFunctionCollection(reference);
		}
	}

	private void doRemoveFunctionCollection(FunctionCollectionRef reference) {
		loader.removeRepositoryNode(reference.getLocator());
		FunctionCollection fc = (FunctionCollection) functionCollections.remove(reference);
		// the collection's functions leave the operator manager too, so that it can be loaded again
		if (fc != null) {
			for (Iterator it = fc.getFunctions().iterator(); it.hasNext();) {
				Function function = (Function) it.next();
				m_operatorManager.removeOperator(getTokenFactory().createQName(function.getQName()), function.getArity());
			}
		}
	}

	public FunctionCollection updateFunctionCollection(FunctionCollectionRef reference)
			throws MetadataException {
		reference = (FunctionCollectionRef) nodeRefFactory.internalize(reference);
		synchronized (reference) {
			doRemoveFunctionCollection(reference);
			return doAddFunctionCollection(reference);
		}
	}

	public void setMetadataHomeHandle(HomeHandle handle) {
		this.metadataHomeHandle = handle;
	}

	public Loader getLoader() {
		return this.loader;
	}

	public NodeRef.Factory getNodeRefFactory() {
		return nodeRefFactory;
	}

	public RepositoryNode getRepositoryRoot() {
		long tm = 0;
		if (performanceLogger.isLoggable(Level.FINE)) {
			tm = System.currentTimeMillis();
		}
		this.loader.loadTree();
		if (performanceLogger.isLoggable(Level.FINE)) {
			performanceLogger.fine("" + (System.currentTimeMillis() - tm)
					+ " (ms)");
		}
		return this.repositoryRoot;
	}

	public Collection findFunctionCollectionRefs(String scope, SearchCriteria criteria) {
		long tm = 0;
		if (performanceLogger.isLoggable(Level.FINE)) {
			tm = System.currentTimeMillis();
		}
		Collection result = this.searchEngine.searchRefs(scope, criteria);
		if (performanceLogger.isLoggable(Level.FINE)) {
			performanceLogger.fine("" + (System.currentTimeMillis() - tm)
					+ " (ms)");
		}
		return result;
	}

	public String generateReport(ReportSpec spec) {
		return ReportFactory.generateHTMLReport(spec, this);
	}

	public Collection getDependencyRefs(NodeRef reference)
			throws MetadataException {
		if (reference == null) {
			throw new IllegalArgumentException();
		}
		return doGetDependencyRefs(reference, ImpactAnalysisOptions.DEFAULT_OPTIONS);
	}

	public Collection getDependencyRefs(NodeRef reference,
			ImpactAnalysisOptions options) throws MetadataException {
		if (reference == null) {
			throw new IllegalArgumentException();
		}
		if (options == null) {
			throw new IllegalArgumentException();
		}
		if (!options.isSet("TRANSITIVE_CLOSURE")) {
			return doGetDependencyRefs(reference, options);
		} else {
			Set seen = new HashSet();
			traverse(reference, seen, TM_DEPENDENCY, options);
			seen.remove(reference);
			return seen;
		}
	}

	public Collection getDependentRefs(NodeRef reference)
			throws MetadataException {
		if (reference == null) {
			throw new IllegalArgumentException();
		}
		return doGetDependentRefs(reference, ImpactAnalysisOptions.DEFAULT_OPTIONS);
	}

	public Collection getDependentRefs(NodeRef reference,
			ImpactAnalysisOptions options) throws MetadataException {
		if (reference == null) {
			throw new IllegalArgumentException();
		}
		if (options == null) {
			throw new IllegalArgumentException();
		}
		if (!options.isSet("TRANSITIVE_CLOSURE")) {
			return doGetDependentRefs(reference, options);
		} else {
			Set seen = new HashSet();
			traverse(reference, seen, TM_DEPENDENT, options);
			seen.remove(reference);
			return seen;
		}
	}

	private Collection doGetDependencyRefs(NodeRef reference,
			ImpactAnalysisOptions options) throws MetadataException {
		Collection result = null;
		switch (reference.getKind()) {
		case '\u0001':
			FunctionCollectionImpl fci = null;
			try {
				fci = (FunctionCollectionImpl) loadFunctionCollection((FunctionCollectionRef) reference);
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
			result = fci.resolveDependencyRefs(options);
			break;

		case '\u0002':
			PrimarySchemaImpl psi = null;
			try {
				psi = (PrimarySchemaImpl) loadSchema((SchemaRef) reference);
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
			result = psi.resolveDependencyRefs();
			break;

		case '\u0003':
			FunctionImpl fi = null;
			try {
				fi = (FunctionImpl) loadFunction((FunctionRef) reference);
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
			result = fi.resolveDependencyRefs();
			break;

		default:
			throw new IllegalStateException(
					captions.getString("CBLC0010") + reference);
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("*****DependencyRefs for: " + reference);
			Iterator it = result.iterator();
			while (it.hasNext()) {
				logger.fine(it.next().toString());
			}
		}
		return result;
	}

	private Collection doGetDependentRefs(NodeRef reference,
			ImpactAnalysisOptions options) throws MetadataException {
		Collection result = null;
		switch (reference.getKind()) {
		case '\u0001':
			FunctionCollectionImpl fci = null;
			try {
				fci = (FunctionCollectionImpl) loadFunctionCollection((FunctionCollectionRef) reference);
			} catch (XQueryException e) {
				/*
				 * The function collection could not be loaded; fall back to
				 * resolving its dependents without loading it.
				 */
				logger.warning("Encountered error on primary function collection during dependent analysis: "
										+ e.toString()
										+ "\nTrying stateless resolution...");
				result = FunctionCollectionImpl
						.resolveDependentRefsStatelessly(
								(FunctionCollectionRef) reference, this, options);
			}
			if (fci != null) {
				result = fci.resolveDependentRefs(options);
			}
			break;

		case '\u0002':
			throw new MetadataException(captions.getString("CBLC0011"));

		case '\u0003':
			FunctionImpl fi = null;
			try {
				fi = (FunctionImpl) loadFunction((FunctionRef) reference);
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
			result = fi.resolveDependentRefs();
			break;

		default:
			throw new IllegalStateException(
					captions.getString("CBLC0010") + reference);
		}
		logger.fine("*****DependentRefs for: " + reference);
		Iterator it = result.iterator();
		while (it.hasNext()) {
			logger.fine(it.next().toString());
		}
		return result;
	}

	private void traverse(NodeRef root, Set seen, char traversalMode,
			ImpactAnalysisOptions options) throws MetadataException {
		seen.add(root);
		Collection childNodes = null;
		switch (traversalMode) {
		case TM_DEPENDENCY:
			childNodes = doGetDependencyRefs(root, options);
			break;
		case TM_DEPENDENT:
			childNodes = doGetDependentRefs(root, options);
			break;
		default:
			throw new IllegalStateException("" + traversalMode);
		}
		Iterator it = childNodes.iterator();
		while (it.hasNext()) {
			NodeRef childNode = (NodeRef) it.next();
			if (!seen.contains(childNode)) {
				traverse(childNode, seen, traversalMode, options);
			}
		}
	}

	public Collection getFunctionCollections(Collection references)
			throws MetadataException {
		return getFunctionCollections(references, true);
	}

	Collection getFunctionCollections(Collection references, boolean strict)
			throws MetadataException {
		if (references == null) {
			return Collections.EMPTY_SET;
		}
		Collection result = new LinkedHashSet();
		Iterator it = references.iterator();
		while (it.hasNext()) {
			NodeRef reference = (NodeRef) it.next();
			try {
				if (reference.getKind() != '\u0001') {
					throw new MetadataException(
							captions.getString("CBLC0012") + reference);
				}
				result.add(loadFunctionCollection((FunctionCollectionRef) reference));
			} catch (XQueryException e) {
				logger.warning("[" + reference + "] "+ e.toString());
				if (strict) {
					MetadataException me = new MetadataException();
					me.initCause(e);
					throw me;
				}
			}
		}
		return result;
	}

	public Collection getSchemas(Collection references)
			throws MetadataException {
		if (references == null) {
			return Collections.EMPTY_SET;
		}
		Collection result = new LinkedHashSet();
		Iterator it = references.iterator();
        while (it.hasNext()) {
            try {
                NodeRef reference = (NodeRef) it.next();
                if (reference.getKind() != '\u0002') {
                    throw new MetadataException(
                            captions.getString("CBLC0013") + reference);
                }
                result.add(loadSchema((SchemaRef) reference));
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
		}
		return result;
	}

	public Collection getFunctions(Collection references)
			throws MetadataException {
		if (references == null) {
			return Collections.EMPTY_SET;
		}
		Collection result = new LinkedHashSet();
		Iterator it = references.iterator();
        while (it.hasNext()) {
            try {
                NodeRef reference = (NodeRef) it.next();
                if (reference.getKind() != '\u0003') {
                    throw new MetadataException(
                            captions.getString("CBLC0014") + reference);
                }
                result.add(loadFunction((FunctionRef) reference));
			} catch (XQueryException e) {
				logger.warning(e.toString());
				MetadataException me = new MetadataException();
				me.initCause(e);
				throw me;
			}
		}
		return result;
	}

	public FunctionCollection getFunctionCollection(FunctionCollectionRef ref)
			throws MetadataException {
		if (ref == null) {
			return null;
		}
		Collection result = getFunctionCollections(Collections.singleton(ref));
		return (FunctionCollection) result.iterator().next();
	}

	public Schema getSchema(SchemaRef ref) throws MetadataException {
		if (ref == null) {
			return null;
		}
		Collection result = getSchemas(Collections.singleton(ref));
		return (Schema) result.iterator().next();
	}

	public Function getFunction(FunctionRef ref) throws MetadataException {
		if (ref == null) {
			return null;
		}
		Collection result = getFunctions(Collections.singleton(ref));
		return (Function) result.iterator().next();
	}

	Collection getFunctionCollectionFlatContents(Collection locators) {
		final Collection result = new LinkedHashSet();
		final Iterator it = locators.iterator();
		while (it.hasNext()) {
			final String locator = (String) it.next();
			FunctionCollection fc = (FunctionCollection) functionCollections
					.get(nodeRefFactory.createFunctionCollectionRef(locator));
			if (fc != null) {
				result.add(fc.getBody());
			} else { // Not loaded in this context; read the flat content through the loader
				try {
					result.add(this.loader.loadFlatContent(locator));
				} catch (Exception e) {
					logger.warning("Unable to load " + locator
							+ " while looking for dependents. Cause: " + e);
					result.add(null);
				}
			}
		}
		return result;
	}

	public FunctionCollection getFunctionCollection(String locator) {
		Collection result = null;
		try {
			result = getFunctionCollections(Collections
					.singleton(nodeRefFactory
							.createFunctionCollectionRef(locator)));
		} catch (Exception e) {
			return null;
		}
		return (FunctionCollection) new LinkedList(result).get(0);
	}

	public PrimarySchema getPrimarySchema(String locator) {
		Collection result = null;
		try {
			result = getSchemas(Collections.singleton(nodeRefFactory
					.createSchemaRef(locator)));
		} catch (Exception e) {
			return null;
		}
		return (PrimarySchema) new LinkedList(result).get(0);
	}

	public HomeHandle getMetadataHomeHandle() {
		return this.metadataHomeHandle;
	}
}
