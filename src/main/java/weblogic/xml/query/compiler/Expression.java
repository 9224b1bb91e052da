/*
 * Abstract base for every compiler expression node. Tree-wide queries such as descendants,
 * variable and operator use, free variables, replacement and drawing are written once here by
 * recursing over getChildren, so a subclass mainly lists and replaces its children. The inferred
 * type is cached in m_type together with the structural flag it was computed for; returnType and
 * typeCheck recompute only on a miss. resetType, or a copy made with a non-empty substitution,
 * clears the cache. codeGen is the whole-tree entry: it creates runtime variables for every
 * variable in the tree before generation and resets them afterwards, while codeGenCommonImpl
 * generates a single subtree.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.TokenCreatingIterator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.tokens.BasicExtendedTokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public abstract class Expression extends TreeNode 
{
  /**
   * Expression kinds BE SURE TO ADD ANY NEW KINDS TO
   * <code>exprKindToString()</code>
   */
  public static final char CONSTANT              = 1;
  /**
   * Kind codes are compared with getExpressionKind. The values 19 and 27 are not assigned.
   */
  public static final char FIRSTORDER            = 2;
  public static final char FLWR                  = 3;
  public static final char IF                    = 4;
  public static final char LET                   = 5;
  public static final char MAP                   = 6;
  public static final char MATCH                 = 7;
  public static final char NODECONSTR            = 8;
  public static final char QUANTIFIER            = 9;
  public static final char SORT                  = 10;
  public static final char VARIABLE              = 11;
  public static final char CAST                  = 12;
  public static final char TREAT                 = 13;
  public static final char COMPLEXCONSTANT       = 14;
  public static final char INSTANCEOF            = 15;
  public static final char TYPESWITCH            = 16;
  public static final char FILTER                = 17;
  public static final char INDEX                 = 18;
  public static final char FLWGDOR               = 20;
  public static final char GROUPBY               = 21;
  public static final char DISTINCTBY            = 22;
  public static final char CONVERTSIMPLEOPERAND  = 23;
  public static final char PROMOTE               = 24;
  public static final char TYPEMATCH             = 25;
  public static final char JOIN                  = 26;
  public static final char QUERYASSASSIN         = 28;

  public final byte getTreeNodeKind() {
    return TreeNode.EXPRESSION;
  }

  public final char getExpressionKind() {
    return m_exprkind;
  }

  public final Context getContext() {
    return m_ctx;
  }

  public void setContext(Context ctx) {
    m_ctx = ctx;
  }

  public Context getLocalContext() {
    return m_localCtx;
  }

  public void setLocalContext(Context localCtx) {
    m_localCtx = localCtx;
  }

  public boolean isSecondOrder( ) { return false; }

  public boolean isLeafExpression() { return false; }

  public abstract List getChildren();

  /**
   * Rebuilds the parent's child list on every call and tests membership with List.contains.
   */
  public final boolean isChildOf(Expression parent) {
    return parent.getChildren().contains(this);
  }

  public final boolean isDescendantOf(Expression ancestor) {
    return ancestor.getDescendants().contains(this);
  }

  /**
   * Breadth-first walk. The list grows while the index scans it, so every appended node's children
   * are added in turn. If A has children B and C, and B has child D, the list goes [B,C], then
   * [B,C,D]. A shared node is listed once per path to it.
   */
  public final List getDescendants() {
    List result = new ArrayList();
    result.addAll(getChildren());
    for (int n=0; n<result.size(); n++) {
      Expression nth = (Expression) result.get(n);
      result.addAll(nth.getChildren());
    }

    return result;
  }

  /**
   * Same walk as getDescendants, except that leaf expressions are neither kept nor descended into.
   */
  public List getNonTrivialDescendants() {
    Iterator iterator = getChildren().iterator();
    List result = new ArrayList();
    while (iterator.hasNext()) {
      Expression nth = (Expression) iterator.next();
      if (!nth.isLeafExpression())
        result.add(nth);
    }

    for (int n=0; n<result.size(); n++) {
      Expression nth = (Expression) result.get(n);
      Iterator iterator2 = nth.getChildren().iterator();
      while (iterator2.hasNext()) {
        Expression nthChild = (Expression) iterator2.next();
        if (!nthChild.isLeafExpression())
          result.add(nthChild);
      }
    }

    return result;
  }

  public abstract void replaceChild(Expression oldExpr, Expression newExpr);

  /**
   * When this node is itself oldExpr, only newExpr is returned and nothing is changed. A caller
   * must therefore store the return value.
   */
  public final Expression replaceDescendant(Expression oldExpr,
                                            Expression newExpr) {
    if (this == oldExpr) {
      return newExpr;
    }

    replaceChild(oldExpr, newExpr);

    // Children are read after replaceChild, so the walk also descends into newExpr's subtree.
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      ((Expression) iterator.next()).replaceDescendant(oldExpr, newExpr);
    }

    return this;
  }

  /**
   * copyImpl may return this. Only a distinct copy receives the local context, the cached type,
   * the annotations and the source location.
   */
  public final Expression copy() {
    Expression result = copyImpl();
    if (result != this) {
      result.setLocalContext(m_localCtx); // move this down to each expression class?
      result.setType(m_type);
      copyAnnotationsInto(result);
      result.setSourceLocation(m_sourceLocation);
    }
    return result;
  }

  /**
   * A non-empty substitution clears the cached type of this node, not of the copy. The copy gets
   * no type, and a VARIABLE copy keeps its own source location.
   */
  public Expression copy(Substitution substitution) {
    Expression result = copyImpl(substitution);
    if (!substitution.isEmpty()) {
      resetType();
    }

    if (result != this) {
      result.setLocalContext(m_localCtx); // move this down to each expression class?
      copyAnnotationsInto(result);
      if(m_exprkind != VARIABLE) {
        result.setSourceLocation(m_sourceLocation);
      }
    }
    return result;
  }

  /**
   * Sums the counts over the children. A node with no children reports 0 unless a subclass
   * overrides this.
   */
  public int computeOccurences(Variable variable) {
    int result = 0;

    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      result += ((Expression) iterator.next()).computeOccurences(variable);
    }

    return result;
  }

  public boolean usesVariable(Variable variable) {
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      if (((Expression) iterator.next()).usesVariable(variable)) {
        return true;
      }
    }

    return false;
  }

  public boolean usesOperator(Operator operator) {
    Iterator iterator = getChildren().iterator();
    while(iterator.hasNext()) {
      if (((Expression) iterator.next()).usesOperator(operator) ) {
        return true;
      }
    }

    return false;
  }

  /**
   * Union of the children's sets in a new set. With no children the set is empty.
   */
  public Set getFreeVariables() {
    Set result = HashFactory.createSet();
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      result.addAll(((Expression) iterator.next()).getFreeVariables());
    }

    return result;
  }

  public Set getAllVariables() {
    Set result = HashFactory.createSet();
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      result.addAll(((Expression) iterator.next()).getAllVariables());
    }
    return result;
  }


  public Set getOperators() {
    Set result = HashFactory.createSet();
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      result.addAll(((Expression) iterator.next()).getOperators());
    }
    return result;
  }


  public boolean usesInsideLoop(Variable variable) {
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      if (((Expression) iterator.next()).usesInsideLoop(variable)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Keeps only the free variables whose getVariableKind equals varkind.
   */
  public final Set getFreeVariables(char varkind) {
    Set vars = getFreeVariables();
    Set result = HashFactory.createSet();
    Iterator iterator =  vars.iterator();
    while (iterator.hasNext()) {
      Variable var = (Variable) iterator.next();
      if (var.getVariableKind() == varkind)
        result.add(var);
    }

    return result;
  }

  /**
   * The cache misses when no type is stored or when it was computed with the other structural
   * flag. Alternating true and false therefore recomputes on every call. The method is
   * synchronized, so concurrent callers do not interleave these updates.
   */
  public final synchronized XQueryType returnType(boolean structural) {
    if (m_type == null || m_cachedStructuralFlag != structural) {
      if (m_typeInferenceLogger.isLoggable(Level.FINEST))
        m_typeInferenceLogger.finest("Cache Miss");
      m_type = returnTypeNoCache(structural);
      m_cachedStructuralFlag = structural;
    }
    if (m_typeInferenceLogger.isLoggable(Level.FINEST)) {
      m_typeInferenceLogger.finest("structural = " +
                                   structural);

      m_typeInferenceLogger.finest("Expression: " + this.toString());
      m_typeInferenceLogger.finest(String.valueOf(m_type));
    }
    return m_type;
  }

  protected abstract XQueryType returnTypeNoCache(boolean structural);

  /**
   * Shares m_type with returnType. If returnType already cached a type for this flag,
   * typeCheckNoCache is skipped entirely. An XQueryException is passed to the context's exception
   * listener and the type becomes NONE, so checking continues, and later calls return NONE from
   * the cache without reporting the error again.
   */
  public final XQueryType typeCheck(boolean structural,
                                    boolean optimistic) throws XQueryException {
    if (m_type == null || m_cachedStructuralFlag != structural) {
      if (m_typeInferenceLogger.isLoggable(Level.FINEST))
        m_typeInferenceLogger.finest("Cache Miss");
      try {
        m_type = typeCheckNoCache(structural, optimistic);
      }
      catch(XQueryException e) {
        m_ctx.getExceptionListener().giveException(e);
        m_type = XQueryType.NONE;
      }
      m_cachedStructuralFlag = structural;
    }

    if (m_typeInferenceLogger.isLoggable(Level.FINEST)) {
      m_typeInferenceLogger.finest("Expression: " + this.toString());
      m_typeInferenceLogger.finest(String.valueOf(m_type));
    }
    return m_type;
  }

  protected abstract XQueryType typeCheckNoCache(boolean structural,
                                                 boolean optimistic) throws
    XQueryException;

  public void resetType() {
    m_type = null;
  }

  /**
   * Answers false when the inferred type is atomic or a subtype of ITEM_QUES, and true otherwise.
   */
  public boolean returnsAncestors(TypeChecker typeChecker) {
    if (typeChecker.returnType(this).isSubtypeOf(XQueryType.ANYATOMICTYPE)) {
      return false;
    }
    else if (typeChecker.returnType(this).isSubtypeOf(XQueryType.ITEM_QUES)) {
      return false;
    }
    else {
      return true;
    }
  }

   public boolean returnsDuplicates(TypeChecker typeChecker) {
      return !typeChecker.returnType(this).isSubtypeOf(XQueryType.ITEM_QUES);
  }

  public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
    return typeChecker.returnType(this).isSubtypeOf(XQueryType.ITEM_QUES)
      ;
  }

  public boolean isMap(Variable var) {

    return false;
  }

  /**
   * True only when every child agrees. A node with no children yields true. createsNewNodes
   * follows the same rule.
   */
  public boolean isFunction() {
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      if (!((Expression) iterator.next()).isFunction()) {
        return false;
      }
    }

    return true;
  }

  public boolean createsNewNodes() {
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      if (!((Expression) iterator.next()).createsNewNodes()) {
        return false;
      }
    }

    return true;
  }

  /**
   * True as soon as any child reports new IDs. A node with no children yields false.
   */
  public boolean createsNewIDs() {
    Iterator iterator = getChildren().iterator();
    while (iterator.hasNext()) {
      if (((Expression) iterator.next()).createsNewIDs()) {
        return true;
      }
    }
    return false;
  }


  /**
   * The finally block resets the runtime variables even when generation throws.
   */
  public final TokenIterator codeGen(Context context)
    throws XQueryException {
    createRunTimeVariables();
    try {
      return codeGenCommonImpl(context);
    }
    finally {
      resetRunTimeVariables();
    }
  }

  /**
   * Every iterator that creates tokens is given the basic extended token factory before it is
   * returned.
   */
  public final TokenIterator codeGenCommonImpl(Context context)
    throws XQueryException {

    TokenIterator result = codeGenImpl(context);
    if (result instanceof TokenCreatingIterator) {
      ((TokenCreatingIterator) result).setTokenFactory(BasicExtendedTokenFactory.INSTANCE);
    }

    return result;
  }


  public void setQueryTerminator(QueryTerminator qt) {
    m_queryTerminator = qt;
  }


  public abstract void accept(ExpressionVisitor visitor);





  public String toString() {
    StringBuffer buffer = new StringBuffer();
    toString(buffer, 0);
    return buffer.toString();
  }

  /**
   * This is not an override of hashCode. Each variable's printed form is replaced by "$", so two
   * expressions that differ only in variable names give the same value.
   */
  public int hashcode() {
    String s = toString();
    Iterator iterator = getAllVariables().iterator();
    while (iterator.hasNext()) {
      Variable var = (Variable) iterator.next();
      s = s.replace(var.toString(), "$");
    }
    return s.hashCode();
  }

  /**
   * Returns the expression kind and this expression's identity hash code.
   */
  public String getExprName() {
    return exprKindToString(m_exprkind)+' '+super.hashCode();
  }

  public static final String exprKindToString(char exprkind) {
    switch (exprkind) {
      case CONSTANT:
        return "CONSTANT";
      case FIRSTORDER:
        return "FIRSTORDER";
      case FLWR:
        return "FLWR";
      case IF:
        return "IF";
      case LET:
        return "LET";
      case MAP:
        return "MAP";
      case MATCH:
        return "MATCH";
      case NODECONSTR:
        return "NODECONSTR";
      case QUANTIFIER:
        return "QUANTIFIER";
      case SORT:
        return "SORT";
      case VARIABLE:
        return "VARIABLE";
      case CAST:
        return "CAST";
      case TREAT:
        return "TREAT";
      case COMPLEXCONSTANT:
        return "COMPLEXCONSTANT";
      case INSTANCEOF:
        return "INSTANCEOF";
      case TYPESWITCH:
        return "TYPESWITCH";
      case FILTER:
        return "FILTER";
      case INDEX:
        return "INDEX";
      case FLWGDOR:
        return "FLWGDOR";
      case GROUPBY:
        return "GROUPBY";
      case DISTINCTBY:
        return "DISTINCTBY";
      case CONVERTSIMPLEOPERAND:
        return "CONVERTSIMPLEOPERAND";
      case PROMOTE:
        return "PROMOTE";
      case TYPEMATCH:
        return "TYPEMATCH";
      default:
        return "unknown";
    }
  }

  /**
   * Draws this expression and its children using the specified grapher
   * @param g the <code>Grapher</code> used to create the visualization of this
   * graph
   */
  public void draw(Grapher g) {
    // Each child gets an edge from this node and is then drawn recursively. A child reached along
    // two paths is drawn twice.
    String name = getExprName();
    g.node(name);
    Iterator it = getChildren().iterator();
    while (it.hasNext()) {
      Expression child = (Expression)it.next();
            g.edge(name,child.getExprName(),"","");
      child.draw(g);
    }
  }
  
  public void toXQuery(PrintContext printContext, StringBuffer sb) throws XQueryException {
	  throw new IllegalArgumentException();
  }


  /**
   * Passing null throws. The same object yields an empty substitution. Otherwise the result is the
   * substitution filled by the two-argument overload, or null if it reports no match.
   */
  public final Substitution exprEquals(Expression expr) {
    if (expr == null) {
      throw new IllegalArgumentException();
    }
    if (this == expr) { // same object
      return new Substitution();
    }
    else {
      Substitution st = new Substitution();
      return exprEquals(expr, st)? st : null;
    }
  }

  /**
   * The base version matches nothing, so only subclasses that override it can compare equal.
   */
  public boolean exprEquals(Expression expr, Substitution st) {
    return false;
  }

  /**
   * Returns the key built by <code>toHashKey()</code>.
   * @throws XQueryException
   */
  public String hashKey() throws XQueryException {
    StringBuffer sb = new StringBuffer(1000);
    toHashKey(sb);
    return sb.toString();
  }

  protected void toHashKey(StringBuffer sb) {
  }

  /**
   * A node annotated "shared" answers from its free variables and does not descend further. Any
   * other node returns true as soon as one child does.
   */
  public boolean usesForCache(Variable var) throws XQueryException {
    if((m_annotations != null)  && m_annotations.containsKey("shared"))
      return getFreeVariables().contains(var);

    else {
      Iterator iter = getChildren().iterator();
      while (iter.hasNext()) {
        if (((Expression)iter.next()).usesForCache(var))
          return true;
      }
      return false;
    }
  }
 

  protected Expression(Context ctx,
                       char kind)
  {
    m_exprkind = kind;
    m_ctx = ctx;
  }

  /**
   * Kinds that do not override this method throw when code is generated for them.
   */
  protected TokenIterator codeGenImpl(Context ctx) throws XQueryException
  {
    throw new IllegalStateException("Rewriting failed.");
  }

  protected abstract Expression copyImpl();
  protected abstract Expression copyImpl(Substitution substitution);

  protected Context m_ctx;
  protected Context m_localCtx;
  protected final char m_exprkind;

  protected XQueryType m_type = null;
  protected boolean m_cachedStructuralFlag; // structural flag m_type was computed with
  protected void setType(XQueryType t)
  {
    m_type = t;
  }
  protected QueryTerminator m_queryTerminator;

/**
 * Reaches every variable in the tree through getAllVariables.
 */
private final void createRunTimeVariables()
  throws XQueryException {
    Iterator iterator = getAllVariables().iterator();
    while (iterator.hasNext()) {
      ((Variable) iterator.next()).createRTVariables();
    }
  }

  private final void resetRunTimeVariables() {
    Iterator iterator = getAllVariables().iterator();
    while(iterator.hasNext()) {
      ((Variable) iterator.next()).resetRTVariables();
    }
  }

  protected abstract void toString(StringBuffer buffer, int level);

  protected static final Logger m_typeInferenceLogger =
    Logger.getLogger("weblogic.xml.query.compiler.typeinference");
}
