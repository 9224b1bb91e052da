package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.IntegerToken;

public class RuleReplaceTupleNavigationOnLetVariableIfPossible extends AbstractRuleImpl
{
  public RuleReplaceTupleNavigationOnLetVariableIfPossible() {
  }
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if ( candidate.getExpressionKind() != '\u0002' ||
         ((FirstOrderExpression)candidate).getOperator() != CompilerConstants.GET_FIELD_VALUE ) 
      return fail( 0 );
    
    FirstOrderExpression foExpr = (FirstOrderExpression)candidate; 
    
    Expression indexExpr = (Expression)foExpr.getArguments().get( 1 ); 
    if ( indexExpr.getExpressionKind() != '\u0001' )
      return fail( 1 ); 
    
    IntegerToken indexTok = (IntegerToken)((ConstantExpression)indexExpr).getValue(); 
    int index = (int)indexTok.getIntegerValue();
    
    
    Expression inputExpr = (Expression)foExpr.getArguments().get( 0 );
    if ( inputExpr.getExpressionKind() != '\u000b' ||
         ((Variable)inputExpr).getVariableKind() != '\u0001' )
      return fail( 2 ); 
    
    ForLetVariable letVar = (ForLetVariable)inputExpr; 
    
    if ( letVar.getSequence().getExpressionKind() != '\u0002' ||
         ((FirstOrderExpression)letVar.getSequence()).getOperator() != CompilerConstants.CONSTRUCT_TUPLE )
      return fail( 3 ); 
    
    FirstOrderExpression tupleConstructor = (FirstOrderExpression)letVar.getSequence();
    
    return pass( 0, (Expression)tupleConstructor.getArguments().get( index ) ); 
  }
}
