/*
 * Formats each log record as its raw message plus a newline, nothing else.
 */
package weblogic.xml.query.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class AsIsFormatter extends Formatter {
  public AsIsFormatter() {
  }

  public String format(LogRecord rec) {
    return rec.getMessage()+"\n";
  }
}
