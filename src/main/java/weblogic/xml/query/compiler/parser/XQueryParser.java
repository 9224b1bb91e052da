/*
 * Parses XQuery text into XQueryAST trees by recursive descent, reading tokens that the lexer
 * manager draws from the main and content lexers, and can pass the tree on to XQueryCompiler. Each
 * public entry point goes through parse(), which picks the start rule, appends an EOF node through
 * finish() so that trailing input fails, widens node token ranges, and optionally hands a
 * converted parse tree to the grammar listener. Keywords are recognised by the text of QNAME
 * tokens through is(), with up to three tokens of lookahead choosing between constructs. Every
 * token lexed is also recorded in m_tokens, which nodes and parse trees index by position.
 */
package weblogic.xml.query.compiler.parser;

import antlr.LLkParser;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

/**
 * Recursive-descent XQuery parser. It builds the XQueryAST trees that XQueryCompiler walks: each
 * entry point returns its root followed by an EOF node. Keywords arrive as QNAME tokens and are
 * recognised here by their text. A syntax error goes to the context's exception listener and
 * leaves the result without a tree.
 */
public final class XQueryParser extends LLkParser implements XQueryTokenTypes {

  /** The outcome of a parse. */
  public static final class Result {
    /**
     * Stays null if parsing threw; otherwise holds the root followed by the EOF node from
     * finish().
     */
    XQueryAST m_ast;
    /**
     * parse() stops at the first exception, so a bare parse counts 0 or 1.
     */
    int m_errorCount;

    /** The tree, or null when the parse failed. */
    public XQueryAST getAST() {
      return m_ast;
    }

    public int getErrorCount() {
      return m_errorCount;
    }
  }

  /**
   * Words that may follow 'declare' in a prolog; 'declare' before any other word ends the prolog
   * and leaves that text to whatever follows it.
   */
  private static final Set PROLOG_DECLS = new HashSet(Arrays.asList(new String[] {
    "namespace", "default", "variable", "function", "base-uri", "construction", "xmlspace",
    "boundary-space", "ordering"}));

  /** Names that are not function names before '(' in an expression. */
  private static final Set NOT_FUNCTIONS = new HashSet(Arrays.asList(new String[] {
    "if", "typeswitch", "item", "node", "text", "comment", "processing-instruction",
    "document-node", "element", "attribute", "schema-element", "schema-attribute",
    "empty-sequence"}));

  /**
   * Axis names mapped to axis node types; forward and reverse axes are kept apart because stepExpr
   * builds different shapes for them.
   */
  private static final Map FORWARD_AXES = new HashMap();
  private static final Map REVERSE_AXES = new HashMap();
  /**
   * Value comparison words, plus 'is', mapped to the node types that comparisonExpr gives them.
   */
  private static final Map COMPARISONS = new HashMap();
  /** Words of the base-context declarations, e.g. "implemented" to B_IMPLEMENTED. */
  private static final Map BASE_KEYWORDS = new HashMap();

  static {
    // Names and types are paired by position, so each int array must keep the order of its name
    // string.
    put(FORWARD_AXES, "child descendant attribute self descendant-or-self following-sibling "
        + "following", new int[] {CHILD_AXIS, DESCENDANT_AXIS, ATTRIBUTE_AXIS, SELF_AXIS,
                                  DESCENDANT_OR_SELF_AXIS, FOLLOWING_SIBLING_AXIS,
                                  FOLLOWING_AXIS});
    put(REVERSE_AXES, "parent ancestor preceding-sibling preceding ancestor-or-self",
        new int[] {PARENT_AXIS, ANCESTOR_AXIS, PRECEDING_SIBLING_AXIS, PRECEDING_AXIS,
                   ANCESTOR_OR_SELF_AXIS});
    put(COMPARISONS, "eq ne lt le gt ge is", new int[] {EQ, NE, LT, LE, GT, GE, IS});
    // Only constants with exactly one word after 'B_' qualify, so B_BUILTIN_COLLATION_DEF, which
    // has a second underscore, is kept out of BASE_KEYWORDS.
    Field[] fields = XQueryTokenTypes.class.getFields();
    for (int i = 0; i < fields.length; i++) {
      String n = fields[i].getName();
      if (n.startsWith("B_") && n.indexOf('_', 2) < 0) {
        try {
          BASE_KEYWORDS.put(n.substring(2).toLowerCase(), fields[i].get(null));
        }
        catch (IllegalAccessException e) {
          // Interface constants are public static, so get(null) is expected to succeed; throwing
          // here stops the class from initialising.
          throw new IllegalStateException(e.toString());
        }
      }
    }
  }

  private static void put(Map map, String names, int[] types) {
    // The i-th word of names gets types[i]; a names string with more words than types throws
    // during class initialisation.
    String[] n = names.split(" ");
    for (int i = 0; i < n.length; i++) {
      map.put(n[i], new Integer(types[i]));
    }
  }

  private final Context m_ctx;
  private final LexerManager m_lexerManager;
  private XQueryGrammarListener m_grammarListener;
  private XQueryLexerListener m_lexerListener;
  // every token the lexers produced, indexed by XQueryToken.getIndex()
  private final List m_tokens = new ArrayList();

  private XQueryParser(LexerManager lm, Context ctx) {
    // Four tokens of lookahead; the rules peek as far as LA(3), e.g. to tell 'element foo {' apart
    // from a path step.
    super(lm, 4);
    m_lexerManager = lm;
    m_ctx = ctx;
    // Token names that ANTLR uses when it formats mismatch messages.
    tokenNames = XQueryCompiler._tokenNames;
    lm.setLexerListener(new XQueryTokenListener() {
      public void giveToken(XQueryToken t) {
        // Recording comes before forwarding, so m_tokens holds every token even when no lexer
        // listener is set.
        m_tokens.add(t);
        // A listener that also takes token objects receives the object itself; a plain listener
        // receives the type, the text and the length of the source text read.
        if (m_lexerListener instanceof XQueryTokenListener) {
          ((XQueryTokenListener)m_lexerListener).giveToken(t);
        } else if (m_lexerListener != null) {
          m_lexerListener.giveToken((short)t.getType(), t.getText(),
                                    t.getOriginalText().length());
        }
      }

      public void giveToken(short type, String text, int originalLength) {
        // tokens come as objects
      }
    });
  }

  /**
   * Creates a parser reading from the lexer, in the context.
   */
  public static XQueryParser create(XQueryMainLexer lexer, Context ctx) {
    LexerManager lm = new LexerManager(lexer);
    lexer.setLexerManager(lm);
    lm.setContext(ctx);
    lm.setWarningListener(ctx.getWarningListener());
    XQueryParser p = new XQueryParser(lm, ctx);
    // error() puts this file name into its messages.
    p.setFilename(lexer.getFilename());
    return p;
  }

  /**
   * Reads the base-context declarations (prolog, built-in collations and functions) into the
   * context.
   */
  public static void initializeBaseContext(BufferedInputStream in, Context ctx)
    throws XQueryException
  {
    XQueryMainLexer lexer;
    try {
      // UnsupportedEncodingException cannot occur for UTF-8, which every Java runtime supports.
      lexer = new XQueryMainLexer(new InputStreamReader(in, "UTF-8"));
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    }
    lexer.setFilename("BaseContext.decl");
    XQueryParser p = create(lexer, ctx);
    XQueryAST root = null;
    try {
      // Unlike parse(), errors here are thrown to the caller rather than given to the exception
      // listener, and nothing gets compiled.
      root = p.finish(p.baseContext());
    }
    catch (Exception e) {
      throw ParserUtil.makeXQueryExceptionFrom(e);
    }
    new XQueryCompiler().compileBaseContext(root, ctx);
  }

  /**
   * Parses and compiles a prolog.
   */
  public static ParserResult loadProlog(String text, Context ctx, XQueryPragmaListener listener)
    throws XQueryException
  {
    XQueryParser p = create(new XQueryMainLexer(new StringReader(text)), ctx);
    if (listener != null) {
      p.setPragmaListener(listener);
    }
    return p.loadProlog();
  }

  /** Parses and compiles the prolog this parser reads. */
  public ParserResult loadProlog() throws XQueryException {
    Result r = parseProlog();
    ParserResult pr = new ParserResult();
    pr.m_errorCount = r.getErrorCount();
    // Compiling is skipped when parsing failed; the result then carries only the parse error
    // count.
    if (r.getAST() != null) {
      fill(pr, new XQueryCompiler().compileProlog(r.getAST(), m_ctx));
    }
    return pr;
  }

  /** Parses and compiles the query this parser reads. */
  public ParserResult compileQuery() throws XQueryException {
    Result r = parseQuery();
    ParserResult pr = new ParserResult();
    pr.m_errorCount = r.getErrorCount();
    if (r.getAST() != null) {
      fill(pr, new XQueryCompiler().compileQuery(r.getAST(), m_ctx));
    }
    return pr;
  }

  private static void fill(ParserResult pr, XQueryCompiler.Result cr) {
    // Parse and compile errors add up; the compiler's functions are copied one by one.
    pr.m_errorCount += cr.getErrorCount();
    for (Iterator i = cr.getFunctions().iterator(); i.hasNext();) {
      pr.addFunction((weblogic.xml.query.operators.Operator)i.next());
    }
    pr.setExpression(cr.getExpression());
    pr.setStatement(cr.getUpdateStatement());
  }

  /** Parses a main or library module: MODULE EOF. */
  public Result parseQuery() throws XQueryException {
    return parse(0);
  }

  /** Parses a prolog: [PROLOG] EOF. */
  public Result parseProlog() throws XQueryException {
    return parse(1);
  }

  /** Parses an update statement, possibly after a prolog: [PROLOG] update EOF. */
  public Result parseUpdate() throws XQueryException {
    return parse(2);
  }

  public void setPragmaListener(XQueryPragmaListener listener) {
    m_lexerManager.setPragmaListener(listener);
  }

  public void setGrammarListener(XQueryGrammarListener listener) {
    m_grammarListener = listener;
  }

  public void setLexerListener(XQueryLexerListener listener) {
    m_lexerListener = listener;
  }

  private Result parse(int entry) throws XQueryException {
    Result r = new Result();
    try {
      XQueryAST root;
      // Entry 0 reads a whole module, 1 a prolog with an optional version, and 2 that prolog
      // followed by update statements.
      if (entry == 0) {
        root = module();
      } else {
        // Empty prolog text yields a null root here, and finish() then returns just the EOF node.
        root = withVersion(versionDecl(), prolog());
        if (entry == 2) {
          root = chain(root, update());
        }
      }
      r.m_ast = finish(root);
      if (m_grammarListener != null) {
        // The listener sees a tree converted over the same token list, and only after the EOF
        // check has passed.
        m_grammarListener.giveParseTree(XQueryASTToParseTreeConverter.convert(r.m_ast, m_tokens));
      }
    }
    catch (Exception e) {
      // Any failure, whether a syntax error or one thrown by the listener, counts as one error and
      // ends the parse; the exception goes to the context's listener, not to the caller.
      r.m_errorCount++;
      m_ctx.getExceptionListener().giveException(ParserUtil.makeXQueryExceptionFrom(e));
    }
    return r;
  }

  /** Appends the EOF node to the root (which may be null) and sets spans and token lists. */
  private XQueryAST finish(XQueryAST root) throws RecognitionException, TokenStreamException {
    // Matching EOF rejects text left after the start rule: '1 2' parses '1' as the body and then
    // fails here at '2'.
    XQueryAST eof = leaf(EOF);
    root = chain(root, eof);
    // Top-level nodes are siblings (the root, any definitions chained after it, then EOF), so each
    // one gets its spans and token list.
    for (XQueryAST n = root; n != null; n = (XQueryAST)n.getNextSibling()) {
      span(n);
      n.setTokenList(m_tokens);
    }
    return root;
  }

  private static XQueryAST chain(XQueryAST first, XQueryAST next) {
    // chain(null, x) is x, so a missing prolog simply drops out, and chain(a, null) is a.
    if (first == null) {
      return next;
    }
    if (next != null) {
      XQueryAST last = first;
      // Walks to the last sibling so next goes after the whole chain, e.g. prolog, then update,
      // then EOF.
      while (last.getNextSibling() != null) {
        last = (XQueryAST)last.getNextSibling();
      }
      last.setNextSibling(next);
    }
    return first;
  }

  /** Gives a node made without a token the token range of its children. */
  private static void span(XQueryAST n) {
    int min = n.getMinTokenIndex();
    int max = n.getMaxTokenIndex();
    for (XQueryAST c = (XQueryAST)n.getFirstChild(); c != null;
         c = (XQueryAST)c.getNextSibling()) {
      // Children are processed first, so each child's range already covers its own children when
      // it is merged here.
      span(c);
      // Children with max < 0 have no range and are skipped; for example, a node at 5..5 with
      // children at 5..7 and 8..9 ends up at 5..9.
      if (c.getMaxTokenIndex() >= 0) {
        min = Math.min(min, c.getMinTokenIndex());
        max = Math.max(max, c.getMaxTokenIndex());
      }
    }
    // If neither the node nor any child has a range, the node is left unchanged.
    if (max >= 0) {
      n.setMinMaxTokenIndex(min, max);
    }
  }

  //--------------------------------------------------------------------------
  // tokens and nodes
  //--------------------------------------------------------------------------

  private boolean is(int i, String keyword) throws TokenStreamException {
    // Keywords are QNAME tokens, so a keyword check is a text comparison; the same word used as an
    // element name produces the same token.
    return LA(i) == QNAME && LT(i).getText().equals(keyword);
  }

  /** A node for the current token, consumed after matching the expected type. */
  private XQueryAST leaf(int expected) throws RecognitionException, TokenStreamException {
    // The node is made before match() consumes the token; on a type mismatch match() throws and
    // the node is dropped.
    XQueryAST n = node(LT(1));
    match(expected);
    return n;
  }

  /** A node of the given type for the current token, which is consumed. */
  private XQueryAST leaf(int expected, int type) throws RecognitionException, TokenStreamException {
    XQueryAST n = leaf(expected);
    // Keeps the token's text and position but changes the node type, e.g. QNAME 'div' becomes DIV.
    n.setType(type);
    return n;
  }

  /** A node of the given type for the keyword, which is consumed. */
  private XQueryAST keyword(String keyword, int type)
    throws RecognitionException, TokenStreamException
  {
    // Checks the text first so the error names the missing keyword rather than a token type.
    if (!is(1, keyword)) {
      throw error("'" + keyword + "'");
    }
    return leaf(QNAME, type);
  }

  private void skip(String keyword) throws RecognitionException, TokenStreamException {
    // The node is built and thrown away; only consuming the keyword matters.
    keyword(keyword, QNAME);
  }

  private static XQueryAST node(Token t) {
    XQueryAST n = new XQueryAST();
    n.initialize(t);
    return n;
  }

  /** A node of the type with no token of its own, located at the current token. */
  private XQueryAST node(int type) throws TokenStreamException {
    XQueryAST n = new XQueryAST();
    n.initialize(type, null);
    // Located at the current, not yet consumed token, so a node made before a construct's first
    // token is consumed points at that token.
    n.setToken((XQueryToken)LT(1));
    return n;
  }

  private static XQueryAST add(XQueryAST parent, XQueryAST child) {
    parent.addChild(child);
    return parent;
  }

  private static XQueryAST wrap(int type, XQueryAST child) {
    XQueryAST n = new XQueryAST();
    n.initialize(type, null);
    // The wrapper reuses the child's token, so it has the child's position.
    n.setToken(child.getToken());
    return add(n, child);
  }

  /**
   * Built rather than thrown, so callers write 'throw error(...)'; the message reads e.g. "syntax
   * error: 'then' expected, found 'else'", located at the current token.
   */
  private RecognitionException error(String expected) throws TokenStreamException {
    Token t = LT(1);
    return new RecognitionException("syntax error: " + expected + " expected, found '"
                                    + t.getText() + "'", getFilename(), t.getLine(),
                                    t.getColumn());
  }

  //--------------------------------------------------------------------------
  // modules and prologs
  //--------------------------------------------------------------------------

  private XQueryAST module() throws RecognitionException, TokenStreamException {
    XQueryAST module = node(MODULE);
    XQueryAST version = versionDecl();
    // Two words of lookahead: 'module namespace' makes a library module, which has a prolog but no
    // body.
    if (is(1, "module") && is(2, "namespace")) {
      XQueryAST lib = node(LIBRARY_MODULE);
      XQueryAST decl = node(MODULE_DECL);
      // Skips 'module' and 'namespace', both already checked by is().
      consume();
      consume();
      add(decl, leaf(QNAME));
      match(EQUAL);
      add(decl, leaf(STRING_LITERAL));
      match(SEMICOLON);
      add(lib, decl);
      add(lib, withVersion(version, prolog()));
      return add(module, lib);
    }
    XQueryAST main = node(MAIN_MODULE);
    add(main, withVersion(version, prolog()));
    XQueryAST body = node(QUERY_BODY);
    // The body is one EXPR_LIST, so 'a, b' is a single body with two items.
    add(main, add(body, expr()));
    return add(module, main);
  }

  /** The version declaration that may start a module or a prolog; null when there is none. */
  private XQueryAST versionDecl() throws RecognitionException, TokenStreamException {
    // Both words are required, so an expression that starts with a path step named 'xquery' is not
    // taken for a declaration.
    if (!(is(1, "xquery") && is(2, "version"))) {
      return null;
    }
    XQueryAST n = node(VERSION_DECL);
    skip("xquery");
    skip("version");
    add(n, leaf(STRING_LITERAL));
    // The encoding is optional: 'xquery version "1.0" encoding "UTF-8";' adds a second string
    // child.
    if (is(1, "encoding")) {
      consume();
      add(n, leaf(STRING_LITERAL));
    }
    match(SEMICOLON);
    return n;
  }

  private XQueryAST withVersion(XQueryAST version, XQueryAST prolog) {
    if (version == null) {
      return prolog;
    }
    // The PROLOG node takes the version's position and holds the version as its first child.
    XQueryAST p = wrap(PROLOG, version);
    if (prolog != null) {
      // addChild on the first child brings its sibling chain along, so every declaration follows
      // the version.
      p.addChild(prolog.getFirstChild());
    }
    return p;
  }

  /**
   * The declarations and imports of a prolog, each followed by ';'; null when there is none.
   */
  private XQueryAST prolog() throws RecognitionException, TokenStreamException {
    XQueryAST prolog = node(PROLOG);
    while (true) {
      XQueryAST d;
      // 'declare' must be followed by a word in PROLOG_DECLS; otherwise the loop ends and that
      // text is left for what comes after the prolog.
      if (is(1, "declare") && LA(2) == QNAME && PROLOG_DECLS.contains(LT(2).getText())) {
        d = declaration();
      } else if (is(1, "import") && (is(2, "schema") || is(2, "module"))) {
        d = importDecl();
      } else {
        break;
      }
      add(prolog, d);
      match(SEMICOLON);
    }
    // An empty prolog becomes null, which withVersion and chain then drop.
    return prolog.getFirstChild() == null ? null : prolog;
  }

  private XQueryAST declaration() throws RecognitionException, TokenStreamException {
    // Consumes 'declare'; the second word chooses the kind of declaration and is consumed too.
    consume();
    String what = LT(1).getText();
    Token first = LT(1);
    consume();
    XQueryAST n;
    if (what.equals("namespace")) {
      n = node(NAMESPACE_DECL);
      add(n, leaf(QNAME));
      match(EQUAL);
      return add(n, leaf(STRING_LITERAL));
    }
    if (what.equals("default")) {
      // Distinguishes 'declare default collation "uri"' from 'declare default element|function
      // namespace "uri"'.
      if (is(1, "collation")) {
        consume();
        return add(node(DEFAULT_COLLATION_DECL), leaf(STRING_LITERAL));
      }
      n = node(DEFAULT_NAMESPACE_DECL);
      // Any word other than 'element' is taken as 'function', so a wrong word fails with
      // "'function' expected".
      add(n, is(1, "element") ? keyword("element", ELEMENT) : keyword("function", FUNCTION));
      skip("namespace");
      return add(n, leaf(STRING_LITERAL));
    }
    if (what.equals("variable")) {
      n = node(VAR_DECL);
      add(n, varRef());
      add(n, typeDeclaration());
      // After the optional type, either 'external' or ':=' with a value must follow.
      if (is(1, "external")) {
        return add(n, keyword("external", EXTERNAL));
      }
      match(ASSIGN);
      return add(n, exprSingle());
    }
    if (what.equals("function")) {
      return functionDecl(node(FUNCTION_DECL));
    }
    if (what.equals("base-uri")) {
      return add(node(BASE_URI_DECL), leaf(STRING_LITERAL));
    }
    if (what.equals("ordering")) {
      n = node(DEFAULT_ORDERING_DECL);
      return add(n, is(1, "ordered") ? keyword("ordered", ORDERED)
                 : keyword("unordered", UNORDERED));
    }
    // construction, xmlspace or boundary-space
    n = node(what.equals("construction") ? CONSTRUCTION_DECL : XMLSPACE_DECL);
    // construction, xmlspace and boundary-space (the last two both give XMLSPACE_DECL) are located
    // at the declaration word itself, because node() above was positioned at the token after it.
    n.setToken((XQueryToken)first);
    return add(n, is(1, "preserve") ? keyword("preserve", PRESERVE) : keyword("strip", STRIP));
  }

  /** Name, parameters and return type of a function declaration, added to the node. */
  private XQueryAST functionSignature(XQueryAST n)
    throws RecognitionException, TokenStreamException
  {
    add(n, leaf(QNAME, FUNCTION_NAME));
    match(LPAREN);
    // Parameters are read only when the first one starts with '$'; '()' gives no PARAM_LIST.
    if (LA(1) == DOLLAR) {
      XQueryAST params = node(PARAM_LIST);
      do {
        // The leading comma check lets each new pass of the loop consume the comma between
        // parameters.
        if (LA(1) == COMMA) {
          consume();
        }
        XQueryAST param = node(PARAM);
        add(param, varRef());
        add(params, add(param, typeDeclaration()));
      } while (LA(1) == COMMA);
      add(n, params);
    }
    match(RPAREN);
    if (is(1, "as")) {
      consume();
      add(n, sequenceType());
    }
    return n;
  }

  private XQueryAST functionDecl(XQueryAST n) throws RecognitionException, TokenStreamException {
    functionSignature(n);
    if (is(1, "external")) {
      add(n, keyword("external", EXTERNAL));
      // An external function may name its implementation with one string literal.
      if (LA(1) == STRING_LITERAL) {
        add(n, leaf(STRING_LITERAL));
      }
      return n;
    }
    return add(n, enclosedExpr());
  }

  private XQueryAST importDecl() throws RecognitionException, TokenStreamException {
    consume();
    // The second word is consumed either way; prolog() has already checked that it is 'schema' or
    // 'module'.
    boolean schema = is(1, "schema");
    consume();
    XQueryAST n = node(schema ? SCHEMA_IMPORT : MODULE_IMPORT);
    if (is(1, "namespace")) {
      consume();
      add(n, leaf(QNAME));
      match(EQUAL);
    }
    add(n, leaf(STRING_LITERAL));
    if (is(1, "at")) {
      // A module import may list several locations, as in 'at "a", "b"'; a schema import stops
      // after one, because the loop condition is false for schemas.
      do {
        consume();
        add(n, leaf(STRING_LITERAL));
      } while (!schema && LA(1) == COMMA);
    }
    return n;
  }

  /** "as SequenceType" as a TYPE_DECLARATION, or null. */
  private XQueryAST typeDeclaration() throws RecognitionException, TokenStreamException {
    // Returns null when there is no type; add() with null leaves the parent unchanged, since
    // ANTLR's addChild ignores null, and that is how optional parts vanish throughout.
    if (!is(1, "as")) {
      return null;
    }
    XQueryAST n = node(TYPE_DECLARATION);
    consume();
    return add(n, sequenceType());
  }

  //--------------------------------------------------------------------------
  // base context
  //--------------------------------------------------------------------------

  /**
   * PROLOG? (B_BUILTIN_COLLATION_DEF | B_BUILTIN_FUNCTION_DECL)*, from declarations such as
   * <pre>
   * define builtin collation "uri" implemented by "class";
   * define builtin function fn:count($arg as item()*) as xs:integer
   *     implemented by "class" ignores input order "yes";
   * define internal function op:integer-equal($a as xs:integer, $b as xs:integer) as xs:boolean
   *     implements "eq" xs:integer xs:integer implemented by "class" typechecked "class";
   * </pre>
   */
  private XQueryAST baseContext() throws RecognitionException, TokenStreamException {
    // Base-context text may start with an ordinary prolog; definitions are then chained after it
    // as siblings, not added as children.
    XQueryAST root = prolog();
    while (is(1, "define")) {
      consume();
      XQueryAST n;
      // The internal/builtin word is consumed for both kinds of definition but kept only on
      // function declarations.
      XQueryAST kind = is(1, "internal") ? keyword("internal", B_INTERNAL)
        : keyword("builtin", B_BUILTIN);
      if (is(1, "collation")) {
        n = node(B_BUILTIN_COLLATION_DEF);
        consume();
        add(n, leaf(STRING_LITERAL));
        skip("implemented");
        skip("by");
        add(n, leaf(STRING_LITERAL));
      } else {
        n = node(B_BUILTIN_FUNCTION_DECL);
        add(n, kind);
        skip("function");
        functionSignature(n);
        // After 'implements "op"', every QNAME up to 'implemented' is collected in order; in the
        // example above these are the two xs:integer names.
        if (is(1, "implements")) {
          add(n, keyword("implements", B_IMPLEMENTS));
          add(n, leaf(STRING_LITERAL));
          while (LA(1) == QNAME && !is(1, "implemented")) {
            add(n, leaf(QNAME));
          }
        }
        add(n, keyword("implemented", B_IMPLEMENTED));
        skip("by");
        add(n, leaf(STRING_LITERAL));
        // typechecked "class" and annotations: keywords and string literals
        while (LA(1) != SEMICOLON) {
          // A word found in BASE_KEYWORDS becomes that node type; anything else must be a string
          // literal, so an unknown word fails in leaf(), and a missing ';' fails there at EOF.
          Integer type = LA(1) == QNAME ? (Integer)BASE_KEYWORDS.get(LT(1).getText()) : null;
          add(n, type != null ? leaf(QNAME, type.intValue()) : leaf(STRING_LITERAL));
        }
      }
      match(SEMICOLON);
      // Each definition becomes a further top-level sibling.
      root = chain(root, n);
    }
    return root;
  }

  //--------------------------------------------------------------------------
  // updates
  //--------------------------------------------------------------------------

  /** An update, or several separated by commas (a composite update). */
  private XQueryAST update() throws RecognitionException, TokenStreamException {
    XQueryAST u = simpleUpdate();
    // A single update is returned as is; only a comma list gets COMPOSITE_UPDATE, whose first
    // child is the update already read.
    if (LA(1) != COMMA) {
      return u;
    }
    XQueryAST n = wrap(XQueryCompilerTokenTypes.COMPOSITE_UPDATE, u);
    while (LA(1) == COMMA) {
      consume();
      add(n, simpleUpdate());
    }
    return n;
  }

  private XQueryAST simpleUpdate() throws RecognitionException, TokenStreamException {
    // A leading 'do' is optional and dropped.
    if (is(1, "do")) {
      consume();
    }
    XQueryAST n;
    // Parentheses group a whole update list: '(delete $a, delete $b)' returns a COMPOSITE_UPDATE.
    if (LA(1) == LPAREN) {
      consume();
      n = update();
      match(RPAREN);
      return n;
    }
    // Works like the expression form but with updates as branches; here 'else' is optional.
    if (is(1, "if") && LA(2) == LPAREN) {
      n = node(XQueryCompilerTokenTypes.CONDITIONAL_UPDATE);
      consume();
      consume();
      add(n, exprSingle());
      match(RPAREN);
      skip("then");
      add(n, simpleUpdate());
      if (is(1, "else")) {
        consume();
        add(n, simpleUpdate());
      }
      return n;
    }
    if ((is(1, "for") || is(1, "let")) && LA(2) == DOLLAR) {
      n = node(XQueryCompilerTokenTypes.FLW_UPDATE);
      while ((is(1, "for") || is(1, "let")) && LA(2) == DOLLAR) {
        XQueryAST c = is(1, "for") ? forClause() : letClause();
        // A FOR_CLAUSE is flattened: its FOR_CLAUSE_EXPR children, one per binding, go straight
        // under FLW_UPDATE, while LET_CLAUSE nodes stay whole.
        add(n, c.getType() == FOR_CLAUSE ? (XQueryAST)c.getFirstChild() : c);
      }
      if (is(1, "where")) {
        add(n, add(leaf(QNAME, WHERE_CLAUSE), expr()));
      }
      // 'return' is optional before the final update.
      if (is(1, "return")) {
        consume();
      }
      return add(n, simpleUpdate());
    }
    if (is(1, "delete")) {
      // The keyword token itself becomes the update node, retyped.
      n = leaf(QNAME, U_DELETE);
      nodeKeyword();
      return add(n, exprSingle());
    }
    if (is(1, "insert")) {
      n = leaf(QNAME, U_INSERT);
      nodeKeyword();
      add(n, exprSingle());
      // Handles 'insert X after Y' or 'before Y', and 'insert X [as] [first|last] into Y'; the
      // position node sits between the source and target expressions.
      if (is(1, "after") || is(1, "before")) {
        add(n, is(1, "after") ? keyword("after", U_AFTER) : keyword("before", U_BEFORE));
      } else {
        if (is(1, "as")) {
          consume();
        }
        if (is(1, "first") || is(1, "last")) {
          add(n, is(1, "first") ? keyword("first", U_FIRST) : keyword("last", U_LAST));
        }
        skip("into");
      }
      return add(n, exprSingle());
    }
    if (is(1, "rename")) {
      n = leaf(QNAME, U_RENAME);
      nodeKeyword();
      add(n, exprSingle());
      skip("as");
      return add(n, exprSingle());
    }
    // Reached for any other word; if that word is not 'replace', the error names 'replace'.
    n = keyword("replace", U_REPLACE);
    // Both 'value' and 'of' are required, so a target that begins with a step named 'value' is not
    // misread.
    boolean value = is(1, "value") && is(2, "of");
    if (value) {
      add(n, keyword("value", U_VALUE));
      // Consumes 'of'.
      consume();
    }
    nodeKeyword();
    add(n, exprSingle());
    skip("with");
    XQueryAST with = exprSingle();
    // "replace value of" puts the new value in as one text node, as text { Y } would make it;
    // an attribute target takes the value of that node (ReplaceContentPlan)
    return add(n, value ? wrap(COMP_TEXT_CONSTRUCTOR, wrap(EXPR_LIST, with)) : with);
  }

  /** Skips an optional "node" or "nodes" before the target of an update. */
  private void nodeKeyword() throws TokenStreamException {
    // 'node' or 'nodes' is skipped only when it cannot start the target itself: 'delete node $x'
    // skips it, while 'delete node()' and 'delete node/a' keep it.
    if ((is(1, "node") || is(1, "nodes")) && LA(2) != LPAREN && LA(2) != SLASH) {
      consume();
    }
  }

  //--------------------------------------------------------------------------
  // expressions
  //--------------------------------------------------------------------------

  /** Expr ::= ExprSingle ("," ExprSingle)*, as EXPR_LIST. */
  private XQueryAST expr() throws RecognitionException, TokenStreamException {
    // Always an EXPR_LIST, even for a single item, so callers can rely on the wrapper.
    XQueryAST n = node(EXPR_LIST);
    add(n, exprSingle());
    while (LA(1) == COMMA) {
      consume();
      add(n, exprSingle());
    }
    return n;
  }

  private XQueryAST enclosedExpr() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(ENCLOSED_EXPR);
    match(LBRACE);
    add(n, expr());
    match(RBRACE);
    return n;
  }

  private XQueryAST exprSingle() throws RecognitionException, TokenStreamException {
    // The '$' check lets 'for' and 'let' still be element names in paths, e.g. 'for/x'.
    if ((is(1, "for") || is(1, "let")) && LA(2) == DOLLAR) {
      return flwor();
    }
    if ((is(1, "some") || is(1, "every")) && LA(2) == DOLLAR) {
      XQueryAST n = node(QUANTIFIED_EXPR);
      add(n, is(1, "some") ? keyword("some", SOME) : keyword("every", EVERY));
      XQueryAST list = node(QUANTIFIED_EXPR_LIST);
      // Each binding adds its VAR_REF, its TYPE_DECLARATION when given, and its range expression
      // to one flat list.
      do {
        if (LA(1) == COMMA) {
          consume();
        }
        add(list, varRef());
        add(list, typeDeclaration());
        skip("in");
        add(list, exprSingle());
      } while (LA(1) == COMMA);
      add(n, list);
      skip("satisfies");
      return add(n, exprSingle());
    }
    if (is(1, "typeswitch") && LA(2) == LPAREN) {
      return typeswitch();
    }
    if (is(1, "if") && LA(2) == LPAREN) {
      XQueryAST n = node(IF_EXPR);
      consume();
      consume();
      // The condition is a full Expr, so 'if (a, b)' is accepted; unlike the update form, 'else'
      // is required.
      add(n, expr());
      match(RPAREN);
      skip("then");
      add(n, exprSingle());
      skip("else");
      return add(n, exprSingle());
    }
    return orExpr();
  }

  private XQueryAST flwor() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(FLWOR_EXPR);
    while (true) {
      // Clauses may come in any order and repeat until none matches; 'return' must follow them.
      if ((is(1, "for") || is(1, "let")) && LA(2) == DOLLAR) {
        add(n, is(1, "for") ? forClause() : letClause());
      } else if (is(1, "where")) {
        add(n, add(leaf(QNAME, WHERE_CLAUSE), expr()));
      } else if (is(1, "order") || (is(1, "stable") && is(2, "order"))) {
        XQueryAST o = node(ORDER_BY_CLAUSE);
        if (is(1, "stable")) {
          add(o, keyword("stable", STABLE));
        }
        skip("order");
        skip("by");
        XQueryAST specs = node(ORDER_SPEC_LIST);
        do {
          if (LA(1) == COMMA) {
            consume();
          }
          add(specs, orderSpec(ORDER_SPEC));
        } while (LA(1) == COMMA);
        add(n, add(o, specs));
      } else if ((is(1, "group") || is(1, "stable") && is(2, "group"))
                 && (LA(2) == DOLLAR || is(2, "by") || is(2, "group"))) {
        // Entered for 'group $', 'group by' or 'stable group'; 'group' followed by anything else
        // ends the clauses.
        add(n, groupBy());
      } else {
        break;
      }
    }
    XQueryAST r = node(RETURN_CLAUSE);
    skip("return");
    return add(n, add(r, exprSingle()));
  }

  private XQueryAST forClause() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(FOR_CLAUSE);
    skip("for");
    do {
      if (LA(1) == COMMA) {
        consume();
      }
      XQueryAST f = node(FOR_CLAUSE_EXPR);
      add(f, varRef());
      add(f, typeDeclaration());
      // Optional positional variable, as in 'for $x at $i in E'.
      if (is(1, "at")) {
        XQueryAST p = node(POSITIONAL_VAR);
        consume();
        add(f, add(p, varRef()));
      }
      skip("in");
      // Each binding adds one FOR_CLAUSE_EXPR child: 'for $a in X, $b in Y' gives two.
      add(n, add(f, exprSingle()));
    } while (LA(1) == COMMA);
    return n;
  }

  private XQueryAST letClause() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(LET_CLAUSE);
    skip("let");
    do {
      if (LA(1) == COMMA) {
        consume();
      }
      XQueryAST a = node(LET_CLAUSE_ASSIGNMENT);
      add(a, varRef());
      add(a, typeDeclaration());
      // Let bindings use ':=' rather than 'in'.
      match(ASSIGN);
      add(n, add(a, exprSingle()));
    } while (LA(1) == COMMA);
    return n;
  }

  /**
   * group [$v as $w] by ExprSingle [as $k] ("," ExprSingle [as $k])*, optionally "stable".
   */
  private XQueryAST groupBy() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(X_GROUP_BY_CLAUSE);
    if (is(1, "stable")) {
      add(n, keyword("stable", X_STABLE));
    }
    skip("group");
    // The optional '$v as $w' pair comes before 'by'.
    if (LA(1) == DOLLAR) {
      add(n, varRef());
      skip("as");
      add(n, varRef());
    }
    skip("by");
    do {
      if (LA(1) == COMMA) {
        consume();
      }
      XQueryAST g = node(X_GROUP_BY_CLAUSE2);
      add(g, exprSingle());
      // Each grouping expression may bind its key to a variable.
      if (is(1, "as")) {
        consume();
        add(g, varRef());
      }
      add(n, g);
    } while (LA(1) == COMMA);
    return n;
  }

  /** ExprSingle [ascending|descending] [empty greatest|least] [collation "uri"]. */
  private XQueryAST orderSpec(int type) throws RecognitionException, TokenStreamException {
    XQueryAST n = node(type);
    add(n, exprSingle());
    if (is(1, "ascending") || is(1, "descending")) {
      add(n, is(1, "ascending") ? keyword("ascending", ASCENDING)
          : keyword("descending", DESCENDING));
    }
    if (is(1, "empty")) {
      consume();
      // 'empty' must be followed by 'greatest' or 'least'; anything else fails expecting 'least'.
      add(n, is(1, "greatest") ? keyword("greatest", GREATEST) : keyword("least", LEAST));
    }
    if (is(1, "collation")) {
      add(n, keyword("collation", COLLATION));
      add(n, leaf(STRING_LITERAL));
    }
    return n;
  }

  private XQueryAST typeswitch() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(TYPESWITCH_EXPR);
    consume();
    consume();
    add(n, expr());
    match(RPAREN);
    XQueryAST cases = node(CASE_CLAUSE_LIST);
    // At least one case is required; the loop continues while the next word is 'case'.
    do {
      XQueryAST c = node(CASE_CLAUSE);
      skip("case");
      if (LA(1) == DOLLAR) {
        add(c, varRef());
        skip("as");
      }
      add(c, sequenceType());
      add(cases, add(c, returnClause()));
    } while (is(1, "case"));
    add(n, cases);
    // A default branch is required, with an optional variable.
    skip("default");
    if (LA(1) == DOLLAR) {
      add(n, varRef());
    }
    return add(n, returnClause());
  }

  private XQueryAST returnClause() throws RecognitionException, TokenStreamException {
    XQueryAST r = node(RETURN_CLAUSE);
    skip("return");
    return add(r, exprSingle());
  }

  private XQueryAST orExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = andExpr();
    while (is(1, "or")) {
      XQueryAST n = node(OR_EXPR);
      consume();
      // Left-associative: 'a or b or c' gives OR_EXPR(OR_EXPR(a, b), c); andExpr below builds its
      // tree the same way.
      left = add(add(n, left), andExpr());
    }
    return left;
  }

  private XQueryAST andExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = comparisonExpr();
    while (is(1, "and")) {
      XQueryAST n = node(AND_EXPR);
      consume();
      left = add(add(n, left), comparisonExpr());
    }
    return left;
  }

  private XQueryAST comparisonExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = rangeExpr();
    int t = LA(1);
    XQueryAST op = null;
    // General and node comparison tokens are used as they are; value comparisons arrive as names
    // and are retyped from COMPARISONS.
    if (t == EQUAL || t == NOT_EQUAL || t == LESS || t == LESS_EQUAL || t == GREATER
        || t == GREATER_EQUAL || t == LESS_LESS || t == GREATER_GREATER) {
      op = leaf(t);
    } else if (t == QNAME && COMPARISONS.containsKey(LT(1).getText())) {
      op = leaf(QNAME, ((Integer)COMPARISONS.get(LT(1).getText())).intValue());
    }
    // Only one comparison per level: in 'a = b = c' the second '=' is left to the caller.
    if (op == null) {
      return left;
    }
    // The children are the operator, then the left operand, then the right operand.
    XQueryAST n = wrap(COMPARISON_EXPR, op);
    return add(add(n, left), rangeExpr());
  }

  private XQueryAST rangeExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = additiveExpr();
    // Applies at most once: '1 to 10' gives RANGE_EXPR(1, 10).
    if (!is(1, "to")) {
      return left;
    }
    XQueryAST n = node(RANGE_EXPR);
    consume();
    return add(add(n, left), additiveExpr());
  }

  private XQueryAST additiveExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = multiplicativeExpr();
    while (LA(1) == PLUS || LA(1) == MINUS) {
      // The operator node holds both operands and is then wrapped: '1 - 2 + 3' gives
      // ADDITIVE_EXPR(PLUS(ADDITIVE_EXPR(MINUS(1, 2)), 3)).
      XQueryAST op = leaf(LA(1));
      add(op, left);
      add(op, multiplicativeExpr());
      left = wrap(ADDITIVE_EXPR, op);
    }
    return left;
  }

  private XQueryAST multiplicativeExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = unionExpr();
    while (true) {
      XQueryAST op;
      // A '*' after an operand is multiplication; a '*' where a step is expected is read by
      // nodeTest as a wildcard.
      if (LA(1) == STAR) {
        op = leaf(STAR);
      } else if (is(1, "div") || is(1, "idiv") || is(1, "mod")) {
        String t = LT(1).getText();
        op = leaf(QNAME, t.equals("div") ? DIV : t.equals("idiv") ? IDIV : MOD);
      } else {
        return left;
      }
      add(op, left);
      add(op, unionExpr());
      left = wrap(MULTIPLICATIVE_EXPR, op);
    }
  }

  private XQueryAST unionExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = intersectExceptExpr();
    // 'union' and '|' give the same node type.
    while (is(1, "union") || LA(1) == BAR) {
      XQueryAST n = node(UNION_EXPR);
      consume();
      left = add(add(n, left), intersectExceptExpr());
    }
    return left;
  }

  private XQueryAST intersectExceptExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = instanceOfExpr();
    while (is(1, "intersect") || is(1, "except")) {
      XQueryAST op = leaf(QNAME, is(1, "intersect") ? INTERSECT : EXCEPT);
      add(op, left);
      add(op, instanceOfExpr());
      left = wrap(INTERSECT_EXCEPT_EXPR, op);
    }
    return left;
  }

  private XQueryAST instanceOfExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = treatExpr();
    // 'instance of', 'treat as', 'castable as' and 'cast as' each apply at most once; their
    // precedence comes from the call order instanceOf, treat, castable, cast, unary.
    if (!(is(1, "instance") && is(2, "of"))) {
      return left;
    }
    XQueryAST n = node(INSTANCE_OF_EXPR);
    consume();
    consume();
    return add(add(n, left), sequenceType());
  }

  private XQueryAST treatExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = castableExpr();
    if (!(is(1, "treat") && is(2, "as"))) {
      return left;
    }
    XQueryAST n = node(TREAT_EXPR);
    consume();
    consume();
    return add(add(n, left), sequenceType());
  }

  private XQueryAST castableExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = castExpr();
    if (!(is(1, "castable") && is(2, "as"))) {
      return left;
    }
    XQueryAST n = node(CASTABLE_EXPR);
    consume();
    consume();
    // castable and cast take a single atomic type with an optional '?', not a sequence type.
    return add(add(n, left), singleType());
  }

  private XQueryAST castExpr() throws RecognitionException, TokenStreamException {
    XQueryAST left = unaryExpr();
    if (!(is(1, "cast") && is(2, "as"))) {
      return left;
    }
    XQueryAST n = node(CAST_EXPR);
    consume();
    consume();
    return add(add(n, left), singleType());
  }

  /** A minus sign negates (UNARY_EXPR); a plus sign is dropped. */
  private XQueryAST unaryExpr() throws RecognitionException, TokenStreamException {
    // Signs nest: '--1' gives UNARY_EXPR(UNARY_EXPR(1)), and '+-1' gives UNARY_EXPR(1).
    if (LA(1) == MINUS) {
      XQueryAST n = node(UNARY_EXPR);
      consume();
      return add(n, unaryExpr());
    }
    if (LA(1) == PLUS) {
      consume();
      return unaryExpr();
    }
    // 'validate' starts a validate expression only before '{', 'strict' or 'lax'; otherwise it is
    // an ordinary name.
    if (is(1, "validate") && (LA(2) == LBRACE || is(2, "strict") || is(2, "lax"))) {
      XQueryAST n = node(VALIDATE_EXPR);
      consume();
      if (LA(1) == QNAME) {
        add(n, is(1, "strict") ? keyword("strict", STRICT) : keyword("lax", LAX));
      }
      match(LBRACE);
      add(n, expr());
      match(RBRACE);
      return n;
    }
    return pathExpr();
  }

  //--------------------------------------------------------------------------
  // paths
  //--------------------------------------------------------------------------

  private XQueryAST pathExpr() throws RecognitionException, TokenStreamException {
    if (LA(1) == SLASH) {
      XQueryAST n = node(PATH_EXPR);
      XQueryAST slash = leaf(SLASH);
      // A lone '/', with nothing after it that can start a step, is the root path; in '/a' the
      // relative path hangs under the SLASH node.
      if (startsStep()) {
        add(slash, relativePathExpr());
      }
      return add(n, slash);
    }
    if (LA(1) == SLASH_SLASH) {
      XQueryAST n = node(PATH_EXPR);
      XQueryAST slash = leaf(SLASH_SLASH);
      // '//' always needs a path after it.
      return add(n, add(slash, relativePathExpr()));
    }
    return relativePathExpr();
  }

  private boolean startsStep() throws TokenStreamException {
    switch (LA(1)) {
    case QNAME:
    case STAR:
    case NCNAME_STAR:
    case STAR_NCNAME:
    case AT_SIGN:
    case DOT:
    case DOT_DOT:
    case DOLLAR:
    case LPAREN:
    case STRING_LITERAL:
    case INTEGER_LITERAL:
    case DECIMAL_LITERAL:
    case DOUBLE_LITERAL:
    case XML_TAG_START:
    case XML_COMMENT:
    case XML_PROCESSING_INSTRUCTION:
      return true;
    default:
      return false;
    }
  }

  private XQueryAST relativePathExpr() throws RecognitionException, TokenStreamException {
    XQueryAST step = stepExpr();
    if (LA(1) != SLASH && LA(1) != SLASH_SLASH) {
      return step;
    }
    // Only a path with a separator gets RELATIVE_PATH_EXPR: 'a/b//c' gives RELATIVE_PATH_EXPR(a,
    // SLASH(b), SLASH_SLASH(c)).
    XQueryAST n = wrap(RELATIVE_PATH_EXPR, step);
    while (LA(1) == SLASH || LA(1) == SLASH_SLASH) {
      XQueryAST slash = leaf(LA(1));
      add(n, add(slash, stepExpr()));
    }
    return n;
  }

  /**
   * A filter expression (primary expression with predicates) or an axis step. A reverse step is
   * returned as two sibling nodes: the axis and the node test.
   */
  private XQueryAST stepExpr() throws RecognitionException, TokenStreamException {
    XQueryAST primary = primaryExpr();
    // Primary expressions are tried first; null means the tokens form an axis step.
    if (primary != null) {
      XQueryAST predicates = predicates();
      return predicates == null ? primary : add(wrap(FILTER_EXPR, primary), predicates);
    }
    XQueryAST step;
    if (LA(1) == DOT_DOT) {
      step = leaf(DOT_DOT, ABBREV_REVERSE_STEP);
    } else if (LA(1) == QNAME && LA(2) == COLON_COLON
               && REVERSE_AXES.containsKey(LT(1).getText())) {
      // The reverse axis node is returned with its node test as next sibling, and AXIS_STEP or the
      // enclosing node picks up both through addChild.
      step = leaf(QNAME, ((Integer)REVERSE_AXES.get(LT(1).getText())).intValue());
      consume();
      step.setNextSibling(nodeTest(false));
    } else if (LA(1) == QNAME && LA(2) == COLON_COLON
               && FORWARD_AXES.containsKey(LT(1).getText())) {
      step = node(FORWARD_STEP);
      add(step, leaf(QNAME, ((Integer)FORWARD_AXES.get(LT(1).getText())).intValue()));
      consume();
      add(step, nodeTest(false));
    } else {
      step = node(ABBREV_FORWARD_STEP);
      // '@name' keeps the AT_SIGN before the test; a bare name has no axis node.
      if (LA(1) == AT_SIGN) {
        add(step, leaf(AT_SIGN));
      }
      add(step, nodeTest(false));
    }
    XQueryAST predicates = predicates();
    // 'ancestor::x[1]' becomes AXIS_STEP(ANCESTOR_AXIS, NAME_TEST(x), PREDICATE_LIST).
    return predicates == null ? step : add(wrap(AXIS_STEP, step), predicates);
  }

  private XQueryAST predicates() throws RecognitionException, TokenStreamException {
    if (LA(1) != LBRACKET) {
      return null;
    }
    XQueryAST list = node(PREDICATE_LIST);
    // Each '[Expr]' adds one PREDICATE, so 'a[1][2]' has two.
    while (LA(1) == LBRACKET) {
      XQueryAST p = node(PREDICATE);
      consume();
      add(list, add(p, expr()));
      match(RBRACKET);
    }
    return list;
  }

  /**
   * A name test or kind test of a step (asType false) or a kind test of a sequence type (asType
   * true, where the *_TYPE node types are used).
   */
  private XQueryAST nodeTest(boolean asType) throws RecognitionException, TokenStreamException {
    // A kind test needs a name followed by '('; a name without '(' goes to the name test below.
    if (LA(1) == QNAME && LA(2) == LPAREN) {
      String kind = LT(1).getText();
      if (kind.equals("node")) {
        return emptyTest(asType ? ANY_KIND_TEST_TYPE : ANY_KIND_TEST);
      }
      if (kind.equals("text")) {
        return emptyTest(asType ? TEXT_TEST_TYPE : TEXT_TEST);
      }
      if (kind.equals("comment")) {
        return emptyTest(asType ? COMMENT_TEST_TYPE : COMMENT_TEST);
      }
      XQueryAST n;
      if (kind.equals("processing-instruction")) {
        n = node(asType ? PI_TEST_TYPE : PI_TEST);
        consume();
        consume();
        // processing-instruction() may name its target by a name or by a string literal.
        if (LA(1) == QNAME || LA(1) == STRING_LITERAL) {
          add(n, leaf(LA(1)));
        }
      } else if (kind.equals("document-node")) {
        n = node(asType ? DOCUMENT_TEST_TYPE : DOCUMENT_TEST);
        consume();
        consume();
        // document-node() may hold an element or schema-element test, parsed with the same asType.
        if (is(1, "element") || is(1, "schema-element")) {
          add(n, nodeTest(asType));
        }
      } else if (kind.equals("element") || kind.equals("attribute")) {
        boolean element = kind.equals("element");
        n = node(element ? (asType ? ELEMENT_TEST_TYPE : ELEMENT_TEST)
                 : (asType ? ATTRIBUTE_TEST_TYPE : ATTRIBUTE_TEST));
        consume();
        consume();
        if (LA(1) != RPAREN) {
          // Accepts element(name), element(*), element(name, type) and, for element only,
          // element(name, type?).
          add(n, LA(1) == STAR ? leaf(STAR, WILDCARD) : leaf(QNAME));
          if (LA(1) == COMMA) {
            consume();
            add(n, leaf(QNAME));
            if (element && LA(1) == QUESTION) {
              add(n, leaf(QUESTION, OI_QUESTION));
            }
          }
        }
      } else if (kind.equals("schema-element") || kind.equals("schema-attribute")) {
        boolean element = kind.equals("schema-element");
        n = node(element ? (asType ? SCHEMA_ELEMENT_TEST_TYPE : SCHEMA_ELEMENT_TEST)
                 : (asType ? SCHEMA_ATTRIBUTE_TEST_TYPE : SCHEMA_ATTRIBUTE_TEST));
        consume();
        consume();
        add(n, leaf(QNAME));
      } else if (asType && kind.equals("item")) {
        return emptyTest(ITEM_TYPE);
      } else {
        // Not a kind test: in a type it fails below, and in a step the name is read as a name
        // test.
        n = null;
      }
      if (n != null) {
        match(RPAREN);
        return n;
      }
    }
    // sequenceType reads atomic type names itself, so in a type only kind tests are valid here.
    if (asType) {
      throw error("kind test");
    }
    XQueryAST n = node(NAME_TEST);
    switch (LA(1)) {
    case QNAME:
    case NCNAME_STAR:
    case STAR_NCNAME:
      return add(n, leaf(LA(1)));
    // A bare '*' is the wildcard name test.
    case STAR:
      return add(n, leaf(STAR, WILDCARD));
    default:
      throw error("node test");
    }
  }

  /** A kind test without arguments, e.g. node(). */
  private XQueryAST emptyTest(int type) throws RecognitionException, TokenStreamException {
    // The name token itself becomes the test node.
    XQueryAST n = leaf(QNAME, type);
    match(LPAREN);
    match(RPAREN);
    return n;
  }

  //--------------------------------------------------------------------------
  // primary expressions and constructors
  //--------------------------------------------------------------------------

  /** A primary expression, or null when the next tokens start an axis step. */
  private XQueryAST primaryExpr() throws RecognitionException, TokenStreamException {
    XQueryAST n;
    switch (LA(1)) {
    case STRING_LITERAL:
    case INTEGER_LITERAL:
    case DECIMAL_LITERAL:
    case DOUBLE_LITERAL:
      // Literal tokens become leaves of their own type.
      return leaf(LA(1));
    case DOLLAR:
      return varRef();
    case LPAREN:
      n = node(PARENTHESIZED_EXPR);
      consume();
      // '()' is the empty sequence: a PARENTHESIZED_EXPR with no child.
      if (LA(1) != RPAREN) {
        add(n, expr());
      }
      match(RPAREN);
      return n;
    case DOT:
      return leaf(DOT, CONTEXT_ITEM_EXPR);
    case XML_TAG_START:
      return dirElemConstructor();
    case XML_COMMENT:
      return leaf(XML_COMMENT, DIR_COMMENT_CONSTRUCTOR);
    case XML_PROCESSING_INSTRUCTION:
      return leaf(XML_PROCESSING_INSTRUCTION, DIR_PI_CONSTRUCTOR);
    case QNAME:
      break;
    default:
      return null;
    }
    String name = LT(1).getText();
    int la2 = LA(2);
    // A name before '(' is a call unless it is a kind test or 'if'/'typeswitch'; for 'node()' this
    // method returns null, so stepExpr reads a kind test.
    if (la2 == LPAREN && !NOT_FUNCTIONS.contains(name)) {
      n = node(FUNCTION_CALL);
      add(n, leaf(QNAME, FUNCTION_NAME));
      match(LPAREN);
      if (LA(1) != RPAREN) {
        // Arguments are single expressions separated by commas, so 'f(a, b)' has two arguments
        // while 'f((a, b))' has one.
        XQueryAST args = node(EXPR_LIST);
        add(args, exprSingle());
        while (LA(1) == COMMA) {
          consume();
          add(args, exprSingle());
        }
        add(n, args);
      }
      match(RPAREN);
      return n;
    }
    if (la2 == LBRACE && (name.equals("ordered") || name.equals("unordered"))) {
      n = node(name.equals("ordered") ? ORDERED_EXPR : UNORDERED_EXPR);
      consume();
      return add(n, enclosed(true));
    }
    // Three tokens of lookahead: 'element foo {' has a fixed name, while 'element {' has a
    // computed one.
    boolean named = la2 == QNAME && LA(3) == LBRACE;
    if (la2 == LBRACE || named) {
      if (name.equals("element") || name.equals("attribute")
          || name.equals("processing-instruction")) {
        n = node(name.equals("element") ? COMP_ELEM_CONSTRUCTOR
                 : name.equals("attribute") ? COMP_ATTR_CONSTRUCTOR : COMP_PI_CONSTRUCTOR);
        consume();
        // A fixed name is a QNAME leaf; a computed name is the EXPR_LIST inside its braces.
        add(n, named ? leaf(QNAME) : enclosed(true));
        // Content is optional for these three: 'element foo {}' has no content child.
        XQueryAST content = enclosed(false);
        if (content != null && n.getType() == COMP_ELEM_CONSTRUCTOR) {
          // the body holds the expressions of the content themselves
          content = wrap(COMP_ELEM_BODY, (XQueryAST)content.getFirstChild());
        } else if (content != null && n.getType() == COMP_PI_CONSTRUCTOR) {
          // A PI body wraps the whole EXPR_LIST, unlike the element body.
          content = wrap(COMP_PI_BODY, content);
        }
        return add(n, content);
      }
      if (!named && (name.equals("text") || name.equals("document")
                     || name.equals("comment"))) {
        n = node(name.equals("text") ? COMP_TEXT_CONSTRUCTOR
                 : name.equals("document") ? COMP_DOC_CONSTRUCTOR : COMP_COMMENT_CONSTRUCTOR);
        consume();
        // text {} may be empty, but document and comment need an expression.
        return add(n, enclosed(!name.equals("text")));
      }
    }
    // Any other name is not a primary expression; stepExpr reads it as a name test, e.g. 'for' not
    // followed by '$'.
    return null;
  }

  /** "{" Expr "}" as the EXPR_LIST, or null for "{}" when the expression is optional. */
  private XQueryAST enclosed(boolean required) throws RecognitionException, TokenStreamException {
    match(LBRACE);
    XQueryAST e = null;
    if (required || LA(1) != RBRACE) {
      e = expr();
    }
    match(RBRACE);
    return e;
  }

  private XQueryAST varRef() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(VAR_REF);
    match(DOLLAR);
    // '$x' gives VAR_REF(QNAME x).
    return add(n, leaf(QNAME));
  }

  private XQueryAST sequenceType() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(SEQUENCE_TYPE);
    // 'empty()' and 'empty-sequence()' both give EMPTY and take no occurrence indicator.
    if ((is(1, "empty") || is(1, "empty-sequence")) && LA(2) == LPAREN) {
      return add(n, emptyTest(EMPTY));
    }
    // A name without '(' is an atomic type such as xs:integer; otherwise it is a kind test using
    // the *_TYPE node types.
    add(n, LA(1) == QNAME && LA(2) != LPAREN ? leaf(QNAME) : nodeTest(true));
    // At most one occurrence indicator: 'xs:int*' adds OI_STAR.
    switch (LA(1)) {
    case QUESTION:
      return add(n, leaf(QUESTION, OI_QUESTION));
    case STAR:
      return add(n, leaf(STAR, OI_STAR));
    case PLUS:
      return add(n, leaf(PLUS, OI_PLUS));
    default:
      return n;
    }
  }

  private XQueryAST singleType() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(SINGLE_TYPE);
    // An atomic type name, optionally followed by '?', as in 'cast as xs:int?'.
    add(n, leaf(QNAME));
    if (LA(1) == QUESTION) {
      add(n, leaf(QUESTION, OI_QUESTION));
    }
    return n;
  }

  /**
   * A direct element constructor, read from the tokens of the content lexer:
   * DIR_ELEM_CONSTRUCTOR(QNAME [QUESTION_MARK] [DIR_ATTRIBUTE_LIST] DIR_ELEM_CONTENT* [QNAME]).
   */
  private XQueryAST dirElemConstructor() throws RecognitionException, TokenStreamException {
    XQueryAST n = node(DIR_ELEM_CONSTRUCTOR);
    match(XML_TAG_START);
    XQueryAST name = leaf(QNAME);
    add(n, name);
    // An optional QUESTION_MARK token may follow the element name and each attribute name; it is
    // kept as a child.
    if (LA(1) == QUESTION_MARK) {
      add(n, leaf(QUESTION_MARK));
    }
    XQueryAST attributes = node(DIR_ATTRIBUTE_LIST);
    while (LA(1) == QNAME) {
      XQueryAST a = node(DIR_ATTRIBUTE);
      add(a, leaf(QNAME));
      if (LA(1) == QUESTION_MARK) {
        add(a, leaf(QUESTION_MARK));
      }
      match(EQUAL);
      // The opening token, QUOTE or APOS, decides which token closes the value, so the other kind
      // of quote may appear inside it.
      int quote = LA(1);
      if (quote != QUOTE) {
        match(APOS);
      } else {
        consume();
      }
      XQueryAST value = node(DIR_ATTR_VALUE);
      while (LA(1) != quote) {
        // The value mixes CHAR leaves and '{...}' enclosed expressions: 'a="x{1}y"' gives CHAR
        // leaves around one ENCLOSED_EXPR.
        add(value, LA(1) == LBRACE ? enclosedExpr() : leaf(CHAR));
      }
      if (value.getFirstChild() == null) {
        // An empty value still gets a marker child, so DIR_ATTR_VALUE always has children.
        add(value, node(DIR_ATTR_VALUE_EMPTY));
      }
      consume();
      add(attributes, add(a, value));
    }
    // The attribute list is left out when there are no attributes.
    if (attributes.getFirstChild() != null) {
      add(n, attributes);
    }
    // '<a/>' ends here, with no content and no closing name.
    if (LA(1) == XML_EMPTY_ELEMENT_END) {
      consume();
      return n;
    }
    match(XML_TAG_END);
    while (LA(1) != XML_END_TAG_START) {
      XQueryAST c = node(DIR_ELEM_CONTENT);
      switch (LA(1)) {
      case CHAR:
        // Adjacent CHAR tokens are grouped into one DIR_ELEM_CONTENT.
        while (LA(1) == CHAR) {
          add(c, leaf(CHAR));
        }
        break;
      case LBRACE:
        add(c, enclosedExpr());
        break;
      case XML_TAG_START:
        add(c, dirElemConstructor());
        break;
      case XML_CDATA_SECTION:
        add(c, leaf(XML_CDATA_SECTION, CDATA_SECTION));
        break;
      default:
        // Other content, such as XML comment and processing-instruction tokens, goes through
        // primaryExpr; a token it does not accept is an error.
        add(c, primaryExpr());
        if (c.getFirstChild() == null) {
          throw error("element content");
        }
      }
      add(n, c);
    }
    // Consumes XML_END_TAG_START; the closing name must have the same text as the opening one, so
    // '<a></b>' fails expecting 'a'.
    consume();
    if (!LT(1).getText().equals(name.getText())) {
      throw error("'" + name.getText() + "'");
    }
    add(n, leaf(QNAME));
    match(XML_TAG_END);
    return n;
  }
}
