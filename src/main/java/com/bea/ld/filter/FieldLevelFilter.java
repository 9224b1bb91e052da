/*
 * A serializable leaf condition whose public fields are set directly. The operator decides whether
 * it reads as an infix comparison or as a function applied to field and value.
 */
package com.bea.ld.filter;

import java.io.Serializable;

/**
 * A condition on one field: field operator value, or operator(field, value)
 * for "fn-bea:sql-like" and "fn:matches".
 */
public class FieldLevelFilter implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The path of the field. */
  public String field;

  /** The XQuery comparison operator or function. */
  public String operator;

  /** The XQuery expression compared with. */
  public String value;

  /** Whether every repeated child must satisfy the condition, rather than some. */
  public boolean everyChild;
}
