package com.bea.ld.wrappers;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.wrappers.df.annotations.DFAnnotation;
import com.bea.ld.wrappers.jf.annotations.JFAnnotation;
import com.bea.ld.wrappers.lib.annotations.RelationalCNFAnnotation;
import com.bea.ld.wrappers.rdb.annotations.RDBAnnotation;
import com.bea.ld.wrappers.rdb.annotations.SPAnnotation;
import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;
import com.bea.ld.wrappers.ws.annotations.WSAnnotation;
import com.bea.ld.wrappers.xml.annotations.XMLAnnotation;
import com.bea.xml.XmlError;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.annotations.DynamicAnnotationsProvider;
import weblogic.xml.query.annotations.datasources.DataSourcePropertiesProxy;
import weblogic.xml.query.annotations.datasources.DynamicDataSourcePropertiesProvider;
import weblogic.xml.query.annotations.datasources.LocatorMappedDataSourcePropertiesProxy;
import weblogic.xml.query.compiler.parser.XQueryPragmaListener;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryPragmaException;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;

/**
 * This class abstracts the physical annotation pragmas for all types of
 * data sources and function libraries. It parses and validates the XML
 * contents of annotation pragmas and transforms them into java bean
 * properties.
 * 
 * @see Context
 */
public class Annotation implements
   XQueryPragmaListener,
   OperatorAnnotation, 
   RDBAnnotation,
   SPAnnotation,
   SQLAnnotation,
   WSAnnotation,
   JFAnnotation,
   DFAnnotation,
   XMLAnnotation,
   RelationalCNFAnnotation
{

  protected static final Logger
    logger = Logger.getLogger(Annotation.class.getName());
  private static final XQueryWarningListener DEFAULT_WARNING_LISTENER =
    new XQueryWarningListener() {
      public void giveWarning(XQueryWarning warning) {
        String msg = "ANNOTATION WARNING: " + warning.getMessage();
        logger.warning(msg);        
      }
    };

  /** Line Separator. */
  private static final String LS = System.getProperty("line.separator");
  
  /** Namespace used by all annotation pragmas (common). */
  public static final String COMMON_NAMESPACE = "urn:annotations.ld.bea.com";

  /** Pragma name for the data service annotation. */
  public static final String NAME_XDS = "xds";
  /** Pragma name for the function library annotation. */
  public static final String NAME_XFL = "xfl";
  /** Pragma name for the function (a single data service function or
      function library function) definition annotation part. */
  public static final String NAME_FUNCTION = "function";
  
  /** Fabricated from scratch, when no function definition annotation pragma
      appears in the data service annotation. */
  private static XmlObject DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT;

  /** Fabricated from scratch, when no function definition annotation pragma
      appears in the function library annotation. */
  private static XmlObject DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT;

  /** Fabricated from scratch, when no library annotation appears before the
   *  one of the functions. */
  private static Annotation DEFAULT_LIB_ANNOTATION;

  /** See DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT */
  private static String DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT_STRING =
    "<f:" + NAME_FUNCTION + " xmlns:f=\"" + COMMON_NAMESPACE +
        "\" kind=\"private\"/>";

  /** See DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT */
  private static String DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT_STRING =
    "<f:" + NAME_FUNCTION + " xmlns:f=\"" + COMMON_NAMESPACE + "\"/>";

  /** See DEFAULT_LIB_ANNOTATION */
  private static String DEFAULT_LIB_PRAGMA_ELEMENT_STRING =
    "<x:" + NAME_XFL + " xmlns:x=\"" + COMMON_NAMESPACE + "\">" +
      "<userDefinedView/>" +
    "</x:" + NAME_XFL + ">";
     
  static {
    try {
      DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT = AnnotationPrimitives
        .convert(NAME_FUNCTION, DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT_STRING);
      DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT = AnnotationPrimitives
        .convert(NAME_FUNCTION, DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT_STRING);
      Annotation defaultLibAnnotation = new Annotation(new Context(),
          "lib:dummy");
      defaultLibAnnotation.pragma(1, NAME_XFL,
          DEFAULT_LIB_PRAGMA_ELEMENT_STRING, null);
      DEFAULT_LIB_ANNOTATION = defaultLibAnnotation.copy();
    } catch(Exception e) {
      throw new IllegalStateException(e.toString());
    }
  }
  
  /** Context. */
  private Context context;
  
  /** XQuery warning listener. */
  private XQueryWarningListener validationWarningListener;

  /** Locator. */
  private String locator;
  
  /** List of function annotations made in place, waiting to be matched
   * with function declarations. */
  private List annotations;
  
  /** Copy of the annotation made for the latest data service or function
   * library pragma. It is used if no function annotation precedes the
   * function declaration being matched. */
  private Annotation defaultFunctionAnnotation;
  
  /** Type of this physical annotation, as detected by AnnotationPrimitives
      and refined by the function definition pragmas. */
  private char type = '\0';

  /** Whether or not the DS/Function Library annotation pragma is valid,
   * both syntactically and semantically. */
  private boolean isFunctionCollectionValid = true;

  /** The source location of the DS or Function Library annotation pragma,
   * which is in effect for this annotation. */
  private XQuerySourceLocation functionCollectionSourceLocation;
  
  /** Operator name and arity. */
  private QName operatorName;
  private int operatorArity;
  
  /** Data source properties, post binding to the data source
   * provided dynamic data source properties. */
  private List dataSourceProperties;

  /**
   * The DataSourcePropertiesProxy object representing the properties
   * of the data source of this annotation, once
   * bindDataSourceProperties() has been called.  This reference is null
   * if bindDataSourceProperties() has yet to be called for this instance,
   * or if no DynamicAnnotationsProvider is in place at that time.
   */
  private DataSourcePropertiesProxy dataSourcePropertiesProxy;
  
  /**
   * When a custom data source is specified in an annotation, instead of
   * a single data source proxy, we need a locator mapped data source proxy.
   * At most one of this field or the dataSourcePropertiesProxy field
   * will be non-null once bindDataSourceProperties() has been called.
   */
  private LocatorMappedDataSourcePropertiesProxy
    locatorMappedDataSourcePropertiesProxy;
  
  /** 
   * Map of pragma names to the XmlObjects of their contents.
   */
  private Map annotationEntries = new HashMap();
  
  /** Whether or not the function definition is valid. */
  private boolean isFunctionValid = true; // initially assume true
  
  /** The source location of the latest processed function definition
   * annotation pragma. */
  private XQuerySourceLocation functionSourceLocation;

  /** Whether the latest pragma was ignored. */
  private boolean isIgnored;

  /** Private constructor, to be used by the copy() method. */
  private Annotation() {}

  /** Private constructor, used to build the default library annotation. */
  private Annotation(Context context, String locator) {
    this.context = context;
    this.locator = locator;
    this.annotations = new LinkedList();
  }

  /**
   * @param context context
   * @param validationWarningListener XQueryWarningListener
   * @param locator locator
   */
  public Annotation(
    Context context,
    XQueryWarningListener validationWarningListener,
    String locator)
  {
    this.context = context;
    this.validationWarningListener =
      (validationWarningListener != null) ? validationWarningListener :
        DEFAULT_WARNING_LISTENER;
    this.locator = locator;
    this.annotations = new LinkedList();
    context.getOperatorManager().setAnnotation(this);
  }
  
  /**
   * @return whether or not this annotation is for a data service
   */
  private boolean isDS() {
    return LocatorConverter.isLDUri(locator);
  }
  
  /**
   * Validates whether the argument pragma is expected at this point.
   * If it is not, a warning is raised when a warning listener is present.
   * @param qName qualified name of the element
   * @param contents contents of the pragma
   * @param location source location of the pragma
   * @return the results of the validation.
   */
  private boolean validateStructure(
    String qName,
    String contents,
    XQuerySourceLocation location)
  {
    if (type == '\0') {
      if (!(NAME_XDS.equals(qName) || NAME_XFL.equals(qName))) {
        if (validationWarningListener != null) {
          AnnotationWarning.UNEXPECTED_PRAGMA.raise(validationWarningListener,
              new Object[] {locator, qName, contents, NAME_XDS, NAME_XFL},
              location);
        }
        return false;
      }
    } else {
      if (!NAME_FUNCTION.equals(qName)) {
        if (validationWarningListener != null) {
          AnnotationWarning.UNEXPECTED_PRAGMA.raise(validationWarningListener,
              new Object[] {locator, qName, contents, NAME_FUNCTION},
              location);
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Converts the argument and, when a warning listener is present,
   * validates it against the annotation schema.
   * If the pragma is not well formed or violates the annotation schema,
   * the method throws an XQueryPragmaException.
   * @param location source location of the pragma
   * @return the XmlObject corresponding to the argument XML pragma contents
   */
  private XmlObject validateSyntax(String qName, String contents,
    XQuerySourceLocation location) throws XQueryPragmaException
  {   
    XmlObject xmlObject = null;
    try {
      xmlObject = AnnotationPrimitives.convert(qName, contents);
    } catch (Throwable e) {
      throw (AnnotationException) AnnotationException.NON_WELL_FORMED_XML
        .create(new Object[] {locator, qName, contents, e.getMessage()},
          location);
    }
    if (validationWarningListener != null) {
      XmlOptions options = new XmlOptions();
      List errorList = new ArrayList();
      options.setErrorListener(errorList);
      boolean isValid = xmlObject.validate(options);
      if (!isValid) {
        if (NAME_FUNCTION.equals(qName)) {
          isFunctionValid = false;
        } else {
          isFunctionCollectionValid = false;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < errorList.size(); i++) {
          XmlError error = (XmlError) errorList.get(i);
          sb.append(LS);
          sb.append(error.getMessage()).append(" - SEVERITY: ");
          switch (error.getSeverity()) {
            case 0: sb.append("ERROR"); break;
            case 1: sb.append("WARNING"); break;
            case 2: sb.append("INFO"); break;
            default:
              throw new IllegalStateException(
                "Severity: " + error.getSeverity());
          }
        }
        throw (AnnotationException)
          AnnotationException.VALIDATION_ERROR.create(new Object[] {
            locator, qName, contents, sb.toString()}, location);
      }
    }
    return xmlObject;
  }

  /**
   * @return a copy of the current version of this annotation
   */
  private Annotation copy() {
    Annotation copy = new Annotation();
    copy.context = context;
    copy.type = type;
    copy.isFunctionCollectionValid = isFunctionCollectionValid;
    copy.functionCollectionSourceLocation = functionCollectionSourceLocation;
    copy.annotationEntries = new HashMap(annotationEntries);
    copy.isFunctionValid = isFunctionValid;
    copy.functionSourceLocation = functionSourceLocation;
    if (copy.annotationEntries.get(NAME_FUNCTION) == null) {
      if (isDS()) {
        copy.annotationEntries.put(NAME_FUNCTION,
          DEFAULT_DS_FUNCTION_PRAGMA_ELEMENT);
      } else {
        copy.annotationEntries.put(NAME_FUNCTION,
          DEFAULT_LIB_FUNCTION_PRAGMA_ELEMENT);
      }
    }
    invalidateLocal();
    return copy;
  }
  
  /**
   * @return true if the last encountered data service or function library
   *   pragma is valid, false otherwise
   */
  protected boolean isFunctionCollectionValid() {
    return isFunctionCollectionValid;
  }

  /**
   * @return true if the last encountered function definition pragma is valid,
   *   false otherwise. Currently, the well formedness and schema validation
   *   qualities are used to determine validity.
   */
  protected boolean isFunctionValid() {
    return isFunctionValid;
  }

  /**
   * @return true if the latest pragma was ignored
   */
  protected boolean isIgnored() {
    return isIgnored;
  }

  /** 
   * Returns an annotation matching the passed in source location. If no
   * matching annotation is found, a default annotation is returned instead.
   * @param location source location of the method definition
   * @return the annotation matching the passed in source location. If no
   *   matching annotation is found, a default annotation is returned instead
   */
  public Annotation getMatchingAnnotation(XQuerySourceLocation location)
    throws XQueryException
  {
    int functionDeclarationStartIndex = location.startTokenIndex();
    
     Annotation previousFunctionAnnotation = null;
    for (Iterator it = annotations.iterator(); it.hasNext();) {
      Annotation currentFunctionAnnotation = (Annotation) it.next();
      int annotationEndIndex =
        currentFunctionAnnotation.getSourceLocation().endTokenIndex(); 
      if (annotationEndIndex > functionDeclarationStartIndex) {
        // annotation space is ahead of matching function
        if (previousFunctionAnnotation != null) {
          // return annotation immediately ahead the current function
          return previousFunctionAnnotation;
        } else {
          // return default annotation (no annotation precedes) 
          return defaultAnnotation();
        }
      }
      // processing-optimized removal from the annotation list
      it.remove();
      if (previousFunctionAnnotation != null) {
        generateWarningAboutOverriding(previousFunctionAnnotation,
          currentFunctionAnnotation, locator);
      }
      previousFunctionAnnotation = currentFunctionAnnotation;
    }
    // annotation list is depleted
    if (previousFunctionAnnotation != null) {
      return previousFunctionAnnotation;
    } else {
      return defaultAnnotation();
    }
  }

  /**
   * @return the default function annotation if one exists, otherwise
   *   DEFAULT_LIB_ANNOTATION in the case of function libraries
   * @throws XQueryException in the case of data services without a
   *   data service pragma
   */
  private Annotation defaultAnnotation() throws XQueryException {
    if (defaultFunctionAnnotation != null) {
      return defaultFunctionAnnotation;
    }
    if (isDS()) {
      XQuerySourceLocation sourceLocation = new XQuerySourceLocation(locator);
      sourceLocation.setLineColumn(1, 1);
      throw AnnotationException
        .MISSING_GLOBAL_PRAGMA_IN_DS.create(
          new Object[] {locator}, sourceLocation);
    } else {
      return DEFAULT_LIB_ANNOTATION;
    }
  }
  
  /**
   * Generates a warning about a function definition annotation being
   * overridden by a later one.
   */
  private void generateWarningAboutOverriding(
    Annotation overriden, Annotation overriding, String locator)
  {
    if (validationWarningListener == null) {
      return;
    }

    XmlObject overridenFunction = (XmlObject)
      overriden.annotationEntries.get(Annotation.NAME_FUNCTION);
    XmlObject overridingFunction = (XmlObject)
      overriding.annotationEntries.get(Annotation.NAME_FUNCTION);
    
    XmlOptions options = new XmlOptions();
    options.setSaveOuter();

    String overridenContents = overridenFunction.xmlText(options);
    String overridingContents = overridingFunction.xmlText(options);
    
    AnnotationWarning.OVERRIDEN_PRAGMA.raise(
      validationWarningListener,
      new Object[] {
        locator,
        Annotation.NAME_FUNCTION,
        overridingContents,
        Annotation.NAME_FUNCTION,
        overridenContents
      },
      overriding.functionSourceLocation);
  }
  
  /** Sets the operator's name and arity. */
  public void setOperatorNameAndArity(QName operatorName, int operatorArity) {
    this.operatorName = operatorName;
    this.operatorArity = operatorArity;
  }
  
  /** This method binds the dynamic data source properties. */
  public void bindDataSourceProperties() {
    switch (type) {
      case '\0':
      case '\u0003':
      case '\u0004':
      case '\u000b':
      case '\f':
        return;

      case '\u0001':
      case '\u0002':
      case '\u0005':
      case '\t':
      case '\n':
      case '\r':
      case '\u000f':
        {
          dataSourceProperties = new LinkedList();
          String wsOrRdb = null;
          if (type != '\u0001' && type != '\t') {
            wsOrRdb = "RDB";
          }
          else {
            wsOrRdb = "WS";
          }
          dataSourceProperties.add(wsOrRdb);
          String fcName = resolveFunctionCollectionName();
          if (type == '\u000f') {
            dataSourceProperties.add(AnnotationPrimitives
               .extractDataSources(getAnnotationEntry(fcName)));
          } else {
            dataSourceProperties.add(AnnotationPrimitives
               .extractName(getAnnotationEntry(fcName),
                   wsOrRdb,
                   NAME_XDS.equals(fcName) ? 0 : 1));
          }
          XmlObject functionEntry = getAnnotationEntry(NAME_FUNCTION);
          // next 3 properties must match the DynamicDataSourcePropertiesProvider
          // requirements
          for (int i = 1; i <= 3; i++) {
            dataSourceProperties
              .add(AnnotationPrimitives
                .extractNativeContainer(functionEntry, i));
          }
          String nativeName = AnnotationPrimitives
            .extractNativeName(functionEntry);
          dataSourceProperties.add("" + operatorArity + nativeName);
          break;
        }

      case '\u0006':
        {
        String contentFileLocator = AnnotationPrimitives.extractDelimitedFile(
            getAnnotationEntry(NAME_XDS));
        if (contentFileLocator == null) {
          return;
        }
        dataSourceProperties = new LinkedList();
        dataSourceProperties.add("DF");
        dataSourceProperties.add(contentFileLocator);
        break;
        }

      case '\u0007':
        {
        String contentFileLocator =
          AnnotationPrimitives.extractXmlFile(getAnnotationEntry(NAME_XDS));

        if (contentFileLocator == null) {
          return;
        }
        dataSourceProperties = new LinkedList();
        dataSourceProperties.add("XML");
        dataSourceProperties.add(contentFileLocator);
        break;
        }

      case '\b':
      case '\u000e':
        {
          dataSourceProperties = new LinkedList();
          dataSourceProperties.add("RDB");
          String fcName = resolveFunctionCollectionName();
          dataSourceProperties.add(AnnotationPrimitives
            .extractName(getAnnotationEntry(fcName), 
                "RDB",
                NAME_XDS.equals(fcName) ? 0 : 1));
          break;
        }

      default:
        throw new IllegalStateException("" + (int) type);
    }
    DynamicAnnotationsProvider dynamicAnnotationsProvider =
      context.getDynamicAnnotationsProvider();
    if (dynamicAnnotationsProvider != null) {
      if (type == '\u000f') {
        locatorMappedDataSourcePropertiesProxy =
          bindLocatorMappedDataSourceProperties(
            new LinkedList(dataSourceProperties),
            dynamicAnnotationsProvider.getDynamicPhysicalSourcePropertiesProvider());
      } else {
	      dataSourcePropertiesProxy =
          dynamicAnnotationsProvider
            .getDynamicPhysicalSourcePropertiesProvider()
            .getProxy(dataSourceProperties);
      }
    }
  } // bindDataSourceProperties()
  
  /**
   * Populates a proxy map with DataSourcePropertiesProxy objects.
   * From a given list of properties, describing the physical source
   * of a set of Annotation object, a set of individual DataSourcePropertiesProxy
   * objects are created.  These are then mapped according to the individual
   * locators at the source.
   */
  private LocatorMappedDataSourcePropertiesProxy
    bindLocatorMappedDataSourceProperties(
      List dataSourceProps,
      DynamicDataSourcePropertiesProvider dynamicDataSourcePropertiesProvider)
  {
    // LinkedHashMap retains the insertion order of the locators.
    Map proxies = new LinkedHashMap();
    Set locators = (Set) dataSourceProps.get(1);
    Iterator it = locators.iterator();
    while (it.hasNext()) {
      String locator = (String) it.next();
      dataSourceProps.set(1, locator);
      proxies.put(
        locator,
        dynamicDataSourcePropertiesProvider.getProxy(dataSourceProps));
    }
    return new LocatorMappedDataSourcePropertiesProxy(proxies);
  }
  
  // Methods from XQueryPragmaListener.
  
  public void pragma(
      int    kind,         // pragma kind, 2 means the pragma is ignored
      String qName,        // qName of pragma, e.g., "xds"
      String contents,     // contents of pragma { ... }
      XQuerySourceLocation location) throws XQueryPragmaException {
    
    logger.fine("kind: " + kind +
      " qName: " + qName + " contents: " + contents + " location: " +
      location);

    isIgnored = false;

    /** 
     * If this pragma should be ignored, we set the "isIgnored" boolean
     * appropriately.
     */
    if (kind == 2) {
      isIgnored = true;
      return;
    }

    /**
     * Check pragma structurally rather than syntactically.
     * We also need to ignore this pragma if it has invalid structure.
     */
    if (!validateStructure(qName, contents, location)) {
      isIgnored = true;
      return;
    }

    logger.finer("qName: " + qName + " contents: " + contents +
      " validated structurally");
	    	
    // Process each pragma here.
    XmlObject xmlObject = validateSyntax(qName, contents, location);
    /**
     * If we cannot validate the pragma syntactically, this call must have
     * thrown an XQueryPragmaException.
     */
    if (xmlObject == null) {
      isIgnored = true;
      return;
    }

    logger.finer("qName: " + qName + " contents: " + contents +
      " validated syntactically");

    if (type == '\0') {
      type = AnnotationPrimitives.detectType(xmlObject);
    }
    
    /** Refine the relational type according to the function pragma:
     * stored procedure, SQL query or table.
     */
    if ((type == '\u0002' || type == '\u0005' || type == '\b')
  		&& (NAME_FUNCTION.equals(qName))) {
      if (AnnotationPrimitives.isStoredProcedure(xmlObject)) {
        type = '\u0005';
      } else if (AnnotationPrimitives.isSQLQuery(xmlObject)) {
        type = '\b';
      } else {
        type = '\u0002';
      }
    }
    if ((type == '\n' || type == '\r' || type == '\u000e')
      && (NAME_FUNCTION.equals(qName))) {
      if (AnnotationPrimitives.isStoredProcedure(xmlObject)) {
	      type = '\r';
      } else if (AnnotationPrimitives.isSQLQuery(xmlObject)) {
	      type = '\u000e';
      } else {
	      type = '\n';
      }
    }

    if (NAME_XDS.equals(qName)) {
      AnnotationPrimitives.registerKeys(context.getConstraintManager(),
        xmlObject);
    }

    // the NAME_XDS/NAME_XFL pragma applies to every function annotation
    // that follows the last occurrence of that pragma.
    annotationEntries.put(qName, xmlObject);
    if (NAME_XDS.equals(qName) || NAME_XFL.equals(qName)) {
      functionCollectionSourceLocation = location;
      // After the library annotation has been set, we create a default
      // annotation that is used when no function annotation precedes.
      defaultFunctionAnnotation = copy();
    } else {
      functionSourceLocation = location;
	    
	    logger.fine("LOCATION: " + location);
	    // each function definition pragma generates a copy of this annotation,
	    // and is added to the list of annotations to be used when resolving
	    // function definitions.
	    Annotation copy = copy();
	    logger.fine("Added function annotation entry: " +
	      copy.getAnnotationAsXML().xmlText() + " location: " + location);
	    annotations.add(copy);
    }
    logger.fine("Added annotation Entry: " + qName + ":" +
      xmlObject.xmlText());
  } // pragma()


  // ################################################################ OperatorAnnotation.

  public QName getOperatorName() {
    return operatorName;
  }
        
  public char getType() {
    return type;
  }

  /**
   * @return true if there are inverse operators associated with this function,
   *   false otherwise
   */
  public boolean hasInverseOperator() {
    return AnnotationPrimitives.hasInverseOperator(getAnnotationEntry(NAME_FUNCTION));
  }

  /**
   * @return name of the inverse operator associated with this function
   */
  public QNameToken getInverseOperatorName(int parameterIndex) {
    QName name = AnnotationPrimitives.getInverseOperator(getAnnotationEntry(NAME_FUNCTION), parameterIndex);
    return context.getTokenFactory().createQName(name);
  }

  /**
   * @return inverse operator associated with this function, or null
   */
  public Operator getInverseOperator(int parameterIndex) throws XQueryException {
    QName name = AnnotationPrimitives.getInverseOperator(getAnnotationEntry(NAME_FUNCTION), parameterIndex);

    if (name == null) {
      return null;
    } else {
      return context.getOperatorManager().getOperator(
        context.getTokenFactory().createQName(name), 1); 
    }
  }
  
  public int getNumberOfInverseOperators() {
    return AnnotationPrimitives.getNumberOfInverseOperators(getAnnotationEntry(NAME_FUNCTION));
  }
  
  /**
   * @return equivalent transform pairs associated with the function
   */
  public Collection getEquivalentTransformPairs() {
    return (AnnotationPrimitives.getEquivalentTransformPairs(getAnnotationEntry(NAME_FUNCTION), context));
  }

  /**
   * @return whether the function is cacheable
   */
  public boolean isCacheable() {
    return AnnotationPrimitives.isCacheable(getAnnotationEntry(NAME_FUNCTION));
  }

  /**
   * @return whether the record is updateable or not
   */
  public boolean isUpdateable() {
    return AnnotationPrimitives.isUpdateable(getAnnotationEntry(NAME_XDS));
  }

  /**
   * @return whether this annotation defines a private function
   * @see AnnotationPrimitives#isPrivate
   */
  public boolean isPrivate() {
    return AnnotationPrimitives.isPrivate(getAnnotationEntry(NAME_FUNCTION));
  }

  /**
   * @return whether this annotation defines a function library function
   * @see AnnotationPrimitives#isLibrary
   */
  public boolean isLibrary() {
    return AnnotationPrimitives.isLibrary(getAnnotationEntry(NAME_FUNCTION));
  }
  
  /**
   * @return Collection of *secure* resources associated with this record.
   */
  public Collection getSecureResources() {
    return AnnotationPrimitives.extractSecureResources(getAnnotationEntry(NAME_XDS));
  }
  
  /**
   * @return physical source identifier, permitting this expression to
   *   interact with the actual source
   */
  public String getPhysicalSourceIdentifier() {
    switch(type) {
      case '\u0001':
      case '\t':
        return getWsdl();
      case '\u0002':
      case '\u0005':
      case '\b':
      case '\n':
      case '\r':
      case '\u000e':
      	return getDataSourceName();
      case '\u0003':
      case '\u000b':
        return getClassName();
      case '\u0006':
        String delimitedId = getDelimitedContentFileLocator();
        return (delimitedId != null) ?
          delimitedId : getDelimitedSchemaFileLocator();
      case '\u0007':
        String xmlId = getXmlContentFileLocator();
        return (xmlId != null) ? xmlId : getXmlSchemaFileLocator();
      default:
        return null;
    }
  }

  /**
   * Returns the source location of the function definition pragma that was
   * declared before the (data service) function definition.
   * @return a XQuerySourceLocation instance
   */
  public XQuerySourceLocation getSourceLocation() {
    return functionSourceLocation;
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ XML access

  /** Obtains the DS or FL annotation, whichever is in effect. */
  public XmlObject getFunctionCollectionAnnotationAsXML() {
    XmlObject result = getAnnotationEntry(NAME_XDS);
    if (result != null) {
      return result;
    }
    return getAnnotationEntry(NAME_XFL);
  }

  /** Obtains the function definition annotation. */
  public XmlObject getAnnotationAsXML() {
    return getAnnotationEntry(NAME_FUNCTION);
  }
  
  /**
   * Pre: name.equals(NAME_FUNCTION) ^ name.equals(NAME_XDS) ^
   *   name.equals(NAME_XFL)
   * @param name either NAME_FUNCTION, NAME_XDS or NAME_XFL
   */
  protected XmlObject getAnnotationEntry(String name) {
    if(!(NAME_FUNCTION.equals(name) ||
         NAME_XDS.equals(name) ||
         NAME_XFL.equals(name))) {
      throw new IllegalArgumentException("Illegal name: " + name);
    }
    return (XmlObject) annotationEntries.get(name);
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ RDBAnnotation

  public Properties getRelationalProperties() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e') {
      throw new IllegalStateException(
        "Called on a non-relational annotation of type " + reportingMatrix[type]);
    }
    String fcName = resolveFunctionCollectionName();
    Properties result = AnnotationPrimitives.getRelationalProperties(
      getAnnotationEntry(fcName), 
      NAME_XDS.equals(fcName) ? 0 : 1);
    result.put("name", getDataSourceName());
    return result;
  }
  
  public String getDataSourceName() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e') {
      throw new IllegalStateException("Called on a non-relational annotation of type " +
          reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getLocator();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(1);
  }

  /**
   * Get the name of the class that implements
   * weblogic.xml.query.runtime.source.BindingFactoryProvider
   * interface.
   *
   * @return class name string
   */
  public String getSourceBindingProviderClassName() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' &&
        type != '\r' &&
        type != '\u000e') {
      throw new IllegalStateException("Called on a non-relational annotation of type " +
          reportingMatrix[type]);
    }
      
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives.extractSourceBindingProviderClassName(
            getAnnotationEntry(fcName),
            NAME_XDS.equals(fcName) ? 0 : 1);
  }

  public String getDBType() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e') {
      throw new IllegalStateException("Called on a non-relational annotation of type " +
          reportingMatrix[type]);
    }
      
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives.extractDBType(
      getAnnotationEntry(fcName), 
      NAME_XDS.equals(fcName) ? 0 : 1);
  }
  
  public String getDBVersion() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e') {
      throw new IllegalStateException("Called on a non-relational annotation of type " +
          reportingMatrix[type]);
    }
      
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives.extractDBVersion(
      getAnnotationEntry(fcName), 
      NAME_XDS.equals(fcName) ? 0 : 1);
  }
  
  public Map getDBProperties() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\b' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e') {
      throw new IllegalStateException("Called on a non-relational annotation of type " +
          reportingMatrix[type]);
    }
      
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives.extractDBProperties(getAnnotationEntry(fcName),
        NAME_XDS.equals(fcName) ? 0 : 1);
  }
  
  public String getCatalogName() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\n' && 
        type != '\r' &&
        type != '\u000e' &&
        type != '\u000f') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy
        .getNativeLevel1Container();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(2);
  }
  
  public String getSchemaName() {
    if (type != '\u0002' &&
        type != '\u0005' &&
        type != '\n' && 
        type != '\r' && 
        type != '\u000e' &&
        type != '\u000f') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeLevel2Container();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(3);
  }
  
  public String getPackageName() {
    if (type != '\u0005' &&
        type != '\r' &&
        type != '\u000f') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeLevel3Container();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(4);
  }
  
  public String getTableName() {
    if (type != '\u0002' &&
        type != '\n') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeName();
      if (result != null) {
        return result;
      }
    }
    return AnnotationPrimitives
      .extractNativeName(getAnnotationEntry(NAME_FUNCTION));
  }
  
  public String getProcedureName() {
    if (type != '\u0005' &&
        type != '\r') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeName();
      if (result != null) {
        return result;
      }
    }
    return AnnotationPrimitives
      .extractNativeName(getAnnotationEntry(NAME_FUNCTION));
  }
  
  /**
   * @return  the Query
   */
  public String getSQL() {
    if (type != '\b') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    return AnnotationPrimitives
      .extractSQL(getAnnotationEntry(NAME_FUNCTION));
  }
  
  /**
   * @return true if this SQL query is a subquery.
   */
  public boolean isSubquery() {
    if (type != '\b') {
      throw new IllegalStateException("Unexpected annotation type " +
        reportingMatrix[type]);
    }
    return AnnotationPrimitives
      .isSubquery(getAnnotationEntry(NAME_FUNCTION));
  }
  
  /* ---------------------------------------------------------------------- */

  // ################################################################ WSAnnotation

  public String getTargetNamespace() {
    if (type != '\u0001' &&
        type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives
      .extractTargetNamespace(getAnnotationEntry(fcName),
        NAME_XDS.equals(fcName) ? 0 : 1);
  }

  public String getWsdl() {
    if (type != '\u0001' &&
        type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getLocator();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(1);
  }

  public String getServiceLocalName() {
    if (type != '\u0001' &&
        type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeLevel1Container();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(2);
  }

  public String getPortLocalName() {
    if (type != '\u0001' &&
        type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getNativeLevel2Container();
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(3);
  }
  
  public String getNativeName() {
    if (type != '\u0001' &&
        type != '\t' &&
        type != '\u0003' &&
        type != '\u000b' &&
        type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (type == '\u0001' ||
        type == '\t') {
      if (dataSourcePropertiesProxy != null) {
        String result = dataSourcePropertiesProxy.getNativeName();
        if (result != null) {
          return result;
        }
      }
    }
    return AnnotationPrimitives
      .extractNativeName(getAnnotationEntry(NAME_FUNCTION));
  }

  public String extractInterceptorFileName() {
    if (type != '\u0001' &&
      type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    return AnnotationPrimitives.extractInterceptorFileName(getAnnotationEntry(NAME_FUNCTION));
  }

  public String extractInterceptorAliasName() {
    if (type != '\u0001' &&
      type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    return AnnotationPrimitives.extractInterceptorAliasName(getAnnotationEntry(NAME_FUNCTION));
  }

  public boolean isRPC() {
    if (type != '\u0001' &&
        type != '\t') {
      throw new IllegalStateException("Method was called on a non-webservice " +
        "annotation of type " + reportingMatrix[type]);
    }
    return AnnotationPrimitives.isRPC(getAnnotationEntry(NAME_FUNCTION));
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ JFAnnotation

  public String getClassName() {
    if (type != '\u0003' &&
        type != '\u000b') {
      throw new IllegalStateException("Method was called on a non-javaFunction " +
        "annotation of type " + reportingMatrix[type]);
    }
    String fcName = resolveFunctionCollectionName();
    return AnnotationPrimitives
      .extractClassName(getAnnotationEntry(fcName),
        NAME_XDS.equals(fcName) ? 0 : 1);
  }

  public List getParameterNativeTypeNames() {
    if (type != '\u0003' &&
        type != '\u000b') {
      throw new IllegalStateException("Method was called on a non-javaFunction " +
        "annotation of type " + reportingMatrix[type]);
    }
    return AnnotationPrimitives
      .extractParameterNativeTypeNames(getAnnotationEntry(NAME_FUNCTION));
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ DFAnnotation

  public String getDelimitedContentFileLocator() {
    if (type != '\u0006') {
      throw new IllegalStateException("Method was called on a non-delimitedFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getLocator();
      if (result != null) {
        return result;
      }
    }
    if (dataSourceProperties != null) {
      return (String) dataSourceProperties.get(1);
    }
    return null;
  }

  public String getDelimitedSchemaFileLocator() {
    if (type != '\u0006') {
      throw new IllegalStateException("Method was called on a non-delimitedFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    XmlObject entry = getAnnotationEntry(NAME_XDS);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.extractDelimitedSchema(entry);
  }
  
  public String getDelimiter() {
    if (type != '\u0006') {
      throw new IllegalStateException("Method was called on a non-delimitedFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    XmlObject entry = getAnnotationEntry(NAME_XDS);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.extractDelimiter(entry);
  }
  
  public Long getFixedLength() {
    if (type != '\u0006') {
      throw new IllegalStateException("Method was called on a non-delimitedFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    XmlObject entry = getAnnotationEntry(NAME_XDS);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.extractFixedLength(entry);
  }

  public boolean hasHeader() {
    if (type != '\u0006') {
      throw new IllegalStateException("Method was called on a non-delimitedFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    XmlObject entry = getAnnotationEntry(NAME_XDS);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.hasHeader(entry);
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ XMLAnnotation

  public String getXmlContentFileLocator() {
    if (type != '\u0007') {
      throw new IllegalStateException("Method was called on a non-xmlFile " +
        "annotation of type " + reportingMatrix[type]);
    }
    if (dataSourcePropertiesProxy != null) {
      String result = dataSourcePropertiesProxy.getLocator();
      if (result != null) {
        return result;
      }
    }
    if (dataSourceProperties != null) {
      return (String) dataSourceProperties.get(1);
    }
    return null;
  }

  public String getXmlSchemaFileLocator() {
    if (type != '\u0007') {
      throw new IllegalStateException("Method was called on a non-xmlFile " +
          "annotation of type " + reportingMatrix[type]);
    }
    XmlObject entry = getAnnotationEntry(NAME_XDS);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.extractXmlSchemaFile(entry);
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ Custom native function libraries

  /**
   * @return the Set of locations for the custom native data sources in this file
   */
  public Set getDataSources() {
    if (type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-custom " +
        "native function library annotation of type " + reportingMatrix[type]);
    } else if (locatorMappedDataSourcePropertiesProxy != null) {
      return locatorMappedDataSourcePropertiesProxy.getLocators();
    }
    XmlObject entry = getAnnotationEntry(NAME_XFL);
    if (entry == null) {
      throw new IllegalStateException("Annotation Entry is null");
    }
    return AnnotationPrimitives.extractDataSources(entry);
  }
  
  /**
   * If there is an Annotation making any statements about the first level
   * container in the argument data source, return
   * the associated container's name.
   */
  public String getCatalogName(String locator) {
    if (type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-custom " +
        "native function library annotation of type " + reportingMatrix[type]);
    } else if (locatorMappedDataSourcePropertiesProxy != null) {
      String result = locatorMappedDataSourcePropertiesProxy
        .getNativeLevel1Container(locator);
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(2);
  }

  /**
   * If there is an Annotation making any statements about the second level
   * container in the argument data source, return
   * the associated container's name.
   */
  public String getSchemaName(String locator) {
    if (type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-custom " +
        "native function library annotation of type " + reportingMatrix[type]);
    } else if (locatorMappedDataSourcePropertiesProxy != null) {
      String result = locatorMappedDataSourcePropertiesProxy
        .getNativeLevel2Container(locator);
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(3);
  }

  /**
   * If there is an Annotation making any statements about the third level
   * container in the argument data source, return
   * the associated container's name.
   */
  public String getPackageName(String locator) {
    if (type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-custom " +
        "native function library annotation of type " + reportingMatrix[type]);
    } else if (locatorMappedDataSourcePropertiesProxy != null) {
      String result = locatorMappedDataSourcePropertiesProxy
        .getNativeLevel3Container(locator);
      if (result != null) {
        return result;
      }
    }
    return (String) dataSourceProperties.get(4);
  }

  /**
   * If there is an Annotation making any statements about the native name
   * of the argument data source, return
   * the associated native name.
   */
  public String getNativeName(String locator) {
    if (type != '\u000f') {
      throw new IllegalStateException("Method was called on a non-custom " +
        "native function library annotation of type " + reportingMatrix[type]);
    } else if (locatorMappedDataSourcePropertiesProxy != null) {
      String result = locatorMappedDataSourcePropertiesProxy
        .getNativeName(locator);
      if (result != null) {
        return result;
      }
    }
    return AnnotationPrimitives
      .extractNativeName(getAnnotationEntry(NAME_FUNCTION));
  }

  /* ---------------------------------------------------------------------- */

  // ################################################################ Polymorphism

  public boolean isPolymorphic() {
    return AnnotationPrimitives.isPolymorhic(getAnnotationEntry(NAME_FUNCTION));
  }

  public int getPolymorphicParameterIndex() {
    return AnnotationPrimitives.extractPolymorhicParameterIndex(getAnnotationEntry(NAME_FUNCTION));
  }

  /* ---------------------------------------------------------------------- */

  /**
   * Invalidates information specific to this particular function.
   */
  private void invalidateLocal() {
    annotationEntries.put(NAME_FUNCTION, null);
    isFunctionValid = true;
    functionSourceLocation = null;
  }

  /**
   * @return NAME_XFL if the type is a function library type,
   *   NAME_XDS otherwise
   */
  private String resolveFunctionCollectionName() {
    return (type == '\t'
      || type == '\u000b'
      || type == '\n'
      || type == '\r'
      || type == '\u000e'
      || type == '\u000f'
      || type == '\f') ? NAME_XFL : NAME_XDS;
  }

}
