/*
 * Type-checks a one-argument SUM by the ordinal of its single input type. Listed ordinals map back
 * to their own ordinal, ordinal 16 becomes DECIMAL_TYPE, and every other ordinal fails with error
 * 22.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

/**
 * This class returns ValueType for SUM operator depending on the 
 * input type
 *
 */
public class SumTypeChecker  implements FunctionMetadata.TypeChecker
{
  // Function Sum takes one input only
  public ValueType typeCheck(SQLContext sqlCtx,
                             FunctionSQLExpression function) throws SQLTypeCheckingException
  {
    List inputTypes = function.getInputTypes();
    // The error reports the expected "1" and the actual count; an empty list also fails here,
    // which keeps get(0) below in range.
    if (inputTypes.size() != 1)
      throw SQLTypeCheckingExceptionFactory.create(21, "Sum", "1",
                                                       new Integer(inputTypes.size()));

    ValueType funcInputType = (ValueType)(function.getInputTypes()).get(0);      
    byte type = funcInputType.getOrdinalValue(); 

     switch (type)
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
          // The result keeps the input's ordinal but is always fetched with second argument 0,
          // whatever the input's own variant; for example, ordinal 3 yields getType(3, 0).
          return ValueType.getType(funcInputType.getOrdinalValue(),
                                    (byte) 0);
        case 16:
          return ValueType.DECIMAL_TYPE;
      default :
        throw SQLTypeCheckingExceptionFactory.create(22, "sum");
      
    }
    
  }
}
