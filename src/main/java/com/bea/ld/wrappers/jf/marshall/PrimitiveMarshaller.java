/*
 * Turns one Java value into an XQuery token stream for a declared XQuery type. The constructor
 * fixes a type code, from the Java class name or from the XQuery prime type with the class.
 * getPrimitiveToken switches on that code, casts the value and builds the matching token, tagged
 * with the prime type's schema name. marshall wraps that token in a one-token source, or settles a
 * null value against the type's occurrence indicator. getPrimitiveText and getTextForDate give a
 * string form of a value instead.
 */
package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;
import com.bea.ld.wrappers.jf.iterators.NullTokenSource;
import com.bea.ld.wrappers.jf.iterators.SingleTokenSource;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenSource;

public class PrimitiveMarshaller extends MarshallBase{

    public PrimitiveMarshaller(Class returnType,
                               Context context,
                               TokenFactory tokenFactory,
                               XQuerySourceLocation loc)
    {
        super(PrimitiveDefinitions.getTypeCode(returnType.getName()), returnType, context, tokenFactory, loc);
    }

    public PrimitiveMarshaller(XQueryType xqType,
                               Class returnType,
                               Context context,
                               TokenFactory tokenFactory,
                               XQuerySourceLocation loc)
    {
        super(PrimitiveDefinitions.getTypeCode(xqType.primeType(), returnType), returnType, context, tokenFactory, loc);
    }

    /**
     * A null value is allowed only for an optional (?) or any-count (*) type, which yields an
     * empty stream. For a one-or-more (+) or exactly-one type it raises the matching dynamic error
     * with argument "0".
     */
    public TokenSource marshall(Object obj,XQueryType xqType)
        throws XQueryException
    {
        Token token = getPrimitiveToken(obj, xqType);

        if(token != null)
            return new SingleTokenSource(token);
        else if(xqType.isQuestion() || xqType.isStar())
            return new NullTokenSource();
        else if(xqType.isPlus())
            throw XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG.create("0", _loc);
        else
            throw XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG.create("0", _loc);
    }

    /** Returns a xquery token for the given object of the specified type,
     * or null for a null object;
     * if the given object is not a supported type, it throws an exception
     **/
    public Token getPrimitiveToken(Object obj, XQueryType xqType)
        throws XQueryException 
    {
        Token token=null;

        if(obj == null)
            return token;

        // Each code expects one Java class and casts to it, so a value of another class throws
        // ClassCastException; paired codes such as 0 and 10 take the same path.
        switch(_type){

            case 0:
            case 10:
                token =  _tokenFactory.createBoolean(
                    ((Boolean)obj).booleanValue(),
                    xqType.primeType().schemaName());
                break;

             case 1:
             case 11:
                 token = _tokenFactory.createInteger(
                    ((Byte)obj).byteValue(),
                    xqType.primeType().schemaName());
                break;

             // toString accepts any object, so a Character and a String both become a string
             // token.
             case 2:
             case 12:
                token = _tokenFactory.createString(
                    obj.toString(),
                    xqType.primeType().schemaName());
                break;

            case 3:
            case 13:
                token = _tokenFactory.createDouble(
                    ((Double)obj).doubleValue(),
                    xqType.primeType().schemaName());
                break;

            case 4:
            case 14:
                token = _tokenFactory.createFloat(
                    ((Float)obj).floatValue(),
                    xqType.primeType().schemaName());
                break;

            case 5:
            case 15:
                token = _tokenFactory.createInteger(
                    ((Integer)obj).intValue(),
                    xqType.primeType().schemaName());
                break;

            case 6:
            case 16:
                token = _tokenFactory.createInteger(
                    ((Long)obj).longValue(),
                    xqType.primeType().schemaName());
                break;

            case 7:
            case 17:
                token = _tokenFactory.createInteger(
                    ((Short)obj).shortValue(),
                    xqType.primeType().schemaName());
                break;

            case 8:
                token =  _tokenFactory.createString(
                    (String)obj,
                    xqType.primeType().schemaName());
                break;


            // Codes 9, 18 and 19 turn a Date, Calendar or Timestamp into a dateTime value through
            // the datetime Convert helpers.
            case 9:
                token = _tokenFactory.createDateTime(
                    Convert.toDateTime((java.util.Date)obj),
                    xqType.primeType().schemaName());
                break;

            case 18:
                 token = _tokenFactory.createDateTime(
                    Convert.toDateTime((java.util.Calendar)obj),
                    xqType.primeType().schemaName());
                break;
            case 19:
                 token = _tokenFactory.createDateTime(
					Convert.toDateTime((Timestamp)obj),
					xqType.primeType().schemaName());
                 break;
                 
            // For example 2^63 compares above Long.MAX_VALUE, so compareTo gives 1 and
            // INTEGER_CAST_ERR is raised, while 2^63 - 1 passes and is read with longValue.
            case 20:
                 // values outside the long range cannot be converted
                 if ( ((BigInteger) obj).compareTo(BigInteger.valueOf(Long.MAX_VALUE)) == 1  || 
                       ( ((BigInteger) obj).compareTo(BigInteger.valueOf(Long.MIN_VALUE)) == -1)) {
                    throw XQueryDynamicException.INTEGER_CAST_ERR.create(_loc);
                 }
                 token = _tokenFactory.createInteger(
                 	((BigInteger) obj).longValue(),
                 	xqType.primeType().schemaName());
                 break;          
                 
            case 21:
                 token = _tokenFactory.createDecimal(
                 	((BigDecimal) obj),
                 	xqType.primeType().schemaName());
                 break;              
             
            // java.sql.Time extends java.util.Date, so it must be tested first to reach the Time
            // conversion. Any other Date becomes a dateTime and passes its getTime() result. Any
            // other class throws IllegalArgumentException with the value's text.
            case 22:
                 if ( obj instanceof Time){
                    token = _tokenFactory.createTime(
                        Convert.toTime((Time) obj),
                        xqType.primeType().schemaName());
                 } else if(obj instanceof java.util.Date){
                    token = _tokenFactory.createTime(
                        Convert.toDateTime((java.util.Date) obj).getTime(),
                        xqType.primeType().schemaName());                    
                 } else {
                    throw new IllegalArgumentException(obj.toString());
                 }
                 break;           
            // java.sql.Date also extends java.util.Date, so it is checked first; a plain Date goes
            // through dateTime and passes its getDate() result.
            case 24:                
                 if(obj instanceof java.sql.Date) {
                     token = _tokenFactory.createDate(
                        Convert.toDate( (java.sql.Date)obj),
                        xqType.primeType().schemaName());
                 } else if(obj instanceof java.util.Date){
                     token = _tokenFactory.createDate(
                        Convert.toDateTime((java.util.Date) obj).getDate(),
                        xqType.primeType().schemaName());                    
                 } else {
                   throw new IllegalArgumentException(obj.toString());
                 }
                 break;
             
            // Code 23 and any code outside the table end here.
            default:
                logger.fine( "PrimitiveMarshaller:getPrimitiveToken " +
                    "JAVA_FUNCTION_UNSUPPORTED_TYPE ");
                throw JFWrapperException.JAVA_FUNCTION_UNSUPPORTED_TYPE.create(_loc);
        }

        return token;
    }

    /**
     * Returns a textual representation for a given java primitive object.
     * Dates and calendars are formatted as yyyy-MM-dd'T'HH:mm:ss.SSS.
     */
    public String getPrimitiveText(Object obj, int type)
    {
        String value = null;

        // Switches on the type argument, not on the code fixed in the constructor. Any code other
        // than 8, 9 and 18 uses toString, so a null value throws NullPointerException there; with
        // code 8 a null value returns null.
        switch(type)
        {
             case 8:
                value = (String)obj;
                break;
            case 9:
                value = getTextForDate((Date)obj);
                break;

            case 18:
                value = getTextForDate(((Calendar)obj).getTime());
                break;

            default:
                value = obj.toString();
        }
        return value;
    }

    public String getTextForDate(Date obj) {

        String value;
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and cannot be
        // shared between threads. It uses the default time zone with no zone suffix and pads
        // milliseconds to three digits, so 7 ms prints as .007.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        value = df.format(obj);
        return value;

    }
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
     * original as cause, rethrown unchecked.
     */
    static Class classForName(String className) {
		try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    static Class primitiveMarshallerClass;
    /**
     * Throws the given Throwable unchanged through an unchecked generic cast and never returns
     * normally.
     */
    private static  <T extends Throwable>
			     RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
    /**
     * Runs at class initialisation while the cached class field is still null, so the class is
     * resolved once and the logger is named after it.
     */
    private static Logger logger = Logger.getLogger(((primitiveMarshallerClass == null) ?
        (primitiveMarshallerClass = classForName("com.bea.ld.wrappers.jf.marshall.PrimitiveMarshaller")) :
            primitiveMarshallerClass).getName());
}
