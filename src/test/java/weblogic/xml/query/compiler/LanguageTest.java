/*
 * Compiles and runs XQuery expressions through an xdbc connection and compares the serialized
 * output with expected text, grouped by feature: FLWOR clauses, conditions and types, paths,
 * constructors, user functions, syntax errors, name lookup and schema validation. Each query goes
 * through run, which prepares it with recursion enabled, opens the result iterator, streams it
 * into a Serializer and closes it. failure instead expects an XQueryException and returns it so
 * that its code or source location can be checked. Some tests call compiler classes directly,
 * building XQueryType values or resolving functions against a fresh Context.
 */
package weblogic.xml.query.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * Runs queries of each construct of the language through the xdbc API (parser, normalizer, type
 * checker, optimizer and code generator) and compares the serialized results.
 */
public class LanguageTest
{
  /**
   * Ends with "return " so each test appends the body that uses $b. In document order the titles
   * are B, A, C, the prices are 10 and 30, and the third book has no price, which is what the
   * empty greatest and empty least cases rely on.
   */
  private static final String BOOKS =
    "let $b := <books><book year='2001'><title>B</title><price>10</price></book>"
    + "<book year='1999'><title>A</title><price>30</price></book>"
    + "<book year='2005'><title>C</title></book></books> return ";

  private static String run(String query) throws Exception
  {
    // Uses a connection with no properties; joinOrderedByInnerVariable passes its own connection
    // instead.
    return run(DriverManager.getConnection(), query);
  }

  private static String run(Connection conn, String query) throws Exception
  {
    XDBCAttributes attr = new XDBCAttributes();
    // recursive functions are allowed only on request, as util.Execute asks
    attr.enableFeature("allow_recursion");
    // The name q.xq is passed with the text; it is the name under which the query is prepared.
    TokenIterator it = conn.prepareStatement(query, "q.xq", attr).executeQuery();
    StringWriter out = new StringWriter();
    // The iterator has to be opened before the Serializer pulls tokens from it, and it is closed
    // once all output is written.
    it.open();
    new Serializer(out).process(it);
    it.close();
    return out.toString();
  }

  private static XQueryException failure(String query) throws Exception
  {
    try {
      run(query);
    }
    catch (XQueryException e) {
      return e;
    }
    // fail throws an AssertionError, so the return after it is never reached and only satisfies
    // the compiler.
    fail("no error: " + query);
    return null;
  }

  @Test
  public void flwor() throws Exception
  {
    assertEquals("<r>C B A</r>",
                 run(BOOKS + "<r>{for $x in $b/book order by $x/title descending return string($x/title)}</r>"));
    // Prices B=10 and A=30 sort ascending, and C, which has no price, goes last under empty
    // greatest, giving B A C.
    assertEquals("B A C", run(BOOKS + "for $x in $b/book order by $x/price empty greatest return string($x/title)"));
    // Descending order puts A (30) before B (10), and empty least then puts the priceless C at the
    // end of the descending order.
    assertEquals("A B C",
                 run(BOOKS + "for $x in $b/book order by $x/price descending empty least return string($x/title)"));
    // Keys 1, 2, 1 tie for x and z, and stable keeps their input order, so the result is x z y.
    assertEquals("x z y", run("for $x in (<a k='1'>x</a>, <a k='2'>y</a>, <a k='1'>z</a>) "
                              + "stable order by xs:integer($x/@k) return string($x)"));
    // The products are 30, 60, 10, 20, 20 and 40. The where clause drops 10, and sorting the rest
    // gives 20 20 30 40 60.
    assertEquals("20 20 30 40 60", run("for $x in (3, 1, 2), $y in (10, 20) let $z := $x * $y "
                                       + "where $z > 15 order by $z return $z"));
    // at binds the 1-based position, so positions 2 and 3 keep b and c.
    assertEquals("b2 c3", run("for $i at $p in ('a', 'b', 'c') where $p > 1 return concat($i, string($p))"));
    // Key 2 gathers v values 1 and 3 (sum 4) and key 1 gathers v value 2, and the descending key
    // order lists group 2 first.
    assertEquals("<g k=\"2\">4</g><g k=\"1\">2</g>",
                 run("for $x in (<a k='2' v='1'/>, <a k='1' v='2'/>, <a k='2' v='3'/>) "
                     + "group $x as $g by xs:integer($x/@k) as $k order by $k descending "
                     + "return <g k='{$k}'>{sum(for $y in $g return xs:integer($y/@v))}</g>"));
    // Values 1 to 4 fall into groups 1 and 0; with no order by the groups still come out as 0 then
    // 1.
    assertEquals("0 1", run("for $x in 1 to 4 group by $x mod 2 as $m return $m"));
    // an order whose middle pivots each split off two elements, leaving more than 32 ranges pending
    assertEquals("true", run("deep-equal((for $x in ("
                     + "1,2,97,4,5,58,7,8,85,10,11,61,13,14,110,16,17,64,19,20,88,22,23,67,25,26,100,28,29,70,31,"
                     + "32,91,34,35,73,37,38,106,40,41,76,43,44,94,46,47,79,49,50,103,52,53,82,3,56,6,9,59,12,15,"
                     + "62,18,21,65,24,27,68,30,33,71,36,39,74,42,45,77,48,51,80,54,57,83,60,63,86,66,69,89,72,"
                     + "75,92,78,81,95,84,87,98,90,93,101,96,99,104,102,105,107,108,109,55"
                     + ") order by $x return $x), 1 to 110)"));
  }

  /** A join ordered by its inner variable, as the data-services optimizer compiles it. */
  @Test
  public void joinOrderedByInnerVariable() throws Exception
  {
    Properties info = new Properties();
    info.setProperty("ld.repository.root", "src/test/resources/exampleapp");
    // c=1 pairs with the odd values 205, 201 and 203, and c=2 with 204 and 202. Because order by
    // sorts across both outer iterations, the result is 201 to 205 and not two runs.
    assertEquals("201 202 203 204 205",
                 run(DriverManager.getConnection(info), "for $c in (1, 2), $o in (205, 201, 204, 202, 203) "
                     + "where $o mod 2 eq $c mod 2 order by $o return $o"));
  }

  @Test
  public void conditionsAndTypes() throws Exception
  {
    // some over an empty sequence is false and every over an empty sequence is true, which are the
    // last two results.
    assertEquals("true false true false true",
                 run("some $x in (1, 2, 3) satisfies $x > 2, every $x in (1, 2, 3) satisfies $x > 2, "
                     + "some $x in (1, 2), $y in (2, 3) satisfies $x = $y, "
                     + "some $x in () satisfies true(), every $x in () satisfies false()"));
    assertEquals("odd even odd", run("for $i in 1 to 3 return if ($i mod 2 = 0) then 'even' else 'odd'"));
    // The first matching case wins, so 1 takes the integer case (101) before the decimal case can
    // match it. 1.0e0 is a double and matches no case, so it falls to default.
    assertEquals("101 str dec elem other",
                 run("for $x in (1, 'a', 2.5, <e/>, 1.0e0) return typeswitch ($x) "
                     + "case $i as xs:integer return $i + 100 case xs:string return 'str' "
                     + "case xs:decimal return 'dec' case element() return 'elem' default return 'other'"));
    // '12' cast to integer plus 1 is 13, and both 3 treated as integer times 2 and xs:integer('5')
    // plus 1 give 6.
    assertEquals("true false true true true 13 6 6",
                 run("5 instance of xs:integer, 5 instance of xs:string, (1, 2) instance of xs:integer+, "
                     + "() instance of xs:integer?, <a/> instance of element(a), "
                     + "('12' cast as xs:integer) + 1, (3 treat as xs:integer) * 2, xs:integer('5') + 1"));
    // a document that starts with a processing instruction is no element
    String sample = "doc('src/test/resources/weblogic/xml/query/parsers/sample.xml')";
    // doc yields a document node, so the test for element() fails while the test for node() holds.
    assertEquals("false true", run("for $d in " + sample + " return ($d instance of element(), $d instance of node())"));
    // [1] picks the document node, and treat as element() therefore fails at run time with
    // BAD_VAL_FOR_TYPE.
    assertTrue(XQueryTypeException.BAD_VAL_FOR_TYPE.equals(failure("(" + sample + ", <e/>)[1] treat as element()")));
    // intersections rebuilt from their automata keep every path: one accepting (), one looping at its start
    XQueryType i = XQueryType.INTEGER, s = XQueryType.STRING, d = XQueryType.starOf(XQueryType.DATE);
    // (integer, (string or date))? intersected with ((integer or boolean), string)? keeps only
    // (integer, string)?, optional as a whole.
    String opt = XQueryType.of(XQueryType.sequenceOf(i, XQueryType.alternateOf(s, XQueryType.DATE)), XQueryType.QUANT_QUES)
      .intersect(XQueryType.of(XQueryType.sequenceOf(XQueryType.alternateOf(i, XQueryType.BOOLEAN), s), XQueryType.QUANT_QUES)).toString();
    // Both operands share the looping date* prefix, and the intersection keeps that prefix
    // followed by integer, string.
    String loop = XQueryType.sequenceOf(d, XQueryType.sequenceOf(i, XQueryType.alternateOf(s, XQueryType.FLOAT)))
      .intersect(XQueryType.sequenceOf(d, XQueryType.sequenceOf(XQueryType.alternateOf(i, XQueryType.BOOLEAN), s))).toString();
    // Types are compared through toString, so a structurally equal type written another way would
    // fail.
    assertEquals(XQueryType.of(XQueryType.sequenceOf(i, s), XQueryType.QUANT_QUES).toString(), opt);
    assertEquals(XQueryType.sequenceOf(d, XQueryType.sequenceOf(i, s)).toString(), loop);
  }

  @Test
  public void pathsAndPredicates() throws Exception
  {
    // The items are text B, the year attribute of the last book, the count 3, and the titles of A
    // (price 30) and C (year 2005).
    assertEquals("Byear=\"2005\"3<title>A</title><title>C</title>",
                 run(BOOKS + "($b/book[1]/title/text(), $b/book[last()]/@year, count($b//title), "
                     + "$b/book[price > 20]/title, $b/book[@year = '2005']/title)"));
    // The second title in document order is A. Book C has no price, so only two prices appear. The
    // descendants of books are 3 books, 3 titles and 2 prices, 8 in all.
    assertEquals("year=\"1999\"<title>A</title><title>B</title><price>10</price><price>30</price>A8",
                 run(BOOKS + "($b//title[. = 'A']/parent::book/@year, $b/descendant-or-self::title[2], "
                     + "$b/book[1]/self::book/title, $b/book/title/../price, $b//text()[. = 'A'], "
                     + "count($b/descendant::*))"));
    // (1 to 10)[. mod 3 = 0] is 3, 6, 9, so [2] is 6 and [last()] is 9.
    assertEquals("<title>B</title><title>A</title><title>C</title>6 9",
                 run(BOOKS + "($b/book[position() < 3]/title, $b/book[position() = last()]/title, "
                     + "(1 to 10)[. mod 3 = 0][2], (1 to 10)[. mod 3 = 0][last()])"));
    // a numeric predicate that is not a literal selects by position
    assertEquals("2 3", run("for $x in (1, 2) return (1, 2, 3)[$x + 1]"));
    // The third book is also in the right-hand operand, so the intersection holds one node.
    assertEquals("1", run(BOOKS + "count($b/book[3] intersect $b/book)"));
  }

  @Test
  public void constructors() throws Exception
  {
    // The enclosed expression {1 + 1} is evaluated, giving the attribute value 2.
    assertEquals("<a x=\"1\" y=\"2\"><b/><!--c--><?pi d?></a>", run("<a x='1' y='{1 + 1}'><b/><!--c--><?pi d?></a>"));
    assertEquals("<e a=\"v\">t<!--c--><?p d?></e>",
                 run("element e { attribute a { 'v' }, text { 't' }, comment { 'c' }, processing-instruction p { 'd' } }"));
    // Only the end is checked, so anything the serializer writes for the document node before <r/>
    // is left open.
    assertTrue(run("document { <r/> }").endsWith("<r/>"));
    // b is in the default namespace from its parent, and the output shows it without a namespace
    // declaration of its own.
    assertEquals("<p:a xmlns:p=\"urn:p\" xmlns=\"urn:d\"><b p:x=\"1\"/></p:a>",
                 run("<p:a xmlns:p='urn:p' xmlns='urn:d'><b p:x='1'/></p:a>"));
    assertEquals("true true true",
                 run("text { 'x' } instance of text(), <!--c--> instance of comment(), "
                     + "document { <a/> } instance of document-node()"));
  }

  @Test
  public void functionsAndVariables() throws Exception
  {
    // Self-recursion compiles only because run enables allow_recursion. The result is 5*4*3*2*1 =
    // 120.
    assertEquals("120", run("declare function local:fact($n as xs:integer) as xs:integer "
                            + "{ if ($n le 1) then 1 else $n * local:fact($n - 1) }; local:fact(5)"));
    // even(4) calls odd(3), even(2), odd(1) and ends at even(0), which is true. odd(4) ends at
    // odd(0), which is false.
    assertEquals("true false",
                 run("declare function local:even($n as xs:integer) as xs:boolean "
                     + "{ if ($n = 0) then true() else local:odd($n - 1) }; "
                     + "declare function local:odd($n as xs:integer) as xs:boolean "
                     + "{ if ($n = 0) then false() else local:even($n - 1) }; (local:even(4), local:odd(4))"));
    assertEquals("a-b 8", run("declare variable $x as xs:integer := 7; declare variable $y := $x + 1; "
                              + "declare function local:f($s as xs:string*) as xs:string { string-join($s, '-') }; "
                              + "(local:f(('a', 'b')), $y)"));
    // Each child is emitted before its own children, so the walk visits b, then c under b, then d.
    assertEquals("<r><n name=\"b\"/><n name=\"c\"/><n name=\"d\"/></r>",
                 run("declare function local:walk($e as element()) as element()* { for $c in $e/* "
                     + "return (<n name='{local-name($c)}'/>, local:walk($c)) }; <r>{ local:walk(<a><b><c/></b><d/></a>) }</r>"));
    // a sequence type of the signature is checked against the argument
    assertTrue(XQueryTypeException.BAD_STATIC_TYPE.equals(
                 failure("declare function local:f($x as xs:integer) { $x }; local:f('a')")));
  }

  @Test
  public void syntaxErrorsCarryLineAndColumn() throws Exception
  {
    // retrun is not a keyword, so parsing fails at the start of the second line, after its two
    // spaces of indentation.
    XQueryException e = failure("for $x in (1, 2)\n  retrun $x");
    assertTrue(e instanceof XQueryStaticException);
    assertTrue(XQueryStaticException.INVAL_EXPR.equals(e));
    assertEquals(2, e.getSourceLocation().line());
    assertEquals(3, e.getSourceLocation().column());
  }

  @Test
  public void nameResolution() throws Exception
  {
    Context ctx = new Context();
    // unknown function: its static error
    assertTrue(XQueryStaticException.BAD_FN_QNAME_OR_ARITY.equals(
                 failure("declare namespace foo = 'urn:foo'; foo:bar(1)")));
    // built-in functions are found by local name and arity in the system namespaces
    Operator count = CompilerTools.searchSystemBaseOperator(ctx, "count", 1);
    assertNotNull(count);
    assertEquals(CompilerConstants.XQUERY_FUNCTIONS_URI, count.getName().getURI());
    // count has no three-argument form, so the lookup returns null instead of throwing.
    assertNull(CompilerTools.searchSystemBaseOperator(ctx, "count", 3));
    // the name of an atomic type with one argument is a constructor function, i.e. a cast
    List args = new ArrayList();
    args.add(new ConstantExpression(ctx, ctx.getTokenFactory().createString("5")));
    // The single argument is a string constant, and the call compiles to a cast to integer instead
    // of a function call.
    Expression call = CompilerTools.generateFunctionCall(ctx, "xs:integer", args);
    assertTrue(call instanceof CastExpression);
    assertEquals(XQueryType.INTEGER, ((CastExpression) call).getCastType().primeType());
  }

  @Test
  public void validatesListsOfFloatsAndDoubles() throws Exception
  {
    // Both list items are validated to numbers, so 2 and 3 come back as 2.0 and 3.0.
    assertEquals("1.5 2.0 2.5 3.0",
                 run("import schema namespace l = 'urn:lists' at 'src/test/resources/weblogic/xml/query/schema/lists.xsd'; "
                     + "data(validate { <l:floats>1.5 2</l:floats> }), data(validate { <l:doubles>2.5 3</l:doubles> })"));
  }
}
