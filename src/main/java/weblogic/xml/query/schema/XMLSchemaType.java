/*
 * Models one XML Schema type as a node that the nested Factory builds empty and two one-shot link
 * calls later wire up: one attaches a content model and attribute list, the other attaches a base
 * type. Each link call may run once, and a second call throws IllegalStateException, but the two
 * may come in either order. The recursion check and the text dump both walk the graph formed by
 * base types, composition groups and declarations. They pass a shared seen-set into
 * XMLSchemaCompositionGroup and XMLSchemaDeclaration so that cycles end. The class also holds
 * QName token constants for built-in schema and XPath datatypes.
 */
package weblogic.xml.query.schema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Type used to model an XML Schema Type.
 * The class is created empty and then 'linked' using either the 
 * 'link' method that links a content model or the 'link' method that links
 * a type.
 */
public class XMLSchemaType implements XMLSchemaRecursive {

  /**
   * Each constant pairs a local name with a namespace URI and is created once, when the class
   * loads, through the shared BasicTokenFactory instance.
   */
  public static final QNameToken ANYATOMICTYPE   = BasicTokenFactory.INSTANCE.createQName(
    "anyAtomicType", "http://www.w3.org/2004/07/xpath-datatypes"); 
  public static final QNameToken ANYTYPE   = BasicTokenFactory.INSTANCE.createQName(
    "anyType", "http://www.w3.org/2001/XMLSchema"); 
  public static final QNameToken ANYSIMPLETYPE   = BasicTokenFactory.INSTANCE.createQName(
    "anySimpleType", "http://www.w3.org/2001/XMLSchema"); 
  public static final QNameToken ANYURI      = BasicTokenFactory.INSTANCE.createQName(
    "anyURI", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken BASE64BINARY = BasicTokenFactory.INSTANCE.createQName(
    "base64Binary", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken BOOLEAN     = BasicTokenFactory.INSTANCE.createQName(
    "boolean", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken BYTE        = BasicTokenFactory.INSTANCE.createQName(
    "byte", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken DATE        = BasicTokenFactory.INSTANCE.createQName(
    "date", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken DATETIME    = BasicTokenFactory.INSTANCE.createQName(
    "dateTime", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken DAYTIMEDURATION    = BasicTokenFactory.INSTANCE.createQName(
    "dayTimeDuration", "http://www.w3.org/2004/07/xpath-datatypes");
  public static final QNameToken DECIMAL     = BasicTokenFactory.INSTANCE.createQName(
    "decimal", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken DOUBLE      = BasicTokenFactory.INSTANCE.createQName(
    "double", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken DURATION    = BasicTokenFactory.INSTANCE.createQName(
    "duration", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken ENTITY      = BasicTokenFactory.INSTANCE.createQName(
    "ENTITY", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken ENTITIES      = BasicTokenFactory.INSTANCE.createQName(
    "ENTITIES", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken FLOAT       = BasicTokenFactory.INSTANCE.createQName(
    "float", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken GDAY        = BasicTokenFactory.INSTANCE.createQName(
    "gDay", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken GMONTH      = BasicTokenFactory.INSTANCE.createQName(
    "gMonth", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken GMONTHDAY   = BasicTokenFactory.INSTANCE.createQName(
    "gMonthDay", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken GYEAR       = BasicTokenFactory.INSTANCE.createQName(
    "gYear", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken GYEARMONTH  = BasicTokenFactory.INSTANCE.createQName(
    "gYearMonth", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken HEXBINARY   = BasicTokenFactory.INSTANCE.createQName(
    "hexBinary", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken ID          = BasicTokenFactory.INSTANCE.createQName(
    "ID", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken IDREF       = BasicTokenFactory.INSTANCE.createQName(
    "IDREF", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken IDREFS      = BasicTokenFactory.INSTANCE.createQName(
    "IDREFS", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken INT         = BasicTokenFactory.INSTANCE.createQName(
    "int", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken INTEGER     = BasicTokenFactory.INSTANCE.createQName(
    "integer", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken LANGUAGE    = BasicTokenFactory.INSTANCE.createQName(
    "language", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken LONG        = BasicTokenFactory.INSTANCE.createQName(
    "long", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NAME        = BasicTokenFactory.INSTANCE.createQName(
    "Name", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NCNAME      = BasicTokenFactory.INSTANCE.createQName(
    "NCName", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NEGATIVEINTEGER    = BasicTokenFactory.INSTANCE.createQName(
    "negativeInteger", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NMTOKEN       = BasicTokenFactory.INSTANCE.createQName(
    "NMTOKEN", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NMTOKENS      = BasicTokenFactory.INSTANCE.createQName(
    "NMTOKENS", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NONNEGATIVEINTEGER   = BasicTokenFactory.INSTANCE.createQName(
    "nonNegativeInteger", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NONPOSITIVEINTEGER    = BasicTokenFactory.INSTANCE.createQName(
    "nonPositiveInteger", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NORMALIZEDSTRING = BasicTokenFactory.INSTANCE.createQName(
    "normalizedString", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken NOTATION     = BasicTokenFactory.INSTANCE.createQName(
    "NOTATION", "http://www.w3.org/2001/XMLSchema");
  /**
   * Unlike its neighbours, this name sits outside both the XML Schema namespace and the XPath
   * datatypes namespace.
   */
  public static final QNameToken NUMERIC       = BasicTokenFactory.INSTANCE.createQName(
    "numeric", "http://www.bea.com/xquery/xquery-datatypes");    
  public static final QNameToken POSITIVEINTEGER    = BasicTokenFactory.INSTANCE.createQName(
    "positiveInteger", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken QNAME        = BasicTokenFactory.INSTANCE.createQName(
   "QName", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken SHORT        = BasicTokenFactory.INSTANCE.createQName(
    "short", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken STRING       = BasicTokenFactory.INSTANCE.createQName(
    "string", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken TIME         = BasicTokenFactory.INSTANCE.createQName(
    "time", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken TOKEN        = BasicTokenFactory.INSTANCE.createQName(
    "token", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken UNSIGNEDBYTE  = BasicTokenFactory.INSTANCE.createQName(
    "unsignedByte", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken UNSIGNEDINT  = BasicTokenFactory.INSTANCE.createQName(
    "unsignedInt", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken UNSIGNEDLONG  = BasicTokenFactory.INSTANCE.createQName(
    "unsignedLong", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken UNSIGNEDSHORT  = BasicTokenFactory.INSTANCE.createQName(
    "unsignedShort", "http://www.w3.org/2001/XMLSchema");
  public static final QNameToken UNTYPEDANY  = BasicTokenFactory.INSTANCE.createQName(
    "untypedAny", "http://www.w3.org/2004/07/xpath-datatypes");
  public static final QNameToken UNTYPEDATOMIC  = BasicTokenFactory.INSTANCE.createQName(
    "untypedAtomic", "http://www.w3.org/2004/07/xpath-datatypes");
  public static final QNameToken YEARMONTHDURATION  = BasicTokenFactory.INSTANCE.createQName(
    "yearMonthDuration", "http://www.w3.org/2004/07/xpath-datatypes");
  
  /** Extension constructor */
  public static final char EXTENSION = (char)0;
  /** Restriction constructor */
  public static final char RESTRICTION = (char)1;
  
  /** Name of the type, may be null */
  private QName name;
  /** Global or local type */
  private boolean global;
  /** Mixed content */
  private boolean mixed;
  /** Simple or complex */
  private boolean complex;  
  /** Derivation method */
  private char derivationMethod;
  
  /** Base type. Only set if derived from another type */
  private XMLSchemaType baseType;
  /** The content model */
  private XMLSchemaCompositionGroup compositionGroup;
  /** The attributes */
  private List attributeDeclarations = new ArrayList();
  
  /** Linked flag */
  private boolean linked = false;
  /** Linked type flag */
  private boolean linkedType = false;
    
  /** Is the type recursively defined */
  private Boolean isRecursive = null;

  // Cannot create externally, create using Factory.
  private XMLSchemaType(final QName name, final boolean global, final boolean mixed, final boolean complex) {
    // Derivation method, base type, content model and attributes are not set here;
    // setDerivationMethod and the link methods fill them in later. Until then derivationMethod
    // holds the char default 0, which equals EXTENSION, so an unset method reads as extension.
    this.name = name;
    this.global = global;
    this.mixed = mixed;
    this.complex = complex;
  }

  /**
   * Any char is accepted without a check; toString prints "extension" only for EXTENSION and
   * "restriction" for every other value.
   */
  public void setDerivationMethod(char derivationMethod) {
    this.derivationMethod = derivationMethod;
  }
  
  /** 
   * Once created, the node can only be linked to a content model once.
   * 
   * @param compositionGroup the composition group
   * @param attributeDeclarations the attributes
   */
  public void link(final XMLSchemaCompositionGroup compositionGroup,
    final List attributeDeclarations) {
    // The linked flag guards only the content-model link and is separate from linkedType, so a
    // base type can be linked before or after this call.
    if (linked) {
      throw new IllegalStateException(
        "Attempt to link content model to already linked type node: " + name);
    }
    this.compositionGroup = compositionGroup;
    // A null list keeps the empty ArrayList from the field initializer, so attributeDeclarations
    // is never null for toString or getAttributeDeclarations. A non-null list is stored by
    // reference, so later changes the caller makes to it show up in this type.
    if (attributeDeclarations != null) {
      this.attributeDeclarations = attributeDeclarations;
    }
    // The flag is set even when compositionGroup is null, so a type linked with no content model
    // still cannot be linked again.
    linked = true; 
  }
  
  /** 
   * Once created, the node can only be linked to a base type once.
   * 
   * @param baseType the base type to link to
   */
  public void link(final XMLSchemaType baseType) {
    // Guards only the base-type link; content-model linking is tracked by the separate linked
    // flag.
    if (linkedType) {
      throw new IllegalStateException(
        "Attempt to link type to already linked type node: " + name);
    }
    // A null base type is accepted and still uses up the single link, leaving the type with no
    // base for good.
    this.baseType = baseType;
    linkedType = true;
  }
  
  /** 
   * Return the name property
   * @return the name property
   */
  public QName getName() {
    return name;
  }

  /** 
   * Return the global property
   * @return the global property
   */
  public boolean isGlobal() {
    return global;
  }

  /**
   * Return the mixed property.
   * 
   * @return the mixed property.
   */
  boolean isMixed() {
    return mixed;
  }

  /**
   * Return the complex property.
   * 
   * @return the complex property.
   */
  boolean isComplex() {
    return complex;
  }

  /**
   * Returns the derivationMethod property.
   * 
   * @return the derivationMethod property.
   */
  char getDerivationMethod() {
    return derivationMethod;
  }

  /**
   * Returns the baseType property.
   * 
   * @return the baseType property.
   */
  public XMLSchemaType getBaseType() {
    return baseType;
  }

  /**
   * Returns the compositionGroup property.
   * 
   * @return the compositionGroup property.
   */
  XMLSchemaCompositionGroup getCompositionGroup() {
    return compositionGroup;
  }

  /**
   * @return the attributeDeclarations property.
   */
  List getAttributeDeclarations() {
    // Returns the stored list itself, not a copy, so changes made by a caller alter this type's
    // attributes.
    return attributeDeclarations;
  }
  
  /** 
   * @return true if the type is recursively defined
   */
  public boolean isRecursive() {
    // Starts each top-level check with an empty set, so types visited during an earlier check do
    // not affect this one.
    final Set seen = new HashSet();
    return isRecursive(seen);
  }
  
  /** 
   * @return true if the type is recursively defined
   */
  public boolean isRecursive(final Set seen) {
    // The first answer is cached and returned from then on without looking at seen. A check made
    // before the type is linked therefore keeps that answer even after linking.
    if (isRecursive != null) {
      return isRecursive.booleanValue();
    }
    // A simple type has no base-type or content-model walk here; it answers false and caches that
    // without adding itself to seen.
    if (!complex) {
      isRecursive = Boolean.FALSE;
      return false;
    }
    // Reaching this type again during the same walk means a path led back to it. For example, if
    // complex type A's composition group reaches A again, the inner call finds A in seen and
    // returns true. The outer call for A then also gets true through the OR below.
    if (seen.contains(this)) {
      isRecursive = Boolean.TRUE;
      return true;
    }
    // Added before descending, so that any path through the base type or content model that
    // returns here is detected by the check above.
    seen.add(this);
    // The OR short-circuits: when the base type already reports recursion, the composition group
    // is not walked at all.
    final boolean b =
      ((baseType != null && baseType.isRecursive(seen)) ||
        (compositionGroup != null && compositionGroup.isRecursive(seen)));
    // The primitive result is autoboxed into the Boolean cache, so later calls take the early
    // return.
    isRecursive = b;
    return b;
  }

  /**
   * Describes this type, marking types already being printed to stop on cycles.
   */
  public String toString(final String tabs, final Set seenElementDeclarations, final Set seenTypes) {
    // A type already being printed on the current path prints only as a one-line TYPE[name...]
    // marker, which stops endless output on cyclic definitions.
    if (seenTypes.contains(this)) {
      return new StringBuffer().append(tabs).append("TYPE[")
        .append(name).append("...]").toString();      
    }
    // Paired with the remove just before returning, so seenTypes holds only the types on the
    // current print path.
    seenTypes.add(this);
    
    StringBuffer sb = new StringBuffer();
    // Each field goes on its own line, prefixed by the caller's indent. With tabs "  " the name
    // line reads "   name: " followed by the name.
    sb.append(new StringBuffer().append("TYPE").append("\n")
    .append(tabs).append(" name: ").append(name).append("\n")
    .append(tabs).append(" global: ").append(global).append("\n")
    .append(tabs).append(" mixed: ").append(mixed).append("\n")
    .append(tabs).append(" complex: ").append(complex).append("\n")    
    .append(tabs).append(" derivationMethod: ")
      .append(derivationMethod == EXTENSION ? "extension" : "restriction").toString());
    // Nested structures are printed with the indent extended by two spaces, so each level of base
    // type, content model or attribute moves right by two spaces.
    sb.append(new StringBuffer()      
    .append("\n").append(tabs).append(" base type: ")
      .append(baseType == null ? "null" : 
        baseType.toString(new StringBuffer().append(tabs).append("  ").toString(), seenElementDeclarations, seenTypes)).toString());
    sb.append(new StringBuffer()
    .append("\n").append(tabs).append(" composition group: ")
      .append(compositionGroup == null ? "null" : 
        compositionGroup.toString(new StringBuffer().append(tabs).append("  ").toString(), seenElementDeclarations, seenTypes)).toString());
    // Entries are cast to XMLSchemaDeclaration, so the list must hold only declarations or nulls;
    // a null entry prints as "null".
    for (final Iterator it = attributeDeclarations.iterator(); it.hasNext(); ) {
      final XMLSchemaDeclaration d = (XMLSchemaDeclaration)it.next();
      sb.append(new StringBuffer()
        .append("\n").append(tabs).append(" attribute: ")
        .append(d == null ? "null" : 
          d.toString(new StringBuffer().append(tabs).append("  ").toString(), seenElementDeclarations, seenTypes)).toString());
    }    

    // Removing this type here means a type reached by two sibling branches prints in full both
    // times; only a true cycle gets the abbreviated marker.
    seenTypes.remove(this);
    return sb.toString();
  }

  /**
   * Because the XMLSchemaType constructor is private, these create methods are the only way to
   * build an instance from outside the class.
   */
  static public class Factory {
    /** Constant for context node type */
    public static final char NO_CONTEXT = 'N';
    /** Constant for attribute context node type */
    public static final char ATTRIBUTE = 'A';
    /** Constant for element context node type */
    public static final char ELEMENT = 'E';
    /** Constant for type context node type */
    public static final char TYPE = 'T';
    
    /** Creates a type node; the context arguments are ignored */
    public static XMLSchemaType create(
      final QName name, final boolean global, final boolean mixed, final boolean complex,
        final QName contextNodeName, final int contextNodeIndex, final char contextNodeType) {
      // The context name, index and node type are dropped; the result depends only on the four
      // type properties.
      return create(name, global, mixed, complex); 
    }
    
    /** 
     * Creates a simple XMLSchemaType node that can ultimately be linked to a composition
     * group.
     *  
     * @return the new XMLSchemaType node
     */
    public static XMLSchemaType create(final QName name, final boolean global, final boolean mixed,
      final boolean complex) {
      // Both branches build the same kind of node, and a null name yields an anonymous type whose
      // name prints as "null" in toString.
      if (name != null) { 
        return new XMLSchemaType(name, global, mixed, complex);
      }
      else {
        return new XMLSchemaType(null, global, mixed, complex);
      }
    }
  }
}
