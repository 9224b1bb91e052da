package weblogic.xml.query.schema;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.resolvers.EntityResolverProvider;
import weblogic.xml.query.schema.xmlbeans.SchemaIntrospector;
import weblogic.xml.query.schema.xmlbeans.XMLBeansToXQueryTypeTranslator;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.DefaultTypeManager;
import weblogic.xml.query.types.RootTypeManager;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.util.InputSourceCloser;
import weblogic.xml.query.xdbc.Context;

/** The schema manager class keeps information about the loaded schemas and
 *  stores the mapping of this information to the query types.
 *
 */
public class XQuerySchemaManager {

  public static final String XMLBEANS_TO_XQUERY_TYPE_TRANSLATION = "xmlbeans_to_xquery_type_translation";
  /**
   * The QName of the Array type in the SOAP encoding namespace.
   */
  protected static final QNameToken SOAP_ARRAY_TYPE = BasicTokenFactory.INSTANCE.createQName("Array", "http://schemas.xmlsoap.org/soap/encoding/");

  /**
   * The logger is named after the runtime class, so subclasses log under their own names.
   */
  protected final Logger logger = Logger.getLogger(this.getClass().getName());

  /************************************* DATA **********************************/

  // Cache the default instance of this class
  private static XQuerySchemaManager defaultInstance;

  // The parent of this schema manager, null if this is the default instance
  protected XQuerySchemaManager parent;

  // the type manager of this schema manager
  protected XQueryTypeManager typeManager;

  // entity resolver provider
  private EntityResolverProvider entityResolverProvider;

  // the origin native type systems for the global types, elements and attributes
  private Map typeToOriginNativeTypeSystem;
  private Map elementToOriginNativeTypeSystem;
  private Map attributeToOriginNativeTypeSystem;

  // like the three members above, but stores the schemas, not the type systems
  private Map typeToOriginNativeSchema;
  private Map elementToOriginNativeSchema;
  private Map attributeToOriginNativeSchema;

  // all the schemas loaded, keyed by schema location
  protected Map loadedSchemas;

  // the native type systems and native schemas, keyed by schema location
  private Map locatorToNativeTypeSystem;
  private Map locatorToNativeSchema;

  // the primary SchemaLocators of all ever added schemas
  private Set primarySchemaLocators;

  /**
   * The counter advances only when FINE logging is enabled, so it numbers logged creations, not
   * all instances.
   */
  private static int counter=0;

  /****************************** CONSTRUCTORS *********************************/

  /**
   * Static factory method
   * Returns the default shared schema manager.
   *
   * @return static instance of the default schema manager
   */
  public synchronized static XQuerySchemaManager getDefaultInstance() {

    // The instance is created lazily under the class lock. It is the root of every parent chain
    // and resolves entities through the static context.
    if (defaultInstance == null) {
      defaultInstance = new XQuerySchemaManager();
      defaultInstance.entityResolverProvider = Context.staticContext;
    }

    return defaultInstance;
  }

  /**
   * Creates the default empty schema manager.
   */
  private XQuerySchemaManager() {
    if (logger.isLoggable(Level.FINE))
      logger.fine("Schema Manager " + (++counter)+ " HC: "+this.hashCode());
    // The default instance shares the root type manager until extendBuiltInTypes gives it a
    // private one.
    typeManager = RootTypeManager.INSTANCE;
    initializeDataStructures();
  }

  /**
   * Creates an empty non-default schema manager with given parent.
   *
   * @param parent parentSchemaManager
   * @exception IllegalArgumentException if parent is null
   */
  public XQuerySchemaManager(XQuerySchemaManager parent, EntityResolverProvider entityResolverProvider) {
    this(parent, entityResolverProvider, true);
  }

  /**
   * Creates an empty non-default schema manager with given parent.
   *
   * @param parent parentSchemaManager
   * @exception IllegalArgumentException if parent is null
   */
  protected XQuerySchemaManager(XQuerySchemaManager parent,
                                EntityResolverProvider entityResolverProvider,
                                boolean initializeState) {
    if (logger.isLoggable(Level.FINE))
      logger.fine("Schema Manager " + (++counter)+ " HC: "+this.hashCode());
    // Only the private constructor creates a parentless manager, so every parent chain ends at the
    // default instance.
    if (parent == null) {
      throw new IllegalArgumentException
        ("Non-default schema manager parent cannot be null!");
    }

    this.parent = parent;
    this.entityResolverProvider = entityResolverProvider;

    // With initializeState false, the type manager and all maps stay null. A subclass must set
    // them before any add or lookup, or these will throw NullPointerException.
    if (initializeState) {
      // Chaining to the parent's type manager makes types known to ancestors visible here.
      typeManager = new DefaultTypeManager(parent.getTypeManager());
      initializeDataStructures();
    }
  }

  /************************* PUBLIC ACCESSOR METHODS ****************************/

  /**
   * Returns the parent of this schema manager. The parent is the schema manager
   * from which this schema manager was inherited.
   */
  protected XQuerySchemaManager getParent() {
    return parent;
  }

  /**
   * Returns the type manager of this schema manager.
   */
  public XQueryTypeManager getTypeManager() {
    return typeManager;
  }

  /**
   * Adds the document at location <code>schemaLocation</code> to the XQuerySchemaManager.
   */
  public void addSchema(InputSource primarySchemaInputSource, String schemaLocation, String targetNamespace)
    throws XQueryException
  {
    // The name reported for a missing input source is the schema location when one is given,
    // otherwise the target namespace.
    if (primarySchemaInputSource == null) {
      XQueryDynamicException.GET_RSRC_ERROR.raise((schemaLocation != null)? schemaLocation: targetNamespace);
    }
    // The location is the key for loadedSchemas and the duplicate check, so it falls back to the
    // stream's system id when the caller passes none.
    if (schemaLocation == null) {
      schemaLocation = primarySchemaInputSource.getSystemId();
    }

    if (schemaLocation == null) {
      XQueryDynamicException.GET_RSRC_ERROR.raise(targetNamespace);
    }

    // use schemaLocation as the systemId of primarySchemaInputSource if it has none
    if (primarySchemaInputSource.getSystemId() == null) {
      primarySchemaInputSource.setSystemId(schemaLocation);
    }

    // set the publicId of the stream
    if (primarySchemaInputSource.getPublicId() == null)
      primarySchemaInputSource.setPublicId(targetNamespace);


    // check the loaded schemas in the schema manager (recursively
    // through the inheritance hierarchy)
    if (isAlreadyLoaded(schemaLocation)) {
      try {
        // close the stream
        InputSourceCloser.close(primarySchemaInputSource);

        if (logger.isLoggable(Level.FINE))
          logger.fine("Closed stream for " + schemaLocation);
      }
      catch (Exception e) {}

      // return now ...
      return;
    }

    // now do the loading here
    doAddSchemaUsingIntrospection(primarySchemaInputSource);
  }

  /**
   * Unlike addSchema, this does no null checks and no already-loaded check. The caller must supply
   * an input source whose system id is the schema location.
   */
  public void doAddSchemaUsingIntrospection(InputSource primarySchemaInputSource)
    throws XQueryException
  {

    Map componentSchemas = new HashMap();

    // use SchemaIntrospector.introspectComposition and add it all to this schema manager.
    SchemaIntrospector.introspectComposition(primarySchemaInputSource, componentSchemas, entityResolverProvider.getEntityResolver());

    String schemaLocation=primarySchemaInputSource.getSystemId();

    if (logger.isLoggable(Level.FINE))
      logger.fine("Translating Schemas: "+componentSchemas.keySet());

    // now translate
    NativeTypeSystem nts =
        XMLBeansToXQueryTypeTranslator.translate(
            componentSchemas,
            typeManager,
            schemaLocation);

    // now index properly
    updateLoadedSchemas(componentSchemas);
    primarySchemaLocators.add(schemaLocation);
    // The type system is keyed by the location it reports, while primarySchemaLocators keeps the
    // input system id.
    locatorToNativeTypeSystem.put(nts.getSchemaLocation(), nts);
    // A global name already mapped in this manager is overwritten, so the most recently added type
    // system wins.
    updateOriginNativeTypeSystemMaps(nts);
    // This receives the map pruned by updateLoadedSchemas, so only documents first loaded by this
    // call are mapped.
    updateOriginNativeSchemaDocumentMaps(componentSchemas);
  }

  /**
   * The entity resolver provider resolves entities such as schemas.
   *
   * @param entityResolverProvider the entity resolver provider.
   */
  public void setEntityResolverProvider(EntityResolverProvider entityResolverProvider) {
    this.entityResolverProvider = entityResolverProvider;
  }

  /**
   * Replaces the shared root type manager with an extensible type manager
   * derived from it.
   */
  public void extendBuiltInTypes() {
    // Only the shared root is replaced. A manager that already has its own type manager, such as
    // every child, is left unchanged, so repeated calls do nothing.
    if (typeManager == RootTypeManager.INSTANCE) {
      typeManager = new DefaultTypeManager(typeManager);
    }
  }

  /***************************** PRIVATE METHODS ********************************/

  /**
   * Stores the schemas from the given <code>componentSchemas</code> map in the schema cache.
   *
   * @param componentSchemas Map with schemaLocations as keys and the corresponding schemas as values
   */
  private void updateLoadedSchemas(Map componentSchemas) {
    // Store the schemas in the schema cache
    for (Iterator it = componentSchemas.keySet().iterator(); it.hasNext();) {
      String schemaLocator = (String) it.next();

      // This removes the entry from the caller's map through the iterator. Only this manager's
      // cache is checked; schemas loaded by a parent are kept.
      if (loadedSchemas.get(schemaLocator) != null) {
        // already loaded: drop it from the component schemas
        it.remove();
      }
      else {
        loadedSchemas.put(schemaLocator, componentSchemas.get(schemaLocator));
      }
    }
  }

  /**
   * Updates the origin native type system maps. It does not index the origin native schema documents.
   *
   * @param nts object containing the schema location and global QNames of types, elements and
   *            attributes
   */
  private void updateOriginNativeTypeSystemMaps(NativeTypeSystem nts) {
    // index all components (for easy access later)

    // types
    for (Iterator it = nts.getGlobalNames(NativeTypeSystem.GLOBAL_TYPE).iterator(); it.hasNext();) {
      QNameToken name = (QNameToken) it.next();
      typeToOriginNativeTypeSystem.put(name, nts);
    }

    // elements
    for (Iterator it = nts.getGlobalNames(NativeTypeSystem.GLOBAL_ELEMENT).iterator(); it.hasNext();) {
      QNameToken name = (QNameToken) it.next();
      elementToOriginNativeTypeSystem.put(name, nts);
    }

    // attributes
    for (Iterator it = nts.getGlobalNames(NativeTypeSystem.GLOBAL_ATTRIBUTE).iterator(); it.hasNext();) {
      QNameToken name = (QNameToken) it.next();
      attributeToOriginNativeTypeSystem.put(name, nts);
    }
  }

  /**
   * Updates the origin native schema document maps. It also updates the native schema location map.
   *
   * @param nativeSchemas map with schema location as key and its corresponding native schema
   */
  private void updateOriginNativeSchemaDocumentMaps(Map nativeSchemas) {
    // Each location is introspected against the whole map, which holds only the newly loaded
    // documents.
    for (Iterator it = nativeSchemas.keySet().iterator(); it.hasNext();) {
      String schemaLocation = (String) it.next();
      Map globalNames = new HashMap();
      SchemaIntrospector.introspectGlobalNames(schemaLocation, nativeSchemas, globalNames);

      // get the native schema
      Object schema = nativeSchemas.get(schemaLocation);
      // One NativeSchema per location is shared by all names that document declares.
      NativeSchema nativeSchema = new NativeSchema(schema, schemaLocation);
      locatorToNativeSchema.put(schemaLocation, nativeSchema);

      // map each attribute to its native schema
      Iterator att = ((Set) globalNames.get(new Character(NativeTypeSystem.GLOBAL_ATTRIBUTE))).iterator();
      while (att.hasNext()) {
        QNameToken attName = (QNameToken) att.next();
        attributeToOriginNativeSchema.put(attName, nativeSchema);
      }

      // map each element to its native schema
      Iterator elm = ((Set) globalNames.get(new Character(NativeTypeSystem.GLOBAL_ELEMENT))).iterator();
      while (elm.hasNext()) {
        QNameToken elmName = (QNameToken) elm.next();
        elementToOriginNativeSchema.put(elmName, nativeSchema);
      }

      // map each type to its native schema
      Iterator type = ((Set) globalNames.get(new Character(NativeTypeSystem.GLOBAL_TYPE))).iterator();
      while (type.hasNext()) {
        QNameToken typeName = (QNameToken) type.next();
        typeToOriginNativeSchema.put(typeName, nativeSchema);
      }
    }
  }

  /**
   * Initializes the data structures containing references to the types and schemas
   */
  private void initializeDataStructures() {
    elementToOriginNativeTypeSystem = HashFactory.createSafeMap();
    attributeToOriginNativeTypeSystem = HashFactory.createSafeMap();
    typeToOriginNativeTypeSystem = HashFactory.createSafeMap();
    elementToOriginNativeSchema = HashFactory.createSafeMap();
    attributeToOriginNativeSchema = HashFactory.createSafeMap();
    typeToOriginNativeSchema = HashFactory.createSafeMap();
    locatorToNativeTypeSystem = HashFactory.createSafeMap();
    locatorToNativeSchema = HashFactory.createSafeMap();
    primarySchemaLocators = HashFactory.createSafeSet();
    loadedSchemas = HashFactory.createSafeMap();
  }

  /**
   * Return a list of the NativeTypeSystems of this schema manager and all its parents.
   *
   * @returns collection  of NativeTypeSystem
   */
  public Collection getAllNativeTypeSystems() {
    // This manager's type systems come first, then each ancestor's in turn up to the default
    // instance.
    Collection result = new LinkedList();
    XQuerySchemaManager sm = this;
    while (sm != null) {
      result.addAll(sm.locatorToNativeTypeSystem.values());
      sm = sm.parent;
    }
    return result;
  }

  /**
   * Retrieves the NativeTypeSystem for the given type name or null if there
   * is no such type name in the type system.
   *
   * @param name the name of the type to locate.
   *
   * @returns NativeTypeSystem
   */
  public NativeTypeSystem getNativeTypeSystemForType(QNameToken name) {
    // The local map is checked first, so a name defined here shadows the same name in any
    // ancestor. The same order holds for the other lookups below.
    NativeTypeSystem result = (NativeTypeSystem) typeToOriginNativeTypeSystem.get(name);
    if (result != null) {
      return result;
    }
    if (getParent() != null) {
      return getParent().getNativeTypeSystemForType(name);
    }
    return null;
  }

  /**
   * Retrieves the NativeTypeSystem for the given element name or null if there
   * is no such element name in the type system.
   *
   * @param name the name of the element to locate.
   *
   * @returns NativeTypeSystem
   */
  public NativeTypeSystem getNativeTypeSystemForElement(QNameToken name) {
    NativeTypeSystem result = (NativeTypeSystem) elementToOriginNativeTypeSystem.get(name);
    if (result != null) {
      return result;
    }
    if (getParent() != null) {
      return getParent().getNativeTypeSystemForElement(name);
    }
    return null;
  }

  /**
   * Retrieves the NativeTypeSystem for the given attribute name or null if there
   * is no such attribute name in the type system.
   *
   * @param name the name of the attribute to locate.
   *
   * @returns NativeTypeSystem
   */
  public NativeTypeSystem getNativeTypeSystemForAttribute(QNameToken name) {
    NativeTypeSystem result = (NativeTypeSystem) attributeToOriginNativeTypeSystem.get(name);
    if (result != null) {
      return result;
    }
    if (getParent() != null) {
      return getParent().getNativeTypeSystemForAttribute(name);
    }
    return null;
  }

  /**
   * Return a NativeTypeSystem object representation of the compiled schema.
   *
   * @param schemaLocation location of the schema
   *
   * @returns NativeTypeSystem
   */
  public NativeTypeSystem getLocalNativeTypeSystem(String schemaLocation) {
    // Only this manager is searched; ancestors are not consulted. A null location is rejected
    // instead of giving null.
    if (schemaLocation == null) {
      throw new IllegalArgumentException("null");
    }
    return (NativeTypeSystem) locatorToNativeTypeSystem.get(schemaLocation);
  }

  /**
   * Retrieves the NativeSchema for the given schema location. Returns null
   * if there is no such schema location in the type system.
   *
   * @param schemaLocation location of the schema
   *
   * @returns NativeSchema
   */
  public NativeSchema getLocalNativeSchema(String schemaLocation) {
    // As with type systems, only this manager is searched and a null location is rejected.
    if (schemaLocation == null) {
      throw new IllegalArgumentException("null");
    }
    return (NativeSchema) locatorToNativeSchema.get(schemaLocation);
  }

  /**
   * Retrieves the schema document for the given type name or null if there
   * is no such type name in the type system.
   *
   * @param name the name of the type to locate.
   *
   * @returns the native schema document
   */
  public Object getNativeSchemaDocumentForType(QNameToken name) {
    // retrieves the schema document for the given type name.
    NativeSchema result = (NativeSchema) typeToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getReference();
    }
    if (getParent() != null) {
      return getParent().getNativeSchemaDocumentForType(name);
    }
    return null;
  }

  /**
   * Retrieves the Schema document for the given element name or null if there
   * is no such element name in the type system.
   *
   * @param name the name of the element to locate.
   *
   * @returns the native schema document
   */
  public Object getNativeSchemaDocumentForElement(QNameToken name) {
    // retrieves the schema document for the given element name.
    NativeSchema result = (NativeSchema) elementToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getReference();
    }
    if (getParent() != null) {
      return getParent().getNativeSchemaDocumentForElement(name);
    }
    return null;
  }

  /**
   * Retrieves the Schema document  for the given attribute name or null if there
   * is no such attribute name in the type system.
   *
   * @param name the name of the attribute to locate.
   *
   * @returns the native schema document
   */
  public Object getNativeSchemaDocumentForAttribute(QNameToken name) {
    // retrieves the schema document for the given attribute name.
    NativeSchema result = (NativeSchema) attributeToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getReference();
    }
    if (getParent() != null) {
      return getParent().getNativeSchemaDocumentForAttribute(name);
    }
    return null;
  }

  /**
   * Retrieves the Schema location for the given type name or null if there
   * is no such type name in the type system.
   *
   * @param name the name of the type to locate.
   *
   * @returns the schema location
   */
  public String getNativeSchemaLocationForType(QNameToken name) {
    // retrieves the schema location for the given type name.
    NativeSchema result = (NativeSchema) typeToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getLocation();
    }

    if (getParent() != null) {
      return getParent().getNativeSchemaLocationForType(name);
    }
    return null;
  }

  /**
   * Retrieves the Schema location for the given element name or null if there
   * is no such element name in the type system.
   *
   * @param name the name of the element to locate.
   *
   * @returns the schema location
   */
  public String getNativeSchemaLocationForElement(QNameToken name) {
    // retrieves the schema location for the given element name.
    NativeSchema result = (NativeSchema) elementToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getLocation();
    }
    if (getParent() != null) {
      return getParent().getNativeSchemaLocationForElement(name);
    }
    return null;
  }

  /**
   * Retrieves the Schema location for the given attribute name or null if there
   * is no such attribute name in the type system.
   *
   * @param name the name of the attribute to locate.
   *
   * @returns the schema location
   */
  public String getNativeSchemaLocationForAttribute(QNameToken name) {
    // retrieves the schema location for the given attribute name.
    NativeSchema result = (NativeSchema) attributeToOriginNativeSchema.get(name);
    if (result != null) {
      return result.getLocation();
    }
    if (getParent() != null) {
      return getParent().getNativeSchemaLocationForAttribute(name);
    }
    return null;
  }

  /**
   * Finds the names of all the globally declared attributes, elements and types of the
   * schema with the specified location.
   *
   * @param schemaLocation location of the schema which components we want to find
   * @return globalNames Map keyed by the characters GLOBAL_ATTRIBUTE, GLOBAL_ELEMENT and GLOBAL_TYPE, each of them
   *         maps to a set of the correspondent component names
   */
  public Map getGlobalNames(String schemaLocation) {
    Map result = new HashMap();

    NativeTypeSystem nts = getLocalNativeTypeSystem(schemaLocation);

    // A primary schema answers from its type system. The sets returned are the type system's own
    // sets, not copies.
    if (nts != null) {
      result.put(new Character(NativeTypeSystem.GLOBAL_ATTRIBUTE), nts.globalAttributeNames);
      result.put(new Character(NativeTypeSystem.GLOBAL_ELEMENT), nts.globalElementNames);
      result.put(new Character(NativeTypeSystem.GLOBAL_TYPE), nts.globalTypeNames);
      return result;
    }

    // A component schema has no type system under its own location, so its names are introspected
    // from the cached document.
    if (loadedSchemas.keySet().contains(schemaLocation)) {
      SchemaIntrospector.introspectGlobalNames(schemaLocation, loadedSchemas, new HashMap(), result);
    }

    // An empty result means this manager does not know the location, and the search goes on to the
    // parent. At the root an empty map is returned.
    if (!result.isEmpty()) {
      return result;
    }

    if (parent != null) {
      return parent.getGlobalNames(schemaLocation);
    }

    return result;
  }

  /**
   * Checks if the schema for the given location is already loaded.
   *
   * @param schemaLocation location of the schema that was tried to load
   * @return true if the schema has already been loaded, false otherwise
   */
  private boolean isAlreadyLoaded(String schemaLocation) {
    // first, check if we have a schema with the same location
    if (loadedSchemas.keySet().contains(schemaLocation))
      return true;

    // check the parent SM recursively
    if (parent == null)
      return false;

    return parent.isAlreadyLoaded(schemaLocation);
  }

  /**
   * The NativeSchema is a representation of a schema document.
   *
   * It carries the native schema representation and a schema location.
   */
  public static class NativeSchema {
    private Object nativeReference;
    private String schemaLocation;

    NativeSchema(Object nativeReference, String schemaLocation) {
      this.nativeReference = nativeReference;
      this.schemaLocation = schemaLocation;
    }

    /**
     * These accessors are package-private. Outside callers reach the document and location through
     * the lookups of the schema manager.
     */
    Object getReference() {
      return nativeReference;
    }

    String getLocation() {
      return schemaLocation;
    }

    /**
     * Extract the targetNamespace from the native schema representation.
     *
     * @return targetNamespace of this native schema.
     */
    public String getTargetNamespace() {
      return SchemaIntrospector.introspectTargetNamespace(nativeReference);
    }

  }

  /**
   * The NativeTypeSystem is an implementation dependent schema type system
   * representation of some set of compiled schemas.
   *
   * The native type system is represented as an Object. The schemaLocation
   * is intended to identify the type system representation.
   *
   * The kind member indicates what kind of type system it is.
   *
   * The componentSchemaLocators member stores the locations of the component
   * schemas of this type system.
   */
  public static class NativeTypeSystem {

    /**
     * These three values select the name set in getGlobalNames and key the global-name maps.
     * XBEAN_TYPE_SYSTEM shares the value 0 but belongs to the separate kind field.
     */
    public static final char GLOBAL_TYPE = 0;
    public static final char GLOBAL_ELEMENT = 1;
    public static final char GLOBAL_ATTRIBUTE = 2;
    public static final char XBEAN_TYPE_SYSTEM = 0;

    private Object nativeReference;
    private String schemaLocation;
    private Collection componentSchemaLocators;
    private char kind;

    // the names of the global schema components
    private Set globalTypeNames;
    private Set globalElementNames;
    private Set globalAttributeNames;

    public NativeTypeSystem(char kind,
                            String schemaLocation,
                            Collection componentSchemaLocators,
                            Object nativeReference,
                            Set globalTypeNames,
                            Set globalElementNames,
                            Set globalAttributeNames) {

      this.kind = kind;
      this.schemaLocation = schemaLocation;
      this.componentSchemaLocators = componentSchemaLocators;
      this.nativeReference = nativeReference;
      this.globalTypeNames = globalTypeNames;
      this.globalElementNames = globalElementNames;
      this.globalAttributeNames = globalAttributeNames;
    }

    public void setSchemaLocation(String schemaLocation) {
      this.schemaLocation = schemaLocation;
    }

    public void setKind(char kind) {
      this.kind = kind;
    }

    public Object getReference() {
      return nativeReference;
    }

    public String getSchemaLocation() {
      return schemaLocation;
    }

    public Collection getComponentSchemaLocators() {
      return componentSchemaLocators;
    }

    public char getKind() {
      return kind;
    }

    /**
     * Returns the names of the global type, element or attribute
     * definitions depending on the requested kind, which is interpreted
     * as follows:
     * <p>
     * 0 = global type
     * 1 = global element
     * 2 = global attribute
     * @param kind as stated above
     * @return a collection containing the QNameTokens of the components
     */
    private Collection getGlobalNames(char kind) {
      // Only 0, 1 and 2 are accepted; any other kind throws IllegalStateException.
      switch (kind) {
        case GLOBAL_TYPE:
          return globalTypeNames;
        case GLOBAL_ELEMENT:
          return globalElementNames;
        case GLOBAL_ATTRIBUTE:
          return globalAttributeNames;
        default:
          throw new IllegalStateException("Unexpected kind: " + kind);
      }
    }
  }

}
