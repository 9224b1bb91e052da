/*
 * Opens ftp URIs through java.net.URL and is registered under the ftp protocol.
 */
package weblogic.xml.query.resolvers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import weblogic.xml.query.xdbc.Statement;

/**
 * Uses the java.net.URL class to get a stream from the
 * "ftp://"-prefixed url passed in.
 */
class FTPEntityResolver extends XQRLEntityResolver {
   private static final String PROTOCOL = "ftp";
   private static final String PREFIX = PROTOCOL + "://";

   protected FTPEntityResolver() {
   }

   public String getProtocol() {
      return PROTOCOL;
   }

   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {
      try {
         URL url = new URL(uri);
         return url.openStream();
      } catch (Exception e) {
         // Every failure, including a malformed URI, becomes an IOException that carries only the
         // original message; the cause is dropped.
         throw new java.io.IOException(e.getMessage());
      }
   }
}
