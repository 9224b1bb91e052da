package weblogic.xml.query.compiler.parser;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Visitor writing an <code>XQueryAST</code> to a <code>Writer</code>.
 */
public final class XQueryASTWriter implements XQueryAST.Visitor
{
  public static final int DEFAULT_MAX_TOKENS = 10;

  private int m_maxTokens = DEFAULT_MAX_TOKENS;
  private List m_tokenList;
  private Writer m_writer;

  public XQueryASTWriter( final Writer writer, final List tokens )
  {
    m_tokenList = tokens;
    m_writer = writer;
  }

  /**
   * Set the maximum number of lexical tokens a single AST node can contain in
   * the output. To reduce output size, a single ellipsis replaces the extra
   * tokens. By default, about <code>DEFAULT_MAX_TOKENS</code> are
   * printed per AST node. To output all tokens for each node, pass
   * <code>Integer.MAX_VALUE</code>.
   *
   * @param  maxTokens      Maximum number of tokens each AST node can contain.
   * @exception IllegalArgumentException if 'maxTokens' is <= 1.
   */
  public void setMaxTokens( final int maxTokens )
  {
    // The limit must be at least 2.
    if( maxTokens <= 1 ) {
      throw new IllegalArgumentException();
    }
    m_maxTokens = maxTokens;
  }

  public void visit( final XQueryAST n, final int visit, final int depth )
  {
    // Only PREVISIT writes output, so each node gets one line, indented two spaces per depth
    // level.
    if( visit == XQueryAST.Visitor.POSTVISIT ) {
      return;
    }

    try
    {
      for( int i = 0; i < depth; i++ ) {
        m_writer.write( "  " );
      }

      boolean printedEllipsis = false;
      boolean printLeadingSpace = false;
      int whiteSpaceCount = 0;
      m_writer.write( n.getText() + " [" );

      final int min = n.getMinTokenIndex();
      final int max = n.getMaxTokenIndex();
      for( int i = min; i <= max; i++ )
      {
        final XQueryToken t = (XQueryToken)m_tokenList.get( i );

        // Token type 20 is skipped and not counted against the limit
        if( t.getType() == 20 ) {
          whiteSpaceCount++;
          continue;
        }
        // The left side is the 1-based count of counted tokens so far. The last token is always
        // printed. For example, with a limit of 10 and 15 counted tokens, tokens 1-9 are printed,
        // then " ...", then token 15.
        if( i - min - whiteSpaceCount + 1 >= m_maxTokens && i < max )
        {
          if( !printedEllipsis )
          {
            m_writer.write( " ..." );
            printedEllipsis = true;
          }
        }
        else
        {
          if( printLeadingSpace ) {
            m_writer.write( " " );
          }
          else {
            printLeadingSpace = true;
          }
          m_writer.write( t.getText() );
        }
      }
      
      m_writer.write( "]\n" );  
    }
    catch( IOException e ) {
      // Visitor.visit cannot throw checked exceptions, so the IOException is wrapped.
      throw new RuntimeException( e );
    }
  }
}
