package com.bea.ld.context.load;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.metadata.impl.RepositoryNodeImpl;
import com.bea.ld.server.ProjectIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;

/**
 *  Construct a repository with files served from a local file system.
 */
public class ClientLoader extends Loader {
    private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.context.load.resources.UIMessages", Locale.getDefault());
    private static final String SCHEMAS_FILE_EXTENSION = ".xsd";

    // A file system path denoting the base URI. This must correspond
    // to a directory.
    private String baseURI;
    private Set ldProjectFilter;
    private ResourceProviders resourceProviders;
    private boolean useAuxiliaryLoader;

    /**
     * Construct a new repository by loading from local file system.
     * @param baseURI is the file system path of the repository's base directory.
     * @param classLoader a class loader; not used by this loader. May be null.
     * @param ldProjectFilter the set of LD projects to load, or null if all projects are to be loaded.
     * @param resourceProviders resource providers to consult before and after loading a file.
     * @param root the repository root.
     */
    ClientLoader(String baseURI, ClassLoader classLoader, Set ldProjectFilter, ResourceProviders resourceProviders,
	    RepositoryNode root) {
	// The classLoader argument is ignored. baseURI must be non-null.
	super(root);

	if (baseURI == null) {
	    throw new IllegalArgumentException();
	}

	this.baseURI = baseURI;
	this.ldProjectFilter = ldProjectFilter;
	this.resourceProviders = resourceProviders;
    }

    /**
     * A project filter is required because it is passed to getExternalLDJarsInLibrary, which calls
     * contains on it to skip jars named after filtered projects.
     */
    public void useAuxiliaryLoader() {
	if (ldProjectFilter == null) {
	    throw new IllegalArgumentException();
	}

	useAuxiliaryLoader = true;
    }

    /**
     * Loads the repository tree from the base directory.
     */
    public void loadTree() {
	// Load only if the repository tree hasn't been loaded.
	if (hasLoadedTree) {
	    return;
	}

	// hasLoadedTree is set only at the end. A throw before that leaves it false, so a later call
	// tries again.
	File repository = new File(baseURI);

	if (!repository.isDirectory()) {
	    throw new IllegalStateException(captions.getString("CBLCL0001") + " - " + baseURI);
	}

	// With no filter, the whole base directory maps onto root. With a filter, only top-level
	// directories named in it become project nodes, and other entries are ignored.
	if (ldProjectFilter == null) {
	    visitFile(repository, root);
	}
	else {
	    File[] dirs = repository.listFiles();

	    for (int i = 0; i < dirs.length; ++i) {
		if (dirs[i].isDirectory() && ldProjectFilter.contains(dirs[i].getName())) {
		    // The id is the root id followed by the directory name with no separator, which
		    // matches visitFile's rule for children of root.
		    RepositoryNodeImpl newNode = RepositoryNodeImpl.Factory.create(root.getId() + dirs[i].getName(), '\0', root.getContext());

		    root.addChild(newNode);

		    visitFile(dirs[i], newNode);
		}
	    }
	}

	// This adds projects from external library jars whose names are not in the filter, using each
	// jar's index. Any failure is printed and swallowed, so the tree still counts as loaded.
	if (useAuxiliaryLoader) {
	    try {
		ServerLoader serverLoader = new ServerLoader(null, root);
		ProjectIndex projectIndex = new ProjectIndex();
		String librariesDir = baseURI + LibraryResourceProvider.JAR_DIR;

		List jarFiles = LibraryResourceProvider.getExternalLDJarsInLibrary(librariesDir, ldProjectFilter);

		for (Iterator it = jarFiles.iterator(); it.hasNext();) {
		    File file = (File) it.next();
		    JarFile jarFile = new JarFile(file);
		    Enumeration entries = jarFile.entries();

		    while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String entryName = entry.getName();

			// Only this index entry contributes prolog files. Every other jar entry is ignored.
			if ("META-INF/.liquiddata/index.xml".equals(entryName)) {
			    InputStream is = null;

			    try {
				is = jarFile.getInputStream(entry);
				projectIndex.loadResource(is);
			    }
			    finally {
				is.close();
			    }
			}
		    }

		    jarFile.close();
		}

		serverLoader.loadTree(projectIndex.getPrologFiles());
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	}

	hasLoadedTree = true;
    }


    /**
     * Recursively processes repository file by file. It is called by loadTree().
     * @param f is the base directory handle for the repository or its a subdirectory.
     * @param node is the current node in the tree being processed.
     */
    private void visitFile(File f, RepositoryNodeImpl node) {
	// Existing child nodes are reused, so visiting the same directory again merges into the tree
	// instead of duplicating nodes.
	RepositoryNodeImpl newNode = null;
	File[] files = f.listFiles();

	for (int i=0; i < files.length; i++) {
	    newNode = null;

	    if(files[i].isDirectory()) {
		// Children of root get the root id plus the name. Deeper nodes join with "/"; for example,
		// node "P" and file "a.ds" give "P/a.ds".
		String newNodeId = node.getId() + (node == root ? "" : "/") + files[i].getName();

		// Check if the node has already been loaded.
		if ((newNode = (RepositoryNodeImpl)node.getChild(newNodeId)) != null) {
		    // An existing directory node is still descended into, so files added beneath it are
		    // picked up.
		    logger.fine("Repository Node " + newNodeId + " has been already loaded. Propagating visit.");
		}
		else {
		    newNode = RepositoryNodeImpl.Factory.create(newNodeId, '\0', node.getContext());
		    node.addChild(newNode);
		}

		visitFile(files[i], newNode);
	    }
	    else {
		logger.fine("CANDIDATE FILE: " + files[i].getAbsolutePath());

		String newNodeId = node.getId() + (node == root ? "" : "/") + files[i].getName();

		// Check if the node has already been loaded.
		if ((newNode = (RepositoryNodeImpl)node.getChild(newNodeId)) != null) {
		    logger.fine("Repository Node " + newNodeId + " has been already loaded. Skipping load.");
		}
		else {
		    // Only .ds, .xfl and .xsd files become nodes, and everything else is skipped. .ds and
		    // .xfl share one node kind and .xsd uses another.
		    if(files[i].getName().endsWith(".ds")) {
			newNode = RepositoryNodeImpl.Factory.create(newNodeId, '\001', node.getContext());
			node.addChild(newNode);
		    }
		    else if(files[i].getName().endsWith(".xfl")) {
			// Register the node under its library-format URI.
			newNode = RepositoryNodeImpl.Factory.create(LocatorConverter.convertLDUriToLIBUri(newNodeId), '\001', node.getContext());
			node.addChild(newNode);
		    }
		    else if(files[i].getName().endsWith(SCHEMAS_FILE_EXTENSION)) {
			newNode = RepositoryNodeImpl.Factory.create(newNodeId, '\002', node.getContext());
			node.addChild(newNode);
		    }

		    if(newNode != null) {
			logger.fine("Added Repository Reference Node " + newNode.getId());
		    }
		}
	    }
	}
    }

    /**
     * Given a resource locator in LD-URI or Library-URI format, loads a corresponding
     * resource from disk, and then returns the content of the loaded resource.
     * @param locator either an LD-URI or LIB-URI formatted string identifying a resource.
     * @return the content of the resource identified by locator.
     * @throws IOException if the resource cannot be found.
     */
    protected String loadLocalFlatContent(String locator) throws IOException {
	// An LD URI and any other locator map to a path under baseURI by different conversions.
	File f = null;

	if (LocatorConverter.isLDUri(locator)) {
	    f = new File(LocatorConverter.convertLDUriToAbsolutePath(baseURI, locator));
	}
	else {
	    // May throw an IllegalArgumentException if locator does not identify
	    // a resource of this type. IllegalArgumentException is a runtime
	    // exception, so no need for declaration.
	    f = new File(LocatorConverter.convertLIBUriToAbsolutePath(baseURI, locator));
	}

	return loadFile(f.getAbsolutePath(), locator);
    }

    /**
     * Sources are tried in order: pre-providers, then the file on disk, then post-providers. The
     * first stream returned wins.
     */
    private String loadFile(String fname, String locator) throws IOException {
	InputStream is = null;

	// Try to load from any pre-loader.
	if (resourceProviders != null) {
	    List preProviders = resourceProviders.getPreProviders();

	    if (preProviders != null) {
		for (Iterator it = preProviders.iterator(); it.hasNext();) {
		    if (logger.isLoggable(Level.FINE)) {
			logger.fine("Using preProvider for " + locator);
		    }

		    ResourceProvider resourceProvider = (ResourceProvider) it.next();
		    is = resourceProvider.getContents(locator);

		    if (is != null) {
			return loadFile(is, fname);
		    }
		    else if (logger.isLoggable(Level.FINE)) {
			logger.fine("Using preProvider for " + locator + " FAILED!");
		    }
		}
	    }
	}

	// Try base file system.
	FileInputStream fis = null;

	try {
	    if (logger.isLoggable(Level.FINE)) {
		logger.fine("Using FileInputStream for " + fname);
	    }

	    fis = new FileInputStream(fname);

	    // This catch also covers IOExceptions raised while reading the opened file, not just a
	    // failure to open it.
	    return loadFile(fis, fname);
	}
	catch (IOException e) {
	    // Close the file stream before trying the post-loaders.
	    if (fis != null) {
		fis.close();
	    }

	    String projectName = null;

	    // Rethrow the original exception if the locator names no project.
	    try {
		projectName = LocatorConverter.getProject(locator);
	    }
	    catch (IllegalArgumentException iae) {
		throw e;
	    }

	    // Try to load from any post-loader.
	    if (resourceProviders != null && !LibraryResourceProvider.getTopLevelFolders(baseURI).contains(projectName)) {
		List postProviders = resourceProviders.getPostProviders();

		if (postProviders != null) {
		    for (Iterator it = postProviders.iterator(); it.hasNext();) {

			if (logger.isLoggable(Level.FINE)) {
			    logger.fine("Using postProvider for " + locator);
			}

			ResourceProvider resourceProvider = (ResourceProvider) it.next();
			is = resourceProvider.getContents(locator);

			if (is != null) {
			    return loadFile(is, fname);
			}
			else if (logger.isLoggable(Level.FINE)) {
			    logger.fine("Using postProvider for " + locator + " FAILED!");
			}
		    }
		}
	    }

	    // When every post-provider returns null, the original file-system error propagates.
	    throw e;
	}
    }

    /**
     * Returns the last modification date of the file identified by locator.
     */
    public Date getModificationDate(String locator) {
	File f = null;

	if (LocatorConverter.isLDUri(locator)) {
	    f = new File(LocatorConverter.convertLDUriToAbsolutePath(baseURI, locator));
	}
	else {

	    // May throw an IllegalArgumentException if locator does not identify
	    // a resource of this type. IllegalArgumentException is a runtime
	    // exception, so no need for declaration.
	    f = new File(LocatorConverter.convertLIBUriToAbsolutePath(baseURI, locator));
	}

	// File.lastModified returns 0 for a missing file, so this yields the epoch instead of
	// throwing.
	return new Date(f.lastModified());
    }
}
