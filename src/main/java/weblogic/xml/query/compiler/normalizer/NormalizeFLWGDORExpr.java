package weblogic.xml.query.compiler.normalizer;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;

/**
 * This class is used to normalize GeneralFLWGDORExpr nodes. The following
 * normalization steps are performed:
 * <ul>
 *   <li>For each for clause with expected type <code>t</code>, the input
 *       expression <code>expr</code> of the variable is replaced with
 *       <code>typematch(expr, t*)</code></li>
 *   <li>For each let clause with expected type <code>t</code>, the input
 *       expression <code>expr</code> of the variable is replaced with
 *       <code>typematch(expr, t)</code></li>
 *   <li>For each where clause, the expression <code>expr</code> is replaced
 *       with <code>boolean_effective_value(expr)</code></li>
 *   <li>For each groupby clause, the groupby expressions are replaced according
 *       to the normalization semantics of the following expression
 *       <code>g</code>: <code>convert_operand(atomize(g), xsi:string)
 *       cast_as xsi:anyAtomicType?</code></li>
 *   <li>For each distinct-by clause, the distinct-by expressions are replaced
 *       according to the normalization semantics of the following expression
 *       <code>d</code>: <code>convert_operand(atomize(d), xsi:string)
 *       cast_as xsi:anyAtomicType?</code></li>
 *   <li>For each order-by clause, the order-by expressions are replaced
 *       according to the normalization semantics of the following expression
 *       <code>d</code>: <code>convert_operand(atomize(d), xsi:string)
 *       cast_as xsi:sortable?</code></li>
 * </ul>
 */
final class NormalizeFLWGDORExpr extends RewriteOperation {

    Expression execute(Expression expr, Object arg1, Object arg2) {
        GeneralFLWGDORExpression flwrExpr =
          (GeneralFLWGDORExpression) expr;
        boolean appliedOnAnyClause = false;
        Iterator i = flwrExpr.getClauses().iterator();
        while (i.hasNext()) {
            GeneralFLWGDORExpression.Clause clause =
              (GeneralFLWGDORExpression.Clause) i.next();
            boolean appliedOnThisClause = false;
            switch (clause.getKind()) {
              case '\0' : {
                  GeneralFLWGDORExpression.ForClause forClause =
                    (GeneralFLWGDORExpression.ForClause) clause;
                  ForLetVariable forVar = forClause.getForVariable();
                  Expression e =
                    NormalizeVariable.INSTANCE.execute(forVar, flwrExpr, null);
                  appliedOnThisClause = e != null;
                  break;
              }
              case '\u0001' : {
                  GeneralFLWGDORExpression.LetClause letClause =
                    (GeneralFLWGDORExpression.LetClause) clause;
                  ForLetVariable letVar = letClause.getLetVariable();
                  Expression e =
                    NormalizeVariable.INSTANCE.execute(letVar, flwrExpr, null);
                  appliedOnThisClause = e != null;
                  break;
              }
              case '\u0002' : {
                  GeneralFLWGDORExpression.WhereClause whereClause =
                    (GeneralFLWGDORExpression.WhereClause) clause;
                  Expression whereExpr = whereClause.getExpression();
                  XQuerySourceLocation newExprSrcLoc =
                    getSourceLocation(whereExpr, flwrExpr);
                  whereExpr = new FirstOrderExpression(
                    whereExpr.getContext(),
                    CompilerConstants.BOOLEFFVALUE,
                    CompilerTools.newList(whereExpr)
                  );
                  whereExpr.setSourceLocation(newExprSrcLoc);
                  whereClause.setExpression(whereExpr);
                  appliedOnThisClause = true;
                  break;
              }
              case '\u0003' : {
                  GeneralFLWGDORExpression.GroupbyClause gbyClause =
                    (GeneralFLWGDORExpression.GroupbyClause) clause;
                  List gbyVars = gbyClause.getGroupbyVariables();
                  for (int k = 0, ln = gbyVars.size(); k < ln; k++) {
                      ForLetVariable gbvar = (ForLetVariable) gbyVars.get(k);
                      Expression gbyExpr = gbvar.getSequence();
                      XQuerySourceLocation newExprSrcLoc =
                        getSourceLocation(gbyExpr, flwrExpr);
                      gbyExpr = atomize(gbyExpr, newExprSrcLoc);
                      gbyExpr = convertSimpleOperand(
                        gbyExpr, XQueryType.STRING, newExprSrcLoc
                      );
                      gbyExpr = typeMatch(
                        gbyExpr, XQueryType.ANYATOMICTYPE_QUES, false,
                        newExprSrcLoc
                      );
                      gbvar.setSequence(gbyExpr);
                  }
                  appliedOnThisClause = true;
                  break;
              }
              case '\u0004' : {
                  GeneralFLWGDORExpression.DistinctbyClause dbyClause =
                    (GeneralFLWGDORExpression.DistinctbyClause) clause;
                  List dbyExprs = dbyClause.getDistinctbyExpressions();
                  for (int k = 0, ln = dbyExprs.size(); k < ln; k++) {
                      Expression dbyExpr = (Expression) dbyExprs.get(k);
                      XQuerySourceLocation newExprSrcLoc =
                        getSourceLocation(dbyExpr, flwrExpr);
                      dbyExpr = atomize(dbyExpr, newExprSrcLoc);
                      dbyExpr = convertSimpleOperand(
                        dbyExpr, XQueryType.STRING, newExprSrcLoc
                      );
                      dbyExpr = typeMatch(
                        dbyExpr, XQueryType.ANYATOMICTYPE_QUES, false,
                        newExprSrcLoc
                      );
                      dbyExprs.set(k, dbyExpr);
                  }
                  appliedOnThisClause = true;
                  break;
              }
              case '\u0006' : {
                  GeneralFLWGDORExpression.OrderbyClause obyClause =
                    (GeneralFLWGDORExpression.OrderbyClause) clause;
                  List obyExprs = obyClause.getOrderingExpressions();
                  for (int k = 0, ln = obyExprs.size(); k < ln; k++) {
                      Expression obyExpr = (Expression) obyExprs.get(k);
                      XQuerySourceLocation newExprSrcLoc =
                        getSourceLocation(obyExpr, flwrExpr);
                      obyExpr = atomize(obyExpr, newExprSrcLoc);
                      obyExpr = convertSimpleOperand(
                        obyExpr, XQueryType.STRING, newExprSrcLoc
                      );
                      obyExpr = typeMatch(
                        obyExpr, CompilerConstants.SORTABLE_QUES, false,
                        newExprSrcLoc
                      );
                      obyExprs.set(k, obyExpr);
                  }
                  appliedOnThisClause = true;
                  break;
              }
            }
            appliedOnAnyClause |= appliedOnThisClause;
        }
        return appliedOnAnyClause ? flwrExpr : null;
    }
}
