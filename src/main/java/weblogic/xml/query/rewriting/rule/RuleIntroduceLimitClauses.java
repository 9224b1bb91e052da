package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Adds a limit clause to a FLWGDOR expression that is the first argument
 * of an internal subsequence function or of nth().
 *
 * For example,
 *  <pre>
 *   subsequence-internal(for..order by..return $x, START)
 *
 *   becomes
 * 
 *   for..order by..limit START..return $x
 *  </pre>
 */
public final class RuleIntroduceLimitClauses extends AbstractRuleImpl {

  public Expression rewritePre(OptimizerData data, Expression son)
  {
    // Is this a F-O expression?
    if (son.getExpressionKind() != '\u0002')
      return fail(0);
    FirstOrderExpression foExpr = (FirstOrderExpression)son;

    // If so, is it an internal subsequence function or nth()?
    Operator op = foExpr.getOperator();
    boolean isSubsequence2 = (op == CompilerConstants.SUBSEQUENCE_INTERNAL2);
    boolean isSubsequence4 = (op == CompilerConstants.SUBSEQUENCE_INTERNAL4);
    boolean isNth = (op == CompilerConstants.NTH);

    if (!(isSubsequence2 || isSubsequence4 || isNth))
      return fail(1);

    // If so, is the first arg a FLWGDOR expression?
    List inputExprs = foExpr.getArguments();
    Expression seqExpr = (Expression)inputExprs.get(0);
    if (seqExpr.getExpressionKind() != '\u0014')
      return fail(2);
    GeneralFLWGDORExpression seqFlwrExpr = (GeneralFLWGDORExpression)seqExpr;

    // Check the quantifier of the FLWGDOR return type.
    int existsFlag;
    Expression seqFlwrReturnExpr = seqFlwrExpr.getReturn();
    XQueryType seqFlwrReturnType =
      data.getTypeChecker().returnType(seqFlwrReturnExpr);
    int quant = seqFlwrReturnType.quantifier();
    switch (quant) {
      case 1:
        existsFlag = 0;
        break;

      case 2:
        existsFlag = 1;
        break;

      default:

        // any other quantifier, so punt
        return fail(3);
    }

    // If so...
    Context ctx = foExpr.getContext();
    List clausesCopy = seqFlwrExpr.getClauses();

    // See if we have to efficiently ensure that the sequence returned
    // by the FLWOR statement is non-empty.
    if (existsFlag != 0)
    {
      // If the return expression is not a variable, bind it to a let
      // variable

      if (seqFlwrReturnExpr.getExpressionKind() != '\u000b') {
        ForLetVariable seqFlwrReturnVar =
          new ForLetVariable(ctx, seqFlwrReturnExpr, '\u0001');

        seqFlwrReturnVar.setSourceLocation(
          seqFlwrReturnExpr.getSourceLocation());

        // Add a let clause to the FLWOR clause list
        GeneralFLWGDORExpression.LetClause seqFlwrReturnAsLetClause =
          new GeneralFLWGDORExpression.LetClause(seqFlwrReturnVar);

        clausesCopy.add(seqFlwrReturnAsLetClause);

        // And replace the original return clause
        seqFlwrExpr.setReturn(seqFlwrReturnVar);
        seqFlwrReturnExpr = seqFlwrReturnVar;
      }

      // Generate where exists ($result) to eliminate empty sequences
      FirstOrderExpression existsExpr = new FirstOrderExpression(ctx,
        CompilerConstants.EXISTS, CompilerTools.newList(seqFlwrReturnExpr));
      existsExpr.setSourceLocation(seqFlwrReturnExpr.getSourceLocation());

      // Add a where clause to the FLWOR clause list
      GeneralFLWGDORExpression.WhereClause existsClause =
        new GeneralFLWGDORExpression.WhereClause(existsExpr);

      clausesCopy.add(existsClause);
    }

    // Generate a limit clause based on the function arguments
    // and add it to the clause list
    Expression startExpr = (Expression)inputExprs.get(1);
    GeneralFLWGDORExpression.LimitClause limitClause;

    if (isSubsequence2) {
      // subsequence(SEQ,START) maps to limit START..
      limitClause = new GeneralFLWGDORExpression.LimitClause(startExpr);
    } else {
      // subsequence(SEQ,START,LENGTH) or nth(SEQ,POS)
      // maps to limit START, LENGTH, END
      Expression lengthExpr, endExpr;

      if (isSubsequence4) {
        // Use the length expression
        lengthExpr = (Expression)inputExprs.get(2);

        // Use the end expression
        endExpr = (Expression)inputExprs.get(3);
      } else if (isNth) {
        // Set length expression to 1
        lengthExpr = new ConstantExpression(
          ctx, ctx.getTokenFactory().createInteger(1L));
        lengthExpr.setSourceLocation(foExpr.getSourceLocation());

        // Set end expression to be start + 1
        endExpr = new FirstOrderExpression(ctx,
          CompilerConstants.INTEGER_ADD,
          CompilerTools.newList(startExpr, lengthExpr));
      } else {
        // Shouldn't happen
        throw new IllegalStateException();
      }

      limitClause = new GeneralFLWGDORExpression.LimitClause(startExpr,
        lengthExpr, endExpr);
    }

    limitClause.setSourceLocation(foExpr.getSourceLocation());

    // Add a limit clause to the FLWOR clause list
    clausesCopy.add(limitClause);

    return pass(0, seqFlwrExpr);
  }
}
