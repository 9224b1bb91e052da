/*
 * Rounds an xs:float to a given number of decimal places, sending exact halves to the even
 * neighbour. exec takes the value from the first argument and the precision from an optional
 * second argument, then scales by a power of ten, rounds and scales back.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class FloatRoundHalfToEven extends NumericFunction {

  public FloatRoundHalfToEven(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * may fail if precision parameter is illegal.
   */
  protected Token exec (Token token) throws XQueryException {
    // getPrecision returns 0 when there is only one argument.
    return round(m_context, ((FloatToken)token).getFloatValue(),
                 RoundHalfToEven.getPrecision(m_subIters));
  }

  protected XQueryType getRequiredType() {
    return XQueryType.DOUBLE;
  }

  public final static FloatToken round(Context context, float value)
    throws XQueryException {
    return round(context, value, 0);
  }

  public final static FloatToken round(Context context, float value,
                                       long precision)
    throws XQueryException {
    return context.getTokenFactory().createFloat(round(value,precision));
  }

  public final static float round(float value)
    throws XQueryException {
    return round(value, 0);
  }

  public final static float round(float value, long precision)
    throws XQueryException {
    // The scale factor is 10 to the precision, so precision 1 gives 10 and precision 0 gives 1.
    double fac = Math.pow(10, precision);
    // The multiplication is done in double, which keeps extra digits while scaling the float.
    double mul = value * fac;
    double floor = DoubleFloor.floor(mul);

    // diff is the fractional part of the scaled value, between 0 and 1; for example, 0.25f at
    // precision 1 scales to 2.5, giving floor 2 and diff 0.5.
    double diff = mul - floor;
    double res;

    if (diff > 0.5) {
      res = floor + 1;
    } else if (diff < 0.5) {
      res = floor;
    } else {
      // Exactly halfway: round towards the even neighbour
      // Compute the remainder of floor modulo 2
      if (Math.IEEEremainder(floor, 2) == 0) {
        // The floor is even, so it is kept: 2.5 gives 2.
        res = floor;
      } else {
        // The floor is odd, so the result steps up: 3.5 gives 4.
        res = floor + 1;
      }
    }
    // Scaling back undoes the factor, so the 2 from 0.25f gives 0.2f.
    return (float)(res / fac);
  }

}
