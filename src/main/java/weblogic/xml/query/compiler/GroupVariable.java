package weblogic.xml.query.compiler;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class GroupVariable extends Variable
{
  /** 
   * The input variable to the group by clause.
   */
  private Variable m_inputVariable;
  
  public GroupVariable(  Context   context,
                         QNameToken varName,
                         Variable   inputVariable  
                       )
  {
     super(context, varName, '\u0005');
     m_inputVariable = inputVariable;
  }
  
  public GroupVariable( Context   context,
                        Variable  inputVariable
                      )
  {
    this(context, CompilerTools.newVariableName('\u0005'), inputVariable);
  }
  
  
  /**
   * Get the expression tying this variable to its input.
   * @return the input expression
   */
  public Expression getInputVariable()
  {
     return m_inputVariable;
  }
  
  public void setInputVariable(Variable inputVariable) throws XQueryException
  {
      m_inputVariable = inputVariable;
  }  
  
  /**
   * Create a full copy of the group variable.
   * @param substitution the substitution for objects in the copy
   * @return the new group variable
   */
  public Variable fullCopy(Substitution substitution)
  {
    return 
      new GroupVariable( m_ctx, (Variable)m_inputVariable.copy(substitution) );
  }
  
  protected XQueryType returnTypeNoCache(boolean structural)
  {
     return XQueryType.of( m_inputVariable.returnType(structural),
                           3 );
  }
  
  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic) 
                       throws XQueryException
  {
    m_inputVariable.typeCheck( structural, optimistic );
    return returnType( structural );
  }

  public void accept(ExpressionVisitor visitor) {
    visitor.visitGroupVariable( this );
  }

}
