/*
 * Bundles a source Reader with the lexer, grammar, exception and warning listeners for one XQuery
 * parse. All five values are fixed at construction, with no setters, and are read back through
 * package-private getters. No argument is checked, so any of them may be null.
 */
package com.bea.ld.context.load;

import java.io.Reader;

import weblogic.xml.query.compiler.parser.XQueryGrammarListener;
import weblogic.xml.query.compiler.parser.XQueryLexerListener;
import weblogic.xml.query.exceptions.XQueryExceptionListener;
import weblogic.xml.query.exceptions.XQueryWarningListener;

public class ParserSpecification {

  private XQueryLexerListener lexerListener;
  private XQueryGrammarListener grammarListener;
  private XQueryExceptionListener exceptionListener;
  private XQueryWarningListener warningListener;
  private Reader reader;

	/**
	 * ProbeContext sets its parser specification to null when it loads an imported module on
	 * demand, so this object only describes the first parse of a load.
	 */
	public ParserSpecification (java.io.Reader reader,
													    XQueryLexerListener lexerListener,
	                            XQueryGrammarListener grammarListener,
	                            XQueryExceptionListener exceptionListener,
	                            XQueryWarningListener warningListener) {
	  this.reader = reader;
	  this.lexerListener = lexerListener;
	  this.grammarListener = grammarListener;
	  this.exceptionListener = exceptionListener;
	  this.warningListener = warningListener;	  
	}
	
	Reader getReader () {
	  return reader;	  	  
	}

  XQueryLexerListener getLexerListener () {
    return this.lexerListener;
  }
  
  XQueryGrammarListener getGrammarListener () {
    return this.grammarListener;
  }
  
  XQueryExceptionListener getExceptionListener () {
    return this.exceptionListener;
  }

  XQueryWarningListener getWarningListener () {
    return this.warningListener;
  }
}
