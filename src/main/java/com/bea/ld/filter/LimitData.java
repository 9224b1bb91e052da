/*
 * Immutable holder of a limit kept as XQuery literal text. The string is stored without parsing or
 * checking.
 */
package com.bea.ld.filter;

import java.io.Serializable;

/**
 * The maximum number of elements returned.
 */
public class LimitData implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String max;

  /**
   * @param max the maximum, as an XQuery integer literal
   */
  public LimitData(String max) {
    this.max = max;
  }

  public String getMax() {
    return max;
  }
}
