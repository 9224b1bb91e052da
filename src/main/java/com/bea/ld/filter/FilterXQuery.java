/*
 * Three insertion-ordered maps, keyed by element path, hold the conditions, orderings and limits.
 * The accessors return the maps themselves, so callers fill them by putting entries directly. The
 * external variables are kept by reference and stay null until setExternalVariables is called.
 */
package com.bea.ld.filter;

import com.bea.ld.ExternalVariables;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client-side filter of a data service function call: conditions, orderings
 * and limits keyed by the path of the element they apply to ("" is the root),
 * and the external variables the conditions use.
 */
public class FilterXQuery implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Holds Filter values; a second put for the same path replaces the first.
   */
  private final Map filters = new LinkedHashMap();

  private final Map orderBys = new LinkedHashMap();

  private final Map limits = new LinkedHashMap();

  private ExternalVariables externalVariables;

  /**
   * Returns the live map of element path to {@link Filter}.
   */
  public Map keyedFilterList() {
    return filters;
  }

  /**
   * Returns the live map of element path to {@link OrderBy}.
   */
  public Map keyedOrderByList() {
    return orderBys;
  }

  /**
   * Returns the live map of element path to {@link LimitData}.
   */
  public Map keyedLimitDataList() {
    return limits;
  }

  /**
   * Returns the external variables bound for the filter, or null.
   */
  public ExternalVariables getExternalVariables() {
    return externalVariables;
  }

  /**
   * Sets the external variables bound for the filter.
   */
  public void setExternalVariables(ExternalVariables externalVariables) {
    this.externalVariables = externalVariables;
  }
}
