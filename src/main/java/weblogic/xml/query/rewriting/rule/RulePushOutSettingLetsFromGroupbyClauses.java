package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * RulePushOutSettingLetsFromGroupbyClauses separates the binding of variables
 * from the actual grouping.
 */
public class RulePushOutSettingLetsFromGroupbyClauses extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0014' is a FLWGDOR expression
        if( expr.getExpressionKind() != '\u0014' )
            return fail( 0 );

        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)expr;

        boolean success = pushLetsInClauseList( flwgdorExpr.getClauses(), false );

        return success ? pass( 0, flwgdorExpr ) : fail( 1 );
    }

    private boolean pushLetsInClauseList( List clauses, boolean success )
    {
        // iterate over the clause list backwards
        for( int i = clauses.size() - 1; i >= 0; i-- )
        {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get( i );

            // clause kind '\u0003' is a groupby clause
            if( clause.getKind() == '\u0003' )
            {
                GeneralFLWGDORExpression.GroupbyClause gByClause =
                    (GeneralFLWGDORExpression.GroupbyClause)clause;
                if( gByClause.getImplementation() !=
                    GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.WRAPPER )
                {
                    // move any apply variables out into let clauses
                    // following the groupby
                    List applyVars = gByClause.getApplyVariables();
                
                    if( !applyVars.isEmpty() )
                    {
                        success = true;
                        int pos = i + 1;
                        for( Iterator j = applyVars.iterator(); j.hasNext(); )
                        {
                            ForLetVariable flVar = (ForLetVariable)j.next();
                            clauses.add( pos++,
                                         new GeneralFLWGDORExpression.
                                         LetClause( flVar ) );
                        }
                        applyVars.clear();

                        // mark this gby as no longer relational
                        gByClause.setIsRelational( false );
                    }
                }
            }
            // clause kind '\u0007' is a join clause
            else if( clause.getKind() == '\u0007' )
            {
                success = pushLetsInClauseList( ((GeneralFLWGDORExpression.JoinClause)clause).
                                                getClauses(), success );
            }
        }

        return success;
    }
}
