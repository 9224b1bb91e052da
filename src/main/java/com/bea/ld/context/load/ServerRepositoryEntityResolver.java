/*
 * Resolves "ld" locators by converting each one to a project path with LocatorConverter.deldize
 * and opening that path through the ProjectFileSystem given at construction. It has no fallback
 * providers, and the Statement argument is ignored.
 */
package com.bea.ld.context.load;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.server.ProjectFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.resolvers.XQRLEntityResolver;
import weblogic.xml.query.xdbc.Statement;

/**
 * ServerRepositoryEntityResolver resolves "ld" locators by
 * opening the corresponding file through the project file system.
 *
 */
class ServerRepositoryEntityResolver extends XQRLEntityResolver {

  final private Logger logger = Logger.getLogger (getClass ().getName ());

  private static final String protocol = "ld";
  final private ProjectFileSystem projectFS;

  ServerRepositoryEntityResolver (ProjectFileSystem projectFS) {
    this.projectFS = projectFS;
  }

  public String getProtocol () {
    return protocol;
  }

  public InputStream getInputStream (Statement statement, String uri) throws
      java.io.IOException {

    if (logger.isLoggable (Level.FINE)) {
      logger.fine ("About to load file having locator "+uri);
    }
    
    InputStream is = null;
    String lookupLocation = null;   
    
    // deldize maps the locator to the project path that openFile expects.
    lookupLocation = LocatorConverter.deldize (uri);

    if (logger.isLoggable (Level.FINE)) {
      logger.fine ("Looking up " + uri + " at " + lookupLocation);
    }

    is = projectFS.openFile (lookupLocation);
    // Whatever openFile yields, or any IOException it throws, reaches the caller unchanged.
    return is;
  }
}
