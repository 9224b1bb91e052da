package com.bea.ld.wrappers.rdb.metadata;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Identifies the JDBC driver version.
 */
public final class DriverVersion extends Version
{
  //
  // Static members
  //
  /** Special case: unknown version. */
  public static final DriverVersion UNKNOWN = new DriverVersion(null);


  private static final Logger m_debugLogger = Logger.getLogger(DriverVersion.class.getName());


  //
  // Constructors
  //
  private DriverVersion(int[] parts)  { super(parts); }


  /**
   * If the driver version cannot be identified, the call returns <code>{@link #UNKNOWN DriverVersion.UNKNOWN}</code>.
   */
  public static DriverVersion detect(DatabaseMetaData jdbcMetaData)
  {
    int[] v = createPartArray();
    boolean success = false;
    
    //
    // Attempt #1 -- parse the driver version string
    //
    try {
      String jdbcDriverVersion = jdbcMetaData.getDriverVersion();
      success = parseVersion(jdbcDriverVersion, v);	
    }
    catch (SQLException e)
    {
      if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error parsing version", e);
    }
    catch (NumberFormatException e)
    {
      if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error parsing version", e);
    }
    
    //
    // Attempt #2 -- major and minor numbers from the metadata; revision stays unknown
    //
    if (!success)
    {
      // These getters declare no SQLException, so only AbstractMethodError and runtime exceptions
      // are caught. On success the revision stays -1.
      try {
        v[MAJOR] = jdbcMetaData.getDriverMajorVersion();
        v[MINOR] = jdbcMetaData.getDriverMinorVersion();
        success = true;
      }
      catch (AbstractMethodError e) {
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error getting version", e); 
      }
      catch (RuntimeException e)    {
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error getting version", e); 
      }
    }

    return (success ?  new DriverVersion(v) : UNKNOWN);
  }
}
