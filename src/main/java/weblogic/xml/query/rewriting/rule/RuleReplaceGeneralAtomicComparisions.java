package weblogic.xml.query.rewriting.rule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Replace "General Atomic" operators with their equivalent "Value" operators
 * so long as none of the operands can be untyped.
 */
public final class RuleReplaceGeneralAtomicComparisions extends AbstractRuleImpl
{

  private final Map m_replacementMap = new HashMap();

  public RuleReplaceGeneralAtomicComparisions() {
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_EQUAL,         CompilerConstants.VALUE_EQUAL);
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_GREATER_EQUAL, CompilerConstants.VALUE_GREATER_EQUAL);
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_GREATER_THEN,  CompilerConstants.VALUE_GREATER_THEN );
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_LESS_EQUAL,    CompilerConstants.VALUE_LESS_EQUAL   );
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_LESS_THEN,     CompilerConstants.VALUE_LESS_THEN    );
    m_replacementMap.put(CompilerConstants.GENERAL_ATOMIC_NOT_EQUAL,     CompilerConstants.VALUE_NOT_EQUAL    );
  }

  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0002') return fail(0);
    FirstOrderExpression foExpr = (FirstOrderExpression) expression;
    Operator op = foExpr.getOperator();
    Operator replacementOp = (Operator) m_replacementMap.get(op);
    if (replacementOp == null) {
      return fail(1);
    }

    for (Iterator i = foExpr.getArguments().iterator(); i.hasNext(); ) {
      Expression argExpr = (Expression) i.next();
      if (canBeUntyped(data.getTypeChecker().returnType(argExpr))) {
        return fail(2);
      }
    }

    foExpr.setOperator(replacementOp);
    foExpr.resetType();
    return pass(0, foExpr);
  }

  private boolean canBeUntyped(XQueryType t) {
    return !t.intersect(XQueryType.UNTYPEDATOMIC).equals(XQueryType.NONE);
  }

}
