package weblogic.xml.query.resolvers;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import weblogic.xml.query.xdbc.Statement;

/**
 * Strips the "http://" prefix from the uri passed in and reads the rest
 * as a file path. In contrast to the URIEntityResolver, this one doesn't
 * support full URIs.  It only can handle file-based (including relative)
 * references.  The root passed into the constructor is used to disambiguate
 * relative references.
 */
class SimpleURIEntityResolver extends XQRLEntityResolver {
   private static final String PROTOCOL = "http";
   private static final String PREFIX = PROTOCOL + "://";

   private final String root;

   protected SimpleURIEntityResolver() {
      root = "";
   }

   public SimpleURIEntityResolver(String root) {
      this.root = root;
   }

   public String getProtocol() {
      return PROTOCOL;
   }

   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {

      String fName = uri.substring(PREFIX.length());
      FileInputStream fis = new FileInputStream(root + '/' + fName);
      // The file stream is wrapped in an 8192-byte buffer, and the caller must close what is
      // returned.
      BufferedInputStream bis =
         new BufferedInputStream(fis, 8192);
      return bis;
   }
}
