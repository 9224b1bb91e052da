/*
 * A base class for protocol resolvers, plus a static registry that maps a URI scheme to the
 * resolver that opens it. The static block fills the registry with the file, rsrc, http and ftp
 * resolvers. getResolver then picks one by the text before the first colon.
 */
package weblogic.xml.query.resolvers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Statement;

public abstract class XQRLEntityResolver {
   public static final String RESOURCE_PREFIX = "rsrc://";

   /**
    * Keyed by getProtocol; a later registration for the same protocol replaces the earlier one.
    */
   private static Map resolvers = HashFactory.createMap();

   private static XQRLEntityResolver defaultResolver;

   static {
      registerResolver(new FileEntityResolver());
      registerResolver(new ResourceFileEntityResolver());
      registerResolver(new URIEntityResolver());
      registerResolver(new FTPEntityResolver());
      defaultResolver = new FileEntityResolver();   // need to do for file no prefix
   }


   public static synchronized void registerResolver(XQRLEntityResolver resolver) {
      resolvers.put(resolver.getProtocol(), resolver);
   }

   public static synchronized void unregisterResolver(XQRLEntityResolver resolver) {
      resolvers.remove(resolver.getProtocol());
   }

   public static XQRLEntityResolver getResolver(String uri) {

      // The scheme is lower-cased, so FILE:/a.xml finds the file resolver and resolvers must
      // report lower-case protocols. An unknown scheme returns null.
      int idx = uri.indexOf(':');
      if (idx != -1) {
         // we have a prefix
         String protocol = uri.substring(0, idx).toLowerCase();
         return (XQRLEntityResolver) resolvers.get(protocol);
      }
      else
         return defaultResolver;
   }

   public abstract String getProtocol();

   public abstract InputStream getInputStream(Statement statement, String uri)
         throws IOException;
}
