package com.bea.ld.context.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * A helper class that converts LD and LIB locators to absolute paths and
 * back.
 */
public abstract class LocatorConverter {
    private static final Logger logger = Logger
            .getLogger(LocatorConverter.class.getName());

    public static final String LD_SCHEME = "ld:";

    public static final String LIB_SCHEME = "lib:";

    public static final String SLASH = "/";

    public static final String XDS_EXTENSION = ".ds";

    public static final String NO_DOT_XDS_EXTENSION = "ds";

    public static final String XQF_EXTENSION = ".xfl";

    public static final String NO_DOT_XQF_EXTENSION = "xfl";

    public static final String ARRAY_PREFIX = "ArrayOf";

    public static final String SCHEMA_EXTENSION = ".xsd";

    public static final String NO_DOT_SCHEMA_EXTENSION = "xsd";

    public static final String MODEL_EXTENSION = ".md";

    public static final String NO_DOT_MODEL_EXTENSION = "md";

    /**
     * Ends with a slash so that a project-relative path can be appended directly.
     */
    public static final String XBEANS_SCHEMA_PATH = "schema/src/";

    /**
     * Converts an absolute path to a Latitude URL, given a base URI.
     * 
     * 
     */
    public static String convertAbsolutePathToLDUri(String baseUri,
            String absolutePath) {
        String result = null;

        File f1 = new File(baseUri);
        File f2 = new File(absolutePath);

        String s1 = f1.getAbsolutePath();
        String s2 = f2.getAbsolutePath();

        // absolutePath must lie under baseUri, because only the length of the base path is
        // skipped. substring(1) then drops the separator. Base "/ws" with "/ws/P1/a.ds" gives
        // "ld:P1/a.ds". Equal paths throw StringIndexOutOfBoundsException.
        result = s2.substring(s1.length());

        result = LD_SCHEME
                + result.substring(1).replace('\\', '/');

        return result;
    }

    public static String convertAbsolutePathToLIBUri(String baseUri,
            String absolutePath) {
        String result = null;

        File f1 = new File(baseUri);
        File f2 = new File(absolutePath);

        String s1 = f1.getAbsolutePath();
        String s2 = f2.getAbsolutePath();

        // Follows the same rule as the LD variant, but uses the "lib:" prefix.
        result = s2.substring(s1.length());

        result = LIB_SCHEME
                + result.substring(1).replace('\\', '/');

        return result;
    }

    /**
     * @param baseUri
     * @param LDUri
     *            This is the locator
     * @return An absolute path to the file
     */
    public static String convertLDUriToAbsolutePath(String baseUri,
            String LDUri) {
        String result = null;

        // The scheme is not checked; the first three characters are simply dropped. Base "/ws"
        // with "ld:P1/a.ds" gives "/ws/P1/a.ds". A relative base resolves against the working
        // directory.
        result = baseUri + SLASH + LDUri.substring(LD_SCHEME.length());

        File f = new File(result);
        result = f.getAbsolutePath();

        return result;
    }

    public static String convertLIBUriToAbsolutePath(String baseUri,
            String LIBUri) {
        String result = null;

        // Drops the four characters of "lib:" without checking them.
        result = baseUri + SLASH + LIBUri.substring(LIB_SCHEME.length());

        File f = new File(result);
        result = f.getAbsolutePath();

        return result;
    }

    /**
     * @param baseUri
     * @param LDUri
     *            This is the locator
     * @return A File URI with the form <code>file:/C:/</code>.
     */
    public static String convertLDUriToFileUri(String baseUri, String LDUri) {
        String result = null;

        String absolutePath = convertLDUriToAbsolutePath(baseUri, LDUri);
        // File.toURI appends a trailing slash when the path is an existing directory.
        result = new File(absolutePath).toURI().toString();

        return result;
    }

    /**
     * Transforms an LD Uri to an array of folders using a break by slash. It
     * ignores the last token, since it is the file name. So, it does not apply
     * to URIs that represent folders.
     * 
     * 
     */
    public static String[] convertLDUriToRepositoryContainerNodes(String locator) {
        if ((locator == null) || (!locator.startsWith(LD_SCHEME)))
            throw new IllegalArgumentException(locator);

        locator = locator.substring(LD_SCHEME.length());

        String[] split = locator.split(SLASH);

        // "ld:P1/Foo/a.ds" gives ["P1", "Foo"]. String.split drops trailing empty strings, so
        // "ld:P1/Foo/" gives ["P1"], and "ld:" gives an empty array.
        String[] result = new String[split.length - 1];

        System.arraycopy(split, 0, result, 0, split.length - 1);

        return result;
    }

    public static String convertLDUriToLIBUri(String locator) {
        // lib: locators pass through unchanged, so calling this twice gives the same result.
        if (locator.startsWith(LIB_SCHEME))
            return locator;

        if ((locator == null) || (!locator.startsWith(LD_SCHEME)))
            throw new IllegalArgumentException(locator);

        String result = LIB_SCHEME + locator.substring(LD_SCHEME.length());

        return result;
    }

    public static String convertLIBUriToLDUri(String locator) {
        if ((locator == null) || (!locator.startsWith(LIB_SCHEME)))
            throw new IllegalArgumentException(locator);

        String result = LD_SCHEME + locator.substring(LIB_SCHEME.length());

        return result;
    }

    public static String convertFunctionQNameToFunctionCollectionId(
            QName functionName) {
        String nsURI = functionName.getNamespaceURI();
        // "ld:P1/f" gives "ld:P1/f.ds"; any other namespace gets ".xfl".
        if (isLDUri(nsURI)) {
            return nsURI + XDS_EXTENSION;
        }
        return nsURI + XQF_EXTENSION;
    }

    /**
     * This method does not work for URis that represent folders.
     * 
     * 
     */
    public static String convertLocatorToLDURI(String locator) {
        if (!isLDUri(locator))
            return locator;

        // Cuts at the last dot anywhere in the locator. A dotted folder holding a dotless file is
        // therefore cut inside the folder name. A locator with no dot throws
        // StringIndexOutOfBoundsException.
        return locator.substring(0, locator.lastIndexOf('.'));
    }

    /**
     * This method does not work for URis that represent folders.
     * 
     * 
     */
    public static String convertLocatorToURI(String locator) {
        if (locator == null) {
            return locator;
        }

        // Makes the same cut as convertLocatorToLDURI, without the scheme check.
        return locator.substring(0, locator.lastIndexOf('.'));
    }

    /**
     * @param s
     *            "Project1"
     * @return "ld:Project1"
     */
    public static String ldize(String s) {
        if (s == null) {
            // A null name yields "ld:", the locator of the whole repository.
            s = "";
        }
        String result = LD_SCHEME + s;

        return result;
    }

    /**
     * @param aCollection
     *            a collection of Strings
     * 
     * @return A collection of LD Strings
     */
    public static Collection ldize(Collection aCollection) {
        Collection result = new LinkedList();
        Iterator it = aCollection.iterator();
        // Every element must be a String, or a ClassCastException is thrown. The iteration order
        // is kept.
        while (it.hasNext())
            result.add(ldize((String) it.next()));
        return result;
    }

    /**
     * @param s
     *            "Project1"
     * @return "lib:Project1"
     */
    public static String libize(String s) {
        if (s == null) {
            s = "";
        }
        String result = LIB_SCHEME + s;

        return result;
    }

    /**
     * @param path
     *            "ld:Project1"
     * @return "Project1"
     */
    public static String deldize(String path) {
        if ((path == null) || (!path.startsWith(LD_SCHEME)))
            return path;

        return path.substring(LD_SCHEME.length());
    }

    /**
     * This version of deldize assumes the absence of checks. The intent is to
     * speed up the process. Use only when you are sure the method will be
     * called only with absolute meaningful locators. It will crash otherwise.
     * 
     * @param path
     *            "ld:Project1"
     * @return "Project1"
     */
    public static String deldizeFast(String path) {
        // Skips three characters unconditionally, so input shorter than three characters throws
        // StringIndexOutOfBoundsException.
        return path.substring(LD_SCHEME.length());
    }

    /**
     * @param path
     *            "lib:Project1"
     * @return "Project1"
     */
    public static String delibize(String path) {
        if ((path == null) || (!path.startsWith(LIB_SCHEME)))
            return path;

        return path.substring(LIB_SCHEME.length());
    }

    /**
     * This version of delibize assumes the absence of checks. The intent is to
     * speed up the process. Use only when you are sure the method will be
     * called only with absolute meaningful locators. It will crash otherwise.
     * 
     * @param path
     *            "lib:Project1"
     * @return "Project1"
     */
    public static String delibizeFast(String path) {
        // Skips four characters unconditionally.
        return path.substring(LIB_SCHEME.length());
    }

    /**
     * Given a locator, this method converts it to a path relative to the
     * project.
     * 
     * @param locator
     *            "ld:Project1/Foo/Bar/a.jpd.md"
     * @return "Foo/Bar/a.jpd.md"
     */
    public static String relativizeToProject(String locator) {
        String result = null;

        if (isLDUri(locator))
            result = deldizeFast(locator);

        if (isLIBUri(locator))
            result = delibize(locator);

        if (result == null) {
            throw new IllegalArgumentException(locator);
        }

        // A locator with no slash, such as "ld:P1", keeps its project name as the result.
        int slashIndex = result.indexOf('/');
        if (slashIndex > 0) {
            result = result.substring(slashIndex + 1);
        }

        return result;
    }

    /**
     * This method computes the location where the XBeans use a schema referer.
     * 
     * @param locator
     *            "ld:Project1/Foo/Bar/a.jpd.md"
     * @return "schema/src/Foo/Bar/a.jpd.md"
     */
    public static String convertToXBeansSchemaPath(String locator) {
        StringBuffer result = new StringBuffer();
        result.append(XBEANS_SCHEMA_PATH);
        result.append(relativizeToProject(locator));
        return result.toString();
    }

    public static String getLDPath(String aLDUri) {
        if (!isLDUri(aLDUri) && !isLIBUri(aLDUri))
            throw new IllegalArgumentException(aLDUri);

        String result = null;
        // "ld:P1/Foo/a.xsd" gives "ld:P1/Foo".
        int lastSlashIndex = aLDUri.lastIndexOf(SLASH);

        if (lastSlashIndex != -1)
            result = aLDUri.substring(0, lastSlashIndex);
        else // Support the case "ld:Foo.xqf"
            result = LD_SCHEME;

        return result;
    }

    /**
     * Examples returns "PO" - "ld:oracle/poc/.../PO" - "PO.xqf" -
     * "ld:oracle/poc/.../PO.xqf"
     * 
     */
    public static String getFileName(String aLDUri) {
        try {
            // Each prefix is removed only if present. "ld:P1/abc.a.mrd" gives "abc.a", because
            // only the last extension is dropped.
            aLDUri = deldize(aLDUri);
            aLDUri = delibize(aLDUri);

            // Remove the directories
            int lastSlashIndex = aLDUri.lastIndexOf('/');
            if (lastSlashIndex != -1) {
                aLDUri = aLDUri.substring(lastSlashIndex + 1);
            }

            // Support multiple dots in the file name,
            // for example abc.a.mrd
            int lastDotIndex = aLDUri.lastIndexOf('.');
            if (lastDotIndex != -1) {
                aLDUri = aLDUri.substring(0, lastDotIndex);
            }
            return aLDUri;
        } catch (IndexOutOfBoundsException ex) {
            throw new IllegalArgumentException(aLDUri);
        }
    }

    public static String getFileExtension(String aLDUri) {
        try {
            // Searches the whole locator, so "a.jpd.md" gives "md" and a locator without a dot
            // gives "".
            int lastDotIndex = aLDUri.lastIndexOf('.');
            if (lastDotIndex != -1) {
                aLDUri = aLDUri.substring(lastDotIndex + 1);
            } else
                aLDUri = "";

            return aLDUri;
        } catch (IndexOutOfBoundsException ex) {
            throw new IllegalArgumentException(aLDUri);
        }
    }

    /**
     * Given a LDUri, it returns the name of the project. If the LDUri refers to
     * the root directory, which is considered to be non existant, null is
     * returned
     * 
     * @param locator
     *            The URI
     * @return The project part of the URI
     */
    public static String getProject(String locator) {
        if (isLDUri(locator)) {
            // The check is necessary because a Locator that represents the
            // whole repository only has "ld:" without the SLASH after that/
            String deLD = deldizeFast(locator);
            if (deLD.length() == 0)
                return null;

            // "ld:P1/Foo/a.ds" gives "P1". The opaque form is expected; "ld:/P1" would give an
            // empty name.
            return deLD.split("/")[0];
        }

        if (isLIBUri(locator)) {
            // The check is necessary because a Locator that represents the
            // whole repository only has "lib:" without the SLASH after that/
            String deLIB = delibize(locator);
            if (deLIB.length() == 0)
                return null;

            return deLIB.split("/")[0];
        }

        throw new IllegalArgumentException(locator);
    }

    /**
     * Returns <code>true</code> if the argument is a Latitude URL. This
     * method works independently if the Latitude URL represents a file or a
     * folder.
     * 
     * This can be used to determine if an external reference belongs to the
     * repository- like an schema referer.
     * 
     */
    public static boolean isLDUri(String nsURI) {
        return nsURI != null && nsURI.startsWith(LD_SCHEME);
    }

    /**
     * Returns <code>true</code> if the argument is a LIB URL. This
     * method works independently if the URL represents a file or a
     * folder.
     * 
     * This can be used to determine if an external reference belongs to the
     * repository- like an schema referer.
     * 
     */
    public static boolean isLIBUri(String nsURI) {
        return nsURI != null && nsURI.startsWith(LIB_SCHEME);
    }

    /**
     * Returns an absolute URI given a relative URI and a base URI.
     * 
     * @return a String that represents the resolved Latitude Url
     */
    public static String resolveUri(String _baseURI, String uri) {
        String baseURI = _baseURI;
        String result = null;

        try {
            // java.net.URI treats "ld:P1/a.ds" as opaque and returns uri unchanged when resolving
            // against an opaque base. A slash is therefore inserted here and removed afterwards.
            // Base "ld:P1/Foo/a.ds" with "../b.xsd" resolves to "ld:/P1/b.xsd" and then becomes
            // "ld:P1/b.xsd". A lib: base stays opaque, so uri comes back unchanged.
            if (isLDUri(baseURI))
                baseURI = deopaquize(baseURI);

            result = new URI(baseURI).resolve(new URI(uri)).toString();

            // An absolute uri with another scheme comes back from resolve as is and is not changed
            // here.
            if (isHierarchicalLDUri(result))
                result = opaquize(result);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
        return result;
    }

    /**
     * Determines if two LD URIs belong to latitude XSDs that were generated
     * from the same Prime XPD. This method does not consider array and element
     * declarations.
     * 
     * <b>For now the method compares only LD URIs.</b>
     * 
     * @param aLDUri1
     *            The first XPD locator. An asset in the form <code>ld:....
     *                  </code>.
     * @param aLDUri2
     *            The second XSD locator. An asset in the form
     *            <code>ld:... </code>.
     * @return <code>true</code> if they are generated from the same XPD and
     *         false if not
     */
    public static boolean primeEqual(String aLDUri1, String aLDUri2) {
        if (!isLDUri(aLDUri1) || !isLDUri(aLDUri2))
            throw new IllegalArgumentException(aLDUri1 + " - " + aLDUri2);

        // "ld:P1/po.xsd:PO" and "ld:P1/po.xsd:ArrayOfPO" both reduce to "ld:P1/po.xsd" and are
        // equal.
        return convertLDUriToPrimeLDUri(aLDUri1).equals(
                convertLDUriToPrimeLDUri(aLDUri2));
    }

    /**
     * Tests if a generated LD element or array declaration belongs to a
     * particular prime XSD type.
     * 
     * @param context
     *            the context document.
     * @param prime
     *            the prime document.
     * @return true if context was generated from prime. False if not.
     */
    public static boolean isGeneratedFromPrime(String context, String prime) {
        if (prime == null)
            return false; // a pure custom built Schema

        // context must hold at least the three scheme characters. It is reduced as in primeEqual,
        // but its scheme is not checked.
        return prime.equals(LocatorConverter.convertLDUriToPrimeLDUri(context));
    }

    public static String getArraySchemaLocator(String primeSchemaLocator) {
        String path = getLDPath(primeSchemaLocator);
        String fname = getFileName(primeSchemaLocator);

        // "ld:P1/s/po.xsd" gives "ld:P1/s/ArrayOfpo.xsd". getLDPath rejects a locator with neither
        // scheme.
        return path + LocatorConverter.SLASH + ARRAY_PREFIX + fname
                + SCHEMA_EXTENSION;
    }

    public static int computeLDPathDepth(String LDPath) {
        if (!isLDUri(LDPath))
            throw new IllegalArgumentException(LDPath);

        String deld = deldizeFast(LDPath);

        // The repository root "ld:" has depth 0. "ld:P1/Foo/a.ds" gives 3, and a trailing slash
        // adds nothing.
        if ("".equals(deld))
            return 0;

        return deld.split(SLASH).length;
    }

    /**
     * Converts an opaque LD URI string to a String that represents the N-ary
     * hierarchy. For example, this are valid opaque URIs:
     * <p>
     * ld:Project1
     * <p>
     * ld:Project1/Path/
     * <p>
     * ld:Project1/Path/File.ext
     * <p>
     * Since "ld:" can be seen as a URI scheme, this method will return the
     * equivalent N-ary hierarchies:
     * <p>
     * ld:/Project1
     * <p>
     * ld:/Project1/Path/
     * <p>
     * ld:/Project1/Path/File.ext
     * <p>
     * 
     * 
     */
    public static String deopaquize(String ldUri) {
        // The scheme is not checked; a slash is inserted after the first three characters, so
        // "ld:P1/a" becomes "ld:/P1/a".
        String result = ldUri.substring(0, LD_SCHEME.length()) + SLASH
                + ldUri.substring(LD_SCHEME.length());

        return result;
    }

    /**
     * This is the inverse of {@link #deopaquize}.
     * 
     * 
     */
    private static String opaquize(String ldUri) {
        // Removes the character after "ld:". Callers first check with isHierarchicalLDUri that it
        // is a slash.
        String result = LD_SCHEME + ldUri.substring(LD_SCHEME.length() + 1);

        return result;
    }

    /**
     * Returns true if the argument has the form of a hierarchical URI.
     */
    private static boolean isHierarchicalLDUri(String uri) {
        return uri != null && uri.startsWith(LD_SCHEME + "/");
    }

    /**
     * This method takes an LD URI that refers to a specific part of the prime
     * document and returns the prime URI, excluding the part after the last
     * colon that follows the scheme. If there is no such colon, the URI is
     * returned unchanged.
     */
    private static String convertLDUriToPrimeLDUri(String LDUri) {
        String result = null;

        // Testing only the part after the scheme skips the scheme's own colon. With several
        // colons, only the part after the last one is dropped.
        if (LDUri.substring(LD_SCHEME.length()).indexOf(':') == -1) {
            result = LDUri;
        } else
            result = LDUri.substring(0, LDUri.lastIndexOf(':'));

        return result;

    }
}
