package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.ClosedByInterruptException;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Serializes the incoming tokens to XML text, then parses that text through the generated
 * Factory.parse(String) of the target's outermost class. For a nested target class, it returns the
 * parsed document's getter result instead.
 */
public class XBeanUnMarshaller extends UnMarshallBase {
	
	private XQueryType _xQType;
	private Class _clazz;
	/**
	 * This is null when the three-argument constructor is used, and the target class's own class
	 * loader is then used instead.
	 */
	private ClassLoader _clazzLoader;
	
       static Class xBeanUnMarshallerClass;
	
    
      private static Logger logger =
        Logger.getLogger(
            (xBeanUnMarshallerClass == null
                ? (xBeanUnMarshallerClass =
                    loadClass(
                       "com.bea.ld.wrappers.jf.marshall.XBeanUnMarshaller"))
                : xBeanUnMarshallerClass).getName());
	
	/**
	 * Constructs the object with the needed parameters
	 * to perform the unmarshalling
	 * @param  xQType  XQuery type of the value
	 * @param  clazz   Java Class for the Class to which the unmarshalling is being done.
	 * @param  loc     Source Location

	 */
	public XBeanUnMarshaller(XQueryType xQType, Class clazz,XQuerySourceLocation loc) {
	    
	    _xQType = xQType;
	    _clazz  = clazz;
            _loc    = loc;
	    
	}
	
    public XBeanUnMarshaller(XQueryType xQType, Class clazz, ClassLoader classLoader, XQuerySourceLocation loc) {
      _xQType = xQType;
      _clazz = clazz;
      _clazzLoader = classLoader;
      _loc = loc;
    }

    /**
		  * Performs the unmarshalling of the passed in tokens into an XmlBean

		  * @param  _context  Context in which the function is being invoked
		  * @param  tokenIterator  Tokens to be unmarshalled
		  * @return  the XmlBean object, or null if there is no content
		  * @exception  XQueryException Generic Exception for various type of errors
	*/
	
	 public Object unmarshall(Context _context,TokenIterator tokenIterator) throws XQueryException {
		
		try{		
			/////For XMLBeans 
		    ByteArrayOutputStream baos= new ByteArrayOutputStream();	
			// Both this writer and baos.toString() use the platform default charset, so the text
			// decodes the same way it was encoded.
			OutputStreamWriter bw = new java.io.OutputStreamWriter(baos);
			weblogic.xml.query.xdbc.util.Serializer serial =new weblogic.xml.query.xdbc.util.Serializer(bw);
			serial.process(tokenIterator);
			String param = baos.toString();
            logger.fine( "The xml bean as string "+ param);
		    // An empty serialization means the empty sequence, which unmarshalls to null.
		    if ((param.length()==0) || param ==null  ){
		    	return null;
		    }
            try{
			    // Worked example: for a.b.FooDocument$Foo this is a.b.FooDocument$Factory, the
			    // inner name is "Foo" and the getter is getFoo().
			    String docClassName =  getDocFactoryClass(_clazz) + "$Factory";
			    // Passing false defers the factory's static initialization until parse is first
			    // invoked.
			    Class DocfactoryClass = Class.forName( docClassName, false, _clazzLoader != null ? _clazzLoader : _clazz.getClassLoader());
	            Class [] paramClass = new Class [1];
	            // This selects the parse(String) overload, which must be declared on the Factory
	            // class itself and not inherited.
	            paramClass[0]= Class.forName("java.lang.String");

            
                //Look at the document factory class and get the parse method
	            Method method = DocfactoryClass.getDeclaredMethod("parse",paramClass);
                //construct the parameter list.
                Object [] obj =new Object[1];
	            obj[0]= param;


                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("Invoking parse " + getInnerClassName( _clazz));
                    logger.fine("The param contents are " + param);
                }

                //Without an inner class the parsed document is the result
                if (getInnerClassName( _clazz) == null){

                    // parse is static, so no target instance is passed.
                    return  method.invoke(null, obj );                
                                

	            }else{
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("Invoking method " + method.getName());
                    }

                    //parse the document, then fetch the inner object through its getter
                    Object objRet = method.invoke(null,obj );

                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("Ready to get inner from " + objRet.getClass().getName());
                    }

                    String getMethodName = objRet.getClass().getName() + "$" + getInnerClassName(_clazz) + "$Factory";
                    
                    Class [] params =new Class[0];
                    // The no-argument getter must be declared on the runtime class of the parsed
                    // document.
                    Method subMethod = objRet.getClass().getDeclaredMethod("get" + getInnerClassName(_clazz), params);
                     
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("Ready to invoke" + subMethod.getName()) ;
                    }
                    
                    Object objOfInt = subMethod.invoke(objRet);

                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("Ready to unmarshall" + objOfInt) ;
                    }
                    return objOfInt;
                    
                }
	           
            }catch(ClassNotFoundException e){
              logger.fine("XBean UnMarshaller CLASS_NOT_FOUND_EXCEPTION" + e.getLocalizedMessage()); 
    		  // A checked exception's cause may be null here. The message carries the name of the
    		  // missing class.
    		  throw JFWrapperException.JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION.create(e.getCause(),e.getLocalizedMessage(),_loc);
    	    }catch(NoSuchMethodException e){
                  logger.fine("XBean UnMarshaller NO_SUCH_METHOD_EXCEPTION"+e.getLocalizedMessage()); 
       		      
                  throw JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED.create(e.getCause(),e.getLocalizedMessage(),_loc);
           	}catch(SecurityException e){
                  logger.fine("XBean UnMarshaller SECURITY_EXCEPTION"+e.getLocalizedMessage()); 
           		  
                  throw JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED.create(e.getCause(),e.getLocalizedMessage(),_loc);
           	}catch(IllegalAccessException e){
                  logger.fine("XBean UnMarshaller ILLEGAL_ACCESS_EXCEPTION"+e.getLocalizedMessage()); 
          		  
                  throw JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED.create(e.getCause(),e.getLocalizedMessage(),_loc);
           	}catch(IllegalArgumentException e){
                  logger.fine("XBean UnMarshaller USER_FUNCTION_ILLEGAL_ARGUMENT_EXCEPTION"+e.getLocalizedMessage()); 
         		  
                  throw JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED.create(e.getCause(),e.getLocalizedMessage(),_loc);
           	}catch(InvocationTargetException e){
                  logger.fine( "XBean UnMarshaller Invocation Targe tException"+e.getLocalizedMessage()); 
     
		          // The cause is the exception thrown by parse or by the getter itself.
		          throw JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED.create(e.getCause(),e.getLocalizedMessage(),_loc);
    		} 
        }catch (ClosedByInterruptException e){
                 throw XQuerySystemException.RT_INTERRUPT.create(e, _loc );
			     
	    }catch(IOException ioe){
            throw JFWrapperException.JAVA_FUNCTION_PARAM_UNMARSHAL.create(ioe.getCause(),ioe.getLocalizedMessage(),_loc);
        }
	}
	
	/**
	 * Returns the name up to the first '$', or the whole name for a top-level class. For example,
	 * a.B$C gives a.B.
	 */
	private String getDocFactoryClass(Class paramClass) throws ClassNotFoundException{
	// the document class is the outermost class, before the first '$'
        String docClassName = null ;
        int startOfInnerClass =paramClass.getName().indexOf("$");
        if ( startOfInnerClass == -1 ){
            docClassName = paramClass.getName(); 
        }else{
            docClassName = paramClass.getName().substring(0,startOfInnerClass);
        }
		logger.fine("+++++++++++++++++ The doc class name +++++++++++++++ "
                + ((docClassName != null)?docClassName:"doc class name is null"));
        
        return docClassName; 
			
	}
	
    /**
     * Returns everything after the first '$', or null for a top-level class. For example, a.B$C$D
     * gives "C$D".
     */
    private String getInnerClassName(Class paramClass){
        // the part after the first '$', or null for a top-level class
        String innerClassName = null;
        int startOfInnerClass =paramClass.getName().indexOf("$");
        if (startOfInnerClass !=-1 ){
            innerClassName = paramClass.getName().substring(startOfInnerClass + 1); 
        }
       
        logger.fine("+++++++++++++++++ inner class name +++++++++++++++ "
                + ((innerClassName != null)?innerClassName:"null"));

        return innerClassName;
    }


    /**
     * Converts ClassNotFoundException to NoClassDefFoundError so the logger initializer above
     * needs no try block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

}
