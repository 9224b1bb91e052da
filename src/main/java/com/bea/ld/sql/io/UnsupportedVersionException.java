/*
 * Signals that a client asked for a row stream version that is not written; the message carries
 * the requested version number.
 */
package com.bea.ld.sql.io;

/**
 * Thrown when a client asks for a version of the row stream that is not written.
 */
public class UnsupportedVersionException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param version the version asked for
   */
  public UnsupportedVersionException(int version)
  {
    super("Unsupported block stream version: " + version);
  }
}
