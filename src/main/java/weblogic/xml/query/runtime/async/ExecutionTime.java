package weblogic.xml.query.runtime.async;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;

/**
 * This iterator can be used to measure how long it takes to traverse
 * a subexpression. The overhead is really small -- just enough to read the time
 * on the first fetch and again when traversed to the end of the stream.
 *
 * <p>The iterator takes one subexpression. It builds on a pattern thats used in several
 * iterators, which has 3 states:
 *
 * <ul>
 * <li/>ST_DONE. Nothing move, just return null.
 * <li/>ST_FIRST. Init state. Measure time,  move to next state.
 * <li/>ST_NEXT. Just traverse down the subexpression. At the end of the stream, print
 * out the elapsed time to the logger.
 * </ul>
 *
 *      
 */
public class ExecutionTime extends FirstOrderIterator 
{
    private static final int ST_DONE = 0;
    private static final int ST_FIRST = 1;
    private static final int ST_NEXT = 2;

    /**
     * Before init, fetchNext returns null.
     */
    private int m_state = ST_DONE;
    private long m_startTime;

    private XQueryLogger m_logger;

    public ExecutionTime(Context inContext, TokenIterator[] subIters)
    {
        super(inContext, subIters);
    }
  
    protected final void init() throws XQueryException 
    {
        m_logger = m_context.getLogger(); //the logger from the iterator context
        m_state = ST_FIRST;
    }

    protected final Token fetchNext() throws XQueryException 
    {
        switch (m_state) 
        {
        // Timing starts at the first fetch, not at init, and the case falls through so that this
        // call also returns a token.
        case ST_FIRST:
            m_startTime = System.currentTimeMillis();
            m_state = ST_NEXT;
                
        case ST_NEXT:
            Token result = m_subIters[0].next();
            if (result == null) 
            {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime-m_startTime;
                // The elapsed time is logged once, only when the subexpression reaches its end. A
                // stream closed early logs nothing, because deinit moves straight to ST_DONE.
                m_logger.info("elapsed : "+ elapsed);
                m_state = ST_DONE;
            }
            return result;

        case ST_DONE:
            return null;
            
        default: throw new IllegalStateException();
        }
    }

    protected final void deinit()  
    {
        m_state = ST_DONE;
    }
}
