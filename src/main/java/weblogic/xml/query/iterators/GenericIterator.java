package weblogic.xml.query.iterators;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;

/**
 * Base class for iterators that handles the lookahead bookkeeping
 * so that subclasses only have to implement fetchNext().
 */
public abstract class GenericIterator 
implements ClonableIterator, TokenCreatingIterator, Drawable {

    /**
     * Not read or written anywhere in this class.
     */
    private static long instanceCounter = 0L;

    private Token     m_lookAhead   = null;
    private boolean   m_doneGeneric = false;
    protected String  m_name        = null;
    protected XQuerySourceLocation m_sourceLoc = null;
    protected Context m_context = null;
    protected TokenFactory m_tokenFactory = null;
    protected boolean m_open;

    protected GenericIterator() {
        this(null);
    }

    /** 
     * Generic iterator constructor
     */
    protected GenericIterator(final Context inContext) {
        m_context = inContext;
    }

    /**
     * Copies only the name and source location. Context, token factory, open state and lookahead
     * stay as they are.
     */
    public void setFrom(final GenericIterator inIter) {
        setName(inIter.m_name);
        setSourceLocation(inIter.m_sourceLoc);
    }

    /** 
     * Child classes must call this.
     */
    protected final void genericOpen() {
        m_open         = true;
        m_doneGeneric  = false;
        m_lookAhead    = null;
    }


    /**
     * Opens the iterator; overriding classes should call super.open().
     */
    public void open() throws XQueryException {
        genericOpen();
    }

    /**
     * Get open state.
     */
    public final boolean isOpen() {
        return m_open;
    }

    /**
     * Concrete iterators must implement this. It is only called
     * when the look ahead is empty.
     */
    protected abstract Token fetchNext() throws XQueryException;

    /**
     * Generic returns the next token, which could be one that has
     * already been computed
     */
    public final Token next() throws XQueryException {
        
        // Once fetchNext() has returned null, every later call returns null without calling it
        // again.
        if(m_doneGeneric)
            return null;

        Token t;
        // A token buffered by hasNext() or peekNext() must be handed out before anything new is
        // fetched, or it would be lost.
        if(m_lookAhead != null) {
            t = m_lookAhead;
            m_lookAhead = null;
        } else {
            t = fetchNext();
            if(t == null) {
                m_doneGeneric = true;
            }
        }

        return t;
    }

    /** 
     * Generic iterator hasNext
     */
    public boolean hasNext() throws XQueryException {
        if(m_lookAhead != null)
            return true;

        if(m_doneGeneric)
            return false;

        // Fetches into the lookahead so the next call to next() or peekNext() returns this same
        // token.
        m_lookAhead   = fetchNext();
        m_doneGeneric = m_lookAhead == null;

        return !m_doneGeneric;
    }

    /** 
     * Peek fetches the next but doesn't advance
     */
    public Token peekNext() throws XQueryException {

        if(m_doneGeneric) {
            return null;
        }

        // Repeated peeks return the same token and fetch only once.
        if(m_lookAhead == null) {
            m_lookAhead = fetchNext();
        }

        // Stays false whenever a token is buffered, so a peeked token is still handed out after
        // this.
        m_doneGeneric   = m_lookAhead == null; 
        return m_lookAhead;
    }



    /**
     * For child classes to override
     */
    protected void doSkip() throws XQueryException {
        defaultSkipToNextNode();
    }

    /**
     * Optimized SkipToNextNode under the assumption that you started
     * off at the start of a node and need to skip to the end of that node
     * (and only that node). Meaning you won't leave this node in such a way
     * that you go back up and find yourself in a sibling node.
     */
    public final void skipToNextNode() throws XQueryException {
        
        
        int skips = 1;

        if(m_lookAhead != null) {
            if(Token.Kind.isEnd(m_lookAhead)) {
                skips = 0;
            } else if(Token.Kind.isNested(m_lookAhead)) {
                skips = 2;
            }
            m_lookAhead = null;
        }

        for(int i = 0; i < skips; i++) {
            doSkip();
        }
    }


    protected final void defaultSkipToNextNode() throws XQueryException {
        // Starts at 1 because the caller is already inside the node being skipped. Each nested
        // start adds a level and each end removes one; the loop stops when this node's own end is
        // consumed.
        int count = 1;
        
        while(count > 0) {
            Token t = next();
            
            if(Token.Kind.isNested(t)) {
                ++count;
                continue;
            } 

            if(Token.Kind.isEnd(t)) {
                --count;
            }

        }
    }


    /** 
     * Child classes must call this
     */
    protected final void genericClose() {
        m_open        = false;
        m_lookAhead   = null;
    }

    /**
     * Closes the iterator; overriding classes should call super.close().
     */
    public void close() throws XQueryException {
        genericClose();
    }

    public void setName(final String name) {
        m_name = name;
    }

    public final String getName() {
        // Assigned lazily and then kept. For class a.b.FooIterator the name is "FooIterator"
        // followed by the value returned by the context counter.
        if(m_name == null) {
            final String cName = getClass().getName();
            final String name  = cName.substring(cName.lastIndexOf('.')+1);
            m_name = name + m_context.incAndGetCounter(name);
        }

        return m_name;
    }

    public final void setSourceLocation(final XQuerySourceLocation loc) {
        m_sourceLoc = loc;
    }

    public void setTokenFactory(final TokenFactory tokenFactory) {
        // getName() runs first here, so a missing context fails inside this check rather than with
        // the intended message.
        if (tokenFactory == null)
            throw new NullPointerException(getName());
        
        m_tokenFactory = tokenFactory;
    }

    /**
     * Gets the context for use by child classes
     */
    protected final Context getContext() {
        return m_context;
    }

    /**
     * Tells whether a token has already been fetched ahead.
     */
    protected final boolean hasLookAhead() {
        return m_lookAhead != null;
    }

    ///////////////////////////////////////////////////////////////////
    // ERROR REPORTING HELPERS
    ///////////////////////////////////////////////////////////////////

    private void reportUserError(XQueryException inEx, Object[] inParams, Throwable inThrowable)
    throws XQueryException {
        // Every overload ends here, so each error carries this iterator's source location.
        inEx.raise(inThrowable, inParams, m_sourceLoc);
    }

    protected void reportUserError(XQueryException inEx, Object[] inParams) 
    throws XQueryException {
        reportUserError(inEx, inParams, null);
    }

    protected void reportUserError(XQueryException inEx, Object inParam1, Object inParam2, Throwable inThrowable)
    throws XQueryException {
        reportUserError(inEx, new Object[] {inParam1, inParam2}, inThrowable);
    }

    protected void reportUserError(XQueryException inEx, Object inParam1, Object inParam2)
    throws XQueryException {
        reportUserError(inEx, new Object[] {inParam1, inParam2}, null);
    }

    protected void reportUserError(XQueryException inEx, Object inParam, Throwable inThrowable)
    throws XQueryException {
        reportUserError(inEx, new Object[] {inParam}, inThrowable);
    }

    protected void reportUserError(XQueryException inEx, Object inParam)
    throws XQueryException {
        reportUserError(inEx, new Object[] {inParam}, null);
    }

    protected void reportUserError(XQueryException inEx, Throwable inThrowable)
    throws XQueryException {
        reportUserError(inEx, new Object[] {}, inThrowable);
    }

    protected void reportUserError(XQueryException inEx)
    throws XQueryException {
        reportUserError(inEx, new Object[] {}, null);
    }


    /////////////////////////////////////////////////////////////////
    //
    // Document drawing
    //
    /////////////////////////////////////////////////////////////////

    public void draw(final Grapher g) {
        // getName() may assign the name here if none was set earlier.
        g.node(getName());
        g.attribute(getName(), "class", getClass().getName());
        g.attribute(getName(), "location", (m_sourceLoc != null ? m_sourceLoc.toString() : "null"));
    }
}
