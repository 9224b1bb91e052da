package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.metadata.DependGraphUtil;
import weblogic.xml.query.compiler.metadata.FuncBinding;
import weblogic.xml.query.compiler.metadata.TransformationGraph;
import weblogic.xml.query.compiler.metadata.TransformationNode;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public class RuleApplyFuncOpt extends AbstractRuleImpl 
{
  // logging related constants
  protected final static Logger logger = Logger.getLogger(RuleApplyFuncOpt.class.getName());
  private static Operator choiceOperator = null;


  public Expression rewritePre( OptimizerData data,
				Expression candidate )
    throws XQueryException 
  {
    boolean changed = false;

    // let us only apply the rule to a flwr expression (kind 20)
    if ('\u0014' != candidate.getExpressionKind())
      return fail(0);

    GeneralFLWGDORExpression flwr = (GeneralFLWGDORExpression)candidate;
    
    // now we go through the clauses and look at all where clauses
    List clauses = flwr.getClauses();
    Iterator cIt = clauses.iterator();
    while (cIt.hasNext()) {
		GeneralFLWGDORExpression.Clause c = 
			(GeneralFLWGDORExpression.Clause) cIt.next();
      if ('\u0002' == c.getKind()) {
        GeneralFLWGDORExpression.WhereClause w = (GeneralFLWGDORExpression.WhereClause)c;
        Expression e = w.getExpression();
        // we apply the rule if the expression haven't been visited beofre
        if (null == e.getAnnotation("invertible_visited")) {
          // analyze the transformation rules
          this.analyzeInversesAndTransforms(data);
          int multiplier = this.computeMultiplier(e) + 1;
          changed = 
            this.applyUserDefinedRules(data, flwr, e, -1, multiplier) || changed;
          e.putAnnotation("invertible_visited",
              new Boolean(true));
          
        }
        
      }
    }
    
    
    // got work to do
    if (changed)
      return pass(0, candidate);
    else
      return fail(2);
  }

  private static void printInLog(String s) {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine(s);
    }
  }

  private int computeMultiplier(Expression e) throws XQueryException {
    int result = 0;
    Iterator i = e.getChildren().iterator();
    while (i.hasNext()) {
      result += this.computeMultiplier((Expression)i.next());
    }
    if (e.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)e;
      FuncBinding binding = DependGraphUtil.getBindingFromAnnotation(foExpr.getOperator(), foExpr.getContext());    
      if (binding != null) {
        if (binding.hasInverses()) {
          return 1 + result;
        }
      }
    } 
    
    return result;
  }


  private boolean applyUserDefinedRules( OptimizerData data,
                                         Expression parent,
                                         Expression cond,
                                         int maxStepsLeft,
                                         int multiplier ) 
    throws XQueryException 
  {
    boolean bTransformed = false;
    boolean bLast;
    List children = cond.getChildren();
    Iterator it;
    
    for (it = children.iterator(); it.hasNext(); ) {
      Expression e = (Expression) it.next();
      bLast = applyUserDefinedRules(data, 
                                    cond, 
                                    e, 
                                    maxStepsLeft, 
                                    multiplier);
      
      if ('\u0002' == cond.getExpressionKind()) {
        Operator condOp = 
          ((FirstOrderExpression)cond).getOperator();
      
        if ('\u0002' == e.getExpressionKind()) {
          Operator f = ((FirstOrderExpression) e).getOperator();
          FuncBinding b = data.getBindingForFun(f);
          // is the tail declared to be invertible?
          if (null != b && b.hasRules() 
              && null == e.getAnnotation("invertible_visited")) 
            {
              printInLog("RuleApplyFuncOpt: Found a call to " + f);
              printInLog("RuleApplyFuncOpt: And cond is " + condOp);
              // let's lookup the target for f under c
              Operator x = b.getTargetExpression(condOp);
              if (null != x) 
                {
                  printInLog("RuleApplyFuncOpt: Found a match for " + f);
                    
                  int steps;
                  if (maxStepsLeft >= 0) {
                    steps = maxStepsLeft;
                  } else {
                    // if maxstepsLeft is less than 0 then we 
                    // are in the top call.
                    Context ctx = e.getContext();
                    TransformationGraph g = ctx.getTransformationGraph();
                    TransformationNode nd = g.lookupNode(condOp, f);
                    printInLog("lookupNode returned " + nd);

                      
                    if (null == nd) {
		      // node not in the graph yet: extend the graph
		      // and look it up again
                      g.extendGraph(f, data.getFunBindings(), ctx);
                      nd = g.lookupNode(condOp, f);
                    }
      
                    steps = 
                      g.longestPathFromNode(nd) * multiplier;
                    printInLog("Computed longest path=" + steps);
                  }
                  e.putAnnotation
                    ("invertible_visited", 
                     new Boolean(true));
                    
                  // push down the newcond and create an
                  // expression 
                  // newcond(inv(f(condargs)), inv(x(condargs)))
                  // under the same context as e.
                  // build new newcond
                  FirstOrderExpression fo = 
								(FirstOrderExpression) cond;
              
                  //build the expression x(condargs)
                  Expression newExpr = 
                    inlineTargetWithArgsFromCond((UserDefinedFunction)x, fo);

                  // combine the cond with the newExpr using choice
                  List y = new ArrayList();
                  y.add(cond);
                  y.add(newExpr);
                  Expression newChoice = new FirstOrderExpression(parent.getContext(), CompilerConstants.CHOICE, y);

                  // now containing the inverse of the inverse reduced
                  this.reduceInverses(newChoice);
                    
                  // connect the new subtree to the parent
                  parent.replaceChild(cond, newChoice);
                  bTransformed = true;
                  steps--;
                  if (0 >= steps) {
                    return bTransformed;
                  } else {
                    // we checking whether we can push down the
                    // expressions further or not.
                    bLast = bLast || 
                      applyUserDefinedRules(data, 
                                            newChoice, 
                                            newExpr, 
                                            steps, 
                                            multiplier);
                  }
                }
            }
        } 
      }
      bTransformed = bTransformed || bLast;
    }
    
    return bTransformed;
  }

  private Expression inlineTargetWithArgsFromCond(UserDefinedFunction target,
												  FirstOrderExpression cond)
	throws XQueryException
  {
	// create a substitution for the parameters
	Substitution subst = new Substitution();
	List params = target.getParameters();
	Iterator argIt = cond.getArguments().iterator();
	for (Iterator paramIt = params.iterator();  
		 paramIt.hasNext(); ) 
	  {
		ParameterVariable param = (ParameterVariable) paramIt.next();
		Expression arg = (Expression) argIt.next();
		subst.replacePair(param, arg);
	  }
    
	// we need to optimize the body of the function
	// before inlining
	Expression body = 
	  DependGraphUtil.optimizeUdfBody(target,
									  cond.getContext().getUserDefinedFunctionExpressionCache());
	return body.copy(subst);
  }

  private void recAnalyzeInversesAndTransforms(Expression e, 
											   OptimizerData data,
											   HashSet visited,
											   UserDefinedFunctionExpressionCache cache) throws XQueryException {
	if ('\u0002' == e.getExpressionKind()) {
	  Operator op = ((FirstOrderExpression)e).getOperator();
	  
	  if (!visited.contains(op)) {
		Context ctx = e.getContext();
		FuncBinding b = DependGraphUtil.getBindingFromAnnotation(op, ctx);
		
		if (null != b) {
		  data.registerFuncOpt(op, b);
		  if (logger.isLoggable(Level.FINEST)) {
			logger.fine("Registered transform. for function " + op);
		  }
		  visited.add(op);
		  // process the rules
		  if (b.hasRules()) {
			for (Iterator ruleIt = b.getRules().values().iterator();
				 ruleIt.hasNext(); ) 
			  {
				Operator t = (Operator)ruleIt.next();
				if ('\u0002' == t.getKind()) {
				  Expression body = DependGraphUtil.optimizeUdfBody((UserDefinedFunction) t,
																	cache);
				  this.recAnalyzeInversesAndTransforms(body, data, visited, cache);
				}
			  }
		  }
		}
	  }
	}
	
	Iterator i = e.getChildren().iterator();
	while (i.hasNext()) {
	  Expression se = DependGraphUtil.getTheRealExpression((Expression) i.next());
	  this.recAnalyzeInversesAndTransforms(se, data, visited, cache);
	}
  }
  
  private void analyzeInversesAndTransforms(OptimizerData data) throws XQueryException {
	if (data.areTransformsLoaded())
	  return;
	
	Expression e = data.getExpression();
	UserDefinedFunctionExpressionCache cache = e.getContext().getUserDefinedFunctionExpressionCache();

	this.recAnalyzeInversesAndTransforms(e, data, new HashSet(), cache);
	data.setTransformsLoaded();
  }

  
  private void reduceInverses(Expression expr)
	throws XQueryException
  {
	  Iterator i = expr.getChildren().iterator();
	  while (i.hasNext()) {
		  Expression child = (Expression) i.next();
		  this.reduceInversesRec(child, expr);
	  }
  }

  private void reduceInversesRec(Expression child,
								 Expression parent) 
	throws XQueryException
  {
	Expression finalChild = child;
	
	if (child.getExpressionKind() == '\u0002') 
	  {
		FirstOrderExpression fo = (FirstOrderExpression) child;
		// if it is of unary
		Operator op = fo.getOperator();
		if (op.getArity() == 1) {
		  Expression d = (Expression) fo.getArguments().get(0);
		  // peal off the diffs
		  d = DependGraphUtil.getTheRealExpression(d);
		  if (d.getExpressionKind() == '\u0002') {
			FirstOrderExpression fo2 = (FirstOrderExpression) d;
			Operator g = fo2.getOperator();
			// is op the inverse of g?
			FuncBinding b1 = DependGraphUtil.getBindingFromAnnotation(op, fo.getContext());
			int inverseIndex  = 0;
			if (null != b1 && b1.hasInverses())
			  inverseIndex = b1.matchesInverse(g);
			if (0 >= inverseIndex) {
			  // is g the inverse of op?
			  FuncBinding b2 = DependGraphUtil.getBindingFromAnnotation(g, fo.getContext());
			  if (null != b2 && b2.hasInverses()) {
				inverseIndex = b2.matchesInverse(op);
			  }
			}
			
			if (0 < inverseIndex) {
			  // replace d with the inverseIndex's argument from g
			  finalChild = (Expression) fo2.getArguments().get(inverseIndex - 1);
			}
		  }
		}
	  }
	
	// change the child in the parent's children
	if (child != finalChild) {
	  parent.replaceChild(child, finalChild);
	}
	
	Iterator i = finalChild.getChildren().iterator();
	while (i.hasNext()) {
	  this.reduceInversesRec((Expression) i.next(), finalChild);
	}
  }

}
