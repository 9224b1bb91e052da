/*
 * Atomic token holding a GDay value, returned by getGDayValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.GDay;

public interface DayToken extends
    AtomicValueToken
{
  public GDay getGDayValue();
}
