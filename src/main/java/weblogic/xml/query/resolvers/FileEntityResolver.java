/*
 * Opens file URIs or plain file names, choosing how by the form of the prefix.
 */
package weblogic.xml.query.resolvers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import weblogic.xml.query.xdbc.Statement;

/**
 * A file entity resolver.
 */
class FileEntityResolver extends XQRLEntityResolver {
   private static final String PROTOCOL = "file";

   public String getProtocol() {
      return PROTOCOL;
   }

   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {

      // This test comes before the shorter prefixes, because this prefix also starts with each of
      // them.
      if (uri.startsWith("file:///")) {
         URL url = new URL(uri);
         return url.openStream();
      }

      if (uri.startsWith("file://")) {
         return new FileInputStream(uri.substring(7));
      }

      if (uri.startsWith("file:/")) {
         URL url = new URL("file:///" + uri.substring(6));
         return url.openStream();
      }
      else {
         // must be a plain filename
         return new FileInputStream(uri);
      }
   }
}
