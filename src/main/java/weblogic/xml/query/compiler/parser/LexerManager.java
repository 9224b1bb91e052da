package weblogic.xml.query.compiler.parser;

import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRetryException;
import antlr.TokenStreamSelector;

import java.util.BitSet;

import weblogic.xml.query.exceptions.XQueryPragmaException;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.xdbc.Context;

/**
 * Class used to manage the use of lexers in our implementation. 
 **/
public final class LexerManager 
  implements TokenStream, XQueryPragmaListener, XQueryWarningListener
{
  /** Denotes which token types we want to eat from the lexer. **/
  private final BitSet m_ignoreTokens = new BitSet();

  // Number of lexers pushed on top of the initial one.
  private int m_lexerStackSize;
  
  private XQueryPragmaListener m_pragmaListener;

  private int m_tokenCount;

  private int m_offset;

  private XQueryLexerListener m_tokenListener;

  private Context m_ctx;

  private final TokenStreamSelector m_tokenStreamSelector;

  private XQueryWarningListener m_warningListener;

  /** 
   * Forwards a warning to the registered warning listener, if any.
   * @param warning the warning to report
   **/
  public void giveWarning(XQueryWarning warning) 
  {
    if (m_warningListener != null) 
      m_warningListener.giveWarning(warning);
  }
  
  /** 
   * Return a token.  Pass-thru the token stream selector's nextToken,
   * but we ALSO notify the currently registered XQueryTokenListener
   * of the token's kind.
   *
   * This is also where we keep track of which type of tokens we want
   * to scrub out of the token stream, and we dutifully do it.  Also
   * we keep track of the number of tokens we've seen allowing our
   * caller (who usually calls the pragma method) to make life easy.
   *
   * @return a <code>Token</code> value
   * @exception TokenStreamException 
   **/
  public Token nextToken() 
    throws TokenStreamException
  {
    XQueryToken t;
    do {
      t = (XQueryToken)m_tokenStreamSelector.nextToken();

      // The index counts every token, including those the loop then drops.
      t.setIndex(m_tokenCount++);

      // Every stacked stream must be a CachingLexer. The text gathered since the last token
      // becomes this token's original text.
      CachingLexer charSc
        = (CachingLexer)m_tokenStreamSelector.getCurrentStream();
      t.setURI(getCurrentLexer().getFilename());
      t.setOriginalText(charSc.getCurrentTokenString());
      t.setOffset(m_offset);
      // Offsets advance by raw text length, e.g. a token at 10 with text "let" puts the next token
      // at 13.
      m_offset += charSc.getCurrentTokenString().length();
      charSc.resetCurrentTokenString();

      // Listeners also hear tokens that are then dropped, because the ignore check runs after
      // notification.
      if (m_tokenListener != null) {

        if (m_tokenListener instanceof XQueryTokenListener) {
	  ((XQueryTokenListener)m_tokenListener).giveToken(t);
        } else {
	  m_tokenListener.giveToken((short)t.getType(), t.getText(),
				    t.getOriginalText().length());
        }
      }

    } while (m_ignoreTokens.get(t.getType()));
      
    return t;
  }

  /** 
   * Called when a pragma is found in the lexer.
   * @param pragmaQName A qname denoting the pragma type.
   * @param pragmaContents the contents of the pragma
   * @exception XQueryPragmaException raised by the pragma listener
   **/
  public void pragma(int kind,
		     String pragmaQName,
		     String pragmaContents,
		     XQuerySourceLocation sourceLoc)
    throws XQueryPragmaException
  {
    if (m_pragmaListener != null) {
      // Start and end are both the index the next token will receive.
      sourceLoc.setTokenIndexes(m_tokenCount, m_tokenCount);
      m_pragmaListener.pragma(kind, pragmaQName, pragmaContents, sourceLoc);
    }
  }
    
  /**
   * Allows a lexer listener to be registered with us so that all the
   * lexed tokens can be reported back to the listener. 
   *
   * @param ll a <code>XQueryLexerListener</code> value
   **/
  public void setLexerListener(XQueryLexerListener ll)
  {
    m_tokenListener = ll;
  }

  /** 
   * Always pass the constructor the first token stream to be used.
   * This is expected to be the stream connected to the query source.
   *
   * @param stream a <code>TokenStream</code> value
   **/
  public LexerManager(TokenStream stream)
  {
    // Things we know we don't care about: comments and whitespace
    m_ignoreTokens.set(10);
    // 10 and 67 are EXPR_COMMENT and OLD_COMMENT. 145 has no entry in BaseContextLexerTokenTypes.
    m_ignoreTokens.set(67);
    m_ignoreTokens.set(145);
    // 20 (S) is toggled again by setWhiteSpaceHandling on every push and pop.
    m_ignoreTokens.set(20);
    m_pragmaListener = null;
    m_tokenCount = 0;
    m_offset = 0;
    m_tokenListener = null;

    m_tokenStreamSelector = new TokenStreamSelector();
    
    // The key is never looked up here; select is given the stream itself.
    m_tokenStreamSelector.addInputStream(stream, "who_cares");
    m_tokenStreamSelector.select(stream);
  }

  XQueryLexer getCurrentLexer()
  {
    // The current stream must be an XQueryLexer or this cast throws ClassCastException.
    return (XQueryLexer)m_tokenStreamSelector.getCurrentStream();
  }

  XQueryLexerListener getLexerListener()
  {
    return m_tokenListener;
  }

  XQueryPragmaListener getPragmaListener() {
    return m_pragmaListener;
  }

  XQueryTokenListener getTokenListener() {
    return (XQueryTokenListener)m_tokenListener;
  }

  XQueryWarningListener getWarningListener() {
    return m_warningListener;
  }

  Context getContext()
  {
    return m_ctx;
  }

  void setContext(Context ctx)
  {
    m_ctx = ctx;
  }

  /**
   * Pop a lexer from the stack.
   **/
  void popLexer()
  {
    CachingLexer stream = 
      (CachingLexer) m_tokenStreamSelector.getCurrentStream();
    
    if (XQueryLexer.m_logger.isLoggable(XQueryLexer.LOG_LEVEL)) {
      XQueryLexer.m_logger.log(XQueryLexer.LOG_LEVEL, 
		"+++++ POPPING " + baseName(stream) + " +++++");
    }
    
    // Carry the CurrentTokenString of the popped stream over to the
    // lexer underneath it
    
    CachingLexer nextStreamOnStack = (CachingLexer)m_tokenStreamSelector.pop();
    // Text the popped lexer read but had not yet emitted goes to the lexer underneath, so it is
    // part of that lexer's next token.
    nextStreamOnStack.setCurrentTokenString( stream.getCurrentTokenString() );
    
    // Must stay in step with the selector's stack; stackSize reports it.
    m_lexerStackSize--;
    
    // Drop the resumed lexer's cached lookahead before it reads again.
    nextStreamOnStack.invalidate();
    
    // Whitespace is kept only while the new top lexer is an XQueryContentLexer.
    setWhiteSpaceHandling();
  }

  /**
   * Push a lexer onto the stack of lexers
   **/
  void pushLexer(TokenStream stream)
  {
    if (XQueryLexer.m_logger.isLoggable(XQueryLexer.LOG_LEVEL)) {
      XQueryLexer.m_logger.log(XQueryLexer.LOG_LEVEL, 
                "+++++ PUSHING " + baseName(stream) + " +++++");
    }
    
    // Pending text moves to the new lexer and is cleared here, so it is reported once, in the new
    // lexer's next token.
    CachingLexer charSc
      = (CachingLexer)m_tokenStreamSelector.getCurrentStream();

    // Save CurrentTokenString from the current Lexer
    
    String curTokenString = charSc.getCurrentTokenString();
    
    // Get the new lexer and set its CurrentTokenstring
    
    ((CachingLexer)stream).setCurrentTokenString( curTokenString );
    
    // Re-set the old lexer CurrentTokenString
    
    charSc.resetCurrentTokenString();
    
    // Push only after the text transfer, because the transfer reads the current stream from the
    // selector.
    m_tokenStreamSelector.push(stream);
    m_lexerStackSize++;
    ((CachingLexer)stream).invalidate();
    
    setWhiteSpaceHandling();
  }

  /** 
   * Tell ANTLR's token stream that we'd like to retry the currently
   * stacked lexer.
   * @exception TokenStreamRetryException since this is the declared exception 
   **/
  void retry()
    throws TokenStreamRetryException
  {
    // Always throws. The selector's nextToken catches it and asks the now-current stream again,
    // which is how a push or pop takes effect mid-token.
    m_tokenStreamSelector.retry();
  }

  void setPragmaListener(XQueryPragmaListener xpl) {
    m_pragmaListener = xpl;
  }

  void setTokenListener(XQueryTokenListener xtl) {
    m_tokenListener = xtl;
  }

  void setWarningListener(XQueryWarningListener xwl) {
    m_warningListener = xwl;
  }

  void setWhiteSpaceHandling() {
    // If the current stream isn't an instance of the
    // XQueryContentLexer set a flag so we can ignore whitespace
    // tokens.
    m_ignoreTokens.set(20, !(getCurrentLexer() instanceof XQueryContentLexer));
  }

  /**
   * Counts pushed lexers only; 0 means the initial lexer is current.
   */
  int stackSize()
  {
    return m_lexerStackSize;
  }

  private static String baseName(Object o)
  {
    // e.g. "a.b.XQueryLexer" gives "XQueryLexer". A name without a dot is returned whole.
    String className = o.getClass().getName();
    return className.substring(className.lastIndexOf('.') + 1);
  }
}
