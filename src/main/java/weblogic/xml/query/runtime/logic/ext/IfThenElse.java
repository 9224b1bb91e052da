/*
 * Evaluates a boolean condition once per open and then streams every token of one of two branches:
 * subiterator 0 supplies the condition, 1 the then branch and 2 the else branch.
 */
package weblogic.xml.query.runtime.logic.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * WebLogic extension expression representing 
 * if( bool-expr ) 
 * then expr1
 * else expr2
 */
public class IfThenElse 
    extends FunctionIterator
{

    /**
     * Cached condition result, meaningful only after m_inited is set.
     */
    private boolean m_condition;
    private boolean m_inited;

    public IfThenElse(Context context, TokenIterator[] subIters)
    {
        super(context,subIters);
    }
        
    protected void init()
        throws XQueryException
    {
        super.init();
        // Clearing the flag makes each reopen read the condition again from subiterator 0.
        m_inited = false;
    }

    protected Token fetchNext()
        throws XQueryException 
    {
        if(m_done) {
            return null;
        }

        if(!m_inited) {                         
            // Only the first condition token is read and it must be a BooleanToken.
            BooleanToken condition = (BooleanToken)m_subIters[0].next();
            // An empty condition ends the result without touching either branch.
            if(condition==null) {
                m_done=true;
                return null;
            }
            m_inited=true;
            m_condition = condition.getBooleanValue();
        }

        // The chosen branch's null return ends this stream.
        if (m_condition) {
            return m_subIters[1].next();
        } else {
            return m_subIters[2].next();
        }
    }
}
