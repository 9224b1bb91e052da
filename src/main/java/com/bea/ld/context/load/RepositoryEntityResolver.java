/*
 * Turns an "ld" locator into an InputStream in three stages: each pre provider in order, then a
 * file below the repository root, then each post provider if that file cannot be opened. The first
 * non-null provider stream is returned; a provider that returns null just passes to the next one.
 * Files are kept below the root by comparing canonical paths. Post providers are skipped, and the
 * original IOException is rethrown, when the uri is not a project locator or its project is a
 * library top-level folder.
 */
package com.bea.ld.context.load;

import com.bea.ld.context.util.LocatorConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.resolvers.XQRLEntityResolver;
import weblogic.xml.query.xdbc.Statement;

/**
 * RepositoryEntityResolver resolves "ld" locators to files
 * below the repository root, asking the pre providers first
 * and the post providers when the file cannot be opened.
 *
 */
class RepositoryEntityResolver extends XQRLEntityResolver {

  final private Logger logger = Logger.getLogger (getClass ().getName ());

  private static final String protocol = "ld";

  final private String repositoryRoot;
  /**
   * Null until setResourceProviders is called; while it is null, only the file stage runs.
   */
  private ResourceProviders resourceProviders;

  RepositoryEntityResolver (String repositoryRoot) {
    this.repositoryRoot = repositoryRoot;
  }

  public String getProtocol () {
    return protocol;
  }

  void setResourceProviders (ResourceProviders resourceProviders) {
    this.resourceProviders = resourceProviders;
  }

  public InputStream getInputStream (
    Statement statement,
    String uri) throws java.io.IOException {

    InputStream result = null;
    Iterator it;

    if (resourceProviders != null) {
      List preProviders = resourceProviders.getPreProviders ();
      if (preProviders != null) {
        it = preProviders.iterator ();
        while (it.hasNext ()) {
          if (logger.isLoggable (Level.FINE)) {
            logger.fine ("Using preProvider for "+uri);
          }
          ResourceProvider resourceProvider = (ResourceProvider) it.next ();
          result = resourceProvider.getContents (uri);
          if (result != null) {
            return result;
          }
          else {
            if (logger.isLoggable (Level.FINE)) {
              logger.fine ("Using preProvider for "+uri+" FAILED!");
            }
          }
        }
      }
    }

    File base = new File (repositoryRoot + File.separator);
    // Strips the protocol and its colon, so "ld:a/b.xsd" drops its first 3 characters and becomes
    // root + separator + "a/b.xsd"; this assumes the uri is at least that long.
    File f = new File (repositoryRoot + File.separator + uri.substring (protocol.length () + 1));
    // Canonical paths resolve ".." and links, so a locator such as "ld:../x" lands outside the
    // root and is refused before any file is opened.
    if (!isWithinRoot (base, f)) {
      throw new IOException ("Locator " + uri + " does not denote a file below the repository root");
    }
    FileInputStream fis = null;
    try {
      if (logger.isLoggable (Level.FINE)) {
        logger.fine ("About to load file " + f.getCanonicalPath ());
      }
      fis = new FileInputStream (f);
      return fis;
    }
    catch (IOException e) {
      if (fis != null) {
        fis.close ();
      }
      String projectName = null;
      try {
        projectName = LocatorConverter.getProject (uri);
      }
      catch (IllegalArgumentException iae) {
        // uri is not a locator => rethrow original exception
        throw e;
      }
      // do not use post provider if loading files within library
      if (resourceProviders == null || LibraryResourceProvider.getTopLevelFolders (
          repositoryRoot).contains (projectName)) {
        throw e;
      }
      // Reached only after the file could not be opened; if no post provider returns a stream, the
      // original exception is rethrown below.
      List postProviders = resourceProviders.getPostProviders ();
      if (postProviders != null) {
        it = postProviders.iterator ();
        while (it.hasNext ()) {
          if (logger.isLoggable (Level.FINE)) {
            logger.fine ("Using postProvider for " + uri);
          }
          ResourceProvider resourceProvider = (ResourceProvider) it.next ();
          result = resourceProvider.getContents (uri);
          if (result != null) {
            return result;
          }
          else {
            if (logger.isLoggable (Level.FINE)) {
              logger.fine ("Using postProvider for " + uri + " FAILED!");
            }
          }
        }
      }
      throw e;
    }
  }

  private static boolean isWithinRoot (File base, File f) throws IOException {
    String basePath = base.getCanonicalPath ();
    // Appending the separator keeps a sibling folder such as "/repo2" from matching the root
    // "/repo" as a plain prefix.
    if (!basePath.endsWith (File.separator)) {
      basePath = basePath + File.separator;
    }
    return f.getCanonicalPath ().startsWith (basePath);
  }
}
