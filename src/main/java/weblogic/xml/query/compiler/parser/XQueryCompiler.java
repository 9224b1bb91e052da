package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.updates.compiler.UpdateStatement;
import weblogic.xml.query.xdbc.Context;

public class XQueryCompiler extends TreeParser
       implements XQueryCompilerTokenTypes {

  public static final class Result {
    public int getErrorCount() {
      return m_errorCount;
    }

    public Expression getExpression() {
      return m_expression;
    }

    public List getFunctions() {
      return m_functions;
    }

    public UpdateStatement getUpdateStatement() {
      return m_updateStatement;
    }

    void addFunction(Operator op) {
      m_functions.add(op);
    }

    int m_errorCount;
    Expression m_expression;
    /**
     * getFunctions returns this list itself, so callers see functions added later.
     */
    final List m_functions = new ArrayList();
    UpdateStatement m_updateStatement;
  }

  /** Compile up the static base context. */
  public void compileBaseContext(XQueryAST root, Context ctx)
    throws XQueryException
  {
    // Each base-context compile starts with an empty type-checker map.
    m_baseContextTypeCheckers = new HashMap();
    setContext(ctx);

    try {
      baseContextEntryPoint(root);
    }
    catch (Exception e) {
      ParserUtil.handleException(e);
    }
  }

  /** Compile up the entire module prolog. */
  public Result compileProlog(XQueryAST root, Context ctx)
    throws XQueryException
  {
    setContext(ctx);

    try {
      compilePrologEntryPoint(root);
    }
    catch (Exception e) {
      ParserUtil.handleException(e);
    }
    // The result is returned even after an exception has been passed to
    // ParserUtil.handleException.
    return m_result;
  }

  /** Compile up the entire module (the body in case of a library module). */
  public Result compileQuery(XQueryAST root, Context ctx)
    throws XQueryException
  {
    setContext(ctx);

    try {
      compileModuleEntryPoint(root);
    }
    catch (Exception e) {
      ParserUtil.handleException(e);
    }
    return m_result;
  }

  /** Compile an entire update statement. */
  public Result compileUpdate(XQueryAST root, Context ctx)
    throws XQueryException
  {
    setContext(ctx);

    try {
      updateEntryPoint(root);
    }
    catch (Exception e) {
      ParserUtil.handleException(e);
    }
    return m_result;
  }

  private static XQueryException addSourceLocationTo(XQueryException xe,
                                                     AST node) {
    if (xe.getSourceLocation() == null)
      xe.setSourceLocation(createLocation(node));
    return xe;
  }

  private List compilePathExpr1(AST ast, int token) throws XQueryException {
    // retrieve the dot variable, if it exists, otherwise create it
    Variable contextDot = m_curCtx.getVariable(CompilerConstants.DOT_VAR);
    // A dot from an enclosing scope is reused; one is created only when none is visible, and then
    // only for tokens 233 and 234.
    if (contextDot == null) {
      switch (token) {
      case 233:
      case 234:
        // The created dot goes into the original context as an external node-typed variable, so it
        // is visible to the whole query rather than to this path alone.
        contextDot =
          new ExternalVariable(m_origCtx, CompilerConstants.DOT_VAR);
        contextDot.setLocalContext(m_curCtx);
        ((ExternalVariable)contextDot).setType(XQueryType.NODE);
        m_origCtx.addVariable(contextDot);
        setExprAndLoc(ast, contextDot);
        break;

      default:
        throw new IllegalArgumentException();
      }
    }

    // create the new document space context
    List args = new ArrayList();
    args.add(contextDot);
    // The root call is built against the outer context, before the new context is pushed below.
    Expression e = FirstOrderExpression.createNewFunctionCall(m_curCtx,
                                        CompilerConstants.ROOT, args);
    setExprAndLoc(ast, e);
    // This pushes a child context that stays current until compilePathExpr2 restores the parent,
    // so every call here must be paired with exactly one call to compilePathExpr2 on the returned
    // list.
    m_curCtx = new Context(m_curCtx, true);

    // bind the document space context
    ForLetVariable var = new ForLetVariable(m_origCtx,
                                            CompilerTools.newVariableName((char)0),
                                            e, (char)0);
    setExprAndLoc(ast, var);
    var.setLocalContext(m_curCtx);

    // create the dot context
    args = new ArrayList();
    args.add(var);
    ForLetVariable dot =
      new ForLetVariable(
        m_origCtx,
        CompilerConstants.DOT_VAR,
        FirstOrderExpression
        .createNewFunctionCall(
          m_curCtx,
          (token == 233) ? CompilerConstants.SELF :
          CompilerConstants.DESCENDANT_OR_SELF,
          args),
        (char)0);
    setExprAndLoc(ast, dot);
    dot.setLocalContext(m_curCtx);
    m_curCtx.addVariable(dot);

    // The order is a contract: compilePathExpr2 reads index 0 as the root call, 1 as the dot
    // binding and 2 as the document variable.
    List result = new ArrayList();
    result.add(e);
    result.add(dot);
    result.add(var);
    return result;
  }

  private Expression compilePathExpr2(AST ast, List temp,
                                      Expression relativePathExpr)
  throws XQueryException {
    Expression result = (Expression) temp.get(0);
    ForLetVariable dot = (ForLetVariable) temp.get(1);
    ForLetVariable var = (ForLetVariable) temp.get(2);

    // now restore the context
    m_curCtx = m_curCtx.getParent();

    // if there is no relative path expr then this is what is being returned
    if (relativePathExpr == null)
      return result;

    // create a new for clause to iterate through the results of the last
    // for clause (the dot)
    List clauses = new ArrayList();
    // The document variable must be bound before the dot, because the dot's value is computed from
    // that variable.
    clauses.add(new GeneralFLWGDORExpression.ForClause(var, null));
    clauses.add(new GeneralFLWGDORExpression.ForClause(dot, null));
    result = new GeneralFLWGDORExpression(m_origCtx, clauses, relativePathExpr);
    result.setLocalContext(m_curCtx);
    setExprAndLoc(ast, result);

    // add a sort to the results of the relative path expr
    List args = new ArrayList();
    args.add(result);
    result = FirstOrderExpression
      .createNewFunctionCall(m_origCtx, CompilerConstants.SORT_DOCORDER, args);
    result.setLocalContext(m_curCtx);
    setExprAndLoc(ast, result);

    // create the "distinct" expression
    args = new ArrayList();
    args.add(result);
    result =
      FirstOrderExpression
      .createNewFunctionCall(m_origCtx, CompilerConstants.DISTINCT_UNSORTED,
                             args);
    result.setLocalContext(m_curCtx);
    setExprAndLoc(ast, result);
    return result;
  }

  private Expression createCompileErrorExpression() {
    return createCompileErrorExpression(Collections.EMPTY_LIST);
  }

  private Expression createCompileErrorExpression(Expression inExpr) {
    // A null input gives a compile-error call with no arguments.
    return createCompileErrorExpression(
      (inExpr!=null) ? CompilerTools.newList(inExpr) : Collections.EMPTY_LIST);
  }

  private Expression createCompileErrorExpression(List inExprs) {
    return
      FirstOrderExpression.createNewFunctionCall(
        m_origCtx, CompilerConstants.COMPILE_ERROR, inExprs);
  }

  private static XQuerySourceLocation createLocation(AST node) {
    XQueryAST xNode = (XQueryAST)node;
    XQuerySourceLocation loc = new XQuerySourceLocation();
    XQueryToken t = xNode.getToken();
    if (t != null) {
      loc.setLineColumn(t.getLine(), t.getColumn());
      loc.setURI(t.getURI());
    }
    // Token indexes are always set, even when the node has no token to give a line and column.
    loc.setTokenIndexes(xNode.getMinTokenIndex(), xNode.getMaxTokenIndex());
    return loc;
  }

  private int getErrorCount() {
    return m_result.getErrorCount();
  }

  /**
   * Pass a count taken earlier with getErrorCount; only errors reported after that point count.
   */
  private boolean hasNewErrorsSince(int errorCount) {
    return (getErrorCount() > errorCount);
  }

  private Expression kindTestExpr(AST ast, Operator op, NodeTypeTest ntt,
    QNameToken qname) throws XQueryException {
    NameTest name;
    // A null qname gives a node test with no name test; a qname without a URI uses a different
    // name-test kind and passes no URI.
    if (qname == null) {
      name = null;
    }
    else if (qname.hasURI()) {
      name = new NameTest(0, qname.getURI(), qname.getName());
    }
    else {
      name = new NameTest(4, null, qname.getName());
    }
    return nodeTestExpr(ast, op, new NodeTest(ntt, name));
  }

  private Expression nodeTestExpr(AST ast, Operator op, NodeTest nt)
  throws XQueryException {
    // define a DFC over the "." variable, specifical the "op"
    // then wrap a MatchExpr around it using the NodeTest
    Variable dot = CompilerTools.searchVariable(m_curCtx, m_origCtx,
                                                CompilerConstants.DOT_VAR);
    setExprAndLoc(ast, dot);
    List args = new ArrayList();
    args.add(dot);
    MatchExpression mExpr = new
      MatchExpression(m_origCtx,
                      FirstOrderExpression
                      .createNewFunctionCall(m_origCtx, op, args), nt);
    mExpr.setLocalContext(m_curCtx);
    setExprAndLoc(ast, mExpr);
    return mExpr;
  }

  private static XQueryException notImplemented(AST node) {
    return XQuerySystemException.NOT_IMPL.create("",
                                                 createLocation(node));
  }

  private void validateURI(String uri, AST node) throws XQueryException {
    if (!ParserUtil.isValidURI(uri)) {
      reportRecoverableError(
        node, XQueryStaticException.BAD_URI.create(uri, createLocation(node)));
    }
  }

  /**
   * A lookup failure is recorded as a recoverable error and replaced by a compile-error
   * expression, so compilation continues instead of stopping at the first unknown variable.
   */
  private Expression recoverableSearchVariable(Context searchContext,
                                               Context createContext,
                                               QNameToken name,
                                               AST node)
  throws XQueryException {
    try {
      return CompilerTools.searchVariable(searchContext, createContext,
                                          name);
    }
    catch (XQueryException xe) {
      // The error keeps any location it already has; the node's location is filled in only when it
      // has none.
      reportRecoverableError(node, addSourceLocationTo(xe, node));
      return createCompileErrorExpression();
    }
  }

  /**
   * Marks the node, counts the error and hands it to the context's listener. Callers compare the
   * count with hasNewErrorsSince to see whether a step produced errors.
   */
  private void reportRecoverableError(AST node, XQueryException ex)
    throws XQueryException
  {
    XQueryAST xnode = (XQueryAST)node;
    xnode.setHasErrors(true);
    m_result.m_errorCount++;
    m_origCtx.getExceptionListener().giveException(ex);
  }

  private static void setExpr(AST node, Expression expr) {
    ((XQueryAST)node).setExpression(expr);
  }

  /**
   * A null expression is ignored and neither the node nor any location is changed.
   */
  private static void setExprAndLoc(AST node, Expression expr) {
    if (expr != null) {
      ((XQueryAST)node).setExpression(expr);
      expr.setSourceLocation(getSourceLocation(node));
    }
  }

  /**
   * Returns null when the node has neither a token nor token indexes, so setExprAndLoc can set a
   * null location on the expression.
   */
  private static XQuerySourceLocation getSourceLocation(AST node) {
    XQueryAST xNode = (XQueryAST)node;
    XQuerySourceLocation loc = null;
    if (xNode.getMaxTokenIndex() >= 0) {
      loc = new XQuerySourceLocation();
      loc.setTokenIndexes(xNode.getMinTokenIndex(), xNode.getMaxTokenIndex());
    }
    XQueryToken t = xNode.getToken();
    if (t != null) {
      if (loc == null)
        loc = new XQuerySourceLocation();
      loc.setLineColumn(t.getLine(), t.getColumn());
      loc.setURI(t.getURI());
    }
    return loc;
  }

  private static XQueryAST getXQueryASTNode(AST node) {
    return (XQueryAST)node;
  }

  private void setContext(Context ctx) {
    m_origCtx = ctx;
    m_curCtx = ctx;
  }

  /**
   * m_globalVars and m_result are created once per instance and no compile method resets them, so
   * repeated calls on one instance share and add to the same Result.
   */
  private List m_globalVars = new ArrayList();
  private Context m_curCtx;
  private Context m_origCtx;
  private Result m_result = new Result();
  private Map m_baseContextTypeCheckers;

public XQueryCompiler() {
  tokenNames = _tokenNames;
}

	public final void compilePrologEntryPoint(AST _t) throws RecognitionException, XQueryException {
		
		AST compilePrologEntryPoint_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			// ANTLR stands in ASTNULL for a missing node so getType can be called without a null
			// check.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 314:
			{
				prolog(_t);
				_t = _retTree;
				break;
			}
			case 1:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// The tree must end after the optional prolog; token type 1 is ANTLR's end-of-input,
			// so any trailing node raises a recognition error.
			AST tmp1_AST_in = (AST)_t;
			match(_t,1);
			_t = _t.getNextSibling();
		}
		catch (Exception e) {
			throw ParserUtil.makeXQueryExceptionFrom(e);
		}
		_retTree = _t;
	}
	
	public final void prolog(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {
		
		AST prolog_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t14 = _t;
			AST tmp2_AST_in = (AST)_t;
			match(_t,314);
			_t = _t.getFirstChild();
			{    // optional version declaration
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 338:
				{
					versionDecl(_t);
					_t = _retTree;
					break;
				}
				case 3:
				case 193:
				case 245:
				case 261:
				case 263:
				case 264:
				case 265:
				case 285:
				case 296:
				case 298:
				case 325:
				case 336:
				case 340:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			{    // ( ... )*
				// Setters, includes and imports may appear in any order and may be interleaved;
				// the loop stops quietly at the first other token.
				declLoop:
				do {
					if (_t==null) _t=ASTNULL;
					switch ( _t.getType()) {
					case 261:
					case 263:
					case 264:
					case 265:
					case 298:
					case 336:
					case 285:
					case 340:
					case 245:
					{
						setter(_t);
						_t = _retTree;
						break;
					}
					case 193:
					{
						x_include(_t);
						_t = _retTree;
						break;
					}
					case 325:
					case 296:
					{
						xquery_import(_t);
						_t = _retTree;
						break;
					}
					default:
					{
						break declLoop;
					}
					}
				} while (true);
			}
			// Jumps back to the saved prolog node and moves to its sibling, so children the loop
			// did not consume are skipped without error.
			_t = __t14;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			// On a recognition error the error is reported and the walk resumes at the next
			// sibling, so one bad declaration does not end the whole walk.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void compileModuleEntryPoint(AST _t) throws RecognitionException, XQueryException {
		
		AST compileModuleEntryPoint_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			module(_t);
			_t = _retTree;
			AST tmp3_AST_in = (AST)_t;
			match(_t,1);
			_t = _t.getNextSibling();
		}
		catch (Exception e) {
			throw ParserUtil.makeXQueryExceptionFrom(e);
		}
		_retTree = _t;
	}
	
	public final void module(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {
		
		AST module_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t5 = _t;
			AST tmp4_AST_in = (AST)_t;
			match(_t,131);
			_t = _t.getFirstChild();
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 294:
				{
					mainModule(_t);
					_t = _retTree;
					break;
				}
				case 292:
				{
					libraryModule(_t);
					_t = _retTree;
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			_t = __t5;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void mainModule(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {
		
		AST mainModule_AST_in = (_t == ASTNULL) ? null : _t;
		
		Expression e = null;
		
		try {      // for error handling
			AST __t8 = _t;
			AST tmp5_AST_in = (AST)_t;
			match(_t,294);
			_t = _t.getFirstChild();
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 314:
				{
					prolog(_t);
					_t = _retTree;
					break;
				}
				case 317:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			e=queryBody(_t);
			_t = _retTree;
			_t = __t8;
			_t = _t.getNextSibling();
			
			// all the global variables need to be added to the main flwgor
			if (!m_globalVars.isEmpty()) {
				List clauses = new ArrayList();
				Iterator globalVarIter = m_globalVars.iterator();
				while (globalVarIter.hasNext())
					clauses.add(CompilerTools
								.createForLetClause((ForLetVariable)globalVarIter
													.next()));
				
				e = new GeneralFLWGDORExpression(m_origCtx, clauses, e);
				e.setLocalContext(m_origCtx);
			}
			m_result.m_expression = e;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void libraryModule(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {
		
		AST libraryModule_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t11 = _t;
			AST tmp6_AST_in = (AST)_t;
			match(_t,292);
			_t = _t.getFirstChild();
			moduleDecl(_t);
			_t = _retTree;
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 314:
				{
					prolog(_t);
					_t = _retTree;
					break;
				}
				case 3:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			_t = __t11;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// A library module never sets m_result.m_expression, so it keeps whatever value it had
		// before.
		_retTree = _t;
	}
	
	public final Expression  queryBody(AST _t) throws RecognitionException, XQueryException {
		
		AST queryBody_AST_in = (_t == ASTNULL) ? null : _t;
		AST qb = null;
		Expression result=null;
		
		
		try {      // for error handling
			{
				AST __t19 = _t;
				qb = (_t==ASTNULL) ? null :_t;
				match(_t,317);
				_t = _t.getFirstChild();
				result=expr(_t);
				_t = _retTree;
				_t = __t19;
				_t = _t.getNextSibling();
			}
			setExprAndLoc(qb, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final void moduleDecl(AST _t) throws RecognitionException, XQueryException {
		
		AST moduleDecl_AST_in = (_t == ASTNULL) ? null : _t;
		AST md = null;
		
		try {      // for error handling
			AST __t83 = _t;
			md = _t==ASTNULL ? null :_t;
			match(_t,295);
			_t = _t.getFirstChild();
			ncName(_t);
			_t = _retTree;
			stringLiteralRecoverable(_t);
			_t = _retTree;
			_t = __t83;
			_t = _t.getNextSibling();
			// This error is reported every time a module declaration is matched, after its
			// children are consumed, so compiling a library module always records at least one
			// error and then carries on.
			reportRecoverableError(md,
									 XQueryStaticException.MOD_UNSUP.create(createLocation(md)));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void versionDecl(AST _t) throws RecognitionException {
		
		AST versionDecl_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t32 = _t;
			AST tmp7_AST_in = (AST)_t;
			match(_t,338);
			_t = _t.getFirstChild();
			stringLiteralRecoverable(_t);
			_t = _retTree;
			{
				// A second string literal is optional; token 3 means the declaration has no more
				// children.
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 22:
				case 349:
				{
					stringLiteralRecoverable(_t);
					_t = _retTree;
					break;
				}
				case 3:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			_t = __t32;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void setter(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {
		
		AST setter_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 336:
			{
				varDecl(_t);
				_t = _retTree;
				break;
			}
			case 285:
			{
				functionDecl(_t);
				_t = _retTree;
				break;
			}
			case 298:
			{
				namespaceDecl(_t);
				_t = _retTree;
				break;
			}
			case 263:
			{
				defaultCollationDecl(_t);
				_t = _retTree;
				break;
			}
			case 340:
			{
				xmlSpaceDecl(_t);
				_t = _retTree;
				break;
			}
			case 245:
			{
				baseURIDecl(_t);
				_t = _retTree;
				break;
			}
			case 261:
			{
				constructionDecl(_t);
				_t = _retTree;
				break;
			}
			case 264:
			{
				defaultNamespaceDecl(_t);
				_t = _retTree;
				break;
			}
			case 265:
			{
				defaultOrderingDecl(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void xquery_import(AST _t) throws RecognitionException, XQueryException {
		
		AST xquery_import_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 325:
			{
				schemaImport(_t);
				_t = _retTree;
				break;
			}
			case 296:
			{
				moduleImport(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	protected final void x_include(AST _t) throws RecognitionException, XQueryException {
		
		AST x_include_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t35 = _t;
			AST tmp8_AST_in = (AST)_t;
			match(_t,193);
			_t = _t.getFirstChild();
			stringLiteralRecoverable(_t);
			_t = _retTree;
			_t = __t35;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final Expression  expr(AST _t) throws RecognitionException, XQueryException {
		
		AST expr_AST_in = (_t == ASTNULL) ? null : _t;
		
		List exprs = new ArrayList();
		Expression result = null;
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 278:
			{
				exprIntoList(_t,exprs);
				_t = _retTree;
				// A single expression is returned as is; two or more are wrapped in one
				// CONCATENATE call. In both cases its local context is set to the current one.
				result =
					(exprs.size() == 1) ? (Expression)exprs.get(0)
					: FirstOrderExpression.createNewFunctionCall(m_origCtx,
																 CompilerConstants.CONCATENATE, exprs);
				result.setLocalContext(m_curCtx);
				break;
			}
			// This branch leaves result null, and queryBody then attaches nothing to the tree
			// node.
			case 349:
			{
				AST tmp9_AST_in = (AST)_t;
				match(_t,349);
				_t = _t.getNextSibling();
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
}
