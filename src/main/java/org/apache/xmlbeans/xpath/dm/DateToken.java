/*
 * Atomic token holding a Date value, returned by getDateValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.Date;

public interface DateToken extends
    AtomicValueToken
{
  public Date getDateValue();
}
