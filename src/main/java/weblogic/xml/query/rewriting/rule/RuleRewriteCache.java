package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.cache.CacheProvider;
import weblogic.xml.query.compiler.CacheExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.IndexProbeOperator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.FunctionId;

public final class RuleRewriteCache extends AbstractRuleImpl {

  public final Expression rewritePre(OptimizerData data,
                                     Expression candidate)
  throws XQueryException
  {
    FirstOrderExpression foExp = null;
    Operator foExpOp = null;
    QNameToken name = null;
    if (candidate.getExpressionKind() != '\u0002' ||
        candidate.getAnnotation("cached") != null)
      return fail(3);
    // this will prevent processing the GeneralFLWGDOR for this function.
    foExp = (FirstOrderExpression) candidate;
    foExpOp = foExp.getOperator();
    if (foExpOp == null ||
        foExpOp instanceof BaseOperator ||
        foExpOp instanceof IndexProbeOperator)
      return fail(2);
    CacheProvider cacheProvider = foExp.getContext().getCacheProvider();
    if (cacheProvider == null || ! cacheProvider.active())
      return fail(1);
    name = foExpOp.getName();
    if (!cacheProvider.isCacheable(new FunctionId(name.asQName(),
                                                  foExpOp.getArity())))
      return fail(0);
    List args = new ArrayList();
    List lclauses = new ArrayList();
    int i = 0;
    for (Iterator it = foExp.getChildren().iterator(); it.hasNext();) {
      Expression e = (Expression) it.next();
      ForLetVariable letVar = new ForLetVariable(candidate.getContext(),e,
                                                 '\u0001');
      letVar.setSourceLocation(e.getSourceLocation());
      args.add(letVar);
      GeneralFLWGDORExpression.LetClause lc =
          new GeneralFLWGDORExpression.LetClause(letVar);
      lclauses.add(lc);
      foExp.setArgument(i++,letVar);
    }
    // mark the original candidate expression so it is not rewritten again.
    foExp.replaceAnnotation("cached", Boolean.TRUE);
    // add it also to the arguments of cache. this one will serve
    // as the first result to the cache() inline.
    args.add(0,foExp);
    Expression cacheEx = new CacheExpression(foExp.getContext(),
                                             name,args);
    cacheEx.setSourceLocation(foExp.getSourceLocation());
    Expression result = new GeneralFLWGDORExpression(candidate.getContext(),
                                                     lclauses,cacheEx);
    result.setSourceLocation(foExp.getSourceLocation());
    return pass(0,result);
  }



};
