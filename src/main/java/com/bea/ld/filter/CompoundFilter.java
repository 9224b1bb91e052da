/*
 * A serializable binary or unary node of a filter tree whose public fields are set directly and
 * nest further Filter nodes.
 */
package com.bea.ld.filter;

import java.io.Serializable;

/**
 * Two conditions joined by an operator, or one condition under a unary
 * operator when filter2 is null.
 */
public class CompoundFilter implements Serializable {

  private static final long serialVersionUID = 1L;

  public Filter filter1;

  public Filter filter2;

  /** "and", "or" or "not". */
  public String operator;
}
