/*
 * Formats each log record as one line holding the level, the thread id in brackets, a shortened
 * logger name and the message (empty if null), followed by the stack trace of any attached
 * throwable.
 */
package weblogic.xml.query.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {
    
    public LogFormatter() {}

    public String format(LogRecord record) {
        String level = record.getLevel().toString();
        String message = record.getMessage();
        if (message == null) message = "";

        // Keep only the last two components of the logger name
        String loggerName = record.getLoggerName();
        // Two backward searches for '.' keep the text after the second-to-last dot: "a.b.c.D"
        // gives "c.D", while "x.Y" or "Y" stays whole.
        int index = loggerName.lastIndexOf('.');
        if (index > 0) {
            index = loggerName.lastIndexOf('.', index-1);
            if (index > 0) { loggerName = loggerName.substring(index +1); }
        }

        StringBuffer sb = new StringBuffer();
        sb.append(level).append(" [")
          .append(record.getThreadID()).append("] ")
          .append(loggerName).append(" - ").append(message)
          .append('\n');

        Throwable thrown = record.getThrown();
        if (thrown != null) {
            StringWriter sw = new StringWriter();
            thrown.printStackTrace(new PrintWriter(sw));
            sb.append(sw.getBuffer());
        }
        return sb.toString();
    }
}
