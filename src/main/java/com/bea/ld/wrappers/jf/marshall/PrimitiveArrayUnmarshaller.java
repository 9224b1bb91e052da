/*
 * Converts a sequence of XQuery items into a Java array. unmarshall reads each item with a
 * PrimitiveUnMarshaller and collects the boxed values. It copies them into an array of the class
 * that PrimitiveDefinitions names for the type, and getPrimitiveArray then unboxes that array by
 * type code.
 */
package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class PrimitiveArrayUnmarshaller extends UnMarshallBase
{
    private int _type;
    private XQueryType _xqType;
    private Class arrayClazz;
    
    public PrimitiveArrayUnmarshaller(XQueryType xqType, int classType, Class clazz, 
                                      XQuerySourceLocation loc)
    {
        _type = classType;
        _xqType = xqType;
        arrayClazz = clazz;
        _loc = loc;
    }

    public Object unmarshall(Context context, TokenIterator tokenIterator)
        throws XQueryException
    {
        // Only an iterator that arrives closed is opened here, and only that one is closed at the
        // end, so a caller that opened it keeps control of it.
        boolean openAndClose = !tokenIterator.isOpen();

        if(openAndClose)
            tokenIterator.open();

        ArrayList list = new ArrayList();

        if (logger.isLoggable(Level.FINE))
        {
           logger.fine("Primitive ArrayMarshaller with type "+_xqType.name().toString());
        }

        // Each pass reads through a new ItemIterator over the same token iterator; an empty
        // sequence skips the loop and ends as a zero-length array.
        while(tokenIterator.hasNext())
        {
            PrimitiveUnMarshaller pum = new PrimitiveUnMarshaller(_xqType, _type, _loc);
            ItemIterator itemIter = new ItemIterator(tokenIterator);
            Object obj = pum.unmarshall(context, itemIter);
            list.add(obj);
        }

        if(openAndClose)
            tokenIterator.close();

        Class _class = null; 
        try
        {
            // Loaded without initialisation through this class's loader; if the class is missing,
            // JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION is raised with the cause and location.
            _class = Class.forName(
                PrimitiveDefinitions.getJavaClassName(_xqType, _type), false, getClass().getClassLoader());
        }catch(java.lang.ClassNotFoundException e)
        {
            logger.fine("Primitive Array UnMarshaller " +
             "JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION" +
              e.getLocalizedMessage());
            
            JFWrapperException.JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION.raise(e, e.getLocalizedMessage(), _loc);
        }

        Object array = Array.newInstance(_class, list.size());
        logger.fine("PrimitiveArray Marshaller Array Size "+list.size());

        // The array has the list's size, so toArray fills it in place; an element that is not an
        // instance of the loaded class throws ArrayStoreException.
        array =list.toArray((Object[])array);
        array = getPrimitiveArray((Object[])array);

        return array;
    }

    private Object getPrimitiveArray(Object[] array)
    {

       logger.fine(" The array Type is "+array.getClass().getName());
       // Codes 0 to 7 unbox, in order, Boolean, Byte, Character, Double, Float, Integer, Long and
       // Short; for example code 5 turns Integer[]{1,2,3} into int[]{1,2,3}. Any other code
       // returns the boxed array unchanged, and a null element makes unboxing throw
       // NullPointerException.
       switch(_type)
       {
           case 0:
           {
               boolean[] primitives = new boolean[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Boolean)array[i]).booleanValue();
               }       
                 return primitives;
           }  

           case 1:
           {
              byte[] primitives = new byte[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Byte)array[i]).byteValue();
               }
               return primitives;
           }

           case 2:
           {
              char[] primitives = new char[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Character)array[i]).charValue();
               }

               return primitives;
           }
                        
           case 3:
           {
               double[] primitives = new double[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Double)array[i]).doubleValue();
               }
               return primitives;
           }

           case 4:
           {
               float[] primitives = new float[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Float)array[i]).floatValue();
               }
               return primitives;
           }

           case 5:
           {
               int[] primitives = new int[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Integer)array[i]).intValue();
               }
               return primitives;
           }

           case 6:
           {
               long[] primitives = new long[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Long)array[i]).longValue();
               }
               return primitives;
           }

           case 7:
           {
               short[] primitives = new short[array.length];
               for(int i = 0; i<array.length; i++){
                  primitives[i] = ((Short)array[i]).shortValue();
               }
               return primitives;
           }

           default:
           {
               return array;
           }
       }
    }

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
     * original as cause. Any failure leaves through rethrow as an unchecked throw.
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
    
    
    static Class primitiveArrayUnmarshallerClass;
    /**
     * Throws any Throwable without declaring it, through an unchecked cast to T. It never returns;
     * the RuntimeException return type only lets callers write throw rethrow(t).
     */
    private static  <T extends Throwable>
			     RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
    /**
     * The class field is still null when this runs, so classForName is called once and the result
     * cached before the logger is named after the class.
     */
    private static Logger logger = Logger.getLogger(((primitiveArrayUnmarshallerClass == null) ? 
    (primitiveArrayUnmarshallerClass = classForName("com.bea.ld.wrappers.jf.marshall.PrimitiveArrayUnmarshaller")) : 
    primitiveArrayUnmarshallerClass).getName());
}
