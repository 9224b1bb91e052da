/*
 * Buffers the tokens pulled from one source TokenIterator so that several iterators can replay the
 * same stream from chosen positions. Each client iterator keeps its own position. Reading past the
 * end of the buffer pulls the next token from the source through next(), which appends it to the
 * buffer. It also records a skip index that links each begin token to its end, so skipping an
 * element can jump ahead instead of rescanning. Clients are counted when created, opened and
 * closed, and these counts decide whether later tokens are still buffered and when already-read
 * tokens may be freed. Client reads and skip computations synchronize on the stream object.
 */
package weblogic.xml.query.iterators;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.IntStack;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BasicMaterializedTokenStream
  extends MaterializedTokenStream 
  implements IndexableTokenStream {
  
  private TokenIterator     m_source;
  private TokenBuffer       m_buffer;
  
  private boolean           m_reachedEnd;
  private int               m_clients; // number of iterators created but not yet opened
  /**
   * Iterators currently open; register raises it, and deRegister lowers it and rejects a close
   * when none is open.
   */
  private int               m_openClients;
  private List              m_openClientList;
  private int               m_minIndex; // tokens memoized so far can be freed
                                        // up to here (exclusive).

  private boolean m_freeMemory; // if false no garbage collection will happen ever.
    
    
  private static boolean ACTIVATE_SKIP_INDEX = true;
  /**
   * Buffer indexes of begin tokens whose end has not been read yet, with the innermost last.
   */
  private IntStack       m_skipStack;
  /**
   * Parallel to the buffer. At a begin token it holds -1 until the element ends, then the index of
   * its end token. At an end token it holds its begin's index. At any other token it holds the
   * index of the innermost open begin, or -1 at top level.
   */
  private IntStack       m_skipIndex;
  
  /**
   * When true, deRegister keeps tokens buffered however many clients remain; init sets it to the
   * opposite of optMaterialization.
   */
  private boolean        m_materializeForLastClient;
  
  /**
   * While true, next() appends each token to the buffer; once false, tokens are handed out without
   * being kept.
   */
  private boolean m_materializeTokens;
  private boolean m_usedNonMaterialized; // set when a token was read without being materialized.

  /**
   * Clears and reuses the buffer from an earlier init, or creates one, then resets all state. With
   * eager set it drains the whole source into the buffer before returning.
   */
  public MaterializedTokenStream init(TokenIterator iterator, 
                                      boolean       eager,
                                      boolean       optMaterialization)
    throws XQueryException 
  {
    TokenBuffer buffer;

    if (m_buffer != null) { // reuse the existing buffer, it has to be cleared
      m_buffer.clear();      
      buffer = m_buffer;
    }
    else {
      // create a new TokenBuffer:
      buffer = new TokenBuffer(); 
    }
    
    init(iterator, buffer, 0, false, optMaterialization); 
    
    if (eager) {
      // get all tokens:
      while (this.next() != null) {
        // consume...
      }
    }
    
    return this;
  }
  
  
  /**
   * Resets state for a new source. minInd and reachEnd let a caller start from a buffer that is
   * already partly freed or fully read. optMaterialization enables freeing and lets buffering stop
   * for a last remaining client.
   */
  public MaterializedTokenStream init
    (TokenIterator iter, TokenBuffer buf, int minInd, boolean reachEnd, boolean optMaterialization)
  {
    m_source          = iter;
    m_buffer          = buf;
    m_minIndex        = minInd;
    m_reachedEnd      = reachEnd;
    m_freeMemory      = optMaterialization;
    m_materializeForLastClient = !optMaterialization;
    
    m_materializeTokens  = true;
    m_usedNonMaterialized = false;

    m_openClients = 0;
    m_clients    = 0;

    
    if (ACTIVATE_SKIP_INDEX) {
      // With reachEnd true, next() never reads again, so no skip stacks are built here and any
      // from an earlier init are left as they were.
      if (!reachEnd) { // don't do anything for already closed streams
        m_skipIndex = new IntStack();
        m_skipStack = new IntStack();
      }
    }


    return this;
  }
  
 
  /**
   * A new token's buffer index is the buffer size before it is added, so skip index entries line
   * up with buffer positions.
   */
  protected Token next() throws XQueryException {
    if (m_reachedEnd) {
      return null;
    }
    
    Token n = m_source.next();
    if (n != null) {
      if (m_materializeTokens) {

        if (ACTIVATE_SKIP_INDEX) { // update skipIndex
          // Example: <a>, text, </a> read at indexes 0, 1, 2 give skip entries -1, 0, 0, and index
          // 0 is then overwritten with 2 when </a> arrives.
          if (Token.Kind.isNested(n)) { // begin 
            m_skipStack.put(m_buffer.size());
            m_skipIndex.put(-1);
          }
          else if (Token.Kind.isEnd(n)) {                
            int bt = m_skipStack.pop();
            m_skipIndex.put(bt);
            m_skipIndex.set(bt, m_buffer.size());
          } 
          else {
            int size = m_skipStack.getSize();
            if (size > 0) {   
              m_skipIndex.put(m_skipStack.getLast());
            }
            else {
              m_skipIndex.put(-1);
            }
          }
        }
        // else: no skipIndex activated:
        m_buffer.add(n);
      }
      else {
        // The token is returned but not kept, so an iterator opened later could not replay it;
        // register refuses to open from then on.
        m_usedNonMaterialized = true;
      }

      return n;
    }
    else {
      // Latches the end so later calls return null without touching the source again.
      m_reachedEnd = true;
      return null;
    }
  }
  
  /**
   * computes the position right after the end token of the element
   * that encloses pos.
   */
  private synchronized int computeSkipPos(int pos) throws XQueryException {
    // Fast path through the skip index. Example: for <a>, text, </a> at 0..2, pos 1 gives beginPos
    // 0, whose entry is 2, so the result is 3. A closed begin token's own entry lies past it, so
    // findParentPos supplies its enclosing element instead.
    if (ACTIVATE_SKIP_INDEX &&
        pos < m_buffer.size() &&
        m_skipIndex!=null)
      {
        int beginPos  = m_skipIndex.get(pos);
        if (beginPos>pos) { // pos is itself a begin token
          beginPos = findParentPos(pos);
        }
        if (beginPos>=0) {
          int endPos = m_skipIndex.get(beginPos);
          if (endPos>=0) {
            return endPos+1;
          }
        }
      }
    
    // the expensive way: scan the tokens
    int count = 1;
    Token t;

    // Fallback when the index cannot answer, for example for an unclosed element or no enclosing
    // begin. It reads forward, pulling from the source past the buffer, and counts depth from 1
    // until the matching end brings it to 0; the result is the position after that end.
    while (count>0) { // read all tokens up to the close element
      if (pos<m_buffer.size()) {
        t = m_buffer.get(pos++);
      }
      else {
        pos++;
        t=BasicMaterializedTokenStream.this.next();
      }

      if (Token.Kind.isNested(t)) {
        count++;
      }
      else if (Token.Kind.isEnd(t)) {
        count--;
      }
    }

    return pos;
  }  

  /**
   * Walks backward from pos-1 with depth 1. An end token jumps straight to its begin through the
   * skip index, and each begin lowers the depth. Example: <r>, <a>, </a>, <b> at 0..3 with pos 3:
   * index 2 jumps to 1, 1 drops depth to 1, and 0 drops it to 0, giving 0. Returns -1 if the
   * buffer start comes first.
   */
  private int findParentPos(int pos) {
    int bpos  = pos-1;
    int depth = 1;
    while (depth>0 && bpos>=0) {
      short kind = m_buffer.get(bpos).getKind();
      
      if (Token.Kind.isNested(kind)) {
        depth--;
        bpos--;
      }
      else if (Token.Kind.isEnd(kind)) {
        depth++;
        bpos = m_skipIndex.get(bpos);
      }
      else {
        bpos--;
      }
    }

    return (depth==0) ? bpos+1 : -1;
  }

  
  
  /**
   * Called when a client opens: it moves from created to open.
   */
  void register(MatStreamIterator iterator) {
    if (m_usedNonMaterialized) {
      throw new IllegalStateException();
    }
    m_openClients++;
    m_clients--;
  }

  void deRegister(MatStreamIterator iterator) {
    if (m_openClients <= 0) {
      throw new IllegalStateException();
    }
    m_openClients--;
    
    // Buffering continues while tokens are kept for the last client, while a created iterator has
    // not opened, or while more than one stays open; otherwise the sole remaining reader consumes
    // tokens without storing them.
    m_materializeTokens = m_materializeForLastClient || m_clients>0 ||
      m_openClients>1;
  }

  /**
   * Frees buffered tokens below the smallest position of the open freeing iterators. It acts only
   * when no created iterator still waits to open, and only if that minimum has moved past the
   * previous bound.
   */
  void freeUnused() {
    if (m_clients != 0) {
      return; // iterators that are not yet opened may still need the buffer
    }
    


    boolean PRINT = false;
    int min       = Integer.MAX_VALUE;
    java.util.Iterator iter = m_openClientList.iterator();
    while (iter.hasNext()) {
      int pos = ((FreeingMatStreamIterator)iter.next()).getPos();
      if (pos < min) {
        min=pos;
      }
    }

    if (min > m_minIndex) {
      m_minIndex = min;
      m_buffer.freeUpTo(m_minIndex);
    }
  }

  public synchronized TokenIterator createIterator() {
    m_clients++;
    return new MatStreamIterator(0);
  }

  /**
   * Makes a new iterator starting at another iterator's current position. An item iterator is
   * unwrapped to its inner iterator, and one belonging to a different stream is handed to that
   * stream so the copy reads the right buffer.
   */
  private synchronized TokenIterator createIterator(TokenIterator i) {
    MatStreamIterator iterator;
    if (i instanceof MatStreamIterator) {
      iterator = (MatStreamIterator)i;
    }
    else if (i instanceof ItemMatStreamIterator) {
      iterator = ((ItemMatStreamIterator)i).getBuf();
    }
    else {
      throw new IllegalArgumentException();
    }
    if (iterator.getTokenStream() != this) {
      return ((BasicMaterializedTokenStream)(iterator.getTokenStream()))
        .createIterator(i);
    }

    m_clients++;
    return new MatStreamIterator(iterator.m_pos);
  }

  /**
   * create an ItemIterator instead of a MatIterator.
   */
  public synchronized ItemIterator createItemIterator(TokenIterator i) {
    MatStreamIterator bar = (MatStreamIterator) createIterator(i);
    return new ItemMatStreamIterator(bar);
  }
  
  /**
   * Counted as a created client; the item iterator yields one item starting at pos.
   */
  public synchronized ItemIterator createItemIterator(int pos) {
    m_clients++;
    MatStreamIterator bar = new MatStreamIterator(pos);

    return new ItemMatStreamIterator(bar);
  }
  
  public void resetItemIterator(ItemIterator r, int pos) {
    ((ItemMatStreamIterator)r).resetPos(pos);
  }
  
  // ********************* BEGIN MatStreamIterator *************************

  public class MatStreamIterator extends GenericIterator implements Iterator {
    protected  int m_pos;
    
    /**
     * Copied into m_pos on open, so resetPos only affects the next open.
     */
    private int m_startPos;
    
    
    public MatStreamIterator(int startPos) {
      super(null);
      this.m_startPos = startPos;      
    }
    
    public TokenIterator clone(CloningContext inContext) {
      // clone by creating new iterator in the same memory
      // (position doesn't matter)
      return BasicMaterializedTokenStream.this.createIterator(this);
    }
    
    public int getMyPos() {
      return m_pos;
    } 
    
    public void resetPos(int pos) {
      this.m_startPos = pos;
    }
    
    public void doSkip() throws XQueryException {
      m_pos = computeSkipPos(m_pos);
    }
    
    public void open() throws XQueryException {
      super.open();
      m_pos = m_startPos;
      register(this); // fails if tokens were read without materialization
    }
    
    public final void close() throws XQueryException {
      deRegister(this); 
      super.close();
    }

    
    /**
     * Reads from the buffer while the position is inside it. Otherwise it advances the position
     * and pulls a new token, which next() appends at that same index when buffering.
     */
    public Token fetchNext() throws XQueryException {
      Token result;
      
      synchronized(BasicMaterializedTokenStream.this) {
        if (m_pos < m_buffer.size()) {
          result = m_buffer.get(m_pos++);
        }
        else {
          m_pos++;
          result = BasicMaterializedTokenStream.this.next();
        }
      }
      
      return result;
    }

    /**
     * Undoes the advance after fetching. A buffered token is then reread from the buffer by the
     * next fetch.
     */
    public Token peekNext() throws XQueryException {
      Token t = fetchNext();
      m_pos-- ;
      return t;
    }

    public boolean hasNext() throws XQueryException {
      Token t = fetchNext();
      m_pos-- ;
      return t!=null;
    }
    
    private BasicMaterializedTokenStream getTokenStream() {
      return BasicMaterializedTokenStream.this;
    }

    public String getPosString() {
      return new StringBuffer().append("@(").
        append(String.valueOf(m_startPos)).
        append(", ").
        append(String.valueOf(m_pos)).
        append(")").toString();
    }
      
    public String toString() {
      return new StringBuffer().append(super.toString()).
        append(getPosString()).toString();
    }
  }

  // ********************* BEGIN FreeingMatStreamIterator *************************
  
  private final class FreeingMatStreamIterator extends MatStreamIterator {
    private boolean m_opened       = false;

        
    /**
     * Buffer free size taken at construction; freeUnused is tried whenever the adjusted position
     * is a multiple of it.
     */
    private final int m_freeSize;
    /**
     * Set to -1 during peekNext and hasNext so that getPos reports the position before the
     * lookahead, and the peeked token's index stays at or above the free bound.
     */
    private int m_adjustPos        = 0;

    
    
    public FreeingMatStreamIterator(int startPos) {
      super (startPos);
      m_freeSize    = m_buffer.getFreeSize();
    }
    
    int getPos() {
      return m_pos+m_adjustPos;
    }
    
    public void open() throws XQueryException { 
      super.open();
      
      m_opened = true;
    }
    
    public Token fetchNext() throws XQueryException {
      Token result;
      
      synchronized(BasicMaterializedTokenStream.this) {
        if (m_pos < m_buffer.size()) {
          result = m_buffer.get(m_pos++);
        }
        else {
          m_pos++;
          result = BasicMaterializedTokenStream.this.next();
        }
          
        if ((getPos()%m_freeSize)==0) {
          freeUnused();
        }
      }
      
      return result;
    }
    
    public Token peekNext() throws XQueryException {
      m_adjustPos= -1;
      Token t = fetchNext();
      m_pos--;
      m_adjustPos=  0;
      return t;
    }
    
    public boolean hasNext() throws XQueryException {
      m_adjustPos= -1;
      Token t = fetchNext();
      m_pos--;
      m_adjustPos=  0;
      return t!=null;
    }
    
  }

  /**
   * Limits an inner MatStreamIterator to one item: m_count tracks element depth, and -1 marks the
   * item as finished.
   */
  private class ItemMatStreamIterator extends ItemIterator {
    
    private MatStreamIterator m_buf;
    public MatStreamIterator getBuf() {
      return m_buf;
    }
    
    public ItemMatStreamIterator(MatStreamIterator buf) {
      super(buf);
      m_buf         = buf;
    }
    
    public TokenIterator clone(CloningContext inContext) {
      // clone by creating new iterator in the same memory
      // (position doesn't matter)
      return BasicMaterializedTokenStream.this.createItemIterator(this);
    }
    
    public void open() throws XQueryException {
      super.open();
      m_buf.open();
      m_count = 0;
    }
    
    public void resetPos(int pos) {
      m_buf. resetPos(pos);
    }
    
    protected final void doSkip() throws XQueryException {
      // skip inside the item using the underlying stream
      if (m_count!=0 && m_count!=1) {
        m_buf.doSkip();
        m_count--;
        return;
      }
      
      // skipping leaves the item: it is finished
      m_count = -1;
    }

    /**
     * Depth rises on a begin and falls on an end; when it returns to 0 the item is complete.
     * Example: <a>, text, </a> take depth 1, 1, 0, and </a> is returned before the item ends.
     */
    public Token fetchNext() throws XQueryException {
      Token r;
      if (m_count != -1) {
        r = m_buf.next();
        
        if (Token.Kind.isNested(r)) {
          m_count++;
        }
        else if (Token.Kind.isEnd(r)) {
          m_count--;
        }
        if (m_count == 0) {
          m_count = -1;
        }
        return r;
      }
      return null;
    }
    
    public void close() throws XQueryException {
      super.close();
      m_buf.close();
    }


    public Token peekNext() throws XQueryException {
      if (m_count != -1) {
        Token r = m_buf.peekNext();
        return r;
      }
      return null;
    }
    
    /**
     * Answers from the item state alone, without asking the inner iterator.
     */
    public boolean hasNext() {
      return m_count != -1;
    }

    public String toString() {
      return new StringBuffer().
        append(super.toString()).
        append(m_buf.getPosString()).toString();
    }
    
  }
  
  
}
