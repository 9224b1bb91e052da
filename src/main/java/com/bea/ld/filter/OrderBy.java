/*
 * Holds a public, mutable map whose insertion order gives the precedence of the sort keys.
 */
package com.bea.ld.filter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sort keys in order: field path to sort criteria ("ascending", "descending").
 */
public class OrderBy implements Serializable {

  private static final long serialVersionUID = 1L;

  public Map fieldList = new LinkedHashMap();
}
