package weblogic.xml.query.rewriting.rule;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Expand the "General" comparison to a "General Atomic" comparison inside
 * a quantified expression.<p>
 *
 * Example:<br>
 * <code>$seq1 = $seq2</code><br>
 * ==> <code>some $x0 in seq1, $x1 in seq2 satisfies $x0 = $x1</code>
 */
public final class RuleReplaceGeneralComparisions extends AbstractRuleImpl
{

  private final Map m_replacementMap = new HashMap();

  public RuleReplaceGeneralComparisions() {
    m_replacementMap.put(CompilerConstants.GENERAL_EQUAL         , CompilerConstants.GENERAL_ATOMIC_EQUAL);
    m_replacementMap.put(CompilerConstants.GENERAL_GREATER_EQUAL , CompilerConstants.GENERAL_ATOMIC_GREATER_EQUAL);
    m_replacementMap.put(CompilerConstants.GENERAL_GREATER_THEN  , CompilerConstants.GENERAL_ATOMIC_GREATER_THEN);
    m_replacementMap.put(CompilerConstants.GENERAL_LESS_EQUAL    , CompilerConstants.GENERAL_ATOMIC_LESS_EQUAL);
    m_replacementMap.put(CompilerConstants.GENERAL_LESS_THEN     , CompilerConstants.GENERAL_ATOMIC_LESS_THEN);
    m_replacementMap.put(CompilerConstants.GENERAL_NOT_EQUAL      , CompilerConstants.GENERAL_ATOMIC_NOT_EQUAL);
  }

  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0002') return fail(0);
    FirstOrderExpression foExpr = (FirstOrderExpression) expression;
    Operator op = foExpr.getOperator();
    Operator replacementOp = (Operator) m_replacementMap.get(op);
    if (replacementOp == null) return fail(1);

    Context ctx = foExpr.getContext();
    List argExprList = foExpr.getArguments();
    XQuerySourceLocation srcLoc = foExpr.getSourceLocation();

    assert(argExprList.size() == 2);

    Expression a0 = (Expression) argExprList.get(0);
    XQueryType t0 = data.getTypeChecker().returnType(a0);
    ForLetVariable quantVar0 =
      canBeSequence(t0) ? new ForLetVariable(ctx, a0, '\0') : null;

    Expression a1 = (Expression) argExprList.get(1);
    XQueryType t1 = data.getTypeChecker().returnType(a1);
    ForLetVariable quantVar1 =
      canBeSequence(t1) ? new ForLetVariable(ctx, a1, '\0') : null;

    int passCode;
    List quantVarList;
    List compArgList;
    if (quantVar0 == null && quantVar1 == null) {
      passCode = 0;
      quantVarList = Collections.EMPTY_LIST;
      compArgList = CompilerTools.newList(a0, a1);
    }
    else if (quantVar0 != null && quantVar1 == null) {
      passCode = 1;
      quantVarList = CompilerTools.newList(quantVar0);
      compArgList = CompilerTools.newList(quantVar0, a1);
    }
    else if (quantVar0 == null && quantVar1 != null) {
      passCode = 2;
      quantVarList = CompilerTools.newList(quantVar1);
      compArgList = CompilerTools.newList(a0, quantVar1);
    }
    else {
      passCode = 3;
      quantVarList = CompilerTools.newList(quantVar0, quantVar1);
      compArgList = CompilerTools.newList(quantVar0, quantVar1);
    }

    // {var0} {actualOp} {var1}
    FirstOrderExpression newCompExpr = new FirstOrderExpression(ctx, replacementOp, compArgList);
    newCompExpr.setSourceLocation(srcLoc);

    // boolean([[{var0} {actualOp} {var1}]])
    Expression finalCompExpr = new FirstOrderExpression(ctx, CompilerConstants.BOOLEFFVALUE,
      CompilerTools.newList(newCompExpr));
    finalCompExpr.setSourceLocation(srcLoc);

    // some {var0} in [[{actualExpr0}, {actualExpr1}]] satisfies boolean([[{var0} {actualOp} {var1}]])
    Expression resultExpr;
    if (quantVarList.isEmpty()) {
      resultExpr = finalCompExpr;
    }
    else {
      resultExpr = new QuantifiedExpression(ctx, quantVarList, finalCompExpr, false);
      resultExpr.setSourceLocation(srcLoc);
    }

    return pass(passCode, resultExpr);
  }

  private boolean canBeSequence(XQueryType t) {
    int quantifier = t.quantifier();
    return quantifier == 4 || quantifier == 3;
  }

}
