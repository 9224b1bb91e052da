/*
 * Checks the errors that failing queries raise. Each case runs through FunctionsTest.run, expects
 * an XQueryException, and compares the local name of the exception's QName with a code and its
 * class with an exception kind. The cases cover division by zero, static and dynamic type errors,
 * bad casts, unknown functions or arities, fn:error, and the errors of other built-in functions.
 */
package weblogic.xml.query.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.exceptions.XQueryUserException;

/**
 * Errors raised by the built-in functions, operators and casts: the error code (local name of the
 * error QName) and the kind of exception.
 */
public class ErrorsTest
{
  private static XQueryException failure(String query) throws Exception
  {
    try {
      // FunctionsTest.run prepares queries without extra attributes, so recursion is not enabled
      // here.
      FunctionsTest.run(query);
    }
    catch (XQueryException e) {
      return e;
    }
    // fail throws an AssertionError, so the following return is unreachable and only satisfies the
    // compiler.
    fail("no error: " + query);
    return null;
  }

  private static void assertError(String code, Class kind, String query) throws Exception
  {
    XQueryException e = failure(query);
    // the engine's own refinements of a standard code add a letter: XP0004a
    String name = e.getQName().asQName().getLocalPart();
    // A code of XP0004 accepts XP0004 or XP0004a and nothing else. The message names the query and
    // the code actually raised.
    assertTrue(query + ": " + name, name.equals(code) || name.equals(code + "a"));
    // isInstance also accepts subclasses of the expected exception class.
    assertTrue(query + ": " + e.getClass(), kind.isInstance(e));
  }

  @Test
  public void divisionByZero() throws Exception
  {
    // integer and decimal division by zero is an error, double division gives INF
    assertError("FOAR0001", XQueryDynamicException.class, "1 div 0");
    assertError("FOAR0001", XQueryDynamicException.class, "1.0 div 0");
    assertError("FOAR0001", XQueryDynamicException.class, "1 idiv 0");
    assertError("FOAR0001", XQueryDynamicException.class, "1 mod 0");
    assertError("FOAR0001", XQueryDynamicException.class, "1.5 div 0.0");
    // idiv is an error even with a double dividend, unlike div.
    assertError("FOAR0001", XQueryDynamicException.class, "1e0 idiv 0");
    assertError("FOAR0001", XQueryDynamicException.class, "xdt:dayTimeDuration('PT1H') div 0");
    // Without declared types the division is chosen at run time. Integer operands still raise the
    // error, while 1e0 on the next line gives INF.
    assertError("FOAR0001", XQueryDynamicException.class,
                "declare function local:f($a, $b) { $a div $b }; local:f(1, 0)");
    assertEquals("INF", FunctionsTest.run("declare function local:f($a, $b) { $a div $b }; local:f(1e0, 0)"));
  }

  @Test
  public void typeErrors() throws Exception
  {
    assertError("XP0004", XQueryTypeException.class, "'a' + 1");
    // With literal operands the mismatch is known statically and is reported as XP0004.
    assertError("XP0004", XQueryTypeException.class, "1 eq '1'");
    assertError("XP0004", XQueryTypeException.class, "xs:date('2004-01-01') + xs:date('2004-01-01')");
    assertError("XP0004", XQueryTypeException.class, "xs:duration('P1Y') lt xs:duration('P2Y')");
    assertError("XP0004", XQueryTypeException.class, "string-length(1)");
    assertError("XP0004", XQueryTypeException.class, "(1, 2) eq 1");
    // found only at run time when the static types are unknown
    assertError("XP0006", XQueryTypeException.class,
                "declare function local:f($a, $b) { $a + $b }; local:f('a', 1)");
    // The same integer-against-string mismatch seen at run time in a comparison gives FOTY0012 as
    // a dynamic exception, unlike the static XP0004 raised for 1 eq '1'.
    assertError("FOTY0012", XQueryDynamicException.class,
                "declare function local:f($a, $b) { $a eq $b }; local:f(1, '1')");
    assertError("FORG0007", XQueryDynamicException.class, "sum((1, xs:date('2004-01-01')))");
  }

  @Test
  public void badCasts() throws Exception
  {
    // A string holding a fraction is not a valid integer lexical form, even though the decimal
    // 12.7 casts to an integer.
    assertError("XP0021", XQueryDynamicException.class, "'12.5' cast as xs:integer");
    assertError("XP0021", XQueryDynamicException.class, "'1e3' cast as xs:decimal");
    assertError("XP0021", XQueryDynamicException.class, "'yes' cast as xs:boolean");
    assertError("XP0021", XQueryDynamicException.class, "xs:date('2004-02-30')");
    assertError("XP0021", XQueryDynamicException.class, "xdt:dayTimeDuration('P1Y')");
    // 70000 lies outside the short range, so the constructor fails with XP0021.
    assertError("XP0021", XQueryDynamicException.class, "xs:short('70000')");
    // The general comparison casts the untyped abc to a number, and that cast fails.
    assertError("XP0021", XQueryDynamicException.class, "<a>abc</a> = 1");
    assertError("FOCA0004", XQueryDynamicException.class, "xs:double('INF') cast as xs:integer");
    assertError("FONS0004", XQueryDynamicException.class, "'x:y' cast as xs:QName");
    assertError("FONS0004", XQueryDynamicException.class, "resolve-QName('q:a', <p:b xmlns:p='urn:y'/>)");
    // No cast exists from date to integer at all, so the error is a type error and not a failed
    // value cast.
    assertError("XP0004", XQueryTypeException.class, "xs:date('2004-01-01') cast as xs:integer");
    // Casting to a non-optional integer needs exactly one item, so the empty sequence is rejected.
    assertError("XP0004", XQueryTypeException.class, "() cast as xs:integer");
  }

  @Test
  public void unknownFunctionsAndArity() throws Exception
  {
    assertError("XQ0017", XQueryStaticException.class, "foo(1)");
    assertError("XQ0017", XQueryStaticException.class, "count()");
    assertError("XQ0017", XQueryStaticException.class, "substring('a', 1, 2, 3)");
    // local:f is undeclared, and it is reported with the same code as a wrong arity.
    assertError("XQ0017", XQueryStaticException.class, "local:f(1)");
  }

  @Test
  public void functionErrors() throws Exception
  {
    // With no arguments, fn:error raises FOER0000 as a user exception.
    assertError("FOER0000", XQueryUserException.class, "fn:error()");
    // The given QName becomes the error name and the description ends the message, while the third
    // argument is not checked here.
    XQueryException e = failure("fn:error(xs:QName('xs:foo'), 'my message', (1, 2))");
    assertEquals("foo", e.getQName().asQName().getLocalPart());
    assertTrue(e.getMessage(), e.getMessage().endsWith("my message"));
    assertError("FORG0003", XQueryDynamicException.class, "zero-or-one((1, 2))");
    assertError("FORG0004", XQueryDynamicException.class, "one-or-more(())");
    assertError("FORG0005", XQueryDynamicException.class, "exactly-one((1, 2))");
    assertError("FORX0001", XQueryDynamicException.class, "matches('abc', 'b', 'jq')");
    assertError("FORX0002", XQueryDynamicException.class, "matches('abc', '[', 'j')");
    // A pattern that matches the empty string is rejected by tokenize.
    assertError("FORX0003", XQueryDynamicException.class, "tokenize('abc', '')");
    assertError("FOCH0002", XQueryDynamicException.class, "compare('a', 'b', 'urn:nope')");
    assertError("FODT0003", XQueryDynamicException.class,
                "adjust-dateTime-to-timezone(xs:dateTime('2002-03-07T10:00:00Z'), xdt:dayTimeDuration('PT15H'))");
    // Multiplying a duration by NaN is an error, not a NaN duration.
    assertError("FOCA0005", XQueryDynamicException.class, "xdt:dayTimeDuration('PT1H') * xs:double('NaN')");
  }
}
