package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeTupleNode;
import weblogic.xml.query.xdbc.Context;

/**
 * A <code>PartitionVariable</code> is a variable whose type is a
 * sequence of tuples built from the types of its input expressions.
 */
public class PartitionVariable extends Variable {
  //
  // List<Expression>
  // Represents the expressions bound to each tuple partition
  // (not the partitions).
  private List /*<Expression>*/ m_inputExpressions;
    
  public PartitionVariable(Context ctx, QNameToken name, List inputExpressions){
    super(ctx, name, '\u0006');
    m_inputExpressions = inputExpressions;
  }
  
  public PartitionVariable(Context ctx, List inputExpressions){
    this(ctx, 
	 CompilerTools.newVariableName('\u0006'),
	 inputExpressions);
  }

  /**
   * Returns the <code>List</code> of expressions bound to this tuple 
   * when it is partitioned.
   */
  public List getInputExpressions(){
    return m_inputExpressions;
  }

  /**
   * Sets the list of expressions bound to the fields of this tuple.
   */
  public void setInputExpressions(List inputExpressions)
  throws XQueryException{
    m_inputExpressions = inputExpressions;
  }

  public Variable fullCopy(Substitution substitution) {
    List newList = new ArrayList();
    Iterator exprIter = m_inputExpressions.iterator();
    while(exprIter.hasNext()) {
      newList.add(((Expression)exprIter.next()).copy(substitution));
    }
    return new PartitionVariable(m_ctx,newList);
  }

  public void copyExpressions(Substitution substitution) {
    for (int i = m_inputExpressions.size()-1; i >= 0; i--) {
      m_inputExpressions.set(i,
	(((Expression)m_inputExpressions.get(i)).copy(substitution)));
    }
  }
  protected XQueryType returnTypeNoCache(boolean structural) {
    List conTypes = new ArrayList();
    Iterator exprIter = m_inputExpressions.iterator();
    XQueryType[] contentTypes = new XQueryType[m_inputExpressions.size()];
    int idx = 0;
    while (exprIter.hasNext()) {
      Expression expr = (Expression) exprIter.next();
      contentTypes[idx++] = expr.returnType(structural);
    }
    return XQueryType.of(
      XQueryType.of(XQueryTypeTupleNode.of(contentTypes),
			m_ctx.getTypeManager()),
      4);
  }

  public XQueryType typeCheckNoCache(boolean structural,
				     boolean optimistic)
  throws XQueryException{
    Iterator exprIter = m_inputExpressions.iterator();
    while (exprIter.hasNext()){
      Expression expr = (Expression)exprIter.next();
      expr.typeCheck(structural,optimistic);
    }
    return returnType(structural);
  }

  
  public void accept(ExpressionVisitor visitor){
    visitor.visitPartitionVariable(this);
  }
}
