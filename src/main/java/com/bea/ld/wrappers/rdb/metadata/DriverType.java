package com.bea.ld.wrappers.rdb.metadata;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Identifies the JDBC driver type.
 */
public final class DriverType
{
  //
  // Enumerated types
  //
  /** Standard JDBC driver types. */
  public static final DriverType NATIVE = new DriverType("native");

  /**
   * BEA / DataDirect JDBC drivers. 
   */
  public static final DriverType BEA_DD  = new DriverType("bea/dd");


  //
  // Constructors
  //
  private final String id;

  private DriverType(String id)  {  this.id = id;  }

  public String toString()  {  return new StringBuffer().append("{").append(id).append("}").toString();  }


  /**
   * If the driver type cannot be identified, the call returns <code>{@link DriverType#NATIVE}</code>.
   */
  public static DriverType detect(DatabaseMetaData jdbcMetaData)
  {
    // NATIVE is also the result when getURL throws or returns null.
    DriverType result = NATIVE;

    String jdbcUrl  = null;

    try {
      jdbcUrl = jdbcMetaData.getURL();
    }
    catch (SQLException e)
    {
      // swallow
    }

    if (jdbcUrl != null)
    {
      // Only the prefix is checked, case-insensitively. "JDBC:BEA:..." gives BEA_DD, and
      // "jdbc:oracle:..." gives NATIVE.
      jdbcUrl = jdbcUrl.toLowerCase();
      
      if (jdbcUrl.startsWith("jdbc:bea:") || jdbcUrl.startsWith("jdbc:datadirect:"))
      {
	result = BEA_DD;
      }
    }

    return result;
  }
}
