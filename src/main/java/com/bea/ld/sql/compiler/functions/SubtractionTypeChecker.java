/*
 * Type-checks a two-operand subtraction and may rewrite argument types in the expression tree. A
 * common type from TypeSystem.promoteTypes is applied to both arguments through
 * TypeSystem.updateType, and its ordinal then picks the result type. If promotion gives null, or
 * an ordinal with no rule, the original operand ordinals are matched pairwise instead. Unmatched
 * pairs raise error 22.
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

public class SubtractionTypeChecker implements FunctionMetadata.TypeChecker
{
  public ValueType typeCheck(SQLContext sqlCtx,
                             FunctionSQLExpression function) throws SQLTypeCheckingException
  {
    List inputTypes = function.getInputTypes();
    // Any count other than two fails here, reporting "2" and the actual size, so get(0) and get(1)
    // below stay in range.
    if (inputTypes.size() != 2)
      throw SQLTypeCheckingExceptionFactory.create(21, "Subtraction", "2",
                                                       new Integer(inputTypes.size()));

    ValueType  type1      = (ValueType) inputTypes.get(0);
    ValueType  type2      = (ValueType) inputTypes.get(1);
    // A null result means the two types have no common type, and control goes straight to the
    // pairwise rules.
    ValueType  resultType = TypeSystem.promoteTypes(type1, type2);

    int        resultTypeValue;
    if (resultType != null)
    {
      // Both arguments are retyped before the switch, so even the cases that return a different
      // type leave the operands carrying this one.
      resultType = ValueType.getType(resultType.getOrdinalValue(),
                                     (byte) 1);
      TypeSystem.updateType(function, 0, type1, resultType);
      TypeSystem.updateType(function, 1, type2, resultType);
      resultTypeValue = resultType.getOrdinalValue();
      switch (resultTypeValue) {
        case 0 :
        case 1 :
        case 2 :
        case 6 :
          // Both input arguments get the same type, so one type is
          // computed and applied to each of them.
          resultType = ValueType.DECIMAL_0_TYPE;
          resultType = ValueType.getType(resultType.getOrdinalValue(),
                                         (byte) 1);
          // update the input arguments to the new type
          TypeSystem.updateType(function, 0, type1, resultType);
          TypeSystem.updateType(function, 1, type2, resultType);
          return resultType;

        case 3 :
        case 4 :
        case 5 :
        case 13 :
        case 14 :
        case 15 :
          resultType = ValueType.getType(resultType.getOrdinalValue(),
                                         (byte) 1);
          // update the input arguments to the new type
          TypeSystem.updateType(function, 0, type1, resultType);
          TypeSystem.updateType(function, 1, type2, resultType);
          return resultType;

        case 8 :
        case 10 :
          return ValueType.OPTIONAL_INTERVAL_TYPE;

        case 9 :
          return ValueType.OPTIONAL_DTINTERVAL_TYPE;

        default : //break out of the switch statement
                  //for all other cases
          break;
      }
    }

    // These rules use the original operand types, not the promoted one; every inner switch ends in
    // a return or a throw, so the outer cases never fall through.
    byte type1Ordinal = type1.getOrdinalValue();
    byte type2Ordinal = type2.getOrdinalValue();

    switch (type1Ordinal)
    {
      case 7 :
        switch (type2Ordinal)
        {
          case 13 :
          case 15 :
            // Only the left operand is retyped, and the result is that new type; for example, left
            // 7 with right 13 gives OPTIONAL_TIMESTAMP_TYPE.
            TypeSystem.updateType(function, 0, type1,
                                  ValueType.OPTIONAL_TIMESTAMP_TYPE);
            return ValueType.OPTIONAL_TIMESTAMP_TYPE;

          case 14 :
            TypeSystem.updateType(function, 0, type1,
                                  ValueType.OPTIONAL_TIME_TYPE);
            return ValueType.OPTIONAL_TIME_TYPE;

          default :
            throw SQLTypeCheckingExceptionFactory.create(22, "subtraction");
        }

      case 8 :
      case 10 :
        switch (type2Ordinal)
        {
          case 7 :
            // The right operand becomes the interval type, while the result keeps the left ordinal
            // with second argument 1; right ordinals 13 to 15 change no operand.
            TypeSystem.updateType(function, 1, type2,
                                  ValueType.OPTIONAL_INTERVAL_TYPE);
            return ValueType.getType(type1.getOrdinalValue(),
                                     (byte) 1);

          case 13 :
          case 14 :
          case 15 :
            return ValueType.getType(type1.getOrdinalValue(),
                                     (byte) 1);

          default :
            throw SQLTypeCheckingExceptionFactory.create(22, "subtraction");
        }

      case 9 :
        switch (type2Ordinal)
        {
          case 7 :
            // The right operand is retyped here, yet the result is OPTIONAL_TIME_TYPE, the same as
            // for right ordinal 14.
            TypeSystem.updateType(function, 1, type2,
                                  ValueType.OPTIONAL_DTINTERVAL_TYPE);
            return ValueType.OPTIONAL_TIME_TYPE;

          case 14 :
            return ValueType.OPTIONAL_TIME_TYPE;

          default :
            throw SQLTypeCheckingExceptionFactory.create(22, "subtraction");
        }

      // Left ordinals outside 7 to 10 have no pairwise rule.
      default :
        throw SQLTypeCheckingExceptionFactory.create(22, "subtraction");
    }
  }
}
