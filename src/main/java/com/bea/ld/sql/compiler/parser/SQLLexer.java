/*
 * Turns the characters of an SQL statement into tokens for SQLParser. The constructor builds a
 * keyword table from the parser's token names. nextToken then loops over the input, dropping white
 * space, newlines and block comments, and dispatches on the first character to the identifier
 * branch, number, quoted or operator. Each of these consumes into the shared text buffer that
 * becomes the token text. Line numbers advance on every newline, including those inside comments
 * and strings, so error positions stay correct.
 */
package com.bea.ld.sql.compiler.parser;

import antlr.ANTLRHashString;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.io.Reader;
import java.util.Hashtable;

/**
 * SQL lexer for {@link SQLParser}. Keywords are the quoted entries of
 * {@link SQLParser#_tokenNames} and match regardless of case. Quoted tokens keep
 * their quotes; a doubled quote inside a string stands for one quote. A number
 * that starts with '.' is a DOT followed by the digits.
 */
public class SQLLexer extends CharScanner implements SQLTokenTypes, TokenStream
{
  /**
   * @param in the statement
   */
  public SQLLexer(Reader in)
  {
    super(new CharBuffer(in));
    // This is set before any keyword is put, because the hash keys consult the flag. A keyword
    // therefore matches in any mix of cases.
    caseSensitiveLiterals = false;
    // Characters are read as written, so token text keeps its case; only the keyword lookup
    // ignores case.
    setCaseSensitive(true);
    literals = new Hashtable();
    for (int type = 0; type < SQLParser._tokenNames.length; type++)
    {
      String name = SQLParser._tokenNames[type];
      // Only quoted token names are keywords. The quotes are stripped and the keyword maps to its
      // index, which is its token type; names without quotes, such as IDENTIFIER, are skipped.
      if (name.startsWith("\""))
      {
        literals.put(new ANTLRHashString(name.substring(1, name.length() - 1), this),
                     new Integer(type));
      }
    }
  }

  /**
   * Returns the next token, skipping white space and comments.
   */
  public Token nextToken() throws TokenStreamException
  {
    try
    {
      for (;;)
      {
        // Cleared on each pass, so skipped white space and comments never end up in the token
        // text.
        resetText();
        char c = LA(1);
        int type;
        if (c == EOF_CHAR)
        {
          uponEOF();
          return makeToken(Token.EOF_TYPE);
        }
        else if (c == '\n')
        {
          consume();
          newline();
          continue;
        }
        else if (Character.isWhitespace(c))
        {
          consume();
          continue;
        }
        else if (c == '/' && LA(2) == '*')
        {
          skipComment();
          continue;
        }
        else if (Character.isLetter(c) || c == '_')
        {
          // The loop starts at the first character, which is still LA(1). A '$' may follow the
          // first character but cannot start an identifier.
          while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_' || LA(1) == '$')
          {
            consume();
          }
          // Gives the keyword's type when the text is a keyword in any case, otherwise IDENTIFIER.
          type = testLiteralsTable(IDENTIFIER);
        }
        else if (c >= '0' && c <= '9')
        {
          // A leading '.' never reaches here, so '.5' is lexed as DOT followed by INTEGER_LITERAL
          // 5.
          type = number();
        }
        else if (c == '\'' || c == '"' || c == '`')
        {
          type = quoted(c);
        }
        else
        {
          type = operator(c);
        }
        Token token = makeToken(type);
        token.setText(text.toString());
        return token;
      }
    }
    catch (RecognitionException e)
    {
      // Wrapped so that the parser receives the recognition error together with its position.
      throw new TokenStreamRecognitionException(e);
    }
    catch (CharStreamException e)
    {
      throw new TokenStreamException(e.getMessage());
    }
  }

  /**
   * Skips a comment from its opening to its closing mark.
   */
  private void skipComment() throws RecognitionException, CharStreamException
  {
    match("/*");
    while (!(LA(1) == '*' && LA(2) == '/'))
    {
      if (LA(1) == EOF_CHAR)
      {
        throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      if (LA(1) == '\n')
      {
        newline();
      }
      consume();
    }
    match("*/");
  }

  /**
   * Reads digits, an optional fraction and an optional exponent: an
   * INTEGER_LITERAL, DECIMAL_LITERAL or DOUBLE_LITERAL.
   */
  private int number() throws RecognitionException, CharStreamException
  {
    int type = INTEGER_LITERAL;
    digits();
    if (LA(1) == '.')
    {
      consume();
      type = DECIMAL_LITERAL;
      while (LA(1) >= '0' && LA(1) <= '9')
      {
        consume();
      }
    }
    // The 'e' is taken only when a digit, or a sign and then a digit, follows it. So '1e5' and
    // '1e+5' are DOUBLE_LITERAL, while in '1e' the number is 1 and the 'e' starts the next token.
    if ((LA(1) == 'e' || LA(1) == 'E')
        && (LA(2) >= '0' && LA(2) <= '9' || (LA(2) == '+' || LA(2) == '-') && LA(3) >= '0' && LA(3) <= '9'))
    {
      consume();
      if (LA(1) == '+' || LA(1) == '-')
      {
        consume();
      }
      digits();
      type = DOUBLE_LITERAL;
    }
    return type;
  }

  private void digits() throws RecognitionException, CharStreamException
  {
    matchRange('0', '9');
    while (LA(1) >= '0' && LA(1) <= '9')
    {
      consume();
    }
  }

  /**
   * Reads a QUOTED_STRING, DQUOTED_STRING or BQUOTED_STRING with its quotes.
   */
  private int quoted(char quote) throws RecognitionException, CharStreamException
  {
    match(quote);
    for (;;)
    {
      if (LA(1) == EOF_CHAR)
      {
        throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
      }
      if (LA(1) == quote)
      {
        if (LA(2) != quote)
        {
          break;
        }
        // a doubled quote stands for one
        consume();
        // The first quote of the pair is consumed and cut from the text, and the second is
        // consumed below. So 'it''s' yields the text 'it's'.
        text.setLength(text.length() - 1);
      }
      if (LA(1) == '\n')
      {
        newline();
      }
      consume();
    }
    match(quote);
    return quote == '\'' ? QUOTED_STRING : quote == '"' ? DQUOTED_STRING : BQUOTED_STRING;
  }

  /**
   * Reads a punctuation or operator token.
   */
  private int operator(char c) throws RecognitionException, CharStreamException
  {
    consume();
    switch (c)
    {
      case ';': return SEMI;
      case '(': return OPEN_PAREN;
      case ')': return CLOSE_PAREN;
      case '{': return OPEN_BRACES;
      case '}': return CLOSE_BRACES;
      case ',': return COMMA;
      case '?': return QMARK;
      case '.': return DOT;
      case '*': return ASTERISK;
      case '+': return PLUS;
      case '-': return SUBTRACT;
      case '/': return DIVIDE;
      case '=': return EQ;
      case '|':
        match('|');
        return STRING_CONCAT;
      case '!':
        match('=');
        return NE;
      case '<':
        if (LA(1) == '=' || LA(1) == '>')
        {
          consume();
          // text holds just the two consumed characters here, so charAt(1) tells '<=' from '<>'.
          return text.charAt(1) == '=' ? LE : NE;
        }
        return LT;
      case '>':
        if (LA(1) == '=')
        {
          consume();
          return GE;
        }
        return GT;
      default:
        // the column of the character, which is consumed already
        throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn() - 1);
    }
  }
}
