package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;
import com.bea.ld.wrappers.jf.iterators.NullTokenSource;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.util.logging.Logger;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.parsers.XMLInputStreamAdaptor;
import weblogic.xml.query.runtime.navigation.ChildPath;
import weblogic.xml.query.runtime.typing.SeqTypeMatching;
import weblogic.xml.query.schema.ValidatingIterator;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLStreamException;

/**
 * Turns an XmlObject returned by a Java function into a token stream and checks that stream
 * against the function's declared XQuery return type.
 */
public class XBeanMarshaller extends MarshallBase {

     static Class xBeanMarshallerClass;
   
     /**
      * The logger is named after this class, which is loaded once by name and cached in
      * xBeanMarshallerClass.
      */
     private static Logger logger =
         Logger.getLogger(
             (xBeanMarshallerClass == null
                 ? (xBeanMarshallerClass =
                     loadClass(
                        "com.bea.ld.wrappers.jf.marshall.XBeanMarshaller"))
                 : xBeanMarshallerClass).getName());
  
	  /**
	   * Constructs the object with the needed parameters
	   * to perform the marshalling
	   * @param  returnType  Return type of the function
	   * @param  context  Context in which the function is being invoked
	   * @param  tokenFactory  TokenFactory to be used
	   * @param  loc  Source Location
      */
		  
      public XBeanMarshaller(Class returnType, 
          Context context, TokenFactory tokenFactory,
          XQuerySourceLocation loc) {
      // The type code is looked up by the fully qualified name of the return class.
      super(PrimitiveDefinitions.getTypeCode(returnType.getName()), returnType,
          context, tokenFactory, loc);
    }

      /**
          * Performs the marshalling process on the passed in XbeanObject
  
          * @param  _xmlobj  Object to be marshalled
          * @param  xqType  XQueryType of the return type for the function
          * @return  TokenSource of the marshalled object
          * @exception  XQueryException Generic Exception for various type of errors
   */
	  
	public TokenSource marshall(
	        Object _xmlobj,
	        XQueryType xqType)
	    throws XQueryException {
	    XMLInputStream xis = null;

	    // save the outer element of the bean, not only its contents
	    XmlOptions options = new XmlOptions();
	    // With save-outer, the element-child step below yields the bean's own element as the item,
	    // not the elements inside it.
	    options.setSaveOuter();

	    // A non-null value must be an XmlObject, or the cast below throws ClassCastException.
	    if (_xmlobj != null) {
        try {
          xis =
            XMLInputStreamFactory.newInstance().newInputStream(
                ((XmlObject) _xmlobj).newInputStream(
                    options));
        }catch(XMLStreamException se){
            logger.fine("XbeanMarshaller:marshall "+ "JAVA_FUNCTION_RESULT_MARSHAL "); 
            // A failure to open the stream is reported as a result-marshalling error, with the
            // cause and the call's source location.
            throw JFWrapperException.JAVA_FUNCTION_RESULT_MARSHAL.create(se,_loc);
        }

	        TokenIterator ti = XMLInputStreamAdaptor.getTokenIterator(xis,
	            _context, _tokenFactory, _loc);

	        // create a ChildPath around the stream adaptor. We need
	        // to look at the children of the source in order to be able to
	        // create a sequence.
	        ChildPath childPath = new ChildPath(_context, new TokenIterator[] { ti },
	            new NodeTest[] { new NodeTest(NodeTypeTest.ELEMENT_TEST, null)}, false);
	        // Each wrapper in the chain gets the same token factory and source location, so errors
	        // from any layer point at this call.
	        childPath.setTokenFactory(_tokenFactory);
	        childPath.setSourceLocation(_loc);

	        // wrap in a ValidatingIterator
	        ValidatingIterator vi =
	            new ValidatingIterator(_context, new TokenIterator[] { childPath});
	        vi.setTokenFactory(_tokenFactory);
	        vi.setSourceLocation(_loc);

	        // wrap in a type matcher
	        SeqTypeMatching stm = new SeqTypeMatching(_context, xqType, vi);
	        stm.setTokenFactory(_tokenFactory);
	        stm.setSourceLocation(_loc);
	        // Callers get the type matcher, the outermost wrapper, so every item is validated and
	        // cardinality-checked as it is read.
	        return stm;
	    } else {
	        // if the return value is null throw an error if the expected return
	        // type doesn't allow 0 elements

	        if (xqType.isQuestion() || xqType.isStar()) {
	            return new NullTokenSource();
	        } else {
	            if (xqType.isPlus()) {
	                // The "0" argument is the number of items actually found.
	                throw XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG.create("0",
	                    _loc);
	            } else {
	                throw XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG.create("0",
	                    _loc);
	            }
	        }
	    }
	}



    /**
     * Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError, so this
     * can run inside a static field initializer.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

  
  }
