package com.bea.ld.wrappers.rdb.metadata;

import java.io.InvalidObjectException;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Identifies the <code>DBMS</code> type.
 */
public final class DbmsType
{
  //
  // Enumerated types
  //
  /** Oracle. */
  public static final DbmsType ORACLE = new DbmsType("oracle");

  /** MS Sql Server. */
  public static final DbmsType MSSQL = new DbmsType("mssql", "microsoft");

  /** Pointbase. */
  public static final DbmsType POINTBASE = new DbmsType("pointbase");

  /** DB2. */
  public static final DbmsType DB2 = new DbmsType("db2");

  /** Sybase. */
  public static final DbmsType SYBASE = new DbmsType("sybase",
                                                     "adaptive server");

  /** Informix */
  public static final DbmsType INFORMIX = new DbmsType("informix");

  /** PostgreSQL. */
  public static final DbmsType POSTGRESQL = new DbmsType("postgresql");

  /** Unknown. */
  public static final DbmsType UNKNOWN = new DbmsType("generic");

  //
  // Static members, for autodetection and serialization.
  //
  /** The known <code>DbmsType</code>s, in the order they are tried during autodetection. */
  public static final List KNOWN_TYPES = buildKnownTypes();

  /**
   * Both build methods run during static initialization, after the constants above are
   * constructed. Declared earlier, they would read null constants.
   */
  private static final Map SERIALIZATION_MAP = buildSerializationMap();


  private final String m_dbmsName;                  //< A normalized, lowercase name for this enumerated type
  private final List m_detectPatterns;              //< List of substrings to search for this type


  //
  // Constructors
  //
  private DbmsType(String dbmsName)
  {
    m_dbmsName = dbmsName;
    m_detectPatterns = Collections.singletonList(dbmsName);
  }

  private DbmsType(String dbmsName, String alias)
  {
    m_dbmsName = dbmsName;
    m_detectPatterns = new ArrayList(2);
    m_detectPatterns.add(dbmsName);
    m_detectPatterns.add(alias);
  }


  /**
   * Returns a normalized form of this dbms type.
   * 
   * @exclude
   */
  public String serialize()
  {
    return m_dbmsName;
  }

  /**
   * Returns a debug description of this dbms type.
   */
  public String toString()
  {
    return new StringBuffer().append("{").append(serialize()).append("}").toString();
  }


  /**
   * If the DBMS type cannot be identified, the call returns <code>{@link DbmsType#UNKNOWN}</code>.
   */
  public static DbmsType detect(DatabaseMetaData jdbcMetaData)
  {
    //
    // Approach to detection: first look at connection.getMetaData().getDatabaseProductName().
    // If that fails, look at metaData.getDriverName().
    // If that fails, look at metaData.getURL().
    //
    try {
      // A null result (no match) and an SQLException both fall through to the next source.
      DbmsType dt = detectFromString(jdbcMetaData.getDatabaseProductName());
      if (dt != null)  return dt;
    }
    catch (SQLException e)  { }
    
    try {
      DbmsType dt = detectFromString(jdbcMetaData.getDriverName());
      if (dt != null)  return dt;
    }
    catch (SQLException e)  { }

    try {
      String jdbcUrl = jdbcMetaData.getURL();      //< [jdbc:[subprotocol]: . . .]
      if (jdbcUrl != null)
      {
        String jdbcSubprotocol = null;
        // For "jdbc:oracle:thin:..." the tokens are "jdbc", then "oracle", so the subprotocol is
        // "oracle". The tokenizer skips empty tokens between adjacent colons.
        StringTokenizer st = new StringTokenizer(jdbcUrl, ":");
        if (st.hasMoreTokens())              //< Swallow "jdbc"
        {
          st.nextToken();
          if (st.hasMoreTokens())            //< If more, the next token is the subprotocol
          {
            jdbcSubprotocol = st.nextToken();
          }
        }
        // The subprotocol stays null when the URL has fewer than two tokens, and detectFromString
        // then returns null.
        DbmsType dt = detectFromString(jdbcSubprotocol);
        if (dt != null)  return dt;
      }
    }
    catch (SQLException e)  { }
    
    return UNKNOWN;  
  }


  /**
   * Returns the first type in KNOWN_TYPES order that has any pattern as a substring, or null for
   * null input or no match. A string containing both "oracle" and "db2" resolves to ORACLE.
   */
  private static DbmsType detectFromString(String str)
  {
    if (str == null)  return null;

    // Patterns are stored lowercase, so lowercasing the input makes the match case-insensitive.
    // For example, "Microsoft SQL Server" matches MSSQL by its "microsoft" alias.
    str = str.toLowerCase();
    
    //
    // Look for our product names in the JDBC-supplied name.
    //
    for (int i = 0; i < KNOWN_TYPES.size(); i++)
    {
      DbmsType dt = (DbmsType) KNOWN_TYPES.get(i);
      List detectPatterns = dt.m_detectPatterns;
      for (int j = 0, ln = detectPatterns.size(); j < ln; j++)
      {
        String detectPattern = (String) detectPatterns.get(j);
        // This is a plain substring test, so a pattern matches anywhere, including inside a longer
        // word.
        if (str.indexOf(detectPattern) >= 0)
        {
          return  dt;
        }
      }
    }
    
    return null;
  }


  /**
   * Returns the enumeration object corresponding to a normalized DBMS type string.
   *
   * @exclude
   */
  public static DbmsType deserialize(String serForm)  throws InvalidObjectException
  {
    // Any string not in the map, including null, throws InvalidObjectException.
    DbmsType dt = (DbmsType) SERIALIZATION_MAP.get(serForm);
    if (dt == null)
      throw new InvalidObjectException(serForm);
    return dt;
  }


  /**
   * The order added here is the detection priority. UNKNOWN is left out, so pattern matching never
   * yields it and detect reaches it only as its last fallback.
   */
  private static List buildKnownTypes()
  {
    List l = new ArrayList(6);
    l.add(ORACLE);
    l.add(MSSQL);
    l.add(POINTBASE);
    l.add(DB2);
    l.add(SYBASE);
    l.add(INFORMIX);
    l.add(POSTGRESQL);
    return Collections.unmodifiableList(l);    
  }
  
  /**
   * Every instance, UNKNOWN included, must be listed so each serialize() result round-trips
   * through deserialize. "generic" maps back to UNKNOWN.
   */
  private static Map buildSerializationMap()
  {
    Map m = new HashMap();
    m.put(ORACLE.serialize(), ORACLE);
    m.put(MSSQL.serialize(), MSSQL);
    m.put(POINTBASE.serialize(), POINTBASE);
    m.put(DB2.serialize(), DB2);
    m.put(SYBASE.serialize(), SYBASE);
    m.put(INFORMIX.serialize(), INFORMIX);
    m.put(POSTGRESQL.serialize(), POSTGRESQL);
    m.put(UNKNOWN.serialize(), UNKNOWN);
    return Collections.unmodifiableMap(m);
  }
}
