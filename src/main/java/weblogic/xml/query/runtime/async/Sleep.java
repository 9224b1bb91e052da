/*
 * Passes through the tokens of its first sub-expression while sleeping on the calling thread. It
 * sleeps once before the first token for the delay from the second sub-expression, and before
 * every read for the optional delay from the third. Only one fetchNext() may run at a time,
 * tracked by a flag under the object lock, and deinit() refuses to run while one is in progress.
 * die(), called through the registered query terminator, sets a flag and interrupts the thread
 * that is sleeping, which turns that sleep into a termination error.
 */
package weblogic.xml.query.runtime.async;

import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This iterator takes a subexpression, and sleeps for a given number of milliseconds
 * at initialization, and, optionally (as defined by a second parameter) sleeps for
 * a given number of extra milliseconds with every next().
 * This is used to simulate co-routine behavior when one process "sleeps" for a time
 * while another one keeps on producing results.
 *
 *
 */
public class Sleep extends FirstOrderIterator implements TerminationAware, Mortal
{
    private static final int ST_DONE = 0;
    private static final int ST_FIRST = 1;
    private static final int ST_NEXT = 2;

    private int m_state = ST_DONE;
    
    private Logger m_logger;
    private int m_initialSleeptime = 0;
    private int m_nextDelayTime = 0;
    /**
     * Set by die() from another thread. Once set, it skips any further sleep and marks an
     * interrupt as termination.
     */
    private boolean m_die = false;
    private boolean m_inNext = false;
    /**
     * Thread currently inside sleep(), kept so die() can interrupt it; null otherwise.
     */
    private Thread m_thread;
    private QueryTerminator m_qt;
    
    public Sleep(Context inContext, TokenIterator[] subIters)
    {
        super(inContext, subIters);
    }

    public TokenIterator clone(CloningContext inContext) 
        throws CloneNotSupportedException 
    {
        Sleep clone = (Sleep) super.clone(inContext);
        clone.setQueryTerminator(inContext.getCloneFor(m_qt));
        return clone;
    }

    public void setQueryTerminator(QueryTerminator inQt) 
    {
        m_qt = inQt;
        if (inQt != null)
            m_qt.register(this);
    }

    public synchronized void die() 
    {
        m_die = true;
        // Only a thread inside sleep() is interrupted. A thread reading the sub-expression is not,
        // and sees the flag at its next sleep.
        if (m_thread != null) m_thread.interrupt();
    }

    public void draw(Grapher g) 
    {
        super.draw(g);
        g.attribute(getName(), "queryTerminator",
                    m_qt != null ? m_qt.toString() : "null");
    }

    protected final void init() throws XQueryException 
    {
        m_state = ST_FIRST;
    }

    protected final Token fetchNext() throws XQueryException 
    {
        synchronized (this)
        {
            if (m_inNext)
                throw new IllegalStateException("Concurrently called fetchNext()");
            m_inNext = true;
        }
        Token result = null;
        try
        {
        switch (m_state) 
        {
        case ST_DONE:
            break;

        // Falls through to ST_NEXT, so the first token also waits for the per-next delay. Example:
        // delays 100 and 10 mean 110 ms before the first token and 10 ms before each later read,
        // including the one that returns null.
        case ST_FIRST: 
            getSleeptimes();
            if (m_initialSleeptime > 0) 
            {
                sleep(m_initialSleeptime);
            }
            m_state = ST_NEXT;

        case ST_NEXT:                
            if (m_nextDelayTime > 0) 
            {
                sleep(m_nextDelayTime);
            }
            result = m_subIters[0].next();
            if (result == null) 
                m_state = ST_DONE;
            break;

        default: throw new IllegalStateException();
        }
        }
        finally
        {
            synchronized (this)
            {
                // Cleared in finally so an exception from a sleep or from the sub-expression does
                // not leave the iterator marked busy.
                m_inNext = false;
            }
        }
        return result;

    }

    protected final void deinit()  
    {
        m_state = ST_DONE;
        synchronized (this)
        {
            
            if (m_inNext)
                throw new IllegalStateException("Close called when in fetchNext()");
        }
    }

    private void sleep(long sleeptime) throws XQueryException 
    {
        synchronized (this)
        {
            m_thread = Thread.currentThread();
        }

        try 
        {
            if (!m_die)
                Thread.sleep(sleeptime);
        }
        catch (InterruptedException ie) 
        {
            m_inNext = false;
            if (m_die) 
                XQuerySystemException.RT_TERMINATED.raise(ie);
            else 
                XQuerySystemException.RT_INTERRUPT.raise(ie);
        }
        finally
        {
            synchronized (this)
            {
                m_thread = null;
            }
            // Clears an interrupt that die() may deliver after the sleep returned but before the
            // thread was unregistered, so it does not reach later blocking calls on this thread.
            Thread.interrupted();
        }
    }

    /**
     * The second sub-expression is required and the third optional, and each must yield an
     * IntegerToken. Values above Integer.MAX_VALUE are rejected. Zero or negative values disable
     * the matching sleep, because fetchNext() sleeps only for positive times.
     */
    private void getSleeptimes() throws XQueryException
    {
        long sleeptime =((IntegerToken)m_subIters[1].next()).getIntegerValue();
        
        if (sleeptime > (long) Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException(Long.toString(sleeptime));
        }

        m_initialSleeptime = (int) sleeptime;
        
        if (m_subIters.length > 2) 
        {
            sleeptime = ((IntegerToken)m_subIters[2].next()).getIntegerValue();

            if (sleeptime > (long)Integer.MAX_VALUE)
            {
                throw new IllegalArgumentException(Long.toString(sleeptime));
            }
            
            m_nextDelayTime = (int) sleeptime;
        }
    }   
}
