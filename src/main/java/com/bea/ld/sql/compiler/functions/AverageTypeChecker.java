/*
 * Type-checks an average call: it requires exactly one input and maps the ordinal of that input's
 * type to the result type, throwing for ordinals it does not map.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class AverageTypeChecker
  implements FunctionMetadata.TypeChecker
{
  public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression function)
    throws SQLTypeCheckingException
  {
    List inputTypes = function.getInputTypes();
    // The message reports the name "Avg", the expected count "1" and the actual count.
    if (inputTypes.size() != 1)
      throw SQLTypeCheckingExceptionFactory.create(
              SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_NUM,
              "Avg", "1", new Integer(inputTypes.size()));

    ValueType inputType = (ValueType)inputTypes.get(0);

    // The outer switch admits ordinals 0 to 6 and 13 to 16; every other ordinal throws.
    switch(inputType.getOrdinalValue())
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 13:
      case 14:
      case 15:
      case 16:
        // Ordinals 0, 1, 2, 5 and 6 give OPTIONAL_DECIMAL_TYPE, 3 gives OPTIONAL_REAL_TYPE, 4
        // gives OPTIONAL_DOUBLE_TYPE and 16 gives NULL_TYPE.
        switch(inputType.getOrdinalValue())
        {
          case 0:
          case 1:
          case 2:
          case 5:
          case 6:
            return ValueType.OPTIONAL_DECIMAL_TYPE;
          case 3:
            return ValueType.OPTIONAL_REAL_TYPE;
          case 4:
            return ValueType.OPTIONAL_DOUBLE_TYPE;
          case 16:
            return ValueType.NULL_TYPE;
          // Ordinals 13, 14 and 15 pass the outer switch but land here, so they throw the same
          // exception as unlisted ordinals.
          default:
            throw SQLTypeCheckingExceptionFactory.create(
                    SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                    "average");
        }
      default:
        throw SQLTypeCheckingExceptionFactory.create(
                SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                "average");
    }
  }
}
