package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.providers.util.InfixOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.types.XQueryType;

/**
 * Infix concatenation that wraps each possibly empty argument in a coalesce call. An empty input
 * then contributes an empty string instead of NULL.
 */
public final class ConcatOpSyntax extends InfixOperatorSyntax {

  /**
   * Concatenate two strings with "||". This operator does not coalesce its
   * inputs, so it should not be used in places where null values might occur.
   */
  public static final InfixOperatorSyntax VERT_BARS_NO_COALESCE = new InfixOperatorSyntax(
      "||");

  /**
   * Concatenate two strings with "+". This operator does not coalesce its
   * inputs, so it should not be used in places where null values might occur.
   */
  public static final InfixOperatorSyntax PLUS_NO_COALESCE = new InfixOperatorSyntax(
      "+");

  private final String m_coalesceFunction;

  public ConcatOpSyntax(final String concatOperation,
      final String coalesceFunction) {
    super(concatOperation);
    // coalesceFunction is required; use the NO_COALESCE constants when no wrapping is wanted.
    assert coalesceFunction != null;
    m_coalesceFunction = coalesceFunction;
  }

  /**
   * Called once per argument; argNo indexes both the XQuery arguments and the SQL input being
   * written.
   */
  protected void writeInputExpr(final Expression xqueryExpr,
      final int argNo, final SQLExpression argSQLExpr, final SQLPrinter out) {
    final List xqueryArgs = ((FirstOrderExpression) xqueryExpr)
        .getArguments();
    final Expression xqueryArgExpr = (Expression) xqueryArgs
        .get(argNo);
    final XQueryType xqueryReturnType = TypeChecker.LD
        .returnType(xqueryArgExpr);

    final boolean canBeEmpty = canBeEmpty(xqueryReturnType);

    // Possibly empty inputs are coalesced to the empty string.
    if (canBeEmpty) {
      out.print(m_coalesceFunction)
          .openParen();
    }

    out.print(argSQLExpr);

    // With "COALESCE" and input col, this writes COALESCE(col, ''). Arguments that cannot be empty
    // are written bare.
    if (canBeEmpty) {
      out.comma().print("''").closeParen();
    }
  }
}
