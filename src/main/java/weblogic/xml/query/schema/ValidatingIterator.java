/*
 * Passes tokens from its first input through an XMLValidator and returns whatever the validator
 * emits. An optional second input supplies a schema URI that init imports before it creates a
 * fresh validator and resets the attribute state. While inside an attribute, fetchNext joins the
 * PSV tokens into one space-separated string. It hands that string to the validator as an untyped
 * atomic before the attribute's closing token. PSV tokens outside attributes are dropped.
 */
package weblogic.xml.query.schema;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class ValidatingIterator extends FirstOrderIterator {

    private final StringBuffer m_attValueBuf = new StringBuffer( );
    private int m_state;
    
    private TokenIterator m_secondIter;
    
    private Object       m_unitTest_validationType;
    private XMLValidator m_validator;
    
    private static final int S_NORMAL = 0;
    private static final int F_INSIDE_ATTRIBUTE = 2;

	public ValidatingIterator( Context ctx, TokenIterator[] its ){
		// Only the first input is given to the superclass, so m_subIters holds one iterator, and
		// the URI input is kept separately in m_secondIter.
		super( ctx, its.length == 1 ? its : new TokenIterator[]{ its[0] } );
		m_secondIter = its.length > 1 ? its[1] : null;
	}
	
    public TokenIterator clone( CloningContext cctx ) throws CloneNotSupportedException {
    	   	
    	ValidatingIterator v = (ValidatingIterator) super.clone( cctx );
    	// The second input is not among the superclass's sub-iterators, so its clone is fetched
    	// through the cloning context here rather than being shared with the original.
    	v.m_secondIter = m_secondIter != null ? cctx.getCloneFor( m_secondIter ) : null;
    	return v;
    }
    
    /**
	 * Methods used for unit tests
	 */
    
    void unitTest_setValidationType( Object type ){
    	m_unitTest_validationType = type;
    	m_state = S_NORMAL;
    }
    	
    //
    // TokenIterator
    //

    protected Token fetchNext( ) throws XQueryException {
    	
        // Pending validator output is returned before more input is read. Once input runs out,
        // flushTokens is asked for remaining output, and null is returned only when it yields
        // nothing.
        while (true) {
            if (m_validator.hasToken() ||
                    m_subIters[0].hasNext()) {
                if (m_validator.hasToken()) {
                    return m_validator.getToken();
                } else if (!m_subIters[0].hasNext()) {
                    continue;
                }
            } else if (m_validator.flushTokens()) {
                continue;
            } else {
                return null;
            }

            // Example: an attribute carrying PSV tokens that serialize to 1 and 2 collects the
            // value "1 2" in m_attValueBuf.
            Token token = m_subIters[0].next().materialize();
            if ( Token.Kind.isPSV(token) ) {
                if ( (m_state & F_INSIDE_ATTRIBUTE) != 0 ) {
                	if ( m_attValueBuf.length( ) > 0 )
                		m_attValueBuf.append( ' ' );
                	m_attValueBuf.append( ((AtomicToken) token).serialize( ) );
                }
                continue;
            }
            switch (token.getKind()) {
            case 8193: // end of attribute
                if ( m_attValueBuf.length( ) > 0 ) {
                    m_validator.giveToken(m_tokenFactory.createUntypedAtomic(m_attValueBuf.toString( )));
                }
                m_state &= ~F_INSIDE_ATTRIBUTE;
                break;
            case 20481: // begin of attribute
            	m_attValueBuf.setLength( 0 );
            	m_state |= F_INSIDE_ATTRIBUTE;
                break;
            }
        	// Every non-PSV token, including the attribute boundary tokens, reaches the validator
        	// after any collected value.
        	m_validator.giveToken(token);
        }
    }

    protected void init( ) throws XQueryException {
    
    	super.init( );
    	
    	// schema import from the URI given by the second subiterator
    	
        if ( m_secondIter != null ){
        	m_secondIter.open( );
        	// Only the first token of the second input is read, and it is cast to URIToken.
        	String uri = ((URIToken) m_secondIter.next( )).getURIValue( );
        	m_secondIter.close( ); 
        	XMLValidatorUtil.importSchema( m_context, null, uri );
        }
    	
        m_attValueBuf.setLength( 0 );
        m_state = S_NORMAL;
        // A new validator is created on each init, so fetchNext depends on init having run, and
        // the unit-test type has to be applied again afterwards.
        m_validator = XMLValidatorFactory.create( m_context, m_tokenFactory );
        
        if ( m_unitTest_validationType != null )
            m_validator.setValidationType( m_unitTest_validationType );
    }
}
