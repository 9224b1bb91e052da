package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.sort.PartialSortIterator;
import weblogic.xml.query.runtime.sort.SortIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Compiler representation of expression syntactically surrounded by
 * a "sort by" tag. Each sorting expression may be "ascending" or "descending".
 */

public class SortExpression extends SecondOrderExpression
{
  public final static char ASC='\0';
  public final static char DESC='\1';
  private ForLetVariable m_variable;
  private boolean m_stable;
  private List m_sortingExprs;
  private List m_sortOrder;
  private List m_emptyOrder;
  private List m_clusterOnlyFlags;
  /**
   * Any value outside this range makes codeGenImpl build arrays with a negative size or read past
   * the end of the lists.
   */
  private int m_presortedSeparator; //invariant: [0, m_sortingExprs.size()]

  /**
   * @param variable: data that has to be sorted in (a Sequence)
   * @param sortingExpressions: list of sortingExpressions as specified in the query
   * @param sortOrder: list of Boolean
   * @param presortedSeparator: [0, n]. The first presortedSeparator
   * sorting expressions are treated as already sorted groups; 0 means
   * a plain sort.
   */
  public SortExpression(Context ctx,
                        ForLetVariable variable,
                        boolean stable,
                        List sortingExpressions,
                        List sortOrder,
                        List emptyOrder,
                        List clusterOnlyFlags,
                        int presortedSeparator) {
    super(ctx, '\n');

    // A null sortingExpressions list fails on iterator() with a NullPointerException. A null
    // element is rejected explicitly.
    if(variable==null) throw new IllegalArgumentException();
    for(Iterator i=sortingExpressions.iterator(); i.hasNext();)
      if(i.next()==null) throw new IllegalArgumentException();

    // The lists are stored as given, not copied, so later changes by the caller show through here.
    m_stable=stable;
    m_variable=variable;
    m_sortingExprs=sortingExpressions;
    m_sortOrder = sortOrder;
    m_emptyOrder = emptyOrder;
    m_clusterOnlyFlags=clusterOnlyFlags;
    m_presortedSeparator = presortedSeparator;
  }

  public SortExpression(Context ctx,
                        ForLetVariable variable,
                        boolean stable,
                        List sortingExpressions,
                        List sortOrder,
                        List emptyOrder,
                        List clusterOnlyFlags) {
      // A separator of 0 means no presorted groups, so codeGenImpl builds a plain SortIterator.
      this(ctx, variable, stable, sortingExpressions, sortOrder, emptyOrder, clusterOnlyFlags, 0);
  }

  /**
   * @param variable: sequence that need to be sorted
   * @param stable: true if the sort is stable
   *
   * typically followed by calls to addSortingExpression
   */
  public SortExpression(Context ctx, ForLetVariable variable, boolean stable) {
    // All lists start empty and the separator is 0. codeGenImpl reads m_sortOrder, m_emptyOrder
    // and m_clusterOnlyFlags at the same index as each sorting expression, so they must be filled
    // in step with addSortingExpression.
    super(ctx, '\n');
    if(variable==null) throw new IllegalArgumentException();
    m_stable=stable;
    m_variable=variable;
    m_sortingExprs = new ArrayList();
    m_sortOrder = new ArrayList();
    m_emptyOrder = new ArrayList();
    m_clusterOnlyFlags=new ArrayList();
  }

  public List getSecondOrderVariables()
  {
    // A new list is built on each call; it holds only the sort variable.
    List result=new ArrayList();
    result.add(m_variable);
    return result;
  }

  public List getSecondOrderFunctions()
  {
    // This returns the live list, so changes made through it alter this expression.
    return m_sortingExprs;
  }

  /**
   * @return whether this is a stable sort.
   */
  public boolean getIsStable()
  {
    return m_stable;
  }


/////////////////////////////////////////////////////////////////////////
// containers for data to be sorted (that is, variable + sequences)
/////////////////////////////////////////////////////////////////////////


  /**
   * Adds a sorting expression.
   */
  public void addSortingExpression(Expression e)
  {
    m_sortingExprs.add(e);
  }

  public void addEmptyClause(EmptyOrder emptyOrder) {
      m_emptyOrder.add(emptyOrder);
  }

  public List getEmptyOrder() {
      return m_emptyOrder;
  }

  public void setSequence(Expression e) {
      m_variable.setSequence(e);
  }

  public Expression getSequence() {
      return m_variable.getSequence();
  }

  /**
   * TRUE means ascending; codeGenImpl and toXQuery both read it that way.
   */
  public void addSortingOrder(Boolean ascendent)
  {
    m_sortOrder.add(ascendent);
  }

  public ForLetVariable getVariable()
  {
    return m_variable;
  }

  /**
   * @return: the expression of the seqence to be sorted
   */
  public Expression getSortedSequence()
  {
    return m_variable.getSequence();
  }

  /**
   * @return: the list of sorting expressions
   */
  public List getSortingFunctions()
  {
    return m_sortingExprs;
  }

  /**
   * @return: the list of booleans specifying ordering or sorting.
   */
  public List getSortingOrder()
  {
    return m_sortOrder;
  }

  /**
   * This replaces in place; nth must be an existing index.
   */
  public void setSortingFunction(int nth, Expression function) {
      m_sortingExprs.set(nth, function);
  }

  public int getPresortedSeparator()
  {

    return m_presortedSeparator;
  }

  /**
   * There is no range check here; the value must stay within [0, m_sortingExprs.size()].
   */
  public void setPresortedSeparator(int presortedSeparator)
  {
    m_presortedSeparator = presortedSeparator;
  }

//////////////////////////////////////////////////////////////////
// Compilation functions
//////////////////////////////////////////////////////////////////


  public Expression copyImpl(Substitution substitution)
  {
    //copy sequence and replace variable with new one - done
    //   with copy - clean after myself
    //copy sorts (using subst) - clean after

    // copy sequence and modify substitution
    Expression sequence1=m_variable.getSequence();
    // The sequence is copied before the variable mapping is added, so it does not see the new
    // variable.
    Expression sequence2=sequence1.copy(substitution);
    ForLetVariable variable2=new ForLetVariable(m_ctx,
                                                sequence2,
                                                '\0');
    // While the sorting expressions are copied, references to the old variable become references
    // to variable2. putPair throws IllegalStateException if m_variable is already mapped.
    substitution.putPair(m_variable,variable2);

    // copy sort expressions - assuming m_ctx
    List newSortingExpressions=new ArrayList();
    Iterator iterator=m_sortingExprs.iterator();
    while(iterator.hasNext()) {
      Expression sort=(Expression) iterator.next();
      newSortingExpressions.add(sort.copy(substitution));
    }
    // Removing the mapping leaves the caller's substitution as it was before the call.
    substitution.remove(m_variable);

    // done
    return new SortExpression(m_ctx,
                              variable2,
                              m_stable,
                              newSortingExpressions,
                              m_sortOrder,m_emptyOrder,
                              m_clusterOnlyFlags,
                              m_presortedSeparator);
  }


  public void replaceChild(Expression oldExpr,
                           Expression newExpr)
  {
    // the sequence
    if(m_variable.getSequence()==oldExpr)
      m_variable.setSequence(newExpr);

    // the sorting expressions
    for(int n=0;n<m_sortingExprs.size();n++) {
      // This matches by identity and replaces every occurrence, not just the first.
      if(((Expression)m_sortingExprs.get(n)) == oldExpr)
        m_sortingExprs.set(n,newExpr);
    }
  }

  public List getChildren()
  {

    // alloc new list and fill it with children
    List result=new ArrayList();
    // The sequence always comes first, followed by the sorting expressions in order.
    result.add(m_variable.getSequence());
    Iterator iterator=m_sortingExprs.iterator();
    while(iterator.hasNext()) result.add(iterator.next());

    // done
    return result;
  }

  protected XQueryType returnTypeNoCache(boolean structural)
  {
    // return form this::sortedSequence
    XQueryType varSeqRetType =
        m_variable.getSequence().returnType(structural);
    // Sorting changes neither the item type nor the count, so the result has the sequence's prime
    // type and quantifier.
    return XQueryType.of(varSeqRetType.primeType(),
                         varSeqRetType.quantifier());
  }

  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
      throws XQueryException {

    // propagate for second order functions
    for(Iterator i = m_sortingExprs.iterator(); i.hasNext();)
      ((Expression) i.next()).typeCheck(structural, optimistic);

    // propagate type return
    return returnType(structural);
  }

  protected TokenIterator codeGenImpl(Context context)
      throws XQueryException {

    // get the seq to be sorted
    TokenIterator sequenceIterator=
        m_variable.getSequence().codeGenCommonImpl(context);

    // get the sorting expressions. allocate space for compilation
    int unsortedSize = m_sortingExprs.size() - m_presortedSeparator;
    // Only the expressions after the separator become sort keys. For example, 3 expressions with
    // separator 1 give 1 group expression and 2 sort keys.
    TokenIterator[] sortingIterators = new TokenIterator[unsortedSize];

    // collect boolean data for sorting
    boolean[] ascending=new boolean[unsortedSize];
    boolean[] emptyGreatest = new boolean[unsortedSize];
    boolean[] clusterOnlyFlags=new boolean[unsortedSize];

    RTVariable[] groupRTClones = null;
    TokenIterator[] groupIters = null;

    // compile the presorted group expressions first, then use fresh
    // runtime variables for the remaining sorting expressions
    if(m_presortedSeparator>0) {
      // The group expressions are compiled against the current runtime variables. Those variables
      // are then kept as groupRTClones, and the variable gets new ones. Compiling the sort keys
      // before this reset would bind them to the group variables.
      groupIters = new TokenIterator[m_presortedSeparator];
      for(int i=0;i<m_presortedSeparator;i++)
        groupIters[i]=
          ((Expression) m_sortingExprs.get(i)).codeGenCommonImpl(context);
      groupRTClones=m_variable.getRTVariables();
      m_variable.resetRTVariables();
      m_variable.createRTVariables();
    }

    //compile the actual sorting expressions
    for(int i=m_presortedSeparator; i<m_sortingExprs.size(); i++) {
      int idx = i - m_presortedSeparator;
      sortingIterators[idx]=
          ((Expression) m_sortingExprs.get(i)).codeGenCommonImpl(context);
      // The lists are indexed by i, not idx, because they run parallel to the full m_sortingExprs
      // list. A missing entry fails with an exception.
      ascending[idx] = ((Boolean) m_sortOrder.get(i)).booleanValue();
      // This is an identity check, so null or any other value means empty sorts least.
      emptyGreatest[idx] = m_emptyOrder.get(i) == EmptyOrder.GREATEST;
      clusterOnlyFlags[idx] = ((Boolean) m_clusterOnlyFlags.get(i)).booleanValue();
    }

    // The following search for variables rely on having already created them
    // get the rtclones for the RTVariable
    RTVariable[] rtclones = m_variable.getRTVariables();

    // build the partial sort using the rtclones from the variables.
    GenericIterator result;
    if(m_presortedSeparator > 0) {
      result = new PartialSortIterator(context,
                                       sequenceIterator,
                                       groupRTClones,
                                       rtclones,
                                       groupIters,
                                       sortingIterators,
                                       ascending,
                                       emptyGreatest,
                                       clusterOnlyFlags,
                                       new XQueryType[unsortedSize]);
      result.setName (CompilerTools.newName(context, "PartialSortIterator"));
    } else {
      result = new SortIterator(context,
                                rtclones,
                                sequenceIterator,
                                sortingIterators,
                                ascending,
                                emptyGreatest,
                                clusterOnlyFlags,
                                new XQueryType[m_sortingExprs.size()]);
      result.setName (CompilerTools.newName(context, "SortIterator"));
    }

    // bind Query Terminator
    if (m_queryTerminator!=null)
      ((TerminationAware)result).setQueryTerminator(m_queryTerminator);
    result.setSourceLocation(this.getSourceLocation());
    return result;
  }

  public void accept(ExpressionVisitor visitor)
  {
    visitor.visitSortExpression(this);
  }

//////////////////////////////////////////////////////////////////////////////
// ToString, Draw, Xquery
//////////////////////////////////////////////////////////////////////////////


  protected void toString(StringBuffer buffer, int level)
  {
    // top level
    buffer.append(CompilerTools.indent(level));
    buffer.append(m_presortedSeparator>0 ? "partial-" : "");
    buffer.append("sort ("+m_presortedSeparator+')');
    buffer.append(m_variable.toString()+" in\n");

    // print sequence
    m_variable.getSequence().toString(buffer, level+1);

    // print for loop
    buffer.append("\n"+CompilerTools.indent(level)+"by (\n");
    boolean first = true;
    Iterator iterator=m_sortingExprs.iterator();
    while (iterator.hasNext()) {
      if (first) first = false;
      else buffer.append(",\n");

      Expression e=(Expression) iterator.next();
      e.toString(buffer, level+1);
    }

    // done
    buffer.append("\n"+CompilerTools.indent(level)+")");
  }

  public void draw(Grapher g)
  {
    // top level
    String name=getExprName();
    g.node(name);
    g.attribute(name,"variable",m_variable.toString());

    // attach sequence
    g.edge(name,m_variable.getSequence().getExprName(),"sequence","");
    m_variable.getSequence().draw(g);

    // attach sort expressions
    Iterator it=m_sortingExprs.iterator();
    int i=0;
    while(it.hasNext()) {
      Expression child=(Expression) it.next();
      g.edge(name,child.getExprName(),"sortingExpressions["+i+"]","");
      child.draw(g);
      i++;
    }
  }

  public  void toXQuery(PrintContext printContext, StringBuffer sb)
      throws XQueryException {

    // print the for variable and the sequence
    m_variable.getSequence().toXQuery(printContext, sb);

    // The variable is registered only after the sequence is printed, so it affects only the
    // sorting expressions.
    printContext.addDotVariable(m_variable.getName());

    // now sorting, by, and sortingExpressions
    sb.append(" sort by (");
    int size = m_sortingExprs.size();
    for (int i=0; i<size; i++) {
      if (i>0) sb.append(", ");
      ((Expression) m_sortingExprs.get(i)).toXQuery(printContext,sb);
      // Only ascending or descending is printed; empty order and the separator are not written
      // out.
      if (((Boolean) m_sortOrder.get(i)).booleanValue())
          sb.append(" ascending");
      else sb.append(" descending");
    }
    sb.append(')');
  }

  protected void toHashKey(StringBuffer buffer)
  {
    // The key holds only the sequence and the sorting expressions, with no name for the variable.
    buffer.append("sort $ in ");
    m_variable.getSequence().toHashKey(buffer);
    buffer.append(" by (");
    boolean first = true;
    Iterator iterator=m_sortingExprs.iterator();
    while (iterator.hasNext()) {
      if (first) first = false;
      else buffer.append(", ");
      ((Expression) iterator.next()).toHashKey(buffer);
    }
    buffer.append(")");
  }

  public boolean exprEquals(Expression expr, Substitution st) {
      if(this == expr) return true;
      if(!(expr instanceof SortExpression)) return false;
      SortExpression sExpr = (SortExpression) expr;

      // check the flags
      if(m_stable!=sExpr.m_stable) return false;

      // check the cardinalities of the lists

      if(m_sortingExprs.size()!=sExpr.m_sortingExprs.size())
        return false;

      // check the ordering specification
      Iterator iter = m_sortOrder.iterator();
      // All four lists are walked together. The other expression's sort order and both empty-order
      // lists must be at least as long as this sort order list, or next() throws
      // NoSuchElementException.
      Iterator iter2 = sExpr.m_sortOrder.iterator();
      Iterator iter3 = m_emptyOrder.iterator();
      Iterator iter4 = sExpr.m_emptyOrder.iterator();

      while(iter.hasNext()) {
          if (!iter.next().equals(iter2.next())) return false;
          if (!iter3.next().equals(iter4.next())) return false;
      }

      // check the sequences.
      if(!m_variable.isSubstitution(sExpr.m_variable, st))
        return false;

      // map the variable
      st.putPair(m_variable, sExpr.m_variable);

      // check the sorting expressions and terminate traversal early
      boolean result = true;
      iter = m_sortingExprs.iterator();
      iter2 = sExpr.m_sortingExprs.iterator();
      while(iter.hasNext()) {
        Expression spec = (Expression)iter.next();
        Expression spec2 = (Expression)iter2.next();
        if (!spec.exprEquals(spec2, st)) {
          result = false;
          break;
        }
      }

      // remove the substitution
      st.remove(m_variable);

      // done
      return result;
  }
}
