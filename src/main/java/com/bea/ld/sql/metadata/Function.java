/*
 * Describes a user-defined SQL function by its parameter types and return type. A polymorphic
 * function takes its result type from the argument at getPolymorphicParameterIndex instead.
 */
package com.bea.ld.sql.metadata;

import com.bea.ld.sql.types.ValueType;

/**
 * A user-defined SQL function: a data service function returning one simple value.
 */
public interface Function extends RelationalEntity {

  int getArity();

  ValueType[] getParameterTypes();

  ValueType getReturnType();

  /** Tells whether the return type is the type of one of the arguments. */
  boolean isPolymorphic();

  /** Returns the index of the argument giving the return type, or -1. */
  int getPolymorphicParameterIndex();
}
