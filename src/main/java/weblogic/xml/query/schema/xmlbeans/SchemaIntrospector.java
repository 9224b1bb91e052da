package weblogic.xml.query.schema.xmlbeans;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.xquery.w3.x2001.xmlschema.ImportDocument;
import com.bea.xquery.w3.x2001.xmlschema.IncludeDocument;
import com.bea.xquery.w3.x2001.xmlschema.RedefineDocument;
import com.bea.xquery.w3.x2001.xmlschema.SchemaDocument;
import com.bea.xquery.w3.x2001.xmlschema.SchemaDocument.Schema;
import com.bea.xquery.w3.x2001.xmlschema.TopLevelAttribute;
import com.bea.xquery.w3.x2001.xmlschema.TopLevelComplexType;
import com.bea.xquery.w3.x2001.xmlschema.TopLevelElement;
import com.bea.xquery.w3.x2001.xmlschema.TopLevelSimpleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.BasicTokenFactory;

public abstract class SchemaIntrospector
{
  final static private Logger logger = Logger.getLogger(SchemaIntrospector.class.getName());

  final static private Set STANDARD_NAMESPACES = new HashSet();
  static
  {
    STANDARD_NAMESPACES.add("http://www.w3.org/2001/XMLSchema");
    STANDARD_NAMESPACES.add("http://www.w3.org/2001/XMLSchema-instance");
    STANDARD_NAMESPACES.add("http://schemas.xmlsoap.org/soap/encoding/");
    STANDARD_NAMESPACES.add("http://www.w3.org/2004/07/xpath-datatypes");
    STANDARD_NAMESPACES.add("http://www.w3.org/2003/11/xpath-datatypes");
  }

  public static void introspectComposition(InputSource primarySchema, 
                                           Map schemas,
                                           EntityResolver resolver)
    throws XQueryException
  {
    if (primarySchema == null ||
        primarySchema.getSystemId() == null)
    {
      throw new IllegalArgumentException();
    }
    
    doIntrospectComposition(primarySchema, schemas, resolver, '\0');
  }
  public static void introspectGlobalNames(String schemaLocator,
                                           Map schemaPool,
                                           Map introspectedSchemas, 
                                           Map globalNames)
  {
    Schema schema = 
      (Schema) schemaPool.get(schemaLocator);
    
    if (schema == null)
    {
      throw new IllegalStateException("Schema pool " + schemaPool + 
                                      "\ndoes not contain given schema " +
                                      schemaLocator);
    }
    initializeGlobalNamesMap(globalNames);
    doIntrospectGlobalNames(schemaLocator, schema, 
                          schemaPool, introspectedSchemas, globalNames);
    return;
  }
  public static void introspectGlobalNames(String schemaLocator,
                                           Map schemaPool,
                                           Map globalNames)
  {
    Schema schema = 
      (Schema) schemaPool.get(schemaLocator);
    
    if (schema == null)
    {
      throw new IllegalStateException("Schema pool " + schemaPool + 
                                      "\ndoes not contain given schema " +
                                      schemaLocator);
    }
    initializeGlobalNamesMap(globalNames);
    introspectGlobalNames(schema, globalNames);
    return;
  }
//--------------------------------------------------------------------------------
  private static void doIntrospectComposition(InputSource primarySchema, 
                                              Map schemas,
                                              EntityResolver resolver,
                                              char refKind)
    throws XQueryException
  {
    String schemaLocator = primarySchema.getSystemId();
    SchemaDocument sd = null;
    try
    {
      try
      {
        java.io.Reader reader = primarySchema.getCharacterStream();
        if (reader != null)
        {
          sd = SchemaDocument.Factory.parse(reader);
        }
        else
        {
          InputStream is = primarySchema.getByteStream();
          if (is != null)
          {
            sd = SchemaDocument.Factory.parse(is);
          }
          else
          {
            XQueryDynamicException.GET_RSRC_ERROR.raise(schemaLocator);
          }
        }
      }
      catch(XmlException e)
      {
        XQueryStaticException.BAD_SCHEMAS.raise
          (e, schemaLocator, e.getMessage());
      }
      catch(java.nio.channels.ClosedByInterruptException e)
      {
        XQuerySystemException.RT_INTERRUPT.raise
          (e, schemaLocator, e.getMessage());
      }
      catch(IOException e)
      {
        XQueryDynamicException.GET_RSRC_ERROR.raise
          (e, schemaLocator, e.getMessage());
      }
    }
    finally
    {
      try
      {
        weblogic.xml.query.util.InputSourceCloser.close(primarySchema);
        if (logger.isLoggable(Level.FINE))
        { 
          logger.fine("Closed stream for "+schemaLocator);
        }
      }
      catch(Exception zzzz)
      {
        if (logger.isLoggable(Level.WARNING))
          logger.warning("Cannot close "+schemaLocator+
                         " - Cause:"+zzzz);
      }
    }
    Schema schema = sd.getSchema();
    String tns = primarySchema.getPublicId();
    
    if ((!TargetNamespaceDependency.isConvertibleKind ( refKind )  ||
         !TargetNamespaceDependency.isNoTargetNamespace ( schema.getTargetNamespace ( ) ) )
        && !validateTargetNamespace ( tns, schema.getTargetNamespace ( ) ) )
    {
      XQueryStaticException.TARGET_NS_NOT_FOUND.raise
        ( tns, schemaLocator );
    }
    
    String filePath = LocatorConverter.deldize
      (schemaLocator);
    
    schema.documentProperties().setSourceName(filePath);
    
    schemas.put(schemaLocator, schema);
    Map dependencies = introspectDependencies(schemaLocator, schema);
    Iterator i = dependencies.keySet().iterator();
    while (i.hasNext())
    {
      String depLocator = (String) i.next();
      TargetNamespaceDependency ref = 
        (TargetNamespaceDependency) dependencies.get(depLocator);
      String tnsValue = ref.getTargetNamespace ( );
      // if already processed, skip this entry
      if (schemas.get(depLocator) != null)
        continue;
      InputSource source = null;
      try
      {
        if ( depLocator != null &&
             depLocator.equals ( tnsValue ) )
          source = resolver.resolveEntity(tnsValue, null);
        else
          source = resolver.resolveEntity(tnsValue, depLocator);
      }
      catch(java.nio.channels.ClosedByInterruptException e)
      {
        throw XQuerySystemException.RT_INTERRUPT.create
          (e, depLocator, e.getMessage());
      }
      catch(IOException e)
      {
        throw XQueryDynamicException.GET_RSRC_ERROR.create
          (e, depLocator, e.getMessage());
      }
      catch(SAXException e)
      {
        throw XQueryDynamicException.GET_RSRC_ERROR.create
          (e, depLocator, e.getMessage());
      }
      doIntrospectComposition(source, schemas, resolver, ref.getKind ( ) );
    }
  }
  private static void doIntrospectGlobalNames(String schemaLocator, 
                                              Schema schema, 
                                              Map schemaPool,
                                              Map introspectedSchemas, 
                                              Map globalNames)
  {
    introspectGlobalNames(schema, globalNames);
    introspectedSchemas.put(schemaLocator, schema);
    Set deps = introspectDependencies(schemaLocator, schema).keySet();
    Iterator i = deps.iterator();
    while (i.hasNext())
    {
      String depLocator = (String) i.next();
      if (introspectedSchemas.get(depLocator) != null)
        continue;
      Schema depSchema = (Schema) schemaPool.get(depLocator);
      
      if (depSchema == null)
      {
        throw new IllegalStateException
          ("Schema pool " + schemaPool + 
           "\ndoes not contain dependency schema " + 
           depLocator);
      }
      doIntrospectGlobalNames
        (depLocator, depSchema, schemaPool, introspectedSchemas, globalNames);
    }
  }
  public static Map introspectDependencies(String schemaLocator, Schema schema)
  {
    Map result = new HashMap();
    // result keyed by the resolved locator (or the namespace of an import
    // without location), value holds the target namespace and the kind
    // of dependency ('\u0001' import, '\u0002' include, '\u0003' redefine)
    //
    String namespace = null;
    ImportDocument.Import[] imports = schema.getImportArray();
    for (int i = 0; i < imports.length; i++)
    {
      namespace = imports[i].getNamespace();
      if (STANDARD_NAMESPACES.contains(namespace) && imports[i].getSchemaLocation() == null)
        continue;
      
      String locator = imports[i].getSchemaLocation();
      if (locator != null)
      {
        locator = LocatorConverter.resolveUri (schemaLocator, locator);

        if (logger.isLoggable(Level.FINE))
          logger.fine("Resolved import dependency to " + locator + " using base URI " + schemaLocator);
      }
      else if (logger.isLoggable(Level.FINE))
        logger.fine("Used namespace for import dependency " + namespace);
      result.put(locator != null ? locator : namespace, 
                 new TargetNamespaceDependency ( namespace, '\u0001' ));
    }
    
    String tns = schema.getTargetNamespace ( );
    
    IncludeDocument.Include[] includes = schema.getIncludeArray();
    for (int i = 0; i < includes.length; i++)
    {
      String sloc = includes[i].getSchemaLocation();
      if (sloc != null)
      {
        sloc = LocatorConverter.resolveUri( schemaLocator, sloc );
        
        if (logger.isLoggable(Level.FINE))
          logger.fine("Resolved include dependency to " + sloc + " using base URI " + schemaLocator);

        result.put(sloc, new TargetNamespaceDependency ( tns, '\u0002' ));
      }
      else if (logger.isLoggable(Level.FINE))
        logger.fine("Ignored include without schema location");
    }
    
    RedefineDocument.Redefine[] redefines = schema.getRedefineArray();
    for (int i = 0; i < redefines.length; i++)
    {
      String sloc = redefines[i].getSchemaLocation();
      if (sloc != null)
      {
        sloc = LocatorConverter.resolveUri( schemaLocator, sloc );
        
        if (logger.isLoggable(Level.FINE))
          logger.fine("Resolved redefine dependency to " + sloc + " using base URI " + schemaLocator);
      }
      else if (logger.isLoggable(Level.FINE))
        logger.fine("Ignored redefine without schema location");

      result.put(sloc, new TargetNamespaceDependency ( tns, '\u0003' ));
    }
    return result;
  }
  private static void introspectGlobalNames(Schema schema, Map globalNames)
  {
    TopLevelAttribute tla;
    String targetNamespace = schema.getTargetNamespace();
    for (int i = 0; i < schema.getAttributeArray().length; i++)
    {
      tla = schema.getAttributeArray()[i];
      ((Set) globalNames.get(new Character('\u0002')))
        .add(BasicTokenFactory.INSTANCE.createQName(tla.getName(), targetNamespace));
    }
    TopLevelElement tle;
    for (int i = 0; i < schema.getElementArray().length; i++)
    {
      tle = schema.getElementArray()[i];
      ((Set) globalNames.get(new Character('\u0001')))
        .add(BasicTokenFactory.INSTANCE.createQName(tle.getName(), targetNamespace));
    }
    TopLevelComplexType tlct;
    for (int i = 0; i < schema.getComplexTypeArray().length; i++)
    {
      tlct = schema.getComplexTypeArray()[i];
      ((Set) globalNames.get(new Character('\0')))
        .add(BasicTokenFactory.INSTANCE.createQName(tlct.getName(), targetNamespace));
    }
    TopLevelSimpleType tlst;
    for (int i = 0; i < schema.getSimpleTypeArray().length; i++)
    {
      tlst = schema.getSimpleTypeArray()[i];
      ((Set) globalNames.get(new Character('\0')))
        .add(BasicTokenFactory.INSTANCE.createQName(tlst.getName(), targetNamespace));
    }
    return;
  }
  // keys: '\u0002' attributes, '\u0001' elements, '\0' types
  private static void initializeGlobalNamesMap(Map globalNames)
  {
    globalNames.put(new Character('\u0002'), new HashSet());
    globalNames.put(new Character('\u0001'), new HashSet());
    globalNames.put(new Character('\0'), new HashSet());
  }
  private static boolean validateTargetNamespace(String tnsFromCallerContext,
                                                 String tnsFromSchema)
  {
    if (tnsFromCallerContext == null ||
        "".equals(tnsFromCallerContext))
      return (tnsFromSchema == null || "".equals(tnsFromSchema));
    
    return tnsFromCallerContext.equals(tnsFromSchema);
  }

  public static String introspectTargetNamespace(Object xobj) 
  {
    return ( ( Schema ) xobj ).getTargetNamespace ( );
  }

}// end of SchemaIntrospector.java
