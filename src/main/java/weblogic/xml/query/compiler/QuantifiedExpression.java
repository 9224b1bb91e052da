/*
 * Models an XQuery some or every expression: a list of bound variables, each with its own input
 * sequence, and one predicate. The result type is always boolean, and type checking requires a
 * boolean predicate. Copying and equality use a Substitution map. They register each variable
 * pairing before visiting the parts that may refer to it, then remove those pairings so the
 * caller's map is left as it was. Code generation accepts exactly one variable and builds a
 * SomeIterator or EveryIterator. Printing, graphing, XQuery output and hash keys all walk the
 * variables in list order and then the predicate.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.core.EveryIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.core.SomeIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Represents a quantified expression. Of the form:<br>
 * some|every "$" QName "in" ExprSingle ("," "$" QName "in" ExprSingle)*
 *       "satisfies" ExprSingle
 */
public class QuantifiedExpression extends SecondOrderExpression {
  /**
   * Every element is cast to ForLetVariable by copying, child replacement, code generation and
   * printing.
   */
  private List m_variables; //list<Variable>
  private Expression m_predicateExpr;
  /**
   * True means every, false means some.
   */
  private boolean m_forAll;

  public QuantifiedExpression(Context ctx, List variables, 
                              Expression predicate, boolean forall) {
    super(ctx, '\t');
    m_variables = variables;
    m_predicateExpr = predicate;
    m_forAll = forall;
  }

  /**
   * This accessor and the two below return the same live list, so a change through any one is seen
   * by all.
   */
  public List getSecondOrderVariables() {
    return m_variables;
  }

  /**
   * Only the predicate is listed, so the inherited loop check looks at the predicate and not at
   * the binding sequences.
   */
  public List getSecondOrderFunctions() {
    List result = new ArrayList();
    result.add(m_predicateExpr);
    return result;
  }

  public List getQuantifiedVariables() {
    return m_variables;
  }

  public Expression getPredicate() {
    return m_predicateExpr;
  }

  public void setPredicate(Expression newPredicate) {
    m_predicateExpr = newPredicate;
  }

  public boolean getQuantifierType(){
    return m_forAll;
  }

  public void setQuantifierType(boolean forall) {
    m_forAll = forall;
  }

  public List getVariables() {
    return m_variables;
  }  
  
  /**
   * Each sequence is copied after the pairings for earlier variables are added. So if a later
   * sequence refers to an earlier variable, it is rebound to that variable's new copy.
   */
  public Expression copyImpl(Substitution substitution) {
    List newVariables = new ArrayList();
    Iterator iterator = m_variables.iterator();
    while (iterator.hasNext()) {
      ForLetVariable variable = (ForLetVariable) iterator.next();
      Expression sequence = variable.getSequence();
      Expression copiedSequence = sequence.copy(substitution);
      ForLetVariable newVariable = new ForLetVariable(m_ctx,
                                                      copiedSequence,
                                                      '\0');
      substitution.putPair(variable, newVariable);
      newVariables.add(newVariable);
    }
    // The predicate is copied last, when every old-to-new variable pairing is in place.
    Expression copy = new QuantifiedExpression(m_ctx, 
                                               newVariables,
                                               m_predicateExpr.copy(substitution),
                                               m_forAll);
    // Removes the pairings added above, so the substitution goes back to its state on entry.
    substitution.removeAll(m_variables);
    return copy;
  }

  /**
   * Every binding sequence and the predicate are tested by reference identity. All matches are
   * replaced, not just the first.
   */
  public void replaceChild(Expression oldExpr,
			   Expression newExpr)
  {
    for (int index = 0; index < m_variables.size(); index++) {
      if (((ForLetVariable)m_variables.get(index)).getSequence() == oldExpr) {
        ((ForLetVariable)m_variables.get(index)).setSequence(newExpr);
      }
    } 
    if (m_predicateExpr == oldExpr) {
      m_predicateExpr = newExpr;
    }
  }
  
  /**
   * Order is each variable's sequence in list order, with the predicate last.
   */
  public List getChildren() {
    List result = new ArrayList();
    Iterator iterator = m_variables.iterator();
    while (iterator.hasNext()) {
      result.add(((ForLetVariable)iterator.next()).getSequence());
    }
    result.add(m_predicateExpr);
    return result;
  }
  
  protected XQueryType returnTypeNoCache(boolean structural) {
    return XQueryType.BOOLEAN;
  }

  /**
   * The predicate is checked first. A non-boolean predicate raises BAD_STATIC_TYPE before any
   * variable is type-checked.
   */
  protected XQueryType typeCheckNoCache(boolean structural,
					boolean optimistic)
      throws XQueryException
  {
    //the predicate must be boolean
    XQueryType t = m_predicateExpr.typeCheck(structural, optimistic);
    if (!t.isSubtypeOf(XQueryType.BOOLEAN)) {
      XQueryTypeException.BAD_STATIC_TYPE.raise(getSourceLocation());
    }
    //now type check all the variables
    Iterator iterator = m_variables.iterator();
    while(iterator.hasNext()) {
      Variable variable = (Variable)iterator.next();
      variable.typeCheck(structural, optimistic);
    }
    return returnType(structural);
  }
  
  protected TokenIterator codeGenImpl(Context context)
    throws XQueryException
  {
    // Zero or several variables throw here, so a multi-variable quantifier must be rewritten into
    // single-variable form before code generation.
    if (m_variables.size() != 1) {
      throw new IllegalStateException("Rewriting failed.");
    }
    TokenIterator seqIter =
      ((ForLetVariable)m_variables.get(0)).getSequence().
	codeGenCommonImpl(context);
    TokenIterator predIter =
	m_predicateExpr.codeGenCommonImpl(context);
    Variable variable = ((ForLetVariable)m_variables.get(0));
    RTVariable rtclones[];
    // If the predicate refers to the variable, the variable's own runtime clones are used.
    // Otherwise one fresh RTVariable gives the iterator somewhere to bind each item.
    if (m_predicateExpr.computeOccurences(variable) > 0) {
      rtclones = ((ForLetVariable)variable).getRTVariables();
    }
    else {
      rtclones = new RTVariable[1];
      rtclones[0] = new RTVariable(context);
    }
    // Use inside the predicate's loop gives (materialization true, optMat false). More than one
    // clone with no such use gives (true, true). Otherwise usesForCache alone decides
    // materialization, and optMat stays true.
    boolean materialization = false;
    boolean optMat = true;
    if (m_predicateExpr.usesInsideLoop(variable)) {
      materialization = true;
      optMat = false;
    }
    if (rtclones.length > 1) {
      materialization = true;
    }
    if (!materialization) {
      materialization = m_predicateExpr.usesForCache(variable);
    }
    GenericIterator result;
    // false selects existential semantics (SomeIterator); true selects universal semantics
    // (EveryIterator).
    if (m_forAll == false) {
      result = new SomeIterator(context, rtclones, 
		                seqIter, predIter, 
				materialization, optMat);
      result.setName(CompilerTools.newName(context, "SomeIterator"));
    
    }
    else {
      result = new EveryIterator(context, rtclones, 
		                seqIter, predIter, 
				materialization, optMat);
      result.setName(CompilerTools.newName(context, "EveryIterator"));
    }
    result.setSourceLocation(getSourceLocation());
    return result;
  }

  public void accept(ExpressionVisitor visitor) {
    visitor.visitQuantifiedExpression(this);
  }

  protected void toString(StringBuffer buffer, int level) {
      buffer.append(CompilerTools.indent(level));
      // Layout is the quantifier word, then each "var in" line one level deeper with its sequence
      // two levels deeper, separated by commas, then "satisfies" and the predicate one level
      // deeper.
      buffer.append((m_forAll) ? "every\n" : "some\n");
    
    Iterator iterator = m_variables.iterator();
    boolean first = true;
    while (iterator.hasNext()) {
      ForLetVariable variable = (ForLetVariable)iterator.next();
      if (first == true) {
        first = false;
      }
      else {
        buffer.append(",\n");
      }
      buffer.append(CompilerTools.indent(level+1)).append(variable.toString()+" in\n");
      variable.getSequence().toString(buffer,level+2);
    }
    buffer.append("\n").append(CompilerTools.indent(level)).append("satisfies\n");
    m_predicateExpr.toString(buffer,level+1);
  }

    /**
     * Adds one labelled edge per variable and one for the predicate. Only the predicate subtree is
     * drawn recursively here.
     */
    public void draw(Grapher grapher) {
        String name = getExprName();
        grapher.node(name);
        grapher.attribute(name, "type", (m_forAll) ? "every" : "some");

 
        Iterator it = m_variables.iterator();
        while(it.hasNext()) {
            Variable var = (Variable) it.next();
            grapher.edge(name, var.getExprName(), "variable " + var.toString(), "tomato");
        }
        grapher.edge(name, m_predicateExpr.getExprName(), "predicate", "");
        m_predicateExpr.draw(grapher);
    }

  /**
   * Produces for example "every $x in S, $y in T satisfies P", with ", " written only between
   * bindings.
   */
  public void toXQuery(PrintContext printContext,
		       StringBuffer sb)
      throws XQueryException
  {
      if(m_forAll)
	  sb.append("every ");
      else
	  sb.append("some ");

      for(Iterator i = m_variables.iterator(); i.hasNext();) {
	  ForLetVariable var = (ForLetVariable)i.next();
	  var.toXQuery(printContext, sb);
	  sb.append(" in ");
	  var.getSequence().toXQuery(printContext, sb);
	  if(i.hasNext())
	      sb.append(", ");
      }
      
      sb.append(" satisfies ");
      m_predicateExpr.toXQuery(printContext, sb);
  }

  /**
   * Variable names are left out and each binding is written as "$ in" plus its sequence key. So
   * two quantifiers whose bindings differ only in variable naming give the same prefix, for
   * example "some $ in <seq> satisfies <pred>".
   */
  protected void toHashKey(StringBuffer buffer)
  {
    if(m_forAll)
      buffer.append("every ");
    else
      buffer.append("some ");

    boolean first = true;
    for(Iterator i = m_variables.iterator(); i.hasNext();) {
      ForLetVariable var = (ForLetVariable)i.next();
      if (first == true) {
        first = false;
      }
      else {
        buffer.append(", ");
      }
      buffer.append("$ in ");
      var.getSequence().toHashKey(buffer);
    }
    
    buffer.append(" satisfies ");
    m_predicateExpr.toHashKey(buffer);
  }
  
    /**
     * Matches the quantifier kind and the variable count, then pairs the variables position by
     * position. Each match is recorded in the substitution so that later variables and the
     * predicate compare the two bindings as equal.
     */
    public boolean exprEquals(Expression expr, Substitution substitution) {
        if(this == expr) {
            return true;
        }
        if (!(expr instanceof QuantifiedExpression)) {
            return false;
        }
        QuantifiedExpression qExpr = (QuantifiedExpression) expr;
        if (m_forAll != qExpr.m_forAll) {
          return false;
        }
        int size = m_variables.size();
        if (size!=qExpr.m_variables.size()) {
          return false;
        }
        Iterator iter = m_variables.iterator();
        Iterator otherIter = qExpr.m_variables.iterator();
        int failAt = 0;
        while (iter.hasNext()) {
          ForLetVariable flvar1 = (ForLetVariable)iter.next();
          ForLetVariable flvar2 = (ForLetVariable)otherIter.next();
          if (!flvar1.isSubstitution(flvar2,substitution)) {
            break;
          }
          substitution.putPair(flvar1,flvar2);
          failAt++;  
        }
        // If the check fails at index 2, only the two pairings for indexes 0 and 1 were added, and
        // only those are removed.
        if (failAt < size) { // we failed at location failAt
          for (int i = 0; i < failAt; i++) {
            substitution.remove(m_variables.get(i));
          }
          return false;
        }
        boolean result = m_predicateExpr.exprEquals(qExpr.m_predicateExpr,substitution);
        // All pairings are removed whatever the predicate result, so the substitution is unchanged
        // on return.
        iter = m_variables.iterator();
        while (iter.hasNext()){
          substitution.remove(iter.next());
        }
        return result;
    }  
}
