package com.bea.ld.server;

import com.bea.ld.context.load.LibraryResourceProvider;
import com.bea.ld.context.load.Loader;
import com.bea.ld.index.CollectionNativePropertiesDocument;
import com.bea.ld.index.ContentKindType;
import com.bea.ld.index.DsDocument;
import com.bea.ld.index.FunctionNativePropertiesDocument;
import com.bea.ld.index.ProjectDocument;
import com.bea.ld.index.XflDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.server.datasources.IndexedPhysicalSourceTree;
import com.bea.ld.server.datasources.IndexedPhysicalSourceTreeNode;
import com.bea.xml.XmlOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All the information (settings) associated with a given Project.
 */
public class ProjectIndex extends ResourceLoader
{
  private static final Logger debugLogger =
    Logger.getLogger( ProjectIndex.class.getName() );
  private static final Logger performanceLogger =
    Logger.getLogger("dsp.project.performance");
  private static final boolean isDebugFiner =
    debugLogger.isLoggable( Level.FINER );

  private static final Set PROLOG_EXTS =
    new HashSet( Arrays.asList(new String[] {"ds", "xfl"}) );

  private static final Charset
    INDEX_FILE_ENCODING = Charset.forName("UTF-8");

  private static final Pattern APP_NAME_PATTERN =
    Pattern.compile(".*com\\.bea\\.ld\\.apps\\.(.*)\\.metadata.*", Pattern.DOTALL);

  private final Map modificationTimes = new HashMap();
                                               //Map<String dsFilename, Calendar>
  private final Collection projects = new LinkedList();
                                               //Collection<Project>

  private final IndexedPhysicalSourceTree physicalSourceTree =
    new IndexedPhysicalSourceTree();

  private String applicationName;


  public Object loadResource( InputStream is )
    throws Exception
  {
    // Create a new index document from the loaded document
    ProjectDocument projectDoc =
      ProjectDocument.Factory.parse( is );

    // Get the contained project
    ProjectDocument.Project project = projectDoc.getProject();

    // Retain it
    projects.add( project );

    // Record the modification times for all of the DataService docs
    DsDocument.Ds[] dsArray = project.getDsArray();
    for (int i = 0; i < dsArray.length; i++) {
      DsDocument.Ds ds = dsArray[i];

      // Record the modification time
      String dsName = ds.getName();
      modificationTimes.put( dsName, ds.getModificationTime() );

      // If the DS has collection native properties, create the appropriate
      // indices from them
      CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProps =
         ds.getCollectionNativeProperties();
      if (collectionNativeProps != null) {

        Map forest = buildPhysicalSourceTree( collectionNativeProps, dsName );

        int contentKind = collectionNativeProps.getContentKind().intValue();
        if (contentKind == 1 || contentKind == 2) {
          assert( forest != null );
          DsDocument.Ds.Function[] functions = ds.getFunctionArray();
          for (int j=0; j<functions.length; j++) {
             FunctionNativePropertiesDocument.FunctionNativeProperties
               functionNativeProps = functions[j].getFunctionNativeProperties();
             if (functionNativeProps != null) {
               buildPhysicalSourceTree( functionNativeProps, contentKind, dsName,
                 functions[j].getArity().intValue(), forest );
             }
          }
        }
      }
    }

    XflDocument.Xfl[] xflArray = project.getXflArray();
    for (int i = 0; i < xflArray.length; i++) {
      XflDocument.Xfl xfl = xflArray[i];

      // Record the modification time
      String xflName = xfl.getName();
      modificationTimes.put( xfl.getName(), xfl.getModificationTime() );

      // If the XFL has collection native properties, create the appropriate
      // indices from them
      CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProps =
        xfl.getCollectionNativeProperties();
      if (collectionNativeProps != null) {

        List unrolledCollectionNativeProps =
          unrollCollectionNativeProperties( collectionNativeProps );

        Iterator it = unrolledCollectionNativeProps.iterator();
        while( it.hasNext() ) {
          collectionNativeProps = (CollectionNativePropertiesDocument.CollectionNativeProperties) it.next();

          Map forest = buildPhysicalSourceTree( collectionNativeProps, xflName );

          int contentKind = collectionNativeProps.getContentKind().intValue();
          if (contentKind == 1 || contentKind == 2) {
            assert( forest != null );
            XflDocument.Xfl.Function[] functions = xfl.getFunctionArray();
            for (int j=0; j<functions.length; j++) {
               FunctionNativePropertiesDocument.FunctionNativeProperties
                 functionNativeProps = functions[j].getFunctionNativeProperties();
               if (functionNativeProps != null) {
                 buildPhysicalSourceTree( functionNativeProps, contentKind,
                   xflName, functions[j].getArity().intValue(), forest );
               }
            }
          }
        }
      }
    }

    if ( debugLogger.isLoggable(Level.FINE) ) {
      debugLogger.fine("Loaded index for project: "+project.getName());
      debugLogger.fine("Modification Times: "+modificationTimes);
    }

    return project;
  }

  // This expands Collection Native Properties that have multiple content
  // locators into separate CNP entities that each have the same content
  // kind and source binding provider flag as the original CNP, but only a
  // single content locator.
  private List unrollCollectionNativeProperties(
    CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProps )
  {
    List result = new LinkedList();

    List contentLocators = collectionNativeProps.getContentLocators();
    if (contentLocators == null) {
      result.add( collectionNativeProps );
      return result;
    }

    Iterator it = contentLocators.iterator();
    while( it.hasNext() ) {
      String locator = (String) it.next();

      CollectionNativePropertiesDocument.CollectionNativeProperties
        unrolledCollectionNativeProps =
          CollectionNativePropertiesDocument.CollectionNativeProperties.Factory.newInstance();

      unrolledCollectionNativeProps.setContentLocator( locator );

      unrolledCollectionNativeProps.setMetaContentLocator(
        collectionNativeProps.getMetaContentLocator() );

      unrolledCollectionNativeProps.setContentKind(
        collectionNativeProps.getContentKind() );

      // All split out CNPs retain the same SBP as the unsplit CNP
      unrolledCollectionNativeProps.setUsesSourceBindingProvider(
        collectionNativeProps.getUsesSourceBindingProvider());

      result.add( unrolledCollectionNativeProps );
    }

    return result;
  }

  void extractAppName(ClassLoader classLoader, String path)
  throws IOException
  {
    Enumeration wlEjbFiles = classLoader.getResources(path);

    final boolean isDebugFiner =
        debugLogger.isLoggable(Level.FINER);

    while ( wlEjbFiles.hasMoreElements() )
    {
      URL wlEjbFile = (URL) wlEjbFiles.nextElement();

      InputStream is = null;
      try
      {
        is = wlEjbFile.openStream();
        if (extractAppName(is, wlEjbFile.toString()))
        {
          break;
        }
      }
      finally
      {
        closeStream( is, wlEjbFile.toString() );
      }
    }
  }

  private boolean extractAppName(InputStream is, String fileName)
  throws IOException
  {
    String fileContents = Loader.loadFile(is, fileName);
    Matcher matcher = APP_NAME_PATTERN.matcher( fileContents );
    if (matcher.matches())
    {
      applicationName = matcher.group(1);

      if ( isDebugFiner )
      {
        debugLogger.finer("Set application name to "+applicationName);
      }
    }
    return (applicationName != null);
  }

  private Map buildPhysicalSourceTree( CollectionNativePropertiesDocument.CollectionNativeProperties nativeProps,
    String name )
  {
    Map result;

    int contentKind = nativeProps.getContentKind().intValue();
    switch( contentKind ) {
    case 1 :
      {
        IndexedPhysicalSourceTreeNode node =
          new IndexedPhysicalSourceTreeNode(
            nativeProps.getContentLocator(),
            '\0' );
        if (nativeProps.getUsesSourceBindingProvider()) {
          node.setUsesSourceBindingProvider();
        }
        result = physicalSourceTree.attachNonLeafNode(
          physicalSourceTree.getTopLevelNodes(), node );
      }
      break;
    case 2 :
      {
        IndexedPhysicalSourceTreeNode node =
          new IndexedPhysicalSourceTreeNode(
            nativeProps.getMetaContentLocator(),
            '\u0001' );
        result = physicalSourceTree.attachNonLeafNode(
          physicalSourceTree.getTopLevelNodes(), node );
      }
      break;

    case 3 :
    case 4 :
      {
        IndexedPhysicalSourceTreeNode node =
          new IndexedPhysicalSourceTreeNode(
            nativeProps.getContentLocator(),
            (contentKind == ContentKindType.DF.intValue())
              ? '\u0002'
              : '\u0003' );
        node.addDependent(name);
        physicalSourceTree.attachLeafNode( physicalSourceTree.getTopLevelNodes(), node );
        result = null;
      }
      break;
    default :
      result = null;
      break;
    }

    return result;
  }

  private void buildPhysicalSourceTree( FunctionNativePropertiesDocument.FunctionNativeProperties nativeProps,
    int contentKind, String dependent, int arity, Map forest )
  {
    String name = nativeProps.getLevel1Container();
    if (name != null) {
      IndexedPhysicalSourceTreeNode node =
        new IndexedPhysicalSourceTreeNode( name,
          (contentKind == 1)
            ? '\n'
            : '\r' );
      forest = physicalSourceTree.attachNonLeafNode( forest, node );
    }

    name = nativeProps.getLevel2Container();
    if (name != null) {
      IndexedPhysicalSourceTreeNode node =
        new IndexedPhysicalSourceTreeNode( name,
          (contentKind == 1)
            ? '\u000b'
            : '\u000e' );
      forest = physicalSourceTree.attachNonLeafNode( forest, node );
    }

    name = nativeProps.getLevel3Container();
    if (name != null) {
      IndexedPhysicalSourceTreeNode node =
        new IndexedPhysicalSourceTreeNode( name,
          '\f' );
      forest = physicalSourceTree.attachNonLeafNode( forest, node );
    }

    name = nativeProps.getName();
    // Map the function style to the leaf node kind
    char kind = '\0';
    switch( nativeProps.getStyle().intValue() ) {
    case 1 :
      kind = '\u001e';
      break;
    case 2 :
      kind = '\u001f';
      break;
    case 3 :
      kind = ' ';
      break;
    case 4 :
        kind = '"';
        break;
    case 5 :
        kind = '!';
        break;
    case 6 :
    case 7 :
        kind = '#';
        break;
    }
    IndexedPhysicalSourceTreeNode node =
      new IndexedPhysicalSourceTreeNode( name, kind );
    node.addDependent(dependent);
    node.setArity(arity);

    physicalSourceTree.attachLeafNode( forest, node );
  }

  private void scan( File root, String prefix, String projectVersion, String outFile )
    throws Exception
  {
    File project = new File( root, prefix );
    File indexFile = (outFile != null)
      ? new File(outFile).getAbsoluteFile()
      : new File(project, "META-INF/.liquiddata/index.xml");
    LocalMetadata localMetadata =
      LocalMetadata.Factory.create(
        root.getAbsolutePath(),
        null,
        LibraryResourceProvider.
          createExternalLDLibraryClassLoader(root.getAbsolutePath(),
          Collections.EMPTY_SET,
          this.getClass().getClassLoader()));
    IndexGenerator indexGenerator =
      new IndexGenerator(
        prefix,
        prefix,
        projectVersion,
        indexFile,
        localMetadata,
        new LinkedHashSet());
    indexGenerator.generateIndex(false);
  }

  public Collection getProjects()
  {
    return projects;
  }

  public Date getModificationDate( String locator )
  {
    Calendar calendar = (Calendar) modificationTimes.get( locator );
    if (calendar == null) {
      throw new IllegalArgumentException( locator );
    }
    return calendar.getTime();
  }

  public List getPrologFiles()
  {
    return new LinkedList(modificationTimes.keySet());
  }

  public PhysicalSourcesDocument.PhysicalSources getPhysicalSources() {

    long tm = 0;

    if ( performanceLogger.isLoggable( Level.FINE ) ) {
      tm = System.currentTimeMillis();
    }

    PhysicalSourcesDocument.PhysicalSources result =
      physicalSourceTree.toXML();

    if ( performanceLogger.isLoggable( Level.FINE ) ) {
      performanceLogger.fine( (System.currentTimeMillis()-tm) + " (ms)" );
    }

    if ( isDebugFiner ) {
      XmlOptions options = new XmlOptions();
      options.setSaveOuter();
      debugLogger.finer("PhysicalSources: "+result.xmlText( options ));
    }

    return result;
  }

  public IndexedPhysicalSourceTree getPhysicalSourceTree()
  {
    return physicalSourceTree;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public static void main( String[] args )
    throws Exception
  {
    String rootFolder = null;
    String outFile = null;
    String prefix = null;
    String projectVersion = null;
    boolean setOutFile = false;
    boolean setPrefix = false;
    boolean setVersion = false;

    for (int i=0, ln=args.length; i<ln; i++) {
      String s = args[i];
      if (s.equals("-o")) {
        setOutFile = true;
      } else
      if (s.equals("-p")) {
        setPrefix = true;
      } else
      if (s.equals("-v")) {
        setVersion = true;
      } else
      if (setOutFile) {
        outFile = s;
        setOutFile = false;
      } else
      if (setPrefix) {
        prefix = s;
        setPrefix = false;
      } else
      if (setVersion) {
        projectVersion = s;
        setVersion = false;
      } else {
        rootFolder = s;
      }
    }

    System.err.println("root="+rootFolder+", outFile="+outFile+", prefix="+prefix);

    if (rootFolder == null) {
      throw new IllegalArgumentException("No root folder");
    }

    ProjectIndex idx = new ProjectIndex();
    idx.scan( new File(rootFolder), prefix, projectVersion==null?"":projectVersion, outFile );
  }
}
