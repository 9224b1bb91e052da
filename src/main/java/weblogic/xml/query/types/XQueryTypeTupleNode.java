/*
 * Tuple type whose fields each carry an XQueryType; a null content array stands for any tuple and
 * prints as ANYTUPLE. Equality and subtyping compare fields pairwise and need equal field counts.
 * visit walks each field's type tree one level deeper and rebuilds the tuple only when a field
 * changed.
 */
package weblogic.xml.query.types;

/**
 * Internal implementation class for type-tree representation.
 * Tuple types are an extension to the type language.
 * 
 */

public final class XQueryTypeTupleNode extends XQueryTypeNode {

  public boolean equals(Object o){
    if ( o == this ) { return true; } 
    if ( (o==null) || (o.getClass() != this.getClass()) ) { return false; } 
    XQueryTypeTupleNode t = (XQueryTypeTupleNode) o;
    // Two null arrays are equal; a null array and a non-null array never are.
    if ( (m_content==null)||(t.m_content==null) ) { return m_content == t.m_content; }
    if ( m_content.length!=t.m_content.length ){ return false; } 
    for ( int i=0; i<m_content.length; i++) {
      if ( !m_content[i].equals( t.m_content[i] ) ){ return false; } 
    }
    return true; 
  }

  /* @exclude */
  public short kind(){ return 9; }

  XQueryTypeNode childNode() { return NONE; } 

  public static XQueryTypeNode of(XQueryType[] t) {
    return (t==null) ? ANYTUPLE : new XQueryTypeTupleNode(t);
  }

  private XQueryType[] m_content;

  public XQueryTypeNode visit( XQueryTypeNode.Visitor visitor, int depth) {
    XQueryTypeNode n0 = visitor.visit( this, depth );
    if ( visitor.stop() ) { return n0; }
    if ( visitor.recurseBegin( this ) ) {
      if ( m_content != null ) {
	XQueryType[] newArray = visitor.create() ? new XQueryType[ m_content.length ] : null;
	boolean construct=false;
	for( int i=0; i< m_content.length; i++ ){
	  XQueryTypeNode n1 = m_content[i].asTree().visit(visitor,depth+1);
	  if ( visitor.create() ) { 
	    // Each visited tree is rewrapped with the field's own cache setting, and construct records
	    // whether any field came back as a different node.
	    newArray[i] = XQueryType.of(n1, m_content[i].cache() );
	    construct = construct || (n1!=m_content[i].asTree());
	  }
	}
	visitor.recurseEnd(this);
	// A stop raised while visiting the fields returns this node and drops any rebuilt fields.
	if ( visitor.stop() ) { return this; }
	return construct ? of(newArray) : this;
      } else { return this; } 
    } else {
      // Visitor says not to recurse. 
      return n0;
    }
  } 

  public int getFieldCount() {
    if ( m_content == null ) { throw new IllegalArgumentException(); } 
    return m_content.length;
  }

  XQueryTypeTupleNode(XQueryType[] t) { m_content=t; } 

  XQueryType[] getContentType() { return m_content; } 
  XQueryType fieldType(int idx) { 
    // With null content every index yields ITEM_STAR; otherwise idx is not range-checked here.
    if ( m_content == null ) { return XQueryType.ITEM_STAR; } 
    return m_content[idx];
  } 

  boolean isSubtypeOf(XQueryTypeNode n){
    if ( super.isSubtypeOf(n) ) { return true; }
    if ( !(n instanceof XQueryTypeTupleNode) ) { return false; }
    XQueryTypeTupleNode t = (XQueryTypeTupleNode) n;
    // Any tuple type is a supertype of every tuple, but not the reverse: tuple { a, b } is a
    // subtype of ANYTUPLE, while ANYTUPLE is not a subtype of tuple { a, b }.
    if ( t.m_content == null ) { return true; }
    if ( m_content==null ) { return false; }
    if ( m_content.length != t.m_content.length ) { return false; } 
    for ( int i=0; i<m_content.length; i++) {
      if ( !m_content[i].isSubtypeOf( t.m_content[i] ) ){
	return false;
      }
    }
    return true;
  }  
 
  String toString(boolean topLevel){
    if ( m_content != null ) {
      StringBuffer buf = new StringBuffer();
      buf.append("tuple { ");
      boolean first=true;
      for( int i=0; i< m_content.length; i++) {
	if ( !first ) { buf.append(", "); }
	buf.append( m_content[i].toString(topLevel) );
	first = false;
      }
      buf.append(" }");
      return buf.toString();
    } else { 
      return "ANYTUPLE"; 
    } 
  }

}
