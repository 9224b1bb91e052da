package com.bea.ld.metadata.impl;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ContextListener;
import com.bea.ld.context.InternalSearchCriteria;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.FunctionRef;
import com.bea.ld.metadata.ImpactAnalysisOptions;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.SearchCriteria;
import com.bea.ld.metadata.impl.util.PragmaWriter;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.ld.wrappers.AnnotationWarning;
import com.bea.xml.XmlObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.operators.Operator;

/**
 * The XQuery module implementation of the
 * {@link FunctionCollection} API.
 */
public class FunctionCollectionImpl 
extends EntityNodeImpl
implements ContextListener, SerializationContext, FunctionCollection
{
  // ========================================================================
  //  Class Constants
  // ========================================================================
  /** Generated serialization value. */
  private static final long serialVersionUID = 1L;
  
  private static final Logger logger =
    Logger.getLogger(FunctionCollectionImpl.class.getName());
  
  // ========================================================================
  //  Instance Variables
  // ========================================================================

  /** Namespace URI -> prefix */
  private Map namespaces;
  
  /** Namespace URI -> set of schema locators */
  private Map schemas;
  
  /** Namespace URI -> set of schema refs */
  private Map schemaRefs;
  
  /** Arity followed by function qname -> function */
  protected Map functions;
  
  protected XmlObject annotation;
  
  private char kind;
  
  private char physicalKind;

  private Calendar modificationDate;

  
  // ========================================================================
  //  Instance Methods
  // ========================================================================
  
  /** Constructor. */
  public FunctionCollectionImpl() {}
  
  /**
   * Explicit constructor.
   */
  public FunctionCollectionImpl(String id, MetadataContext context) {
    super(id, context, context.getNodeRefFactory().createFunctionCollectionRef(id));
    this.namespaces = Collections.synchronizedMap(new LinkedHashMap());
    this.schemas = Collections.synchronizedMap(new LinkedHashMap());
    this.schemaRefs = Collections.synchronizedMap(new LinkedHashMap());
    this.functions = Collections.synchronizedMap(new LinkedHashMap());
    this.kind = 'd';
    this.physicalKind = 'd';
  }
  
  /** Copy constructor. */
  protected FunctionCollectionImpl(FunctionCollectionImpl fci) {
    super(fci);
    this.namespaces = fci.namespaces;
    this.schemas = fci.schemas;
    this.schemaRefs = fci.schemaRefs;
    this.functions = fci.functions;
    this.annotation = fci.annotation;
    this.kind = fci.kind;
    this.physicalKind = fci.physicalKind;
    this.modificationDate = fci.modificationDate;
  }
  
  /**
   * Override from {@link ContextListener}.
   */
  public void declaredNamespace(String prefix, String nsUri) {
    this.namespaces.put(nsUri, prefix);
  }
  

  /**
   * Override from {@link ContextListener}.
   */
  public void importedSchema(String nsUri, String schemaLocator) {
    Set schemaLocations = (Set) this.schemas.get(nsUri); 
    if (schemaLocations == null) { 
      schemaLocations = new HashSet(); 
    } 
    schemaLocations.add(schemaLocator);
    this.schemas.put(nsUri, schemaLocations);
    
    if (this.context instanceof MetadataContext) {
      Set schemaRefs = (Set) this.schemaRefs.get(nsUri);
      if (schemaRefs == null) {
        schemaRefs = new HashSet();
        
        this.schemaRefs.put(nsUri, schemaRefs);
      }
      
      schemaRefs.add(this.context.getNodeRefFactory().createSchemaRef(
        schemaLocator));
    }
  }
  
  /**
   * Override from {@link ContextListener}.
   */
  public void declaredFunction(Operator operator) {
    Function function = new FunctionImpl(operator, this.context);
    
    // The key is the function's arity followed by its qname,
    // e.g. '1{qname}'; getFunction() builds the same key.
    String functionId = new StringBuffer()
      .append(operator.getSignature().getInputTypes().size())
      .append(operator.getName().asQName().toString())
      .toString();
    
    this.functions.put(functionId, function);
  }
  
  /**
   * Sets the XMLPragma and other metadata associated with it in the 
   * Collection.
   */
  public void addedAnnotation(String lang, XmlObject xmlPragma) {
    this.annotation = xmlPragma;
    
    final boolean isDS = "xds".equals(lang);

    char atype = AnnotationPrimitives.detectType(xmlPragma);
    
    switch (atype) {
      case '\u0001':
      case '\t':
        kind = (isDS) ? '\u0001' : '\n';
        physicalKind = '\u0002';
        break;
        
      case '\u0002':
      case '\n':
        kind = (isDS) ? '\0' : '\n';
        physicalKind = '\u0001';
        break;  
        
      case '\u0003':
      case '\u000b':
        kind = (isDS) ? '\u0002' : '\n';
        physicalKind = '\u0003';
        break;
        
      case '\u0004':
      case '\f':
        kind = (isDS) ? '\u0003' : '\n';
        physicalKind = '\0';
        break;
        
      case '\u0006':
        kind = '\u0004';
        physicalKind = '\u0004';
        break;
        
      case '\u0007':
        kind = '\u0005';
        physicalKind = '\u0005';
        break;
        
      case '\u000f':
        kind = '\n';
        physicalKind = '\u0006';
        break;
      
      default:
        throw new IllegalStateException(
          new StringBuffer("Illegal annotation type : ")
          .append((int) atype).toString());
    }
    
    logger.fine(new StringBuffer("Added Annotation: ")
      .append(xmlPragma.xmlText()).toString());
  }

  // ================================================================
  //
  //    Modification date
  //  
  // ================================================================
  
  public void setModificationDate(Date d) {
    modificationDate = Calendar.getInstance();
    modificationDate.setTime(d);
  }
  
  public Calendar getModificationDate() {
    return modificationDate;
  }
  
  // ================================================================
  //
  //    FunctionCollection API
  //  
  // ================================================================
  
  public Map getNamespaces() {
    return Collections.unmodifiableMap(this.namespaces);
  }
  
  public Map getSchemas() {
    return Collections.unmodifiableMap(this.schemas);
  }
  
  public Map getSchemaRefs() {
    return Collections.unmodifiableMap(this.schemaRefs);
  }

  public XmlObject getAnnotation() {
    return this.annotation;
  }
  
  public Collection getFunctions() {
    return Collections.unmodifiableCollection(
      this.functions.values());
  }
  
  public Function getFunction(QName functionName, int arity) {
    String key = new StringBuffer()
      .append(arity)
      .append(functionName.toString())
      .toString();

    return (Function) this.functions.get(key);
  }

  public boolean isXDS() {
	  return LocatorConverter.isLDUri(id);
  }
  
  public char getKind() {
    return this.kind;
  }
  
  public char getPhysicalKind() {
    return this.physicalKind;
  }
  
  public char getGenericKind() {
    return determineGenericKind();
  }
  
  public boolean isCNF_XFL() {
    if (annotation == null)
      return false;
    
    char atype = AnnotationPrimitives.detectType(annotation);
    return ('\u000f' == atype);  
  }
  
  /**
   * This method performs a single validation on the function collection:
   * it checks that each function's namespace matches the collection's URI.
   * 
   * @param warningListener
   * @see #validateAsCNF_XFL(XQueryWarningListener)
   */
  public void validateSingle(XQueryWarningListener warningListener) {
    checkFunctionNamespaceURIs(warningListener);
  }
  
  /**
   * Validates each function of the collection as CNF.
   */
  public void validateAsCNF_XFL(XQueryWarningListener warningListener) {
    Iterator it = this.functions.values().iterator();
    
    while (it.hasNext()) {     
      FunctionImpl function = (FunctionImpl) it.next();
      function.validateAsCNF(warningListener);
    }
  }
  
  private void checkFunctionNamespaceURIs(
    XQueryWarningListener warningListener) 
  {
    final Iterator it = this.functions.values().iterator();
    
    Function function = null;
    QName name = null;
    
    while (it.hasNext()) {
      function = (Function) it.next();
      name = function.getQName();
      
      if (! LocatorConverter.convertLocatorToURI(id)
            .equals(name.getNamespaceURI())) {
        XQueryWarning warning = AnnotationWarning.INVALID_FUNCTION_NAMESPACE
          .create(new Object[] {
            getId(),
            function.getQName(),
            new Integer(function.getParameterTypes().length),
            LocatorConverter.convertLocatorToURI(id)
            });
        
        setSourceLocation(warning);
        
        warningListener.giveWarning(warning);
      }
    }    
  }

  protected void setSourceLocation(XQueryWarning warning) {
    XQuerySourceLocation location = new XQuerySourceLocation(getId());
    
    location.setLineColumn(1, 1);
    
    warning.setSourceLocation(location);
  }
  /**
   * Returns the collection of {@link NodeRef}
   * objects that are identified as dependencies for the
   * collection: the function collections referenced by its
   * functions and the imported schemas.
   * 
   * <p>Note: The results are cached; if the option set is
   * different, the cached values will be ignored.</p>
   * 
   * @return the collection of dependency references.
   */
  public Collection resolveDependencyRefs(ImpactAnalysisOptions options) {
    if (hasResolvedDependencyRefs(options)) {
      return this.dependencyRefs;
    }
    
    this.dependencyRefs = new LinkedHashSet();
    
    // Cache the analysis options
    this.lastDependencyAnalysisOptions = options;
    
    this.resolveFunctionCollectionDependencyRefs(options);
    this.resolveSchemaDependencyRefs();
    
    return this.dependencyRefs;
  }

  private void resolveFunctionCollectionDependencyRefs(
    ImpactAnalysisOptions options) 
  {
    final Iterator functionIt = this.functions.values().iterator();
    
    FunctionImpl function = null;
    
    while (functionIt.hasNext()) {
      function = (FunctionImpl) functionIt.next();
      
      // Skip functions of kind 1 unless the options
      // include relationships.
      //
      if ((function.getKind() == '\u0001') &&
          (! options.isSet("INCLUDE_RELATIONSHIPS"))) 
      {
        continue;
      }
      
      Collection functionDependencyRefs = function.resolveDependencyRefs();
      
      logger.finer(
        new StringBuffer("Function Dependencies of Function: ")
          .append(function.getId()).append(" : ")
          .append(functionDependencyRefs).toString());
       
      for (final Iterator idrIterator = functionDependencyRefs.iterator();
           idrIterator.hasNext();)
      {
        NodeRef nref = (NodeRef) idrIterator.next();
        
        // Function refs point to the collection that declares them
        if (nref.getKind() == '\u0003') {

          String locator = LocatorConverter 
            .convertFunctionQNameToFunctionCollectionId(((FunctionRef) nref).getName());
          
          NodeRef functionCollectionRef =
            this.context
              .getNodeRefFactory()
                .createFunctionCollectionRef(locator);
          
          if (! functionCollectionRef.equals(this.nodeReference)) {
            this.dependencyRefs.add(functionCollectionRef);
          }
        }
      }
    }
  }

  private void resolveSchemaDependencyRefs() {
    final Iterator nsIt = this.schemas.keySet().iterator();
    
    String ns;
    
    while (nsIt.hasNext()) {
      ns = (String) nsIt.next();
      
      // Each schema is a dependency of this collection
      Set schemaLocations = (Set) this.schemas.get(ns);
      
      for (final Iterator locationIt = schemaLocations.iterator();
           locationIt.hasNext();)
      {
        String schemaLocator = (String) locationIt.next();
        
        NodeRef reference =
          this.context
            .getNodeRefFactory()
              .createSchemaRef(schemaLocator);
        
        this.dependencyRefs.add(reference);
      }
    }
  }
  
  /**
   * Resolve all nodes that are dependent on this function collection.
   */
  public Collection resolveDependentRefs(ImpactAnalysisOptions options) 
  throws MetadataException 
  {
    if (hasResolvedDependentRefs(options)) {
      return this.dependentRefs;
    }
    
    // Cache the analysis options
    this.dependentRefs = new LinkedHashSet();
    this.lastDependentAnalysisOptions = options;
    
    SearchCriteria criteria = InternalSearchCriteria.Factory.create();
    criteria.setConstraint(
      "LD_PROPERTY:ignore_location", Pattern.compile(this.id));
      
    // Look for locator contents within the flat content; e.g. declare namespace "f" = "ld:module1";
    criteria.setConstraint(
      "LD_PROPERTY:flat_content",
        Pattern.compile(
          new StringBuffer(".*")
            .append(LocatorConverter.convertLocatorToURI(this.id))
              .append(".*").toString(), Pattern.DOTALL));
    
    Collection candidateNodeReferences =
      this.context.findFunctionCollectionRefs(null, criteria);      
    
    logger.fine(
      new StringBuffer("Candidate nodes: ").append(candidateNodeReferences).toString());
        
    Iterator it = candidateNodeReferences.iterator();
    NodeRef candidateNodeReference = null;
    Collection candidateDependencyRefs = null;
    
    while (it.hasNext()) {
      candidateNodeReference = (NodeRef) it.next();
      
      // Ignore yourself
      if (getNodeReference().equals(candidateNodeReference)) {
        continue;
      }
          
      logger.fine(
        new StringBuffer("Examining candidate node: ")
          .append(candidateNodeReference).toString());
      
      // Get all the candidate's dependencies
      candidateDependencyRefs =
        this.context.getDependencyRefs(candidateNodeReference, options);
      
      // See if this collection is among those dependencies
      if (candidateDependencyRefs.contains(
        this.getNodeReference())) 
      {
        // It is; mark it
        this.dependentRefs.add(candidateNodeReference);
      }
    }
    
    return this.dependentRefs;
  }

  /**
   * A static variation of above that works from a reference to the
   * function collection instead of the collection itself.
   * @param reference the node reference representing the function collection 
   * being reflected upon
   * @param context the metadatacontext on which the queries need to be made 
   * to perform this analysis
   * @param options the analysis options
   * @return A collection of artifacts that depend on this module.
   * @throws MetadataException
   */
  public static Collection resolveDependentRefsStatelessly(FunctionCollectionRef
    reference, MetadataContext context, ImpactAnalysisOptions options) 
    throws MetadataException 
  {
    Collection dependentRefs = new LinkedHashSet();
    
    SearchCriteria criteria = InternalSearchCriteria.Factory.create();
    criteria.setConstraint(
      "LD_PROPERTY:ignore_location", Pattern.compile(reference.getLocator()));
      
    // Look for locator contents within the flat content; e.g. declare namespace "f" = "ld:module1";
    criteria.setConstraint(
      "LD_PROPERTY:flat_content",
        Pattern.compile(
          new StringBuffer(".*")
            .append(LocatorConverter.convertLocatorToURI(reference.getLocator()))
              .append(".*").toString(), Pattern.DOTALL));
    
    Collection candidateNodeReferences =
      context.findFunctionCollectionRefs(null, criteria);      
    
    logger.fine(
      new StringBuffer("Candidate nodes: ").append(candidateNodeReferences).toString());
        
    Iterator it = candidateNodeReferences.iterator();
    NodeRef candidateNodeReference = null;
    Collection candidateDependencyRefs = null;
    
    while (it.hasNext()) {
      candidateNodeReference = (NodeRef) it.next();
      
      logger.fine(
        new StringBuffer("Examining candidate node: ")
          .append(candidateNodeReference).toString());
      
      // Get all the candidate's dependencies
      candidateDependencyRefs =
        context.getDependencyRefs(candidateNodeReference, options);
      
      // See if this collection is among those dependencies
      if (candidateDependencyRefs.contains(reference)) 
      {
        // It is; mark it
        dependentRefs.add(candidateNodeReference);
      }
    }
    
    return dependentRefs;
  }
  
  // ================================================================
  //
  //   SerializationContext Interface
  //  
  // ================================================================

  public void serialize() {
    StringBuffer sb = new StringBuffer();
    
    if (annotation != null) {
      String resType = null;
      switch (kind) {
        case '\0':
          resType = "xds";
          break;
  
        case '\u0001':
          resType = "xds";
          break;
  
        case '\u0002':
          resType = "xds";
          break;

        default:
          // Other kinds pass a null element name to the pragma writer.
          break;
      }
      
      sb.append(
        PragmaWriter.writePragma(
            annotation, 
            resType, 
            "urn:annotations.ld.bea.com"));
    }
    
    sb.append(
      Writer.writeNamespaceDeclarations(namespaces));
      
    sb.append(
      Writer.writeSchemaImports(schemas));

    FunctionImpl function;
    Iterator it = functions.values().iterator();
    
    while (it.hasNext()) {
      function = (FunctionImpl) it.next();
      
      StringBuffer declaration = function.serialize(this);
      
      sb.append(declaration);
    }
    
    logger.fine(
      new StringBuffer("LOCATOR: ").append(getId()).append(Writer.LS)
        .append("BUFFER: ").append((Object) sb).toString());
  }

  // ================================================================
  //
  //    Private
  //  
  // ================================================================
  
  private char determineGenericKind() {
    switch (this.kind) {
      case '\0':
      case '\u0001':
      case '\u0002':
      case '\u0004':
      case '\u0005':
        return '\u0001';
        
      case '\u0003':
        return '\0';
        
      case '\n':
        return '\u0002';
        
      default:
        return '\u0003';    
    }
  }

  // ================================================================
  //
  //   Internal Serialization Writer
  //  
  // ================================================================
  
  private static class Writer extends PragmaWriter {
    public static final String LS = System.getProperty("line.separator");
    
    static StringBuffer writeNamespaceDeclarations(Map namespaces) {
      StringBuffer result = new StringBuffer();
      final Iterator it = namespaces.keySet().iterator();
      
      String nsUri, prefix;
      
      while (it.hasNext()) {
        nsUri = (String) it.next();
        prefix = (String) namespaces.get(nsUri);
        
        result.append("declare namespace ").append(prefix)
              .append(" = \"").append(nsUri).append(new StringBuffer("\";").append(LS).append(LS).toString());
      }
      
      return result;
    }

    static StringBuffer writeSchemaImports(Map schemas) {
      StringBuffer result = new StringBuffer();
      final Iterator it = schemas.keySet().iterator();
      
      String nsUri, schemaLocation;
      Set schemaLocations;
      
      while (it.hasNext()) {
        nsUri = (String) it.next();
        schemaLocations = (Set) schemas.get(nsUri);
        
        final Iterator it2 = schemaLocations.iterator();
        
        while (it2.hasNext()) {
          schemaLocation = (String) it2.next();
          
          result.append("import schema ").append("\"")
                .append(nsUri).append("\" at \"")
                .append(schemaLocation).append(new StringBuffer("\";").append(LS).append(LS).toString());
        }
      }
      
      return result;
    }
  }
}
