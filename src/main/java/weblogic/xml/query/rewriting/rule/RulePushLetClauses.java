package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Push each let clause down to the spot right after the clause upon which it
 * depends.  By default, this rule will not push any let clauses that don't
 * depend on anything.  However, this default behavior can be changed when
 * constructing the rule.
 */
public class RulePushLetClauses extends AbstractRuleImpl
{
    private boolean m_pushIndependentLets;

    public RulePushLetClauses()
    {
        this( false );
    }

    public RulePushLetClauses( boolean pushIndependentLets )
    {
        m_pushIndependentLets = pushIndependentLets;
    }
    
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0014' is a FLWGDOR expression
        if( expr.getExpressionKind() != '\u0014' )
            return fail( 0 );

        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)expr;

        pushLetsInClauseList( flwgdorExpr.getClauses(),
                              flwgdorExpr.getFreeVariables(),
                              new HashMap() );
        return pass( 0, null );
    }

    private void pushLetsInClauseList( List clauses,
                                       Collection externalVariables,
                                       Map joinBranchVarsCache )
    {
        // add all let clauses at the earliest location given all variables
        // are still defined.

        List joinClauses = new ArrayList();

        int n = clauses.size();
        for( int i = 0; i < n; i++ )
        {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get( i );

            // clause kind '\u0001' is a let clause
            if( clause.getKind() == '\u0001' )
            {
                GeneralFLWGDORExpression.LetClause letClause =
                    (GeneralFLWGDORExpression.LetClause)clause;

                Set freeVars = letClause.getFreeVariables();
                
                // variables of kind '\u0004' are not treated as dependencies
                for( Iterator iter = freeVars.iterator(); iter.hasNext(); )
                {
                    Variable var = (Variable)iter.next();
                    if( var.getVariableKind() == '\u0004' )
                        iter.remove();
                }
                    
                if( m_pushIndependentLets || (!freeVars.isEmpty()) )
                {
                    // push this let clause as far down as it can go.  Don't
                    // test clauses past i since they would happen after
                    // the let and hence couldn't be depended upon by it
                    List letInsertClauseList = null;
                    int letInsertPoint = -1;
                    for( int j = i - 1; j >= 0; j-- )
                    {
                        GeneralFLWGDORExpression.Clause probeClause =
                            (GeneralFLWGDORExpression.Clause)clauses.get( j );

                        if( probeClause.getKind() == '\u0003' )
                            // hit a blocker. do not push past it
                            break;

                        // clause kind '\u0007' is a join clause
                        if( probeClause.getKind() == '\u0007' )
                        {
                            GeneralFLWGDORExpression.JoinClause joinClause =
                                (GeneralFLWGDORExpression.JoinClause)probeClause;
                            Set joinRightVars = CompilerTools.
                                cacheAndGetRightJoinBranchVars
                                ( joinClause, joinBranchVarsCache );
                            if( !freeVars.isEmpty() )
                            {
                                if( joinRightVars.containsAll( freeVars ) )
                                {
                                    if( joinClause.preservesVariablesFromRight() )
                                    {
                                        letInsertClauseList =
                                            joinClause.getClauses();
                                        letInsertPoint =
                                            letInsertClauseList.size();
                                        joinRightVars.add
                                            (letClause.getLetVariable());
                                        break;
                                    }
                                }
                                else
                                {
                                    if( freeVars.removeAll( joinRightVars ) )
                                        break;
                                }
                            }
                        }
                        else if( freeVars.removeAll
                                 ( probeClause.getOutputVariables() ) )
                        {
                            // probeClause defines a variable that this
                            // let depends on, so apply it here.
                            break;
                        }
                        letInsertClauseList = clauses;
                        letInsertPoint = j;
                    }

                    // potentially move a let clause that was already defined to
                    // the spot right after the clause.
                    // Change (for $foo) j (let $bar)
                    // to (for $foo) (let $bar) j
                    if( letInsertClauseList != null && letInsertPoint >= 0 )
                    {
                        clauses.remove( letClause );
                        letInsertClauseList.add( letInsertPoint, letClause );

                        if( clauses != letInsertClauseList )
                        {
                            i--;
                            n--;
                        }
                    }
                }
            }
            else if( clause.getKind() == '\u0007' )
                joinClauses.add( clause );
        }

        for( Iterator iter = joinClauses.iterator(); iter.hasNext(); )
        {
            GeneralFLWGDORExpression.JoinClause joinClause =
                (GeneralFLWGDORExpression.JoinClause)iter.next();

            pushLetsInClauseList( joinClause.getClauses(),
                                  externalVariables,
                                  joinBranchVarsCache );
        }
    }

    private Set getRightBranchVars( GeneralFLWGDORExpression.JoinClause joinClause,
                                    Map joinBranchVarsCache )
    {
        Set vars = (Set)joinBranchVarsCache.get( joinClause );
        if( vars == null )
        {
            vars = CompilerTools.getClauseListSchema( joinClause.getClauses() );
            joinBranchVarsCache.put( joinClause, vars );
        }

        return vars;
    }
}
