/*
 * Wraps a function call so that its token output can be served from a query cache. The first
 * fetchNext after open picks the source. With no cache, it streams the function directly.
 * Otherwise it looks up an entry keyed on the function id, the parameter iterators and the
 * context: a hit replays the cached result, and a miss drains the whole function into a buffer,
 * stores it and replays the buffer. Each path adds audit entries, and later fetches read the
 * chosen iterator until it runs dry.
 */
package weblogic.xml.query.runtime.cache;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.cache.Cache;
import weblogic.xml.query.cache.CacheProvider;
import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.FunctionId;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the caching directive.
 *
 * On a cache miss this implementation consumes all the output of the
 * function before returning the first token.
 *
 */
public class CacheIterator extends GenericIterator {
    /**
     * The state is ILLEGAL until open, FIRST after open but before any fetch, NEXT while
     * streaming, and DONE once exhausted or closed.
     */
    private static final int ST_ILLEGAL       = -1;
    private static final int ST_DONE          =  0;
    private static final int ST_FIRST         =  1;
    private static final int ST_NEXT          =  2;

    private int m_state;
    /**
     * This is null when the context has no cache provider, and then every evaluation runs the
     * function directly.
     */
    private final Cache m_cache;
    private final FunctionId m_functionid;
    /**
     * The iterator actually read from is the function itself, a buffer replay or the cached
     * content's iterator; it is assigned only during the first fetch.
     */
    private TokenIterator m_current;

    private AuditEvent _aevent;

    private final TokenIterator m_function;
    private final TokenIterator[] m_parameters;
    /**
     * Constructor
     *
     * @param inContext        reference to the context
     * @param inCacheId    unique identification for the cacheable function
     * @param inArity      number of arguments of the function
     * @param inFunction   the function
     * @param inParameters arguments to the function
     */
    public CacheIterator(Context inContext, QNameToken inCacheId, int inArity,
			 TokenIterator inFunction,
			 TokenIterator[] inParameters) {
        super(inContext);
	// The name and the arity together identify the function, so overloads with different arity get
	// separate caches.
	m_functionid = new FunctionId(inCacheId.asQName(), inArity);
	CacheProvider cp = m_context.getCacheProvider();
        if(cp != null) {
            m_cache = cp.getCache(m_functionid);
        } else {
            m_cache = null;
        }
        m_function = inFunction;
        m_parameters = inParameters;
        m_state = ST_ILLEGAL;
    }

    /**
     * Used by clone so that the copy shares the already resolved cache and function id instead of
     * asking the provider again.
     */
    private CacheIterator(Context ctx, FunctionId fi,
			  TokenIterator inFunction,
			  TokenIterator[] inParameters, Cache c) {
        super(ctx);
	m_cache = c;
        m_function = inFunction;
	m_functionid = fi;
        m_parameters = inParameters;
        m_state = ST_ILLEGAL;
    }
    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        TokenIterator function =
            inContext.getCloneFor(m_function);
        // Each parameter goes through the cloning context, so sub-iterators shared elsewhere in
        // the plan map to a single clone.
        TokenIterator[] params = new TokenIterator[m_parameters.length];
        for(int i=0; i < m_parameters.length; i++) {
            params[i] = inContext.getCloneFor(m_parameters[i]);
        }
        CacheIterator clone = new CacheIterator(inContext.getContext(), m_functionid,
                                           function, params, m_cache);
        clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
        clone.setFrom(this);
        return clone;
    }

    /**
     * Open the iterator
     *
     * @throws XQueryException if an error occurs opening the iterator
     */
    public final void open() throws XQueryException {
        super.open();
        // Calling fetchNext without open leaves the state ILLEGAL, which reaches the default case
        // and throws IllegalStateException.
        m_state = ST_FIRST;
        _aevent = m_context.getAuditEvent();
    }


    /**
     * Get the next token in the stream
     *
     * @exception XQueryException if an error occurs getting the next value
     */
    protected final Token fetchNext() throws XQueryException {
        switch (m_state) {
        case ST_DONE:
            return null;

        case ST_NEXT:
            // Drop to the bottom, fetch the next item.
            break;

        case ST_FIRST: {
            // Set the stage.
	    AuditRecord _arecord = new AuditRecord();
	    if (_aevent.isAudited(AuditProperties.QUERY_CACHE_DATA_FUNCTIONID))
		_arecord.add(
                    AuditProperties.QUERY_CACHE_DATA_FUNCTIONID,
                    m_functionid.name().toString());


            if(m_cache == null) {
                m_current = m_function;
		_arecord.offer(_aevent,
			       AuditProperties.QUERY_CACHE_DATA_RETRIEVED,
			       Boolean.FALSE);

            } else {

                // prepare a InvocationId
                InvocationId invocation_id = new InvocationId(m_functionid,
                                                              m_parameters,
                                                              m_context);

                // look up the cached content unless a refresh is forced
                CachedContent cc = null;
                // A value of -1 forces a refresh: the lookup is skipped, cc stays null, and the
                // miss branch recomputes and replaces the entry.
                int early_stamp = m_context.getReduceCacheTTL();
                if(early_stamp != -1) {
                    cc = m_cache.get(invocation_id,early_stamp);
                } else {
		    _arecord.offer(_aevent,
				   AuditProperties.QUERY_CACHE_DATA_FORCEDREFRESH,
				   Boolean.TRUE);
                }


                // On a miss the function is opened, fully consumed and closed here, so no token is
                // returned until its whole output is buffered.
                if(cc == null) {
		    _arecord.offer(_aevent,
				   AuditProperties.QUERY_CACHE_DATA_RETRIEVED,
				   Boolean.FALSE);
                    TokenBuffer tb = new TokenBuffer();
                    m_function.open();
                    tb.addAll(m_function);
                    m_function.close();
                    // The same buffer feeds two iterators, one held by the cache entry and one
                    // read by this caller.
                    cc = new CachedContent(tb.iterator(), m_context);
                    m_cache.put(invocation_id, cc);
                    m_current = tb.iterator();
                } else {
		    _arecord.offer(_aevent,
				   AuditProperties.QUERY_CACHE_DATA_RETRIEVED,
				   Boolean.TRUE);
		    if (_aevent.isAudited(
                            AuditProperties.QUERY_CACHE_DATA_REMAINTTL)) {
			// A TTL of -1 is not audited; other values are cast to int before being recorded.
			long ttl = cc.getTTL();
			if (ttl != -1)
			    _arecord.offer(_aevent,
					   AuditProperties.
					   QUERY_CACHE_DATA_REMAINTTL,
					   new Integer((int)ttl));
		    }
                    // On a hit the function iterator is never opened.
                    m_current = cc.getIterator(m_context, m_tokenFactory);
                }
            }
	    _aevent.add (_arecord);
            // All three paths open m_current here, which is why close treats a state past FIRST as
            // meaning it needs closing.
            m_current.open();
            m_state = ST_NEXT;
        }
        break;
        default:
            throw new java.lang.IllegalStateException();
        }

        // Once exhausted the state becomes DONE, so later calls return null without touching
        // m_current.
        if (m_current.hasNext()) {
            return m_current.next();
        }
        else {
            m_state = ST_DONE;
            return null;
        }
    }

    /**
     * close the iterator.
     * Closes the current iterator, then sets to be finished.
     *
     * @throws XQueryException if an Exception occurs
     */
    public final void close() throws XQueryException {
        // In the FIRST state no fetch has run yet, so m_current was never assigned or opened and
        // is skipped.
        if (m_state != ST_FIRST) {
            m_current.close();
            m_current = null;
        }
        m_state = ST_DONE;
        super.close();
    }

    public void draw(Grapher g) {
        super.draw(g);

    }
}
