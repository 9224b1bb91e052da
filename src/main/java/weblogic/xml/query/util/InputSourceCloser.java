/*
 * Releases the streams held by a SAX InputSource after parsing; it only closes them and does not
 * reset the source's fields.
 */
package weblogic.xml.query.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * Closes the byte stream and the character stream an InputSource was
 * opened on, once the source has been read.
 */
public class InputSourceCloser {
    /**
     * Private constructor, since only the static method is meant to be used.
     */
    private InputSourceCloser() {
    }

    /**
     * Closes the streams of the given source, if it has any.
     * @param inSource the source; may be null
     * @exception IOException if a stream cannot be closed
     */
    public static void close(InputSource inSource) throws IOException {
        if (inSource == null)
            return;
        // Both streams are fetched up front; either may be null, and a source with neither stream
        // is a no-op.
        InputStream in = inSource.getByteStream();
        Reader reader = inSource.getCharacterStream();
        // both are closed even when closing the first fails
        try {
            if (in != null)
                in.close();
        } finally {
            if (reader != null)
                reader.close();
        }
    }
}
