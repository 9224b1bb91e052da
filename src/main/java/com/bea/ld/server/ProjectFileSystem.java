package com.bea.ld.server;

import com.bea.ld.context.util.LocatorConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A class designed to give access to the resources and files inside of an LD
 * project jar.
 */
public class ProjectFileSystem
{
    private static final String LD_PROTOCOL_PREFIX = "ld:";
    private static final java.util.logging.Logger debugLogger = java.util.logging.Logger.getLogger(com.bea.ld.server.ProjectFileSystem.class.getName());

    /**
     * The class loader used to open all resources of the project.
     */
    private final ClassLoader classLoader;

    /**
     * Creates a new Project FS.
     */
    private ProjectFileSystem(ClassLoader classLoader)
    {
        this.classLoader = classLoader;
    }

    /**
     * Opens the resource denoted by the path relative to the the project root
     * with use of the project's classloader.
     */
    public InputStream openFile(final String path)
            throws FileNotFoundException
    {
        File f = new File(path);

        // Absolute paths are refused so that every lookup stays relative to the class loader's
        // roots.
        if (f.isAbsolute()) throw new FileNotFoundException(path);

        if (debugLogger.isLoggable(java.util.logging.Level.FINER)) {
            debugLogger.finer("Opening file (" + path + ")");
        }

        // Null here means the resource was not found.
        InputStream is = classLoader.getResourceAsStream(path);

        /*
         * If the resource is not found and the path is a schema file, retry
         * at the XBeans schema location derived from the path.
         */
        if (is == null && path != null && path.endsWith(".xsd")) {
            // Only ".xsd" paths get this second lookup: the path is turned into a locator, then
            // into the XBeans schema path.
            String lookupLocation = LocatorConverter.convertToXBeansSchemaPath(LocatorConverter.ldize(path));

            if (debugLogger.isLoggable(java.util.logging.Level.FINE)) {
                debugLogger.fine("Looking up schema " + path + " at " + lookupLocation);
            }

            is = classLoader.getResourceAsStream(lookupLocation);
        }

        // Callers get an exception rather than null once both lookups have failed.
        if (is == null) throw new FileNotFoundException(path);

        return is;
    }

    /**
     * Provides access to this project's class loader
     */
    public ClassLoader getClassLoader()
    {
        // The same loader resolves every path passed to openFile.
        return classLoader;
    }

    /**
     * Creates a new Project FS.
     */
    static ProjectFileSystem newInstance(ClassLoader classLoader)
    {
        return new ProjectFileSystem(classLoader);
    }
}
