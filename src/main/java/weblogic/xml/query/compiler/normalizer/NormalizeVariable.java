package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;

/**
 * Helper for for/let variables
 */
final class NormalizeVariable extends RewriteOperation {
    static final NormalizeVariable INSTANCE = new NormalizeVariable();

    Expression execute(Expression varExpr, Object arg1, Object arg2) {
        assert arg1 != null;

        Variable var = (Variable) varExpr;
        XQuerySourceLocation newExprSrcLoc = var.getSourceLocation();
        switch (var.getVariableKind()) {
          case '\0' : {
              ForLetVariable forVar = (ForLetVariable) var;
              XQueryType expectedType= forVar.getExpectedType();
              if (expectedType == null) {
                  return null;
              }
              XQueryType expectedSeqType = XQueryType.of(
                expectedType.primeType(), 4
               );
              Expression inExpr = forVar.getSequence();
              Expression newInExpr =
                typeMatch(inExpr, expectedSeqType, false, newExprSrcLoc);
              forVar.setSequence(newInExpr);
              return forVar;
          }
          case '\u0001' : {
              ForLetVariable letVar = (ForLetVariable) var;
              XQueryType expectedType= letVar.getExpectedType();
              if (expectedType == null) {
                  return null;
              }
              Expression inExpr = letVar.getSequence();
              Expression newInExpr =
                typeMatch(inExpr, expectedType, true, newExprSrcLoc);
              letVar.setSequence(newInExpr);
              return letVar;
          }
          default :
            throw new IllegalArgumentException("Invalid variable: " + varExpr);
        }
    }

    private NormalizeVariable() {}
}
