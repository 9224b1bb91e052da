/*
 * Compiles a set of XML Schema documents with XML Beans and converts the result into XQuery types
 * registered in a type manager. The public translate compiles the schemas against the shared
 * extension loader. The private translate converts them through an intermediate XMLSchema into a
 * temporary type manager and collects global names. Unless the target is the root manager, it then
 * checks for name clashes before copying the new definitions across. augmentExtensionTypes adds a
 * schema to the default schema manager and prepends its types to the extension loader, so later
 * compilations and SOAPTypesLoaded see them.
 */
package weblogic.xml.query.schema.xmlbeans;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalAttribute;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.schema.XMLSchema;
import weblogic.xml.query.schema.XMLSchemaDeclaration;
import weblogic.xml.query.schema.XMLSchemaToXQueryTypeTranslator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.RootTypeManager;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;

/**
 * Translates XML Beans types into XQuery types by using XMLSchemaType objects as an intermediate step.
 */
public abstract class XMLBeansToXQueryTypeTranslator {

    private static final Logger logger = Logger.getLogger("xmlbeans_to_xquery_type_translation");

   public static final String SOAP_URI = "http://schemas.xmlsoap.org/soap/encoding/";
   public static final QNameToken SOAP_ARRAY_TYPE =
     (QNameToken) BasicTokenFactory.INSTANCE.createQName("Array", SOAP_URI);
   private static final QName SOAP_ARRAY_TYPE_Q = SOAP_ARRAY_TYPE.asQName();

    /**
     * componentSchemas maps each schema locator to its parsed XmlObject: the values are compiled
     * together and the keys are kept as the locators of the returned type system. A null
     * schemaLocation is refused with IllegalArgumentException before any work.
     */
    public static XQuerySchemaManager.NativeTypeSystem translate(Map componentSchemas, XQueryTypeManager targetTypeManager, String schemaLocation)
      throws XQueryException {
      if (schemaLocation == null) {
        throw new IllegalArgumentException();
      }

      SchemaTypeSystem sts = null;
      try {
        XmlOptions options = new XmlOptions();
        options.setDocumentSourceName(schemaLocation);
        // Compiling against EXTENSION_TYPES lets the schemas refer to types added earlier through
        // augmentExtensionTypes; the document source name makes compiler error messages name
        // schemaLocation.
        sts = XmlBeans.compileXsd
          ((XmlObject[]) componentSchemas.values().toArray(new XmlObject[0]), EXTENSION_TYPES, options);
      } catch (XmlException e) {
        XQueryStaticException.BAD_SCHEMAS.raise(e, schemaLocation, e.getMessage());
      }

      sts.resolve();
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Schema at " + schemaLocation + " has been compiled.");
      }

      // Now parse out my information:
      return translate(sts, targetTypeManager, schemaLocation, componentSchemas.keySet());
    }

    /**
     * tempTypeManager holds the translated definitions built on targetTypeManager; nothing is
     * added to targetTypeManager until the consistency check has passed.
     */
    private static XQuerySchemaManager.NativeTypeSystem translate(
      SchemaTypeSystem schemaTypeSystem,
      XQueryTypeManager targetTypeManager,
      String schemaLocation,
      Set componentSchemaLocators) throws XQueryException {
      XMLSchema schema = XMLBeansToXMLSchemaTypeTranslator.translate(schemaTypeSystem);
      XQueryTypeManager tempTypeManager = XMLSchemaToXQueryTypeTranslator.translate(schema, targetTypeManager);

      Set globalTypeNames = new HashSet();
      Set globalElementNames = new HashSet();
      Set globalAttributeNames = new HashSet();

      populateGlobalNames(schemaTypeSystem, globalTypeNames, globalElementNames, globalAttributeNames);

      // Against the root manager no check or import is done; the returned type system still lists
      // the global names.
      if (targetTypeManager != RootTypeManager.INSTANCE) {
        checkForConsistency(tempTypeManager, targetTypeManager, schema);
        importNewTypes(tempTypeManager, targetTypeManager, schema);
      }
      return new XQuerySchemaManager.NativeTypeSystem(
        '\0', schemaLocation, componentSchemaLocators, schemaTypeSystem,
        globalTypeNames, globalElementNames, globalAttributeNames);
    }

    private static void populateGlobalNames(
      SchemaTypeSystem schemaTypeSystem,
      Set globalTypeNames, Set globalElementNames, Set globalAttributeNames) {
      // Each global type, element and attribute name is wrapped in a QNameToken and added to its
      // own set; the three groups stay apart, so one name can appear both as a type and as an
      // element.
      QNameToken name = null;
      SchemaType[] globalTypes = schemaTypeSystem.globalTypes();
      for (int i = 0; i < globalTypes.length; i++) {
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(globalTypes[i].getName());
        globalTypeNames.add(name);
      }

      SchemaGlobalElement[] globalElements = schemaTypeSystem.globalElements();
      for (int i = 0; i < globalElements.length; i++) {
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(globalElements[i].getName());
        globalElementNames.add(name);
      }

      SchemaGlobalAttribute[] globalAttributes = schemaTypeSystem.globalAttributes();
      for (int i = 0; i < globalAttributes.length; i++) {
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(globalAttributes[i].getName());
        globalAttributeNames.add(name);
      }
    }

    /**
     * Raises DUP_SCHEMA_NAME when a name in the new schema is already bound in the target to a
     * different definition, and counts a missing recursion flag as false. If both sides are
     * recursive, the existing definition replaces the new one in the temporary manager so the
     * import reuses it. If only one side is recursive the names clash; if neither is, equal
     * definitions pass. For example, re-adding a schema whose non-recursive type matches the
     * target passes, while one that makes that type recursive fails.
     */
    private static void checkForConsistency(XQueryTypeManager tempTypeManager, XQueryTypeManager targetTypeManager,
      XMLSchema schema) throws XQueryException {
      XQueryType targetType = null;
      QNameToken name = null;
      XMLSchemaType type = null;
      XMLSchemaDeclaration declaration = null;

      for (Iterator it = schema.getTypes().iterator(); it.hasNext();) {
        type = (XMLSchemaType) it.next();
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(type.getName());
        if ((targetType = targetTypeManager.findType(name)) != null) {
          XQueryType tempType = tempTypeManager.findType(name);

          boolean targetIsRecursive =
            (targetType.isRecursive() == null) ? false : targetType.isRecursive().booleanValue();
          boolean tempIsRecursive =
            (tempType.isRecursive() == null) ? false : tempType.isRecursive().booleanValue();

          if (targetIsRecursive && tempIsRecursive) {
            tempTypeManager.addNamedType(targetType);
            if (logger.isLoggable(Level.INFO)) {
              logger.info("Found recursive type with name " + name + ". Using existing type.");
            }
          } else if (targetIsRecursive != tempIsRecursive || !targetType.equals(tempType)) {
            XQueryStaticException.DUP_SCHEMA_NAME.raise("Type " + name + " has been already defined!");
          }
        }
      }

      // Only global declarations are checked, matching what importNewTypes copies.
      for (Iterator it = schema.getDeclarations().iterator(); it.hasNext();) {
        declaration = (XMLSchemaDeclaration) it.next();
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(declaration.getName());
        if (declaration.isGlobal()) {
          if (declaration.isElement()) {
            if ((targetType = targetTypeManager.findElement(name)) != null) {
              XQueryType tempType = tempTypeManager.findElement(name);

              boolean targetIsRecursive =
                (targetType.isRecursive() == null) ? false : targetType.isRecursive().booleanValue();
              boolean tempIsRecursive =
                (tempType.isRecursive() == null) ? false : tempType.isRecursive().booleanValue();

              if (targetIsRecursive && tempIsRecursive) {
                tempTypeManager.addElement(name, targetType);
                if (logger.isLoggable(Level.INFO)) {
                  logger.info("Found recursive element with name " + name + ". Using existing element.");
                }
              } else if (targetIsRecursive != tempIsRecursive || !targetType.equals(tempType)) {
                XQueryStaticException.DUP_SCHEMA_NAME.raise("Element " + name + " has been already defined!");
              }
            }
          } else {
            // Attributes are compared by equality alone, with no recursion handling.
            if ((targetType = targetTypeManager.findAttribute(name)) != null) {
              if (! targetType.equals(tempTypeManager.findAttribute(name))) {
                XQueryStaticException.DUP_SCHEMA_NAME.raise("Attribute " + name + " has been already defined!");
              }
            }
          }
        }
      }
    }

    /**
     * Copies every named type and global declaration from the temporary manager into the target,
     * including names that already existed there. It relies on checkForConsistency having run
     * first, so such names carry equal definitions or the substituted existing recursive ones.
     */
    private static void importNewTypes(XQueryTypeManager tempTypeManager, XQueryTypeManager targetTypeManager,
      XMLSchema schema) {
      QNameToken name = null;
      XMLSchemaType type = null;
      XMLSchemaDeclaration declaration = null;
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("# TYPES: " + schema.getTypes().size());
      }
      for (Iterator it = schema.getTypes().iterator(); it.hasNext();) {
        type = (XMLSchemaType) it.next();
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Importing type " + type.getName());
        }
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(type.getName());
        targetTypeManager.addNamedType(tempTypeManager.findType(name));
      }
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("# DECLARATIONS: " + schema.getDeclarations().size());
      }
      for (Iterator it = schema.getDeclarations().iterator(); it.hasNext();) {
        declaration = (XMLSchemaDeclaration) it.next();
        name = (QNameToken) BasicTokenFactory.INSTANCE.createQName(declaration.getName());
        if (declaration.isGlobal()) {
          if (declaration.isElement()) {
            if (logger.isLoggable(Level.FINE)) {
              logger.fine("Importing element " + declaration.getName());
            }
            targetTypeManager.addElement(name, tempTypeManager.findElement(name));
          } else {
            if (logger.isLoggable(Level.FINE)) {
              logger.fine("Importing attribute " + declaration.getName());
            }
            targetTypeManager.addAttribute(name, tempTypeManager.findAttribute(name));
          }
        }
      }
    }

  /**
   * Returns true only when the name is in the SOAP encoding namespace; a null name or a null
   * namespace URI yields false.
   */
  public static boolean isSOAP(QName name) {
      if (name == null) {
          return false;
      }

      String uri = name.getNamespaceURI();

      if (uri == null) {
          return false;
      }

      if (SOAP_URI.equals(uri)) {
          return true;
      }

      return false;
  }

    /**
     * True when the SOAP encoding Array type can be found through the current extension loader.
     */
    public static boolean SOAPTypesLoaded() {
      return EXTENSION_TYPES.findType(SOAP_ARRAY_TYPE.asQName()) != null;
    }

    /**
     * Registers the schema with the default schema manager, then puts its type loader ahead of the
     * previous EXTENSION_TYPES so later compilations resolve these types first. Any
     * XQueryException becomes an IllegalStateException carrying only its message.
     */
    public static void augmentExtensionTypes(InputStream is, String schemaLocation, String targetNamespace) {
      try {
        XQuerySchemaManager rootSchemaManager = XQuerySchemaManager.getDefaultInstance();
        // For every location except this resource, extendBuiltInTypes is called on the default
        // manager before the schema is added.
        if (!"rsrc://weblogic/xml/query/context/xqrl-types.xsd".equals(schemaLocation)) {
          rootSchemaManager.extendBuiltInTypes();
        }
        InputSource inputSource = new InputSource(is);
        inputSource.setSystemId(schemaLocation);
        inputSource.setPublicId(targetNamespace);
        rootSchemaManager.addSchema(inputSource, schemaLocation, targetNamespace);

        SchemaTypeLoader augmentedTypeLoader = (SchemaTypeLoader)
          rootSchemaManager.getLocalNativeTypeSystem(schemaLocation).getReference();
        // Each call wraps the previous loader in a new union, so loaders from earlier calls stay
        // reachable behind the newest one.
        EXTENSION_TYPES = XmlBeans.typeLoaderUnion
          (new SchemaTypeLoader[] { augmentedTypeLoader, EXTENSION_TYPES });
      } catch (XQueryException e) {
        throw new IllegalStateException(e.getMessage());
      }
    }

    /**
     * The schema types that will be used during compilation of any XMLBeans representations of
     * XML schemas.
     */
    private static SchemaTypeLoader EXTENSION_TYPES = XmlBeans.getContextTypeLoader();

}
