/*
 * Describes a stored procedure by its parameter types and its result. The result is either a table
 * schema or, when hasSimpleReturnType is true, a single column; check that flag before casting
 * getReturnType.
 */
package com.bea.ld.sql.metadata;

import com.bea.ld.sql.types.ValueType;

/**
 * A stored procedure: a data service function called with parameters.
 */
public interface StoredProcedure extends RelationalEntity {

  int getArity();

  ValueType[] getParameterTypes();

  /**
   * Returns the result: a {@link com.bea.ld.sql.types.RelationalSchema}, or a
   * single {@link com.bea.ld.sql.types.RelationalSchema.Column} when
   * {@link #hasSimpleReturnType()}.
   */
  Object getReturnType();

  /** Tells whether the procedure returns one simple value rather than rows. */
  boolean hasSimpleReturnType();
}
