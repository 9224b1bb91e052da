package weblogic.xml.query.rewriting.rule;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public final class RuleRevertAggregateOfDistinctValues extends AbstractRuleImpl {

  private final Map m_replacementMap = new HashMap();

  public RuleRevertAggregateOfDistinctValues() {
    m_replacementMap.put( CompilerConstants.COUNT_DISTINCT, CompilerConstants.COUNT );
    m_replacementMap.put( CompilerConstants.MIN_DISTINCT, CompilerConstants.MIN );
    m_replacementMap.put( CompilerConstants.MAX_DISTINCT, CompilerConstants.MAX );
    m_replacementMap.put( CompilerConstants.AVG_DISTINCT, CompilerConstants.AVG );
    m_replacementMap.put( CompilerConstants.SUM_DISTINCT, CompilerConstants.SUM );
  }

  public Expression rewritePre( OptimizerData data, Expression candidate ) {
    if ( candidate.getExpressionKind() != '\u0002' ) {
      return fail( 0 );
    }
    FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
    Operator op = foExpr.getOperator();
    Operator resOp = (Operator) m_replacementMap.get( op );
    if ( resOp == null ) {
      return fail( 1 );
    }
    
    Context ctx = foExpr.getContext(); 
    XQuerySourceLocation srcLoc = foExpr.getSourceLocation(); 
    
    Expression argExpr = (Expression)foExpr.getArguments().get(0); 
    FirstOrderExpression distinctValuesExpr = new FirstOrderExpression( ctx, CompilerConstants.DISTINCT_VALUES, CompilerTools.newList( argExpr ) ); 
    distinctValuesExpr.setSourceLocation(srcLoc); 
    
    FirstOrderExpression resAggExpr = new FirstOrderExpression( ctx, resOp, CompilerTools.newList( distinctValuesExpr ) );
    resAggExpr.setSourceLocation( srcLoc ); 

    return pass( 0, resAggExpr ); 
  }
}
