// Stand-in for the application server's weblogic.xml.schema.types.Duration, the JAX-RPC value class
// of xs:duration: a holder of its year, month, day, hour, minute, second and second-fraction fields.
package weblogic.xml.schema.types;

import java.math.BigInteger;

public class Duration {

    private BigInteger m_years;
    private BigInteger m_months;
    private BigInteger m_days;
    private BigInteger m_hours;
    private BigInteger m_minutes;
    private BigInteger m_seconds;
    private BigInteger m_secondFraction;

    /**
     * Creates a duration with no field set.
     */
    public Duration() {
    }

    /** Returns the years, or null if unset. */
    public BigInteger getYears() { return m_years; }

    /** Sets the years. */
    public void setYears(BigInteger years) { m_years = years; }

    /** Returns the months, or null if unset. */
    public BigInteger getMonths() { return m_months; }

    /** Sets the months. */
    public void setMonths(BigInteger months) { m_months = months; }

    /** Returns the days, or null if unset. */
    public BigInteger getDays() { return m_days; }

    /** Sets the days. */
    public void setDays(BigInteger days) { m_days = days; }

    /** Returns the hours, or null if unset. */
    public BigInteger getHours() { return m_hours; }

    /** Sets the hours. */
    public void setHours(BigInteger hours) { m_hours = hours; }

    /** Returns the minutes, or null if unset. */
    public BigInteger getMinutes() { return m_minutes; }

    /** Sets the minutes. */
    public void setMinutes(BigInteger minutes) { m_minutes = minutes; }

    /** Returns the whole seconds, or null if unset. */
    public BigInteger getSeconds() { return m_seconds; }

    /** Sets the whole seconds. */
    public void setSeconds(BigInteger seconds) { m_seconds = seconds; }

    /** Returns the fraction of a second, or null if unset. */
    public BigInteger getSecondFraction() { return m_secondFraction; }

    /** Sets the fraction of a second. */
    public void setSecondFraction(BigInteger secondFraction) { m_secondFraction = secondFraction; }
}
