package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * The rule replaces a call to <code>match</code> on an axis on a let variable 
 * if possible. 
 */
public class RuleReplaceMatchOnAxisOnLetVariableIfPossible extends AbstractRuleImpl 
{
  private static Set supportedAxes = new HashSet(); 
  
  static {
    supportedAxes.add(CompilerConstants.CHILDREN); 
    supportedAxes.add(CompilerConstants.ATTRIBUTES); 
  }
  
  public RuleReplaceMatchOnAxisOnLetVariableIfPossible() {
  }

  public Expression rewritePre( OptimizerData data, Expression candidate ) {
    if ( candidate.getExpressionKind() != '\u0007' )
      return fail( 0 );  
    
    MatchExpression matchExpr = (MatchExpression)candidate; 
    
    Expression matchInputExpr = matchExpr.getItem(); 
    if ( matchInputExpr.getExpressionKind() != '\u0002' ||
         !supportedAxes.contains(((FirstOrderExpression)matchInputExpr).getOperator()) )
      return fail( 1 ); 
    
    FirstOrderExpression axisExpr = (FirstOrderExpression)matchInputExpr; 
    
    Expression axisInputExpr = (Expression)axisExpr.getArguments().get(0);
    if ( axisInputExpr.getExpressionKind() != '\u000b' 
         || ((Variable)axisInputExpr).getVariableKind() != '\u0001' )
      return fail( 2 ); 
    
    ForLetVariable letVar = (ForLetVariable)axisInputExpr; 
    Expression sequence = letVar.getSequence(); 
    
    if ( sequence.getExpressionKind() != '\b' )
      return fail( 3 ); 
    
    NodeConstructor nodeConstructor = (NodeConstructor)sequence; 
    
    if ( nodeConstructor.getNodekind() != '\u0001' )
      return fail( 4 ); 
     
    List content = nodeConstructor.getContent(); 
    List newContent = new ArrayList(); 
  
    //the first content item is skipped
    Iterator contentIter = content.iterator(); 
    if (contentIter.hasNext()) {
        contentIter.next(); 
    }
    
    while ( contentIter.hasNext() ) {
      Expression child = (Expression)contentIter.next(); 
         
      XQueryType childType = data.getTypeChecker().returnType( child ).primeType();

      NodeTest nodeTest = null; 
      if ( childType.isElement() ) {
        nodeTest = new NodeTest( NodeTypeTest.ELEMENT_TEST, childType.nameTest() );
      } else if ( childType.isAttribute() ) {
        nodeTest = new NodeTest( NodeTypeTest.ATTRIBUTE_TEST, childType.nameTest() );
      } else if ( XQueryType.EMPTY_SEQ.equals( childType ) ) {
        continue;
      } else {
        return fail( 1 ); 
      }
      
      if ( nodeTest.disjointFrom( matchExpr.getNodeTest() ) ) 
        continue; 
      
      if ( nodeTest.equals( matchExpr.getNodeTest() ) ) {
        newContent.add( child.copy() ); 
        continue; 
      }
      
      if ( nodeTest.getTypeTest().equals( matchExpr.getNodeTest().getTypeTest() ) && 
           ( nodeTest.getNameTest() != null && 
             nodeTest.getNameTest().isSubnameOf( matchExpr.getNodeTest().getNameTest() ) ))  {
        newContent.add( child.copy() ); 
        continue; 
      }
      
      Expression match = new MatchExpression( candidate.getContext(), child.copy(), matchExpr.getNodeTest() ); 
      match.setSourceLocation( candidate.getSourceLocation() ); 
      newContent.add( match ); 
    }
    
    if ( newContent.size() == 1 ) {
      return pass( 0, (Expression)newContent.get(0) ); 
    } 
           
    Expression concat = new FirstOrderExpression( candidate.getContext(), CompilerConstants.CONCATENATE, newContent ); 
    concat.setSourceLocation( candidate.getSourceLocation() );
    
    return pass( 1, concat ); 
  }
}
