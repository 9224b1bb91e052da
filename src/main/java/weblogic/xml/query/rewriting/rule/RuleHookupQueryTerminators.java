package weblogic.xml.query.rewriting.rule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.runtime.querycide.QueryTerminator;

public class RuleHookupQueryTerminators extends AbstractRuleImpl
{
  //-----------------------------------------------------------------------------------
  //  A set of operators that should have a QueryTerminator, but otherwise do not.
  private static Set m_terminationAware = new HashSet();
  static
  {
    m_terminationAware.add(CompilerConstants.EXECUTE_SQL);
    m_terminationAware.add(CompilerConstants.EXECUTE_SQL_INTERNAL);
    m_terminationAware.add(CompilerConstants.EXECUTE_SQL_TYPED);
  }
  //-----------------------------------------------------------------------------------

  //-----------------------------------------------------------------------------------
  //  rewritePre(.) Rule
  public Expression rewritePre(OptimizerData data, Expression candidate) {

    //  Get or create the query terminator
    QueryTerminator  qt = null;
    if (data.getExpression()==candidate) {
      qt = new QueryTerminator();
      candidate.replaceAnnotation("queryTerminator", qt);
    } else {
      qt = (QueryTerminator)candidate.getAnnotation("queryTerminator");
      candidate.removeAnnotation("queryTerminator");
    }

    //  Attach the query terminator
    switch (candidate.getExpressionKind()) {
      //  =====================================================================
      case '\u0002':
        moveQTsToChildren(candidate, qt);
        Operator op = ((FirstOrderExpression)candidate).getOperator();
        if (op==CompilerConstants.TIMEOUT3 ||
            op==CompilerConstants.TIMEOUT4 ||
            op==CompilerConstants.TIMEOUTL4 ||
            op==CompilerConstants.TIMEOUTL5)
        {
          QueryTerminator newQt = new QueryTerminator();
          qt.register(newQt);
          Expression orig = (Expression)candidate.getChildren().get(0);
          orig.replaceAnnotation("queryTerminator", newQt);
          candidate.setQueryTerminator(newQt);
        }
        else if (isTerminationAware(op)) {
          candidate.setQueryTerminator(qt);
        }
        break;
        //  =====================================================================
      case '\n':
      case '\u001a':
      case '\u001c':
        candidate.setQueryTerminator(qt);
        moveQTsToChildren(candidate, qt);
        break;
        //  =====================================================================
      default:
        moveQTsToChildren(candidate, qt);
        break;
    }

    //  Return with QueryTerminator in place
    return pass(0, null);
  }
  //-----------------------------------------------------------------------------------

  //-----------------------------------------------------------------------------------
  //  Checks to see if the given operator is termination aware
  private boolean isTerminationAware(Operator op) {
    try {
      if (m_terminationAware.contains(op)) {
        return true;
      }
      if (op.isTerminationAware()) {
        return true;
      }
      OperatorAnnotation ann = op.getAnnotation();
      if (ann==null) {
        return false;
      }
      switch (ann.getType()) {
        case '\u0001':
        case '\u0005':
        case '\u0007':
        case '\t':
        case '\r':
          return true;
        default:
          break;
      }
      return false;
    }
    catch (XQueryException xqe) {
      //  Fall through to default
    }
    return false;
  }
  //-----------------------------------------------------------------------------------

  //-----------------------------------------------------------------------------------
  //  Moves the QueryTerminators down into children
  private void moveQTsToChildren(Expression candidate, QueryTerminator qt) {
    Iterator i = candidate.getChildren().iterator();
    while (i.hasNext()) {
      Expression child = (Expression)i.next();
      if (child.getExpressionKind() != '\u000b') {
        child.replaceAnnotation("queryTerminator", qt);
      }
    }
  }
  //-----------------------------------------------------------------------------------
}
