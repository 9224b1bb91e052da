/*
 * Turns a string operand into a stream of XML tokens. init reads one string token from the first
 * sub-iterator, wraps text lacking an XML declaration in a synthetic root element, and opens a
 * parser over it. fetchNext then pulls parser tokens, skipping the wrapper's own tokens through
 * fetchNextNested when wrapping happened, and passes each returned token through check, which
 * tracks nesting depth and reports a user error for non-node content at top level.
 */
package weblogic.xml.query.runtime;

import java.io.Reader;
import java.io.StringReader;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
  * <p>Inline an XML document into a query.</p>
  *
  */

public class InlinedXML extends FirstOrderIterator {
  private Parser m_parser;
  /**
   * True when init wrapped the input, which routes fetchNext through fetchNextNested.
   */
  private boolean m_synthRoot = false;
  /**
   * Count of nested node tokens still open in the raw parser stream, used by fetchNextNested to
   * recognise the wrapper's tokens.
   */
  private int m_count = 0;
  /**
   * Nesting depth of the tokens already returned, maintained by check.
   */
  private int m_level;

  public InlinedXML(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    m_count=0;
    m_level=0;
    Token t = m_subIters[0].next();
    // An empty operand or a token of any other kind is rejected before parsing.
    if(t==null || t.getKind()!=3091) {
      throw new IllegalStateException();
    }
    String xml = ((StringToken)t).getStringValue();
    // Text starting with an XML declaration is parsed as is; anything else, such as a fragment
    // with several top-level elements, is wrapped so the parser sees a single root.
    if(!xml.startsWith("<?xml")) {
      xml = "<root>"+xml+"</root>";
      m_synthRoot = true;
    }
    Reader reader = new StringReader(xml);
    m_parser = Parser.createParser(reader,m_context,m_tokenFactory, "inlinedXML");
    m_parser.open();
  }

  private void check(Token t) throws XQueryException {
    // The test uses the depth before this token changes it, so at depth zero only node tokens are
    // accepted; nested tokens then raise the depth and end tokens lower it.
    if(m_level==0 && (!Token.Kind.isNode(t))) {
      reportUserError(XQueryDynamicException.BAD_DOC_NODE_CONTENT);
    }
    if(Token.Kind.isNested(t)) {
      m_level++;
    }
    else if(Token.Kind.isEnd(t)) {
      m_level--;
    }
  }

  protected Token fetchNext() throws XQueryException {
    Token t;
    if(m_synthRoot) {
      t = fetchNextNested();
    }
    else {
      t = m_parser.next();
    }
    if(t==null) {
      return t;
    }
    check(t);
    return t;
  }

  // skips the tokens of the synthesized root wrapper
  private Token fetchNextNested() throws XQueryException {
    boolean ret;
    Token r;
    for(;;) {
      r = m_parser.next();
      if(r==null) {
        return null;
      }
      // ret is decided from the count before this token changes it: any token read at a count
      // above 2, or a node read at count 2, is returned. Tokens read at count 0 or 1, and end
      // tokens at count 2, are skipped; for example an end token at count 3 is returned and drops
      // the count to 2, and the next end token is then dropped.
      ret = (m_count > 2);
      if(Token.Kind.isNode(r)) {
        if(m_count==2) {
          ret = true;
        }
        if(Token.Kind.isNested(r)) {
          m_count++;
        }
      }
      else if(Token.Kind.isEnd(r)) {
        m_count--;
      }
      if(ret)
        break;
    }
    return r;
  }

  public static void main(String[] args) {
    String xml = (
    "<getPO>\n"+
    "<DATAAREA xmlns:of=\"http://schemas.biztalk.org/openapplications_org/g214s94a.xml\"\n"+
    "         >\n"+
    "<PROCESS_PO>\n"+
    "  <POORDERHDR>\n"+
    "    <of:POID>768874</of:POID>\n"+
    "    <of:POTYPE>1222</of:POTYPE>\n"+
    "    <of:ACKREQUEST>1</of:ACKREQUEST>\n"+
    "    <of:PARTNER>\n"+
    "      <of:name>ACME Corp.</of:name>\n"+
    "      <of:PARTNERID>122</of:PARTNERID>\n"+
    "    </of:PARTNER>\n"+
    "  </POORDERHDR>\n"+
    "  <POORDERLIN>\n"+
    "    <of:QUANTITY qualifier=\"ITEM\">\n"+
    "      <of:VALUE>10</of:VALUE>\n"+
    "      <of:NUMOFDEC>0</of:NUMOFDEC>\n"+
    "      <of:SIGN>+</of:SIGN>\n"+
    "      <of:UOM>EACH</of:UOM>\n"+
    "    </of:QUANTITY>\n"+
    "    <of:ITEMX>IA32843</of:ITEMX>\n"+
    "    <of:DESCRIPTN>Light Bulbs</of:DESCRIPTN>\n"+
    "  </POORDERLIN>\n"+
    "</PROCESS_PO>\n"+
    "</DATAAREA>\n"+
    "</getPO>"
    );
    try {
      TokenIterator doc =  DriverManager.getConnection().createStatement().executeQuery(
        "fn-bea:inlinedXML('" +
        xml +
        "')/DATAAREA");
      doc.open();
      Token t;
      while( (t = doc.next())!=null) {
        System.out.println(t);
      }
      doc.close();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
