/*
 * Abstract runtime exception that IteratorAlreadyOpenException and IteratorNotOpenException
 * extend; its protected constructors pass message and cause straight to XQueryRuntimeException.
 */
package weblogic.xml.query.exceptions;

public abstract class TokenIteratorException extends XQueryRuntimeException {
    protected TokenIteratorException() { }
    protected TokenIteratorException(String message) {
        super(message);
    }
    protected TokenIteratorException(String message, 
                                     Throwable cause) {
        super(message, cause);
    }
    protected TokenIteratorException(Throwable cause) {
        super(cause);
    }

}
