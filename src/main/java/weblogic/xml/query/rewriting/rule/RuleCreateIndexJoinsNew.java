package weblogic.xml.query.rewriting.rule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CreateIndexExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Turns a for clause whose sequence depends only on external variables and
 * which is joined through an "eq" condition of the where clause into a probe
 * of a create_index expression; the condition is removed from the where
 * clause.
 */
public class RuleCreateIndexJoinsNew
        extends AbstractRuleImpl {

    public RuleCreateIndexJoinsNew() {
        super();
    }

    public Expression rewritePre(OptimizerData optimizerData,
                                 Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr =
                (GeneralFLWGDORExpression) candidate;
        List clauses = flwgdorExpr.getClauses();
        Set freeVariables = new HashSet(flwgdorExpr.getFreeVariables());
        Clause currentClause;
        int i;
        boolean modifiedExpression = false;

        for (int seg = 0; seg < clauses.size(); seg++) {
            int segStart = seg;
            Set segmentDefinedVariables = new HashSet();

            // collect the variables defined in this segment of the pipeline
            // and its where clause
            GeneralFLWGDORExpression.WhereClause where = null;
            for (;
                 seg < clauses.size() &&
                 ((GeneralFLWGDORExpression.Clause) clauses.get(seg)).
                 getKind() != '\u0003' &&
                 ((GeneralFLWGDORExpression.Clause) clauses.get(seg)).
                 getKind() != '\u0004';
                 seg++) {

                currentClause = (GeneralFLWGDORExpression.Clause)
                                clauses.get(seg);
                switch (currentClause.getKind()) {
                    case '\0': {
                        segmentDefinedVariables.add(
                                ((GeneralFLWGDORExpression.ForClause)
                                 currentClause).getForVariable());
                        // segmentDefinedVariables should also contain count
                        if (((GeneralFLWGDORExpression.ForClause)
                                clauses.get(seg)).getCountVariable() != null)
                            segmentDefinedVariables.add(
                                    ((GeneralFLWGDORExpression.ForClause)
                                     currentClause).getCountVariable());
                        break;
                    }
                    case '\u0001': {
                        segmentDefinedVariables.add(
                                ((GeneralFLWGDORExpression.LetClause)
                                 currentClause).getLetVariable());
                        break;
                    }
                    case '\u0002': {
                        where = (GeneralFLWGDORExpression.WhereClause)
                                clauses.get(seg);
                        break;
                    }
                }
            }

            List condList = null;
            if (where != null) {
                condList = ( (FirstOrderExpression) where.getExpression()
                        ).getArguments();
                for (i = segStart; i < seg; i++) {
                    Clause clause = (GeneralFLWGDORExpression.Clause) clauses.
                                    get(i);
                    if (clause.getKind() == '\0') {
                        GeneralFLWGDORExpression.ForClause forClause = (GeneralFLWGDORExpression.ForClause)
                                clause;
                        ForLetVariable forVar = forClause.getForVariable();
                        Variable countVar = forClause.getCountVariable();

                        if (countVar != null) {
                            segmentDefinedVariables.remove(countVar);
                            freeVariables.add(countVar);
                            segmentDefinedVariables.remove(forVar);
                            freeVariables.add(forVar);
                            continue;
                        }

                        // first condition: for variable is an expression with free
                        // variables that are external

                        if (!allExternalVariables(forVar.getSequence().getFreeVariables())) {
                            segmentDefinedVariables.remove(forVar);
                            freeVariables.add(forVar);
                            continue;
                        }

                        // now looking for eq first-order op with one side depending
                        // on for variable only and another side depending on free
                        // variables or external variables (not on for-variable)
                        Set freeVarPlusVariable = new HashSet(freeVariables);
                        freeVarPlusVariable.add(forVar);

                        // search now in expression list
                        Iterator condIter = condList.iterator();
                        boolean foundCondition = false;
                        Expression condExpr = null;
                        Expression indexAtom = null;
                        Expression queryAtom = null;

                        while (condIter.hasNext()) {
                            condExpr = (Expression) condIter.next();
                            Expression condEx = condExpr;
                            if (condEx.getExpressionKind() ==
                                '\u0002' &&
                                ( (FirstOrderExpression) condEx).getOperator() ==
                                CompilerConstants.BOOLEFFVALUE)
                                condEx = ( (Expression)
                                          ( (FirstOrderExpression)
                                    condEx).getArguments().get(0));
                            if ( (condEx.getExpressionKind() !=
                                  '\u0002') ||
                                ( !( ( (FirstOrderExpression) condEx).getOperator()
                                   instanceof BaseOperator))) {
                                continue;
                            }
                            BaseOperator baseOp = (BaseOperator)
                                    ( (FirstOrderExpression) condEx).getOperator();
                            if ( !baseOp.implementsComparisonOperator() ||
                                !baseOp.getOperator().equals("eq")) {
                                continue;
                            }
                            Expression leftExpr = (Expression)
                                                  ( (FirstOrderExpression) condEx).
                                                  getArguments().get(0);
                            Expression rightExpr = (Expression)
                                                   ( (FirstOrderExpression) condEx).
                                                   getArguments().get(1);
                            Set leftSet = leftExpr.getFreeVariables();
                            Set rightSet = rightExpr.getFreeVariables();
                            if (freeVarPlusVariable.containsAll(rightSet) &&
                                rightSet.contains(forVar) &&
                                freeVariables.containsAll(leftSet)) {
                                indexAtom = rightExpr;
                                queryAtom = leftExpr;
                                foundCondition = true;
                                break;
                            }
                            else if (freeVarPlusVariable.containsAll(leftSet) &&
                                     leftSet.contains(forVar) &&
                                     freeVariables.containsAll(rightSet)) {
                                indexAtom = leftExpr;
                                queryAtom = rightExpr;
                                foundCondition = true;
                                break;
                            }
                        }
                        if (!foundCondition) {
                            segmentDefinedVariables.remove(forVar);
                            freeVariables.add(forVar);
                            continue;
                        }

                        ForLetVariable indexVar =
                                new ForLetVariable(candidate.getContext(),
                                                   forVar.getSequence(),
                                                   '\0');
                        indexVar.setSourceLocation(forVar.getSequence().
                                getSourceLocation());

                        Substitution indexSubst = new Substitution();
                        indexSubst.putPair(forVar, indexVar);
                        Expression indexVarExpr = indexAtom.copy(
                                indexSubst);

                        // putting a new createIndex function since everything seems to be OK
                        Expression createIndexExpr =
                                new CreateIndexExpression(candidate.getContext(),
                                                          indexVar,
                                                          indexVarExpr, queryAtom);
                        createIndexExpr.setSourceLocation(indexAtom.
                                getSourceLocation());

                        forVar.setSequence(createIndexExpr);

                        // removing cond expression
                        condList.remove(condExpr);

                        freeVariables.add(forVar);
                        segmentDefinedVariables.remove(forVar);

                        modifiedExpression = true;
                    }
                    else if (clause.getKind() == '\u0001') {
                        Variable lv = ( (GeneralFLWGDORExpression.LetClause) clause).
                                      getLetVariable();
                        freeVariables.add(lv);
                        segmentDefinedVariables.remove(lv);
                    }
                }
            }

            for (;
                 seg < clauses.size() &&
                 ((GeneralFLWGDORExpression.Clause) clauses.get(seg)).
                 getKind() != '\u0002';
                 seg++) {
                Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(
                        seg);
                switch (clause.getKind()) {
                    case '\u0003': {
                        segmentDefinedVariables.addAll(
                                ((GeneralFLWGDORExpression.GroupbyClause) clause).
                                getGroupbyVariables());
                        segmentDefinedVariables.addAll(
                                ((GeneralFLWGDORExpression.GroupbyClause) clause).
                                getFuncDepVariables());
                        segmentDefinedVariables.add(
                                ((GeneralFLWGDORExpression.GroupbyClause) clause).
                                getPartitionVariable());
                        segmentDefinedVariables.addAll(
                                ((GeneralFLWGDORExpression.GroupbyClause) clause).
                                getApplyVariables());
                        break;
                    }
                }

            }
            freeVariables.addAll(segmentDefinedVariables);

        }

        return modifiedExpression
                ?
                pass(0, null)
                :
                fail(2);
    }

    private boolean allExternalVariables(Set freeVarSet) {
        Iterator varIter = freeVarSet.iterator();
        while (varIter.hasNext()) {
            if ( ! (varIter.next() instanceof ExternalVariable)) {
                return false;
            }
        }
        return true;
    }
}
