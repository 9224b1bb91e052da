package weblogic.xml.query.util;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Orders two objects like java.util.Comparator, but may raise a query
 * error (for instance when two values are not comparable).
 */
public interface XQRLComparator
{
  /**
   * Returns a negative number, zero or a positive number as a is less than,
   * equal to or greater than b.
   */
  public int compare(Object a, Object b) throws XQueryException;
}
