/*
 * Extends ANTLR's CharScanner with a lookahead cache of maxK characters and a buffer that collects
 * the text of each consumed character. LA fills cache slots lazily, consume shifts them left, and
 * rewind or invalidate clears them so the next LA reads the input again.
 */
package weblogic.xml.query.compiler.parser;

import antlr.ANTLRStringBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.LexerSharedInputState;

abstract class CachingLexer extends CharScanner {

  /**
   * Marks an empty slot, so an input character equal to it is fetched again on every LA call
   * instead of being cached.
   */
  private static final char NO_LA = '\uffff';

  private final char[] m_la;
  private final int m_maxK;

  ANTLRStringBuffer curTokenString;

  public void consume()
    throws CharStreamException
  {
    // Handle tracking the text for this token.
    if (inputState.guessing == 0)
      {
	    char c = LA(1);
	    curTokenString.append(c);
      }
      
    super.consume();
    int i;
    // Shifts the cache left by one, so with maxK 3 the slots [a,b,c] become [b,c,empty].
    for (i=1; i<m_maxK; i++)
      {
	    m_la[i-1] = m_la[i];
      }
    m_la[i-1] = NO_LA;
  }

  public char LA(int i)
    throws CharStreamException
  {
    assert(i >= 1 && i <= m_maxK);
 
    if (m_la[i-1]==NO_LA)
      m_la[i-1] = super.LA(i);

    return m_la[i-1];
  }

  public void rewind(int pos)
  {
    super.rewind(pos);
    // The input position has moved, so the cached lookahead no longer matches it.
    invalidate();
  }

  String getCurrentTokenString() {
    return curTokenString.toString();
  }
  
  void setCurrentTokenString(String cTokenString) {
    curTokenString.setLength(0);
    curTokenString.append(cTokenString);
  }
  
  void resetCurrentTokenString() {
    curTokenString.setLength(0);
  }

  final void invalidate() {
    for (int i=0; i<m_maxK; i++)
      m_la[i] = NO_LA;
  }
    
  protected CachingLexer(int maxK, LexerSharedInputState state)
  {
    super(state);
    m_la = new char[maxK];
    m_maxK = maxK;
    curTokenString = new ANTLRStringBuffer();
    invalidate();
  }
}
