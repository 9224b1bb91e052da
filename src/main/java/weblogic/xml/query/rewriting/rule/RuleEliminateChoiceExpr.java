package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateChoiceExpr extends AbstractRuleImpl{

  protected static final Logger logger = Logger.getLogger(RuleEliminateChoiceExpr.class.getName());

  public Expression rewritePre(OptimizerData data, Expression candidate) throws XQueryException {
    if (candidate.getExpressionKind() == '\u0002') {
      FirstOrderExpression fo = (FirstOrderExpression) candidate;
      if (fo.getOperator().equals(CompilerConstants.CHOICE)) {
        int chosen = 0 ;
        int index = 0;
        for (Iterator argIter = fo.getArguments().iterator(); argIter.hasNext();){
          Expression arg = (Expression) argIter.next();
          if (null!= arg.getAnnotation("choice_to_push") ) {
            chosen = index ;
            RuleEliminateChoiceExpr.printInLog("chosen=" + chosen);
            break;
          }
          index++;
        }
        return pass(0, (Expression) fo.getArguments().get(chosen));
      }
    }
    return fail(0);
  }

  private static void printInLog(String s) {
    if (logger.isLoggable(Level.FINEST)) logger.finest(s);
  }
}
