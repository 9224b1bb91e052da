/*
 * Atomic token holding a Time value, returned by getTimeValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.Time;

public interface TimeToken extends
    AtomicValueToken
{
  public Time getTimeValue();
}
