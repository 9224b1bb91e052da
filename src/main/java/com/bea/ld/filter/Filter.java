/*
 * A serializable node that points at either a leaf condition or a compound one, through two public
 * fields that are set directly.
 */
package com.bea.ld.filter;

import java.io.Serializable;

/**
 * A filter condition: either a field-level condition or a compound one.
 */
public class Filter implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The field-level condition, or null. */
  public FieldLevelFilter fieldLevelFilter;

  /** The compound condition, or null. */
  public CompoundFilter compoundFilter;
}
