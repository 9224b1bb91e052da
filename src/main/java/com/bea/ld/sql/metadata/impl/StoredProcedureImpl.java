/*
 * Holds the parameter types and the result of a stored procedure. The constructor normalizes the
 * result. A ValueType becomes a single Column whose catalog, schema and table come from the
 * procedure's name and whose column name is the procedure's own name. Any other object, such as a
 * RelationalSchema, is kept as it is, and hasSimpleReturnType then just tests for that Column.
 */
package com.bea.ld.sql.metadata.impl;

import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.StoredProcedure;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;

import javax.xml.namespace.QName;

/**
 * A stored procedure of the SQL index.
 */
public class StoredProcedureImpl extends RelationalEntityImpl implements StoredProcedure {

  private static final long serialVersionUID = 1L;

  private final ValueType[] parameterTypes;

  /** A RelationalSchema, or a Column for a simple return type. */
  private final Object returnType;

  /**
   * @param function the name of the implementing function
   * @param name the SQL name
   * @param comment the comment, or null
   * @param parameterTypes the parameter types
   * @param parameterNames the parameter names, which are not kept
   * @param returnType a RelationalSchema, or a ValueType for a simple return type;
   * the simple value becomes a column named after the procedure
   */
  public StoredProcedureImpl(QName function, NameService.Name name, String comment,
                             ValueType[] parameterTypes, String[] parameterNames, Object returnType) {
    super(function, name, comment);
    this.parameterTypes = parameterTypes;
    // Example: a procedure C.S.getCount returning INTEGER gets a column in table getCount, named
    // getCount, of type INTEGER.
    this.returnType = returnType instanceof ValueType
      ? new RelationalSchema.Column(name.getCatalogName(), name.getSchemaName(), name.getEntityName(),
                                    name.getEntityName(), (ValueType) returnType)
      : returnType;
  }

  public int getArity() {
    return parameterTypes.length;
  }

  public ValueType[] getParameterTypes() {
    return parameterTypes;
  }

  public Object getReturnType() {
    return returnType;
  }

  public boolean hasSimpleReturnType() {
    // A null result is not a Column, so it reports false.
    return returnType instanceof RelationalSchema.Column;
  }
}
