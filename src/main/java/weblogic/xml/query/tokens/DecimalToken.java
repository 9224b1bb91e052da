package weblogic.xml.query.tokens;

import java.math.BigDecimal;

/**
 * An atomic value of kind xs:decimal.
 */
public interface DecimalToken extends AtomicToken {
    /**
     * Returns the BigDecimal value of this token.
     */
    public BigDecimal getDecimalValue();
}
