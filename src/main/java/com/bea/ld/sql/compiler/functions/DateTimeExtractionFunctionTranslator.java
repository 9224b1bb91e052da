/*
 * Translates SQL date and time field extraction functions into XQuery accessor calls, chosen by
 * function name and by the ordinal of the first input type. Most names set one operator in their
 * own block and reach a single first-order call on the caller's arguments. days on ordinals 8 and
 * 10 instead returns early with a nested expression: it subtracts a fixed start value from the
 * input and then extracts days from the resulting duration. Each name is tested by exactly one if
 * block.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

public class DateTimeExtractionFunctionTranslator implements FunctionMetadata.XQueryTranslator
{

    public DateTimeExtractionFunctionTranslator()
    {
    }

    public Expression translate(Context ctx,
				FunctionSQLExpression function,
				List arguments) throws MetadataException, XQueryException {

	// Get the input type
	List inputTypes = function.getInputTypes();
	// Only the first input type is consulted; its ordinal drives every switch below.
	ValueType inputArgType = (ValueType)inputTypes.get(0);

	((Expression)arguments.get(0)).copy();

	// Starts null and is set only when a block below matches both the name and the ordinal.
	Operator functionOpr = null;
	String functionName = function.getFunctionMetadata().getFunctionName();

	if (functionName.equals("hour"))
	{
	    // Ordinals 13, 14 and 15 share one duration accessor; the same grouping recurs for second,
	    // minute, days, day, month and year.
	    switch (inputArgType.getOrdinalValue())
	    {
	    case 9:
		functionOpr = CompilerConstants.HOURS_FROM_TIME;
		break;
	    case 10:
		functionOpr = CompilerConstants.HOURS_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.HOURS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }

	}

	if (functionName.equals("second"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
	    case 9:
		functionOpr = CompilerConstants.SECONDS_FROM_TIME;
		break;
	    case 10:
		functionOpr = CompilerConstants.SECONDS_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.SECONDS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }

	}

	if (functionName.equals("minute"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
	    case 9:
		functionOpr = CompilerConstants.MINUTES_FROM_TIME;
		break;
	    case 10:
		functionOpr = CompilerConstants.MINUTES_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.MINUTES_FROM_DURATION;
		break;
	    default:
		break;
		
	    }

	}


	// days differs from day: for ordinals 13 to 15 it reads the days component of the duration,
	// while for ordinals 8 and 10 it counts days elapsed since a fixed start.
	if (functionName.equals("days"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
	    case 10:
            // Ordinal 8 takes the same subtraction path as ordinal 10, with dates in place of
            // dateTimes.
            case 8:
                // Days are counted as the duration since 0001-01-01T00:00:00, or since 0001-01-01
                // for a date
                functionOpr = (inputArgType.getOrdinalValue() == 8)
                    ? CompilerConstants.DATE_MINUS_DATE_YIELDING_DTDURATION
                    : CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_DTDURATION;
                // The constant token is a date for ordinal 8 and a date-time for ordinal 10,
                // matching the subtraction operator chosen above so both operands agree.
                Date startingDate = new Date(1, 1, 1, null);
                Time startingTime = new Time(0, 0, 0, 0, null);
                DateTime startingDateTime = new DateTime(startingDate, startingTime);
                Expression startingDateExpr = new ConstantExpression(ctx, (inputArgType.getOrdinalValue() == 8)
                    ? (Token) ctx.getTokenFactory().createDate(startingDate)
                    : ctx.getTokenFactory().createDateTime(startingDateTime));
                // Appending changes the caller's own list, which afterwards holds the input
                // followed by the start constant; that two-item list gives the subtraction its
                // operand order.
                arguments.add(startingDateExpr);
                FirstOrderExpression inputExpr = new FirstOrderExpression(ctx, functionOpr, arguments);
                List inputArgs = new ArrayList();
                inputArgs.add(inputExpr);
                // Returns here, so the final first-order call at the end of the method is never
                // reached for these two ordinals.
                return new FirstOrderExpression(ctx, CompilerConstants.DAYS_FROM_DURATION, inputArgs);

	    // For durations, days uses the same accessor as day and dayofmonth, with no subtraction.
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.DAYS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }

	}

	//
	// DAY and DAYOFMONTH are handled differently from DAYS.
	//
	if (functionName.equals("day") || functionName.equals("dayofmonth"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
            case 8:
                functionOpr = CompilerConstants.DAY_FROM_DATE;
                break;
	    case 10:
		functionOpr = CompilerConstants.DAY_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.DAYS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }
	}

	if (functionName.equals("month"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
            case 8:
                functionOpr = CompilerConstants.MONTH_FROM_DATE;
                break;
	    case 10:
		functionOpr = CompilerConstants.MONTH_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.MONTHS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }
	}

	if (functionName.equals("year"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
            case 8:
                functionOpr = CompilerConstants.YEAR_FROM_DATE;
                break;
	    case 10:
		functionOpr = CompilerConstants.YEAR_FROM_DATETIME;
		break;
	    case 13:
	    case 14:
	    case 15:
		functionOpr = CompilerConstants.YEARS_FROM_DURATION;
		break;
	    default:
		break;
		
	    }
	}

	// timezone has no duration case; ordinals 8, 9 and 10 each map to their own timezone accessor.
	if (functionName.equals("timezone"))
	{
	    switch (inputArgType.getOrdinalValue())
	    {
            case 8:
                functionOpr = CompilerConstants.TIMEZONE_FROM_DATE;
                break;
            case 9:
		functionOpr = CompilerConstants.TIMEZONE_FROM_TIME;
		break;
	    case 10:
		functionOpr = CompilerConstants.TIMEZONE_FROM_DATETIME;
		break;
	    default:
		break;
		
	    }
	}



	// Every path except days on ordinals 8 and 10 ends here, with the selected operator applied to
	// the argument list as received.
	return new FirstOrderExpression(ctx, functionOpr, arguments);
    }

}
