/*
 * Describes a built-in operator whose runtime iterator is named by a class string and loaded only
 * on demand through the inner IteratorClassReference. Optional arithmetic or comparison operator
 * names are classified against two fixed name sets, and string setters turn configuration words
 * such as "thin", "thick", "yes" and "no" into field values. isTerminationAware loads the iterator
 * class on its first call, so it can throw XQueryException when that class is missing.
 */
package weblogic.xml.query.operators;

import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;

/** Base (built-in) Operators. */
public class BaseOperator extends Operator
{
  String arithOrCmpOperatorGeneric;
  String arithOrCmpOperatorImpl;
  List arithOrCmpOperatorImplTypes;
  String compilerComments;
  String runtimeComments;
  Boolean isTerminationAware;
  IteratorClassReference iteratorClassRef;
  boolean isInternal;
  int idType; // 0 = no id; 1 = thin id; 2 = thick id
  boolean isClusterOnly;

  /**
   * Operator names treated as arithmetic; the implements/generic queries and the
   * setGenericOperator assertion consult this set and the comparison set below.
   */
  static final Set arithmeticOperators = HashFactory.createSafeSet();
  static {
    arithmeticOperators.add("add");
    arithmeticOperators.add("sub");
    arithmeticOperators.add("mul");
    arithmeticOperators.add("div");
    arithmeticOperators.add("mod");
    arithmeticOperators.add("idiv");
  }
  static final Set comparisonOperators = HashFactory.createSafeSet();
  static {
    comparisonOperators.add("eq");
    comparisonOperators.add("ge");
    comparisonOperators.add("gt");
    comparisonOperators.add("le");
    comparisonOperators.add("lt");
    comparisonOperators.add("ne");
  }

  /**
   * Constructs a new BaseOperator with the given name, signature,
   * and runtime classname.
   */
  public BaseOperator(QNameToken name, Signature signature,
                      String runtimename, boolean internal)
  {
    super(name, signature, BASE);
    // The superclass has already stored the arguments, but throwing here stops a half-built
    // operator from being used.
    if ((name == null) || (signature == null) || (runtimename == null))
      throw new IllegalArgumentException();
    // Only the class name is recorded here; loading waits until getClassInstance is first called.
    iteratorClassRef = new IteratorClassReference(runtimename);
    arithOrCmpOperatorImpl = null;
    arithOrCmpOperatorImplTypes = null;
    compilerComments = null;
    runtimeComments = null;
    isTerminationAware = null;
    isInternal = internal;
    // Stays 0 (no id) unless setIdType is called, since that setter has no word that maps back to
    // 0.
    idType = 0;
  }

  public void setOperator(String operator) {
    arithOrCmpOperatorImpl = operator;
  }

  public void setOperatorTypes(List types) {
    arithOrCmpOperatorImplTypes = types;
  }

  public void setGenericOperator(String operator) {
    // Checked only when assertions are enabled; otherwise any string is stored, and both generic
    // queries then return false for an unknown name.
    assert isArithOrCmpOperator(operator) : operator;
    arithOrCmpOperatorGeneric = operator;
  }

  // compiler comments
  public void setCompilerComments(String compilerComments) {
    this.compilerComments = compilerComments;
  }

  // runtime comments
  public void setRuntimeComments(String runtimeComments) {
    this.runtimeComments = runtimeComments;
  }

  /**
   * Maps "thin" to 1 and "thick" to 2; any other text throws IllegalArgumentException, and null
   * fails on the equals call.
   */
  public void setIdType(String idtype) {
    if (idtype.equals("thin")) idType = 1;
    else if (idtype.equals("thick")) idType = 2;
    else throw new IllegalArgumentException();
  }

  public void setClusterOnly(String clusteronly) {
    // toBoolean accepts only "yes" or "no" and throws on anything else.
    isClusterOnly = toBoolean(clusteronly);
  }

  public boolean isTerminationAware() throws XQueryException {
    // A null Boolean means not yet computed; after one successful check the cached answer is
    // returned without loading anything again.
    if (isTerminationAware == null) {
      final Class terminationAwareFactory =
          terminationAwareClass != null ? terminationAwareClass
              : (terminationAwareClass =classForName("weblogic.xml.query.runtime.querycide.TerminationAware"));
      // If loading fails, the exception leaves isTerminationAware null, so a later call tries
      // again.
      final Class implementation = iteratorClassRef.getClassInstance();
      isTerminationAware =
          terminationAwareFactory.isAssignableFrom(implementation);
    }
    return isTerminationAware.booleanValue();
  }

  /**
   * Returns whether or not this operator implements a comparison
   * operation.
  */
  public boolean implementsComparisonOperator()
  {
    // An operator with no implementation name set is neither comparison nor arithmetic.
    if (arithOrCmpOperatorImpl != null)
      return comparisonOperators.contains(arithOrCmpOperatorImpl);
    else
      return false;
  }

  /**
   * Returns whether or not this operator implements an arithmetic
   * operation.
  */
  public boolean implementsArithmeticOperator() {
    if (arithOrCmpOperatorImpl != null)
      return arithmeticOperators.contains(arithOrCmpOperatorImpl);
    else
      return false;
  }

  /**
   * Returns whether or not the generic operator of this operator is a
   * comparison operation.
   */
  public boolean genericComparisonOperator() {
    if (arithOrCmpOperatorGeneric != null)
      return comparisonOperators.contains(arithOrCmpOperatorGeneric);
    else
      return false;
  }

  /**
   * Returns whether or not the generic operator of this operator is an
   * arithmetic operation.
   */
  public boolean genericArithmeticOperator() {
    if (arithOrCmpOperatorGeneric != null)
      return arithmeticOperators.contains(arithOrCmpOperatorGeneric);
    else
      return false;
  }

  public boolean isInternal() {
    return isInternal;
  }

  /** @return true. */
  public boolean isBaseOperator() {
    return true;
  }

  public String getOperator() {
    return arithOrCmpOperatorImpl;
  }

  public List getOperatorTypes() {
    return arithOrCmpOperatorImplTypes;
  }

  public String getGenericOperator() {
    return arithOrCmpOperatorGeneric;
  }

  public String getCompilerComments() {
    return compilerComments;
  }

  public String getRuntimeComments() {
    return runtimeComments;
  }

  /** Returns the reference to the iterator class. */
  public IteratorClassReference getIterator() {
    return iteratorClassRef;
  }

  /**
   * Returns 0 if no id, 1 if thin id, 2 if thick id.
   */
  public int getIdType() {
    return idType;
  }

  public boolean isClusterOnly() { return isClusterOnly; }

  private static boolean isArithOrCmpOperator(final String operator) {
    return arithmeticOperators.contains(operator) ||
        comparisonOperators.contains(operator);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
   * cause, so callers need no throws clause.
   */
  static Class classForName(final String className) {

    try {
        return Class.forName(className);
    } catch (final ClassNotFoundException cnfe) {
      throw (NoClassDefFoundError)
          new NoClassDefFoundError().initCause(cnfe);
    }
  }

    /**
     * Filled on first use by isTerminationAware and then reused.
     */
    static Class terminationAwareClass;

    static Class iteratorClassReferenceClass;

   /**
    * Non-static so the error message in getClassInstance can use the enclosing operator's name.
    */
   public class IteratorClassReference {
    private final String className;
    private final ClassLoader classLoader;
    private Class classInstance;

    /**
     * Resolves the iterator with the same class loader that loaded IteratorClassReference itself.
     */
    private IteratorClassReference(final String itrClassName) {
      this(itrClassName, (iteratorClassReferenceClass != null ?
          iteratorClassReferenceClass
          : (iteratorClassReferenceClass = classForName("weblogic.xml.query.operators.BaseOperator$IteratorClassReference")))
              .getClassLoader());
    }

    private IteratorClassReference(final String className,
        final ClassLoader classLoader) {

      this.className = className;
      this.classLoader = classLoader;
    }

    /**
     * Synchronized so concurrent callers see one cached Class; forName with true runs static
     * initializers on first load, and a failure leaves classInstance null for a retry.
     */
    public synchronized Class getClassInstance() throws XQueryException {
      if (classInstance == null) {
        try {
          classInstance = Class.forName(className, true, classLoader);
        } catch (ClassNotFoundException e) {
          throw XQuerySystemException.NOT_IMPL.create(e, "operator " + name);
        }
      }
      return classInstance;
    }

    /**
     * Returns the stored name without loading the class.
     */
    public String getClassName() {
      return className;
    }
  }
}
