package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateDataAndNodeConstructorWhenPossible
  extends AbstractRuleImpl {
  
  public Expression rewritePre (
    OptimizerData data, Expression candidate) 
  {
    // 0 - Not a data or EffDataOfNode operator.
    // 1 - Not an one-argument function.
    // 2 - Content item is neither simple nor an attribute.
    // 3 - Non-simple content in a node that cannot hold attributes.
    // 4 - Not applicable otherwise.
    
    if (candidate.getExpressionKind() != '\u0002'
        || (((FirstOrderExpression)candidate).getOperator() != CompilerConstants.DATA &&
            ((FirstOrderExpression)candidate).getOperator() != CompilerConstants.EFF_DATA_OF_NODE)) {
      return fail(0);
    }
    
    FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
    List dataArgs = foExpr.getArguments();
    if (dataArgs.size() != 1) {
      return fail(1);
    }
    
    Expression dataInput = (Expression) dataArgs.get(0);
    if(dataInput.getExpressionKind() != '\b') {
      return fail (4);
    }
    
    // At that point, we have a data() or a EffDataOfNode call with a
    // node constructor as argument
    boolean canContainAttributes = false;
    NodeConstructor nodeConstructor = (NodeConstructor)dataInput;
    switch(nodeConstructor.getNodekind()) {
    case '\u0002': break;
    case '\u0001':
      if (foExpr.getOperator() == CompilerConstants.EFF_DATA_OF_NODE)
      {
	    if (!nodeConstructor.getSquish()) {
  	      return new ConstantExpression(nodeConstructor.getContext(),
		  nodeConstructor.getContext().getTokenFactory().createInteger(1L));
		}
      }
	else
	  foExpr.setOperator(CompilerConstants.DATA);

      canContainAttributes = true;
      break;
    default: return fail(4);
    }
    
    // In a node constructor, simple list of items are possible.
    // So, make sure we can:
    //  1- interpret each item as an attribute or a simple type
    //  2- have at least one item match the second condition above.
    List simpleItems = new ArrayList();
    
    Iterator contentIter = nodeConstructor.getContent().iterator();
    // The first content item is skipped
    if (contentIter.hasNext()) {
      contentIter.next();
    }
    while (contentIter.hasNext()) {
      Expression e = (Expression) contentIter.next();
      XQueryType t = data.getTypeChecker().returnType(e);
      if (t.isSubtypeOf(XQueryType.ANYSIMPLETYPE)) {
	simpleItems.add(e);
      } else {
	// Everything else has to be marked as attribute() to be
	// interpreted as an attribute
	if (!canContainAttributes) {
	  // content may be an attribute but the constructed node
	  // cannot hold attributes, so we can't skip the data() operator
	  return fail(3);
	} else {
	  boolean isAttribute = 
	    (!t.equals(XQueryType.NONE)) &&
	    t.primeType().isSubtypeOf(XQueryType.ANYATTRIBUTE);
	  if (!isAttribute) {
	    // detected that this is not an attribute and not atomic - abort
	    return fail (2);
	  }
	}
	// if it's an attribute but not atomic, we must be constructing an element, 
	// which has attribute content, so this is not an error.
      }
    }
    
    // At this point, we know that the node constructor can only 
    // contain attribute and simple types item.
    
    if (simpleItems.size() == 1) {
      return pass(0, (Expression)simpleItems.get(0));
    } else if (simpleItems.isEmpty()) {
      return fail(4);
    } else {
      return fail(4);
    }
    
  }
  
}
