package weblogic.xml.query.runtime.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The logging facility which is used to print errors/warnings.
 */
public class SysLog {

  /**
   * This is a relative path; errors also go to "allqueries.log.errors".
   */
  public static final String logfile = "allqueries.log";

  /**
   * informative levels for printing
   */
  public static final int INFO = 1;
  public static final int WARN = 2;
  public static final int ERROR = 3;
  public static final int FATAL = 4;

  private static PrintWriter out = null;
  private static PrintWriter err = null;
  private static SimpleDateFormat dateFmt = null;
  private static boolean logToSystem = false;

  /**
   * Opens the log file and the error log file in append mode.
   */
  static {
    // SimpleDateFormat is not thread-safe. It is used here during class initialization and
    // otherwise only inside synchronized methods.
    dateFmt = new SimpleDateFormat("dd.MM.yy HH:mm:ss: ");
    String headline = "";
    try {
      headline = "-----------------------------------------------\n" +
                 dateFmt.format(new Date()) + "NEW SESSION STARTED";

      try {
        // Append mode keeps earlier sessions; each session starts with a separator and a timestamp
        // line.
        out = new PrintWriter(new FileOutputStream(logfile,true));
        out.println(headline);
        out.flush();
      }
      catch (IOException e) {
        // If the file cannot be opened, out stays null and messages go to the console instead.
        System.err.println("Cannot create logfile \"" + logfile + "\": " + e);
      }

      String errlog = logfile+".errors";
      try {
        err = new PrintWriter(new FileOutputStream(errlog,true));
        err.println(headline);
        err.flush();
      }
      catch (IOException e) {
        System.err.println("Cannot create logfile \"" + errlog + "\": " + e);
      }
    }
    catch (Exception e) {
      // this code is an comfort extension - ignore errors inside
    }

    // logfile is a non-null constant, so logToSystem is always true. Messages therefore reach both
    // the files and the console.
    if (logfile == null) {
      logToSystem = false;
    }
    else {
      logToSystem = true;
    }
  }

  /**
   * Prints the specified string to the logger
   *
   * @param s the string to be printed
   */
  public static synchronized void println(String s)
    {
    String msg = dateFmt.format(new Date()) + s;
    if (out == null)
      {
      System.out.println(msg);
      System.out.flush();
      }
    else
      {
      out.println(msg);
      out.flush();
      }
    }

  /**
   * Prints the specified string in, together with the log level.
   *
   * @param level one of the integer log levels above
   * @param s the string to be printed
   */
  public static synchronized void println(int level, String s) {

    /* set up warning level indicating string: switch-clause */
    String msg;
    switch (level) {
      case INFO:
        msg = s;
        break;
      case WARN:
        msg = "WARNING: " + s;
        break;
      case ERROR:
        msg = "ERROR: " + s;
        break;
      case FATAL:
        msg = "FATAL ERROR: " + s;
        break;
      default:
        msg = s;
    }

    // set up date string
    String date = dateFmt.format(new Date());

    // INFO, WARN and any level below 3 go to stdout. ERROR, FATAL and anything higher go to stderr
    // and the errors file.
    if (level < ERROR) {
      if (out == null) {
        System.out.println(date + msg);
      }
      else {
        // The console copy has no timestamp; the file copy carries it.
        if (logToSystem) {
          System.out.println(msg);
        }
      }
      System.out.flush();
    }
    else
    {
      if (err == null) {
        System.err.println(date + msg);
      }
      else  {
        if (logToSystem) {
          System.err.println(msg);
        }
      }
      System.err.flush();
      if (err != null) {
        err.println(date + msg);
        err.flush();
      }
    }
    // Every level is also written to the main log, so errors appear in both files.
    if (out != null) {
      out.println(date + msg);
      out.flush();
    }
  }

  /**
   * Prints the specified Exception.
   *
   * @param level one of the integer log levels above
   * @param e the exception to be printed
   */
  public static synchronized void printException(int level, Throwable e) {

    /* set up warning level indicating string: switch-clause */
    String msg;
    switch (level) {
      case INFO:
        msg = "";
        break;
      case WARN:
        msg = "WARNING: ";
        break;
      case ERROR:
        msg = "ERROR: ";
        break;
      case FATAL:
        msg = "FATAL ERROR: ";
        break;
      default:
        msg = "";
    }

    // set up date string
    String date = dateFmt.format(new Date());

    // The level prefix goes only to the console echo; the log files get only the stack trace.
    if (level < ERROR) {
      if (out == null) {
        e.printStackTrace(System.out);
      }
      else {
        if (logToSystem) {
          System.out.println(msg);
          e.printStackTrace(System.out);
        }
      }
      System.out.flush();
    }
    else
    {
      if (err == null) {
        e.printStackTrace(System.err);
      }
      else {
        if (logToSystem) {
          System.err.println(msg);
          e.printStackTrace(System.err);
        }
      }
      System.err.flush();
      if (err != null) {
        e.printStackTrace(err);
        err.flush();
      }
    }
    if (out != null) {
      e.printStackTrace(out);
      out.flush();
    }
  }
}
