package weblogic.xml.query.rewriting.rule.sanitycheck;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;

public class RuleAssertAllNonExternalVariablesBound extends AbstractRuleImpl {

  public Expression rewritePre(Expression candidate) {

    
    if(candidate.getAnnotation("query")==null) {
      return fail(0);
    }
    else {
      System.err.println("Here!");
    }
    
    Set freeVars = candidate.getFreeVariables();
    Set unboundVars = new HashSet();
    Iterator i = freeVars.iterator();
    while(i.hasNext()) {
      Variable v = (Variable) i.next();
      if(v.getVariableKind()!='\u0004') {
        unboundVars.add(v);
      }
    }
    if(!unboundVars.isEmpty()) {
      throw new IllegalStateException("Unbound Variables: " + unboundVars);
    }
    return pass(0,null);
  }
}
