package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleReplaceWhereNotExistsWithAntiSemijoin extends AbstractRuleImpl {

  public RuleReplaceWhereNotExistsWithAntiSemijoin() {
  }

  public Expression rewritePre( OptimizerData data, Expression candidate ) {
    if ( candidate.getExpressionKind() != '\u0014' ) 
      return fail( 0 ); 
    
    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate; 
    boolean success = processClauseList( data, flwgdorExpr.getClauses(), false ); 
    return success ? pass( 0, flwgdorExpr ) : fail(1); 
  }
  
  private boolean processClauseList( OptimizerData data, List clauses, boolean success ) {
    for ( int i = 0; i < clauses.size(); i++ ) {
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);

      if ( clause.getKind() == '\u0002' ) {
        GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause; 
        Expression condExpr = whereClause.getExpression(); 
        
        boolean removeWhereClause = false; 
        List conjConds = CompilerTools.getConjunctiveConditionsFromExpression( condExpr );
        if ( conjConds == null ) {
          conjConds = new ArrayList();
          conjConds.add( condExpr );
          removeWhereClause = true;
        }
        
        for ( int j = 0; j < conjConds.size(); j++ ) {
          Expression cond = (Expression)conjConds.get( j ); 
          
          Expression arg = CompilerTools.getInputOfNegatedExistentialCheck( cond );
          
          if ( arg != null && arg.getExpressionKind() == '\u0014' ) {
            GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)arg;
            List innerClauses = flwgdorExpr.getClauses(); 
            if ( innerClauses.size() != 1 || ((GeneralFLWGDORExpression.Clause)innerClauses.get(0)).getKind() != '\u0007' )
              continue; 
            
            GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)innerClauses.get(0); 
            if ( joinClause.getJoinKind() != 0 )
              continue; 
            
            Set joinClauseRightSchema = CompilerTools.getClauseListSchema( joinClause.getClauses() );
            if ( !joinClauseRightSchema.containsAll( flwgdorExpr.getReturn().getFreeVariables() ) )
              continue; 
            
            int quantifier = data.getTypeChecker().returnType( flwgdorExpr.getReturn() ).quantifier();
            quantifier = XQueryType.quantifierIntersect( quantifier, 2);
            if (quantifier == 2) {
              Expression returnExpr = flwgdorExpr.getReturn(); 
              FirstOrderExpression existsExpr = new FirstOrderExpression( flwgdorExpr.getContext(),
                  CompilerConstants.EXISTS, CompilerTools.newList( returnExpr ) );
              existsExpr.setSourceLocation( returnExpr.getSourceLocation() );
              joinClause.getClauses().add( new GeneralFLWGDORExpression.WhereClause( existsExpr ) );
            }
            
            joinClause.setJoinKind( (byte) 3 ); 
            success = true; 
            clauses.add(i++, joinClause); 
            
            if (removeWhereClause) {
              clauses.remove( i-- ); 
            } else {
              FirstOrderExpression foExpr = new FirstOrderExpression( flwgdorExpr.getContext(), CompilerConstants.TRUE, new ArrayList() ); 
              conjConds.set( j, foExpr ); 
            }
            
          }
        }
      } else {
        if (clause.getKind()=='\u0007') {
          GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause; 
          success = processClauseList( data, joinClause.getClauses(), success ); 
        }
      }
    }
    return success; 
  }
}
