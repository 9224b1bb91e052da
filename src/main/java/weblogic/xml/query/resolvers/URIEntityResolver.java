/*
 * Opens any URL form that java.net.URL supports, in place of the file mapping of its parent.
 */
package weblogic.xml.query.resolvers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import weblogic.xml.query.xdbc.Statement;

/**
 * Uses the java.net.URL class to get a stream from the
 * URI passed in. In contrast to the SimpleURIEntityResolver, this one supports
 * full URIs. The protocol is inherited from SimpleURIEntityResolver.
 *
 * @see SimpleURIEntityResolver
 */
public class URIEntityResolver extends SimpleURIEntityResolver {

   public InputStream getInputStream(Statement statement, String uri)
         throws IOException {

      // The root of the parent is ignored. Any failure, including a malformed URI, is rethrown as
      // an IOException that carries only its message.
      try {
         URL url = new URL(uri);
         return url.openStream();
      } catch (Exception e) {
         throw new java.io.IOException(e.getMessage());
      }
   }
}
