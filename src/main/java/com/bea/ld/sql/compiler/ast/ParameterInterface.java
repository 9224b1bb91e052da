package com.bea.ld.sql.compiler.ast;

import com.bea.ld.sql.types.ValueType;

/**
 * Interface for accessing parameter specific data.
 */
public interface ParameterInterface
{
  /**
   * returns the index of the parameter
   * 
   * @return parameter index
   */
  public int getParameterIndex();

  /**
   * sets the index of the parameter
   * 
   * @param paramIdx
   *          parameter index
   */
  public void setParameterIndex(int paramIdx);

  /**
   * sets the type of a parameter clause
   * 
   * @param parameterType
   *          value type of the parameter clause
   */
  public void setParameterType(ValueType parameterType)
      throws SQLTypeCheckingException;
}
