/*
 * Adds to the lexer listener contract a single callback that hands over each complete token
 * object.
 */
package weblogic.xml.query.compiler.parser;

/**
 * A lexer listener that receives the token objects themselves instead of their type and text.
 */
public interface XQueryTokenListener extends XQueryLexerListener {

  void giveToken(XQueryToken token);
}
