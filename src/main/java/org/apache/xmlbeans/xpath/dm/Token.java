/*
 * Token is the common contract for items in the data-model token stream, and its nested Kind class
 * holds the short codes that getKind returns. Because each code packs category bits together with
 * a type number, the static predicates classify a kind with a single mask test and endFor derives
 * an end code from a begin code. toString and getName turn a code into a label, with getName
 * folding each begin and end pair into one name.
 */
package org.apache.xmlbeans.xpath.dm;

public interface Token
{
  public final static class Kind
  {
    //
    // A token kind combines category bits (node, simple, PSV, begin, end)
    // with a type number held in the low byte.
    //
    private static final short MASK_BITS    = (short) 0x00ff;
    //
    private static final short BIT_NODE     = (short) 0x1 << 12;
    /**
     * The cast binds to the literal before the shift, so each bit is an int constant narrowed to
     * short: node is 0x1000, simple 0x400 and PSV 0x800.
     */
    private static final short BIT_SIMPLE   = (short) 0x1 << 10;
    private static final short BIT_PSV      = (short) 0x1 << 11;
    //
    private static final short BIT_BEGIN    = (short) 0x1 << 14;
    /**
     * End is 0x2000 and begin 0x4000; since the sign bit 0x8000 is never set, every kind is a
     * non-negative short, the largest being BEGIN_ELEMENT at 0x5003.
     */
    private static final short BIT_END      = (short) 0x1 << 13;
    //
    // the unknown type is all zero's
    public static final short UNKNOWN = (short) 0;

    //
    public static final short BEGIN_ATTRIBUTE = (short)( BIT_NODE | BIT_BEGIN | 0x01 );
    public static final short BEGIN_DOCUMENT  = (short)( BIT_NODE | BIT_BEGIN | 0x02 );
    public static final short BEGIN_ELEMENT   = (short)( BIT_NODE | BIT_BEGIN | 0x03 );
    /**
     * BEGIN_TUPLE (0x4004) has no node bit, so isBegin is true for it but isNode is false.
     */
    public static final short BEGIN_TUPLE     = (short)( BIT_BEGIN | 0x04 );

    //
    public static final short END_ATTRIBUTE = (short)( BIT_END | 0x01 );
    /**
     * End kinds set only BIT_END plus the same low byte as their begin kind, never BIT_NODE, so
     * isNode(END_ELEMENT) is false; endFor relies on these low bytes lining up.
     */
    public static final short END_DOCUMENT  = (short)( BIT_END | 0x02 );
    public static final short END_ELEMENT   = (short)( BIT_END | 0x03 );
    public static final short END_TUPLE     = (short)( BIT_END | 0x04 );

    //
    public static final short COMMENT      = (short)( BIT_NODE | 0x01 );
    public static final short NAMESPACE    = (short)( BIT_NODE | 0x02 );
    public static final short PI           = (short)( BIT_NODE | 0x03 );
    public static final short TEXT         = (short)( BIT_NODE | 0x04 );
    public static final short FULL_NODE    = (short)( BIT_NODE | 0x05 );


    //
    public static final short UNTYPEDATOMIC = (short)( BIT_SIMPLE | 0x01 );

    //
    public static final short ANYURI        = (short)( BIT_SIMPLE | BIT_PSV | 0x02 );
    /**
     * From ANYURI to TIME each kind sets both BIT_SIMPLE and BIT_PSV, while UNTYPEDATOMIC sets
     * only BIT_SIMPLE, so isPSV implies isSimple but not the reverse; STRING, for example, is
     * 0x400 | 0x800 | 0x13 = 0x0C13.
     */
    public static final short BASE64BINARY  = (short)( BIT_SIMPLE | BIT_PSV | 0x03 );
    public static final short BOOLEAN       = (short)( BIT_SIMPLE | BIT_PSV | 0x04 );
    public static final short DATE          = (short)( BIT_SIMPLE | BIT_PSV | 0x05 );
    public static final short DATETIME      = (short)( BIT_SIMPLE | BIT_PSV | 0x06 );
    public static final short DECIMAL       = (short)( BIT_SIMPLE | BIT_PSV | 0x07 );
    public static final short DOUBLE        = (short)( BIT_SIMPLE | BIT_PSV | 0x08 );
    public static final short DURATION      = (short)( BIT_SIMPLE | BIT_PSV | 0x09 );
    public static final short FLOAT         = (short)( BIT_SIMPLE | BIT_PSV | 0x0a );
    public static final short GDAY          = (short)( BIT_SIMPLE | BIT_PSV | 0x0b );
    public static final short GMONTH        = (short)( BIT_SIMPLE | BIT_PSV | 0x0c );
    public static final short GMONTHDAY     = (short)( BIT_SIMPLE | BIT_PSV | 0x0d );
    public static final short GYEAR         = (short)( BIT_SIMPLE | BIT_PSV | 0x0e );
    public static final short GYEARMONTH    = (short)( BIT_SIMPLE | BIT_PSV | 0x0f );
    public static final short HEXBINARY     = (short)( BIT_SIMPLE | BIT_PSV | 0x10 );
    public static final short INTEGER       = (short)( BIT_SIMPLE | BIT_PSV | 0x11 ); 
    public static final short QNAME         = (short)( BIT_SIMPLE | BIT_PSV | 0x12 );
    public static final short STRING        = (short)( BIT_SIMPLE | BIT_PSV | 0x13 );
    public static final short TIME          = (short)( BIT_SIMPLE | BIT_PSV | 0x14 );


    /**
     * Returns the end token kind for a begin token kind, UNKNOWN otherwise.
     */
    public static short endFor( short token_kind )
    { 
      // Since & binds tighter than |, the low byte is kept and BIT_END replaces the other bits:
      // BEGIN_ELEMENT 0x5003 becomes 0x03 | 0x2000 = 0x2003, which is END_ELEMENT. Any non-begin
      // kind, such as TEXT, yields UNKNOWN.
      return isBegin( token_kind )
             ? (short)( token_kind & MASK_BITS | BIT_END )
        : Token.Kind.UNKNOWN;
    }
    /**
     * Each predicate tests a single category bit, so one kind can pass several: BEGIN_ELEMENT is
     * both begin and node, while UNKNOWN (0) passes none.
     */
    public static boolean isBegin( short token_kind ) {return ( token_kind & BIT_BEGIN ) != 0;}
    /**
     * The Token overloads just read getKind and delegate; a null token throws
     * NullPointerException.
     */
    public static boolean isBegin( Token token ) { return isBegin( token.getKind() ); }
    //////////////////////////////////////////////////////////////////////////////
    public static boolean isEnd( short token_kind ) {return ( token_kind & BIT_END ) != 0;}
    public static boolean isEnd( Token token ) { return isEnd( token.getKind() ); }
    //////////////////////////////////////////////////////////////////////////////
    public static boolean isNested( short token_kind ) {return isBegin( token_kind );}
    /**
     * isNested is the same bit test as isBegin, so only begin kinds count as nested.
     */
    public static boolean isNested( Token token ) { return isNested( token.getKind() ); }
    //////////////////////////////////////////////////////////////////////////////
    public static boolean isNode( short token_kind ) {return ( token_kind & BIT_NODE ) != 0;}
    public static boolean isNode( Token token ) { return isNode( token.getKind() ); }
    //////////////////////////////////////////////////////////////////////////////
    public static boolean isPSV( short token_kind ) { return ( token_kind & BIT_PSV ) != 0; }
    public static boolean isPSV( Token token ) { return isPSV( token.getKind() ); }
    //////////////////////////////////////////////////////////////////////////////
    public static boolean isSimple( short token_kind ) { return ( token_kind & BIT_SIMPLE ) != 0; }
    public static boolean isSimple( Token token ) { return isSimple( token.getKind() ); }


    //////////////////////////////////////////////////////////////////////////////
    public static String toString( short token_kind )
    {
      // Case labels are the constants above, which the compiler requires to be distinct; any value
      // without a case, including BEGIN_TUPLE, END_TUPLE and undefined numbers, falls through to
      // INVALID.
      switch( token_kind )
      {
        case UNKNOWN: return "unknown";
        case BEGIN_ATTRIBUTE: return "Begin attribute";
        case BEGIN_DOCUMENT: return "Begin document";
        case BEGIN_ELEMENT: return "Begin element";
        case END_ATTRIBUTE: return "End attribute";
        case END_DOCUMENT: return "End document";
        case END_ELEMENT: return "End element";
        case COMMENT: return "comment";
        case NAMESPACE: return "namespace";
        case PI: return "processing-instruction";
        case TEXT: return "text";
        case FULL_NODE: return "full-node";
        case UNTYPEDATOMIC: return "UntypedAtomic";
        
        case ANYURI: return "URI";
        case BASE64BINARY: return "base64";
        case BOOLEAN: return "boolean";
        case DATE: return "date";
        case DATETIME: return "dateTime";
        case DECIMAL: return "decimal";
        case DOUBLE: return "double";
        case DURATION: return "duration";
        case FLOAT: return "float";
        case GDAY: return "gDay";
        case GMONTH: return "gMonth";
        case GMONTHDAY: return "gMonthDay";
        case GYEAR: return "gYear";
        case GYEARMONTH: return "gYearMonth";
        case HEXBINARY: return "hex";
        case INTEGER: return "integer";
        case QNAME: return "QName";
        case STRING: return "string";
        case TIME: return "time";
      }
      return "INVALID";
    }

    /**
     * Begin and end kinds of an attribute, element or document share one name, so BEGIN_ELEMENT
     * and END_ELEMENT both give element; other kinds defer to toString, so TEXT gives text.
     */
    public static String getName( short token_kind )
    {
    	switch(token_kind)
    	{
	    	case BEGIN_ATTRIBUTE:	return "attribute";
	    	case BEGIN_ELEMENT:		return "element";
  	    case END_ATTRIBUTE:	  	return "attribute";
	    	case END_ELEMENT:			  return "element";
	    	case BEGIN_DOCUMENT:	return "document";
	    	case END_DOCUMENT:		return "document";
	    	default:              return toString(token_kind);
    	}
    }
    
    /**
     * The private constructor keeps Kind a holder of static members only.
     */
    private Kind(){}
  }
 
 
  /**
   * Returns a value from Token.Kind.*
   */
  public short getKind();


  /**
   * The QNameToken that represents the type of the data represented
   * by this token.
   */
  public QNameToken getTypeQName();
  
  
  /**
   * Returns an external representation of this token. Nodes are
   * represented in a manner consistent with their corresponding XML
   * string. Atomic values are represented as an equivalent character
   * string without any content type associated with them. 
   */
  public String toString();
  
  
  /**
   * Returns true if the given object is an identical token.
   */
  public boolean equals( Object given );
  
  
  /**
   * Returns a hashcode for the token.
   */
  public int hashCode();
  
  
  
  /**
   * Returns a self contained Token. Minimally this is needed for all
   * nodes since they may be virtual views on a previous data model.
   */
  public Token materialize();
 
}
