/*
 * Accumulates wall-clock milliseconds over repeated start/stop pairs, with -1 in m_startTime
 * marking a stopped timer; nothing is synchronized.
 */
package weblogic.xml.query.util;

/**
 * Stopwatch that adds up the milliseconds spent between each start and the
 * following stop, e.g. the time a wrapped call takes over all its calls.
 */
public class Timer {
    /**
     * time of the last start, or -1 when the timer is not running
     */
    private long m_startTime = -1;

    /**
     * milliseconds added up over the finished start/stop intervals
     */
    private long m_elapsed = 0;

    /**
     * Starts an interval.
     */
    public void start() {
        // Calling start again while running discards the earlier start, so only the latest
        // interval is counted.
        m_startTime = System.currentTimeMillis();
    }

    /**
     * Ends the running interval and adds its length to the elapsed time.
     */
    public void stop() {
        // A stop without a running start adds nothing.
        if (m_startTime >= 0) {
            m_elapsed += System.currentTimeMillis() - m_startTime;
            m_startTime = -1;
        }
    }

    /**
     * Clears the elapsed time and stops the timer.
     */
    public void reset() {
        m_startTime = -1;
        m_elapsed = 0;
    }

    /**
     * @return the milliseconds added up since creation or the last reset
     */
    public long getElapsed() {
        return m_elapsed;
    }
}
