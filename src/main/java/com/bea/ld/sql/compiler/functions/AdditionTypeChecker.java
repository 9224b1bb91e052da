/*
 * Checks the two input types of an addition and returns its result type, sometimes also rewriting
 * an input's recorded type through TypeSystem.updateType. It first tries numeric promotion of both
 * inputs; if that gives one of the listed ordinals, the promoted type is used for the result and
 * both operands. Otherwise pairs of ordinals are matched, first keyed on the left operand and then
 * on the right, so mixed operands are handled in either order. Any pair with no rule ends in an
 * INVALID_INPUT_PARAM_TYPE exception.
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

public class AdditionTypeChecker
  implements FunctionMetadata.TypeChecker
{
  public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression function)
    throws SQLTypeCheckingException
  {
    List inputTypes = function.getInputTypes ();

    // Exactly two inputs are required; the message gets the expected count "2" and the actual
    // count.
    if (inputTypes.size () != 2)
      throw SQLTypeCheckingExceptionFactory.create (
              SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_NUM,
              "Addition", "2", new Integer (inputTypes.size ()));
    else {
      ValueType type1 = (ValueType)inputTypes.get(0);
      ValueType type2 = (ValueType)inputTypes.get(1);
      ValueType resultType = null;
      // If the promoted type is one of the integer/decimal types, the return
      //   type is of decimal type
      resultType = TypeSystem.promoteTypes(type1, type2);
      // A null from promoteTypes means the inputs have no common type, and the code moves on to
      // the pairwise rules below.
      if (resultType != null)
      {
        switch (resultType.getOrdinalValue())
        {
          // These cases have no break: they replace the result with DECIMAL_0_TYPE and then fall
          // into the next group, which rebuilds it through getType.
          case 0:
          case 1:
          case 2:
          case 6:
            // Types smaller than decimal should be promoted to decimal
            resultType = ValueType.DECIMAL_0_TYPE;
          case 3:
          case 4:
          case 5:
          case 13:
          case 14:
          case 15:
            // The result is rebuilt from its own ordinal with flag 1, and both inputs are updated
            // to it so operand and result types agree; a promoted ordinal 3, for example, gives
            // getType(3, 1) for the result and both inputs.
            resultType = ValueType.getType(resultType.getOrdinalValue(),
                                           (byte)1);
            TypeSystem.updateType(function, 0, type1, resultType);
            TypeSystem.updateType(function, 1, type2, resultType);
            return resultType;
          default:
            break;
        }
      }

      byte type1Ordinal = type1.getOrdinalValue ();
      byte type2Ordinal = type2.getOrdinalValue ();

      switch(type1Ordinal)
      {
        // Left ordinal 7 returns OPTIONAL_TIMESTAMP_TYPE with right 13 or 15 and
        // OPTIONAL_TIME_TYPE with right 14, retyping the left input to match; any other right
        // ordinal breaks out to the second switch.
        case 7:
          switch(type2Ordinal)
          {
            case 13:
            case 15:
              TypeSystem.updateType(function, 0, type1, ValueType.OPTIONAL_TIMESTAMP_TYPE);
              return ValueType.OPTIONAL_TIMESTAMP_TYPE;
            case 14:
              TypeSystem.updateType(function, 0, type1, ValueType.OPTIONAL_TIME_TYPE);
              return ValueType.OPTIONAL_TIME_TYPE;
            default:
              break;
          }
          break;
        // Left 8 or 10 keeps its own ordinal in the result; a right ordinal 7 is first retyped to
        // OPTIONAL_INTERVAL_TYPE, while 13, 14 and 15 are left as they are.
        case 8:
        case 10:
          switch(type2Ordinal)
          {
            case 7:
              TypeSystem.updateType(function, 1, type2, ValueType.OPTIONAL_INTERVAL_TYPE);
              return ValueType.getType(type1.getOrdinalValue (), (byte)1);
            case 13:
            case 14:
            case 15:
              return ValueType.getType(type1.getOrdinalValue (), (byte)1);
            default:
              break;
          }
          break;
        // Left 9 returns OPTIONAL_TIME_TYPE for right 7, which is retyped to
        // OPTIONAL_DTINTERVAL_TYPE, or for right 14.
        case 9:
          switch(type2Ordinal)
          {
            case 7:
              TypeSystem.updateType(function, 1, type2, ValueType.OPTIONAL_DTINTERVAL_TYPE);
              return ValueType.OPTIONAL_TIME_TYPE;
            case 14:
              return ValueType.OPTIONAL_TIME_TYPE;
            default:
              break;
          }
          break;
        default:
          break;
      }

      // The mirror rules are keyed on the right operand; unlike the first switch, a listed right
      // ordinal with an unmatched left one throws at once instead of breaking.
      switch (type2Ordinal)
      {
        case 7:
          switch (type1Ordinal)
          {
            case 13:
            case 15:
              TypeSystem.updateType(function, 1, type2, ValueType.OPTIONAL_TIMESTAMP_TYPE);
              return ValueType.OPTIONAL_TIMESTAMP_TYPE;
            case 14:
              TypeSystem.updateType(function, 1, type2, ValueType.OPTIONAL_TIME_TYPE);
              return ValueType.OPTIONAL_TIME_TYPE;
            default:
              throw SQLTypeCheckingExceptionFactory.create(
                      SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                      "addition");
          }
        case 8:
        case 10:
          switch (type1Ordinal)
          {
            case 7:
              TypeSystem.updateType(function, 0, type1, ValueType.OPTIONAL_INTERVAL_TYPE);
              return ValueType.getType(type2.getOrdinalValue (), (byte)1);
            case 13:
            case 14:
            case 15:
              return ValueType.getType(type2.getOrdinalValue (), (byte)1);
            default:
              throw SQLTypeCheckingExceptionFactory.create(
                      SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                      "addition");
          }
        case 9:
          switch (type1Ordinal)
          {
            case 7:
              TypeSystem.updateType(function, 0, type1, ValueType.OPTIONAL_DTINTERVAL_TYPE);
              return ValueType.OPTIONAL_TIME_TYPE;
            case 14:
              return ValueType.OPTIONAL_TIME_TYPE;
            default:
              throw SQLTypeCheckingExceptionFactory.create(
                      SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                      "addition");
          }
        default:
          break;
      }

      // Reached when promotion gave no listed type and neither operand's ordinal has a pairwise
      // rule.
      throw SQLTypeCheckingExceptionFactory.create(
              SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
              "addition");
    }
  }
}
