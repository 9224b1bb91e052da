/*
 * Represents a slash-separated group path such as "query/wrappers/relational", split once into its
 * segments in the constructor. Equality and hashing use the full name string, while ordering
 * compares the segments one by one.
 */
package weblogic.xml.query.audit;

import java.util.StringTokenizer;

/**
 * A group of AuditPropertyDescriptors that are related conceptually.
 * 
 **/
public class AuditGroup implements Comparable
{
  public final static String SEPARATOR = "/";
  public final static char SEPARATOR_CHAR = '/';
  
  private final String _name;
  private final String[] _nameArray;

  public String getName() {
    return _name;
  }

  public String[] getNameArray() {
    return _nameArray;
  }

  /**
   * @param name The name of the group as a series of groups
   * separated by slashes.
   **/
  public AuditGroup(String name) {
    _name = name;

    // Null, empty or leading-slash names are rejected. StringTokenizer skips empty tokens, so
    // "a//b" yields two segments and a trailing slash adds none.
    if (name == null || name.length() == 0 || name.charAt(0) == SEPARATOR_CHAR) {
      throw new IllegalArgumentException();
    }

    StringTokenizer st = new StringTokenizer(_name, SEPARATOR);
    _nameArray = new String[st.countTokens()];
    for (int i = 0; i < _nameArray.length; i++) {
      _nameArray[i] = st.nextToken();
    }
  }
  
  /**
   * Any object that is not an AuditGroup gets -1, so this group sorts before it.
   */
  public int compareTo(Object o) {
    if (o instanceof AuditGroup) {
      return compareTo((AuditGroup)o);
    }
    else {
      return -1;
    }
  }
  
  /**
   * When the shared leading segments are equal, the longer path sorts first. For example,
   * "query/cache/data" against "query/cache" matches on both shared segments, leaving r at 0, and
   * the longer-this branch then returns -1.
   */
  public int compareTo(AuditGroup ag) {
    int r = 0;

    if (ag._nameArray.length < _nameArray.length) {
      for (int i = 0; i < ag._nameArray.length; i++) {
	r = _nameArray[i].compareTo(ag._nameArray[i]);
	if (r != 0) {
	  break;
	}
      }
      if (r == 0) {
	r = -1;
      }
    }
    else if (ag._nameArray.length > _nameArray.length) {
      for (int i = 0; i < _nameArray.length; i++) {
	r = _nameArray[i].compareTo(ag._nameArray[i]);
	if (r != 0) {
	  break;
	}
      }
      if (r == 0) {
	r = 1;
      }
    }
    else {
      for (int i = 0; i < _nameArray.length; i++) {
	r = _nameArray[i].compareTo(ag._nameArray[i]);
	if (r != 0) {
	  break;
	}
      }
    }

    return r;
  }

  public boolean equals(Object o) {
    if (!(o instanceof AuditGroup)) {
      return false;
    }
    else {
      return ((AuditGroup)o).getName().equals(_name);
    }
  }

  public int hashCode() {
    return _name.hashCode();
  }

}
