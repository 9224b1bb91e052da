/*
 * Exception kind for errors the query raises itself, with a caller-chosen name, description and
 * error object; it has no templates, only this static factory.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class XQueryUserException extends XQueryDynamicException
{
        public static final XQueryException create(QNameToken error, String description,
													TokenIterator errorObject,
													XQuerySourceLocation loc) {
		// With no name, the factory falls back to the unidentified-error kind and takes its name
		// and message. It drops the serialized name plus two more characters from the message, so
		// a 5-character name makes the description start at index 7.
		if (error == null) {
			XQueryException ex = XQueryDynamicException.UNIDENT_ERROR.create();
			error = ex.getQName();
			description = ex.getMessage().substring(error.serialize().length() + 2);
		}
		return new XQueryUserException(error,description,errorObject,loc);
	}

        private XQueryUserException(QNameToken name, String msg,
				    TokenIterator errorObject,
				    XQuerySourceLocation loc) {
		super(name,msg,null,loc);
		m_errorObject = errorObject;
	}

	private TokenIterator m_errorObject;
}
