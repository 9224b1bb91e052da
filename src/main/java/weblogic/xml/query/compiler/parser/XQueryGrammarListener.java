/*
 * Callback through which XQueryParser hands over each parse tree it builds without errors.
 */
package weblogic.xml.query.compiler.parser;

/**
 * Receives the parse tree of each text parsed without errors by an XQueryParser it is registered
 * with.
 */
public interface XQueryGrammarListener {

  void giveParseTree(XQueryParseTree tree);
}
