/*
 * Atomic token holding an arbitrary-precision BigDecimal, returned by getDecimalValue.
 */
package org.apache.xmlbeans.xpath.dm;

import java.math.BigDecimal;

public interface DecimalToken extends
    AtomicValueToken
{
  public BigDecimal getDecimalValue();
}
