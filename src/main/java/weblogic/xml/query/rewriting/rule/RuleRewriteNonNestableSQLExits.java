package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;

/**
 * Rewrites all inline SQL fragments with non-nestable SQL functions as the return type into a
 * call to <code>fn:execute-sql-typed()</code>.
 *
 * <pre>
 *
 * XElement-X();
 *
 *     ===>
 *
 * fn:execute-sql-typed(X,XElements(), "select xe.XMLEXTRACT(...)....",
 *                          'XElement',0,(),(),());
 *
 * </pre>
 *
 */
public class RuleRewriteNonNestableSQLExits extends AbstractRuleImpl {

  public Expression rewritePre(OptimizerData data,
                               Expression expr)
  {
    if (expr.getExpressionKind() != '\u0002') {
      return fail(0);
    }

    FirstOrderExpression foExpr =
      (FirstOrderExpression) expr;

    Operator operator = foExpr.getOperator();
    OperatorAnnotation annot = operator.getAnnotation();

    if (annot == null) {
      return fail(2);
    } else if (annot.getType() != '\b') {
      return fail(3);
    }

    SQLAnnotation sqlAnnotation = (SQLAnnotation) annot;

    Context ctx = foExpr.getContext();

    QNameToken tableTypeQName =
      data.getTypeChecker().returnType(foExpr).primeType().schemaName();

    List args = new ArrayList();

    args.add(new ConstantExpression(ctx,
      ctx.getTokenFactory()
      .createString(sqlAnnotation.getDataSourceName())));
    args.add(new ConstantExpression(ctx,tableTypeQName));
    args.add(new ConstantExpression(ctx,
      ctx.getTokenFactory()
      .createString(sqlAnnotation.getSQL().trim())));

    // Add as function arguments the function arguments
    //
    args.addAll(foExpr.getArguments());

    // We need to also include the function to call as its contents need to be
    // converted by the driver
    //
    args.add(new ConstantExpression(ctx,operator.getName()));
    args.add(new ConstantExpression(ctx,
      ctx.getTokenFactory().createInteger(operator.getArity())));
    args.add(CompilerTools.generateEmptySeqExpr(ctx));
    args.add(CompilerTools.generateEmptySeqExpr(ctx));
    args.add(CompilerTools.generateEmptySeqExpr(ctx));

    FirstOrderExpression result = new FirstOrderExpression(
      ctx,CompilerConstants.EXECUTE_SQL_TYPED,args);
    result.setSourceLocation(expr.getSourceLocation());

    List sqlGenDetails = (List) foExpr.getAnnotation("sqlGenDetails");
    if (sqlGenDetails != null && ! sqlGenDetails.isEmpty()) {
      result.putAnnotation("sqlGenDetails",sqlGenDetails);
    }

    return pass(0,result);
  }
}
