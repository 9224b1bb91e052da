package weblogic.xml.query.rewriting.rule;

import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LetClause;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.tools.ExpressionComparator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleConsEquivalentLetVariables extends AbstractRuleImpl {
    /**
     * pre-order traversal, if the candidate Expression is GeneralFLWGDOR,
     * and it there are more than one Let-clauses'expression are  equivalent,
     * then remove all redundant Let-clauses
     */
    public Expression rewritePre(OptimizerData optimizerData,
                                 Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        GeneralFLWGDORExpression flwgdor = (GeneralFLWGDORExpression) candidate;
        Substitution s = consInClauseList(flwgdor.getClauses());
        if (s.isEmpty()) {
            return fail(1);
        }
        Set varSet = flwgdor.getReturn().getFreeVariables();
        boolean replaceRet = varSet.removeAll(s.keySet());
        if (replaceRet) {
            flwgdor.setReturn(flwgdor.getReturn().copy(s));
        }
        return pass(0, flwgdor);
    }

    /**
     * Traversal itemList
     * if some returns Expressions are equivalent, replace the FreeVariables
     * in the remained for traversing Expressions
     */
    private Substitution consInClauseList(List lst) {
        Substitution s = new Substitution();
        int lowerPos = 0;
        for (int i = 0; i < lst.size(); i++) {
            Clause c = (Clause) lst.get(i);
            if (c.getKind() == '\u0007') {
                JoinClause julc = (JoinClause) c;
                List jList = julc.getClauses();
                Substitution sv = consInClauseList(jList);
                s.putAll(sv);
                Set varSet = julc.getJoinExpression().getFreeVariables();
                boolean replaceJoinExpr = varSet.removeAll(s.keySet());
                if (replaceJoinExpr) {
                    julc.setJoinExpression(
                            julc.getJoinExpression().copy(s));
                }
                lowerPos = i + 1;
                continue;
            }
            if (c.getKind() == '\u0001') {
                LetClause lc = (LetClause) c;
                Set varSet = lc.getFreeVariables();
                boolean replaceRet = varSet.removeAll(s.keySet());
                if (replaceRet) {
                    lc.copyExpressions(s);
                }
                for (int j = lowerPos; j < i; j++) {
                    Clause pointb = (Clause) lst.get(j);
                    if (pointb.getKind() != '\u0001') continue;
                    LetClause b = (LetClause) pointb;
                    boolean equal =
                            ExpressionComparator.equal(lc.getLetVariable().
                            getSequence(),
                            b.getLetVariable().getSequence());
                    if (equal) {
                        s.putPair(lc.getLetVariable(), b.getLetVariable());
                        lst.remove(i);
                        i--;
                        break;
                    }
                }
                continue;
            }
            Set varSet = c.getFreeVariables();
            boolean replaceClause = varSet.removeAll(s.keySet());
            if (replaceClause) {
                c.copyExpressions(s);
            }
        }
        return s;
    }
}
