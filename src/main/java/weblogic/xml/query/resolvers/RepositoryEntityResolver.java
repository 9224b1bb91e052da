/*
 * Resolves ld: names to files under a root directory that comes from the ld.repository.root system
 * property.
 */
package weblogic.xml.query.resolvers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.xdbc.Statement;

class RepositoryEntityResolver extends XQRLEntityResolver {
   private final Logger logger = Logger.getLogger(this.getClass().getName());

   private static final String protocol = "ld";
   /**
    * Read once, when the resolver is created; later changes to the property do not reach it.
    */
   private final String repositoryRoot =
         (System.getProperty("ld.repository.root"));


   public String getProtocol() {
      return protocol;
   }


   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {
      File f = new File(this.repositoryRoot + File.separator +
            uri.substring(this.protocol.length() + 1));
      if (logger.isLoggable(Level.FINE)) {
         logger.fine("About to load file " + f.getCanonicalPath());
      }
      return (new FileInputStream(f));
   }

}
