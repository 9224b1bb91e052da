/*
 * DbmsVersion turns a database's reported version into a major/minor/revision triple, using the
 * parsing and array helpers of Version. detect first parses the product version string, then falls
 * back to the metadata's major and minor numbers. For Sybase 12 with no revision, it also queries
 * the connection for a finer version. serialize keeps only the major number; deserialize reads
 * that form or a full dotted version back, mapping empty input or a major of zero to UNKNOWN.
 */
package com.bea.ld.wrappers.rdb.metadata;

import com.bea.ld.wrappers.rdb.utils.JdbcResourceCloser;

import java.io.InvalidObjectException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Identifies the <code>DBMS</code> version.
 */
public final class DbmsVersion extends Version
{
  //
  // Static members
  //
  /** Special case: unknown version. */
  public static final DbmsVersion UNKNOWN = new DbmsVersion(null);


  private static final Logger m_debugLogger = Logger.getLogger(DbmsVersion.class.getName());


  //
  // Constructors
  //
  private DbmsVersion(int[] parts)  { super(parts); }


  /**
   * Returns the major version number as a string, or an empty string for <code>UNKNOWN</code>.
   *
   * @exclude
   */
  public String serialize()
  {
    // Only the major part is written, so a round trip loses minor and revision: 12.5.1 gives "12",
    // which deserializes to {12, -1, -1}.
    return (this == UNKNOWN) ? "" : String.valueOf(major());
  }

  /**
   * If the string does not represent a valid <code>DbmsVersion</code>, throws an
   * <code>InvalidObjectException</code>. If passed <code>null</code> or an empty string,
   * returns <code>UNKNOWN</code>.
   *
   * @exclude
   */
  public static DbmsVersion deserialize(String serForm)  throws InvalidObjectException
  {
    if (serForm == null  ||  serForm.length() == 0)
      return UNKNOWN;

    //
    // First, special-case a serialized major version alone.
    //
    if (serForm.indexOf('.') == -1)
    {
      try {
        int major = Integer.parseInt(serForm);
        // A negative major, such as "-3", is neither above zero nor zero, so it falls through to
        // the throw at the end.
        if (major > 0)
        {
          int[] v = createPartArray();
          v[0] = major;
          return new DbmsVersion(v);
        }
	else
        {
	  if (major == 0)  return UNKNOWN;
	}
      }
      catch (NumberFormatException e)
      {
	// Text that has no dot and is not a number is logged here and then rejected by the throw
	// below.
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error deserializing version", e);
      }        
    }
    else
    {
      int[] v = createPartArray();
      // parseVersion takes the first digits.digits[.digits] anywhere in the string, so "v12.5
      // beta" gives {12, 5, -1}; a failed match falls through to the throw.
      if (parseVersion(serForm, v))
      {
        return new DbmsVersion(v);
      }
    }

    throw new InvalidObjectException(serForm);
  }


  /**
   * If the DBMS version cannot be identified, the call returns <code>{@link #UNKNOWN DbmsVersion.UNKNOWN}</code>.
   */
  public static DbmsVersion detect(DatabaseMetaData jdbcMetaData, Connection connection, DbmsType dbmsType)
  {
    int[] v = createPartArray();
    boolean success = false;
    
    //
    // Attempt #1 -- parse the product version string
    //
    try {
      String jdbcDbmsProductVersion = jdbcMetaData.getDatabaseProductVersion();
      // On failure v still holds -1 in each part, ready for attempt #2 to fill major and minor.
      success = parseVersion(jdbcDbmsProductVersion, v);	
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
      try {
        // A driver built against an older JDBC interface that lacks these methods raises
        // AbstractMethodError. If major is read and minor then throws, success stays false and
        // UNKNOWN is returned.
        v[MAJOR] = jdbcMetaData.getDatabaseMajorVersion();
        v[MINOR] = jdbcMetaData.getDatabaseMinorVersion();
        success = true;
      }
      catch (SQLException e)   {
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error getting version", e); 
      }
      catch (AbstractMethodError e) {
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error getting version", e); 
      }
      catch (RuntimeException e)    {
	if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Error getting version", e); 
      }
    }

    if (!success)
      return UNKNOWN;
      
    //
    // Special case: Sybase -- detect precise version
    //
    if (dbmsType == DbmsType.SYBASE && v[MAJOR] == 12 && v[REVISION] == -1)
    {
      int[] v2 = createPartArray();
      if (detectSybaseVersion(connection, v2))
        v = v2;
    }

    return (success ?  new DbmsVersion(v) : UNKNOWN);
  }

  
  private static boolean detectSybaseVersion(Connection conn, int[] v)
  {
    // Registering the statement and result set right after each is created lets the finally block
    // close whatever was opened, even if a later step throws.
    JdbcResourceCloser resc = new JdbcResourceCloser(2);
    String vs = null;
    
    try {
      Statement stmt = conn.createStatement();
      resc.register(stmt);

      ResultSet rs = stmt.executeQuery("select @@version");
      resc.register(rs);

      if (rs.next())
        vs = rs.getString(1);
    }
    catch (SQLException e)
    {
      if (m_debugLogger.isLoggable(Level.FINER))  m_debugLogger.log(Level.FINER, "Couldn't get sybase version", e);
    }
    finally
    {
      resc.close();

      if (m_debugLogger.isLoggable(Level.FINER))
      {
        // Close failures are collected by the closer rather than thrown, and are logged only at
        // FINER.
        for (Iterator i = resc.getExceptions().iterator(); i.hasNext(); )
        {
          SQLException e = (SQLException) i.next();
          m_debugLogger.log(Level.FINER, "Couldn't close resource", e);
        }
      }
    }

    // vs stays null if the query failed or returned no rows.
    return (vs != null ? parseVersion(vs, v) : false);
  }
}
