package weblogic.xml.query.exceptions;

/**
 * Exception thrown when we attempt to perform an operation
 * on a closed iterator
 */
public class IteratorNotOpenException
        extends TokenIteratorException {
    /**
     * Constructs new IteratorNotOpenException.
     */
    public IteratorNotOpenException() {
        // Each constructor only forwards its arguments to TokenIteratorException. The class exists
        // so callers can tell this state apart by type.
        super();
    }

    /**
     * Constructs new IteratorNotOpenException.
     *
     * @param  message  Error message
     */
    public IteratorNotOpenException(String message) {
        super(message);
    }

    /**
     * Constructs new IteratorNotOpenException.
     *
     * @param  message  Error message
     * @param  cause    Root cause of this throwable
     *
     */
    public IteratorNotOpenException(String message, Throwable cause) {
        // Both the message and the cause are handed on unchanged.
        super(message, cause);
    }

    /**
     * Constructs a new IteratorNotOpenException with a cause.
     *
     * @param  cause  Root cause of this throwable
     */
    public IteratorNotOpenException(Throwable cause) {
        super(cause);
    }
}
