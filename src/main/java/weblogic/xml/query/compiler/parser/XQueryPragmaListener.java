package weblogic.xml.query.compiler.parser;

import weblogic.xml.query.exceptions.XQueryPragmaException;

public interface XQueryPragmaListener {
	public static final int PRAGMA = 1;

	public static final int EXTENSION = 2;

	void pragma(int kind, String name, String contents, XQuerySourceLocation loc) throws XQueryPragmaException;
}
