package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.resolver.PrimitiveDefinitions;
import com.bea.xml.SchemaType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 *This file is the factory for Unmarshalling the input parameters
 * and marshall the return value of UDF.
 */
public final class UdfMarshallUnMarshallFactory {

	 private static Logger logger =
                  Logger.getLogger(UdfMarshallUnMarshallFactory.class.getName());

  /**
 * This method is used to unmarshall the inbound parameter of the function.
 *
 * @param   context        object of <code>Context</code>
 * @param   subIters            object of <code>TokenIterator</code>
 * @param   paramTokenType            object of <code>XQueryType</code>
 * @param   paramType        object of <code>Class<?></code>
 * @param   classLoader            object of <code>ClassLoader</code>
 * @param   loc            object of <code>XQuerySourceLocation</code>
 *
 * @return   object of <code>Object</code>
 *
 * @throws XQueryException
 */
	public Object unmarshallUdf(Context context,
		    TokenIterator subIters,
		    XQueryType paramTokenType,
		    Class paramType,
		    ClassLoader classLoader,
		    XQuerySourceLocation loc) throws XQueryException {

          // canUnMarshall returns an unmarshaller on every path, so obj is null only when that
          // unmarshaller itself returns null.
          UnMarshallBase umb = canUnMarshall(paramTokenType, paramType,classLoader, loc);
		    Object obj = null;
        if (umb != null) {
          obj = umb.unmarshall(context, subIters);
        }
        return obj;
  }




  /**
   * This method is used marshall the return value of the functions.
   *
   *
   * @param context object of <code>Context</code>
   * @param tokenFactory object of <code>TokenFactory</code>
   * @param obj object of <code>Object</code>
   * @param returnType object of <code>Class</code>
   * @param clazzLoader object of <code>ClassLoader</code>
   * @param xqType
   *            object of <code>XQueryType</code>
   * @param loc object of <code>XQuerySourceLocation</code>
   *
   * @return object of <code>TokenSource</code>
   * @throws XQueryException
   *
   */


  public TokenSource marshallUdf(Context context,
		  TokenFactory tokenFactory,
		  Object obj,
		  Class returnType,
                                         ClassLoader clazzLoader,
                                         XQueryType xqType,
		XQuerySourceLocation loc) throws XQueryException {
          TokenSource ts=null;

    // mb is null when the return type matches no marshaller, and in that case null is returned as
    // the TokenSource.
    MarshallBase mb = canMarshall(returnType, clazzLoader, context,tokenFactory,loc);

          if (logger.isLoggable(Level.FINE)){
          logger.fine("marshallUdf " + (mb!=null?mb.getClass().getName():"mb is null, help, expected returnType "+returnType.getName()));
          }


      if(mb!=null){
       		ts=mb.marshall(obj,xqType);
        	}

          return ts;

    } 
     
    
    //this method will check if the externalClass  is a XMLBean generated Class.
public boolean isTypedXBean (Class clazz){
   
    //1. ensure that the class is an interface
   if(!Modifier.isInterface (clazz.getModifiers () )) {
         return false;
      }
    //2. check that the type field is present in the external Class interface
        Field t = null;
        
     // A missing or non-public "type" field throws NoSuchFieldException, which is treated as "not
     // an XBean".
     try{   t = clazz.getField("type");
     }catch(NoSuchFieldException nse){
       logger.fine( "NOSUCH_FIELD_EXCEPTION");
        
        return false;
      }
     if((t!=null)&&(Modifier.isStatic(t.getModifiers ())) && (Modifier.isPublic(t.getModifiers ()))){
      if(t.getType().isAssignableFrom( SchemaType.class )){
     
      return true;       
     }
    }
    return false;

}
    
    /*
	* This method is used to find the corresponding Unmarshaller class object that can be used to unmarshall
    * the parameter according to its type. The java type is "Primitive" if the Java parameter and
    * parameter type are primitive and Xbean.
    *
    * @param paramTokenType object of XQueryType
    * @param paramType object of class type
    * @param classLoader object of class loader
    * @param loc object of SourceLocation
    *
    * @return object of UnMarshallBase
    */
   private UnMarshallBase canUnMarshall(XQueryType paramTokenType,
                                        Class paramType,
                                        ClassLoader classLoader,
                                        XQuerySourceLocation loc) {
          if (logger.isLoggable(Level.FINE)){
          if (paramTokenType != null && paramTokenType.isAtomic()) {
       logger.fine("UMUMFactory:CanUnMarshall: " + "Simple type " +
                          paramTokenType.name().toString());
          }
          if (paramTokenType != null && paramTokenType.isStar()) {
       logger.fine("UMUMFactory:CanUnMarshall: " + "Array type " +
                          paramTokenType.name().toString());
    }

      if (paramType.isArray()) {
      
       logger.fine("UMUMFactory:CanUnMarshall: " +"is Array ");
     }  
    if (paramTokenType != null && paramTokenType.isElement()) {
       logger.fine("UMUMFactory:CanUnMarshall: " + "Array type " +
                          paramTokenType.name().toString());
    }
    }
    
          //Return value
    int classType = -1;
    //Checks for the parameter is primitive type by value
    if((classType = PrimitiveDefinitions.getTypeCode(paramTokenType, paramType) )!= -1){
      //Returns a Marshaller object that returns the corresponding type
   if (!paramType.isArray()){
        return new PrimitiveUnMarshaller(paramTokenType, classType, loc);
   } else {
        return new PrimitiveArrayUnmarshaller(paramTokenType, classType,
                 paramType, loc);
      }
    } else {
     if (!paramType.isArray()) {
        return new XBeanUnMarshaller(paramTokenType, paramType, classLoader,
                                        loc);
    } else {
         // The component type is passed because the array unmarshaller builds its result with
         // Array.newInstance from that class.
         return new XBeanArrayUnMarshaller(paramTokenType,
                 paramType.getComponentType(),
                 classLoader, loc);
      }

  }
  }

  /**
   * The checks run in a fixed order: a primitive type name first, then any array, then typed
   * XBeans. Arrays never reach isTypedXBean, and any array whose component is not primitive goes
   * to XBeanArrayMarshaller.
   */
  private MarshallBase canMarshall(Class returnType,
		  ClassLoader clazzLoader,
		  Context _context,
                                   TokenFactory tokenFactory,
		XQuerySourceLocation _loc) {
      //1. checks that the returnType either is a wrapper primitive , primitive, or arrays of wrapper primitives
      //  or primitives
      //2. checks that the returnType is an external type


    if (logger.isLoggable(Level.FINE)){
      logger.fine("Return Type is Checking for primitive or else" +
                          returnType.getName());
    }
      //if its non array primitive
    if(PrimitiveDefinitions.getTypeCode(returnType.getName()) != -1){
      logger.fine("Return Type is primitive ");
        
          return new PrimitiveMarshaller(returnType,_context,tokenFactory,_loc);
      } else {
          if(returnType.isArray()){
            if(PrimitiveDefinitions.getTypeCode(returnType.getComponentType().getName()) != -1){
               logger.fine( "Returning primitive Array Marshaller");
         return new PrimitiveArrayMarshaller(returnType,_context,tokenFactory,_loc);
       } else {
                logger.fine( "Returning Xbean Array Marshaller");
         return new XBeanArrayMarshaller(returnType,_context,tokenFactory,_loc);
       }
     }      
      // A non-array type that is neither primitive nor a typed XBean falls through, and null is
      // returned.
      if(isTypedXBean(returnType)){
        logger.fine( "Returning Xbean Marshaller");
      
        return new XBeanMarshaller(returnType,_context,tokenFactory,_loc);
      }
    }
    if (logger.isLoggable(Level.FINE)){
      logger.fine("Unable to Resolve " + returnType.getName());
    }
    return null;
  }
  }
