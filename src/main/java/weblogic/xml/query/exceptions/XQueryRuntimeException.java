package weblogic.xml.query.exceptions;

/**
 * An abstract superclass of unchecked exceptions thrown by components of
 * the XQuery processor.
 * <p>
 * Currently a placeholder class.
 * @see XQueryException
 */
public abstract class XQueryRuntimeException extends RuntimeException
{
  // not instantiated here, just sub classed.

  protected XQueryRuntimeException() {}

  /**
   * These are unchecked and carry only a message and cause, with no name or source location.
   */
  protected XQueryRuntimeException(String message) {
    super(message);
  }

  protected XQueryRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  protected XQueryRuntimeException(Throwable cause) {
    super(cause);
  }
}
