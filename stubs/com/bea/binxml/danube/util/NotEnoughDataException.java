// Stand-in for com.bea.binxml.danube.util.NotEnoughDataException of the application server's binary
// XML library: a serialized value is read past the end of its data.
package com.bea.binxml.danube.util;

public class NotEnoughDataException extends Exception {

    /** Creates the exception with a message. */
    public NotEnoughDataException(String message) {
        super(message);
    }
}
