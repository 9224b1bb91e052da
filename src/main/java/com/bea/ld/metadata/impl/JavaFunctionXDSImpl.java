package com.bea.ld.metadata.impl;

import com.bea.ld.metadata.JavaFunctionXDS;
import com.bea.ld.wrappers.AnnotationPrimitives;

/**
 * {@link JavaFunctionXDS} implementation.
 */
public class JavaFunctionXDSImpl
  extends XDSImpl
  implements JavaFunctionXDS

{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** Class name of the Java service associated with the {@link FunctionCollection} */
  private String className;

  /**
   * noArg constructor.
   */
  public JavaFunctionXDSImpl()
  {
    super();
  }

  /**
   * Constructor.
   * 
   * @param fci The {@link FunctionCollectionImpl} being enhanced.
   */
  public JavaFunctionXDSImpl(final FunctionCollectionImpl fci)
  {
    // The class name is read once from the collection's annotation and kept; later changes to that
    // annotation do not reach getClassName().
    super(fci);
    this.className = AnnotationPrimitives.extractClassName(fci.annotation, 0);
  }

  /**
   * Returns the full class name of the Java service associated with the {@link FunctionCollection}.
   * 
   * @return See above.
   */
  public String getClassName()
  {
    return this.className;
  }
}
