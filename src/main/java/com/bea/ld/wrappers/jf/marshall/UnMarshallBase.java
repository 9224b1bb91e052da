package com.bea.ld.wrappers.jf.marshall;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class will be extended by all the UnMarshallers.
 */

public abstract class UnMarshallBase {

    /**
     * The source location reported when an unmarshaller raises an error. Subclasses set it in
     * their constructors.
     */
    protected XQuerySourceLocation _loc;

    //to be implemented by subclasses
    /**
 * This method will be implemented by all the UnMarshallers. All the unMarshallers
 * should implement this method to unMarshall according to types.
 *
 * @param _context Context object of the xquery
 * @param subIter  TokenIterator of the particular Parameter
 *
 * @return an Object Primitive/External
 *
 * @throws XQueryException
 */
    public abstract Object unmarshall(Context _context,
                                      TokenIterator subIter) throws
        XQueryException;

}
