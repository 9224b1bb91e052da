/*
 * Atomic token holding a GMonthDay value, returned by getGMonthDayValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.GMonthDay;

public interface MonthDayToken extends
    AtomicValueToken
{
  public GMonthDay getGMonthDayValue();
}
