/*
 * Collects one parsed object per resource file of a given name visible to a class loader. load
 * finds every matching URL, opens each one and passes the stream to the subclass's loadResource.
 * Each stream is then closed through closeStream whether parsing succeeds or fails. Debug logging
 * at FINER is decided once, when the class is initialized.
 */
package com.bea.ld.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads resources from resource files found through a class loader.
 * The template method pattern is implemented where the template logic is in the
 * load method and the subclasses implement the loadResource to actually parse a
 * resource in an application-specific way.
 */
public abstract class
ResourceLoader
{
    /** A logger for debugging. */
    private static final Logger debugLogger = Logger.getLogger((ResourceLoader.resourceLoaderClass == null ? ( resourceLoaderClass = classForName("com.bea.ld.server.ResourceLoader")) : ResourceLoader.resourceLoaderClass).getName());

    /** The debugging flag: true => FINER level is loggable; false => else. */
    private static final boolean isDebugFiner =
        debugLogger.isLoggable(Level.FINER);

    /**
     * Load a resource from the given stream.
     * @param  resourceStream   the input stream to read the resource from.
     * @return an instance of a resource.
     */
    public abstract Object loadResource(InputStream resourceStream)
        throws Exception;

    /**
     * Load resources from the given file.
     * @param classLoader to use for loading the resource files.
     * @param filename of the resource files to load.
     * @return a collection of the resources loaded from the files.
     */
    public Collection load(ClassLoader classLoader, String filename)
        throws Exception
    {
        // Results keep the order in which the class loader enumerates matching resources.
        Collection result = new LinkedList();
        if (isDebugFiner)
            debugLogger.finer("Loading resources: " + filename);
        // getResources returns every resource with this name across the loader's search path, not
        // only the first one.
        for (Enumeration indexFiles = classLoader.getResources(filename);
             indexFiles.hasMoreElements();)
        {
            URL indexFile = (URL)indexFiles.nextElement();
            if (isDebugFiner)
                debugLogger.finer("Parsing resource file: " + indexFile);
            InputStream is = null;
            try
            {
                is = indexFile.openStream();
                // An exception from loadResource propagates out of load after the stream is
                // closed. Resources parsed earlier in the loop are discarded with the collection.
                Object resource = loadResource(is);
                result.add(resource);
            }
            finally
            {
                closeStream(is, indexFile.toString());
            }
        }
        return result;
    }

    /** Close the given stream.
     *  @param is    the InputStream to close.
     *  @param name  the name of the file associated with the stream.
     */
    protected void closeStream(InputStream is, String name)
    {
        // A failure to close is logged as a warning, whatever the debug flag, and never thrown. A
        // null stream, from a failed openStream, is ignored.
        try
        {
            if (is != null)
            {
                if (isDebugFiner) debugLogger.finer("Closing file: " + name);
                is.close();
                if (isDebugFiner) debugLogger.finer("Closed file: " + name);
            }
        }
        catch (IOException e)
        {
            debugLogger.log(Level.WARNING, "Error closing file: " + name, e);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the original as cause. It is
     * used to resolve the class whose name labels debugLogger.
     */
    static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (final ClassNotFoundException ex) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Caches the resolved class so the lookup runs only while it is still null.
     */
    static Class resourceLoaderClass;
}
