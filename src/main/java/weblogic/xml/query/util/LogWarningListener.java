/*
 * Receives XQuery warnings and passes the toString text of each to the given logger at warning
 * level.
 */
package weblogic.xml.query.util;

import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.xdbc.util.XQueryLogger;

public class LogWarningListener implements XQueryWarningListener{

    public LogWarningListener(XQueryLogger logger) {
        m_logger = logger;
    }
    
    public void giveWarning(XQueryWarning w){
        m_logger.warning(w.toString());
    }

    private final XQueryLogger m_logger;

}
