package com.bea.ld.sql.io;

import com.bea.ld.QueryException;

/**
 * Gives the result of an SQL statement as blocks of the binary row stream.
 */
public interface BlockIterator
{
  /**
   * Returns the next block.
   *
   * @return the block, or null after the last one
   */
  byte[] getNextBlock() throws QueryException;
}
