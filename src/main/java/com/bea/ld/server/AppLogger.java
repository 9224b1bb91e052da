package com.bea.ld.server;

import weblogic.xml.query.xdbc.util.XQueryLogger;

/**
 * Logging API for logging messages from within an XQuery program.
 */
public interface AppLogger extends XQueryLogger {

  /**
   * Change the minimum log level
   * @param level the minimum level for which log entries should be logged
   */
  public void setLoggingLevel(int level);
}
