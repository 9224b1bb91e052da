/*
 * Atomic token holding a GYear value, returned by getGYearValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.GYear;

public interface YearToken extends
    AtomicValueToken
{
  public GYear getGYearValue();
}
