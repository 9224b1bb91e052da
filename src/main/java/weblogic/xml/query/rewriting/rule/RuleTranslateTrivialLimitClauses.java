package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LimitClause;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Translate the subsequence clause at the last position of FWPRDOR expression,
 * to subsequence expression.
 */
public final class RuleTranslateTrivialLimitClauses extends AbstractRuleImpl {

    @Override
    public Expression rewritePre(final OptimizerData data, final Expression expr) {
        
        if ( expr.getExpressionKind() != '\u0014' ) {
            return fail(0); 
        }
        
        // Translate:
        //   <clauses>
        //   subsequence ...
        //   return
        //      expr2
        // to:
        //   subsequence(<clauses> return expr2, ...)
        // 

        final GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression)expr;
        final List clauses = flwrExpr.getClauses();
        final int clauseCount = clauses.size();
        if ( clauseCount == 0 ) { 
            return fail(1); 
        }

        final int lastClauseIndex = clauseCount - 1;
        final Clause lastClause = (Clause)clauses.get(lastClauseIndex);
        if ( lastClause.getKind() != '\b' ) { 
            return fail(2); 
        }

        // Only applies when the return expression yields exactly one item.
        final Expression returnExpr = flwrExpr.getReturn();
        final XQueryType returnType = data.getTypeChecker().returnType(returnExpr);
        if ( returnType.quantifier() != 1 ) {
            return fail(3);
        }
        
        final LimitClause limitClause = (LimitClause)lastClause;
        // Remove the limit clause and apply it to the remaining expression.
        clauses.remove(lastClauseIndex);
        
        final Expression resultExpr = translateLimitClause(limitClause, flwrExpr);
        
        return pass(0, resultExpr);
    }
    
    static Expression translateLimitClause(final LimitClause limitClause, final Expression inSeqExpr) {
        final Context ctx = inSeqExpr.getContext();
        
        final Expression startLocExpr = limitClause.getStartExpression();
        final Expression resultExpr;
        if ( limitClause.hasLength() ) {
            final Expression lengthExpr = limitClause.getLengthExpression();
            final boolean isNth = 
              lengthExpr.getExpressionKind() == '\u0001' && 
              CompilerTools.getIntegerValueFromConstantExpr(lengthExpr) == 1L;
            if ( isNth ) {
                // Optimize to nth(input, position).
                resultExpr = 
                  new FirstOrderExpression(ctx, 
                  CompilerConstants.NTH, 
                  CompilerTools.newList(inSeqExpr, startLocExpr));    
            } else {
                // Construct a "drop-take" Expression from the limit info.
                resultExpr =
                  new FirstOrderExpression(ctx, 
                  CompilerConstants.SUBSEQUENCE_INTERNAL3,
                  CompilerTools.newList(inSeqExpr, startLocExpr, lengthExpr));
            }
        } else {
            resultExpr = 
                new FirstOrderExpression(ctx, 
                CompilerConstants.SUBSEQUENCE_INTERNAL2,
                CompilerTools.newList(inSeqExpr, startLocExpr));
        }
        resultExpr.setSourceLocation(limitClause.getSourceLocation());
        return resultExpr;
    }
}
