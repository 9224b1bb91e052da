package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * This class distributes the boolean operators<br>
 * The rules are:<br>
 * <p/>
 * A or (B and C) = (A or B) and (A or C) <br>
 * <p/>
 * not (A and B)  = (not A) or (not B) and <br>
 * not (A or B)   = (not A) and (not B) and <br>
 * <p/>
 * <p/>
 */
public class RuleDistributeBooleanOperators
        extends AbstractRuleImpl {

    private static Map complementaryOpMap = new HashMap();

    static {
        complementaryOpMap.put(CompilerConstants.INTEGER_EQ, CompilerConstants.INTEGER_NEQ);
        complementaryOpMap.put(CompilerConstants.FLOAT_EQ, CompilerConstants.FLOAT_NEQ);
        complementaryOpMap.put(CompilerConstants.DECIMAL_EQ, CompilerConstants.DECIMAL_NEQ);
        complementaryOpMap.put(CompilerConstants.DOUBLE_EQ, CompilerConstants.DOUBLE_NEQ);
        complementaryOpMap.put(CompilerConstants.STRING_EQ, CompilerConstants.STRING_NEQ);
        complementaryOpMap.put(CompilerConstants.URI_EQ, CompilerConstants.URI_NEQ);
        complementaryOpMap.put(CompilerConstants.BOOLEAN_EQ, CompilerConstants.BOOLEAN_NEQ);
        complementaryOpMap.put(CompilerConstants.QNAME_EQ, CompilerConstants.QNAME_NEQ);
        // from neq
        complementaryOpMap.put(CompilerConstants.INTEGER_NEQ, CompilerConstants.INTEGER_EQ);
        complementaryOpMap.put(CompilerConstants.FLOAT_NEQ, CompilerConstants.FLOAT_EQ);
        complementaryOpMap.put(CompilerConstants.DECIMAL_NEQ, CompilerConstants.DECIMAL_EQ);
        complementaryOpMap.put(CompilerConstants.DOUBLE_NEQ, CompilerConstants.DOUBLE_EQ);
        complementaryOpMap.put(CompilerConstants.STRING_NEQ, CompilerConstants.STRING_EQ);
        complementaryOpMap.put(CompilerConstants.URI_NEQ, CompilerConstants.URI_EQ);
        complementaryOpMap.put(CompilerConstants.BOOLEAN_NEQ, CompilerConstants.BOOLEAN_EQ);
        complementaryOpMap.put(CompilerConstants.QNAME_NEQ, CompilerConstants.QNAME_EQ);
        // less
        complementaryOpMap.put(CompilerConstants.INTEGER_LESS, CompilerConstants.INTEGER_GREATER_EQ);
        complementaryOpMap.put(CompilerConstants.FLOAT_LESS, CompilerConstants.FLOAT_GREATER_EQ);
        complementaryOpMap.put(CompilerConstants.DECIMAL_LESS, CompilerConstants.DECIMAL_GREATER_EQ);
        complementaryOpMap.put(CompilerConstants.DOUBLE_LESS, CompilerConstants.DOUBLE_GREATER_EQ);
        complementaryOpMap.put(CompilerConstants.STRING_LESS, CompilerConstants.STRING_GREATER_EQ);
        // less_eq
        complementaryOpMap.put(CompilerConstants.INTEGER_LESS_EQ, CompilerConstants.INTEGER_GREATER);
        complementaryOpMap.put(CompilerConstants.FLOAT_LESS_EQ, CompilerConstants.FLOAT_GREATER);
        complementaryOpMap.put(CompilerConstants.DECIMAL_LESS_EQ, CompilerConstants.DECIMAL_GREATER);
        complementaryOpMap.put(CompilerConstants.DOUBLE_LESS_EQ, CompilerConstants.DOUBLE_GREATER);
        complementaryOpMap.put(CompilerConstants.STRING_LESS_EQ, CompilerConstants.STRING_GREATER);
        // greater
        complementaryOpMap.put(CompilerConstants.INTEGER_GREATER, CompilerConstants.INTEGER_LESS_EQ);
        complementaryOpMap.put(CompilerConstants.FLOAT_GREATER, CompilerConstants.FLOAT_LESS_EQ);
        complementaryOpMap.put(CompilerConstants.DECIMAL_GREATER, CompilerConstants.DECIMAL_LESS_EQ);
        complementaryOpMap.put(CompilerConstants.DOUBLE_GREATER, CompilerConstants.DOUBLE_LESS_EQ);
        complementaryOpMap.put(CompilerConstants.STRING_GREATER, CompilerConstants.STRING_LESS_EQ);
        // greater_eq
        complementaryOpMap.put(CompilerConstants.INTEGER_GREATER_EQ, CompilerConstants.INTEGER_LESS);
        complementaryOpMap.put(CompilerConstants.FLOAT_GREATER_EQ, CompilerConstants.FLOAT_LESS);
        complementaryOpMap.put(CompilerConstants.DECIMAL_GREATER_EQ, CompilerConstants.DECIMAL_LESS);
        complementaryOpMap.put(CompilerConstants.DOUBLE_GREATER_EQ, CompilerConstants.DOUBLE_LESS);
        complementaryOpMap.put(CompilerConstants.STRING_GREATER_EQ, CompilerConstants.STRING_LESS);
    }

    public RuleDistributeBooleanOperators() {
        super();
    }

    public Expression rewritePre(OptimizerData optimizerData,
                                 Expression candidate) {
        if (candidate.getExpressionKind() !=
                '\u0002') {
            return fail(0);
        }

        FirstOrderExpression foExpr =
                (FirstOrderExpression) candidate;
        List orArgs;

        if (foExpr.getOperator() == CompilerConstants.OR) {
            orArgs = foExpr.getArguments();
            int orIndex;
            Expression and = null;

            for (orIndex = 0; orIndex < orArgs.size(); orIndex++) {
                Expression orArg = (Expression) orArgs.get(orIndex);
                if (orArg.getExpressionKind() ==
                        '\u0002') {
                    and = orArg;
                    if (((FirstOrderExpression) and).getOperator() ==
                            CompilerConstants.AND)
                        break;
                }
            }
            if (orIndex == orArgs.size()) {
                return fail(1);
            }

            List andArgs =
                    ((FirstOrderExpression) and).getArguments();

            List newAndArgs = new ArrayList();
            for (int andIndex = 0; andIndex < andArgs.size(); andIndex++) {
                Expression andArg = (Expression) andArgs.get(andIndex);
                List newOrArgs = new ArrayList();
                for (int k = 0; k < orArgs.size(); k++) {
                    Expression orArg = (Expression) orArgs.get(k);
                    newOrArgs.add(k == orIndex ? andArg :
                            (andIndex == 0) ?
                            orArg :
                            orArg.copy());
                }
                FirstOrderExpression newAndArg =
                        new FirstOrderExpression(candidate.getContext(),
                                CompilerConstants.OR, newOrArgs);
                newAndArg.setSourceLocation(candidate.getSourceLocation());
                newAndArgs.add(newAndArg);
            }
            return pass(
                    0, FirstOrderExpression.
                    createNewFunctionCall(
                            candidate.getContext(),
                            CompilerConstants.AND, newAndArgs));
        }

        if (foExpr.getOperator() == CompilerConstants.NOT) {
            Expression notArg =
                    (Expression) foExpr.getArguments().get(0);

            if (notArg.getExpressionKind() ==
                    '\u0002') {

                FirstOrderExpression foNotArg =
                        (FirstOrderExpression) notArg;

                Operator not_op = null;
                if (foNotArg.getOperator() == CompilerConstants.AND) {
                    not_op = CompilerConstants.OR;

                } else if (foNotArg.getOperator() == CompilerConstants.OR) {
                    not_op = CompilerConstants.AND;
                } else if (complementaryOpMap.containsKey(foNotArg.getOperator())) {
                    // this is trivial rule for complementary operators reducement
                    // replacing operator
                    Operator op =
                            (Operator) complementaryOpMap.get(foNotArg.getOperator());
                    foNotArg.setOperator(op);
                    return pass(1, foNotArg);

                } else
                    return fail(2);

                List newOrArgs =
                        new ArrayList();
                Iterator orArgsIter = foNotArg.getArguments().iterator();
                while (orArgsIter.hasNext()) {
                    Expression orArg = (Expression) orArgsIter.next();
                    List newArgs =
                            new ArrayList();
                    newArgs.add(orArg);
                    FirstOrderExpression notExpr =
                            new FirstOrderExpression(candidate.getContext(), CompilerConstants.NOT, newArgs);
                    notExpr.setSourceLocation(candidate.getSourceLocation());
                    newOrArgs.add(notExpr);
                }
                return pass(
                        2,
                        FirstOrderExpression.
                        createNewFunctionCall(
                                candidate.getContext(),
                                not_op, newOrArgs));
            }
            if (notArg.getExpressionKind() == '\t') {
                QuantifiedExpression quantExpr = (QuantifiedExpression) notArg;

                List newArgs =
                        new ArrayList();
                newArgs.add(quantExpr.getPredicate());
                quantExpr.setPredicate(
                        FirstOrderExpression.
                        createNewFunctionCall(
                                candidate.getContext(),
                                CompilerConstants.NOT,
                                newArgs));
                quantExpr.getPredicate().setSourceLocation(
                        candidate.getSourceLocation());
                quantExpr.setQuantifierType(!
                        quantExpr.getQuantifierType());

                return pass(
                        3, quantExpr);
            }
        }
        return fail(3);
    }
}
