package com.bea.ld.context.load;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.metadata.impl.RepositoryNodeImpl;
import com.bea.ld.server.Project;
import com.bea.ld.server.ProjectIndex;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * ServerLoader loads content while in a server. It inherits from
 * {@link com.bea.ld.context.load.Loader}.
 *
 * It relies on {@link com.bea.ld.server.Project} to know where
 * to find the file based on their locators.
 * 
**/
public class ServerLoader extends Loader {
 
  /**
   * 
   * Constructor
   * 
   * @param project Project which the ServerLoader must use when
   *                it needs to read from a file.
   * @param root    RepositoryNode root node to be used as a container
   *                of all the files located within the project.
   *                
   **/
  public ServerLoader (Project project, RepositoryNode root) {
    super (root);
    this.project = project;
  }

  /**
   *  This method builds the repository tree in memory by using
   *  the prolog files listed in the project index.
   *
   */
  public void loadTree () {
    //The ProjectIndex contains the information about the project such as
    //the list of files, their location and properties.
    if (hasLoadedTree) {
      return;
    }
    ProjectIndex projectIdx = project.getProjectIndex ();
    loadTree (projectIdx.getPrologFiles ());
    hasLoadedTree = true;
  }

  /**
   * This method builds repository tree based on a collection of prologFiles
   * passed in arguments. 
   * 
   * @param prologFiles
   */
  void loadTree (Collection prologFiles) {
    // Repeated here because this overload can be called directly within the package.
    if (hasLoadedTree) {
      return;
    }
    Iterator i = prologFiles.iterator ();
    while (i.hasNext ()) {
      String indexEntryFileName = null;
      // Index entries are file names. They are turned into ld locators so node names match the
      // locators used elsewhere.
      indexEntryFileName = LocatorConverter.ldize ((String) i.next ());
      logger.fine ("Processing index entry: " + indexEntryFileName);
      RepositoryNodeImpl node = buildRepositoryNodes (indexEntryFileName);

      RepositoryNodeImpl newNode = null;
      // Skips an entry whose node already exists under its parent, so no duplicate children are
      // created.
      if ( (newNode = node.getChild (indexEntryFileName) ) != null) {
        logger.fine ("Repository Node " + indexEntryFileName +
                     " has been already loaded. Skipping load.");
        continue; //already loaded from its leaves

      }

      // Only ".ds" and ".xfl" entries get a leaf node. ".xfl" leaves are registered under their
      // lib uri instead of the ld one.
      if (indexEntryFileName.endsWith (".ds")) {
        newNode = RepositoryNodeImpl.Factory.create (indexEntryFileName, '\001', root.getContext ());        
        node.addChild (newNode);
      } else if (indexEntryFileName.endsWith (".xfl")) {
        newNode = RepositoryNodeImpl.Factory.create (LocatorConverter.convertLDUriToLIBUri (
            indexEntryFileName), '\001', root.getContext ()) ;
        node.addChild (newNode);
      }
    }    
    // Set even when the collection is empty, so later calls do nothing.
    hasLoadedTree = true;
  }

  /**
   * Loads the contents of a file. The locator is resolved to a file
   * using  the {@link com.bea.ld.server.Project} associated with this
   * ServerLoader.
   *
   * @param locator String for the locator of the file to be
   * loaded. First, the locator is converted to the path by using
   * LocatorConverter.
   *
   * @return String containing the content of the file.
   */
  protected String loadLocalFlatContent (String locator) throws IOException {

    // By construction, locator SHOULD be a ld or lib uri
    String deLocator = null;

    // ld and lib uris are mapped back to project-relative paths. Any other locator is passed to
    // the file system unchanged.
    if (LocatorConverter.isLDUri (locator) ) {
      deLocator = LocatorConverter.deldize (locator);
    }
    else if (LocatorConverter.isLIBUri (locator) ) {
      deLocator = LocatorConverter.delibize (locator);
    } else {
      // take things as they are
      // NOTE:
      // this is ok since loadLocalFlatContent is called by the loadContents
      // only when the locator has already been checked by 
      // LocatorConverter.isLocalLocator.
      //
      // We can not feed loadContent with an absolute filename because the canonical
      // typing of a filename is expressed through an uri syntax and we can not use  
      // an uri syntax to express an absolute filename because it is interpreted 
      // by the LocatorConverter.isLocalLocator as an opaque locator:
      // as a consequence, we can not pass an absolute filename to the loadContent   
      deLocator = locator;
    }

    return loadFile (project.getProjectFileSystem ().openFile (deLocator), deLocator);
  }

  /**
   * This method returns the modification date from the
   * {@link com.bea.ld.server.Project} ProjectIndex
   *
   * @param locator String for the locator of the file for
   * which the modification date is looked up.
   *
   * @return Date representing the modification date
   */
  public java.util.Date getModificationDate (String locator) {
    String deLocator = null;

    // Unlike loadLocalFlatContent, anything that is not an ld uri is treated as a lib uri here.
    if (LocatorConverter.isLDUri (locator)) {
      deLocator = LocatorConverter.deldize (locator);
    }
    else {
      deLocator = LocatorConverter.delibize (locator);
    }

    return project.getProjectIndex ().getModificationDate (deLocator);
  }

  /**
   * project being loaded
   */
  private Project project;
}
