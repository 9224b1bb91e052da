/*
 * Tests of the xdbc API run through DriverManager connections and prepared statements. One test
 * binds seven external variables of different types and checks the built element. It also calls a
 * function declared in a prologue that was loaded on the connection. It then inspects a prepared
 * statement's plan, its dot and GraphXML drawings, its XQuery text and its typed expression trees.
 * The other test turns a query's result type into XML Schema text and checks that it is a valid
 * schema document.
 */
package weblogic.xml.query.xdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;

import org.junit.Test;

import com.bea.xquery.w3.x2001.xmlschema.SchemaDocument;

import weblogic.xml.query.compiler.tools.ExpressionTreeToPlanViewerXMLTranslator;
import weblogic.xml.query.compiler.tools.ExpressionTreeToXMLTranslator;
import weblogic.xml.query.util.DotGrapher;
import weblogic.xml.query.util.XMLGrapher;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;
import weblogic.xml.query.xdbcimpl.XqueryStatement;

/**
 * Prepares queries through the xdbc API, binds external variables of each kind, and asks for the
 * plan, the drawing, the XQuery text and the result type as a schema of a prepared statement.
 */
public class XdbcApiTest
{
  /**
   * Opens, drains into a string and closes the iterator, so it must be given an iterator that is
   * not yet open.
   */
  private static String serialize(TokenIterator it) throws Exception
  {
    StringWriter out = new StringWriter();
    it.open();
    new Serializer(out).process(it);
    it.close();
    return out.toString();
  }

  @Test
  public void bindsExternalsAndDescribesPlans() throws Exception
  {
    Connection conn = DriverManager.getConnection();
    PreparedStatement stmt = conn.prepareStatement(
      "declare variable $i as xs:integer external; declare variable $s as xs:string external; "
      + "declare variable $b as xs:boolean external; declare variable $d as xs:decimal external; "
      + "declare variable $f as xs:double external; declare variable $t as xs:date external; "
      + "declare variable $c external; "
      + "<r i='{$i + 1}' s='{concat($s, \"!\")}' b='{not($b)}' d='{$d * 2}' f='{$f}' t='{$t}'/>, count($c)");
    // There are seven declared externals: $i, $s, $b, $d, $f, $t and $c.
    assertEquals(7, stmt.getExternalVariableNames().size());
    stmt.setInteger("i", 41);
    stmt.setString("s", "hi");
    stmt.setBoolean("b", true);
    stmt.setDecimal("d", new BigDecimal("1.25"));
    stmt.setDouble("f", 2.5);
    stmt.setDate("t", "2002-08-01");
    stmt.setComplex("c", new ByteArrayInputStream("<x>1</x>".getBytes("UTF-8")));
    // Trace: 41+1 gives 42, "hi" joined with ! gives hi!, not(true) gives false, 1.25*2 gives 2.5,
    // and f and t pass through; $c holds one parsed element, so count gives 1, printed right after
    // the element.
    assertEquals("<r i=\"42\" s=\"hi!\" b=\"false\" d=\"2.5\" f=\"2.5\" t=\"2002-08-01\"/>1",
                 serialize(stmt.executeQuery()));

    // The prologue is loaded on the connection, so the later statement can call local:sq, and 7*7
    // gives 49.
    conn.loadPrologue("declare function local:sq($x as xs:integer) as xs:integer { $x * $x };");
    assertEquals("49", serialize(conn.createStatement().executeQuery("local:sq(7)")));

    // The cast to XqueryStatement reaches getQueryPlan, draw, toXQuery and
    // getNormalizedExpression.
    XqueryStatement plain = (XqueryStatement) conn.prepareStatement("<a>{1 + 2}</a>");
    assertTrue(plain.getQueryPlan().indexOf("<elementConstructor name=\"a\">") >= 0);
    StringBuffer dot = new StringBuffer();
    DotGrapher dotGrapher = new DotGrapher(dot);
    plain.draw(dotGrapher);
    // The grapher is closed before its buffer is read, and the check below expects the text to end
    // with the closing GraphXML tag.
    dotGrapher.close();
    assertTrue(dot.toString().startsWith("digraph"));
    StringBuffer xml = new StringBuffer();
    XMLGrapher xmlGrapher = new XMLGrapher(xml);
    plain.draw(xmlGrapher);
    xmlGrapher.close();
    assertTrue(xml.toString().endsWith("</GraphXML>"));
    // toXQuery prints the normalized expression, which the plan above did not change
    assertTrue(((XqueryStatement) conn.prepareStatement("<a>{3}</a>")).toXQuery().startsWith("<a>"));
    // the expression tree as XML carries the types the type checker gave it
    ExpressionTreeToXMLTranslator.Options typed = new ExpressionTreeToXMLTranslator.Options();
    // With PRINT_TYPES set, the translator writes each node's type, and no node may be marked as
    // not type-checked.
    typed.PRINT_TYPES = true;
    ExpressionTreeToXMLTranslator tree = new ExpressionTreeToXMLTranslator(typed);
    ((XqueryStatement) conn.prepareStatement("count((1, 2))")).getNormalizedExpression().accept(tree);
    // The whole tree XML is passed as the failure message, so a failed check shows it.
    assertTrue(tree.getXML(), tree.getXML().indexOf("not typed-checked") < 0);
    ExpressionTreeToPlanViewerXMLTranslator.Options viewed = new ExpressionTreeToPlanViewerXMLTranslator.Options();
    viewed.PRINT_TYPES = true;
    ExpressionTreeToPlanViewerXMLTranslator plan = new ExpressionTreeToPlanViewerXMLTranslator(viewed);
    ((XqueryStatement) conn.prepareStatement("for $i in (1, 2) return $i")).getNormalizedExpression().accept(plan);
    assertTrue(plan.getXML(), plan.getXML().indexOf("returnType") >= 0 && plan.getXML().indexOf("not typed-checked") < 0);
  }

  @Test
  public void describesTheResultTypeAsASchema() throws Exception
  {
    PreparedStatement stmt = DriverManager.getConnection().prepareStatement("<a id='1'><b>x</b></a>");
    // The element has an id attribute, so the schema text must mention an attribute; it is then
    // parsed as a schema document and must validate.
    String xsd = serialize(stmt.getXQueryType(true, true));
    assertTrue(xsd, xsd.indexOf("attribute") > 0);
    assertTrue(xsd, SchemaDocument.Factory.parse(xsd).validate());
  }
}
