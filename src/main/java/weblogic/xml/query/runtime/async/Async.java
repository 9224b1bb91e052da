/*
 * Runs its first sub-expression on a separate task and hands the tokens to the reading thread
 * through a bounded blocking queue. init() sizes the queue, from the second sub-expression if
 * there is one or else 16, and schedules a FillBuffer. If no task is granted, fetchNext() simply
 * reads the sub-expression on the caller's thread. The filler queues each materialized token. It
 * then queues an EOS marker on normal end, or records its failure and queues an ERR marker, and
 * fetchNext() turns these into tokens, end of stream or a rethrown error. deinit() stops the
 * filler, drains enough to unblock it and joins the task, while die() forwards termination to that
 * task.
 */
package weblogic.xml.query.runtime.async;

import edu.emory.mathcs.backport.java.util.concurrent.ArrayBlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.BlockingQueue;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.concurrent.Callable;
import weblogic.xml.query.runtime.concurrent.Task;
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
 * This iterator provides execution time multithreading among its sub-expressions.
 * It has one subexpression, which is concurrently traversed by a separate thread
 * while the main thread reads from it. Tokens are communicating with the thread via
 * a blocking queue.
 *
 *
 */
public class Async extends FirstOrderIterator implements Mortal, TerminationAware
{
    private static final int SLEEP_TO_TEST = 0;

    /**
     * Registered through setQueryTerminator(); clone() registers the copy with this terminator's
     * counterpart instead.
     */
    private QueryTerminator m_qt = null;
    //are we done?
    private boolean m_done;

    private FillBuffer m_filler;
    private Task m_fillTask;
    private Logger m_logger;
    
    /**
     * Queue markers compared by reference, so only these exact objects signal end of stream or
     * failure.
     */
    private static final String EOS = "EOS";
    private static final String ERR = "ERR";

    public Async(Context inContext, TokenIterator[] subIters)
    {
        super(inContext, subIters);
    }

    public void setQueryTerminator(QueryTerminator inQt)
    {
        m_qt = inQt;
        // Registering lets the terminator call die(); a null terminator is stored but nothing is
        // registered.
        if (inQt != null)
            m_qt.register(this);
    }

    public void die() 
    {
        if (m_fillTask != null) m_fillTask.die();
    }
    
    public void draw(Grapher g) 
    {
        super.draw(g);
        g.attribute(getName(), "terminator", 
                    m_qt != null ? m_qt.toString() : "null");
    }

    protected final void init() throws XQueryException 
    {
        int capacity = getCapacity();
        
        m_filler = new FillBuffer(m_subIters[0], capacity);

        try {
            m_fillTask = m_context.getTaskGroup().scheduleTask(m_filler, 10, m_context);
        }
        catch (InterruptedException e) {
            XQuerySystemException.RT_INTERRUPT.raise(e);
        }
        // A null task means the filler never runs; dropping it switches fetchNext() to serial
        // reading and makes deinit() skip the stop, drain and join.
        if (m_fillTask == null) 
        {
            m_filler = null;
        }

        m_done = false;
    }

    public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException 
    {
        Async retval = (Async) super.clone(inContext);
        // The clone registers with the cloned terminator, so ending the copied query reaches the
        // copied iterator.
        retval.setQueryTerminator(inContext.getCloneFor(m_qt));
        return retval;
    }

    protected final Token fetchNext() throws XQueryException 
    {
        if (m_done) return null;        

        if (m_filler == null) return m_subIters[0].next(); //actually run serially
        
        try {
            // Blocks, polling once a second, until the filler queues something or records an
            // error.
            Object result = m_filler.take();
            if (result == EOS)
            {
                //this is where we return the null at the end
                //and get out of here
                //
                m_done = true;
                return null;
            }
            else if (result == ERR)
            {
                //an error occurred down in the filler
                //to get the error, we call
                Throwable err = m_filler.getError();
                // Query errors propagate unchanged; any other throwable, including an Error caught
                // by the filler, is raised as an unexpected system error.
                if (err instanceof XQueryException)
                    throw (XQueryException) err;
                else
                    XQuerySystemException.UNEXPECTED.raise(err);
            }
            
            return (Token) result;
        }
        catch (InterruptedException ex) {
            XQuerySystemException.RT_INTERRUPT.raise(ex);
        }
        m_done = true;
        return null;
    }

    protected final void deinit() throws XQueryException 
    {
        if (m_filler != null) 
        {
            m_filler.stop();

            // If the stream was not read to its end, the filler may be blocked on a full queue.
            // The first take lets its pending token put finish, and the second frees room for the
            // EOS it then queues after seeing the stop flag. Finding EOS on the first take ends
            // the draining early.
            if (!m_done) {
                try {
                    for (int i = 0; i < 2; i++)
                    {
                        if (m_filler.take() == EOS) break;
                    }
                }
                catch (InterruptedException ex) {
                    XQuerySystemException.RT_INTERRUPT.raise(ex);
                }
            }
            
            m_fillTask.getResult(); //joins the task
            m_fillTask = null;
            m_filler = null;
        }
        m_done = true;
    }


    /**
     * The second sub-expression must yield an IntegerToken. Values above Integer.MAX_VALUE are
     * rejected here, while zero or negative values reach the ArrayBlockingQueue constructor, which
     * refuses them. Example: 4 lets at most four unread tokens wait in the queue before put()
     * blocks the filler.
     */
    private int getCapacity() throws XQueryException
    {
        if (m_subIters.length > 1) 
        {
            long capacity = ((IntegerToken)m_subIters[1].next()).getIntegerValue();
            if (capacity > (long) Integer.MAX_VALUE)
            {
                throw new IllegalArgumentException(Long.toString(capacity));
            }
            return (int) capacity;
        }
        else 
        {
            return 16;
        }
    }
    
    //filler task. Just writes into the queue
    private final static class FillBuffer implements Callable 
    {
        
        private TokenIterator m_iter;
        /**
         * Shared by both threads; put() blocks while the queue is full, which holds the producer
         * back until the reader takes.
         */
        private BlockingQueue m_buffer;
        private boolean m_stop;
        private Throwable m_error;
        private Logger m_logger;
        
        FillBuffer(TokenIterator inIter, int capacity) 
        {
            m_iter = inIter;
            m_buffer = new ArrayBlockingQueue(capacity);
            m_stop = false;
        }
        
        synchronized void stop() 
        {
            m_stop = true;
        }

        synchronized boolean stopped() 
        {
            return m_stop;
        }

        synchronized Throwable getError()
        {
            return m_error;
        }

        private synchronized void setError(Throwable error)
        {
            m_error = error;
        }

        //just pulls from the queue, giving up with ERR once an error is recorded.
        Object take() throws InterruptedException
        {
            // The timeout lets the reader notice an error recorded by setError() even if no ERR
            // marker reached the queue. Tokens queued before the failure are still returned before
            // ERR.
            while (true)
            {
                Object result = m_buffer.poll(1, TimeUnit.SECONDS);
                if ((result != null) || (getError() != null))
                    return (result != null) ? result : ERR;
            }
        }

        public Object call() throws XQueryException
        {
            try 
            {
                while (!stopped() && m_iter.hasNext())
                {
                    Token tok = m_iter.next();
                    m_buffer.put(tok.materialize());
                }
                m_buffer.put(EOS);
                return null;
            }
            //catch all, including errors. We need to tell the taker that
            //enough is enough
            catch (Throwable thrw)
            {
                // The error is stored before ERR is queued, so fetchNext() finds it on seeing the
                // marker. If the put of ERR is interrupted, take() still ends through the recorded
                // error.
                setError(thrw);
                try 
                {
                    m_buffer.put(ERR);
                }
                catch (InterruptedException e) 
                {
                    XQuerySystemException.RT_INTERRUPT.raise(e);
                }
                return thrw;
            }
        }
    }
}
