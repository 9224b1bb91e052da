/*
 * Times one interval in wall-clock milliseconds; call start, then stop, then read getElapsedTime.
 */
package weblogic.xml.query.rewriting.framework;

/**
 * Measures the time between start() and stop(), for optimizer logging.
 */
public class Stopwatch
{
    private long m_start;
    private long m_elapsed;

    /**
     * Starts (or restarts) timing.
     */
    public void start()
    {
        m_start = System.currentTimeMillis();
    }

    /**
     * Stops timing; the time since the last start() becomes the elapsed time.
     */
    public void stop()
    {
        // A second stop without a new start measures from the same start again, so the elapsed
        // time only grows.
        m_elapsed = System.currentTimeMillis() - m_start;
    }

    /**
     * Returns the milliseconds between the last start() and stop().
     */
    public long getElapsedTime()
    {
        return m_elapsed;
    }
}
