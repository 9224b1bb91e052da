package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;
import com.bea.xml.XmlCalendar;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This file is used to unmarshall all the inbound data.
 * UnMarshalling is done on the Token Type and its corresponding
 * is converted to Wrapper class or NULL.
 */
public class PrimitiveUnMarshaller extends UnMarshallBase {

  private static Logger logger =
                  Logger.getLogger(PrimitiveUnMarshaller.class.getName());

  /**
   * Set only when this call opened the iterator itself, so that only iterators opened here get
   * closed; it is cleared after closing so the next call on this instance starts from false.
   */
  protected boolean    _noOpenClose = false;


  /**
   * The javaType that is to be unmarshalled.
   */
  private int _type;

  /**
   * Constructor for primitive Unmarshaller.
   * @param paramType object of XQueryType which is the actual token type.
   * @param classType int value of the class type for Wrapper classes.
   * @param loc object of XQuerySourceLocation conatining necessary information
   *            of the function and parameter.
   */
  public PrimitiveUnMarshaller(XQueryType paramType,
                               int classType,
                               XQuerySourceLocation loc) {
    _type = classType;
    _loc = loc;

  }

  /**
	 * It unmarshalls all primitive parameters of a UDF.
	 *
	 * @param _context
	 * @param tokenIterator
	 * @return Object
	 * @throws XQueryException
	 */
  public Object unmarshall(Context _context,
                           TokenIterator tokenIterator) throws XQueryException {
    Token value = null;
    String stringValue;
    //If token iterator is not open, the it opens the iterator explicitly.
    if (!tokenIterator.isOpen()) {
      tokenIterator.open();
      _noOpenClose = true;
    }

    // An empty iterator gives a null string, which is rejected below for primitive types and
    // returned as null for the rest.
    if (!tokenIterator.hasNext()) {
      stringValue = null;
    } else {
      value = tokenIterator.next().materialize();
      stringValue = getValue(value);

       logger.fine("The primitive value " + " is " + stringValue);
    }

    if (logger.isLoggable(Level.FINE)) {
       logger.fine("The token type is " +
                          value.getTypeQName().asQName().toString());
       logger.fine("The value type is " + stringValue);
    }

    //If an iterator has been opened then closing that iterator explicitly
    //because that iterator was opened explicitly in this method.
    if (_noOpenClose) {
      // Closing happens before any conversion, so a failed conversion below never leaves an
      // iterator open that this method opened.
      tokenIterator.close();
      _noOpenClose = false;
    }

    //if value is null
    // and java type is primitive
    // we should raise an exception since a primitive cannot be null
    if (stringValue == null) {
      if (PrimitiveDefinitions.isPrimitive(_type)) {
        logger.fine("PrimitiveUnMarshaller:unmarshall " +
                           "JAVA_FUNCTION_CASTING_JAVA_PRIMITIVE_TO_NULL ");
        JFWrapperException.JAVA_FUNCTION_CASTING_JAVA_PRIMITIVE_TO_NULL.raise(
                _loc);
      } else {
        return null;
      }
    }

    // Every failure inside the switch, including the unsupported-type exception thrown by the
    // default case, is caught here and rethrown as JAVA_FUNCTION_PARAM_UNMARSHAL.
    try {

       //This method returns the corresponding wrapper object for a TokenType
      // parameter type
      //According to its value.
      switch (_type) {
        case 0:
        case 10:
          return Boolean.valueOf(stringValue);

        case 1:
        case 11:
               // NumberFormat uses the default locale, so "1,234" reads as 1234 in an English
               // locale. Parsing stops at the first character it cannot read, so "12abc" gives 12.
               // byteValue narrows without a range check, so "300" becomes 44.
               byte byteValue = NumberFormat.getNumberInstance().parse(stringValue).
                        byteValue();
          return new Byte(byteValue);

        case 2:
        case 12:
          // Only the first character is kept. An empty string throws here and the catch below
          // wraps the exception.
          char charValue = stringValue.charAt(0);
          return new Character(charValue);

        case 3:
        case 13:
          double doubleValue = Double.parseDouble(stringValue);
          return new Double(doubleValue);

        case 4:
        case 14:
          float floatValue = Float.parseFloat(stringValue);
          return new Float(floatValue);

        case 5:
        case 15:
          // intValue drops the fraction, so "3.9" gives 3.
          int intValue = NumberFormat.getNumberInstance().parse(stringValue).intValue();
          return new Integer(intValue);

        case 6:
        case 16:
          long longValue =
                  NumberFormat.getNumberInstance().parse(stringValue).longValue();
          return new Long(longValue);

        case 7:
        case 17:
          short shortValue = NumberFormat.getNumberInstance().parse(stringValue).
                        shortValue();;
          return new Short(shortValue);

        case 8:
          return stringValue;

        case 9:
          // The token must be a DateTimeToken; any other token fails the cast and is wrapped
          // below. Unlike the timestamp case, this value is not localized with the context.
          DateTime date = ((DateTimeToken) value).getDateTimeValue();
          return weblogic.xml.query.datetime.Convert.toDate(date);

        case 22:
          weblogic.xml.query.datetime.Time time = ((TimeToken) value).getTimeValue();
          // The value is localized with the query context before it is converted to a SQL type.
          time =   weblogic.xml.query.datetime.Convert.localize(time, _context);
          return weblogic.xml.query.datetime.Convert.toSqlTime(time);

        case 19:
          DateTime timestamp = ((DateTimeToken) value).getDateTimeValue();
          timestamp = weblogic.xml.query.datetime.Convert.localize(timestamp, _context);
          return weblogic.xml.query.datetime.Convert.toSqlTimestamp(timestamp);

        case 20:
          // BigInteger and BigDecimal parse the raw string strictly, with no locale grouping,
          // unlike the NumberFormat cases above.
          return new BigInteger(stringValue);

        case 21:
          return new BigDecimal(stringValue);

        case 24:
          Date dateOnly = ((DateToken) value).getDateValue();
          dateOnly = weblogic.xml.query.datetime.Convert.localize(dateOnly, _context);
          return weblogic.xml.query.datetime.Convert.toSqlDate(dateOnly);

        case 18:
          XmlCalendar xc = null;
          if (stringValue != null)
            xc = new XmlCalendar(stringValue);
          return xc;

        default:
           logger.fine("JAVA_FUNCTION_UNSUPPORTED_TYPE ");
          throw JFWrapperException.JAVA_FUNCTION_UNSUPPORTED_TYPE.create(_loc);
      }
    } catch (Exception e) {
      System.out.println("****************************************");
      System.out.println("the value :"+stringValue);
      System.out.println("the type is :"+_type);
      e.printStackTrace();
      System.out.println("+++++++++++++++++++++++++++++++++++++++++++++");
      throw
              JFWrapperException.JAVA_FUNCTION_PARAM_UNMARSHAL.create(e.getCause(),e.
                      getLocalizedMessage(), _loc);
    }
  }

  /**
   * The token type is retrieved and depending on the type the value is fetched
   * from the token and returned as a String
   *
   * @param value
   *
   * @return String
   *
   * @throws XQueryException
   */
  private String getValue(Token value) throws XQueryException {

    String dataValue;

    //Checking for text node (kind 4100)
    if (value.getKind() == 4100) {
      TextToken txxml = (TextToken) value;
      char[] data = txxml.getContent().getUntypedAtomicValue();
      return new String(data);
    }

    //If the value is atomic type, then it is taken using serialize.
    if (Token.Kind.isSimple(value.getKind())) {
      dataValue = ((AtomicToken) value).serialize();
    } else {
      //If not, then value of the string is returned.
      dataValue = value.toString();
    }

    return dataValue;
  }

}
