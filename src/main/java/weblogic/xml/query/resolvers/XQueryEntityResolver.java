/*
 * Implements the SAX EntityResolver. It asks an optional delegate first, then the protocol
 * resolver picked from the system id or the public id.
 */
package weblogic.xml.query.resolvers;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The query engine entity resolver. Asks the optional delegate first and
 * otherwise falls back to the protocol-specific XQRLEntityResolvers.
 */
public class XQueryEntityResolver implements EntityResolver {

   //this is the entity resolver to which to delegate for URIs
   private final EntityResolver m_delegate;

   /**
    * A shared instance with no delegate.
    */
   public static final XQueryEntityResolver INSTANCE =
         new XQueryEntityResolver();

   private XQueryEntityResolver() {
      m_delegate = null;
   }

   public XQueryEntityResolver(EntityResolver delegate) {
      m_delegate = delegate;
   }

   public InputSource resolveEntity(String publicId, String systemId)
         throws SAXException, IOException {
      InputSource source = null;
      if (m_delegate != null) {
         source = m_delegate.resolveEntity(publicId, systemId);

         if (source != null) // it resolved, return
            return source;
      }
      // A fresh source that carries both ids; the opened stream is set on it last.
      source = new InputSource();
      source.setSystemId(systemId);
      source.setPublicId(publicId);

      InputStream is = null;

      if (systemId != null) {
         XQRLEntityResolver resolver = XQRLEntityResolver.getResolver(systemId);
         // An unknown scheme ends resolution with null, without trying the public id. Resolvers
         // are given a null Statement.
         if (resolver == null) {
            return null;
         }
         is = resolver.getInputStream(null, systemId);
      }

      // The public id is tried only when the system id is null or its resolver gave no stream.
      if (is == null && publicId != null) {
         XQRLEntityResolver resolver =
               XQRLEntityResolver.getResolver(publicId);
         if (resolver == null) {
            return null;
         }
         is = resolver.getInputStream(null, publicId);
         // The reported system id then names the public id that was actually opened.
         source.setSystemId(publicId);
      }

      // When both ids are null, the source is returned with no stream.
      source.setByteStream(is);

      return source;
   }


}
