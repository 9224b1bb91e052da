package weblogic.xml.query.storeimpl;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.IndexableTokenStream;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.nodeids.InternalDataSource;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.IntStack;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Materializes a source token stream into a TokenBuffer that several MtsIter clients read at their
 * own positions. A node from a data source that is not an InternalDataSource is stored as one
 * IDToken and expanded from that source when read.
 */
public class StoreAwareMts extends MaterializedTokenStream
    implements IndexableTokenStream
{

    private TokenIterator m_source;
    private TokenBuffer m_buffer;
    private boolean m_reachedEnd;
    private int m_clients;

    /**
     * m_skipIndex has one entry per buffered token. A nested token's entry holds its end token's
     * position, or -1 while still open. An end token's entry holds its begin token's position. Any
     * other token's entry holds the begin position of the enclosing node, or -1 at top level.
     */
    private static boolean ACTIVATE_SKIP_INDEX = true;
    private IntStack m_skipStack; // stack of open tag positions
    private IntStack m_skipIndex; // Given a current position, return the closing tag
    private boolean m_materializeForLastClient; // True if it should materialize for ALL clients
    private boolean m_materializeTokens;
    private boolean DEBUG_OUTPUT = false;

    /**
     * The token stream wraps a source token iterator.  As the tokens
     * are pulled, they are added to an underlying token buffer.
     * @param iterator The source iterator to be materalized.
     * @param eager If true, materialize immediately.
     * @param optMaterialization If true, stop materializing when the
     * last client deregisters.
     */
    public MaterializedTokenStream init(TokenIterator iterator,
					boolean eager,
					boolean optMaterialization)
	throws XQueryException
    {
	TokenBuffer buffer;
	// A re-initialized stream reuses its buffer after clearing it.
	if (m_buffer != null) {
	    m_buffer.clear();
	    buffer = m_buffer;
	}
	else
	    buffer = new TokenBuffer();
	
	init(iterator, buffer, 0, false, optMaterialization);
	if (eager) {
	    // Pulls the whole source now. next() returns null only once the source is exhausted.
	    while (next() != null) {}
	}
	return this;
    }

    public MaterializedTokenStream init(TokenIterator iter, 
					TokenBuffer buf, 
					int minInd,
					boolean reachEnd,
					boolean optMaterialization)
    {
	m_source = iter;
	m_buffer = buf;
	m_reachedEnd = reachEnd;
	// With optMaterialization, deRegister stops materializing once no client is left.
	m_materializeForLastClient = !optMaterialization;
	m_materializeTokens = true;
	m_clients = 0;
	// With reachEnd nothing more is pulled, so no skip index is built. computeSkipPos then scans
	// the buffer instead.
	if (ACTIVATE_SKIP_INDEX && !reachEnd) {
	    m_skipIndex = new IntStack();
	    m_skipStack = new IntStack();
	}
	return this;
    }

    //PRECONDITION: synchronized (this)
    protected Token next()
	throws XQueryException {
	if (m_reachedEnd)
	    return null;

	Token tok = m_source.next();
	if (tok != null) {
	    if (m_materializeTokens) {
		short kind = tok.getKind();
		// Nodes from external data sources are stored as ID
		// tokens; their content is skipped in the source.
		if (Token.Kind.isNode(kind)) {
		    Identifier id = ((NodeToken)tok).getID();
		    if (id != null) {
			DataSource source = id.getDataSource();
			if (!(source instanceof InternalDataSource)) {
			    tok = new IDToken(id);
			    if (Token.Kind.isNested(kind)) {
				// The nested node's content is skipped in the source, so the IDToken stands for
				// the whole subtree.
				m_source.skipToNextNode();
			    }
			    kind = tok.getKind();
			}
		    }
		}
		// skipIndex maps a given position to the position of its closing token.
		if (ACTIVATE_SKIP_INDEX) {
		    if (Token.Kind.isNested(kind)) {
			// Nested means push on stack, and put -1 in
			// the corresponding position of the skipIndex
			m_skipStack.put(m_buffer.size());
			m_skipIndex.put(-1);
		    }
		    else if (Token.Kind.isEnd(kind)) {
			// End means that this is the 'end' of the
			// associated nested token. Pop from the
			// stack, set the 'end' token at this point
			// in the skipIndex, and then set the
			// current 'end' position in skipIndex.
			int bt = m_skipStack.pop();
			m_skipIndex.put(bt);
			// Begin at 3 and end at 7 give index[7] = 3 and index[3] = 7.
			m_skipIndex.set(bt, m_buffer.size());
		    }
		    else {
			// Otherwise, simply set the skip index to
			// the top of the stack. If there is nothing
			// in the stack, associate this point with
			// -1.
			int size = m_skipStack.getSize();

			if (size > 0) 
			    m_skipIndex.put(m_skipStack.getLast());
			else
			    m_skipIndex.put(-1);
		    }
		}
		m_buffer.add(tok);
		if (DEBUG_OUTPUT)
		    System.err.println((m_buffer.size()) + " : " + tok.toString());
	    }
	} else {
	    m_reachedEnd = true;
	    return null;
	}
	return m_buffer.getLast();
    }

    /**
     * Returns the position just after the end token that closes the node enclosing pos. If pos
     * holds an end token, this is pos + 1. The index is used when that end is already buffered.
     * Otherwise the loop scans forward, pulling from the source past the buffer end.
     */
    private synchronized int computeSkipPos(int pos)
	throws XQueryException
    {
	if (ACTIVATE_SKIP_INDEX && pos < m_buffer.size() && m_skipIndex != null) {
	    // Check to see if pos already has a closing token. If so,
	    // return that token's index.
	    int beginPos = m_skipIndex.get(pos);
	    // Only a begin token has an index entry greater than its own position, namely its end. The
	    // node that encloses it is wanted instead.
	    if (beginPos > pos) {		
		// The start of pos is above it in the tree.
		beginPos = findParentPos(pos);
	    }
	    // beginPos now is either -1 (no end token associated)
	    // or is pointing to the begin token of the node which
	    // spans pos.
	    if (beginPos >= 0) {
		int endPos = m_skipIndex.get(beginPos);
		if (endPos>=0) {
		    return endPos + 1;
		}
	    }			       
	}

	int count = 1;
	Token tok = null;
	while (count > 0) {
	    tok = (pos < m_buffer.size() ?  m_buffer.get(pos) : next());
	    pos++;
	    if (Token.Kind.isNested(tok))
		count++;
	    else if (Token.Kind.isEnd(tok))
		count--;
	}
	return pos;
    }

    // Walks backwards from pos to the begin token of the enclosing
    // node; returns -1 if there is none.
    private int findParentPos(int pos) {
	// An end token jumps to its begin via the index, and that begin then cancels the extra depth.
	// Tokens 0 beginA, 1 text, 2 beginB, 3 endB, 4 text give findParentPos(4) = 0.
	int depth = 1;
	int bpos = pos - 1;
	while(depth > 0 && bpos >=0) {
	    Token tok = m_buffer.get(bpos);
	    short kind = tok.getKind();
	    if (Token.Kind.isNested(kind)) {
		depth--;
		bpos--;
	    }
	    else if (Token.Kind.isEnd(kind)) {
		// Use the skip index to jump back to the matching
		// begin token of this end token.
		depth++;
		int epos = bpos;
		bpos = m_skipIndex.get(epos);
	    }
	    else {
		// Otherwise, we've got a
		// Non-boundary token. Decrement and keep
		// going.
		bpos--;
	    }
	}
	return (depth == 0? bpos+1 : -1);
    }

    /**
     * A client cannot join once materialization has been turned off.
     */
    void register(MtsIter iterator) {
        if (!m_materializeTokens)
            throw new IllegalStateException();
        m_clients++;
    }
    void deRegister(MtsIter iterator) {
        if (m_clients <= 0)
            throw new IllegalStateException();
        m_clients--;
        // With optMaterialization, materializing stops only once no client is left.
        m_materializeTokens = m_materializeForLastClient || m_clients > 0;
    }

    /**
     * Returns a new iterator based on this token stream.
     * @returns an iterator positioned at the beginning of the stream.
     */
    public synchronized TokenIterator createIterator() {
        return new MtsIter(0);
    }

    /**
     * Returns a new iterator based on this token stream that is initially
     * positioned at the same spot as i.  I should be an MtsIter.
     * Must be synch because it calls other synchronized methods.
     */
    private synchronized TokenIterator createIterator(TokenIterator i) {
        MtsIter iter;
        if (i instanceof MtsIter)
            iter = (MtsIter)i;
        else if (i instanceof ItemMtsIter)
            iter =((ItemMtsIter)i).getBuf();
        else
            throw new IllegalArgumentException();
        if (iter.getTokenStream() != this)
            return iter.getTokenStream().createIterator(i);
        return new MtsIter(iter.m_pos);
    }

    public synchronized ItemIterator createItemIterator(TokenIterator i) {
        MtsIter bar = (MtsIter)createIterator(i);
        return new ItemMtsIter(bar);
    }
    
    public synchronized ItemIterator createItemIterator(int pos) {
        MtsIter bar = new MtsIter(pos);
        return new ItemMtsIter(bar);
    }

    public void resetItemIterator(ItemIterator r, int pos) {
        ((ItemMtsIter)r).resetPos(pos);
    }

    /**
     * Reads the buffer at m_pos and pulls from the source at the buffer end. After an IDToken it
     * returns the external node's tokens through m_iter before resuming the buffer.
     */
    public class MtsIter extends GenericIterator
        implements MaterializedTokenStream.Iterator {

        protected int m_pos;
        private int m_startPos;
        private TokenIterator m_iter;

        public MtsIter(int startPos) {
            super(null);
            m_startPos = startPos;
        }
	
        public TokenIterator clone(CloningContext inContext) {
            return createIterator(this);
        }
        
        public int getMyPos() {
            return m_pos;
        }
        
        public void resetPos(int pos) {
            m_startPos= pos;
        }
        
        public void doSkip()
            throws XQueryException
        {
            if (m_iter != null) {
                m_iter.skipToNextNode();
            }
            else {
                m_pos = computeSkipPos(m_pos);
            }
        }
        
        public void open()
            throws XQueryException {
            super.open();
            // Every open restarts at m_startPos, so resetPos takes effect at the next open.
            m_pos = m_startPos;
            m_iter = null;
            // open and close must pair, or register or deRegister throws IllegalStateException.
            register(this);
        }

        public final void close() 
            throws XQueryException {
            deRegister(this);
            super.close();
        }

        public Token fetchNext()
            throws XQueryException {
            if (m_iter != null) {
                Token result = m_iter.next();
                if (result != null) {
                    return result;
                }
                m_iter.close();
                m_iter=null;
            }
            
            Token  result;
            // The stream lock satisfies the precondition of next().
            synchronized(StoreAwareMts.this) 
                {
                    if (m_pos < m_buffer.size())
                        result = m_buffer.get(m_pos++);
                    else {
                        // Advances even at end, so the decrement in peekNext restores
                        // the position.
                        m_pos++;
                        result = StoreAwareMts.this.next();
                    }
                }
            // An ID token stands for a node of an external data source:
            // iterate over that node's tokens.
            if (result != null && result.getKind() == 0) {
                IDToken idt = (IDToken) result;
                DataSource ds = idt.getDataSource();
                Identifier id = idt.getId();
                m_iter = ds.getTokenIterator(id);
                m_iter.open();
                // The IDToken itself is never returned, only the external node's first token.
                result = m_iter.next();
            }
            return result;
        }
        
        public Token peekNext()
            throws XQueryException {
            // Moving m_pos back cannot return a token taken from m_iter, so an expanded node is
            // peeked through m_iter itself.
            if (m_iter != null) {
                Token t = m_iter.peekNext();
                if (t != null)
                    return t;
            }
            Token t = fetchNext();
            // A node expanded by this read is dropped here and expanded again from its IDToken.
            if (m_iter != null) {
                m_iter.close();
                m_iter = null;
            }
            m_pos--;
            return t;
        }
        
        public boolean hasNext()
            throws XQueryException {
            Token t = peekNext();
            return t != null;
        }
        
        private StoreAwareMts getTokenStream() {
            return StoreAwareMts.this;
        }
                
        public String getPosString() {
            return "@(" + String.valueOf(m_startPos)
                + ", " + String.valueOf(m_pos) + ")";
        }
        public String toString() {
            return super.toString() + getPosString();
        }
    }   


    /**
     * Yields one item: a single non-node token, or a node up to its matching end. m_count is the
     * nesting depth, and -1 marks the item finished.
     */
    private class ItemMtsIter extends ItemIterator
    {
	private MtsIter m_buf;
	public MtsIter getBuf() { return m_buf; }
	
	public ItemMtsIter(MtsIter buf) 
	{
	    super(buf);
	    m_buf = buf;
	}
	
	public TokenIterator clone(CloningContext inContext) 
	{
	    return createItemIterator(this);
	}
	
	public void open()
	    throws XQueryException
	{
	    super.open();
	    m_buf.open();
	    m_count = 0;
	}
	
	public void resetPos(int pos)
	{
	    m_buf.resetPos(pos);
	}
	
	protected final void doSkip()
	    throws XQueryException
	{
	    // At depth 0 or 1, skipping ends the item. Deeper, the rest of the inner node is skipped
	    // and the depth drops by one.
	    if (m_count != 0 && m_count != 1) {
                m_buf.doSkip();
		m_count--;
            }
            else 
		m_count=-1;
	}
	
	public Token fetchNext() 
	    throws XQueryException
	{
	    
	    if (m_count == -1)
		return null;
	    Token tok = m_buf.next();
	    short kind = tok.getKind();
	    if (Token.Kind.isNested(kind))
		m_count++;
	    else if (Token.Kind.isEnd(kind))
		m_count--;
	    
	    // begin, text, end give depths 1, 1, 0, so the item ends after the end token.
	    if (m_count==0)
		m_count = -1;
	    return tok;
	}
	    
	public void close()
	    throws XQueryException
	{
	    super.close();
	    m_buf.close();
	}
	
	public Token peekNext()
	    throws XQueryException
	{
	    if (m_count != -1){		    
		return m_buf.peekNext();		    
	    }
	    else
		return null;
	}
	/**
	 * Reads nothing ahead; it stays true until the item's closing token has been returned.
	 */
	public boolean hasNext()
	{
	    return (m_count != -1);
	}
	public String toString()
	{
	    return super.toString() + m_buf.getPosString();
	}
    }

    /**
     * Placeholder for a node of an external data source. It has no type, and getKind returns 0.
     */
    private class IDToken implements Token
    {
        private Identifier m_id;
        IDToken(Identifier inId)
        {
            m_id = inId;
        }
        public short getKind() 
        { 
            return 0; 
        }

	public QNameToken getTypeQName()
	{
	    return null;
	}

	public XQueryType getXQueryType(Context ctx)
	{
	    return null;
	}

	public Token materialize()
	{
	    return this;
	}

        public String toString()
        {
            return "[ IDToken " + m_id.toString() + " ]";
        }

	Identifier getId() { return m_id; }
	DataSource getDataSource() { return m_id.getDataSource(); }
    }
    
}
