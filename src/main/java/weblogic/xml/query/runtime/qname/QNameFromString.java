/*
 * Builds a QName token with no namespace from a single string argument and yields at most one
 * item; a string with a colon after its first character is reported as a bad argument instead.
 */
package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class QNameFromString extends FunctionIterator
{
    // =========================================================================
    // Constructor
    
    public QNameFromString(
        Context         inContext,
        TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }
    
    // =========================================================================
    // FunctionIterator interface
    
    protected final void init() throws XQueryException
    {
        super.init();
    }
    
    protected final Token fetchNext() throws XQueryException
    {
        if (m_done)
        {
            return null;
        }
        
        // Setting the flag first means any second call returns null, whether or not the argument
        // was empty.
        m_done = true;
    
        Token nextToken = m_subIters[0].next();
        // An empty argument gives the empty sequence without touching the error check.
        if (nextToken == null) 
        {
              return null;
        }
  
        String param = ((StringToken)nextToken).getStringValue();
  
        // raise an error if the string argument carries a prefix
        if (param.indexOf(':') > 0) {
          // Example: "a:b" has its colon at index 1 and is reported, while ":b" has index 0 and
          // passes this check; the function name from the operator goes into the error.
          reportUserError(XQueryDynamicException.FN_BAD_ARG,
                            param,m_operator.getName().serialize());
        }
     
        // create a QNameToken from the NCName
        return m_tokenFactory.createQName(param);
    }
}
