/*
 * Translates a two-argument SQL plus or minus call into an XQuery arithmetic expression built from
 * argument expressions that are already translated. The operator comes from the function name. The
 * input types recorded on the function node decide whether the second operand is split into two
 * duration casts applied one after the other.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class AdditionSubtractionTranslator
  implements FunctionMetadata.XQueryTranslator
{
  public Expression translate (Context ctx, FunctionSQLExpression function,
                               List arguments)
    throws MetadataException, XQueryException
  {
    ValueType inputType1 = (ValueType)function.getInputTypes ().get(0);
    ValueType inputType2 = (ValueType)function.getInputTypes ().get(1);

    // Any function name other than "plus" yields subtraction, so this one translator serves both
    // operations.
    Operator op = CompilerConstants.GENERIC_MINUS;
    if (function.getFunctionMetadata().getFunctionName().equals("plus"))
      op = CompilerConstants.GENERIC_ADD;

    // Special case where the type is timestamp and the subtracted type is
    //   interval.  This transalted expression must first subtract the
    //   yearmonth interval, then the daytime interval
    if (inputType1.getOrdinalValue() == 10 &&
        inputType2.getOrdinalValue() == 15)
    {
      // Used only when the input ordinals are 10 and 15. Argument 1 is copied once for each cast,
      // so each duration cast gets its own expression tree.
      Expression dtintervalExpr = new CastExpression(ctx,
                                           ((Expression)arguments.get(1)).copy(),
                                           XQueryType.DAYTIMEDURATION);
      Expression ymintervalExpr = new CastExpression(ctx,
                                           ((Expression)arguments.get(1)).copy(),
                                           XQueryType.YEARMONTHDURATION);

      List sub1Args = new ArrayList();
      sub1Args.add (((Expression)arguments.get(0)).copy ());
      sub1Args.add (ymintervalExpr);
      // The year-month part is applied to argument 0 first, and the day-time part to that result;
      // for minus this gives (arg0 - ym) - dt.
      Expression sub1Expr = new FirstOrderExpression(ctx, op, sub1Args);

      List sub2Args = new ArrayList ();
      sub2Args.add( sub1Expr );
      sub2Args.add( dtintervalExpr );
      return new FirstOrderExpression (ctx, op, sub2Args);
    }
    else
    {
      // Every other type pair passes the argument list as given to a single binary expression.
      return new FirstOrderExpression (ctx, op, arguments);
    }
  }
}
