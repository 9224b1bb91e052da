package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * a for or let iteration variable
 */
public class ForLetVariable extends Variable {
  private Expression m_sequence;
  private XQueryType  m_expectedType;

  public ForLetVariable(Context      context,
                        QNameToken   name,
                        Expression   sequence,
                        char         varkind) {
    super(context, name, varkind);
    m_sequence = sequence;
    m_expectedType = null;

    if(sequence == null) {
      throw new IllegalArgumentException();
    }

    switch(this.varkind) {
    case '\0':
    case '\u0001':
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  public ForLetVariable(Context  context,
                        Expression sequence,
                        char  varkind) {
    super(context, CompilerTools.newVariableName(varkind), varkind);
    m_sequence = sequence;

    if(sequence == null) {
      throw new IllegalArgumentException();
    }

    switch(this.varkind) {
    case '\0':
    case '\u0001':
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * getter for the sequence field
   */
  public Expression getSequence() { return m_sequence; }

  public void setSequence(Expression sequence) {
    m_sequence = sequence;
    resetType();
  }

  public XQueryType getExpectedType() { return m_expectedType; }

  public Variable fullCopy(Substitution substitution) {
     ForLetVariable copy = new ForLetVariable(m_ctx, m_sequence.copy(substitution), varkind);
     copy.setExpectedType(m_expectedType);
     return copy;
  }

  public void setExpectedType(XQueryType type) {
    m_expectedType = type;
  }

  /**
   * the expected type if set, otherwise derived from the sequence type
   */
  protected XQueryType returnTypeNoCache(boolean structural) {
    if(m_expectedType != null) return m_expectedType;
    XQueryType sequenceType = m_sequence.returnType(structural);

    switch(varkind) {
    case '\0': return sequenceType.primeType();
    case '\u0001':  return sequenceType;
    default:   throw new IllegalStateException();
    }
  }

  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
    throws XQueryException {
    m_sequence.typeCheck(structural, optimistic);
    return returnType(structural);
  }

  public boolean returnsResultsInDocOrder(TypeChecker typeChecker) { 
    if (varkind == '\0') {
      // a single bound item is always in doc order
      return true;
    } else if (super.returnsResultsInDocOrder(typeChecker)) {
      return true;
    } else {
      return m_sequence.returnsResultsInDocOrder(typeChecker); 
    }
  }
  
  public boolean returnsDuplicates(TypeChecker typeChecker) { 
    if (varkind == '\0') {
      // a single bound item has no duplicates
      return false;
    } else if (!super.returnsDuplicates(typeChecker)) {
      return false;
    } else {
      return m_sequence.returnsDuplicates(typeChecker); 
    }
  }

  public boolean returnsAncestors(TypeChecker typeChecker) { 
    if (varkind == '\0') {
      return false;
    } else if (!m_sequence.returnsAncestors(typeChecker)) {
      return false;
    } else {
      return super.returnsAncestors(typeChecker);
    }
  }
  
  public void accept(ExpressionVisitor visitor) {
    visitor.visitForLetVariable(this);
  }
  
  public boolean isSubstitution(ForLetVariable vExpr, Substitution st) {
  	if(vExpr == null) throw new IllegalArgumentException();
  	if(this == vExpr) return false;
  	if(varkind != vExpr.varkind) return false;
  	if(m_expectedType == null) {
  		if(vExpr.m_expectedType != null) return false;
  	} else {
  		if(vExpr.m_expectedType == null) return false;
  		if(!m_expectedType.equals(vExpr.m_expectedType)) return false;
  	}
  	return m_sequence.exprEquals(vExpr.m_sequence, st);
  }
}
