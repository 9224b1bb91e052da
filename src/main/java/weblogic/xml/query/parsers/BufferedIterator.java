/*
 * Hands out tokens from an internal buffer and asks the subclass, through queueNextTokens, to
 * refill it whenever every buffered token has been read. Subclasses fill the buffer with addToken,
 * or gather character data with addCharacters and turn it into one text token with
 * flushCharacters. Once fetchNext meets a null token, the iterator empties its buffer and
 * deactivates itself, so later calls return null without asking the subclass again. A die flag
 * ends iteration with an error the next time a refill is needed.
 */
package weblogic.xml.query.parsers;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

abstract public class BufferedIterator extends GenericIterator 
                                       implements Mortal {
    private boolean         active;
    private int             pos;
    private TokenBuffer     tokens;
    /**
     * Volatile so that a die() call from another thread is seen by fetchNext, which reads the flag
     * without locking.
     */
    private volatile boolean die;
    
    private boolean         ignoreComments;
    private boolean         ignoreWhitespace;
    
    protected BufferedIterator(Context context) {
        super(context);
        
        active = true;
        pos    = 0;
        tokens = new TokenBuffer();
        die    = false;
        ignoreComments = true;
        ignoreWhitespace = true;
        sb = new StringBuffer(32);
    }
    
    /* (non-Javadoc)
     * @see weblogic.xml.query.runtime.querycide.Mortal#die()
     */
    public void die() {
        die = true;
    }
    
    /* @see #queueNextTokens() but add the ability to skip
     */
    protected abstract boolean queueNextTokens(boolean skipping) throws XQueryException;
    
    protected abstract boolean queueNextTokens() throws XQueryException;
    
    
    public final void setIgnoreComments(boolean b) {
        ignoreComments = b;
    }

    public final boolean isIgnoreComments() {
        return ignoreComments;
    }

    public final void setIgnoreWhitespace(boolean b) {
        ignoreWhitespace = b;
    }

    public final boolean isIgnoreWhitespace() {
        return ignoreWhitespace;
    }

    
    public final void setActive(boolean active) {
        this.active = active;
    }
    
    public final boolean isActive() {
        return active;
    }
    
    /**
     * Asks the subclass to queue in skipping mode, then drops everything buffered, including any
     * tokens not yet read.
     */
    protected void doSkip() throws XQueryException{
        queueNextTokens(true);
        clearTokens();
    }
    
    /**
     * Returns the token at pos and advances it; when the buffer is used up it refills first, so a
     * refill happens only after the previous batch has been fully read.
     */
    public final Token fetchNext() throws XQueryException
    {
        if(active)
        {                
            Token t = null;
            if(pos < tokens.size())
            {                    
                t = (Token)tokens.get(pos++);
            }
            else
            {                                              
                // Termination is checked only on refill, so tokens already buffered are still
                // returned after die() and the error comes on the next refill.
                if(die) reportUserError(XQuerySystemException.RT_TERMINATED);
                if(queueNextTokens())
                { 
                    t = (Token)tokens.get(pos++);
                }
            }
            
            // TODO-- better distinction between a null token and end of stream,
            // which should cause deactivation
            if(t == null)
            {
                // A null token counts as end of stream, whether the buffer ran out or the refill
                // found nothing.
                clearTokens();
                setActive(false);
            }
            
            return t;
        }
        else
        {
            return null;
        }
    }
    
    public TokenIterator clone(CloningContext map)throws CloneNotSupportedException {
        throw new CloneNotSupportedException(this.getClass().getName());
    }
    
    public final int getTokensSize() {
        return tokens.size();
    }
    
    public final void addToken(Token t) {
        tokens.add(t);
    }
    
    public final void clearTokens() {
        tokens.clear();
        pos = 0;
    }
    
    /**
     * Collects character data across several addCharacters calls until flushCharacters turns it
     * into one token.
     */
    private StringBuffer sb;
    
    public final void addCharacters(char[] chars, int offset, int len) {
        sb.append(chars, offset, len);
    }
    
    public final void flushCharacters() throws XQueryException {
        if(sb.length() > 0) {
            // Starting at ignoreWhitespace means that, when whitespace is kept, any non-empty
            // buffer is emitted without scanning.
            boolean onlyWhites = ignoreWhitespace;
            if(ignoreWhitespace) {
                for(int i = 0; i < sb.length(); i++) {
                    char c = sb.charAt(i);
                    // Only space, tab, CR and LF count, so with ignoring on "\n  \t" is dropped
                    // while " a " is kept whole, spaces included.
                    if(c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                        onlyWhites = false;
                        break;
                    }
                }
            }
            
            if(!onlyWhites) {
                addToken(m_tokenFactory.createText(
                    m_tokenFactory.createUntypedAtomic(sb)));
            }
            // Cleared even when nothing was emitted, so dropped whitespace never carries over into
            // the next text run.
            sb.setLength(0);
        }
    }
}
