/*
 * Walks an expression tree depth-first, from the root through each expression's children, and
 * gathers every expression whose kind equals one fixed char into a HashSet; instances come only
 * from the nested factory.
 */
package weblogic.xml.query.compiler.tools;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;

/**
 * Collects all expressions of a given kind in an expression tree.
 */
public class ExpressionKindFilter 
{
   private char kind = '\0';
   
   
   private ExpressionKindFilter(char kind) {
      this.kind = kind;
   }
   
   public char getKind() {
      return this.kind;
   }
   
   /**
    * Each call fills a fresh set, so results never carry over between calls; the root itself is
    * included when its kind matches.
    */
   public Set filter(Expression root) {
      Set result = new HashSet();
      this.visit(root,result);
      return(result);           
    }

    /**
     * Expressions that are equal by equals collapse into one set entry.
     */
    private void visit(Expression expr, Set collector) {
        if(expr.getExpressionKind() == kind) {
           collector.add(expr);
        }
        
        Iterator it = expr.getChildren().iterator();
        while(it.hasNext()) {
           this.visit((Expression)it.next(),collector);
        }
    }

    public static final class Factory
    {
        public static ExpressionKindFilter createFilter(char kind)
        {
            return new ExpressionKindFilter(kind);
        }
    }
}
