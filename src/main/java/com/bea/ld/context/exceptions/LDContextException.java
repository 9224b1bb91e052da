package com.bea.ld.context.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 *
 * An LD context exception, identified by a qualified error name whose
 * message is looked up in the context exception message bundle.
 *
 */
public class LDContextException extends XQueryException {
  private LDContextException(QNameToken name, String message,
                                    XQueryException parent,
                                    XQuerySourceLocation loc) {
    super (name, message, parent, loc);
  }

  private LDContextException(QNameToken name, XQueryException parent) {
    super(name, parent);
  }

  /**
   * The base class calls this to build a copy with a message and location. The copy keeps this
   * exception's parent.
   */
  protected XQueryException create(QNameToken name, String message, XQuerySourceLocation loc) {
    return new LDContextException(name, message, m_parent, loc);
  }

  protected final ResourceBundle getMessageBundle() {
    return m_exceptionMsgBundle;
  }

  /**
   * The name is qualified with the "bea-err" prefix. Message text is looked up by that name in the
   * bundle below.
   */
  private static LDContextException forName(String name) {
    return new LDContextException(BasicTokenFactory.INSTANCE.createQName(name,"bea-err"),null);
  }


  /**
   * Builtin exception for calls to a private method.
   **/
  public static final XQueryException PRIVATE_METHOD = LDContextException.forName("LDC0001");

  /**
   * ResourceBundle.getBundle throws MissingResourceException when the bundle is absent, and that
   * fails class initialisation.
   */
  private static final ResourceBundle m_exceptionMsgBundle =
  ResourceBundle.getBundle
  ("com.bea.ld.context.exceptions.resources.ExceptionMessages");
}
