/*
 * Optimizes a user-defined function's normalized body once per name and arity, then reuses it from
 * the shared expression cache for inlining. The lookup, optimization and store run under the
 * function's monitor, so concurrent callers for one function wait and then read the cached body.
 */
package weblogic.xml.query.rewriting.rule;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.tokens.QNameToken;

public class RuleInlinePartiallyOptimizedXQueryFunctions
  extends RuleInlineXQueryFunctions
{
	protected Expression getBody(UserDefinedFunction function,
    UserDefinedFunctionExpressionCache cache)
    throws XQueryException
  {
		// Checked only when assertions are enabled.
		assert (function.isRegistered());
		
    QNameToken name = function.getName();
    int arity = function.getArity();
		Expression body;

		// Optimize the body once and cache it
		synchronized (function) {
		  body = cache.getExpression (name, arity);

  		if (body == null) {
  			Map flags = new HashMap ();
  			flags.put ("KIND", "VIEW");

        body = OptimizerFactory.getInstance().
         createOptimizer (flags).optimizeExpression (function.getNormalizedBody());
       	
  			cache.putExpression (name, arity, body);
  		}
		}
		
		// The base rule's rewritePre copies this body under the parameter substitution before use.
		return body;
  }
}
