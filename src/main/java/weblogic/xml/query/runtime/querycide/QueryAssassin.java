package weblogic.xml.query.runtime.querycide;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A TokenIterator that allows a query to be terminated prematurely.
 */
public class QueryAssassin extends GenericIterator implements Mortal {

    //
    // members
    //

    /** The expression that may be terminated. */
    protected final TokenIterator m_producer;

    /** Flag indicating to shutdown the producer. */
    protected volatile boolean m_die;

    /** Indicates the producer has been opened. */
    protected boolean m_producer_open;

    /** A shared communicator between one or more instances of this class. */ 
    protected final QueryTerminator m_qt;

    //
    // methods
    //

    /**
     * Creates a new QueryAssassin
     *
     * @param inContext         the context to run in 
     * @param inProducer        the expression to "terminate".
     * @param inQt              the terminator this registers with
     */
    public QueryAssassin(Context inContext, TokenIterator inProducer,
                         QueryTerminator inQt) {
        // Registers in the constructor, so a terminator can reach this iterator even before it is
        // opened.
        super(inContext);
        m_producer = inProducer;
        m_producer_open = false;

        m_qt = inQt;
        m_qt.register(this);
    }

    /** {@inheritDoc} */
    public void open() throws XQueryException {
        super.open();
        m_producer.open();
        m_producer_open = true;
        // Reset on open: a die() that arrives before open() is discarded. m_die is volatile so
        // that a die() from another thread is seen here.
        m_die = false;
    }

    /**
     * A very simple test for a termination.
     *
     * @return the next token of the producer, or shutdown if we were "killed"
     * @throws XQueryException the query was shutdown.
     */
    protected Token fetchNext() throws XQueryException {
        // The flag is checked only between fetches; a producer already inside next() runs until
        // that call returns.
        if (m_die) {
            shutdown();
        }
        return m_producer.next();
    }

    /** {@inheritDoc} */
    public void close() throws XQueryException {
        // The flag guards against closing the producer twice after shutdown().
        if (m_producer_open) {
            m_producer_open = false;
            m_producer.close();
        }
        super.close();
    }

    /** {@inheritDoc} */
    public void die() 
    {
        m_die = true;
    }

    /** 
     * Closes the producer and raises the termination error.
     * @throws  XQueryException the expression was prematurely shutdown
     */
    protected void shutdown() throws XQueryException {
        // Cleared first, so a later close() does not close the producer again.
        m_producer_open = false;
        // Close errors are swallowed so that RT_TERMINATED is always the error raised.
        try {m_producer.close();} catch (Throwable e) {/* NO-OP */}
        XQuerySystemException.RT_TERMINATED.raise();
    }

    //
    // CLONING
    //

    /** {@inheritDoc} */
    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {

        // clone over
        Context context = inContext.getContext();
        TokenIterator producer = inContext.getCloneFor(m_producer);
        // The clone registers with the cloned terminator through its constructor. m_die is not
        // copied; the clone starts alive.
        QueryTerminator qt = inContext.getCloneFor(m_qt);
        
        // clone and finish
        QueryAssassin clone = new QueryAssassin(context, producer, qt);
        clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
        clone.setFrom(this);
        return clone;
    }

    //
    // grapher
    //

    public void draw(Grapher g) {
        super.draw(g);

        g.attribute(getName(), "queryTerminator", m_qt.toString());

        g.edge(getName(), m_producer.getName(),
               "producer", "");
        ((Drawable)m_producer).draw(g);
    }
}
