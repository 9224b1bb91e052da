/*
 * Represents zero or more repetitions of one inner type node. The factory of canonicalizes its
 * input before wrapping it. Quantifier, visiting, NFA building, printing and schema output all
 * delegate to the wrapped m_ofType.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;

/* @exclude */
public final class XQueryTypeStarNode extends XQueryTypeNonLeafNode {

  public boolean equals(Object o)
  {
    if (o==this) return true;
    if ((o==null)||(o.getClass()!=this.getClass()))
      return false;
    return m_ofType.equals( ((XQueryTypeStarNode) o).m_ofType );
  }

  private transient int m_hashCode;

  public int hashCode() {
    if (m_hashCode==0) { 
      m_hashCode = super.hashCode() ^ (m_ofType.hashCode()+1); }
    return m_hashCode;
  }   

  public short kind() { return 16388; } 

  private final XQueryTypeNode m_ofType;

  public static XQueryTypeNode of( XQueryTypeNode n ) {
    if (n==null) return EMPTY_SEQ;
    if ((n==EMPTY_SEQ)||(n==NONE)||(n instanceof XQueryTypeStarNode)) { return n; }
    XQueryTypeNode m = n.plusTypeNode();
    // A plus or question node is swapped for the non-null node that plusTypeNode or
    // questionTypeNode returns, so the star wraps that node instead.
    if (m!=null) { n=m; } else if ((m=n.questionTypeNode())!=null) { n=m; } 
    return new XQueryTypeStarNode( n );    
  }

  public XQueryTypeNode primeTypeNode() { return m_ofType.primeTypeNode();  } 
  public int quantifier() { return m_quantProduct[ m_ofType.quantifier() ][ 4 ]; } 
  public XQueryTypeNode starTypeNode() { return m_ofType; }

  public XQueryTypeNode visit( XQueryTypeNode.Visitor visitor, int depth) {
    XQueryTypeNode n0 = visitor.visit(this, depth);
    if ( visitor.stop() ) { return n0; } 
    XQueryTypeNode n1 = m_ofType.visit(visitor,depth);
    if ( visitor.stop() ) { return n1; } 
    // Without node creation, or when the inner visit returned the same node, this instance is
    // kept; otherwise of rebuilds and re-canonicalizes the star.
    return
      (!visitor.create() || (n1==m_ofType) ) 
      ? this
      : of(n1);
  } 

  boolean clearToString(){
    if ( super.clearToString() ){
      m_ofType.clearToString();
      return true; 
    }
    return false;
  }

  XQueryTypeNFA toNFA() {
    // EMPTY_SEQ edges let the new start either enter the inner automaton or skip to the new end,
    // and let the inner end either exit or loop back for another repetition; only the outer end
    // stays accepting.
    XQueryTypeNFA nfa1=new XQueryTypeNFA();
    XQueryTypeNFA nfa2=m_ofType.toNFA();
    new Transition(nfa1.startState(),EMPTY_SEQ,nfa2.startState());
    new Transition(nfa1.startState(),EMPTY_SEQ,nfa1.endState());
    new Transition(nfa2.endState(), EMPTY_SEQ, nfa1.endState());
    new Transition(nfa2.endState(), EMPTY_SEQ, nfa2.startState());
    nfa2.endState().setAccepting(false);
    nfa1.insertStatesOf(nfa2);
    return nfa1;
  }

  String toString(boolean topLevel){ 
    return (m_toString != null ) 
      ? m_toString
      : new StringBuffer()
      .append( m_ofType.toString(topLevel) )
      .append( '*' )
      .toString(); 
  }

  void toXMLSchema(XMLSchemaGenerator sg, int flags)
    throws XQueryException {
    m_ofType.toXMLSchema(sg, flags | 4);
  }

  private XQueryTypeStarNode( XQueryTypeNode n) {
    m_ofType = n;
    m_hashCode = 0;
  }

}
