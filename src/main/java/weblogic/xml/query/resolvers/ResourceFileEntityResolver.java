package weblogic.xml.query.resolvers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import weblogic.xml.query.xdbc.Statement;

/**
 * Resolves "rsrc://"-prefixed names as class loader resources.
 */
class ResourceFileEntityResolver extends XQRLEntityResolver {
   private static final String PROTOCOL = "rsrc";
   private static final String PREFIX = PROTOCOL + "://";

   public String getProtocol() {
      return PROTOCOL;
   }

   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {
      String rsrcName = uri.substring(PREFIX.length());
      InputStream iStream =
            this.getClass().getClassLoader().getResourceAsStream(rsrcName);

      // getResourceAsStream returns null when the resource is missing, and that becomes an
      // IOException here.
      if (iStream == null)
         throw new IOException("can't access resource");

      // The caller gets the buffered stream and must close it.
      BufferedInputStream bis =
         new BufferedInputStream(iStream, 8192);
      return bis;
   }
}
