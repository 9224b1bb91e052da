/*
 * Description of a query type, read through its kind, its quantifier, its name and its schema
 * type, with the integer codes those accessors are compared against.
 */
package weblogic.xml.query.xdbc;

import weblogic.xml.query.tokens.QNameToken;

public interface XQType {
  /**
   * Kind codes run from 1 to 10 with no gaps.
   */
  public final static int ITEM     = 1;
  public final static int SIMPLE   = 2;
  public final static int NODE     = 3;
  public final static int ELEMENT  = 4;
  public final static int ATTRIBUTE = 5;
  public final static int DOCUMENT_NODE = 6;
  public final static int COMMENT = 7;
  public final static int PROCESSING_INSTRUCTION = 8;
  public final static int TEXT = 9;
  public final static int EMPTY= 10;

  /**
   * Quantifier codes run from 1 to 4 and overlap the kind codes numerically (QUANT_ONE and ITEM
   * are both 1), so a code only means something next to the accessor that returned it.
   */
  public final static int QUANT_ONE=1;
  public final static int QUANT_QUES=2;
  public final static int QUANT_PLUS=3;
  public final static int QUANT_STAR=4;


  boolean isSimple();
  boolean isNode();
  QNameToken qname();
  QNameToken schemaType();
  public int kind();
  public int quantifier();
}
