/*
 * Fixed set of product labels: with a private constructor, CORE and LD_2_0 are the only instances,
 * and toString returns each label.
 */
package weblogic.xml.query.xdbc;

public  final class ProductInfo {
  private String m_productName;

  private ProductInfo(String productName) {
    m_productName = productName;
  }

  public String toString() {
    return m_productName;
  }

  static public final ProductInfo CORE = new ProductInfo("Core");
  static public final ProductInfo LD_2_0 = new ProductInfo("LiquidData 2.0");
}
