/*
 * Checked exception for generation failures; the two-argument constructor takes the cause first
 * but passes the message first to Exception.
 */
package com.bea.ld.dsmediator.client.generators;

public class CodeGenerationException extends Exception {

  public CodeGenerationException() {
    super();
  }

  public CodeGenerationException(String message) {
    super(message);
  }

  public CodeGenerationException(Throwable cause) {
    super(cause);
  }

  public CodeGenerationException(Throwable cause, String message) {
    super(message, cause);
  }

}
