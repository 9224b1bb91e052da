/*
 * Growable stack of ints stored in fixed-size chunks. Below 1024 entries a single chunk doubles
 * from 16 upward; from then on chunkSize stays fixed and whole chunks are appended, so existing
 * elements are not copied again. Reads and writes map an index to chunk index/chunkSize and slot
 * index%chunkSize. reset either zeroes a small buffer in place or drops a large one back to 16
 * slots.
 */
package weblogic.xml.query.runtime.util;

import java.io.PrintStream;
import java.util.Arrays;

public class IntStack
  {

  private static int smallSize = 16;
  private static int largeSize = 1024;
  private static int resetSize = smallSize * 4;
  
  private int chunkSize;
  private int maxSize;
  private int size;
  /**
   * While growth is doubling, row 0 is the only row; all rows have length chunkSize.
   */
  private int [][] buffer;

  private void init (int startSize)
    {
    this.chunkSize = startSize;
    this.maxSize = this.chunkSize;
    this.size = 0;
    this.buffer = new int [1][];
    this.buffer[0] = new int [this.chunkSize];
    }

  public IntStack ()
    {
    init (smallSize);
    }

  public int getSize ()
    {
    return this.size;
    }

  public void reset ()
    {
    // Buffers of 64 slots or fewer are reused; larger ones are discarded so one big use does not
    // keep its memory.
    if (this.maxSize <= resetSize)
      {
      Arrays.fill (this.buffer[0], 0, this.size, 0);
      this.size = 0;
      }
    else
      {
      init (smallSize);
      }
    }

  public void resize (int size)
    {
    // Because put passes size+1, growth happens as the last free slot is about to be filled: a put
    // at 15 entries doubles 16 slots to 32.
    if (size < this.maxSize)
      {
      // No need to resize
      }
    else if (size < largeSize)
      {
      // We use a doubling strategy under this largeSize
      
      // Expand into new array twice as large
      this.chunkSize *= 2;
      // Only row 0 is copied, since doubling happens only while there is a single chunk.
      this.maxSize = this.chunkSize;
      int [] newBuffer = new int [this.chunkSize];
      System.arraycopy (buffer[0], 0, newBuffer, 0, buffer[0].length);
      this.buffer[0] = newBuffer;
      }
    else
      {
      // We now increment a large size for each new chunk
      
      // How many whole new chunks do we need to add?
      int oldChunks = this.maxSize / this.chunkSize;
      // Traced through put: chunkSize reaches 1024 at resize(512); then resize(1024) with maxSize
      // 1024 gives oldChunks=1 and newChunks=1+0+1=2, so maxSize becomes 2048.
      int newChunks = oldChunks + ((size - this.maxSize) / this.chunkSize) + 1;

      // Copy old into new with N more pointers - rest are NULL
      int [][] newBuffer = new int [newChunks][];
      // Existing rows are kept by reference; only the outer array is new.
      System.arraycopy (buffer, 0, newBuffer, 0, buffer.length);
      this.buffer = newBuffer;

      // Allocate the newly added chunks
      for (int i = oldChunks; i < newChunks; i++)
        {
        this.buffer[i] = new int [this.chunkSize];
        }
      this.maxSize = newChunks * this.chunkSize;
      }
    }

  public void put (int t)
    {
    // Do a thorough resizing, if necessary
    resize (this.size + 1);

    // Insert at correct location
    if (this.size < this.chunkSize)
      {
      // Same slot the general formula gives when size<chunkSize, without the division.
      this.buffer[0][size] = t;
      }
    else
      {
      this.buffer[size/this.chunkSize][size%this.chunkSize] = t;
      }
    this.size++;
    }

  public int getLast()
    {
    return this.buffer[(this.size-1)/this.chunkSize][(this.size-1)%this.chunkSize];
    }

  public int pop()
    {
    this.size--;
    // Decrementing first makes size the index of the top element, which is returned but left in
    // place.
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

  public int get (int index)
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

  public void set (int index, int t)
    {
    this.buffer[index/this.chunkSize][index%this.chunkSize] = t;
    }

  public int [] asArray()
    {
    int [] result = new int [this.size];
    int counter = 0;
    int remaining = this.size;
    for (int i = 0; i < this.buffer.length && remaining > 0; i++)
      {
      int [] b = this.buffer[i];
      System.arraycopy (b, 0, result, counter,
          remaining < b.length ? remaining : b.length);
      counter += b.length;
      remaining -= b.length;
      }
    return result;
    }

  public void print (PrintStream p)
    {
    p.println ("size of TokenBuffer: " + this.size);
    int i = 0;
    while (i < this.size)
        {
        int t = this.buffer[i/this.chunkSize][i%this.chunkSize];
        p.println ("Int " + i + ": " + t);
        i++;
        }
    }

  public String toString()
    {
    StringBuffer buf = new StringBuffer();
    buf.append ("[ ");
    int i = 0;
    while (i < this.size)
        {
        int t = this.buffer[i/this.chunkSize][i%this.chunkSize];
        buf.append (t).append (' ');
        i++;
        }
    buf.append (']');
    return buf.toString();
    }
  }
