package weblogic.xml.query.iterators;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 * A wrapper iterator that adapts a user supplied TokenSource.
 */
public class TokenSourceWrapperIterator 
extends GenericIterator 
{

    private TokenSource m_source;

    /**
     * Constructor for a token source
     */
    public TokenSourceWrapperIterator(final Context inContext, final TokenSource inSource) {
        super(inContext);
        m_source = inSource;
    }

    /**
     * Generic open -- open the source
     */
    public void open() throws XQueryException {
        // The lookahead state is reset before the source opens, so a failure in the source still
        // leaves the iterator marked open.
        super.open();
        try {
            m_source.open();
        }
        // catch both user-defined and datastore exceptions
        catch (final XQueryException ex) {
            throw ex;
        } 
        catch(final Exception ex) {
            reportUserError(XQueryDynamicException.GET_RSRC_ERROR, "TokenSource " + m_source.getClass().getName(), ex.getMessage(), ex);
        }
    }

    /**
     * Get the next token
     */
    protected final Token fetchNext() throws XQueryException {
        try {
            final Token next = m_source.next();
            
            return next;
        }
        // catch both user-defined and datastore exceptions
        catch (final XQueryException ex) {
            throw ex;
        }
        catch(final Exception ex) {
            reportUserError(XQueryDynamicException.GET_RSRC_ERROR, "TokenSource " + m_source.getClass().getName(), ex.getMessage(), ex);
            // Reached only if reportUserError returns; the null then ends iteration in
            // GenericIterator.
            return null;
        }
    }


    /**
     * Generic close -- close the source
     */
    public void close() throws XQueryException {
        // The source closes first. If it throws, genericClose() is skipped and isOpen() stays
        // true.
        try {
            m_source.close();
        }
        // catch both user-defined and datastore exceptions
        catch (final XQueryException ex) {
            throw ex;
        }
        catch(final Exception ex) {
            reportUserError(XQueryDynamicException.GET_RSRC_ERROR, "TokenSource " + m_source.getClass().getName(), ex.getMessage(), ex);
        }
        super.close();
    }

    /**
     * Clone -- user sources can not be cloned.
     */
    public TokenIterator clone(final CloningContext inContext) throws CloneNotSupportedException {
        throw new CloneNotSupportedException(getClass().getName());
    }
}
