/*
 * Runs built-in functions and operators as XQuery strings and compares each serialized result with
 * expected text. One query often holds several comma-separated expressions; as the expected
 * strings show, adjacent atomic values are written with a space between them and nodes without
 * one. run prepares the query on a default connection with no extra attributes, opens the result
 * iterator, streams it into a StringWriter and closes it; ErrorsTest reuses it. One test instead
 * builds a FunctionWrapperIterator by hand and runs its clone.
 */
package weblogic.xml.query.runtime;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

import weblogic.xml.query.iterators.FunctionWrapperIterator;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * Runs the built-in functions and operators of the base context (BaseContext.decl) through the
 * xdbc API and compares the serialized results.
 */
public class FunctionsTest
{
  /**
   * A quoted XQuery string literal, pasted as the collation argument of compare.
   */
  private static final String CODEPOINT =
    "'http://www.w3.org/2002/08/query-operators/collation/codepoint'";

  static String run(String query) throws Exception
  {
    // Unlike LanguageTest.run, no XDBCAttributes are passed, so features such as recursion stay at
    // their defaults.
    TokenIterator it = DriverManager.getConnection().prepareStatement(query).executeQuery();
    StringWriter out = new StringWriter();
    // The iterator must be opened before serializing and is closed after all tokens are written.
    it.open();
    new Serializer(out).process(it);
    it.close();
    return out.toString();
  }

  @Test
  public void strings() throws Exception
  {
    // The empty sequence contributes nothing, so only a and b are joined.
    assertEquals("ab", run("concat('a', (), 'b')"));
    assertEquals("xy", run("concat(<a>x</a>, 'y')"));
    // the data of a constructed element is untyped, also when it is empty
    assertEquals("[] 0", run("concat('[', data(<a/>), ']'), string-length(data(<a/>))"));
    // substring('hello', 0.5, 2) rounds the start 0.5 to 1 and the end 0.5+2 = 2.5 to 3, and keeps
    // positions 1 and 2, giving he.
    assertEquals("ell he", run("substring('hello', 2, 3), substring('hello', 0.5, 2)"));
    assertEquals("true true false", run("contains('hello', 'ell'), starts-with('hello', ''), ends-with('hello', 'l')"));
    assertEquals("ABC abc", run("upper-case('abc'), lower-case('ABC')"));
    // string-join of an empty sequence is the empty string, so nothing appears before the bar.
    assertEquals("a-b-c|", run("concat(string-join(('a', 'b', 'c'), '-'), '|', string-join((), '-'))"));
    assertEquals("a b", run("normalize-space('  a   b  ')"));
    // In the second call '-' has no counterpart in the shorter replacement string, so every '-' is
    // removed, leaving AAA.
    assertEquals("BAr AAA", run("translate('bar', 'abc', 'ABC'), translate('--aaa--', 'abc-', 'ABC')"));
    // Both substring calls split at the first l, giving he and lo. string-length of () is 0.
    assertEquals("he lo 5 0", run("substring-before('hello', 'l'), substring-after('hello', 'l'), "
                                  + "string-length('hello'), string-length(())"));
    assertEquals("Hi 72 105", run("codepoints-to-string((72, 105)), string-to-codepoints('Hi')"));
    // Code point 128512 lies beyond the 16-bit range and comes back as a UTF-16 surrogate pair
    // between H and i.
    assertEquals("H\uD83D\uDE00i", run("codepoints-to-string((72, 128512, 105))"));
    // Under the codepoint collation, a (97) sorts after A (65), so the last result is 1.
    assertEquals("-1 1 0 1", run("compare('a', 'b'), compare('b', 'a'), compare('a', 'a'), compare('a', 'A', "
                                 + CODEPOINT + ")"));
    // pad-left fills '7' to width 3 with zeros. left and right take two characters from each end.
    assertEquals("007 ababab he lo", run("fn-bea:pad-left('7', 3, '0'), fn-bea:repeat('ab', 3), "
                                         + "fn-bea:left('hello', 2), fn-bea:right('hello', 2)"));
    // The pattern groups thousands with commas and forces two decimals, so 1234.5 prints as
    // 1,234.50.
    assertEquals("1,234.50", run("fn-bea:format-number(1234.5, '#,##0.00')"));
  }

  @Test
  public void regularExpressions() throws Exception
  {
    // the default engine takes XML Schema expressions, the "j" flag java.util.regex ones
    assertEquals("true false true", run("matches('abc', 'B', 'i'), matches('abc', '^B$', 'i'), "
                                        + "matches('abc', '\\p{IsBasicLatin}+')"));
    // a(.) replaces ab with abb, ac with acc, ad with add and the second ab with abb, while the
    // final a has no following character and stays. $5 names a group that does not exist, so it
    // inserts nothing.
    assertEquals("abbraccaddabbra acbd ac",
                 run("replace('abracadabra', 'a(.)', 'a$1$1'), replace('abcd', '(b)(c)', '$2$1'), "
                     + "replace('abc', 'b', '$5')"));
    // The two adjacent commas yield an empty token, which shows up as a double space.
    assertEquals("a b  c", run("tokenize('a,b,,c', ',')"));
    // '^' matches only at the start of the string, not again after a match
    assertEquals("baa xab ,ab", run("replace('aaa', '^a', 'b'), replace('abab', '^ab', 'x'), "
                                    + "string-join(tokenize('abab', '^ab'), ',')"));
    // With j, \d+ uses java.util.regex: a1b22c gives a#b#c in replace and a, b, c in tokenize. The
    // ij flags combine case-insensitivity with that engine.
    assertEquals("true a#b#c AxC a b c", run("matches('abc', 'b', 'j'), replace('a1b22c', '\\d+', '#', 'j'), "
                                             + "replace('AbC', 'b', 'x', 'ij'), tokenize('a1b22c', '\\d+', 'j')"));
    assertEquals("2 1", run("fn-bea:match('abcbd', 'b')"));
    assertEquals("true true", run("matches('ai', 'ai'), matches('A', 'a', 'i')"));
    // % matches any run of characters. With '\' as the escape character, \% matches a literal %.
    assertEquals("true true", run("fn-bea:sql-like('abc', 'a%'), fn-bea:sql-like('a%c', 'a\\%c', '\\')"));
    // A dot is an ordinary character in a LIKE pattern, so it matches only a dot.
    assertEquals("false true", run("fn-bea:sql-like('abc', 'a.c'), fn-bea:sql-like('a.c', 'a.c')"));
  }

  @Test
  public void numericPromotion() throws Exception
  {
    // integer op decimal is decimal, anything op double is double, float op integer is float
    assertEquals("true true true true true",
                 run("(1 + 2.5) instance of xs:decimal, (1 + 2.5e0) instance of xs:double, "
                     + "(xs:float(1.5) + 1) instance of xs:float, (10 div 4) instance of xs:decimal, "
                     + "(10 idiv 4) instance of xs:integer"));
    // 10 div 4 is the decimal 2.5. idiv truncates toward zero, so -10 idiv 3 is -3, and mod takes
    // the dividend's sign, so -10 mod 3 is -1.
    assertEquals("3.5 2.5 3 -3 1 -1 1.5", run("1 + 2.5, 10 div 4, 10 idiv 3, -10 idiv 3, 10 mod 3, -10 mod 3, "
                                             + "10.5 mod 3"));
    // A double divisor of zero gives infinities, and 0 divided by 0 gives NaN instead of an error.
    assertEquals("INF -INF NaN", run("1 div 0e0, -1 div 0e0, 0 div 0e0"));
    // The decimal quotient shows 18 fractional digits, while the float quotient shows float
    // precision.
    assertEquals("0.333333333333333333 0.33333334", run("1 div 3, xs:float(1) div 3"));
    // untyped operands of arithmetic become doubles
    assertEquals("3.0 6.0", run("<a>2</a> + 1, <a>2</a> * <b>3</b>"));
    // dispatch at run time when the static types are unknown
    assertEquals("3.5 3 P29D PT3H",
                 run("declare function local:add($a, $b) { $a + $b }; "
                     + "declare function local:sub($a, $b) { $a - $b }; "
                     + "declare function local:mul($a, $b) { $a * $b }; "
                     + "local:add(1, 2.5), local:add(1, 2), "
                     + "local:sub(xs:date('2004-03-01'), xs:date('2004-02-01')), "
                     + "local:mul(xdt:dayTimeDuration('PT1H'), 3)"));
  }

  @Test
  public void numericFunctions() throws Exception
  {
    assertEquals("3 3.5 3.5 2.0", run("abs(-3), abs(-3.5), abs(-3.5e0), abs(xs:float(-2))"));
    // Each function keeps its argument's type: ceiling(-1.2) is the integer -1, and floor(-1.7e0)
    // is the double -2.0.
    assertEquals("2 -1 2.0 1 -2.0", run("ceiling(1.2), ceiling(-1.2), ceiling(1.2e0), floor(1.7), floor(-1.7e0)"));
    // round takes halves toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2.
    assertEquals("3 -2 -2.0", run("round(2.5), round(-2.5), round(-2.5e0)"));
    assertEquals("1.0E20 1.0E20", run("round(1e20), round(xs:float(1e20))"));
    // 2.5 and 3.5 round to the even neighbours 2 and 4. Precision 2 gives 2.34, and precision -2
    // rounds to hundreds, giving 1200.
    assertEquals("2 4 2.34 1200", run("round-half-to-even(2.5), round-half-to-even(3.5), "
                                      + "round-half-to-even(2.345, 2), round-half-to-even(1234.5678, -2)"));
    // Strings that are not numbers, and the empty sequence, both give NaN. true gives 1.0, and an
    // untyped 3 gives 3.0.
    assertEquals("12.0 NaN NaN 1.0 3.0", run("number('12'), number('abc'), number(()), number(true()), "
                                             + "number(<a>3</a>)"));
    assertEquals("0.5", run("fn-bea:sql-power(2.0, -1)"));
  }

  @Test
  public void aggregates() throws Exception
  {
    // sum of () is the integer 0. Untyped items are summed as doubles, giving 3.0.
    assertEquals("3 0 6 3.5 0 3.0", run("count((1, 2, 3)), count(()), sum((1, 2, 3)), sum((1, 2.5e0)), sum(()), "
                                        + "sum((<a>1</a>, <a>2</a>))"));
    assertEquals("PT1H30M P1Y3M", run("sum((xdt:dayTimeDuration('PT1H'), xdt:dayTimeDuration('PT30M'))), "
                                      + "sum((xdt:yearMonthDuration('P1Y'), xdt:yearMonthDuration('P3M')))"));
    // The numeric average is 10/4 = 2.5. The average of one hour and two hours is 90 minutes.
    assertEquals("2.5 PT1H30M", run("avg((1, 2, 3, 4)), avg((xdt:dayTimeDuration('PT1H'), "
                                    + "xdt:dayTimeDuration('PT2H')))"));
    // Untyped 5 and 10 are compared as doubles, so 10.0 is the maximum. Compared as strings, 5
    // would win.
    assertEquals("1 3 1.5 c 2005-01-01 10.0", run("min((3, 1, 2)), max((3, 1, 2)), min((3, 1.5, 2e0)), "
                                                  + "max(('b', 'a', 'c')), max((xs:date('2004-01-01'), "
                                                  + "xs:date('2005-01-01'))), max((<a>5</a>, <a>10</a>))"));
    // the Aug 2002 forms promote mixed numbers and atomize nodes
    assertEquals("1.5 true 3", run("xf-aug02:min((3, 1.5, 2e0)), xf-aug02:max((1, 2e0)) instance of xs:double, "
                                   + "xf-aug02:max(<a><b>3</b><b>1</b></a>/b)"));
    // With () as the zero value, sum of an empty sequence is empty, and min(()) is empty as well,
    // so both strings are empty around the bar.
    assertEquals("|", run("concat(string(sum((), ())), '|', string(min(())))"));
    // 1, 1.0 and 1e0 are equal and collapse to one value, while 1 and '1' differ in type and
    // remain two.
    assertEquals("1 2 3|1|2", run("concat(string-join(for $v in distinct-values((1, 2, 1, 3, 2)) return string($v), "
                                  + "' '), '|', string(count(distinct-values((1, 1.0, 1e0)))), '|', "
                                  + "string(count(distinct-values((1, '1')))))"));
  }

  @Test
  public void sequences() throws Exception
  {
    // 20 is found at positions 2 and 4, and 2.0 equals the integer 2 at position 2.
    assertEquals("2 4 2", run("index-of((10, 20, 30, 20), 20), index-of((1, 2, 3), 2.0)"));
    // distinct-nodes of nodes out of document order drops the repeated node wherever it occurs
    assertEquals("2 1 3", run("let $d := <d><a>1</a><b>2</b><a>3</a></d> "
                              + "for $x in xf-aug02:distinct-nodes(($d/b, $d/a, $d/b)) return string($x)"));
    // Inserting at position 0 acts as inserting at 1, so 9 comes first.
    assertEquals("1 2 a b 3 9 1 2 3", run("insert-before((1, 2, 3), 2, ('a', 'b')), insert-before((1, 2, 3), 0, 9)"));
    // Position 5 is out of range, so remove returns the input unchanged.
    assertEquals("1 3 1 2 3", run("remove((1, 2, 3), 2), remove((1, 2, 3), 5)"));
    assertEquals("3 2 1", run("reverse((1, 2, 3))"));
    assertEquals("0 0", run("count(() to 3), count(1 to ())"));
    // A start of 1.5 with length 2 rounds to positions 2 and 3. A start of 0 with length 3 covers
    // positions 0 to 2, of which only 1 and 2 exist.
    assertEquals("2 3 2 3 1 2", run("subsequence((1, 2, 3, 4, 5), 2, 2), subsequence((1, 2, 3, 4, 5), 1.5, 2), "
                                    + "subsequence((1, 2, 3, 4, 5), 0, 3)"));
    assertEquals("true false false true", run("empty(()), empty(1), exists(()), exists((1, 2))"));
    // 1 and 1.0 compare equal, so the third pair is deep-equal.
    assertEquals("true false true true false",
                 run("deep-equal((1, 2), (1, 2)), deep-equal((1, 2), (1, 2, 3)), deep-equal((1, 'a'), (1.0, 'a')), "
                     + "deep-equal(<a x='1'>t<b/></a>, <a x='1'>t<b/></a>), deep-equal(<a x='1'/>, <a x='2'/>)"));
    // The comments differ only in text, and deep-equal ignores comment nodes, so the result is
    // true.
    assertEquals("true", run("deep-equal(<a><b/><!--x--></a>, <a><b/><!--y--></a>)"));
    // interleave puts ',' between the items, giving the items 1, ',', 2 written with spaces.
    assertEquals("5 1 , 2", run("exactly-one(5), fn-bea:interleave((1, 2), ',')"));
  }

  @Test
  public void wrappedMethodClone() throws Exception
  {
    // a clone of a method wrapper calls the same method
    Context ctx = new Context();
    // The argument yields the single string x, and its token factory is set just like the
    // wrapper's.
    ConstantIterator arg = new ConstantIterator(ctx, BasicTokenFactory.INSTANCE.createString("x"));
    arg.setTokenFactory(BasicTokenFactory.INSTANCE);
    // The wrapper names a Java class and the method id by name, and the expected output x is the
    // argument's value.
    FunctionWrapperIterator wrapper = new FunctionWrapperIterator(ctx, new TokenIterator[] { arg },
                                                                  FunctionWrapperIterator.class.getName(), "id");
    wrapper.setTokenFactory(BasicTokenFactory.INSTANCE);
    // Only the clone is opened and serialized; the original wrapper is never run.
    TokenIterator clone = wrapper.clone(new CloningContext(ctx));
    StringWriter out = new StringWriter();
    clone.open();
    new Serializer(out).process(clone);
    clone.close();
    assertEquals("x", out.toString());
  }

  @Test
  public void booleans() throws Exception
  {
    // A sequence starting with a node is true. The string 'false' is non-empty and therefore true.
    // NaN and the empty sequence are false.
    assertEquals("true false true false false",
                 run("boolean((<a/>, 1)), boolean(''), boolean('false'), boolean(xs:double('NaN')), boolean(())"));
    assertEquals("2 1 true", run("if (()) then 1 else 2, if ('a') then 1 else 2, not(())"));
    // a decimal zero is false whatever its scale
    assertEquals("false false", run("boolean(0.0), boolean(xs:decimal('0.00'))"));
  }

  @Test
  public void nodesAndQNames() throws Exception
  {
    // node-name prints its QName with the namespace in braces before the local name.
    assertEquals("p:a a urn:x {urn:x}a", run("for $e in <p:a xmlns:p='urn:x'/> return "
                                             + "(name($e), local-name($e), namespace-uri($e), node-name($e))"));
    // string() joins all descendant text, so x and y become xy.
    assertEquals("xy true", run("string(<a>x<b>y</b></a>), data(<a>12</a>) instance of xdt:untypedAtomic"));
    // A constructed element without a document is its own root, so root($a/b) is $a.
    assertEquals("a true", run("let $a := <a><b/></a> return (name(root($a/b)), root($a/b) is $a)"));
    assertEquals("element x 1", run("node-kind(<a/>), name(<a x='1'/>/@x), data(<a x='1'/>/@x)"));
    // nilled(()) is empty, so its count is 0.
    assertEquals("0 false", run("count(nilled(())), nilled(<a/>)"));
    assertEquals("integer http://www.w3.org/2001/XMLSchema {urn:y}a true",
                 run("local-name-from-QName(xs:QName('xs:integer')), namespace-uri-from-QName(xs:QName('xs:integer')), "
                     + "resolve-QName('p:a', <p:b xmlns:p='urn:y'/>), "
                     + "expanded-QName('urn:y', 'a') eq resolve-QName('p:a', <p:b xmlns:p='urn:y'/>)"));
    // The xml prefix resolves even though the element declares no namespaces.
    assertEquals("{http://www.w3.org/XML/1998/namespace}lang", run("resolve-QName('xml:lang', <a/>)"));
    // an empty string keeps no name of the call before
    assertEquals("1 0", run("for $s in ('p:a', '') return count(resolve-QName($s, <p:b xmlns:p='urn:y'/>))"));
  }

  @Test
  public void valueAndGeneralComparisons() throws Exception
  {
    assertEquals("true true true", run("1 eq 1.0, 1 eq 1e0, xs:float(1.5) eq 1.5"));
    // untyped operands: strings in value comparisons, the other operand's type in general ones
    assertEquals("false true true", run("<a>10</a> gt <b>9</b>, <a>10</a> > 9, <a>10</a> = 10.0"));
    // General comparisons are existential: (1, 2) < (0, 3) holds because 1 < 3.
    assertEquals("true true false true", run("<a>2004-01-01</a> = xs:date('2004-01-01'), (1, 2, 3) = 2, "
                                             + "(1, 2, 3) = (4, 5), (1, 2) < (0, 3)"));
    // NaN is unequal even to itself, and false sorts before true.
    assertEquals("false true false", run("xs:double('NaN') eq xs:double('NaN'), xs:double('NaN') ne "
                                         + "xs:double('NaN'), true() lt false()"));
    // Year-month and day-time durations never compare equal, even when their lengths are close.
    assertEquals("true true false", run("xs:duration('P1Y') eq xs:duration('P12M'), "
                                        + "xdt:dayTimeDuration('PT24H') eq xdt:dayTimeDuration('P1D'), "
                                        + "xdt:yearMonthDuration('P1Y') eq xdt:dayTimeDuration('P365D')"));
    // Hex digits compare case-insensitively.
    assertEquals("true true", run("xs:hexBinary('0F') eq xs:hexBinary('0f'), xs:QName('xs:a') eq xs:QName('xs:a')"));
  }

  @Test
  public void casts() throws Exception
  {
    // Surrounding spaces are trimmed, and numeric casts to integer truncate toward zero, so -12.7
    // becomes -12.
    assertEquals("12 12 -12 12", run("' 12 ' cast as xs:integer, 12.7 cast as xs:integer, -12.7 cast as xs:integer, "
                                     + "12.7e0 cast as xs:integer"));
    // 1e20 becomes the 21-digit decimal 1 followed by 20 zeros, and 1e-10 is written without an
    // exponent.
    assertEquals("1000.0 INF 1.5 100000000000000000000 0.0000000001",
                 run("'1e3' cast as xs:double, 'INF' cast as xs:double, "
                     + "1.5e0 cast as xs:decimal, 1e20 cast as xs:decimal, 1e-10 cast as xs:decimal"));
    // NaN casts to false and any other non-zero number to true. true casts to the integer 1.
    assertEquals("true false false true 1", run("'1' cast as xs:boolean, '0' cast as xs:boolean, "
                                                + "xs:double('NaN') cast as xs:boolean, 2.5 cast as xs:boolean, "
                                                + "true() cast as xs:integer"));
    // Decimals drop trailing zeros, so 1.0 prints as 1. The double 1e6 prints as 1000000.0.
    assertEquals("1 1.5 1000000.0", run("1.0 cast as xs:string, 1.50 cast as xs:string, 1e6 cast as xs:string"));
    // Casting a dateTime to a date or a time keeps its Z timezone. A date cast to a dateTime gets
    // midnight and no timezone.
    assertEquals("2004-01-01Z 10:00:00Z 2004-01-01T00:00:00 2004 --05-12",
                 run("xs:dateTime('2004-01-01T10:00:00Z') cast as xs:date, "
                     + "xs:dateTime('2004-01-01T10:00:00Z') cast as xs:time, xs:date('2004-01-01') cast as xs:dateTime, "
                     + "xs:dateTime('2004-05-12T10:00:00') cast as xs:gYear, xs:date('2004-05-12') cast as xs:gMonthDay"));
    // a gMonth prints as --MM, which its own constructor reads back
    assertEquals("--05 --05Z", run("xs:date('2004-05-12') cast as xs:gMonth, xs:gMonth(string(xs:gMonth('--05Z')))"));
    // Each cast keeps only its own part of P1Y2M3D. P3M has no day-time part, so it becomes PT0S.
    assertEquals("P1Y2M P3D PT0S", run("xs:duration('P1Y2M3D') cast as xdt:yearMonthDuration, "
                                       + "xs:duration('P1Y2M3D') cast as xdt:dayTimeDuration, "
                                       + "xdt:yearMonthDuration('P3M') cast as xdt:dayTimeDuration"));
    assertEquals("D7c= 010203", run("xs:hexBinary('0FB7') cast as xs:base64Binary, "
                                    + "xs:base64Binary('AQID') cast as xs:hexBinary"));
    // xs:token collapses runs of spaces and trims both ends, so the value is a b.
    assertEquals("true a b 5.0", run("12 cast as xs:short instance of xs:short, xs:token('  a  b  '), "
                                     + "xdt:untypedAtomic('5') cast as xs:double"));
  }

  @Test
  public void datesTimesAndDurations() throws Exception
  {
    // Seconds keep their fraction, 30.5, and the -05:00 offset comes back as the duration -PT5H.
    assertEquals("2004 5 12 30.5 -PT5H", run("for $d in xs:dateTime('2004-05-12T10:20:30.5-05:00') return "
                                            + "(year-from-dateTime($d), month-from-dateTime($d), day-from-dateTime($d), "
                                            + "seconds-from-dateTime($d), timezone-from-dateTime($d))"));
    // P20Y15M normalizes to 21 years and 3 months. Components of a negative duration are negative,
    // so the minutes are -30.
    assertEquals("21 3 -30 12.5", run("years-from-duration(xdt:yearMonthDuration('P20Y15M')), "
                                      + "months-from-duration(xdt:yearMonthDuration('P20Y15M')), "
                                      + "minutes-from-duration(xdt:dayTimeDuration('-P3DT10H30M')), "
                                      + "seconds-from-duration(xdt:dayTimeDuration('P3DT10H12.5S'))"));
    // month arithmetic pins the day to the end of the month
    assertEquals("2004-02-29 2003-12-31 2001-02-28 2003-11-30T23:00:00Z",
                 run("xs:date('2004-01-31') + xdt:yearMonthDuration('P1M'), "
                     + "xs:date('2004-01-31') - xdt:yearMonthDuration('P1M'), "
                     + "xs:date('2000-02-29') + xdt:yearMonthDuration('P1Y'), "
                     + "xs:dateTime('2004-12-31T23:00:00Z') - xdt:yearMonthDuration('P1Y1M')"));
    // Time arithmetic wraps around the day in both directions. Adding an hour to a date leaves the
    // date unchanged. A duration placed before the date gives the same result as after it.
    assertEquals("2005-01-01T01:00:00Z 01:00:00 23:00:00 2004-01-01 2004-02-29",
                 run("xs:dateTime('2004-12-31T23:00:00Z') + xdt:dayTimeDuration('PT2H'), "
                     + "xs:time('23:00:00') + xdt:dayTimeDuration('PT2H'), "
                     + "xs:time('01:00:00') - xdt:dayTimeDuration('PT2H'), "
                     + "xs:date('2004-01-01') + xdt:dayTimeDuration('PT1H'), "
                     + "xdt:yearMonthDuration('P1M') + xs:date('2004-01-31')"));
    // The first span includes a leap day, so it is 366 days. The +01:00 time is 09:30Z, which lies
    // 2.5 hours before 12:00Z.
    assertEquals("P366D -P366D PT2H30M PT1H30M P1Y2M",
                 run("xs:date('2005-01-01') - xs:date('2004-01-01'), xs:date('2004-01-01') - xs:date('2005-01-01'), "
                     + "xs:dateTime('2005-01-01T12:00:00Z') - xs:dateTime('2005-01-01T10:30:00+01:00'), "
                     + "xs:time('12:00:00') - xs:time('10:30:00'), "
                     + "subtract-dates-yielding-yearMonthDuration(xs:date('2005-03-01'), xs:date('2004-01-01'))"));
    // Multiplying P1M by 2.5 gives 2.5 months, which rounds to P3M. A duration divided by a
    // duration gives a number, here 4 in both cases.
    assertEquals("PT2H30M PT2H P1Y6M P4M P3M PT15M 4 4",
                 run("xdt:dayTimeDuration('PT1H') * 2.5, 2 * xdt:dayTimeDuration('PT1H'), "
                     + "xdt:yearMonthDuration('P1Y') * 1.5, xdt:yearMonthDuration('P1Y') div 3, "
                     + "xdt:yearMonthDuration('P1M') * 2.5, xdt:dayTimeDuration('PT1H') div 4, "
                     + "xdt:dayTimeDuration('PT1H') div xdt:dayTimeDuration('PT15M'), "
                     + "xdt:yearMonthDuration('P1Y') div xdt:yearMonthDuration('P3M')"));
    // The ratio of two durations is a decimal, 1/10.
    assertEquals("0.1", run("xdt:dayTimeDuration('PT1S') div xdt:dayTimeDuration('PT10S')"));
    assertEquals("0.1", run("xdt:yearMonthDuration('P1M') div xdt:yearMonthDuration('P10M')"));
    // Constructors normalize their values: 14 months becomes P1Y2M, 36 hours becomes P1DT12H, and
    // a zero duration prints as PT0S.
    assertEquals("P1Y2M P1DT12H -P1Y6M PT0S", run("xdt:yearMonthDuration('P14M'), xdt:dayTimeDuration('PT36H'), "
                                                  + "xdt:yearMonthDuration('-P18M'), xs:duration('P0D')"));
    // a leading minus makes the whole SQL interval negative, also with zero years
    assertEquals("-P3M P1Y2M", run("fn-bea:sql-yearMonthDuration-from-string('-0-3'), "
                                   + "fn-bea:sql-yearMonthDuration-from-string('1-2')"));
  }

  @Test
  public void timezones() throws Exception
  {
    // Moving from -05:00 to -10:00 shifts the clock back five hours. A value without a timezone
    // just takes -10:00. The empty timezone removes the offset and keeps the local time.
    assertEquals("2002-03-07T05:00:00-10:00 2002-03-07T10:00:00-10:00 2002-03-07T10:00:00",
                 run("adjust-dateTime-to-timezone(xs:dateTime('2002-03-07T10:00:00-05:00'), "
                     + "xdt:dayTimeDuration('-PT10H')), adjust-dateTime-to-timezone(xs:dateTime('2002-03-07T10:00:00'), "
                     + "xdt:dayTimeDuration('-PT10H')), adjust-dateTime-to-timezone("
                     + "xs:dateTime('2002-03-07T10:00:00-05:00'), ())"));
    // Midnight at -07:00 is 07:00Z, which is 21:00 the previous day at -10:00, so the date moves
    // back one day. 10:00 at -07:00 is 17:00Z, which is 03:00 at +10:00 on the following day.
    assertEquals("2002-03-06-10:00 03:00:00+10:00 2002-03-08T03:00:00+10:00",
                 run("adjust-date-to-timezone(xs:date('2002-03-07-07:00'), xdt:dayTimeDuration('-PT10H')), "
                     + "adjust-time-to-timezone(xs:time('10:00:00-07:00'), xdt:dayTimeDuration('PT10H')), "
                     + "adjust-dateTime-to-timezone(xs:dateTime('2002-03-07T10:00:00-07:00'), "
                     + "xdt:dayTimeDuration('PT10H'))"));
    // an empty value gives an empty result
    assertEquals("0 0 0 0", run("count(xf-aug02:add-timezone-to-date((), xdt:dayTimeDuration('PT1H'))), "
                                + "count(xf-aug02:add-timezone-to-time((), xdt:dayTimeDuration('PT1H'))), "
                                + "count(xf-aug02:remove-timezone-from-dateTime(())), "
                                + "count(xf-aug02:remove-timezone-from-time(()))"));
    // dateTimes and times compare as instants, times on the reference date 1972-12-31
    assertEquals("true true false false true",
                 run("xs:dateTime('2002-04-02T12:00:00-01:00') eq xs:dateTime('2002-04-02T17:00:00+04:00'), "
                     + "xs:dateTime('2002-04-02T23:00:00-05:00') eq xs:dateTime('2002-04-03T04:00:00Z'), "
                     + "xs:dateTime('2002-04-02T23:00:00-05:00') lt xs:dateTime('2002-04-03T03:00:00Z'), "
                     + "xs:time('08:00:00+09:00') eq xs:time('17:00:00-06:00'), "
                     + "xs:dateTime('2004-01-01T00:00:00Z') eq xs:dateTime('2003-12-31T24:00:00Z')"));
    // The results depend on the clock, so only their types are checked.
    assertEquals("true true true", run("current-date() instance of xs:date, current-dateTime() instance of "
                                       + "xs:dateTime, implicit-timezone() instance of xdt:dayTimeDuration"));
  }
}
