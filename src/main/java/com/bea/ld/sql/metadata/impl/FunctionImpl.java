/*
 * Holds the typing of a user-defined SQL function, while RelationalEntityImpl keeps its name and
 * comment. The arity is derived from the length of the parameter type array. Polymorphism comes
 * from the index: any index of 0 or more marks the function polymorphic, and a negative index does
 * not.
 */
package com.bea.ld.sql.metadata.impl;

import com.bea.ld.sql.metadata.Function;
import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.types.ValueType;

import javax.xml.namespace.QName;

/**
 * A user-defined SQL function of the SQL index.
 */
public class FunctionImpl extends RelationalEntityImpl implements Function {

  private static final long serialVersionUID = 1L;

  private final ValueType[] parameterTypes;

  private final ValueType returnType;

  private final int polymorphicParameterIndex;

  /**
   * @param function the name of the implementing function
   * @param name the SQL name
   * @param comment the comment, or null
   * @param parameterTypes the parameter types
   * @param parameterNames the parameter names, which are not kept
   * @param returnType the return type
   * @param polymorphicParameterIndex the argument giving the return type, or -1
   */
  public FunctionImpl(QName function, NameService.Name name, String comment,
                      ValueType[] parameterTypes, String[] parameterNames, ValueType returnType,
                      int polymorphicParameterIndex) {
    super(function, name, comment);
    // The array is stored without copying, so its length fixes getArity.
    this.parameterTypes = parameterTypes;
    this.returnType = returnType;
    this.polymorphicParameterIndex = polymorphicParameterIndex;
  }

  public int getArity() {
    return parameterTypes.length;
  }

  public ValueType[] getParameterTypes() {
    return parameterTypes;
  }

  public ValueType getReturnType() {
    return returnType;
  }

  public boolean isPolymorphic() {
    // Example: an index of 1 means the result has the type of the second argument; -1 gives false.
    return polymorphicParameterIndex >= 0;
  }

  public int getPolymorphicParameterIndex() {
    return polymorphicParameterIndex;
  }
}
