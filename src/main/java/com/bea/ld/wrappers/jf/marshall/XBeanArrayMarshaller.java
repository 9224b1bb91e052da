package com.bea.ld.wrappers.jf.marshall;

import com.bea.ld.wrappers.jf.iterators.ArrayTokenSource;
import com.bea.ld.wrappers.jf.iterators.NullTokenSource;
import com.bea.xml.XmlObject;

import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 * This file extends MarshallBase in order to marshall the retured array of externally
 * defined objects.
 *
 * It returns a TokenSource object.
 */
public class XBeanArrayMarshaller extends MarshallBase {

 private static Logger logger = Logger.getLogger(PrimitiveUnMarshaller.class.getName());


  public XBeanArrayMarshaller(Class returnType, 
                              Context context, 
		TokenFactory tokenFactory,
                              XQuerySourceLocation loc) {

     super(0, returnType,context,tokenFactory,loc);
      
  }
 /*
  * This converts the java array of XmlObjects to xquery tokens.
  * If the given java type is an array type then the xquery type should be star or plus.
  * If the array is null then for star type it returns an empty TokenSource.
  * For the plus it throws a runtime exception stating that the given
  * function has array size as 0.  */
  public TokenSource marshall(Object obj, XQueryType xqType)
          throws XQueryException {
      //obj is null
     // xqType is check that it either * or + 
      TokenSource tokenIter;
      
      // Casting null succeeds. Any non-null value that is not an XmlObject[] fails here with
      // ClassCastException.
      XmlObject[] xmlObjs = (XmlObject[])obj;
      
    // For a null array, a star type gives an empty source and a plus type raises the one-or-more
    // error with count "0".
    if (obj == null){
        if (xqType.isStar()) {
        return  new NullTokenSource();
      } else if(xqType.isPlus()){
        throw XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG.create("0",_loc);
      }
    }

     //obj is an array and is Data Binded object

    logger.fine("XbeanArrayMarshaller Obj array of "+(obj!=null?obj.getClass().getName():"null"));
      
      if (obj.getClass().isArray()) {
          logger.fine("Array of objects");
      } 
      
      
      TokenSource[] tokenIters = new TokenSource[xmlObjs.length];
      // One XBeanMarshaller is reused for every element, each call gets the same xqType, and the
      // element sources keep array order.
      XBeanMarshaller xbm =  
          new XBeanMarshaller(_returnType,_context, _tokenFactory ,_loc);
      for (int i = 0; i < xmlObjs.length ; i ++) {
          tokenIters[i] = xbm.marshall(xmlObjs[i], xqType);
      }
      
   tokenIter = new ArrayTokenSource(tokenIters); 

  
   return tokenIter;
   
  }


  
}
