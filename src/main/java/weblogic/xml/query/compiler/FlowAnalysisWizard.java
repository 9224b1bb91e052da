package weblogic.xml.query.compiler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.types.XQueryType;

public abstract class FlowAnalysisWizard 
  {
    
  public static Set getSources(Expression expression, TypeChecker typeChecker) {
    HashSet result = new HashSet();
    getSources(expression, result, true, typeChecker);
    return result;
  }

  private static void getSources(Expression expression, HashSet sources, 
				 TypeChecker typeChecker) {
    getSources(expression, sources, false, typeChecker);
  }

  private static void getSources(Expression expression, HashSet sources, 
				 boolean evenForAtomicResults,
				 TypeChecker typeChecker) {
    // optimization:  we can't produce new sources if we're
    // just returning atomic values
    if (!evenForAtomicResults && 
	typeChecker.returnType(expression).isSubtypeOf(XQueryType.ANYSIMPLETYPE))
      return;

    FirstOrderExpression foExpr;
    switch(expression.getExpressionKind()) {

    case '\u0002':
      foExpr =  (FirstOrderExpression)expression;
      
      Expression actualExpression = null;	    
      // stop at partition variables.
      if ((actualExpression = CompilerTools.extractActualExpressionFromPartitionVariable(foExpr)) != null) {
	getSources(actualExpression, sources, typeChecker);
      }
      else if (foExpr.getOperator().createsNewNodes()) { 
	sources.add(expression);
      } else {
	for (Iterator iterator=expression.getChildren().iterator(); iterator.hasNext();) {
	  Expression child = (Expression)iterator.next();
	  sources.addAll(getSources(child, typeChecker));
	}
      }
      break;
      
    case '\u000b':
      if (expression instanceof ForLetVariable) {
	getSources(((ForLetVariable)expression).getSequence(), sources, typeChecker);
      } else if (expression instanceof ExternalVariable) {
	sources.add(expression);
      } else if (expression instanceof ParameterVariable) {
	// parameters are not sources
      }
      break;
      
    case '\u0004':
      IfThenElseExpression ifExpr = (IfThenElseExpression)expression;
      sources.addAll(getSources(ifExpr.getThen(), typeChecker));
      sources.addAll(getSources(ifExpr.getElse(), typeChecker));
      break;

    case '\u0003':
      getSources(((FLWRExpression)expression).getReturn(), sources, typeChecker);
      break;

    case '\u0014':
      getSources(((GeneralFLWGDORExpression)expression).getReturn(), sources, typeChecker);
      break;

    case '\u0005':
      getSources(((LetExpression)expression).getExpression(), sources, typeChecker);
      break;

    case '\u0006':
      getSources(((MapExpression)expression).getFunction(), sources, typeChecker);
      break;

    case '\b':
      sources.add(expression);
      break;

    case '\n':
      getSources(((SortExpression)expression).getVariable().getSequence(), sources, typeChecker);
      break;

    case '\u0012':
      getSources(((CreateIndexExpression) expression).getReturn(), sources, typeChecker);
      break;

    case '\t':
    case '\f':
    case '\u000f':
      //nothing to do here
      break;

    default:
      for (Iterator iterator=expression.getChildren().iterator(); iterator.hasNext();) {
	Expression child = (Expression)iterator.next();
	sources.addAll(getSources(child, typeChecker));
      }
    }
  }
}
