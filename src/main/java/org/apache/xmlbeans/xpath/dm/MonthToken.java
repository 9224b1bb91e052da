/*
 * Atomic token holding a GMonth value, returned by getGMonthValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.GMonth;

public interface MonthToken extends
    AtomicValueToken
{
  public GMonth getGMonthValue();
}
