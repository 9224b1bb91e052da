package com.bea.ld.context.load;

import com.bea.ld.context.util.LocatorConverter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

/**
 * A resource provider that loads resources from an internal library within the APPLICATION-ROOT.
 */
public class LibraryResourceProvider implements ResourceProvider {
    /**
     * The value starts with a separator so it can be appended directly to the application root,
     * for example "/APP-INF/lib" on Unix.
     */
    public static final String JAR_DIR = File.separator + "APP-INF" + File.separator + "lib";
    protected ClassLoader classLoader;
    
    /**
     * This constructor leaves classLoader null, and getContentsStatically dereferences it.
     */
    protected LibraryResourceProvider() {}

    /**
     * @param classLoader where the Library lives.
     */
    public LibraryResourceProvider(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Try to load the flat content corresponding to locator.
     */
    public InputStream getContents(String locator) {
        // The LD or LIB prefix is stripped to get a class-loader resource path. Other forms return
        // null so the caller moves on to the next provider.
        String deLocator = null;

        if (LocatorConverter.isLDUri(locator)) {
            deLocator = LocatorConverter.deldizeFast(locator);
        }
        else if (LocatorConverter.isLIBUri(locator)) {
            deLocator = LocatorConverter.delibizeFast(locator);
        }
        else {
            // Only LD and LIB locators can be loaded this way.
            return null;
        }

        InputStream result = null;

        // Try to load the resource statically.
        if ((result = getContentsStatically(locator, deLocator)) != null) {
            return result;
        }

        return null;
    }

    /**
     * @param deLocator is the absolute path within a library (JAR) to find the entry (resource).
     */
    private InputStream getContentsStatically(String locator, String deLocator) {
        InputStream result = classLoader.getResourceAsStream(deLocator);

        // The fallback path is derived from the original locator, not from deLocator.
        if (result == null && locator.endsWith(".xsd")) {
            // For schemas, also try the XBeans schema location.
            String lookupLocation = LocatorConverter.convertToXBeansSchemaPath(locator);
            result = classLoader.getResourceAsStream(lookupLocation);
        }

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Helper functions.
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a class loader for the external liquid data library jars.
     *
     * @param librariesDir the directory containing the JAR files.
     * @param projectNames the project names whose jars are left out.
     * @param parentClassLoader the parent class loader.
     * @return a jar file class loader for the liquid data libraries marked as external.
     */
    public static ClassLoader createExternalLDLibraryClassLoader(String librariesDir, Set projectNames, ClassLoader parentClassLoader) {
        List jarFiles = getExternalLDJarsInLibrary(librariesDir, projectNames);

        return createLibraryClassLoader(jarFiles, parentClassLoader);
    }


    /**
     * Creates a class loader over the given JAR files.
     *
     * @param jarFiles is the collection of JAR files
     * @param parentClassLoader the parent class loader.
     * @return a jar file class loader for the given JAR files.
     */
    public static ClassLoader createLibraryClassLoader(Collection jarFiles, ClassLoader parentClassLoader) {
        List urls = new LinkedList();

        for (Iterator it = jarFiles.iterator(); it.hasNext();) {
            File jarFile = (File) it.next();
            URL fileURL = null;

            try {
                fileURL = jarFile.toURL();
            }
            catch (MalformedURLException e) {
                throw new IllegalStateException(e.getMessage());
            }

            urls.add(fileURL);
        }

        // URLClassLoader searches the URLs in the order the collection iterates them, after
        // delegating to the parent.
        return new URLClassLoader((URL[]) urls.toArray(new URL[0]), parentClassLoader);
    }

    /**
     * @param librariesDir the libraries directory to search.
     * @return the jars files contained in the libraries directory.
     */
    public static List getJarsInLibrary(String librariesDir) {
        List jarFiles = new LinkedList();
        File dir = new File(librariesDir);
        // The assert runs only with assertions enabled. listFiles returns null for a
        // non-directory, and that case yields an empty list below.
        assert dir.isDirectory();
        File[] files = dir.listFiles();

        if (files == null) {
            return jarFiles;
        }

        for (int i = 0; i < files.length; ++i) {
            File file = files[i];

            if (!file.isDirectory()) {
                String fileName = file.getName();

                if (fileName.endsWith(".jar")) {
                    jarFiles.add(file);
                }
            }
        }

        return jarFiles;
    }

    /**
     * @param librariesDir the libraries directory to search.
     * @return the external liquid data jars files contained in the libraries
     *         directory.
     */
    public static List getExternalLDJarsInLibrary(String librariesDir, Set projectNames) {
        List jarFiles = new LinkedList();
        File dir = new File(librariesDir);

        // A missing libraries directory gives an empty list.
        if (!dir.exists()) {
            return jarFiles;
        }

        assert dir.isDirectory();
        File[] files = dir.listFiles();

        for (int i = 0; i < files.length; ++i) {
            File file = files[i];

            if (!file.isDirectory()) {
                String fileName = file.getName();

                if (fileName.endsWith(".jar")) {
                    // For example, "proj.jar" gives "proj".
                    String nameWOExtension = fileName.substring(0, fileName.lastIndexOf(".jar"));

                    // Skip jars that correspond to one of the given projects.
                    if (!projectNames.contains(nameWOExtension)) {
                        try {
                            JarFile jarFile = new JarFile(file);

                            // Jars without this index entry are not returned.
                            if (jarFile.getEntry("META-INF/.liquiddata/index.xml") == null) {
                                jarFile.close();
                                continue;
                            }

                            jarFile.close();
                        }
                        catch (IOException e) {
                            // A jar that cannot be opened is printed but still included in the
                            // result.
                            e.printStackTrace();
                        }

                        jarFiles.add(file);
                    }
                }
            }
        }

        return jarFiles;
    }

    /**
     * The result holds only the names of immediate subdirectories. Plain files are ignored.
     */
    public static Set getTopLevelFolders(String applicationRoot) {
        Set result = new HashSet();
        File f = new File(applicationRoot);

        File[] topLevelFiles = f.listFiles();

        for (int i = 0; i < topLevelFiles.length; i++) {
            File topLevelFile = (File) topLevelFiles[i];

            if (topLevelFile.isDirectory()) {
                result.add(topLevelFile.getName());
            }
        }

        return result;
    }
}
