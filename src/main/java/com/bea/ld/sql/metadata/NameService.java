/*
 * Static helpers build SQL entity names: one escapes a name, others make a name unique with a
 * numeric suffix. Name and Reference are value types whose equality and hashing are defined field
 * by field. Both character predicates accept every character, so the branches that escape
 * characters as hex are never reached. In practice normalize only doubles the escape character.
 */
package com.bea.ld.sql.metadata;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public abstract class NameService {

  private static final char ESCAPE_CHAR = '^';
  private static final char NUMERIC_APPENDIX_CHAR = '_';
  private static final char NAME_SEPARATOR = '.';

  public static final boolean isSQLIdentifierStart(char ch) {
    return true;
  }

  public static final boolean isSQLIdentifierPart(char ch) {
    return true;
  }

  public static final boolean isSQLIdentifier(String text) {
    if (text == null || text.length() == 0) {
      return false;
    }

    char[] chars = text.toCharArray();

    if (!isSQLIdentifierStart(chars[0])) {
      return false;
    }

    for (int i = 1; i < chars.length; i++) {
      if (!isSQLIdentifierPart(chars[i])) {
        return false;
      }
    } return true;
  }

  /**
   * Empty or null input is rejected. The buffer is created lazily, and text is returned unchanged
   * when no character needs rewriting. A '^' at index 0 is never doubled because the loop starts
   * at 1; for example "a^b" becomes "a^^b" but "^a" stays "^a".
   */
  public static final String normalize(String text) {
    if (text == null || text.length() == 0) {
      throw new IllegalArgumentException(text);
    }

    StringBuffer buffer = null;
    char[] chars = text.toCharArray();

    if (!isSQLIdentifierStart(chars[0])) {
      buffer = new StringBuffer();
      buffer.append(ESCAPE_CHAR).append(padHex(chars[0]));
    }

    for (int i = 1; i < chars.length; i++) {
      if (!isSQLIdentifierPart(chars[i])) {
        if (buffer == null) {
          buffer = new StringBuffer();
          buffer.append(chars, 0, i);
        }

        buffer.append(ESCAPE_CHAR).append(padHex(chars[i]));
      }
      else if (ESCAPE_CHAR == chars[i]) {
        if (buffer == null) {
          buffer = new StringBuffer();
          buffer.append(chars, 0, i);
        }
        buffer.append(ESCAPE_CHAR).append(ESCAPE_CHAR);
      }
      else {
        if (buffer != null) {
          buffer.append(chars[i]);
        }
      }
    }

    if (buffer != null) {
      return buffer.toString();
    }

    return text;
  }

  /**
   * Left-pads a character's hex code to four digits, for example 'A' (0x41) becomes "0041".
   */
  private static final String padHex(char ch) {
    String hex = Integer.toHexString(ch);
    switch (hex.length()) {
      case 1:
        return "000" + hex;

      case 2:
        return "00" + hex;

      case 3:
        return "0" + hex;

      case 4:
        return hex;

      default:
        throw new IllegalStateException(ch + "");
    }
  }

  /**
   * Tries suffixes _2, _3 and so on until one is free. For example, with {"T","T_2"} in the set
   * the result is "T_3". The set is only read, not updated.
   */
  public static final String canonicalize(String name, Set space) {
    if (!space.contains(name)) {
      return name;
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append(name).append(NUMERIC_APPENDIX_CHAR);
    int start = buffer.length();
    int count = 2;
    buffer.append(count);

    while (space.contains(buffer.toString())) {
      buffer.delete(start, buffer.length());
      count++;
      buffer.append(count);
    }

    return buffer.toString();
  }

  /**
   * Two nulls count as equal. A null compared with a non-null value does not.
   */
  private static boolean nullEquals(Object obj1, Object obj2) {
    if (obj1 == null) {
      return obj2 == null;
    }
    else {
      return obj1.equals(obj2);
    }
  }

  /**
   * The map records the next suffix for each base name. The first call for "T" stores 2 and
   * returns "T"; the next returns "T_2" and stores 3. It does not check whether "T_2" already
   * exists as a key in its own right.
   */
  public final static String canonicalizeAndStore(String name, Map _canSpace) {

    if (_canSpace == null) {
      throw new IllegalArgumentException();
    }

    Integer eli = (Integer) _canSpace.get(name);

    if (eli == null) {
      _canSpace.put(name, new Integer(2));
      return name;
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append(name).append(NUMERIC_APPENDIX_CHAR).append(eli.intValue());
    _canSpace.put(name, new Integer(eli.intValue() + 1));
    return buffer.toString();
  }

  public final static class Name implements Serializable {

    /**
     * Persistence version.
     */
    protected static final long serialVersionUID = 0;

    private final String catalogName;
    private final String schemaName;
    private final String entityName;

    public Name(String catalogName, String schemaName, String entityName) {

      this.catalogName = catalogName;
      this.schemaName = schemaName;
      this.entityName = entityName;
    }

    public String
        getCatalogName() {
      return catalogName;
    }

    public String
        getSchemaName() {
      return schemaName;
    }

    public String
        getEntityName() {
      return entityName;
    }

    /**
     * True when any of the three parts is null.
     */
    public boolean
        isPartial() {
      return (catalogName == null || schemaName == null || entityName == null);
    }

    /**
     * A missing part is printed by StringBuffer as the text "null".
     */
    public String toString() {
      final StringBuffer buffer = new StringBuffer();

      buffer.append(catalogName).append('.').append(schemaName).append('.').
          append(entityName);
      return buffer.toString();
    }

    /**
     * Null parts are skipped. The shifts of 13 and 7 keep equal strings in different positions
     * from cancelling each other out. This stays consistent with equals, which also treats nulls
     * field by field.
     */
    public int hashCode() {
      int result = 0;

      if (catalogName != null) {
        result ^= catalogName.hashCode() << 13;
      }
      if (schemaName != null) {
        result ^= schemaName.hashCode() << 7;
      }
      if (entityName != null) {
        result ^= entityName.hashCode();
      }

      return result;
    }

    /**
     * super.equals is Object identity, so the same instance matches at once. Because Name is
     * final, the assignability check admits only Name objects.
     */
    public boolean equals(Object obj) {
      if (super.equals(obj)) {
        return true;
      }
      else if (obj == null) {
        return false;
      }
      else if (Name.class.isAssignableFrom(obj.getClass())) {
        Name n = (Name) obj;

        if (!nullEquals(catalogName, n.catalogName)) {
          return false;
        }
        if (!nullEquals(schemaName, n.schemaName)) {
          return false;
        }
        if (!nullEquals(entityName, n.entityName)) {
          return false;
        }
      }
      else {
        return false;
      }

      return true;
    }
  }

  public static class Reference {

    private Name name;
    private int arity;

    /**
     * A null name is rejected because hashCode and equals call methods on it without checking for
     * null.
     */
    public Reference(Name name, int arity) {

      if (name == null) {
        throw new IllegalArgumentException();
      }

      this.name = name;
      this.arity = arity;
    }

    public String toString() {
      StringBuffer buff = new StringBuffer();
      buff.append(name).append("(").append(arity).append(")");
      return buff.toString();
    }

    public int hashCode() {
      return (name.hashCode() << 3) ^ arity;
    }

    /**
     * Two references are equal only when both the arity and the name (compared with Name.equals)
     * match.
     */
    public boolean equals(Object obj) {
      if (super.equals(obj)) {
        return true;
      }
      else if (obj == null) {
        return false;
      }
      else if (Reference.class.isAssignableFrom(obj.getClass())) {
        Reference r = (Reference) obj;

        if (this.arity != r.arity) {
          return false;
        }
        if (!this.name.equals(r.name)) {
          return false;
        }
      }
      else {
        return false;
      }
      return true;
    }
  }
}
