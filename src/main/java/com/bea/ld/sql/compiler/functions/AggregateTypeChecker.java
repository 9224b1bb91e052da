/*
 * Type-checks a one-argument aggregate call against an optional list of allowed input types and an
 * optional fixed return type, both set at construction.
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

public class AggregateTypeChecker
  implements FunctionMetadata.TypeChecker
{
  /**
   * Allowed input types; null, as left by the no-argument constructor, accepts any input type.
   */
  List m_inputTypes;
  /**
   * Fixed result type; when it is null, typeCheck returns the call's input type instead.
   */
  ValueType m_returnType;

  public AggregateTypeChecker()
  {
    m_returnType = null;
  }

  public AggregateTypeChecker(List inputTypes, ValueType returnType)
  {
    m_inputTypes = inputTypes;
    m_returnType = returnType;
  }

  public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression function)
    throws SQLTypeCheckingException
  {
    List inputTypes = function.getInputTypes();
    // Exactly one input is required; the message gets the function's own name, the expected count
    // "1" and the actual count.
    if (inputTypes.size() != 1)
      throw SQLTypeCheckingExceptionFactory.create(
              SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_NUM,
              function.getFunctionMetadata().getFunctionName(),
              "1",
              new Integer(inputTypes.size()));

    ValueType curType;
    ValueType funcInputType = (ValueType)(function.getInputTypes().get(0));

    if (m_inputTypes != null)
    {
      boolean inputTypeFound = false;
      for (int typeIdx = 0; typeIdx < m_inputTypes.size(); ++typeIdx)
      {
        curType = (ValueType)m_inputTypes.get(typeIdx);

        // A candidate is accepted when promoteTypes finds a common type with the input, so an
        // exact match is not needed; the first such candidate ends the search.
        if (TypeSystem.promoteTypes(curType, funcInputType) != null)
        {
          inputTypeFound = true;
          break;
        }
      }

      // Check if the type is incorrect
      if (!inputTypeFound)
        throw SQLTypeCheckingExceptionFactory.create(
                SQLTypeCheckingExceptionFactory.INVALID_INPUT_PARAM_TYPE,
                function.getFunctionMetadata().getFunctionName());
    }

    if (m_returnType != null)
      return m_returnType;
    else
      return funcInputType;
  }
}
