/*
 * Converts one relational column value into a query token of the matching XML Schema type, chosen
 * by the column type's ordinal. The ordinals 0 to 15 follow the same layout that
 * BlockStreamWriter.writeToken switches on when it writes tokens out, so a value turned into a
 * token here is read back under the same type. A null value produces no token, which
 * TableParameterIterator treats as a row to skip.
 */
package com.bea.ld.sql.data;

import com.bea.ld.sql.types.ValueType;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;

public class TokenUtil
{
  /**
   * Each case casts the value to the Java class its column type expects, so a value of another
   * class fails with a ClassCastException rather than being converted.
   */
  public static Token createToken(TokenFactory factory, Object value, ValueType type) {
    if (value == null) {
      return null;
    }

    Token token;
    switch (type.getOrdinalValue()) {
      case 0: // SMALLINT
          // All three integer widths go through longValue and differ only in the schema type tag;
          // for example a Short 7 and a Long 7 both become the long 7, tagged SHORT or LONG.
          token = factory.createInteger(((Number) value).longValue(),
                                        XMLSchemaType.SHORT);
          break;
      
      case 1: // INTEGER
          token = factory.createInteger(((Number) value).longValue(),
                                        XMLSchemaType.INT);
          break;
    
      case 2: // BIGINT
          token = factory.createInteger(((Number) value).longValue(),
                                        XMLSchemaType.LONG);
          break;

      case 3: // REAL
          // A REAL value is widened through doubleValue, so a Float 0.1f is passed as
          // 0.10000000149011612, not 0.1.
          token = factory.createFloat(((Number) value).doubleValue(),
                                      XMLSchemaType.FLOAT);
          break;
          
      case 4: // DOUBLE
          token = factory.createDouble(((Number) value).doubleValue(),
                                       XMLSchemaType.DOUBLE);
          break;
          
      case 5: // DECIMAL
          token = factory.createDecimal((BigDecimal) value,
                                        XMLSchemaType.DECIMAL);
          break;

      case 6: // DECIMAL with scale 0
          // longValue drops any fraction, so a BigDecimal 12.7 would become 12.
          token = factory.createInteger(((Number) value).longValue(),
                                        XMLSchemaType.INTEGER);
          break;
          
      case 7: // VARCHAR
          token = factory.createString((String) value,
                                       XMLSchemaType.STRING);
          break;
          
      case 8: // DATE
          token = factory.createDate(Convert.toDate((Date) value),
                                     XMLSchemaType.DATE);
          break;
      
      case 9: // TIME
          token = factory.createTime(Convert.toTime((Time) value),
                                     XMLSchemaType.TIME);
          break;
      
      case 10: // TIMESTAMP
          token = factory.createDateTime(Convert.toDateTime((Timestamp) value),
                                         XMLSchemaType.DATETIME);
          break;

      case 11: // BLOB
          token = factory.createHexBinary((byte[]) value,
                                          XMLSchemaType.HEXBINARY);
          break;

      case 12: // BOOLEAN
          token = factory.createBoolean(((Boolean) value).booleanValue(),
                                        XMLSchemaType.BOOLEAN);
          break;

      case 13: // year-month interval
          token = factory.createYearMonthDuration((YearMonthDuration) value,
                                                  XMLSchemaType.YEARMONTHDURATION);
          break;

      case 14: // day-time interval
          token = factory.createDayTimeDuration((DayTimeDuration) value,
                                                XMLSchemaType.DAYTIMEDURATION);
          break;

      case 15: // interval
          token = factory.createDuration((Duration) value,
                                         XMLSchemaType.DURATION);
          break;

      // Ordinals outside 0 to 15 are rejected.
      default:
        throw new IllegalArgumentException("Invalid Type: " + type);
    }
    
    return token;
  }
}
