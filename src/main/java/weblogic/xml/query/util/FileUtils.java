package weblogic.xml.query.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import weblogic.xml.query.xdbc.util.SniffedXQueryInputStream;

/**
 * Utility class for handling files, including XQuery text files.
 *
 */
public class FileUtils {
    /**
     * Private method for slurping up an input stream. This method closes
     * the input stream at the end. Optionally, the result can be returned
     * using a specified encoding. If null, the default encoding is used.
     *
     * @param is    an open inputstream to read
     * @param encoding  encoding to use to turn input into a string; if null,
     *                  use the defaults
     *
     * @return the slurped string
     *
     * @exception IOException on I/O errors
     * @exception UnsupportedEncodingException on unsupported encoding
     */
    private static String slurpInputStream(InputStream is, String encoding)
        throws IOException, UnsupportedEncodingException {
        // Reads until -1 in 4096-byte chunks. A read of 0 bytes just loops again.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] bbuf = new byte[4096];
        int len;

        while ((len = is.read(bbuf)) != -1) {
            bs.write(bbuf, 0, len);
        }
        // The stream is closed here, so callers must not use it afterwards.
        is.close();

        // A null encoding uses the platform default charset. An unknown encoding name throws
        // UnsupportedEncodingException.
        if (encoding == null) return bs.toString(); // Use default

        return bs.toString(encoding); // use specific encoding
    }

    // Cached class object, loaded lazily
    static Class fileUtilsClass;

    /**
     * Read in a Query Engine resource file, using the correct CLASSPATH
     *
     * @param resource_name the CLASSPATH resource to read
     *
     * @return the file slurped into a String; exception is thrown on error
     *
     * @exception IOException on all error conditions
     */
    public static String slurpResourceFile(String resource_name) throws IOException {

        // The Class is looked up once and cached in fileUtilsClass. Concurrent first calls may
        // each look it up, but they store the same class. Resources resolve against its class
        // loader, so the name must be a path without a leading '/'.
        InputStream fs = (fileUtilsClass == null?
                          fileUtilsClass = classForName("weblogic.xml.query.util.FileUtils") : fileUtilsClass).
            getClassLoader().getResourceAsStream(resource_name);

        // getResourceAsStream returns null for a missing resource instead of throwing, so absence
        // is turned into an IOException here.
        if (fs == null) {
            throw new IOException("Resource file " + resource_name +
                " does not exist");
        }

        // Decoded with the platform default charset, not UTF-8.
        return slurpInputStream(fs, null);
    }

    /**
     * Internal routine for converting info that can be inserted into
     * XQuery text files. (e.g., string doc content, error messages)
     * Replace '<' with '&lt;' and all '&' with '&amp;'.
     *
     * @param  string  string to escape
     * @return  escaped form of string
     */
    public static String escapeString(String string) {
        // Check for easy case
        if (string.length() == 0) {
            // The empty string is returned as is. A null argument throws NullPointerException from
            // length().
            return string;
        }

        StringBuffer stringbuf = new StringBuffer();
        // With returnDelims true, '<' and '&' come back as one-char tokens, so only those are
        // replaced and other text passes through. Example: "a<b&c" becomes "a&lt;b&amp;c". '>' and
        // quotes are left unchanged.
        StringTokenizer toker = new StringTokenizer(string, "<&", true);

        while (toker.hasMoreTokens()) {
            String chunk = toker.nextToken();

            if (chunk.equals("<")) {
                stringbuf.append("&lt;");
            } else if (chunk.equals("&")) {
                stringbuf.append("&amp;");
            } else {
                stringbuf.append(chunk);
            }
        }

        return stringbuf.toString();
    }

    /**
     * Simple routine to slurp up a file, converting it into a String. This
     * uses the encoding UTF-8.
     *
     * @param input the input file to read
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     */
    public static String slurpFile(File input) throws IOException {
        // Java platforms always support UTF-8, so the catch is not expected to run; if it did,
        // null would be returned.
        String result = null;

        try {
            result = slurpFile(input, "UTF-8");

            /* Should always succeed */
        } catch (java.io.UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Simple routine to slurp up a file, converting it into a String, using
     * the specific encoding.
     *
     * @param input the input file to read
     * @param charset   name of character encoding to use, null for default
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     * @exception UnsupportedEncodingException on unsupported encoding
     */
    public static String slurpFile(File input, String charset)
        throws IOException, UnsupportedEncodingException {
        // A missing file gives "" rather than an exception. An existing empty file also gives "",
        // so callers cannot tell the two apart.
        if (!input.exists()) {
            return "";
        }

        FileInputStream fs = new FileInputStream(input);
        int filesize = (int) input.length();
        // The whole file is held in one array sized from its current length.
        byte[] bbuf = new byte[filesize];

        fs.read(bbuf);
        fs.close();

        if (charset == null) {
            // A null charset uses the platform default.
            return new String(bbuf); // Use default
        } else {
            return new String(bbuf, charset); // Use specified encoding
        }
    }

    /**
     * Simple routine to slurp up a file, converting it into a String. This
     * uses the encoding UTF-8.
     *
     * @param filename  the name of the file to read
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     *
     * @see slurpFile(File, String)
     */
    public static String slurpFile(String filename) throws IOException {
        return slurpFile(new File(filename));
    }

    /**
     * Simple routine to slurp up a file (by name), converting it into a String,
     * using the specific encoding.
     *
     * @param filename  the name of the file to read
     * @param charset   name of character encoding to use, null for default
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     * @exception UnsupportedEncodingException on unsupported encoding
     *
     * @see slurpFile(File, String)
     */
    public static String slurpFile(String filename, String charset)
        throws IOException, UnsupportedEncodingException {
        return slurpFile(new File(filename), charset);
    }

    /**
     * Routine to slurp up an XQuery file, converting it into a String, using
     * whatever XQuery processing is relevant.
     *
     * @param input the input file to read
     *
     * @param default_encoding the encoding to use if there is none defined in
     *      the xq file
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     */
    public static String slurpXqFile(File input, String default_encoding)
        throws IOException {
        if (!input.exists()) {
            return "";
        }

        FileInputStream fs = new FileInputStream(input);
        SniffedXQueryInputStream xqis =
            new SniffedXQueryInputStream(fs, default_encoding);

        // The encoding comes from SniffedXQueryInputStream, which is given default_encoding as its
        // fallback. slurpInputStream closes xqis when done.
        return slurpInputStream(xqis, xqis.getEncoding());
    }

    /**
     * Routine to slurp up an XQuery file (by name), converting it into a
     * String, using whatever XQuery processing is relevant.
     *
     * @param filename  the name of the file to read
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     *
     * @see slurpXqFile(File, String)
     */
    public static String slurpXqFile(String filename, String default_encoding)
        throws IOException {
        return slurpXqFile(new File(filename), default_encoding);
    }

    /**
     * Delegates to slurpXqFile(File), which uses UTF-8 as the default encoding.
     */
    public static String slurpXqFile(String filename)
        throws IOException {
        return slurpXqFile(new File(filename));
    }

    /**
     * Simple routine to slurp up an XQuery file, converting it into a
     * String, using whatever XQuery processing is relevant. Assumes UTF-8
     * as the default encoding for the xq file.
     *
     * @param input the input file to read
     *
     * @return the contents of the file, slurped into a String; empty if the
     *         file does not exist
     *
     * @exception IOException on I/O errors
     *
     * @see slurpXqFile(File, String)
     */
    public static String slurpXqFile(File input) throws IOException {
        return slurpXqFile(input, "UTF-8");
    }

    /**
     * Read a file, escape its contents, and return it as a string. Lines
     * longer than 80 columns are wrapped onto further lines.
     *
     * @param filename to escape
     *
     * @return escaped contents of file
     *
     * @exception IOException on any I/O problems
     */
    public static String slurpAndEscapeFile(String filename)
        throws IOException {
        File input = new File(filename);

        if (!input.exists()) {
            return "";
        }

        // Always decodes as UTF-8 whatever the file holds; there is no charset parameter.
        FileInputStream fis = new FileInputStream(input);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis,
                    "UTF-8"));
        String line = null;
        StringBuffer stringbuf = new StringBuffer();

        while ((line = reader.readLine()) != null) {
            // Each line is cut into pieces of at most 80 chars, and each piece gets its own '\n'.
            // Splitting happens before escaping, so an inserted "&amp;" is never cut in two.
            // Example: a 170-char line gives pieces of 80, 80 and 10; an exactly 80-char line
            // stays whole; an empty line gives one "\n". Original line terminators are replaced by
            // "\n".
            while (true) { // Infinite loop to allow 80+ char lines
                String short_line = line;

                if (line.length() > 80) {
                    short_line = line.substring(0, 80);
                    line = line.substring(80);
                } else {
                    line = null;
                }

                // Do actual escaping!
                stringbuf.append(escapeString(short_line));
                stringbuf.append("\n");

                if (line == null) {
                    break;
                } // Exit infinite loop
            }
        }

        fis.close();

        return stringbuf.toString();
    }

    /**
     * A missing class becomes NoClassDefFoundError with the original as its cause. Everything is
     * then passed through rethrow, so no checked exception is declared.
     */
    static Class classForName(String className) {
        try {
            try {

                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                NoClassDefFoundError err = new NoClassDefFoundError();
                err.initCause(e);
                throw err;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic rethrow: the cast to T is unchecked and erased, so any Throwable, checked or not,
     * leaves unchanged without being declared. It never returns; the RuntimeException return type
     * only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
