/*
 * Atomic token holding a DateTime value, returned by getDateTimeValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.DateTime;

public interface DateTimeToken extends
    AtomicValueToken
{
  public DateTime getDateTimeValue();
}
