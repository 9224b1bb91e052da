/*
 * Abstract base for parsers that turn a Reader's content into a token stream by filling the
 * inherited token buffer. The static createParser methods build an instance of the class
 * configured in XQRL.PARSER_CLASS by reflection, then give it the reader, URI, context, comment
 * and whitespace settings and token factory, in that order. Parse errors are reported with the
 * document URI when one was set.
 */
package weblogic.xml.query.parsers;

import java.io.Reader;

import weblogic.xml.query.XQRL;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Parses an external stream into a stream of Sequence
 * 
 */
public abstract class Parser extends BufferedIterator {
    /**
     * Marks that no URI was supplied; reportParseError tests for it by reference identity.
     */
    protected static final String DEFAULT_URI = "n/a";

    protected String m_uri = DEFAULT_URI;

    public final static Parser createParser(Reader   reader, 
                                            Context  context,
                                            TokenFactory factory,
                                            String   uri) 
        throws XQueryException {
        try{            
            // Reflective creation needs an accessible no-argument constructor; a failure to create
            // or access it is wrapped as an UNEXPECTED system error.
            Parser p = (Parser)XQRL.PARSER_CLASS.newInstance();
            
            // With a null reader none is set, so the caller must call setReader before the first
            // token is fetched.
            if(reader != null) {
                p.setReader(reader);
            }
            
            // A null context is replaced by a new Context, so readFromContext below always gets a
            // non-null one.
            if(context == null) context = new Context();
            
            // A null uri leaves m_uri at DEFAULT_URI, so errors are reported without a URI.
            p.setURI(uri);
            
            p.setContext(context);
            
            p.readFromContext(context);
            
            p.setTokenFactory(factory);
            
            return p;
        }catch(InstantiationException e) {
            throw XQuerySystemException.UNEXPECTED.create(e);
        }catch(IllegalAccessException e) {
            throw XQuerySystemException.UNEXPECTED.create(e);
        }
    }
    
    public final static Parser createParser(Reader   reader, 
                                            Context  context,
                                            TokenFactory factory) 
        throws XQueryException {
        return createParser(reader, context, factory, null /* uri */);
    }
    
    public final static Parser createParser(Reader   reader, 
                                            TokenFactory factory) 
        throws XQueryException {
        return createParser(reader, null /* context */, factory, null /* uri */);
    }

    

    /**
     * Passes no context to the superclass; createParser installs it afterwards through setContext.
     */
    protected Parser() {
        super(null);
    }
    
    public abstract void setReader(Reader reader);
    
    protected abstract boolean queueNextTokens() throws XQueryException;
    
    /**
     * The context flags say whether comments and whitespace are kept, so they are inverted into
     * the ignore flags.
     */
    protected void readFromContext(Context context) {
        boolean b = context.getCommentsHandling();
        setIgnoreComments(!b);
        
        b = context.getWhitespaceHandling();
        setIgnoreWhitespace(!b);
    }
    
    /**
     * Chooses the error kind that includes the URI only when one was actually set.
     */
    protected void reportParseError(String message, Exception e) throws XQueryException {
        if(m_uri == DEFAULT_URI) {
            reportUserError(XQueryDynamicException.PARSE_INPUT_XML_NOURI_ERROR,
                message, e);
        }
        else {
            reportUserError(XQueryDynamicException.PARSE_INPUT_XML_URI_ERROR,
                m_uri, message, e);            
        }
    }
    
    protected final void setContext(Context context) {
        this.m_context = context;        
    }
    
    private final void setURI(String uri) {
        if(uri != null) {
            m_uri = uri;
        }
    }
}
