/*
 * Holds query tokens in an indexable buffer that grows as tokens are appended, and exposes ranges
 * of it through the inner Iterator. Tokens live in chunks reached through a page table, and index
 * i sits at chunk i / m_chunkSize, slot i % m_chunkSize. Below LARGE_SIZE there is one chunk that
 * doubles in size. From LARGE_SIZE on, every chunk holds LARGE_SIZE tokens. That uniform size lets
 * freeUpTo drop leading chunks and advance m_begin. The add, addAll and set paths store the
 * materialized form of each token rather than the token as passed.
 */
package weblogic.xml.query.runtime.util;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class is part of execution engine.
 */
public final class TokenBuffer {

	/********************************************************************************************  Inner Iterator
	 * 
	 * Iterator for iterating over a range of the TokenBuffer
	 */
    
    public final class Iterator extends GenericIterator {

        /**
         * m_begin and m_end bound a half-open range of buffer indexes, and m_current is the next
         * index fetchNext reads.
         */
        private int m_begin;
        private int m_current;
        private int m_end;
          
        /**
         * creates a new iterator over the same range of the buffer
         */
         public TokenIterator clone( CloningContext cctx ){

            // The clone covers the same range from its start, not from this iterator's current
            // position.
            return TokenBuffer.this.iterator( m_begin, m_end );
        }
       
        public void open() throws XQueryException {
            super.open();
            // Resetting the cursor here makes every open restart at the start of the range.
            m_current = m_begin;
        }

        public void setPositions( int begin, int end ){
            m_begin = begin;
            m_end = end;
        }
         
        Iterator( int begin, int end ){
            setPositions( begin, end );
        }
          
        Iterator( Iterator i ){
            // When the source holds a look-ahead token, its m_current has already moved past that
            // token, so the copy starts one index earlier and yields it again.
            setPositions( i.hasLookAhead() ? i.m_current - 1 : i.m_current, i.m_end );
        } 

        /**
         * returns the next buffered token, or null past the end of the range
         */
        protected Token fetchNext(){

            if ( m_current >= m_end )
                return null;

            return TokenBuffer.this.get(m_current++);
        }

        
    } // end Iterator
    
	/********************************************************************************************
	 * 
	 * attributes
     * The buffer is stored in chunks and a "page table" for random access 
     */
        
    private static final int INIT_SIZE  =   16;
    private static final int CLEAR_SIZE =   64;
    private static final int LARGE_SIZE = 1024;
    
    /**
     * Each row is one chunk, and all rows have length m_chunkSize, so the same division and
     * remainder locate any index.
     */
    private Token[][] m_buffer;
    
    private int m_begin; // first element in model, not necessarily index 0!
    /**
     * Always the total number of slots over all allocated chunks, which is what add and addAll
     * compare the new size against.
     */
    private int m_capacity;
    private int m_chunkSize;
    private int m_size;

	/********************************************************************************************
	 * 
	 * constructor
	 */

    public TokenBuffer( ){
        init( );
    }

	/********************************************************************************************
	 * 
	 * public functions
	 */

    public void add( Token t ){
    	int newSize = m_size + 1;
        if ( newSize > m_capacity ){
            increaseCapacityTo( newSize );
        }
        
        // The token is materialized before it is stored, and only the materialized form is kept.
        t = t.materialize();
        m_buffer[ m_size / m_chunkSize ][ m_size % m_chunkSize ] = t;
        m_size = newSize;
    }
   
    public void addAll( Collection c ){
      
        // Capacity grows once for the whole collection, and m_size changes only after all writes,
        // so j counts up from the old end.
        int newSize = m_size + c.size();

        if ( newSize > m_capacity ){
            increaseCapacityTo( newSize );
        }

        int i = 0;
        java.util.Iterator e = c.iterator( );
        while (e.hasNext()) {
            int j = m_size + i++;
            Token t = ((Token) e.next()).materialize();
            m_buffer[ j / m_chunkSize ][ j % m_chunkSize ] = t;
        }
        
        m_size = newSize;
    }
   
    public void addAll( Token t[] ){
    	
    	int newSize = m_size + t.length;

        if ( newSize > m_capacity ){
            increaseCapacityTo( newSize );
        }

        for ( int i = 0; i < t.length; i++ ) {
        	int j = m_size + i;
            Token tok = t[i].materialize();
            m_buffer[ j / m_chunkSize ][ j % m_chunkSize ] = tok;
        }

        m_size = newSize;
    }
  
	/*
     * Attaches a buffer at the end of this buffer. Will not produce same
     * spread across chunks as the original buffer.
     */   
	
    public void addAll( TokenBuffer b ){
    	
    	int newSize = m_size + b.m_size;

        if ( newSize > m_capacity ){
            increaseCapacityTo( newSize );
        }

        for ( int i = 0; i < b.m_size; i++ ) {
        	int j = m_size + i;
            // b's tokens are copied as stored, without materializing again, and they land at this
            // buffer's chunk positions, so the spread differs from b's.
            m_buffer[ j / m_chunkSize ][ j % m_chunkSize ] = b.get( i );
        }

        m_size = newSize;
    }
    
    public void addAll( TokenIterator i ) throws XQueryException {
    	// Tokens are added one at a time because an iterator has no size up front, so capacity may
    	// grow repeatedly.
    	while ( i.hasNext() )
    		add( i.next() );
    }
    
    public void clear(){
        // A capacity of at most CLEAR_SIZE is below LARGE_SIZE and so fits in a single chunk,
        // where nulling chunk 0's used slots clears everything and keeps the array. Larger buffers
        // are replaced with a fresh 16-slot one.
        if ( m_capacity <= CLEAR_SIZE ) {
        	Arrays.fill( m_buffer[0], 0, m_size, null );
        	m_size = 0;
        }
        else {
            init(); // Re-initialize.
        }
    }
    
    public void freeUpTo( int index ){
    	
    	// Example: with 1024-token chunks, m_begin 0 and index 2500, chunks 0 and 1 are released,
    	// m_begin becomes 2048 and the remaining diff is 452.
    	int diff = index - m_begin;
    	int i = m_begin / m_chunkSize;

    	// Single-chunk buffers below LARGE_SIZE never release anything here.
    	while( m_chunkSize >= LARGE_SIZE && diff >= m_chunkSize ) {
    		m_buffer[i] = null; 
    		diff -= m_chunkSize;
    		m_begin += m_chunkSize;
    		i++;
    	}
    }

    public Token get( int index ){
    	// Example: with a chunk size of 1024, index 2500 reads chunk 2, slot 452.
    	return m_buffer[ index/m_chunkSize ][ index % m_chunkSize ];
    }
    
    public int getBeginIndex(){
       return m_begin;
    }
    
    public int getFreeSize(){
       return LARGE_SIZE;
    }

    public Token getLast(){
    	return get( m_size - 1 );
    }
    
    public boolean isEmpty(){
        return m_size == 0;
    }
    
    public Iterator iterator( ){
        return new Iterator( getBeginIndex(), size() );
    }

    public Iterator iterator( Iterator i ){
        return new Iterator( i );
    }
    
    public Iterator iterator( int begin, int end ){
        return new Iterator( begin, end );
    }

    public Token pop(){
    	m_size--;
        return get( m_size );
    }

	public void print( PrintStream p ){
		// Printing starts at m_begin so that released leading chunks are never read.
		p.println("size of TokenBuffer: " + (m_size - m_begin));
        for (int i = m_begin; i < m_size; i++) {
        	Token t = get( i );
        	p.println("token " + i + ": " + t.toString() + " type = " + t.getKind());
			if (Token.Kind.isNode(t) && ((NodeToken) t).getID() != null) {
				p.println("    id = " + ((NodeToken) t).getID());
			}
        }
    }
    
    public void set( int index, Token t ){
    	t = t.materialize();
    	m_buffer[ index / m_chunkSize ][ index % m_chunkSize ] = t;
    }
    
    public int size(){
        return m_size;
    }

	/********************************************************************************************
	 * 
	 * private functions
	 */

    private void init(){
    	
    	m_capacity = INIT_SIZE;
    	m_chunkSize = INIT_SIZE;
    	m_begin = 0;
    	m_size = 0;

    	m_buffer = new Token[1][];
    	m_buffer[0] = new Token[m_chunkSize];
    }
    
    /** below LARGE_SIZE all tokens sit in a single chunk that doubles in size,
     *  beyond that the buffer grows by chunks of size LARGE_SIZE
     */

    private void increaseCapacityTo( int newCapacity ){
    	
    	// Example: at capacity 16, a new capacity of 17 doubles the chunk size to 32, and existing
    	// tokens are copied into the new chunk.
    	if ( newCapacity < LARGE_SIZE ) { // all chunks in first element

    		while ( m_chunkSize < newCapacity )
    			m_chunkSize *= 2;

    		Token[] newChunk = new Token[ m_chunkSize ];
    		System.arraycopy( m_buffer[0], 0, newChunk, 0, m_buffer[0].length );
			m_buffer[0] = newChunk;
			m_capacity = m_chunkSize;
    	}

    	else { // all chunks have size LARGE_SIZE
    		
    		// Chunk 0 is widened to LARGE_SIZE before rows are added, so all chunks share one size
    		// and the index arithmetic stays valid.
    		if ( m_capacity < LARGE_SIZE ) { // enlarge first chunk
    			m_chunkSize = LARGE_SIZE;
        		Token[] newChunk = new Token[ m_chunkSize ];
    			System.arraycopy( m_buffer[0], 0, newChunk, 0, m_buffer[0].length );
    			m_buffer[0] = newChunk;
    			m_capacity = m_chunkSize;
    		}

    		int oldChunks = m_capacity / m_chunkSize;
    		// Example: at capacity 1024 and a new capacity of 1025, oldChunks is 1 and newChunks
    		// is 1 + 0 + 1 = 2, so capacity becomes 2048.
    		int newChunks = oldChunks + ( (newCapacity - m_capacity) / m_chunkSize ) + 1;
    		
    		Token[][] newBuf = new Token[newChunks][];
    		// Only the chunk references are copied, so stored tokens keep their positions, and
    		// just the added rows are allocated.
    		System.arraycopy( m_buffer, 0, newBuf, 0, m_buffer.length );
    		m_buffer = newBuf;

    		for ( int i = oldChunks; i < newChunks; i++ )
    			m_buffer[i] = new Token[m_chunkSize];
    		
    		m_capacity = newChunks * m_chunkSize;
    	}
    }
}
