package weblogic.xml.query.operators;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;

/** Operators. */
public abstract class Operator
{
  /**
   * Kind codes passed in by subclass constructors and returned by getKind. setAnnotation tests for
   * EXTERNAL.
   */
  public static final char BASE = 0;
  public static final char INDEX_PROBE = 1;
  public static final char USER_DEFINED = 2;
  public static final char EXTERNAL = 3;

  protected QNameToken name;
  protected Signature signature;
  protected OperatorAnnotation annotation;
  private char kind;
  private PolymorphicFunctions.TypeCheckInterface typecheckingObject;

  /** Physical properties and other semantics */
  protected char docOrder = CompilerTools.NO;
  protected char duplicates = CompilerTools.YES;
  protected boolean function = true;
  protected boolean newNodes = false;
  protected boolean ismap = false;
  protected boolean commutative = false;
  protected boolean allArgsAreSources = false;
  protected List sourceArgs = null;
  protected List nillableArgs = null;
  protected boolean exceptions = true;
  protected boolean navigation = false;
  /**
   * Null unless navigation is enabled. -1 is what "inf" maps to, and other values come from
   * setMaxLevelUp and setMaxLevelDown.
   */
  protected Integer maxLevelUp = null;
  protected Integer maxLevelDown = null;
  protected boolean ignoresDuplicates = false;
  protected boolean ignoresOrder = false;
  protected boolean pushIgnoresDuplicates = false;
  protected boolean pushIgnoresOrder = false;
  protected char ancestors = CompilerTools.YES;

  /** Source info */
  private XQuerySourceLocation sourceLocation;

  /**
   * Key: Integer of parameter position
   * Value: Operator
   */
  private Map inverseOperators;

  private Pair isInverseOf;

  /**
   * True if an inverse has already been cached or the annotation declares one.
   */
  public boolean hasInverseOperator() {
    if(inverseOperators != null)
      return true;
    if(annotation != null)
      return annotation.hasInverseOperator();
    return false;
  }

  /**
   * Return the name of the inverse operator corresponding to the parameterIndex
   * position
   */
  public QNameToken getInverseOperatorName(int parameterIndex) {
    if((parameterIndex < 0) || (parameterIndex > getArity()))
      throw new IllegalArgumentException("" + parameterIndex);
    if(annotation == null)
      return null;
    return annotation.getInverseOperatorName(parameterIndex);
  }

  /**
   * Return the inverse operator corresponding to the parameterIndex
   * position
   */
  public Operator getInverseOperator(int parameterIndex) throws XQueryException {
    if((parameterIndex < 0) || (parameterIndex > getArity()))
      throw new IllegalArgumentException("" + parameterIndex);
    // Looks in the cache first, then in the annotation. Only results returned by the annotation
    // are cached, keyed by parameter position. The map is created on first use and is not
    // synchronized.
    Operator result = null;
    if(inverseOperators != null) {
      // Find out if it has an entry in the inverse operator map
      result = (Operator)inverseOperators.get(new Integer(parameterIndex));
      if(result != null)
        return result;
    }
    if(annotation == null)
      return null;
    if(!annotation.hasInverseOperator())
      return null;
    // Look in the annotation and cache the result
    result = annotation.getInverseOperator(parameterIndex);
    // With assertions enabled, an annotation that claims inverses must supply one for the
    // requested position.
    assert result != null;
    if(inverseOperators == null) {
      inverseOperators = new HashMap();
    }
    inverseOperators.put(new Integer(parameterIndex), result);
    return result;
  }

  /**
   * Return the number of inverse operators
   */
  public int getNumberOfInverseOperators() {
    // Counts only what the annotation declares, not the cache entries.
    if(annotation == null)
      return 0;
    return annotation.getNumberOfInverseOperators();
  }

  public Pair getIsInverseOf() {
    return isInverseOf;
  }

  public void setIsInverseOf(Pair p) {
    isInverseOf = p;
  }

  public Collection getEquivalentTransformPairs() {
    if(annotation == null)
      return null;
    return annotation.getEquivalentTransformPairs();
  }

  public XQuerySourceLocation getSourceLocation() {
    return sourceLocation;
  }

  /** Set the source location of the operator */
  public void setSourceLocation(XQuerySourceLocation sl) {
    sourceLocation = sl;
  }

  public char getKind() {
    return kind;
  }

  public boolean isCommutative() {
    return commutative;
  }

  public boolean allArgsAreSources() {
    return allArgsAreSources;
  }

  public List getSourceArgs() {
    return sourceArgs;
  }

  public boolean raisesExceptions() { return exceptions; }
  public boolean isNavigationFunction() { return navigation; }
  public Integer getMaxLevelUp() { return maxLevelUp; }
  public Integer getMaxLevelDown() { return maxLevelDown; }
  public boolean ignoresDuplicates() { return ignoresDuplicates; }
  public boolean ignoresOrder() { return ignoresOrder; }
  public boolean pushIgnoresDuplicates() { return pushIgnoresDuplicates; }
  public boolean pushIgnoresOrder() { return pushIgnoresOrder; }
  public char returnsAncestors() { return ancestors; }

  /**
   * Exact lowercase words only. Other strings throw IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public char toChar(String s) {
    if (s.equals("yes")) return CompilerTools.YES;
    else if (s.equals("no")) return CompilerTools.NO;
    else if (s.equals("preserve")) return CompilerTools.PRESERVE;
    else throw new IllegalArgumentException();
  }

  protected boolean toBoolean(String s) {
    if (s.equals("yes")) return true;
    else if (s.equals("no")) return false;
    else throw new IllegalArgumentException();
  }

  /**
   * For an external operator the annotation must not be null, because its data-source properties
   * are bound at once.
   */
  public void setAnnotation(OperatorAnnotation a) throws XQueryException {
    annotation = a;
    if (kind == Operator.EXTERNAL) {
      a.bindDataSourceProperties();
    }
  }

  public void setCommutative(String s) {
    commutative = toBoolean(s);
  }

  public void setDataSources(String s) {
    // Only "all" has an effect. Other values are ignored and never clear the flag.
    if (s.equals("all")) allArgsAreSources = true;
  }

  public void setExceptions(String s) {
    exceptions = toBoolean(s);
  }

  public void setNavigation(String s) {
    // Enabling navigation resets both level limits to 0, so call this before setMaxLevelUp and
    // setMaxLevelDown. Disabling it leaves the existing limits in place.
    navigation = toBoolean(s);
    if (navigation) {
      maxLevelUp = new Integer(0);
      maxLevelDown = new Integer(0);
    }
  }

  public void setMaxLevelUp(String s) {
    // Navigation must be enabled first. "inf" becomes -1, and any other text must parse as an
    // integer or NumberFormatException is thrown.
    if (!navigation) throw new IllegalStateException();
    if (s.equals("inf")) maxLevelUp = new Integer(-1);
    else maxLevelUp = new Integer(s);
  }

  public void setMaxLevelDown(String s) {
    // Same rules as setMaxLevelUp.
    if (!navigation) throw new IllegalStateException();
    if (s.equals("inf")) maxLevelDown = new Integer(-1);
    else maxLevelDown = new Integer(s);
  }

  public void setIgnoresDuplicates(String s) {
    ignoresDuplicates = toBoolean(s);
  }

  public void setIgnoresOrder(String s) {
    ignoresOrder = toBoolean(s);
  }

  public void setPushIgnoreDuplicates(String s) {
    pushIgnoresDuplicates = toBoolean(s);
  }

  public void setPushIgnoreOrder(String s) {
    pushIgnoresOrder = toBoolean(s);
  }

  public void setAncestors(String s) {
    ancestors = toChar(s);
  }

  /**
   * Constructs a new Operator with the given name.
   */
  protected Operator(QNameToken name, char kind)
  {
    // This form leaves the signature null. getArity, getTypeNthArgument and getReturnType fail
    // until setSignature is called.
    this.name = name;
    this.kind = kind;
  }

  /**
   * Constructs a new Operator with the given name and signature.
   */
  protected Operator(QNameToken name, Signature signature, char kind)
  {
    this.name = name;
    this.signature = signature;
    this.kind = kind;
  }

  /**
   * Returns the relationship between the document order of the input
   * and that of the output.
   */
  public char returnsResultsInDocOrder()
  {
    return docOrder;
  }

  /**
   * Returns whether or not this is a map, that is returns whether the
   * structure of the output sequence mirrors that of the input sequence.
   */
  public boolean isMap()
  {
    return ismap;
  }

  /**
   * Returns the relationship between the documents of the input
   * and that of the output.
   */
  public char returnsDuplicates()
  {
    return duplicates;
  }

  /**
   * Returns false if the Operator is forced to return its node based on
   * data that is not in the argument noderefs.  This is rare.  true otherwise.
   */
  public boolean isFunction()
  {
    return function;
  }

  /**
   * Returns whether or not this operator's iterator is termination aware;
   * false for a plain operator.
   */
  public boolean isTerminationAware() throws XQueryException {
    return false;
  }

  /**
   * Returns whether or not this operator creates new nodes.
   */
  public boolean createsNewNodes() {
    return newNodes;
  }
  public void setNewNodes(String s) {
    newNodes = toBoolean(s);
  }

  public void setSignature(Signature s) {
    signature = s;
  }

  /**
   * Sets whether or not this is a map, that is whether the
   * structure of the output sequence mirrors that of the input sequence.
   */
  public void setIsMap(String b)
  {
    ismap = toBoolean(b);
  }

  /**
   * Sets the relationship between the document order of the input
   * and that of the output.
   */
  public void setDocOrder(String c)
  {
    docOrder = toChar(c);
  }

  /**
   * Sets the relationship between the documents of the input
   * and that of the output.
   */
  public void setDuplicates(String c)
  {
    duplicates = toChar(c);
  }

  /**
   * Sets whether the Operator is a function, that is whether it returns its
   * nodes based only on data in the argument noderefs.
   */
  public void setFunction(String b)
  {
    function = toBoolean(b);
  }

  public OperatorAnnotation getAnnotation() { return annotation; }

  /**
   * Returns the name of this operator.
   */
  public QNameToken getName()
  {
    return name;
  }

  /**
   * Returns the signature for this operator.
   */
  public Signature getSignature()
  {
    return signature;
  }


  /**
   * Returns the arity for this operator.
   */
  public int getArity()
  {
    return signature.getInputTypes().size();
  }

  /**
   * Returns the type of the nth argument of this operator.
   */
  public XQueryType getTypeNthArgument(int n)
  {
    return (XQueryType) signature.getInputTypes().get(n);
  }

  public XQueryType getReturnType()
  {
    return signature.getOutputType();
  }

  public void setTypecheckingInformation(PolymorphicFunctions.TypeCheckInterface
      typecheckingObject) {
    this.typecheckingObject = typecheckingObject;
  }

  public PolymorphicFunctions.TypeCheckInterface getTypecheckingObject() {
    return typecheckingObject;
  }

  /**
   * Returns whether or not this operator implements a comparison
   * operation.
   */
  public boolean implementsComparisonOperator() { return false; }

  /**
   * Returns whether or not this operator implements an arithmetic
   * operation.
   */
  public boolean implementsArithmeticOperator() { return false; }

  public boolean isInternal() { return false; }

  /** @return <code>false</code>. */
  public boolean isBaseOperator() {
    return false;
  }

  /** Returns {@link #getName()}{@link QNameToken#serialize() .serialize()}. */
  public final String toString() {
    return name.serialize();
  }

  /** Equivalent to {@link Object#equals(Object) identity}. */
  public final boolean equals(final Object obj) {
    // hashCode is left as Object's, which stays consistent with identity equality. Use Ref when
    // equality by name and arity is wanted.
    return this == obj;
  }

  /**
   * An {@link Operator} (something with a {@link QNameToken name} and
   * {@link Operator#getArity()} which is immutable and safe to use as a {@link
   * Map} key. The implementation assumes that the properties of the {@link
   * Operator} (name and arity) are immutable, and that an {@link Operator} that
   * is not equal to another will not have the same name and arity as the other.
   */
  public static final class Ref {

    private final QNameToken opName;

    private final int opArity;

    /**
     * Lazily computed cache, where 0 means not yet computed. Volatile so other threads see the
     * stored value; a race only recomputes the same number.
     */
    private volatile int hashCode;

    /** With assertions enabled, {@code name} must not be <code>null</code> and {@code arity} must not be negative. */
    public Ref(final QNameToken name, final int arity) {
      assert name != null;
      assert arity >= 0;
      this.opName = name;
      opArity = arity;
    }

    /** Copies the {@link Operator#getName() name} and {@link
     * Operator#getArity() arity} of {@code op}. */
    public Ref(final Operator op) {
      // The arity is captured at construction, so a later setSignature on op does not change this
      // Ref.
      this(op.getName(), op.getArity());
    }

    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (!(obj instanceof Ref))
        return false;
      final Ref that = (Ref) obj;
      // Arity is compared first as the cheaper test; both name and arity must match.
      if (this.opArity != that.opArity)
        return false;
      if (!this.opName.equals(that.opName))
        return false;
      return true;
    }

    public int hashCode() {
      // A hash that happens to be 0 is recomputed on every call. The result is still correct, just
      // not cached.
      if (this.hashCode == 0) {
        // Example: a name hash of h and an arity of 2 give 37 * (37 * 17 + h) + 2 = 23275 + 37h,
        // and int overflow wraps silently.
        int result = 17;  
        result = 37 * result + this.opName.hashCode();  
        result = 37 * result + this.opArity;  
        this.hashCode = result;
      }  
      return this.hashCode;
    }

    /**
     * @return The arity of the Operator. Guaranteed to be non-negative.
     */
    public int getArity() {
      return opArity;
    }

    /**
     * @return The name of the Operator. Guaranteed to be non-<code>null</code>.
     */
    public QNameToken getName() {
      return opName;
    }

  }

}
