/*
 * Base for decimal tokens backed by a BigDecimal that the subclass provides. Equality is numeric
 * and works across kinds, so a decimal can also equal an integer token that holds the same value.
 * serialize turns the plain-string form into minimal text by dropping leading zeros of the integer
 * part and trailing zeros of the fraction.
 */
package weblogic.xml.query.tokens;

import java.math.BigDecimal;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A floating point number of possibly fixed digits.
 */
public abstract class BEA_DecimalToken
    extends BEA_Token
    implements DecimalToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token)) return false;
        // Dispatches on the other token's kind: only this decimal kind, and the kind that is read
        // as an IntegerToken, can ever compare equal.
        switch (((Token)o).getKind()) {
            case 3079: {
                DecimalToken t = (DecimalToken) o;
                // compareTo ignores scale, so 1.0 and 1.00 are equal here, whereas
                // BigDecimal.equals would treat them as different.
                return getDecimalValue().compareTo(t.getDecimalValue()) == 0;
            }
            case 3089: {
                BigDecimal value = getDecimalValue();
                IntegerToken i = (IntegerToken) o;
                // With scale 0 the value is compared as a long; otherwise the integer is widened
                // to a BigDecimal, so 2.0 equals the integer 2 and 2.5 equals no integer.
                return value.scale() == 0 ? value.longValue() == i.getIntegerValue() :
                       value.compareTo(BigDecimal.valueOf(i.getIntegerValue())) == 0;
            }
            default: return false;
        }
    }

    public final short getKind() { return 3079; }

    public abstract BigDecimal getDecimalValue();

    /**
     * Truncates to a long and then to an int, so 2, 2.0 and 2.00 all hash to 2, which matches the
     * scale-blind equals.
     */
    public final int hashCode() { return (int) getDecimalValue().longValue(); }

    public XQueryType getXQueryType(Context ctx) { return XQueryType.DECIMAL; }

    public final String serialize()
    {
        int begin, end, point;
        // toPlainString avoids exponent notation, so 1E+3 becomes "1000" before any trimming.
        String s = getDecimalValue().toPlainString();
        int len = s.length();
        point = s.indexOf('.');
        if (point < 0) {
            // With no point, leading zeros are stripped but the last digit is always kept, so
            // "007" gives "7" and "000" gives "0".
            for(begin = 0; begin + 1 < len && s.charAt(begin) == '0'; begin++);
            return s.substring(begin);
        }
        // Leading zeros are stripped only up to the digit just before the point, so "0.5" keeps
        // its 0.
        for(begin = 0; begin + 1 < point && s.charAt(begin) == '0'; begin++);
        // Trailing zeros are stripped while keeping at least one digit after the point: for
        // "1.500" the index stops on the 5, which gives "1.5".
        for(end = s.length() - 1; end - 1 > point && s.charAt(end) == '0'; end--);
        // A kept digit that is still '0' means the whole fraction was zeros, so the point goes as
        // well: "2.00" ends at index 0 and gives "2".
        if(s.charAt(end) == '0')
            end -= 2;
        return s.substring(begin, end + 1);
    }
}
