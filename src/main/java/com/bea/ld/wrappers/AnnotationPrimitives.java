/*
 * Turns the XML annotations attached to data services (the Xds root), libraries (the Xfl root) and
 * individual functions into plain Java values for the query engine. convert parses annotation text
 * into one of those three root objects, and every other static method takes such an XmlObject and
 * reads one aspect of it: its kind, relational connection settings, native names, inverse or
 * equivalent functions, keys, file sources or function style. Many accessors take a fileType
 * argument where 0 means the object is an Xds and any other value means an Xfl, and they cast on
 * that basis without checking. Null input is handled differently from method to method: some
 * return null, false, 0 or -1, while others throw.
 */
package com.bea.ld.wrappers;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.FunctionKindType;
import com.bea.ld.annotations.FunctionStyleType;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.annotations.XflDocument;
import com.bea.ld.wrappers.rdb.metadata.DbmsProperties;
import com.bea.xml.XmlObject;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.constraints.ConstraintManager;
import weblogic.xml.query.constraints.IdentityConstraint;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

/**
 * Every member is static and the class is abstract, so it is used only through its static methods
 * and never instantiated directly.
 */
public abstract class AnnotationPrimitives
{
  /**
   * Used once, in convert, to log Xds annotation text at FINE level before parsing.
   */
  private static final Logger logger = Logger.getLogger(AnnotationPrimitives.class.getName());

  /**
   * Prepended to the annotation text on every parse, so callers pass only the element markup. The
   * trailing space keeps it apart from the contents.
   */
  private static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> ";

  /**
   * Parses the annotation markup in contents and returns the root element for rootname: "xds",
   * "xfl" or "function". Any other rootname returns null without parsing. A parse failure
   * propagates as an exception from the generated Factory.parse call. The result is the inner
   * element object, not the whole document, which is the form the other methods in this class
   * expect.
   */
  static XmlObject convert(String rootname, String contents) throws Exception {
    ClassLoader contextCL = Thread.currentThread().getContextClassLoader();
    try
    {
      // The thread's context class loader is replaced for the length of the parse, so any lookups
      // the parser makes through it go to the system class loader.
      Thread.currentThread().setContextClassLoader(ClassLoader.getSystemClassLoader());

      if ("xds".equals(rootname))
      {
        logger.fine("CONVERTING: " + contents);

        XdsDocument xdsd = XdsDocument.Factory.parse(PROLOG + contents);
        XdsDocument.Xds xds = xdsd.getXds();
        return xds;
      }

      if ("xfl".equals(rootname))
      {
        XflDocument xqfd = XflDocument.Factory.parse(PROLOG + contents);
        XflDocument.Xfl xqf = xqfd.getXfl();
        return xqf;
      }

      if ("function".equals(rootname))
      {
        FunctionDocument fd = FunctionDocument.Factory.parse(PROLOG + contents);
        FunctionDocument.Function f = fd.getFunction();
        return f;
      }

      // Reached for any rootname other than the three handled above. The finally block still
      // restores the loader.
      return null;
    } finally {
      // Restored in finally, so the caller's loader comes back even when parsing throws or
      // rootname is unknown.
      Thread.currentThread().setContextClassLoader(contextCL);
    }
  }

  /**
   * The int codes below are distinct from the char codes that detectType returns. XDS is 0, the
   * value the fileType parameters compare against, and TABLE has the same value, 1, as XQF.
   */
  public static final int XDS             = 0;
  public static final int XQF             = 1;
  public static final int TABLE           = 1;
  public static final int VIEW            = 2;
  public static final int STORED_PROCEDURE = 3;
  public static final int SQL_QUERY       = 4;

  public static final int DOCUMENT        = 5;

  public static final int RPC             = 6;

  /**
   * Classifies an Xds or Xfl annotation by testing its child elements in a fixed order and
   * returning the char code of the first one present. For an Xds that has both a delimited file
   * and a Java function, the delimited-file code wins because it is tested first. An Xds with none
   * of the listed children falls back to '\004', the same code as the user-defined-view branch.
   * Any other object type, including null, throws IllegalStateException.
   */
  public static char detectType(XmlObject fcParam)
  {
    if (fcParam instanceof XdsDocument.Xds) {
      XdsDocument.Xds xds = (XdsDocument.Xds)fcParam;
      if (xds.getDelimitedFile() != null)
      {
        return '\006';
      }if (xds.getJavaFunction() != null)
      {
        return '\003';
      }if (xds.getRelationalDB() != null)
      {
        return '\002';
      }if (xds.getUserDefinedView() != null)
      {
        return '\004';
      }if (xds.getWebService() != null)
      {
        return '\001';
      }if (xds.getXmlFile() != null)
      {
        return '\007';
      }return '\004';
    }
    if (fcParam instanceof XflDocument.Xfl) {
      XflDocument.Xfl xqf = (XflDocument.Xfl)fcParam;
      if (xqf.getJavaFunction() != null)
      {
        return '\013';
      }if (xqf.getRelationalDB() != null)
      {
        return '\n';
      }if (xqf.getWebService() != null)
      {
        return '\t';
      }if (xqf.getUserDefinedView() != null)
      {
        return '\f';
      }if (xqf.getCustomNativeFunctions() != null)
      {
        return '\017';
      }

      // An Xfl with none of the listed children gets '\f', the same code as the user-defined-view
      // branch.
      return '\f';
    }

    throw new IllegalStateException("called on non-Data Service or Library annotation: " + fcParam);
  }

  /**
   * Reports only whether the inverse-functions element is set, not how many entries it holds. Null
   * input yields false, and a non-function object throws.
   */
  static boolean hasInverseOperator(XmlObject functionParam)
  {
    if (functionParam == null) {
      return false;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return function.isSetInverseFunctions();
  }

  /**
   * Finds the inverse function for a zero-based parameterIndex, while the annotation stores
   * one-based indexes. Entries are scanned in order and the first match wins. Null input, or no
   * inverse-functions element, yields null, as does an index with no matching entry.
   */
  static QName getInverseOperator(XmlObject functionParam, int parameterIndex)
  {
    if (functionParam == null) {
      return null;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;
    if (function.getInverseFunctions() == null) {
      return null;
    }

    FunctionDocument.Function.InverseFunctions.InverseFunction[] inverseFunctions = function.getInverseFunctions().getInverseFunctionArray();

    for (int i = 0; i < inverseFunctions.length; i++)
    {
      // An entry without an index counts as the inverse for parameter 0 only. An entry with index
      // 2 matches parameterIndex 1 (2 - 1 == 1).
      if (((parameterIndex == 0) && (!inverseFunctions[i].isSetParameterIndex())) || (inverseFunctions[i].getParameterIndex() - 1 == parameterIndex))
      {
        return inverseFunctions[i].getName();
      }
    }

    return null;
  }

  /**
   * Counts the inverse-function entries, whatever their parameter indexes. Null input or a missing
   * element gives 0.
   */
  static int getNumberOfInverseOperators(XmlObject functionParam)
  {
    if (functionParam == null) {
      return 0;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;
    if (function.getInverseFunctions() == null) {
      return 0;
    }

    FunctionDocument.Function.InverseFunctions.InverseFunction[] inverseFunctions = function.getInverseFunctions().getInverseFunctionArray();

    return inverseFunctions.length;
  }

  /**
   * Converts each source/target/arity triple into a Pair of the source QNameToken and an operator
   * reference to the target with that arity, in annotation order. Null input or a missing element
   * returns the shared immutable Collections.EMPTY_LIST, so callers must not add to the result in
   * those cases. Otherwise a new LinkedList is returned.
   */
  static Collection getEquivalentTransformPairs(XmlObject functionParam, Context context)
  {
    if (functionParam == null) {
      return Collections.EMPTY_LIST;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;
    if (function.getEquivalentTransforms() == null) {
      return Collections.EMPTY_LIST;
    }

    FunctionDocument.Function.EquivalentTransforms.Pair[] pairs = function.getEquivalentTransforms().getPairArray();

    Collection result = new LinkedList();

    for (int i = 0; i < pairs.length; i++)
    {
      // Tokens come from the token factory of the supplied context, so context must be non-null
      // whenever at least one pair exists.
      QNameToken sourceName = context.getTokenFactory().createQName(pairs[i].getSource());

      QNameToken targetName = context.getTokenFactory().createQName(pairs[i].getTarget());

      int arity = pairs[i].getArity();

      // The target side is kept as a reference by name and arity rather than as a resolved
      // operator.
      Operator.Ref ref = new Operator.Ref(targetName, arity);

      Pair pair = new Pair(sourceName, ref);

      result.add(pair);
    }

    return result;
  }

  /**
   * A function is cacheable unless its annotation carries a non-cacheable element. Null input
   * counts as cacheable.
   */
  public static boolean isCacheable(XmlObject functionParam)
  {
    if (functionParam == null) {
      return true;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    if (function.getNonCacheable() != null) {
      return false;
    }

    return true;
  }

  /**
   * An Xds counts as updateable only when it declares a Java update exit. Null yields false, and a
   * non-Xds object throws.
   */
  static boolean isUpdateable(XmlObject xdsParam)
  {
    if (xdsParam == null) {
      return false;
    }
    if (!(xdsParam instanceof XdsDocument.Xds)) {
      throw new IllegalStateException("called on non-Data Service annotation: " + xdsParam);
    }
    XdsDocument.Xds xds = (XdsDocument.Xds)xdsParam;

    if (xds.getJavaUpdateExit() != null) {
      return true;
    }

    return false;
  }

  /**
   * Unlike most accessors here, null input throws instead of returning a default.
   */
  static boolean isPrivate(XmlObject functionParam)
  {
    if ((functionParam == null) || (!(functionParam instanceof FunctionDocument.Function))) {
      throw new IllegalStateException("called on non-Function annotation: " + functionParam);
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;
    return function.getKind() == FunctionKindType.PRIVATE;
  }

  static boolean isLibrary(XmlObject functionParam)
  {
    if ((functionParam == null) || (!(functionParam instanceof FunctionDocument.Function))) {
      throw new IllegalStateException("called on non-Function annotation: " + functionParam);
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;
    // A function with no kind attribute counts as a library function, so isLibrary and isPrivate
    // are both false only when the kind is set to some other value.
    return (function.getKind() == null) || (function.getKind() == FunctionKindType.LIBRARY);
  }

  /**
   * Returns the secure-resource entries of an Xds in annotation order. Null or a non-Xds object
   * throws IllegalStateException.
   */
  public static List extractSecureResources(XmlObject xdsParam) {
    if (!(xdsParam instanceof XdsDocument.Xds)) {
      throw new IllegalStateException("called on non-Xds annotation: " + xdsParam);
    }
    List result = new LinkedList();
    XdsDocument.Xds xds = (XdsDocument.Xds)xdsParam;
    XdsDocument.Xds.SecureResources secureResources = xds.getSecureResources();

    if (secureResources != null) {
      // Arrays.asList gives a fixed-size list backed by the array, so callers can only add to the
      // empty LinkedList returned when the element is absent.
      result = Arrays.asList(secureResources.getSecureResourceArray());
    }

    return result;
  }

  /**
   * Read-only is signalled by the mere presence of the read-only element. Null input fails the
   * instanceof test and throws.
   */
  public static boolean isReadOnly(XmlObject xdsParam)
  {
    if (!(xdsParam instanceof XdsDocument.Xds)) {
      throw new IllegalStateException("called on non-Xds annotation: " + xdsParam);
    }
    XdsDocument.Xds xds = (XdsDocument.Xds)xdsParam;

    return xds.getReadOnly() != null;
  }

  /**
   * Copies the relational connection settings into a Properties object under fixed keys. fileType
   * 0 reads the Xds relational element and any other value reads the Xfl one; the object is cast
   * without a type check, and the relational element must be present. Optional settings that are
   * null or blank are left out rather than stored empty. Null input yields null.
   */
  static Properties getRelationalProperties(XmlObject o, int fileType)
  {
    if (o == null) return null;

    Properties result = new Properties();

    if (fileType == 0) {
      XdsDocument.Xds.RelationalDB relationalDB = ((XdsDocument.Xds)o).getRelationalDB();

      // The name is the only key stored unconditionally. Properties rejects null values, so a
      // relational element with no name fails here.
      result.put("name", relationalDB.getName());
      if (!isEmpty(relationalDB.getDriver())) {
        result.put("driver", relationalDB.getDriver());
      }
      if (!isEmpty(relationalDB.getUri())) {
        result.put("uri", relationalDB.getUri());
      }
      if (!isEmpty(relationalDB.getUsername())) {
        result.put("username", relationalDB.getUsername());
      }
      if (!isEmpty(relationalDB.getPassword())) {
        result.put("password", relationalDB.getPassword());
      }
      if (!isEmpty(relationalDB.getSID())) {
        result.put("SID", relationalDB.getSID());
      }
      if (!isEmpty(relationalDB.getSourceBindingProviderClassName())) {
        result.put("SourceBindingProviderClassName", relationalDB.getSourceBindingProviderClassName());
      }
    }
    else
    {
      XflDocument.Xfl.RelationalDB relationalDB = ((XflDocument.Xfl)o).getRelationalDB();

      result.put("name", relationalDB.getName());
      if (!isEmpty(relationalDB.getDriver())) {
        result.put("driver", relationalDB.getDriver());
      }
      if (!isEmpty(relationalDB.getUri())) {
        result.put("uri", relationalDB.getUri());
      }
      if (!isEmpty(relationalDB.getUsername())) {
        result.put("username", relationalDB.getUsername());
      }
      if (!isEmpty(relationalDB.getPassword())) {
        result.put("password", relationalDB.getPassword());
      }
      if (!isEmpty(relationalDB.getSID())) {
        result.put("SID", relationalDB.getSID());
      }
      if (!isEmpty(relationalDB.getSourceBindingProviderClassName())) {
        result.put("SourceBindingProviderClassName", relationalDB.getSourceBindingProviderClassName());
      }

    }

    return result;
  }

  /**
   * Selector "RDB" returns the relational source name and "WS" returns the WSDL of the web-service
   * element, read from the Xds when fileType is 0 and from the Xfl otherwise. The selected element
   * must be present.
   */
  public static String extractName(XmlObject fcParam, String selector, int fileType)
  {
    if (fcParam == null) return null;

    if ("RDB".equals(selector))
    {
      return fileType == 0 ? 
        ((XdsDocument.Xds)fcParam).getRelationalDB().getName() : 
        ((XflDocument.Xfl)fcParam).getRelationalDB().getName();
    }if ("WS".equals(selector))
    {
      return fileType == 0 ? 
        ((XdsDocument.Xds)fcParam).getWebService().getWsdl() : 
        ((XflDocument.Xfl)fcParam).getWebService().getWsdl();
    }

    // Any selector other than the two handled above is rejected here, after the null check, so
    // null input with a bad selector still returns null.
    throw new IllegalArgumentException("extract method called with arguments " + 
      fcParam.toString() + " and " + selector);
  }

  /**
   * Reads the database type from the relational element chosen by fileType, which must be present.
   */
  static String extractDBType(XmlObject fcParam, int fileType)
  {
    if (fcParam == null) return null;

    return fileType == 0 ? 
      ((XdsDocument.Xds)fcParam).getRelationalDB().getDbType() : 
      ((XflDocument.Xfl)fcParam).getRelationalDB().getDbType();
  }

  /**
   * Same lookup as extractDBType, for the database version.
   */
  static String extractDBVersion(XmlObject fcParam, int fileType)
  {
    if (fcParam == null) return null;

    return fileType == 0 ? 
      ((XdsDocument.Xds)fcParam).getRelationalDB().getDbVersion() : 
      ((XflDocument.Xfl)fcParam).getRelationalDB().getDbVersion();
  }

  /**
   * Builds a map of DBMS dialect settings keyed by the DbmsProperties constants. Null input yields
   * null, and a relational element with no properties child yields the immutable
   * Collections.EMPTY_MAP. Otherwise the separator, identifier quote, null sort order and three
   * support flags are always stored, while the four per-object quotes are stored only when set.
   * The Xds and Xfl branches do the same work on their own generated types.
   */
  static Map extractDBProperties(XmlObject fcParam, int fileType) {
    if (fcParam == null) return null;

    if (fileType == 0) {
      XdsDocument.Xds.RelationalDB.Properties properties = ((XdsDocument.Xds)fcParam).getRelationalDB().getProperties();

      if (properties == null)
      {
        // Immutable shared map, so callers must not write into the result in this case.
        return Collections.EMPTY_MAP;
      }
      Map result = new HashMap();
      Object value;
      // Stored even when null, which HashMap allows, so a present key does not imply a value.
      result.put(DbmsProperties.P_CATALOG_SEPARATOR, properties.getCatalogSeparator());
      result.put(DbmsProperties.P_IDENTIFIER_QUOTE, properties.getIdentifierQuote());
      // toString is called on the null sort order directly, so the properties element must carry
      // that value.
      result.put(DbmsProperties.P_NULL_SORT_ORDER, properties.getNullSortOrder().toString());

      result.put(DbmsProperties.P_SUPPORTS_CATALOGS_IN_DATA_MANIPULATION, new Boolean(properties.getSupportsCatalogsInDataManipulation()));

      result.put(DbmsProperties.P_SUPPORTS_LIKE_ESCAPE_CLAUSE, new Boolean(properties.getSupportsLikeEscapeClause()));

      result.put(DbmsProperties.P_SUPPORTS_SCHEMAS_IN_DATA_MANIPULATION, new Boolean(properties.getSupportsSchemasInDataManipulation()));

      // Each optional quote is read once into value, and stored only if non-null, so absent quotes
      // leave no key at all.
      if ((value = properties.getCatalogQuote()) != null) {
        result.put(DbmsProperties.P_CATALOG_QUOTE, value);
      }
      if ((value = properties.getSchemaQuote()) != null) {
        result.put(DbmsProperties.P_SCHEMA_QUOTE, value);
      }
      if ((value = properties.getTableQuote()) != null) {
        result.put(DbmsProperties.P_TABLE_QUOTE, value);
      }
      if ((value = properties.getColumnQuote()) != null) {
        result.put(DbmsProperties.P_COLUMN_QUOTE, value);
      }

      return result;
    }

    // Reached for any fileType other than 0. It mirrors the Xds branch above key for key.
    XflDocument.Xfl.RelationalDB.Properties properties = ((XflDocument.Xfl)fcParam).getRelationalDB().getProperties();

    if (properties == null)
    {
      return Collections.EMPTY_MAP;
    }
    Map result = new HashMap();
    Object value;
    result.put(DbmsProperties.P_CATALOG_SEPARATOR, properties.getCatalogSeparator());
    result.put(DbmsProperties.P_IDENTIFIER_QUOTE, properties.getIdentifierQuote());
    result.put(DbmsProperties.P_NULL_SORT_ORDER, properties.getNullSortOrder().toString());

    result.put(DbmsProperties.P_SUPPORTS_CATALOGS_IN_DATA_MANIPULATION, new Boolean(properties.getSupportsCatalogsInDataManipulation()));

    result.put(DbmsProperties.P_SUPPORTS_LIKE_ESCAPE_CLAUSE, new Boolean(properties.getSupportsLikeEscapeClause()));

    result.put(DbmsProperties.P_SUPPORTS_SCHEMAS_IN_DATA_MANIPULATION, new Boolean(properties.getSupportsSchemasInDataManipulation()));

    if ((value = properties.getCatalogQuote()) != null) {
      result.put(DbmsProperties.P_CATALOG_QUOTE, value);
    }
    if ((value = properties.getSchemaQuote()) != null) {
      result.put(DbmsProperties.P_SCHEMA_QUOTE, value);
    }
    if ((value = properties.getTableQuote()) != null) {
      result.put(DbmsProperties.P_TABLE_QUOTE, value);
    }
    if ((value = properties.getColumnQuote()) != null) {
      result.put(DbmsProperties.P_COLUMN_QUOTE, value);
    }

    return result;
  }

  /**
   * Reads the binding-provider class name straight from the relational element, without the blank
   * filtering that getRelationalProperties applies.
   */
  public static String extractSourceBindingProviderClassName(XmlObject fcParam, int fileType)
  {
    if (fcParam == null) return null;

    return fileType == 0 ? 
      ((XdsDocument.Xds)fcParam).getRelationalDB().getSourceBindingProviderClassName() : 
      ((XflDocument.Xfl)fcParam).getRelationalDB().getSourceBindingProviderClassName();
  }

  /**
   * Returns the native name exactly as annotated, null when null is passed, and throws for a
   * non-function object.
   */
  public static String extractNativeName(XmlObject functionParam)
  {
    if (functionParam == null) return null;
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return function.getNativeName();
  }

  /**
   * Returns the native container name for level 1, 2 or 3, treating a blank value as null. A value
   * of "  " returns null.
   */
  public static String extractNativeContainer(XmlObject functionParam, int level)
  {
    String result = null;

    if (functionParam == null) return null;

    // Validation runs after the null check, so a null annotation returns null even for an invalid
    // level such as 0.
    if ((level != 1) && (level != 2) && (level != 3))
    {
      throw new IllegalArgumentException("" + level);
    }
    // Unlike extractNativeName, no instanceof check is done, so a non-function object fails with
    // ClassCastException.
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    if (level == 1)
      result = function.getNativeLevel1Container();
    else if (level == 2)
      result = function.getNativeLevel2Container();
    else {
      result = function.getNativeLevel3Container();
    }
    // Whitespace-only container names are normalised to null so callers need only a null check.
    if ((result != null) && ("".equals(result.trim()))) {
      result = null;
    }
    return result;
  }

  /**
   * Matches the function style whose enum int value is 3, the same number as the STORED_PROCEDURE
   * constant. Null yields false, and a non-function object throws.
   */
  static boolean isStoredProcedure(XmlObject o)
  {
    if (o == null) return false;

    if (!(o instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + o);
    }
    FunctionStyleType.Enum style = ((FunctionDocument.Function)o).getStyle();

    return FunctionStyleType.Enum.forInt(3).equals(style);
  }

  /**
   * A function counts as an SQL query when it has an sql element, whatever its style.
   */
  static boolean isSQLQuery(XmlObject o)
  {
    if (o == null) return false;

    if (!(o instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + o);
    }
    return ((FunctionDocument.Function)o).getSql() != null;
  }

  /**
   * Assumes the sql element exists, so callers should check isSQLQuery first; otherwise getSql()
   * returns null and stringValue fails.
   */
  static String extractSQL(XmlObject functionParam)
  {
    if (functionParam == null) return null;
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }

    return ((FunctionDocument.Function)functionParam).getSql().stringValue();
  }

  /**
   * Reads the subquery flag from the sql element, which must be present, so isSQLQuery should be
   * checked first.
   */
  static boolean isSubquery(XmlObject functionParam)
  {
    if (functionParam == null) return false;
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }

    return ((FunctionDocument.Function)functionParam).getSql().getIsSubquery();
  }

  /**
   * Reads the target namespace from the web-service element chosen by fileType, which must be
   * present.
   */
  static String extractTargetNamespace(XmlObject fcParam, int fileType)
  {
    if (fcParam == null) return null;

    return fileType == 0 ? 
      ((XdsDocument.Xds)fcParam).getWebService().getTargetNamespace() : 
      ((XflDocument.Xfl)fcParam).getWebService().getTargetNamespace();
  }

  /**
   * Returns the interceptor file name only when an interceptor configuration is set, otherwise
   * null. The object is cast without an instanceof check.
   */
  public static String extractInterceptorFileName(XmlObject functionParam)
  {
    String result = null;
    if (functionParam == null) { return null;
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    if (function.isSetInterceptorConfiguration()) {
      result = function.getInterceptorConfiguration().getFileName();
    }
    return result;
  }

  /**
   * Same lookup as extractInterceptorFileName, for the alias name.
   */
  public static String extractInterceptorAliasName(XmlObject functionParam)
  {
    String result = null;
    if (functionParam == null) return null;
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    if (function.isSetInterceptorConfiguration()) {
      result = function.getInterceptorConfiguration().getAliasName();
    }
    return result;
  }

  /**
   * Matches the style whose enum int value is 6, the same number as the RPC constant. There is no
   * instanceof check, so a non-function object fails with ClassCastException.
   */
  static boolean isRPC(XmlObject o)
  {
    if (o == null) return false;

    FunctionStyleType.Enum style = ((FunctionDocument.Function)o).getStyle();

    return FunctionStyleType.Enum.forInt(6).equals(style);
  }

  /**
   * Registers the Xds key declarations as identity constraints on its target type. Each key
   * becomes one IdentityConstraint whose fields are each a one-step path, collected in sets so
   * equal entries collapse. The whole set is registered with the constraint manager in one call,
   * even when it is empty because the Xds declares no keys.
   */
  static void registerKeys(ConstraintManager constraintManager, XmlObject xmlObject)
  {
    XdsDocument.Xds xds = (XdsDocument.Xds)xmlObject;

    QName targetTypeName = xds.getTargetType();
    QNameToken targetTypeNameToken = BasicTokenFactory.INSTANCE.createQName(targetTypeName);

    XdsDocument.Xds.Key[] keys = xds.getKeyArray();

    Set icKeys = new HashSet();

    for (int j = 0; j < keys.length; j++) {
      XdsDocument.Xds.Key.Field[] fields = keys[j].getFieldArray();
      Set icFields = new HashSet();

      for (int k = 0; k < fields.length; k++) {
        String xpath = fields[k].getXpath();

        List icXpath = new LinkedList();

        // The whole xpath string is turned into a single QName, so each field is treated as one
        // name rather than a multi-step path.
        QNameToken nameTest = BasicTokenFactory.INSTANCE.createQName(xpath);

        IdentityConstraint.PathStep pathStep = new IdentityConstraint.PathStep('\0', nameTest);

        icXpath.add(pathStep);

        icFields.add(icXpath);
      }

      // The selector path list is left empty; only the field paths are taken from the annotation.
      IdentityConstraint ic = new IdentityConstraint(targetTypeNameToken, new LinkedList(), icFields);

      icKeys.add(ic);
    }

    constraintManager.addIdentityConstraints(targetTypeNameToken, icKeys);
  }

  /**
   * Returns the Java class named by the Java-function element of the Xds (fileType 0) or Xfl,
   * which must be present.
   */
  public static String extractClassName(XmlObject fcParam, int fileType) {
    if (fcParam == null) return null;

    return fileType == 0 ? 
      ((XdsDocument.Xds)fcParam).getJavaFunction().getClass1() : 
      ((XflDocument.Xfl)fcParam).getJavaFunction().getClass1();
  }

  /**
   * Lists the native type of each parameter in declaration order, keeping null entries in
   * position. A function with no params element gives an empty list.
   */
  static List extractParameterNativeTypeNames(XmlObject o) {
    List result = new LinkedList();

    FunctionDocument.Function.Params params = ((FunctionDocument.Function)o).getParams();

    if (params != null) {
      FunctionDocument.Function.Params.Param[] paramArray = params.getParamArray();
      for (int i = 0; i < paramArray.length; i++) {
        result.add(paramArray[i].getNativeType());
      }
    }

    return result;
  }

  /**
   * The delimited-file accessors below all require the Xds delimited-file element, the case where
   * detectType returns '\006'.
   */
  public static String extractDelimitedFile(XmlObject o) {
    return ((XdsDocument.Xds)o).getDelimitedFile().getFile();
  }

  public static String extractDelimitedSchema(XmlObject o) {
    return ((XdsDocument.Xds)o).getDelimitedFile().getSchema();
  }

  public static String extractDelimiter(XmlObject o) {
    return ((XdsDocument.Xds)o).getDelimitedFile().getDelimiter();
  }

  /**
   * The BigInteger is narrowed with longValue, which keeps only the low 64 bits of values outside
   * the long range. An absent fixed length gives null rather than 0.
   */
  public static Long extractFixedLength(XmlObject o) {
    BigInteger biFixedLength = ((XdsDocument.Xds)o).getDelimitedFile().getFixedLength();
    return biFixedLength == null ? null : new Long(biFixedLength.longValue());
  }

  public static boolean hasHeader(XmlObject o) {
    return ((XdsDocument.Xds)o).getDelimitedFile().getHasHeader();
  }

  /**
   * The XML-file accessors require the Xds XML-file element, the case where detectType returns
   * '\007'.
   */
  public static String extractXmlFile(XmlObject o) {
    return ((XdsDocument.Xds)o).getXmlFile().getFile();
  }

  public static String extractXmlSchemaFile(XmlObject o) {
    return ((XdsDocument.Xds)o).getXmlFile().getSchema();
  }

  /**
   * Returns the relational data sources of the custom native functions. The LinkedHashSet keeps
   * annotation order and drops duplicates, so [a, b, a] becomes [a, b].
   */
  public static Set extractDataSources(XmlObject xfl) {
    return new LinkedHashSet(Arrays.asList(((XflDocument.Xfl)xfl).getCustomNativeFunctions().getRelational().getDataSourceArray()));
  }

  /**
   * True only when the polymorphism element is set. Null yields false, and a non-function object
   * throws.
   */
  static boolean isPolymorhic(XmlObject functionParam)
  {
    if (functionParam == null) {
      return false;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return function.isSetIsPolymorphic();
  }

  /**
   * Returns the zero-based index of the polymorphic parameter, or -1 when the function is null or
   * not polymorphic. When the parameter carries no index, parameter 0 is assumed.
   */
  static int extractPolymorhicParameterIndex(XmlObject functionParam) {
    if (functionParam == null) {
      return -1;
    }
    if (!(functionParam instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + functionParam);
    }
    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    if (!function.isSetIsPolymorphic()) {
      return -1;
    }

    FunctionDocument.Function.IsPolymorphic.Parameter parameter = function.getIsPolymorphic().getParameter();

    if (parameter.isSetIndex()) {
      // The annotation index is one-based, so an index of 3 becomes 2.
      return parameter.getIndex().intValue() - 1;
    }

    return 0;
  }

  /**
   * Treats null and whitespace-only strings alike, which is how getRelationalProperties decides to
   * leave a key out.
   */
  private static boolean isEmpty(String value)
  {
    if (value == null) {
      return true;
    }

    if ("".equals(value.trim()))
    {
      return true;
    }

    return false;
  }

  /**
   * Returns a two-element list of the decomposition function name followed by its arity as an
   * Integer, or an empty list when none is declared. Null or a non-Xds object throws
   * IllegalArgumentException.
   */
  public static List extractFunctionForDecomposition(XmlObject o)
  {
    if (!(o instanceof XdsDocument.Xds)) {
      throw new IllegalArgumentException();
    }

    XdsDocument.Xds xds = (XdsDocument.Xds)o;

    List result = new LinkedList();

    XdsDocument.Xds.FunctionForDecomposition ffd = xds.getFunctionForDecomposition();

    if (ffd != null) {
      result.add(ffd.getName());
      result.add(new Integer(ffd.getArity()));
    }

    return result;
  }

  /**
   * Compares the function kind with the enum whose int value is 1. Null yields false, and the cast
   * has no instanceof check.
   */
  public static boolean isRead(XmlObject functionParam)
  {
    if (functionParam == null) {
      return false;
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return FunctionKindType.Enum.forInt(1).equals(function.getKind());
  }

  /**
   * Same test as isRead, against the kind enum with int value 2.
   */
  public static boolean isNavigate(XmlObject functionParam) {
    if (functionParam == null) {
      return false;
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return FunctionKindType.Enum.forInt(2).equals(function.getKind());
  }

  /**
   * Returns the function's role name. Together with extractTargetXDSForRoleName it resolves which
   * data service a navigation function points to.
   */
  public static String extractRoleName(XmlObject functionParam)
  {
    if (functionParam == null) {
      return null;
    }

    FunctionDocument.Function function = (FunctionDocument.Function)functionParam;

    return function.getRoleName();
  }

  /**
   * Scans the Xds relationship targets in order and returns the XDS of the first whose role name
   * equals roleName, or null when none match or the Xds is null.
   */
  public static String extractTargetXDSForRoleName(XmlObject xdsParam, String roleName)
  {
    if (xdsParam == null) {
      return null;
    }

    XdsDocument.Xds xds = (XdsDocument.Xds)xdsParam;

    XdsDocument.Xds.RelationshipTarget[] relationshipTargetArray = xds.getRelationshipTargetArray();

    for (int i = 0; i < relationshipTargetArray.length; i++)
    {
      // The stored role name is the receiver of equals, so each relationship target scanned must
      // have a role name, or this throws.
      if (relationshipTargetArray[i].getRoleName().equals(roleName))
      {
        return relationshipTargetArray[i].getXDS();
      }

    }

    return null;
  }

  /**
   * Returns the int value of the function style. A function without a style makes intValue fail,
   * so hasFunctionStyle should be checked first. Null input throws IllegalArgumentException.
   */
  public static int extractFunctionStyle(XmlObject o)
  {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    if (!(o instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + o);
    }
    FunctionStyleType.Enum style = ((FunctionDocument.Function)o).getStyle();

    return style.intValue();
  }

  /**
   * Guard for extractFunctionStyle: true only when the style attribute is present.
   */
  public static boolean hasFunctionStyle(XmlObject o)
  {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    if (!(o instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + o);
    }
    FunctionStyleType.Enum style = ((FunctionDocument.Function)o).getStyle();

    return style != null;
  }

  /**
   * Returns the function comment, possibly null. Unlike most accessors here, null input throws
   * IllegalArgumentException rather than returning null.
   */
  public static String extractFunctionComment(XmlObject o)
  {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    if (!(o instanceof FunctionDocument.Function)) {
      throw new IllegalStateException("Called on non-function annotation: " + o);
    }

    return ((FunctionDocument.Function)o).getComment();
  }
}
