package com.bea.ld.wrappers.rdb.metadata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A null m_parts means an unknown version, and every accessor then returns UNKNOWN_PART.
 */
class Version
{
  //
  // Public constants
  //
  public static final int UNKNOWN_PART = -1;

  //
  // Protected constants
  //
  protected static final int MAJOR = 0, MINOR = 1, REVISION = 2;
  protected static final int PART_COUNT = 3;

  protected static final Pattern VERSION_RE = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?");


  //
  // Protected members
  //
  protected final int[] m_parts;                      // array of parts: major == part0


  protected Version(int[] parts)  { m_parts = parts; }

  
  public int major()  { return (m_parts != null ? m_parts[MAJOR]    : UNKNOWN_PART); }
  public int minor()  { return (m_parts != null ? m_parts[MINOR]    : UNKNOWN_PART); }
  public int revision()    { return (m_parts != null ? m_parts[REVISION] : UNKNOWN_PART); }


  /**
   * Returns a human-readable form of this version.
   */
  public String toString()  {
    return new StringBuffer().append("{")
          .append(major()).append(", ").append(minor()).append(", ").append(revision())
          .append("}").toString();
  }


  /**
   * Parses the first "major.minor[.revision]" found in the string into <code>v</code>.
   *
   * @return true if such a version was found and parsed.
   */
  protected static boolean parseVersion(String version, int[] v)
  {
    if (version == null)  return false;

    Matcher m = VERSION_RE.matcher(version.toLowerCase());
    if (!m.find())  return false;

    try
    {
      // groupCount() is 3, so group i+1 fills v[MAJOR], v[MINOR] and v[REVISION] in turn. A
      // missing revision group is null and leaves v[2] untouched.
      for (int i = 0, n = m.groupCount(); i < n; i++)
      {
        String g = m.group(i+1);
        // A digit run too large for int fails here after earlier parts were already written into
        // v.
        if (g != null)  v[i] = Integer.parseInt(g);
      }
    }
    catch (NumberFormatException e)
    {
      return false;
    }

    return true;
  }


  /**
   * All three parts start at -1 (UNKNOWN_PART), so any part left unparsed reads as unknown.
   */
  protected static int[] createPartArray()
  {
     int[] v = new int[3];
     for (int i = 0; i < 3; i++)  v[i] = -1;
     return v;
  }
}
