package weblogic.xml.query.compiler.parser;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.updates.compiler.UpdateStatement;

/** 
 *  Public class returned by the parser containing
 *  an xml query expression, an update statement and/or a list of 
 *  function expressions that the main query uses.
 *
 */ 
public final class ParserResult { 
    
  Expression m_expression = null;
 
  /**
   * Holds the Operators from addFunction. getFunctions returns this same list, not a copy.
   */
  List m_functions ;
  
  UpdateStatement m_updateStatement = null;
      
  /**
   * Not set in this class; it stays 0 unless code in the package assigns it.
   */
  int m_errorCount;
    
  public ParserResult() { 
    m_functions = new ArrayList();
  }
    
  public int errorCount() {
    return m_errorCount;
  }
    
  public Expression getExpression() {
    return m_expression;
  }  
        
  public List getFunctions() {
    return m_functions;
  }
    
  public UpdateStatement getUpdateStatement() {
    return m_updateStatement;
  }
    
  void addFunction(Operator op) { 
    m_functions.add(op);
  }
    
  void setExpression(Expression e) {
    m_expression = e;
  }

  void setStatement(UpdateStatement s)
  {
    m_updateStatement = s;
  }
}
