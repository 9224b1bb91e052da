package com.bea.ld.metadata.impl;

import com.bea.ld.MetadataException;
import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.FunctionKindType;
import com.bea.ld.context.InternalSearchCriteria;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.FunctionRef;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.SearchCriteria;
import com.bea.ld.metadata.Type;
import com.bea.ld.metadata.impl.util.PragmaWriter;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.ld.wrappers.AnnotationWarning;
import com.bea.xml.XmlObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.tools.ExpressionKindFilter;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;

/**
 * A {@link FunctionCollection} <code>Function</code> node impl class.
 */
public class FunctionImpl
    extends EntityNodeImpl
    implements Function
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** The logger instance */
  private static final Logger logger =
    Logger.getLogger(FunctionImpl.class.getName());

  /** The fully-qualified {@link QName} for this <code>Function</code>. */
  private QName qName;

  /** The {@link Function} kind. */
  private char  kind;

  /** The {@link Function} physical kind. */
  private char  physicalKind;

  /**
   * Indicates whether this {@link Function} is implemented as an external or
   * user-defined <code>Function</code>.
   */
  private boolean external;

  /**
   * Optional {@link XmlObject} containing the user-specified Logical Data
   * pragma annotation.
   */
  private XmlObject       annotation;

  /**
   * An array of {@link QName}s representing the parameter names of this
   * <code>Function</code>.
   */
  private QName[] parameterNames;

  /**
   * An array of {@link Type}s representing the parameters of this
   * <code>Function</code>.
   */
  private Type[] parameterTypes;

  /**
   * Indicates the return {@link Type} of this <code>Function</code>.
   */
  private Type returnType;

  /** The {@link Operator} this <code>Function</code> is derived from. */
  private transient Operator operator;

  /**
   * Map used to keep track of the Schemas used as parameter and/or return types
   * of this <code>Function</code>. Keys are Schema locators and values are Sets
   * of DependencyPairs, each containing a local type id used by this
   * <code>Function</code> and the Schema locator.
   */
  private Map schemaDependencyMap;

  /**
   * NoArg constructor.
   */
  public FunctionImpl()
  {
    super();
  }

  /**
   * Constructor taking an {@link Operator} and the {@link MetadataContext}.
   *
   *
   * @param operator A <code>weblogic.xml.query.operators.Operator</code> used
   * to get <code>Function</code> signature information.
   * @param context The {@link MetadataContext} of this {@link Metadata}
   * instance.
   */
  public FunctionImpl(Operator operator, MetadataContext context)
  {
    super(new StringBuffer().append(operator.getArity())
          .append(operator.getName().asQName().toString()).toString(),
          context, context.getNodeRefFactory()
          .createFunctionRef(operator.getName().asQName(),
                             operator.getArity()));

    this.qName = operator.getName().asQName();
    this.annotation = operator.getAnnotation().getAnnotationAsXML();
    setKind();
    this.external = (operator.getKind() == '\u0003');

    List     paramNames = new LinkedList();
    final List xqParamNames = operator.getSignature().getInputNames();
    final Iterator it0      = xqParamNames.iterator();

    while (it0.hasNext())
    {
      final QNameToken name      =  (QNameToken) it0.next();
      final QName      metaName  =  name.asQName();

      paramNames.add(metaName);
    }

    this.parameterNames =  (QName[]) paramNames.toArray(new QName[0]);

    List     paramTypes  = new LinkedList();
    final List xqParamTypes = operator.getSignature().getInputTypes();
    int      count       = 1;

    //Initalize dependencyMap
    this.schemaDependencyMap = new HashMap();
    final Iterator it1       = xqParamTypes.iterator();

    while (it1.hasNext())
    {
      final XQueryType type     = (XQueryType) it1.next();
      final Type       metaType =
        new TypeImpl(type, context, new StringBuffer().append(this.id)
                     .append(":p").append(count++).toString());

      paramTypes.add(metaType);
      markDependency(metaType.getId(), metaType.getSchemaLocator());
    }

    this.parameterTypes = (Type[]) paramTypes.toArray(new Type[0]);

    final XQueryType resultType = operator.getSignature().getOutputType();

    this.returnType = new TypeImpl(resultType, context,
                                   new StringBuffer().append(this.id)
                                   .append(":r").toString());
    markDependency(this.returnType.getId(),
                   this.returnType.getSchemaLocator());
    this.operator = operator;
    setPhysicalKind();

    logger.fine(new StringBuffer().append("FUNCTION IMPL: ").append(getQName())
                .append(" - ").append(getReturnType()).toString());
  }

  /** Sets the appropriate kind for this <code>Function</code> */
  private void setKind() {
    if (this.annotation == null)
    {
      this.kind = 'd';
    }
    else if (LocatorConverter.isLIBUri(this.qName.getNamespaceURI()))
    {
      this.kind = '\u0003';
    }
    else
    {
      FunctionKindType.Enum xmlKind = null;

      try
      {
        xmlKind = ( (FunctionDocument.Function) this.annotation).getKind();
      }
      catch (RuntimeException re)
      {
        //not an annotation
        this.kind = 'd';
        return;
      }

      if (xmlKind == null)
      {
        this.kind = 'd';
      }
      else if (FunctionKindType.Enum.forInt(1).equals(xmlKind))
      {
        this.kind = '\0';
      }
      else if (FunctionKindType.Enum.forInt(2).equals(xmlKind))
      {
        this.kind = '\u0001';
      }
      else if (FunctionKindType.Enum.forInt(3).equals(xmlKind))
      {
        this.kind = '\u0002';
      }
      else if (FunctionKindType.Enum.forInt(5).equals(xmlKind))
      {
        this.kind = '\u0004';
      }
    }
  }

  /**
   * Sets this <code>Function</code>'s physical kind from the annotation type
   * of its external operator.
   **/
  private void setPhysicalKind()
  {
    if (this.operator.getKind() != '\u0003')
    {
      this.physicalKind = '\0';

      return;
    }

    switch (this.operator.getAnnotation().getType())
    {
      case '\0':
      {
        this.physicalKind = 'd';

        break;
      }

      case '\u0001':
      case '\t':
      {
        this.physicalKind = '\u0002';

        break;
      }

      case '\u0002':
      case '\u0005':
      case '\b':
      case '\n':
      case '\r':
      case '\u000e':
      {
        this.physicalKind = '\u0001';

        break;
      }

      case '\u0003':
      case '\u000b':
      {
        this.physicalKind = '\u0003';

        break;
      }

      case '\u0006':
      {
        this.physicalKind = '\u0004';

        break;
      }

      case '\u0007':
      {
        this.physicalKind = '\u0005';

        break;
      }

      case '\u000f':
      {
        this.physicalKind = '\u0006';

        break;
      }
      default:
      {
        throw new IllegalStateException(new StringBuffer().append("Annotation type: ")
                                        .append((int) operator.getAnnotation().getType()).toString());
      }
    }
  }

  /**
   * Marks a non-<code>Function</code> dependency in the {@link FunctionImpl}
   * dependency map.
   *
   * @param typeId The id of the referenced {@link Type}.
   * @param schemaLocator The Schema locator as extracted from the <code>Type
   * </code>.
   */
  private void markDependency(final String typeId, final String schemaLocator)
  {
    if (schemaLocator != null)
    {
      Set typeIds = (Set) this.schemaDependencyMap.get(schemaLocator);

      if (typeIds == null)
      {
        typeIds = new HashSet();
        this.schemaDependencyMap.put(schemaLocator, typeIds);
      }
      typeIds.add(new DependencyPair(typeId, schemaLocator));
    }
  }

  /**
   * Returns the fully-qualified {@link QName} of this <code>Function</code>.
   *
   * @return See above.
   */
  public QName getQName()
  {
    return this.qName;
  }

  /**
   * Returns the kind of this <code>Function</code>.
   *
   * @return See above.
   */
  public char getKind()
  {
    return this.kind;
  }

  /**
   * Returns the physical kind of this <code>Function</code>.
   *
   * @return See above.
   */
  public char getPhysicalKind()
  {
    return this.physicalKind;
  }

  /**
   * Indicates whether this {@link Function} is implemented as an external or
   * user-defined <code>Function</code>.
   *
   * @return <code>true</code> if the <code>Function</code> is external,
   * <code>false</code> otherwise.
   */
  public boolean isExternal()
  {
    return this.external;
  }

  /**
   * Gets a reference to this <code>Function</code> as a {@link FunctionRef}.
   *
   * @return See above.
   */
  public FunctionRef getRef()
  {
    return (FunctionRef) nodeReference;
  }

  /**
   * Gets the id of the {@link FunctionCollection} that contains this {@link
   * Function}.
   *
   * @return Gets the id of the <code>FunctionCollection</code> that contains
   * this <code>Function</code>.
   */
  public String getFunctionCollectionId()
  {
    return LocatorConverter.convertFunctionQNameToFunctionCollectionId(this.qName);
  }

  /**
   * Creates an {@link FunctionCollectionRef} to the {@link FunctionCollection}
   * that declares this <code>Function</code>.
   * 
   * @return See above.
   */
  public FunctionCollectionRef getFunctionCollectionRef()
  {
    final String functionCollectionId =
      LocatorConverter.convertFunctionQNameToFunctionCollectionId(this.qName);

    return NodeRef.Factory.newInstance().createFunctionCollectionRef(functionCollectionId);
  }

  /**
   * Gets the number of formal parameters for this {@link Function}.
   *
   * @return See above.
   */
  public int getArity()
  {
    return this.parameterNames.length;
  }

  /**
   * Returns an array of {@link QName}s representing the names of the formal
   * parameters to this <code>Function</code>.
   *
   * @return See above.
   */
  public QName[] getParameterNames()
  {
    return this.parameterNames;
  }

  /**
   * Returns an array of {@link Type}s representing the formal parameters to
   * this <code>Function</code>.
   *
   * @return See above.
   */
  public Type[] getParameterTypes()
  {
    return this.parameterTypes;
  }

  /**
   * Returns the return {@link Type} of this <code>Function</code>.
   *
   * @return See above.
   */
  public Type getReturnType()
  {
    return this.returnType;
  }

  /**
   * Not supported by this implementation.
   * 
   * @throws UnsupportedOperationException Always.
   */
  public String getBody()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Does nothing.
   */
  protected void loadBody()
  {
    //do nothing, the operator knows
  }

  /**
   * Returns the Logical Data pragma annotation of the {@link Function}.
   *
   * @return The annnotation or <code>null</code> if there is no annotation.
   */
  public XmlObject getAnnotation()
  {
    return this.annotation;
  }

  public void validateAsCNF(XQueryWarningListener warningListener)
  {
    if (!this.external)
    {
      XQueryWarning warning =
        AnnotationWarning.CNF_MUST_BE_EXTERNAL
          .create(new Object[]{ this.qName,
                               new Integer(this.parameterTypes.length) },
                  this.operator.getSourceLocation());
      warningListener.giveWarning(warning);
    }
    String nativeName = AnnotationPrimitives.extractNativeName(this.annotation);
    if (nativeName == null || "".equals(nativeName.trim()))
    {
      XQueryWarning warning =
        AnnotationWarning.CNF_MUST_HAVE_NATIVE_NAME
            .create(new Object[]{ this.qName,
                new Integer(this.parameterTypes.length) }, operator
                            .getSourceLocation());
      warningListener.giveWarning(warning);
    }
    Iterator it = this.operator.getSignature().getInputTypes().iterator();
    while (it.hasNext())
    {
      XQueryType type = (XQueryType) it.next();
      if (!type.primeType().isAtomic())
      {
        XQueryWarning warning =
          AnnotationWarning.CNF_PRIME_TYPE_MUST_BE_ATOMIC
              .create(new Object[]{ type, this.qName,
                  new Integer(this.parameterTypes.length) },
                      this.operator.getSourceLocation());
        warningListener.giveWarning(warning);
      }

      if (type.isPlus())
      {
        XQueryWarning warning =
          AnnotationWarning.CNF_PARAMETER_TYPE_CANNOT_BE_PLUS.create(
              new Object[]{ type, this.qName,
                  new Integer(this.parameterTypes.length) }, this.operator
                  .getSourceLocation());
        warningListener.giveWarning(warning);
      }

      if (type.isStar() && this.operator.getArity() > 1)
      {
        XQueryWarning warning =
          AnnotationWarning.CNF_PARAMETER_TYPE_STAR_MUST_BE_ARITY_ONE.create(
              new Object[]{ this.qName,
                  new Integer(this.parameterTypes.length), type }, this.operator
                  .getSourceLocation());
        warningListener.giveWarning(warning);
      }
    }
    XQueryType type = this.operator.getSignature().getOutputType();
    if (!type.primeType().isAtomic())
    {
      XQueryWarning warning =
        AnnotationWarning.CNF_PRIME_TYPE_MUST_BE_ATOMIC
            .create(new Object[]{ type, this.qName,
                new Integer(this.parameterTypes.length) },
                    this.operator.getSourceLocation());
      warningListener.giveWarning(warning);
    }

    if (type.isStar() || type.isPlus())
    {
      XQueryWarning warning =
        AnnotationWarning.CNF_RETURN_TYPE_MUST_BE_QUES_OR_ONE.create(
            new Object[]{ this.qName, new Integer(this.parameterTypes.length) },
            this.operator.getSourceLocation());
      warningListener.giveWarning(warning);
    }
  }

  /**
   * Serializes the <code>Function</code> declaration with the pragma
   * annotation, function name, parameter list and return type.
   *
   * @param sc A {@link SerializationContext} containing target namespace
   * prefixes.
   *
   * @return A {@link StringBuffer} containing the serialized declaration.
   */
  StringBuffer serialize(final SerializationContext sc)
  {
    final StringBuffer result = new StringBuffer();
    sc.getNamespaces();

    if (this.annotation != null)
    {
      result.append(Writer.writePragma(this.annotation, "function",
                                       "urn:annotations.ld.bea.com"));
    }
    result.append(Writer.writeFunctionName(sc, this.qName));
    result.append(Writer.writeFunctionParameters(sc, getParameterTypes()));
    result.append(Writer.writeFunctionReturnType(sc, getReturnType()));

    return result;
  }

  /**
   * Builds a {@link Collection} of {@link NodeRef}s the <code>Function</code>
   * depends on.
   * 
   * @return See above.
   */
  public Collection resolveDependencyRefs()
  {
    if (hasResolvedDependencyRefs())
    {
      return this.dependencyRefs;
    }
    this.dependencyRefs = new LinkedHashSet();
    resolveFunctionDependencyRefs();
    resolveSchemaDependencyRefs();

    return this.dependencyRefs;
  }

  /**
   * Adds {@link FunctionRef}s to the <code>Function</code>s called from the
   * body of this <code>Function</code> to the dependency references.
   */
  private void resolveFunctionDependencyRefs()
  {
    if (operator instanceof ExternalFunction)
    {
      //external do not have dependent refs
      return;
    }
    UserDefinedFunction udf = (UserDefinedFunction) operator;
    if (udf.getParsedBody() == null)
    {
      return;
    }

    final ExpressionKindFilter firstOrderFilter = ExpressionKindFilter.Factory
        .createFilter('\u0002');
    final Set foExpressions = firstOrderFilter.filter(udf.getParsedBody());
    operator.getName().asQName();
    final Iterator it = foExpressions.iterator();

    while (it.hasNext())
    {
      final FirstOrderExpression foExpr = (FirstOrderExpression) it.next();
      final QName calledOperatorName = foExpr.getOperatorName().asQName();
      if (!LocatorConverter.isLDUri(calledOperatorName.getNamespaceURI())
          && !LocatorConverter.isLIBUri(calledOperatorName.getNamespaceURI()))
      {
        //prune functions that are not logical data functions
        continue;
      }
      final int arity = foExpr.getArguments().size();

      final NodeRef functionRef = this.context
                                         .getNodeRefFactory()
                                         .createFunctionRef(calledOperatorName,
                                                            arity);
      this.dependencyRefs.add(functionRef);
    }

  }

  /**
   * Processes the <code>Function</code>'s schema dependencies marked in the
   * FunctionImpl building process and adds {@link NodeRef}s to them to the
   * dependency references.
   */
  private void resolveSchemaDependencyRefs()
  {
    final Iterator it = this.schemaDependencyMap.keySet().iterator();

    while (it.hasNext())
    {
      final String schemaLocator = (String) it.next();
      final NodeRef reference = this.context.getNodeRefFactory()
          .createSchemaRef(schemaLocator);

      this.dependencyRefs.add(reference);
    }
  }

  /**
   * Builds a {@link Collection} of {@link FunctionRef}s to the
   * <code>Functions</code> that reference this one. This is done through a
   * search of the {@link FunctionCollection}s whose flat content mentions the
   * {@link QName} of this <code>Function</code>. The <code>Functions</code> of
   * those collections are then filtered, keeping those that depend on this
   * one.
   *
   * @return A <code>Collection</code> of {@link FunctionRef}s to
   * <code>Functions</code> that depend on this one.
   *
   * @throws MetadataException When there is an error resolving the
   * candidate <code>Function</code>s.
   */
  public Collection resolveDependentRefs()
    throws MetadataException
  {
    if (hasResolvedDependentRefs())
    {
      return this.dependentRefs;
    }

    this.dependentRefs = new LinkedHashSet();

    final SearchCriteria sc = InternalSearchCriteria.Factory.create();

    sc.setConstraint("LD_PROPERTY:flat_content",
                     Pattern.compile(".*" + this.qName.getNamespaceURI()
                                     + ".*" + this.qName.getLocalPart()
                                     + ".*",
                                     Pattern.DOTALL));
    final Collection candidateFCNodeReferences =
      this.context.findFunctionCollectionRefs(null, sc);
    logger.fine(new StringBuffer().append("Candidate nodes: ")
                .append(candidateFCNodeReferences).toString());

    final Iterator itFC = candidateFCNodeReferences.iterator();

    while (itFC.hasNext())
    {
      final FunctionCollectionRef candidateFCNodeReference =
        (FunctionCollectionRef) itFC.next();
      logger.fine(new StringBuffer().append("Examining candidate node: ")
                  .append(candidateFCNodeReference).toString());

      final FunctionCollection functionCollection = context
                                                  .getFunctionCollection(candidateFCNodeReference.getLocator());
      final Iterator itF = functionCollection.getFunctions().iterator();

      while (itF.hasNext())
      {
        final Function                function                = (Function) itF.next();
        final FunctionRef candidateFNodeReference =
          this.context.getNodeRefFactory().createFunctionRef(function.getQName(),
                                                             function.getParameterTypes().length);
        final Collection candidateDependencyRefs =
          context.getDependencyRefs(candidateFNodeReference);

        if (candidateDependencyRefs.contains(getNodeReference()))
        {
          this.dependentRefs.add(candidateFNodeReference);
        }
      }
    }

    return this.dependentRefs;
  }

  /**
   * Helper class to write {@link Function} declarations in <code>String</code> form.
   */
  private static class Writer
    extends PragmaWriter
  {
    /**
     * Writes a {@link Function} name in string format.
     *
     * @param sc The {@link SerializationContext} with the namespaces.
     * @param qName The <code>Function</code> name in {@link QName} form.
     *
     * @return A {@link StringBuffer} with the name of the <code>Function</code>
     * formatted.
     */
    static StringBuffer writeFunctionName(final SerializationContext sc,
                                          final QName qName)
    {
      final StringBuffer result = new StringBuffer();
      final Map define = sc.getNamespaces();

      result.append("declare function ")
        .append( (String) define.get(qName.getNamespaceURI())).append(":")
        .append(qName.getLocalPart());

      return result;
    }

    /**
     * Writes a {@link Function}'s parameter list in string format.
     *
     * @param sc The {@link SerializationContext} with the namespace mappings.
     * @param parameterTypes An array of <code>Type</code>s representing the
     * parameters.
     *
     * @return A {@link StringBuffer} with the parameter list.
     */
    static StringBuffer writeFunctionParameters(final SerializationContext sc,
        final Type[] parameterTypes)
    {
      final StringBuffer result = new StringBuffer();

      result.append("(");

      for (int i = 0; i < parameterTypes.length - 1; ++i)
      {
        result.append("$x").append(i + 1).append(" as ").append( ( (TypeImpl) parameterTypes[i])
                             .serialize(sc)).append(", ");
      }

      if (parameterTypes.length > 0)
      {
        result.append("$x").append(parameterTypes.length).append(" as ")
          .append( ( (TypeImpl) parameterTypes[parameterTypes.length - 1])
                  .serialize(sc));
      }

      result.append(")");

      return result;
    }

    /**
     * Writes a {@link Function}'s return type in string format.
     *
     * @param sc The {@link SerializationContext} with the namespace mappings.
     * @param returnType A <code>Type</code> representing the return type.
     *
     * @return A {@link StringBuffer} with the return type.
     */
    static StringBuffer writeFunctionReturnType(final SerializationContext sc,
        final Type returnType)
    {
      final StringBuffer result = new StringBuffer();

      result.append(" as ").append( ( (TypeImpl) returnType).serialize(sc));

      return result;
    }

    /**
     * Writes a {@link Function}'s body in string format.
     *
     * @param body A valid XQuery Expression or <code>null</code>.
     *
     * @return A {@link StringBuffer} with the body, or the external marker
     * when there is no body.
     */
    static StringBuffer writeFunctionBody(final String body)
    {
      final StringBuffer result = new StringBuffer();

      if (body == null)
      {
        result.append(" external;").append(LS).append(LS);
      }
      else
      {
        result.append(body).append(LS).append(LS);
      }

      return result;
    }
  }
}
