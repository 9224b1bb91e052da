package weblogic.xml.query.compiler;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.xdbc.Context;

/**
 * Abstract class representing a second order expression.
 * A second order expression is an expression that has one or more
 * expression associated with a list of variables. E.g.
 *   "ForAll $x in expr1: expr2"
 */
public abstract class SecondOrderExpression extends Expression {
  protected SecondOrderExpression(Context ctx, char kind) {
    super(ctx, kind);
  }

  public boolean isSecondOrder(){
    return true;
  }
  /**
   * returns a <code>List</code> of all the variables quantified
   * by this expression.
   */
  public abstract List getSecondOrderVariables();
  
  /**
   * returns a <code>List</code> of all the children that
   * use the quantified variables to do their work.
   */
  public abstract List getSecondOrderFunctions(); 

  public List getLoopingFunctions(){
    return getSecondOrderFunctions();
  }
  
  /**
   * Returns true if any of the second order functions uses the
   * variable; otherwise defers to the super's implementation.
   */
  public final boolean usesInsideLoop(Variable variable) {
    // Any second-order function that uses the variable counts as use inside a loop; otherwise the
    // base class decides.
    Iterator i = getSecondOrderFunctions().iterator();
    while (i.hasNext()){
      if (((Expression)i.next()).usesVariable(variable)) { 
	return true;
      }
    }
    return super.usesInsideLoop(variable);
  }
  
  public final Set getAllVariables() {
    Set result = super.getAllVariables();
    result.addAll(getSecondOrderVariables());
    return result;
  }
  
  /**
   * Quantified variables are bound here, so they are removed from the free set.
   */
  public Set getFreeVariables(){
    Set result = super.getFreeVariables();
    result.removeAll(getSecondOrderVariables());
    return result;
  }
  protected final Expression copyImpl() {
    // Routes through copy with a fresh Substitution so bound variables are remapped the same way
    // in every copy.
    return copy(new Substitution());
  }
}
