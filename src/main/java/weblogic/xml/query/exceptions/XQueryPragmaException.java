package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.QNameToken;

public class XQueryPragmaException extends XQueryException
{

  public XQueryPragmaException(QNameToken name, String argument, XQuerySourceLocation sl) {
    super(name, argument, null, sl);
  }

  protected XQueryPragmaException(QNameToken name, String argument, XQueryException parent, XQuerySourceLocation sl) {
    super(name, argument, parent, sl);
  }

  protected XQueryPragmaException(QNameToken name, XQueryException parent) {
    super(name, parent);
  }

  public XQueryException create(QNameToken error, String argument,
                                XQuerySourceLocation sl)
  {
    // The new instance has no parent, so its name part is "name: ".
    return new XQueryPragmaException(error, argument, sl);
  }
}
