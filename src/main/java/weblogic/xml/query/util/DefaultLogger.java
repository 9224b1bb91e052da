/*
 * Logger that writes every level's message to a single PrintWriter with no level prefix. When a
 * throwable is given, its stack trace follows the message. Every enabled check returns true, so no
 * level is filtered.
 */
package weblogic.xml.query.util;

import java.io.PrintWriter;

import weblogic.xml.query.xdbc.util.XQueryLogger;

public class DefaultLogger implements XQueryLogger
{
  /**
   * Shared instance writing to System.err, where the true flag turns on autoflush, so each println
   * is flushed at once.
   */
  public static final DefaultLogger INSTANCE =
    new DefaultLogger(new PrintWriter(System.err, true));

  private final PrintWriter m_out;

  public DefaultLogger(PrintWriter out)
  {
    m_out = out;
  }

  public void error(String msg)
  {
    m_out.println(msg);
  }

  /**
   * The throwable must not be null, since its stack trace is printed unconditionally.
   */
  public void error(String msg, Throwable t)
  {
    m_out.println(msg);
    t.printStackTrace(m_out);
  }

  public void warning(String msg)
  {
    m_out.println(msg);
  }

  public void warning(String msg, Throwable t)
  {
    m_out.println(msg);
    t.printStackTrace(m_out);
  }

  public void notice(String msg)
  {
    m_out.println(msg);
  }

  public void notice(String msg, Throwable t)
  {
    m_out.println(msg);
    t.printStackTrace(m_out);
  }

  public void info(String msg)
  {
    m_out.println(msg);
  }

  public void info(String msg, Throwable t)
  {
    m_out.println(msg);
    t.printStackTrace(m_out);
  }

  public void debug(String msg)
  {
    m_out.println(msg);
  }

  public void debug(String msg, Throwable t)
  {
    m_out.println(msg);
    t.printStackTrace(m_out);
  }

  public boolean isWarningEnabled()
  {
    return true;
  }

  public boolean isNoticeEnabled()
  {
    return true;
  }

  public boolean isInfoEnabled()
  {
    return true;
  }

  public boolean isDebugEnabled()
  {
    return true;
  }

}
