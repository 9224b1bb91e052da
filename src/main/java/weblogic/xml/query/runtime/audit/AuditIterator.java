/*
 * Wraps a function call and, on the first fetch, adds one AuditRecord to the context's audit
 * event. The record holds whichever of the function name, the serialized parameters and the
 * serialized result the event audits. For this, each parameter iterator is opened, serialized to a
 * string and closed. When the result is audited, the function output is read in full into a
 * TokenBuffer, serialized, and then replayed from the buffer, so the function is opened once.
 * Otherwise its tokens stream straight through. open() arms the state machine, and close() closes
 * whichever iterator was being read.
 */
package weblogic.xml.query.runtime.audit;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.FunctionId;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * 
 * Wraps a function call and records its name, parameters and result
 * in the audit event, as far as they are audited.
 */
public class AuditIterator extends GenericIterator  {
   
    
    private static final int ST_ILLEGAL = -1;
    private static final int ST_DONE = 0;
    private static final int ST_FIRST = 1;
    private static final int ST_NEXT = 2;

    /**
     * ST_ILLEGAL until open(), which sets ST_FIRST. The first fetch moves to ST_NEXT, and the end
     * of input or close() moves to ST_DONE.
     */
    private int m_state;

    private final FunctionId m_functionid;

    /**
     * Source of the returned tokens: the function itself, or an iterator over the buffered result
     * when the result is audited.
     */
    private TokenIterator m_current;
    
    private final TokenIterator m_function;
    private final TokenIterator[] m_parameters;

    public AuditIterator(Context inContext,
			 QNameToken inAuditId,
			 int inArity,
                         TokenIterator inFunction,
                         TokenIterator[] inParameters)
    {
	super(inContext);
	m_functionid = new FunctionId(inAuditId.asQName(),inArity);
        m_function = inFunction;
        m_parameters = inParameters;
	m_state = ST_ILLEGAL;
    }

    /**
     * Used by clone() to reuse the existing FunctionId instead of rebuilding it from a QName and
     * arity.
     */
    private AuditIterator(Context ctx, FunctionId fi,
            TokenIterator inFunction, TokenIterator[] inParameters)
    {
        super(ctx);
        m_function = inFunction;
        m_functionid = fi;
        m_parameters = inParameters;
        m_state = ST_ILLEGAL;
    }
    
    public TokenIterator clone(CloningContext inContext) 
        throws CloneNotSupportedException 
    {
        TokenIterator function = 
            inContext.getCloneFor(m_function);
        TokenIterator[] params = new TokenIterator[m_parameters.length];
        for (int i = 0 ; i < m_parameters.length ; i++) {
            params[i] = inContext.getCloneFor(m_parameters[i]);
        }
        
        AuditIterator clone = 
            new AuditIterator(inContext.getContext(), m_functionid, function,
                    params);
        clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
        clone.setFrom(this);
        return clone;
    }
    
    public final void open() throws XQueryException
    {
	super.open();
	m_state = ST_FIRST;
    }

    protected final Token fetchNext() throws XQueryException {
        switch (m_state) {
            case ST_FIRST: {
                AuditEvent ae = m_context.getAuditEvent();
                AuditRecord ar = new AuditRecord();
                if (ae.isAudited(AuditProperties.QUERY_FUNCTION_NAME)) {
                    ar.add(AuditProperties.QUERY_FUNCTION_NAME,
                            m_functionid.name().toString());
                }
                
                if (ae.isAudited(AuditProperties.QUERY_FUNCTION_PARAMETERS)) {
                    // One string per parameter, in parameter order. An IOException from the
                    // StringWriter-backed serializer is raised as an unexpected system error.
                    String[] par = new String[m_parameters.length];
                    for (int i = 0 ; i < m_parameters.length ; i++) {
                        Writer w = new StringWriter();
                        Serializer s = new Serializer(w);

                        TokenIterator ti = m_parameters[i];
                        ti.open();
                        try {
                            s.process(ti);
                            w.close();
                        } catch (IOException e) {
                            XQuerySystemException.UNEXPECTED.raise(e);
                        }
                        ti.close();
                        par[i] = w.toString();
                    }
                    ar.add(AuditProperties.QUERY_FUNCTION_PARAMETERS, par);
                }
                m_current = m_function;
                if (ae.isAudited(AuditProperties.QUERY_FUNCTION_RESULT)) {
                    // The whole result is buffered and the function closed before the first token
                    // is returned, so memory here grows with the size of the result.
                    TokenBuffer tb = new TokenBuffer();
                    m_function.open();
                    tb.addAll(m_function);
                    m_function.close();
                    
                    Writer w = new StringWriter();
                    Serializer s= new Serializer(w);
                    
                    TokenIterator ti = tb.iterator();
                    ti.open();
                    try {
		        s.process(ti);
		        w.close();
	            } catch (IOException e) {
		        XQuerySystemException.UNEXPECTED.raise(e);
		    }
                    ti.close();
                    ar.add(AuditProperties.QUERY_FUNCTION_RESULT, 
                            w.toString());
                    // A fresh iterator over the same buffer, since the first one was consumed by
                    // serialization; the function is not run again.
                    m_current = tb.iterator();
                }
                // The record is added before the first token is returned, so it is recorded even
                // if the caller never reads to the end.
                ae.add(ar);
                m_current.open();
                m_state = ST_NEXT;
            }
            case ST_NEXT: {
                Token next;
                if (m_current.hasNext()) {
                    next = m_current.next();
                } else {
                    next = null;
                    m_state = ST_DONE;
                }
                return next;
            }
            case ST_DONE:
                return null;
            default:
                throw new IllegalStateException();
        }
    }
    
    public final void close() throws XQueryException
    {
	// In ST_FIRST no fetch has opened m_current. Example: open() followed directly by close()
	// leaves the state at ST_FIRST, so only the state reset and the base close run.
	if (m_state != ST_FIRST && m_current != null) {
            m_current.close();
            m_current = null;
        }
	m_state = ST_DONE;
	super.close();
    }

    public void draw(Grapher g) { super.draw(g); }
}
