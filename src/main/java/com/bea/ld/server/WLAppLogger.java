/*
 * Sends application log messages to one shared WebLogic LogOutputStream, each prefixed with the
 * application name. Five flags decide which severities get through. Only error is on until
 * setLoggingLevel maps a WebLogic severity onto the flags, turning on that level and every more
 * severe one.
 */
package com.bea.ld.server;

import weblogic.logging.LogOutputStream;
import weblogic.logging.WLLevel;

public class WLAppLogger implements AppLogger 
	{
	/**
	 * Static, so every instance writes to the same stream, and only the prefix added by format
	 * tells applications apart.
	 */
	private static final LogOutputStream log = new LogOutputStream("LiquidData");
	private final String appName;

	/**
	 * By default only errors are logged, until setLoggingLevel is called.
	 */
	private boolean _debug = false, _info = false, _notice = false, _warning = false, _error = true;

	public WLAppLogger(final String appName) 
		{
		this.appName = appName;
		}

	public void error(final String msg) {
	    if (_error)
	        log.error(format(msg));
		}

	public void error(final String msg, final Throwable t) {
	    if (_error)
    	    log.error(format(msg), t);
		}

	public void warning(final String msg) {
	    if (_warning)
    		log.warning(format(msg));
		}

	public void warning(final String msg, final Throwable t) {
        if (_warning)
            log.warning(format(msg), t);
		}

	public void notice(final String msg) {
	    if (_notice)
	        log.notice(format(msg));
		}

	public void notice(final String msg, final Throwable t) {
        if (_notice)
            log.notice(format(msg), t);
		}

	public void info(final String msg) {
	    if (_info)
    		log.info(format(msg));
		}

	public void info(final String msg, final Throwable t) {
        if (_info)
            log.info(format(msg), t);
		}

	public void debug(final String msg) {
	    if (_debug)
    		log.debug(format(msg));
		}

	public void debug(final String msg, final Throwable t) {
        if (_debug)
            log.debug(format(msg), t);
		}

	public boolean isWarningEnabled() {
	    return _warning;
	}

	public boolean isNoticeEnabled() {
        return _notice;
	}

	public boolean isInfoEnabled() {
	    return _info;
	}

	public boolean isDebugEnabled() {
	    return _debug;
	}

	private String format(final String msg) {
		final StringBuffer sb;
		final String msgStr = msg == null ? "" : msg;
		// The capacity is the name, the message and the three-character "> <" separator. A null
		// message becomes empty; for example, appName "app" with msg "x" gives "app> <x".
		sb = new StringBuffer(appName.length() + msgStr.length() + 3);
		sb.append(appName).append("> <").append(msgStr);
		return sb.toString();
		}

    /**
     * Each matching branch sets all five flags, so the result never depends on the previous level.
     * ERROR and CRITICAL both leave only errors on, and a severity matching none of the checked
     * WLLevel values leaves the flags unchanged.
     */
    public void setLoggingLevel(int severityLevel) {
        if (severityLevel == WLLevel.DEBUG.getSeverity()) {
            _error = true;
            _warning = true;
            _notice = true;
            _info = true;
            _debug = true;
        }
        if (severityLevel == WLLevel.INFO.getSeverity()) {
            _debug = false;
            _error = true;
            _warning = true;
            _notice = true;
            _info = true;
        }
        if (severityLevel == WLLevel.NOTICE.getSeverity()) {
            _info = false;
            _debug = false;
            _error = true;
            _warning = true;
            _notice = true;
        }
        if (severityLevel == WLLevel.WARNING.getSeverity()) {
            _notice = false;
            _info = false;
            _debug = false;
            _error = true;
            _warning = true;
        }
        if (severityLevel == WLLevel.ERROR.getSeverity() ||
            severityLevel == WLLevel.CRITICAL.getSeverity()) {
            _warning = false;
            _notice = false;
            _info = false;
            _debug = false;
            _error = true;
        }
    }
	}
