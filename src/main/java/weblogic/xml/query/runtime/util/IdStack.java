package weblogic.xml.query.runtime.util;

import java.io.PrintStream;
import java.util.Arrays;

import weblogic.xml.query.tokens.Identifier;

/**
 * <pre>
 *  IdStack.java
 *
 *  The memory is cleared at every <i>reset()</i>, and is
 *  adequate, incrementally, whenever <i>put()</i> is
 *  called.
 *  
 *  The maximal memory amount is two-tiered. 
 *  
 *  1. a power-of-two size, that doubles each time it gets over the threshold
 *  2. a linear addition to the previous, to get a "more than..." size
 *  at the end without waste (too much).
 * </pre>
 */
public class IdStack
  {

  private static int smallSize = 16;
  private static int largeSize = 1024;
  /**
   * reset keeps the buffer while capacity is at most 64 (16 * 4), otherwise it reallocates back to
   * 16.
   */
  private static int resetSize = smallSize * 4;
  
  private int chunkSize;
  private int maxSize;
  private int size;
  private Identifier [][] buffer;

  private void init (int startSize)
    {
    this.chunkSize = startSize;
    this.maxSize = this.chunkSize;
    this.size = 0;
    this.buffer = new Identifier [1][];
    this.buffer[0] = new Identifier [this.chunkSize];
    }

  public IdStack ()
    {
    init (smallSize);
    }

  public int getSize ()
    {
    return this.size;
    }

  public void reset ()
    {
    if (this.maxSize <= resetSize)
      {
      // Capacity up to 64 always fits in the single first chunk, so clearing buffer[0] up to size
      // drops every held reference.
      Arrays.fill (this.buffer[0], 0, this.size, null);
      this.size = 0;
      }
    else
      {
      init (smallSize);
      }
    }

  /**
   * Ensures room for size elements. Below 1024 the single chunk doubles, one doubling per call,
   * which assumes growth by one element as put does. From 1024 on chunkSize stays fixed and whole
   * chunks are added.
   */
  public void resize (int size)
    {
    if (size < this.maxSize)
      {
      // No need to resize
      }
    else if (size < largeSize)
      {
      // We use a doubling strategy under this largeSize
      
      // Expand into new array twice as large
      this.chunkSize *= 2;
      this.maxSize = this.chunkSize;
      Identifier [] newBuffer = new Identifier [this.chunkSize];
      System.arraycopy (buffer[0], 0, newBuffer, 0, buffer[0].length);
      this.buffer[0] = newBuffer;
      }
    else
      {
      // We now increment a large size for each new chunk
      
      // How many whole new chunks do we need to add?
      int oldChunks = this.maxSize / this.chunkSize;
      // Example: chunkSize 1024, maxSize 1024, size 1024 gives 1 + 0 + 1 = 2 chunks and maxSize
      // 2048.
      int newChunks = oldChunks + ((size - this.maxSize) / this.chunkSize) + 1;

      // Copy old into new with N more pointers - rest are NULL
      Identifier [][] newBuffer = new Identifier [newChunks][];
      // Existing chunk arrays are reused, not copied.
      System.arraycopy (buffer, 0, newBuffer, 0, buffer.length);
      this.buffer = newBuffer;

      // Allocate the newly added chunks
      for (int i = oldChunks; i < newChunks; i++)
        {
        this.buffer[i] = new Identifier [this.chunkSize];
        }
      this.maxSize = newChunks * this.chunkSize;
      }
    }

  public void put (Identifier t)
    {
    // Do a thorough resizing, if necessary
    resize (this.size + 1);

    // Insert at correct location
    if (this.size < this.chunkSize)
      {
      this.buffer[0][size] = t;
      }
    else
      {
      this.buffer[size/this.chunkSize][size%this.chunkSize] = t;
      }
    this.size++;
    }

  public Identifier getLast()
    {
    // An empty stack throws ArrayIndexOutOfBoundsException here.
    return this.buffer[(this.size-1)/this.chunkSize][(this.size-1)%this.chunkSize];
    }

  /**
   * Callers must check isEmpty first.
   */
  public Identifier pop()
    {
    this.size--;
    return this.buffer[this.size/this.chunkSize][this.size%this.chunkSize];
    }

  public boolean isEmpty()
    {
    return this.size == 0;
    }

  private void rangeCheck (int index)
    {
    if (index < 0 || index > this.size-1)
      throw new IndexOutOfBoundsException(
          "Index: "+index+", Size: "+ this.size);
    }

  /**
   * The index is not checked against size and must lie in [0, size).
   */
  public Identifier get (int index)
    {
    if (index < this.chunkSize)
      {
      return this.buffer[0][index];
      }
    else
      {
      return this.buffer[index/this.chunkSize][index%this.chunkSize];
      }
    }

  public void set (int index, Identifier t)
    {
    // Writes into existing capacity only and does not change size.
    this.buffer[index/this.chunkSize][index%this.chunkSize] = t;
    }

  public void print (PrintStream p)
    {
    p.println ("size of TokenBuffer: " + this.size);
    int i = 0;
    while (i < this.size)
        {
        Identifier t = this.buffer[i/this.chunkSize][i%this.chunkSize];
        p.println ("Identifier " + i + ": " + t);
        i++;
        }
    }
  }
