/*
 * Atomic token holding a GYearMonth value, returned by getGYearMonthValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.GYearMonth;

public interface YearMonthToken extends
    AtomicValueToken
{
  public GYearMonth getGYearMonthValue();
}
