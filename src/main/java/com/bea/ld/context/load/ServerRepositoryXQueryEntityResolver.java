package com.bea.ld.context.load;

import com.bea.ld.server.ProjectFileSystem;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.resolvers.XQRLEntityResolver;

/**
 *  ServerRepositoryXQueryEntityResolver resolves entities by 
 *  delegating either to XQRLEntityResolver or to 
 *  ServerRepositoryEntityResolver.
 *
 */
public class ServerRepositoryXQueryEntityResolver implements EntityResolver {
  
  ServerRepositoryEntityResolver serverRepositoryEntityResolver;
  
  public ServerRepositoryXQueryEntityResolver (ProjectFileSystem projectFS) {    
    this.serverRepositoryEntityResolver = new ServerRepositoryEntityResolver (projectFS);
  }

  /**
   *  Invoked by a SAX XML Pasrer when it needs to resolve an entity
   *
   */
  public InputSource resolveEntity (String publicId, String systemId) throws
      SAXException, IOException {
    InputSource source = new InputSource ();
    source.setSystemId (systemId);
    source.setPublicId (publicId);

    InputStream is = null;
    XQRLEntityResolver resolver = null;

    //if the systemId is not null, try to resolve it
    if (systemId != null) {
      // "ld:" ids go to the project file system resolver. All others go to the XQRL resolver
      // registered for their scheme.
      if (systemId.startsWith ("ld:")) {
        resolver = this.serverRepositoryEntityResolver;
      }
      else {
        resolver = XQRLEntityResolver.getResolver (systemId);
      }

      if (resolver == null) {
        // Returning null makes the SAX parser open the entity itself.
        return null;
      }

      is = resolver.getInputStream (null, systemId);
    }

    //if the stream has been resolved or if the publicId is null, return a value
    if ( (is != null) || (publicId == null)) {
      // The stream may be null here when there was no system id and no public id.
      source.setByteStream (is);
      return source;
    }
    //If the publicId is not null and the systemId did not work, try using the publicId:
    source = new InputSource ();
    source.setSystemId (systemId);
    source.setPublicId (publicId);

    if (publicId.startsWith ("ld:")) {
      resolver = this.serverRepositoryEntityResolver;
    }
    else {
      resolver = XQRLEntityResolver.getResolver (publicId);
    }

    if (resolver == null) {
      return null;
    }

    is = resolver.getInputStream (null, publicId);

    // The source then names the public id as its system id, because that is what was opened.
    source.setSystemId (publicId);
    source.setByteStream (is);
    return source;
  }
}
