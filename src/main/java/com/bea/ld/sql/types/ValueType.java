/*
 * Interned SQL value types. The static block builds one instance for every ordinal and quantifier
 * pair into TYPES, and the named constants and getType hand out entries of that table. readResolve
 * maps deserialized copies back onto the table, so comparing by identity gives the same answer as
 * equals.
 */
package com.bea.ld.sql.types;

import java.io.Serializable;

/**
 * The type of an SQL value: an ordinal (0 SMALLINT, 1 INTEGER, 2 BIGINT, 3 REAL,
 * 4 DOUBLE, 5 DECIMAL, 6 DECIMAL with scale 0, 7 VARCHAR, 8 DATE, 9 TIME,
 * 10 TIMESTAMP, 11 BLOB, 12 BOOLEAN, 13 YMINTERVAL, 14 DTINTERVAL, 15 INTERVAL,
 * 16 NULL) and a quantifier (0 required, 1 optional, 2 repeating). There is one
 * instance per ordinal and quantifier.
 */
public final class ValueType implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The names of the ordinals. */
  private static final String[] NAMES = {
    "SMALLINT", "INTEGER", "BIGINT", "REAL", "DOUBLE", "DECIMAL", "DECIMAL(0)", "VARCHAR",
    "DATE", "TIME", "TIMESTAMP", "BLOB", "BOOLEAN", "YMINTERVAL", "DTINTERVAL", "INTERVAL",
    "NULL"
  };

  /** The instances, by ordinal and quantifier. */
  private static final ValueType[][] TYPES = new ValueType[NAMES.length][3];

  static
  {
    for (int ordinal = 0; ordinal < NAMES.length; ordinal++)
    {
      for (int quantifier = 0; quantifier < 3; quantifier++)
      {
        TYPES[ordinal][quantifier] = new ValueType((byte) ordinal, (byte) quantifier);
      }
    }
  }

  /**
   * These constants read TYPES, so they rely on the static block above having filled it. Static
   * initializers run in source order, and moving the constants above the block would leave them
   * null.
   */
  public static final ValueType SMALLINT_TYPE = TYPES[0][0];
  public static final ValueType OPTIONAL_SMALLINT_TYPE = TYPES[0][1];
  public static final ValueType INTEGER_TYPE = TYPES[1][0];
  public static final ValueType OPTIONAL_INTEGER_TYPE = TYPES[1][1];
  public static final ValueType BIGINT_TYPE = TYPES[2][0];
  public static final ValueType OPTIONAL_BIGINT_TYPE = TYPES[2][1];
  public static final ValueType REAL_TYPE = TYPES[3][0];
  public static final ValueType OPTIONAL_REAL_TYPE = TYPES[3][1];
  public static final ValueType DOUBLE_TYPE = TYPES[4][0];
  public static final ValueType OPTIONAL_DOUBLE_TYPE = TYPES[4][1];
  public static final ValueType DECIMAL_TYPE = TYPES[5][0];
  public static final ValueType OPTIONAL_DECIMAL_TYPE = TYPES[5][1];
  public static final ValueType DECIMAL_0_TYPE = TYPES[6][0];
  public static final ValueType OPTIONAL_DECIMAL_0_TYPE = TYPES[6][1];
  public static final ValueType VARCHAR_TYPE = TYPES[7][0];
  public static final ValueType OPTIONAL_VARCHAR_TYPE = TYPES[7][1];
  public static final ValueType DATE_TYPE = TYPES[8][0];
  public static final ValueType OPTIONAL_DATE_TYPE = TYPES[8][1];
  public static final ValueType TIME_TYPE = TYPES[9][0];
  public static final ValueType OPTIONAL_TIME_TYPE = TYPES[9][1];
  public static final ValueType TIMESTAMP_TYPE = TYPES[10][0];
  public static final ValueType OPTIONAL_TIMESTAMP_TYPE = TYPES[10][1];
  public static final ValueType BLOB_TYPE = TYPES[11][0];
  public static final ValueType OPTIONAL_BLOB_TYPE = TYPES[11][1];
  public static final ValueType BOOLEAN_TYPE = TYPES[12][0];
  public static final ValueType OPTIONAL_BOOLEAN_TYPE = TYPES[12][1];
  public static final ValueType YMINTERVAL_TYPE = TYPES[13][0];
  public static final ValueType OPTIONAL_YMINTERVAL_TYPE = TYPES[13][1];
  public static final ValueType DTINTERVAL_TYPE = TYPES[14][0];
  public static final ValueType OPTIONAL_DTINTERVAL_TYPE = TYPES[14][1];
  public static final ValueType INTERVAL_TYPE = TYPES[15][0];
  public static final ValueType OPTIONAL_INTERVAL_TYPE = TYPES[15][1];
  /**
   * Only the required NULL type has a constant; the optional and repeating ones come from
   * getType(16, q).
   */
  public static final ValueType NULL_TYPE = TYPES[16][0];

  private final byte m_ordinal;

  private final byte m_quantifier;

  private ValueType(byte ordinal, byte quantifier)
  {
    m_ordinal = ordinal;
    m_quantifier = quantifier;
  }

  /**
   * Returns the instance with the given ordinal and quantifier.
   *
   * @param ordinal the ordinal, 0..16
   * @param quantifier the quantifier, 0..2
   * @return the type
   */
  public static ValueType getType(int ordinal, int quantifier)
  {
    // There is no range check: an ordinal outside 0..16 or a quantifier outside 0..2 throws
    // ArrayIndexOutOfBoundsException.
    return TYPES[ordinal][quantifier];
  }

  /**
   * Returns the ordinal.
   */
  public byte getOrdinalValue()
  {
    return m_ordinal;
  }

  /**
   * Returns the quantifier.
   */
  public byte getQuantifier()
  {
    return m_quantifier;
  }

  public boolean equals(Object other)
  {
    return other instanceof ValueType && ((ValueType) other).m_ordinal == m_ordinal
      && ((ValueType) other).m_quantifier == m_quantifier;
  }

  public int hashCode()
  {
    // Distinct for every instance, because ordinal*3+quantifier runs from 0 to 50. For example,
    // optional INTEGER gives 1*3+1 = 4.
    return m_ordinal * 3 + m_quantifier;
  }

  /**
   * The name of the ordinal, followed by "?" when optional and "*" when repeating.
   */
  public String toString()
  {
    // Example: getType(7, 1) prints VARCHAR? and getType(1, 2) prints INTEGER*.
    return NAMES[m_ordinal] + (m_quantifier == 1 ? "?" : m_quantifier == 2 ? "*" : "");
  }

  /**
   * Keeps one instance per ordinal and quantifier across serialization.
   */
  private Object readResolve()
  {
    // Without this, deserializing would create a second object for the same type, and == against
    // the constants would fail.
    return TYPES[m_ordinal][m_quantifier];
  }
}
