package weblogic.xml.query.exceptions;

/**
 * Exception thrown when we attempt to perform an operation
 * on an open iterator.
 */
public class IteratorAlreadyOpenException
        extends TokenIteratorException {
    /**
     * Constructs new IteratorAlreadyOpenException.
     */
    public IteratorAlreadyOpenException() {
        // Every constructor only forwards its arguments to TokenIteratorException. This type adds
        // no state and differs from it only by class, for callers that catch it.
        super();
    }

    /**
     * Constructs new IteratorAlreadyOpenException.
     *
     * @param  message  Error message
     */
    public IteratorAlreadyOpenException(String message) {
        super(message);
    }

    /**
     * Constructs new IteratorAlreadyOpenException.
     *
     * @param  message  Error message
     * @param  cause    Root cause of this throwable
     *
     */
    public IteratorAlreadyOpenException(String message, Throwable cause) {
        // Both the message and the cause are handed on unchanged.
        super(message, cause);
    }

    /**
     * Constructs a new IteratorAlreadyOpenException with a cause.
     *
     * @param  cause  Root cause of this throwable
     */
    public IteratorAlreadyOpenException(Throwable cause) {
        super(cause);
    }
}
