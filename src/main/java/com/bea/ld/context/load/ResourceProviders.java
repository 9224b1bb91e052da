package com.bea.ld.context.load;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a bean which stores references to pre and post
 * ResoruceProviders
 *
 */
public class ResourceProviders {
  /*------------------------------------------------------------------------*/
  /*  Attributes
   /*------------------------------------------------------------------------*/

  private List preProviders;
  private List postProviders;

  /*------------------------------------------------------------------------*/
  /*  Methods
  /*------------------------------------------------------------------------*/

  /**
    * Adds a ResouceProvider which the Loader must use for
    * fetching resources even before trying to load such resources
    * from the repository.
    *
    * @param resourceProvider provider to be added
    */
  public void addPreProvider (ResourceProvider resourceProvider) {
    // Created on first add. Until then the getter returns null, not an empty list.
    if (preProviders == null) {
      preProviders = new LinkedList ();
    }
    // Insertion order is the order the resolver tries providers. Duplicates are kept.
    preProviders.add (resourceProvider);
  }

  /**
    * Adds a ResouceProvider which the Loader must use for
    * fetching resources after trying to load such resources
    * from the repository and failing to do so.
    *
    * @param resourceProvider provider to be added
    */
  public void addPostProvider (ResourceProvider resourceProvider) {
    if (postProviders == null) {
      postProviders = new LinkedList ();
    }
    postProviders.add (resourceProvider);
  }

  /**
   * This method retunrs an unmodifiable list with the
   * PreProviders.
   *
   * @return List of ResouceProvider
   */
  public List getPreProviders () {
    if (preProviders != null) {
      // The view is read-only for callers, but later addPreProvider calls still show through it.
      return Collections.unmodifiableList (preProviders);
    }
    else {
      return null;
    }
  }

  /**
   * This method retunrs an unmodifiable list with the
   * PostProviders.
   *
   * @return List of ResouceProvider
   */
  public List getPostProviders () {
    if (postProviders != null) {
      return Collections.unmodifiableList (postProviders);
    }
    else {
      return null;
    }
  }
}
