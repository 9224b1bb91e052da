/*
 * Rewrites a typeswitch into a let clause over the switch variable whose return is a chain of
 * if-then-else tests, one per clause. Clauses are visited from last to first, so each new
 * conditional wraps the chain built so far and the first clause ends up outermost and is tested
 * first. Clauses whose type cannot overlap the input's static type get no test.
 */
package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.InstanceOfExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleReplaceTypeswitchWithIfThenElse extends AbstractRuleImpl {

  public RuleReplaceTypeswitchWithIfThenElse() {
  }

  public Expression rewritePre( OptimizerData data, Expression candidate ) {
    if ( candidate.getExpressionKind() != '\u0010' )
      return fail( 0 );

    TypeswitchExpression tsExpr = (TypeswitchExpression) candidate;
    
    // The innermost else branch is a call to the error function with no arguments, reached when
    // none of the kept instance-of tests holds.
    Expression elseClause = FirstOrderExpression.createNewFunctionCall(  candidate.getContext(), CompilerConstants.ERROR, new ArrayList()  );
    elseClause.setSourceLocation( candidate.getSourceLocation() );

    Expression input = tsExpr.getInput();
    ForLetVariable variable = tsExpr.getVariable();
    XQueryType inputType = data.getTypeChecker().returnType( input );

    // Starting at the list size and walking backwards, clauses A, B give: if (instance of A) then
    // A-expr else (if (instance of B) then B-expr else error()).
    ListIterator clauseIter = tsExpr.getClauses().listIterator( tsExpr.getClauses().size() );
    while ( clauseIter.hasPrevious() ) {
      TypeswitchExpression.TypeswitchClause clause = (TypeswitchExpression.TypeswitchClause) clauseIter.previous();
      XQueryType clauseType = clause.getType();
      XQueryType intersection = inputType.intersect( clauseType );
      // An intersection equal to the empty sequence or none means the clause can never match.
      if ( !intersection.equals( XQueryType.EMPTY_SEQ ) && !intersection.equals( XQueryType.NONE ) ) {
        // The test is made on the variable, which is why the let clause below binds it around the
        // whole chain.
        Expression ifClause = new InstanceOfExpression( candidate.getContext(), variable, clauseType );
        ifClause.setSourceLocation( candidate.getSourceLocation() );
        elseClause = new IfThenElseExpression( candidate.getContext(), ifClause, clause.getExpression(), elseClause );
        elseClause.setSourceLocation( candidate.getSourceLocation() );
      }
    }
    
    List clauses = new ArrayList(); 
    clauses.add( new GeneralFLWGDORExpression.LetClause( variable ) );
    Expression result = new GeneralFLWGDORExpression( candidate.getContext(), clauses, elseClause );
    result.setSourceLocation( candidate.getSourceLocation() );  
    return pass( 0, result ); 
  }
}
