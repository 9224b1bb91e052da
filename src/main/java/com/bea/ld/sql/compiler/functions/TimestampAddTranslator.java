package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * This class translates the TIMESTAMPADD function into XQuery.
 *
 */
public class TimestampAddTranslator implements FunctionMetadata.XQueryTranslator
{
  /**
   * Given a function (SQL AST), compute the XQuery expression.
   */
  public Expression translate(Context ctx, FunctionSQLExpression function,
                              List arguments) throws MetadataException, XQueryException
  {
    /*
     result =
       (cast(arg0 as yearMonthDuration) * arg1 + arg2)
       + cast(arg0 as dayTimeDuration) * arg1
    */
    
    // year-month part: cast(arg0 as yearMonthDuration) * arg1
    Expression yearsCast = new CastExpression(
      ctx,
      ((Expression)arguments.get(0)).copy(),
      XQueryType.YEARMONTHDURATION
    );
    
    // Arguments 0 and 1 each appear in two subtrees, so every use takes a copy() and no expression
    // node is shared. Argument 2 is used only once and is added as is.
    List timesArgs = new ArrayList();
    timesArgs.add(yearsCast);
    timesArgs.add(((Expression)arguments.get(1)).copy());
    
    // Multiplying the yearMonthDuration cast by arg1 scales only the year-month component of arg0.
    Expression ymArg = new FirstOrderExpression(
      ctx,
      CompilerConstants.GENERIC_MULTIPLY,
      timesArgs
    );
    
    // day-time part: cast(arg0 as dayTimeDuration) * arg1
    Expression daysCast = new CastExpression(
      ctx,
      ((Expression)arguments.get(0)).copy(),
      XQueryType.DAYTIMEDURATION
    );
    
    // A fresh list is needed because the first list now belongs to ymArg.
    timesArgs = new ArrayList();
    timesArgs.add(daysCast);
    timesArgs.add(((Expression)arguments.get(1)).copy());
    
    Expression dtArg = new FirstOrderExpression(
      ctx,
      CompilerConstants.GENERIC_MULTIPLY,
      timesArgs
    );
    
    // add ymArg + arg2:
    List addArgs = new ArrayList();
    addArgs.add(ymArg);
    addArgs.add(arguments.get(2));
    
    // The year-month shift is added to arg2 before the day-time shift. With XQuery date
    // arithmetic, moving months first and days second can give a different date than the reverse
    // order.
    Expression firstAdd = new FirstOrderExpression(
      ctx,
      CompilerConstants.GENERIC_ADD,
      addArgs
    );
    
    // then add the day-time part:
    List addArgs2 = new ArrayList();
    addArgs2.add(firstAdd);
    addArgs2.add(dtArg);

    return new FirstOrderExpression(
      ctx,
      CompilerConstants.GENERIC_ADD,
      addArgs2
    );
  }
}
