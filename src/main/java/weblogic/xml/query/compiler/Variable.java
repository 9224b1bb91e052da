package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.core.RTVariableSync;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The class <code>Variable</code> defines the common interface for
 * all variables. An instance of this class represents a variable
 * occurence. Shared functionality is defined here, much of it final.
 * Subclasses should define additional variable specific functionality.
 */
public abstract class Variable extends Expression {
  public static final char FOR = '\u0000';
  public static final char LET = '\u0001';
  public static final char COUNT = '\u0002';
  public static final char PARAMETER = '\u0003';
  public static final char EXTERNAL = '\u0004';
  public static final char GROUP = '\u0005';
  public static final char PARTITION = '\u0006';
  public static final char DUMMY = '\u0007';
  
  protected QNameToken name;
  protected char varkind;
  protected List runtimeVariables;

  public Variable(Context context, QNameToken name, char varkind) {
    super(context, '\u000b');

    if (name == null) {
      throw new IllegalArgumentException();
    }
    this.name = name;
    this.runtimeVariables = null;
    switch(varkind) {
    case FOR: case LET: case COUNT: case PARAMETER:
    case EXTERNAL: case GROUP: case PARTITION: case DUMMY:
      this.varkind = varkind;
      break;
    default:
      throw new IllegalArgumentException();
    }
  }


  public final QNameToken getName() {
    return name;
  }
  
  public final char getVariableKind() {
    return varkind;
  }

  /**
   * Compares by identity.
   */
  public final boolean equals(Object o) {
    return (o == this);
  }

  // final implementations of methods common to all

  public final Expression copyImpl() {
    // do not copy, and return oneself.
    return this;
  }

  public final Expression copyImpl(Substitution substitution) 
  {
    Expression map = substitution.getExpression(this);
    if (map != null) {
        return map.copy();
    }
    else {
        return this;
    }
  }

  public Variable fullCopy(Substitution sub) {
    throw new UnsupportedOperationException();
  }

  public boolean isLeafExpression() { return true; }
  
  public final int computeOccurences(Variable variable) {
    return ( this == variable ? 1 : 0 );
  }
  
  public final List getChildren() { return Collections.EMPTY_LIST; }

  public final void replaceChild(Expression oldExpr, Expression newExpr) {
    // do nothing...
  }
  
  public final boolean usesVariable(Variable variable) {
    return variable == this;
  }

  public final Set getFreeVariables() {
        Set result = HashFactory.createSet();
        result.add(this);
        return result;
  }
  
  public final Set getAllVariables() {
        Set result = HashFactory.createSet();
        result.add(this);
        return result;
  }

  public boolean isMap(Variable var) { return (var == this); }

  /**
   * Access and utilities on Runtime Variables
   */

  protected void resetRTVariables() {
    runtimeVariables = null;
  }

  protected void createRTVariables() throws XQueryException {
    if (runtimeVariables != null) {
        throw new IllegalStateException();
    }
    runtimeVariables = new ArrayList();
  }

  public final RTVariable[] getRTVariables() {
      RTVariable[] result = new RTVariable[runtimeVariables.size()];
      for (int i=0; i<runtimeVariables.size(); i++) {
          result[i] = (RTVariable) runtimeVariables.get(i);
      }
      return result;
  }

  protected final TokenIterator codeGenImpl(Context context) {
    RTVariable result;

    if (this.getAnnotation("sync_variable") == Boolean.TRUE)
        result = new RTVariableSync(context);
    else
        result = new RTVariable(context);
    
    this.runtimeVariables.add(result);
    result.setName(CompilerTools.newName(context, this.toString() + '_'));
    return result;
  }

  public String toString() {
    String ns = name.serialize();
    StringBuffer buffer = new StringBuffer(1 + ns.length());
    buffer.append('$').append(ns);
    return buffer.toString();
  }

  protected void toString(StringBuffer buffer, int level) {
    buffer.append(CompilerTools.indent(level))
      .append('$').append(name.serialize());
  }

  public void draw(Grapher g) {
    String exprName = getExprName();
    g.node(exprName);
    g.attribute(exprName, "name", this.toString());
  }

  public void toXQuery(PrintContext printContext, StringBuffer sb) 
    throws XQueryException 
  {
      if (printContext.isDotVariable(name)) {
          sb.append('.');
      }
      else {
        sb.append('$').append(printContext.toXQuery(name));
      }
  }

  protected void toHashKey(StringBuffer buffer)
  {
    buffer.append('$');
  }

  public final boolean exprEquals(Expression expr, Substitution st) {
    if (this == expr) {
        return true;
    }
    if (!(expr instanceof Variable)) {
        return false;
    }
    Variable vExpr = (Variable)expr;
    if (varkind != vExpr.varkind) {
        return false;
    }
    Expression exprSubst = st.getExpression(this);
    if (exprSubst != null) {
        return (exprSubst == vExpr);
    }

    st.putPair( this, vExpr );
    return true;
  }

    /**
     * add all of the given variables to the runtime variables list.
     */
  public void addRTVariables(RTVariable[] vars) throws XQueryException {
    for (int i=0; i<vars.length; i++) {
        runtimeVariables.add(vars[i]);
    }
  }

    /**
     * add an RTVariable to the runtime variables list.
     */
  public void addRTVariable(RTVariable var) throws XQueryException {
    runtimeVariables.add(var);
  }

}
