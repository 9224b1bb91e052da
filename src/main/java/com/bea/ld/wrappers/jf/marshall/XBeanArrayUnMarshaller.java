/*
 * Converts a token sequence into a typed Java array of XmlBeans objects. It opens the iterator if
 * needed, then, for each remaining item, builds a fresh XBeanUnMarshaller over an ItemIterator,
 * collects the results in a list, closes the iterator only if it opened it, and copies the list
 * into an array whose element type is _clazz.
 */
package com.bea.ld.wrappers.jf.marshall;

import com.bea.xml.XmlObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class unmarshalls arrays of externally created Java objects(XmlBeans)
 * representing elements. It extends UnMarshallBase and uses XBeanUnMarshaller
 * for each item.
 */


public class XBeanArrayUnMarshaller extends UnMarshallBase {

   private static Logger logger =
                  Logger.getLogger(XBeanArrayUnMarshaller.class.getName());


  private XQueryType _xQType;

  private Class _clazz;

  private ClassLoader _clazzLoader;

  /**
   * This constructor leaves _clazzLoader null, and that null is passed on to every
   * XBeanUnMarshaller built in unmarshall.
   */
  public XBeanArrayUnMarshaller(XQueryType xQType,
                                Class clazz,
		             XQuerySourceLocation loc) {
    _xQType = xQType;
    _clazz = clazz;
    _loc = loc;


  }

  public XBeanArrayUnMarshaller(XQueryType xQType,
                                Class clazz,
                      ClassLoader clazzLoader,
                                XQuerySourceLocation loc) {
    _xQType = xQType;
    _clazz = clazz;
    _clazzLoader = clazzLoader;
    _loc = loc;
  }

  public Object unmarshall(Context _context,
		  TokenIterator tokenIterator) throws XQueryException {
      
      
      ArrayList list = new ArrayList();
      // Records whether this method opened the iterator, so it closes only an iterator it opened
      // itself and leaves a caller's open iterator open.
      boolean openAndClose = false;
      if(!tokenIterator.isOpen()){
          tokenIterator.open();
          openAndClose = true;
      }
      while (tokenIterator.hasNext()) {
          ItemIterator itemIter = new ItemIterator(tokenIterator);
          XBeanUnMarshaller xbu = new XBeanUnMarshaller(_xQType,
                                                        _clazz,
                                                        _clazzLoader,
                                                        _loc);
          XmlObject xmlobj = (XmlObject) xbu.unmarshall(_context,itemIter);
        
          list.add(xmlobj);
      }
      if (openAndClose ){
          tokenIterator.close();
      }
      // Because the array is created with the element class _clazz, toArray fills it in place and
      // returns, for example, a Foo[] rather than an Object[]. Empty input gives a zero-length
      // array.
      Object array = Array.newInstance(_clazz, list.size());
      
      logger.fine("XbeanArray Marshaller Array Size "+ list.size());

      array = list.toArray((Object[]) array);
      
      return array;
  }
  
}
