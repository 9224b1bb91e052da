package com.bea.ld.context.load;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.resolvers.XQRLEntityResolver;

/**
 *  RepositoryXQueryEntityResolver resolves entities using
 *  the repository root dir as a base to resolve locators
 *
 */
public class RepositoryXQueryEntityResolver implements EntityResolver {

  RepositoryEntityResolver repositoryEntityResolver;

  /**
   * Constructor
   *
   * @param repositoryRoot the absolut path to the root folder of the
   *                       repository to be used for resolving entities
   */
  public RepositoryXQueryEntityResolver (String repositoryRoot) {
    super ();
    this.repositoryEntityResolver = new RepositoryEntityResolver (repositoryRoot);
  }

  /**
   * This method can be called to inject resource
   * providers below package com.bea.ld.context.load
   *
   * @param resourceProviders Object which is used by
   *  RepositoryEntityResolver to fetch resources before
   *  trying the repository or when they cannot be found
   *  in the repository
   */
  public void setResourceProviders (ResourceProviders resourceProviders) {
    this.repositoryEntityResolver.setResourceProviders (resourceProviders);
  }

  /**
   *  Invoked by a SAX XML Pasrer when it needs to resolve an entity
   */
  public InputSource resolveEntity (String publicId, String systemId)
    throws SAXException, IOException {
    InputSource source = new InputSource ();
    source.setSystemId (systemId);
    source.setPublicId (publicId);

    InputStream is = null;
    XQRLEntityResolver resolver = null;

    //if the systemId is not null, try to resolve it
    if (systemId != null) {
      // Only "ld:" ids go to the repository resolver. Any other id is looked up among the
      // registered XQRL resolvers by its scheme.
      if (systemId.startsWith ("ld:")) {
        resolver = this.repositoryEntityResolver;
      } else {
        resolver = XQRLEntityResolver.getResolver (systemId);
      }
      if (resolver == null) {
        // Returning null tells the SAX parser to open the entity itself.
        return null;
      }
      is = resolver.getInputStream (null, systemId);
    }

    //if the stream has been resolved or if the publicId is null, return a value
    if ((is != null) || (publicId == null)) {
      source.setByteStream (is);
      return source;
    }

    //If the publicId is not null and the systemId did not work, try using the publicId:
    source = new InputSource ();
    source.setSystemId (systemId);
    source.setPublicId (publicId);

    if (publicId.startsWith ("ld:")) {
      resolver = this.repositoryEntityResolver;
    } else {
      resolver = XQRLEntityResolver.getResolver (publicId);
    }
    if (resolver == null) {
      return null;
    }
    is = resolver.getInputStream (null, publicId);

    // The source reports the public id as its system id, because that is the name actually opened.
    source.setSystemId (publicId);
    source.setByteStream (is);
    return source;
  }
}
