/*
 * Atomic token holding a Duration value, returned by getDurationValue.
 */
package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.datetime.Duration;

public interface DurationToken extends
    AtomicValueToken
{
  public Duration getDurationValue();
}
