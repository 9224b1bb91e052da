/*
 * Wraps a byte stream of XQuery text and works out its encoding once, in the constructor, so
 * getEncoding can be asked before any text is read. It reads at most LIMIT bytes ahead and then
 * rewinds. A byte order mark decides the encoding first. Failing that, the pattern looks for a
 * version declaration naming an encoding, possibly after comments and white space. If neither is
 * found, the caller's default is used. After construction the stream reads from the start of the
 * text, except that a UTF-8 byte order mark is skipped.
 */
package weblogic.xml.query.xdbc.util;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An input stream of XQuery text that knows the encoding of the text: it
 * is taken from a byte order mark, else from the version declaration
 * (<code>xquery version "1.0" encoding "ISO-8859-1";</code>), else it is
 * the default given. A UTF-8 byte order mark is skipped.
 */
public class SniffedXQueryInputStream extends FilterInputStream {

  /** How many bytes are examined. */
  private static final int LIMIT = 1024;

  /** A version declaration with an encoding, after comments and space. */
  private static final Pattern DECLARATION = Pattern.compile(
    "\\A\\s*(?:\\(:(?:[^:]|:(?!\\)))*:\\)\\s*)*xquery\\s+version\\s+(['\"])[^'\"]*\\1\\s+encoding\\s+(['\"])([^'\"]+)\\2",
    Pattern.DOTALL);

  /**
   * Fixed by the constructor; it is null only when no encoding was found and the default passed in
   * was null.
   */
  private final String m_encoding;

  /**
   * Reads the beginning of the stream to find its encoding.
   *
   * @param in the XQuery text
   * @param defaultEncoding the encoding if the text names none
   */
  public SniffedXQueryInputStream(InputStream in, String defaultEncoding)
    throws IOException {
    super(new BufferedInputStream(in, LIMIT));
    // The buffer size equals the mark limit, so the LIMIT bytes read below stay buffered and
    // reset() can return to the first byte.
    this.in.mark(LIMIT);
    byte[] buf = new byte[LIMIT];
    int len = 0;
    int count;
    // A single read may return fewer bytes than asked, so the loop keeps reading until LIMIT bytes
    // are in or the stream ends; len is 0 for an empty stream.
    while (len < LIMIT && (count = this.in.read(buf, len, LIMIT - len)) != -1) {
      len += count;
    }
    this.in.reset();

    // Masking with 0xFF gives the unsigned value 0..255 of a signed byte; -1 stands for a byte
    // past the end, so a stream of 0 or 1 bytes matches no mark.
    int b0 = len > 0 ? buf[0] & 0xFF : -1;
    int b1 = len > 1 ? buf[1] & 0xFF : -1;
    if (b0 == 0xEF && b1 == 0xBB && len > 2 && (buf[2] & 0xFF) == 0xBF) {
      // the decoder would keep the UTF-8 byte order mark as a character
      this.in.skip(3);
      m_encoding = "UTF-8";
    } else if (b0 == 0xFE && b1 == 0xFF || b0 == 0xFF && b1 == 0xFE) {
      // Both UTF-16 byte order marks, big and little endian, are left in the stream for the UTF-16
      // decoder to use.
      m_encoding = "UTF-16";
    } else {
      // ISO-8859-1 maps each byte to exactly one char, so an ASCII declaration matches whatever
      // single-byte or ASCII-compatible encoding the text really uses.
      Matcher m = DECLARATION.matcher(new String(buf, 0, len, "ISO-8859-1"));
      // Group 3 is the name between the encoding quotes; for example, (: note :) xquery version
      // "1.0" encoding "ISO-8859-1"; yields ISO-8859-1.
      m_encoding = m.find() ? m.group(3) : defaultEncoding;
    }
  }

  /**
   * Returns the encoding of the text, or the default given (which may be null).
   */
  public String getEncoding() {
    return m_encoding;
  }
}
