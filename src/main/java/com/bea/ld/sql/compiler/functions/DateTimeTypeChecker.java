/*
 * Checks that a date or time extraction function has exactly one argument, then picks its result
 * type from the function name and the argument's type ordinal. hour, minute, days, year, month,
 * day and dayofmonth yield the optional integer type, second the optional decimal type, and
 * timezone OPTIONAL_DTINTERVAL_TYPE. For ordinal 7, the argument is first rewritten to the
 * optional timestamp type; an unsupported name or ordinal gives null.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class DateTimeTypeChecker implements FunctionMetadata.TypeChecker {
    
   public ValueType typeCheck(SQLContext sqlCtx, 
			      FunctionSQLExpression function) throws SQLTypeCheckingException {

       List inputTypes = function.getInputTypes();
       // The error carries the checker label, the expected count and the actual count.
       if (inputTypes.size() != 1)  
           throw SQLTypeCheckingExceptionFactory.create(21, 
           "DateTime", "1", new Integer(inputTypes.size()));
       ValueType inputArgType = (ValueType)function.getInputTypes().get(0);

       String functionName = function.getFunctionMetadata().getFunctionName();
       
       // Ordinals 9, 10 and 13 to 15 all return the same type; an ordinal outside this switch
       // falls out of the branch, matches no later name, and reaches the final null.
       if (functionName.equals("hour") || functionName.equals("minute")) 
       {
           switch (inputArgType.getOrdinalValue())
           {
           case 9:
               return ValueType.OPTIONAL_INTEGER_TYPE;
           case 10:
               return ValueType.OPTIONAL_INTEGER_TYPE;
           case 13:
           case 14:
           case 15:
               return ValueType.OPTIONAL_INTEGER_TYPE;
           case 7:
               // Ordinal 7 is the only case that rewrites the argument: the type recorded for
               // argument 0 becomes the optional timestamp type before the integer result is
               // returned.
               TypeSystem.updateType(function, 0, inputArgType, ValueType.OPTIONAL_TIMESTAMP_TYPE);
               return ValueType.OPTIONAL_INTEGER_TYPE;
           }
       }
       else if (functionName.equals("second"))
       {
           switch (inputArgType.getOrdinalValue()) {
           case 9:
               return ValueType.OPTIONAL_DECIMAL_TYPE;
           case 10:
               return ValueType.OPTIONAL_DECIMAL_TYPE;
           case 13:
           case 14:
           case 15:
               return ValueType.OPTIONAL_DECIMAL_TYPE;
           case 7:
               TypeSystem.updateType(function, 0, inputArgType, ValueType.OPTIONAL_TIMESTAMP_TYPE);
               return ValueType.OPTIONAL_DECIMAL_TYPE;
           }
       }
       
       
       // The default case returns null directly, so only the listed ordinals reach the integer
       // result; these are the ordinals the translator handles for days, plus ordinal 7 after
       // rewriting.
       if (functionName.equals("days"))
       {
           switch (inputArgType.getOrdinalValue()) {
           case 10:
               break;
           case 8:
               break;
           case 7:
               TypeSystem.updateType(function, 0, inputArgType, ValueType.OPTIONAL_TIMESTAMP_TYPE);
               break;
           case 13:
           case 14:
           case 15:
               break;
           default:
               return null;
           }
           return ValueType.OPTIONAL_INTEGER_TYPE;
       }

       if (functionName.equals("year") || functionName.equals("month") ||  functionName.equals("day") || 
	   functionName.equals("dayofmonth"))
       {
           switch (inputArgType.getOrdinalValue()) {
           case 10:
               break;
           case 8:
               break;
           case 7:
               TypeSystem.updateType(function, 0, inputArgType, ValueType.OPTIONAL_TIMESTAMP_TYPE);
               break;
           case 13:
           case 14:
           case 15:
               break;
           default:
               return null;
           }
           return ValueType.OPTIONAL_INTEGER_TYPE;
       }

       // timezone accepts ordinals 9, 8 and 10 but no duration ordinals, and it returns an
       // interval type instead of an integer.
       if (functionName.equals("timezone"))
       {
           switch (inputArgType.getOrdinalValue()) 
           {
           case 9:
               break;
           case 10:
               break;
           case 8:
               break;
           case 7:
               TypeSystem.updateType(function, 0, inputArgType, ValueType.OPTIONAL_TIMESTAMP_TYPE);
               break;
           default:
               return null;
           }
           return ValueType.OPTIONAL_DTINTERVAL_TYPE;
       }

       // null is the result for any name not handled above, and for hour, minute or second on an
       // ordinal outside their switches.
       return null;
    }
}
