/*
 * Peeks at up to the first 1024 bytes in the constructor, then rewinds so the caller reads the
 * file from the start through getStream. A UTF-8 byte order mark is checked first, then a UTF-16
 * one. After that comes an encoding named in a leading version declaration, and finally the given
 * default.
 */
package com.bea.ld.context.load;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the encoding of an XQuery file (.ds, .xfl) from its byte order mark or
 * from the encoding of its version declaration, like
 * <code>xquery version "1.0" encoding "ISO-8859-1";</code>.
 */
public class XQueryEncodingSniffer {

  /** How many bytes are examined. */
  private static final int LIMIT = 1024;

  /** The version declaration with an encoding. */
  private static final Pattern DECLARATION = Pattern.compile(
      "\\A\\s*(?:\\(:.*?:\\)\\s*)*xquery\\s+version\\s+(['\"])[^'\"]*\\1\\s+encoding\\s+(['\"])([^'\"]+)\\2",
      Pattern.DOTALL);

  private InputStream stream;

  private String javaEncoding;

  /**
   * Reads the beginning of the stream and finds its encoding.
   *
   * @param is the stream of the file
   * @param defaultEncoding the encoding when none is found; null means UTF-8
   */
  public XQueryEncodingSniffer(InputStream is, String defaultEncoding) throws IOException {
    stream = new BufferedInputStream(is, LIMIT);
    stream.mark(LIMIT);
    byte[] buf = new byte[LIMIT];
    int len = 0;
    int count;
    // A single read may return fewer bytes than asked, so this loops until the buffer is full or
    // the stream ends.
    while (len < LIMIT && (count = stream.read(buf, len, LIMIT - len)) != -1) {
      len += count;
    }
    // The reset works because no more than LIMIT bytes were read after mark(LIMIT).
    stream.reset();

    if (len >= 3 && (buf[0] & 0xFF) == 0xEF && (buf[1] & 0xFF) == 0xBB && (buf[2] & 0xFF) == 0xBF) {
      // skip the UTF-8 byte order mark, which the decoder would keep
      stream.skip(3);
      javaEncoding = "UTF8";
    }
    else if (len >= 2 && ((buf[0] & 0xFF) == 0xFE && (buf[1] & 0xFF) == 0xFF
                          || (buf[0] & 0xFF) == 0xFF && (buf[1] & 0xFF) == 0xFE)) {
      // The UTF-16 mark is left in the stream; Java's UTF-16 decoder reads it to choose the byte
      // order.
      javaEncoding = "UTF-16";
    }
    else {
      // ISO-8859-1 maps each byte to one char, so an ASCII declaration is found whatever the
      // file's encoding. Leading blanks and (: :) comments may come before the declaration.
      Matcher m = DECLARATION.matcher(new String(buf, 0, len, "ISO-8859-1"));
      javaEncoding = m.find() ? m.group(3) : (defaultEncoding != null ? defaultEncoding : "UTF8");
    }
  }

  /**
   * Returns the Java name of the encoding found.
   */
  public String getJavaEncoding() {
    return javaEncoding;
  }

  /**
   * Returns the stream to read the file from, positioned after any UTF-8 byte
   * order mark.
   */
  public InputStream getStream() {
    return stream;
  }
}
