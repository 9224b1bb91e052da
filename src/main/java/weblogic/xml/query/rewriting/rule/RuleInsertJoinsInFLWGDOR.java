package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Inserts pass-through JOIN clauses into an FLWGDOR.
 */
public class RuleInsertJoinsInFLWGDOR extends AbstractRuleImpl {

    /**
     * Inserts a pass-through join for each FOR clause whose sequence has no
     * free variables.
     */
    public Expression rewritePre(
            OptimizerData optimizerData,
            Expression expression
            ) {
        if (expression.getExpressionKind() !=
            '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdor =
            (GeneralFLWGDORExpression) expression;

        insertJoinsInClauseList(flwgdor, flwgdor.getClauses(), false);

        // the clause lists are changed in place, so no new expression is returned
        return pass(0, null);
    }


    // this method is called recursively to check for nested JOINs as well
    private void insertJoinsInClauseList(GeneralFLWGDORExpression flwgdor,
                                                List clauses, boolean isNestedClauseList) {
        GeneralFLWGDORExpression.Clause currentClause;
        int clauseCount = clauses.size();


        for (int i=0; i<clauseCount; i++) {
            currentClause = (GeneralFLWGDORExpression.Clause)clauses.get(i);

            if (currentClause.getKind() == '\0') {
                // if we are in a nested clause list and the current clause is the first in the list
                // skip it. We need at least two FOR clauses for a JOIN
                if (i == 0 && isNestedClauseList)
                    continue;
                // skip, if there are free variables in the sequence.
                if (!((GeneralFLWGDORExpression.ForClause)currentClause).getForVariable().getSequence().
                                getFreeVariables().isEmpty())
                            continue;
                List joinClauses = new ArrayList();
                joinClauses.add(currentClause);

                // True is the pass-through condition
                List arguments = new ArrayList();
                Expression trueExpr = FirstOrderExpression.createNewFunctionCall(flwgdor.getContext(),
                                                                                             CompilerConstants.TRUE,
                                                                                             arguments);
                arguments = CompilerTools.createArrayListFromArray(new Object[] {trueExpr});
                Expression andExpression =
                    FirstOrderExpression.createNewFunctionCall(flwgdor.getContext(),
                                                                    CompilerConstants.AND,
                                                                    arguments);
                andExpression.setSourceLocation(flwgdor.getSourceLocation());


                GeneralFLWGDORExpression.JoinClause joinClause =
                    new GeneralFLWGDORExpression.JoinClause(joinClauses, andExpression,
                                  (byte) 0);

                // now modify the clause list
                clauses.set(i, joinClause);

            } else if (currentClause.getKind() == '\u0007') {

                // recursive call in order to detect nested JOINS as well
                insertJoinsInClauseList(flwgdor, ((GeneralFLWGDORExpression.JoinClause)currentClause).getClauses(), true);
            }

        }
    }

}
