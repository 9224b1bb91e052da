package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.LetExpression;
import weblogic.xml.query.compiler.SecondOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class
RuleHoistExpressionsFromLoops extends AbstractRuleImpl {
  public Expression rewritePre(OptimizerData oData, Expression e) {
    if (!e.isSecondOrder()) {
      return fail(0);
    }

    SecondOrderExpression e2 = (SecondOrderExpression) e;

    // let expressions that need to be added
    List forLetsToAdd = new ArrayList();

    Set clientVars = e.getFreeVariables();

    List l = new ArrayList();
    for (Iterator funcs = e2.getLoopingFunctions().iterator(); funcs.hasNext();) {
      Expression exp = (Expression) funcs.next();

      // include the function itself unless it is a leaf
      if (!exp.isLeafExpression())
        l.add(exp);

      l.addAll(exp.getNonTrivialDescendants());
    }

    for (Iterator children = l.iterator(); children.hasNext();) {
      Expression nth = (Expression) children.next();

      // we'll only worry about SQL internal calls that don't depend on other things
      if (CompilerTools.difference(nth.getFreeVariables(), clientVars).isEmpty() &&
          nth.getExpressionKind() == '\u0002' &&
          (((FirstOrderExpression) nth).getOperator() ==
                            CompilerConstants.EXECUTE_SQL_INTERNAL))
      {
        // make sure we're not already inside another one of these things
        boolean goodToAdd = true;
        for (Iterator forLetToAdds = forLetsToAdd.iterator(); forLetToAdds.hasNext();) {
          ForLetVariable flv = (ForLetVariable) forLetToAdds.next();
          if (nth.isDescendantOf(flv.getSequence())) {
            goodToAdd = false;
            break;
          }
        }

        if (goodToAdd) {
          ForLetVariable varToAdd = new ForLetVariable(e.getContext(), nth,
                                                       '\u0001');
          varToAdd.setSourceLocation(nth.getSourceLocation());

          forLetsToAdd.add(varToAdd);
        }
      }
    }

    // check if we didn't find anything
    if (forLetsToAdd.isEmpty()) {
      return fail(1);
    }
    
    Expression result = e2;
    for (Iterator forLets = forLetsToAdd.iterator(); forLets.hasNext();) {
      ForLetVariable nth = (ForLetVariable) forLets.next();

      LetExpression let = new LetExpression(e.getContext(), nth, result);
      let.setSourceLocation(nth.getSourceLocation());
      result = let;

      // replace the hoisted expression with its variable
      e2.replaceDescendant(nth.getSequence(), nth);
    }

    return pass(0, result);
  }
}
