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
import antlr.collections.impl.BitSet;
import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.updates.compiler.CompositeUpdateStatement;
import weblogic.xml.query.updates.compiler.ConditionalUpdateStatement;
import weblogic.xml.query.updates.compiler.DeleteStatement;
import weblogic.xml.query.updates.compiler.InsertStatement;
import weblogic.xml.query.updates.compiler.RenameStatement;
import weblogic.xml.query.updates.compiler.ReplaceContentStatement;
import weblogic.xml.query.updates.compiler.ReplaceNodeStatement;
import weblogic.xml.query.compiler.CountVariable;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.compiler.normalizer.NormalizeAnnotation;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.InstanceOfExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.FilterExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.xdbc.ProductInfo;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeDocumentNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.types.XQueryTypeNode;
import java.math.BigDecimal;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.types.PolymorphicFunctions;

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
	

/********************************************
*                  PROLOGUE
*********************************************/
	public final void moduleImport(AST _t) throws RecognitionException, XQueryException {
		
		AST moduleImport_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST mi = null;
		String nsName = null;
		String atStrLit = null;
		
		try {      // for error handling
			AST __t574 = _t;
			mi = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,296);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 16:
			{
				nsName=ncName(_t);
				_t = _retTree;
				break;
			}
			case 22:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			stringLiteral(_t);
			_t = _retTree;
			{
				// Consumes any number of location literals so the walk stays aligned. Each one
				// overwrites atStrLit, so only the last is kept.
				_loop576:
				do {
					if (_t==null) _t=ASTNULL;
					if (_t.getType() == 22) {
						atStrLit=stringLiteral(_t);
						_t = _retTree;
					}
					else {
						break _loop576;
					}
				} while (true);
			}
			// Returns to the import node and steps to its sibling, so the caller resumes after the
			// whole subtree no matter how many children were read.
			_t = __t574;
			_t = _t.getNextSibling();
			
			// The whole import subtree has been consumed by this point. The error is recoverable,
			// so compilation continues with the next sibling.
			reportRecoverableError(mi, XQueryStaticException.MOD_UNSUP.create(createLocation(mi)));
			
		}
		catch(RecognitionException ex ) {
			// Recovery pattern used throughout: report, skip one sibling, and return whatever was
			// built so far, usually null.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// The new tree position goes back to the caller through _retTree, not through the return
		// value.
		_retTree = _t;
	}
	
	public final void schemaImport(AST _t) throws RecognitionException, XQueryException {
		
		AST schemaImport_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST si = null;
		AST sp = null;
		AST sl = null;
		AST asl = null;
		
		String prefix = null;
		String strLit= null;
		String atStrLit = null;
		URIToken uri1 = null;
		URIToken uri2 = null;
		
		try {      // for error handling
			AST __t542 = _t;
			si = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,325);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 16:
			{
				sp = (_t == ASTNULL) ? null : (AST)_t;
				prefix=schemaPrefix(_t);
				_t = _retTree;
				break;
			}
			case 22:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			sl = (_t == ASTNULL) ? null : (AST)_t;
			strLit=stringLiteral(_t);
			_t = _retTree;
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 22:
				{
					asl = (_t == ASTNULL) ? null : (AST)_t;
					atStrLit=stringLiteral(_t);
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
			_t = __t542;
			_t = _t.getNextSibling();
			
						// check the URI strings
						boolean errorInUri = false;
						// Both URIs are checked before the context is touched. If either is bad,
						// neither the namespace binding nor the schema load happens.
						if (!ParserUtil.isValidURI(strLit)) {
							reportRecoverableError(sl, XQueryStaticException.BAD_URI.create(strLit, createLocation(sl)));
							errorInUri = true;
						}
						if (asl != null && !ParserUtil.isValidURI(atStrLit)) {
							reportRecoverableError(asl, XQueryStaticException.BAD_URI.create(atStrLit, createLocation(asl)));
							errorInUri = true;
						}
						
						// Update the namespace bindings & deal with the schema
						// only if the URIs are OK.
						if (!errorInUri) {
						
							// Deal with the prefix binding.
							if (prefix != null) {
								// A failed prefix binding is reported, but the schema load below
								// still runs.
								try {
									m_curCtx.addNamespace(prefix, strLit);
								}
								catch( XQueryException xe ) {
									reportRecoverableError(sp, addSourceLocationTo(xe, sp));
								}
							}
						
							// resolve the schema source and add the schema to the manager
							AST errnode = (asl != null) ? asl : si;
							// Error locations point at the location literal when one is present,
							// otherwise at the import node.
							try {
								// SAX resolveEntity takes (publicId, systemId). The namespace
								// literal goes in as the public id and the location hint, which
								// may be null, as the system id.
								InputSource is =
									m_curCtx.getEntityResolver().resolveEntity(strLit, atStrLit);
								if (is == null ) {
									// A null InputSource is thrown as an XQueryException so the
									// catch below reports it as recoverable, the same way as the
									// other load failures.
									throw XQueryDynamicException.GET_RSRC_ERROR.create(
										atStrLit != null ? atStrLit : strLit, createLocation(errnode));
								}
								m_curCtx.getSchemaManager().
					   				   	addSchema(is, atStrLit, strLit);
							}
							catch( XQueryException xe ) {
								reportRecoverableError(errnode, addSourceLocationTo(xe, errnode));
				   			}
							catch( ClosedByInterruptException e ) {
								// ClosedByInterruptException is a subclass of IOException, so it
								// has to be caught first or the compiler rejects the later catch.
								// This way an interrupted read is reported as an interrupt, not as
								// a resource error.
								reportRecoverableError(errnode, XQuerySystemException.RT_INTERRUPT.create(
									e,
									( atStrLit != null ) ? atStrLit : strLit,
									e.getMessage(),
									createLocation( errnode )));
							}
							catch( IOException e ) {
								reportRecoverableError(errnode, XQueryDynamicException.GET_RSRC_ERROR.create(
									e,
									( atStrLit != null ) ? atStrLit : strLit,
									e.getMessage(),
									createLocation( errnode )));
							}
							catch( SAXException e ) {
								reportRecoverableError(errnode, XQueryStaticException.BAD_SCHEMAS.create(
									e,
									( atStrLit != null ) ? atStrLit : strLit,
									e.getMessage(),
									createLocation( errnode )));
							}
						}
					 
			
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final String  ncName(AST _t) throws RecognitionException {
		String v ;
		
		AST ncName_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		v = null;
		
		try {      // for error handling
			// Returns whatever qName returns, or null after a recovered error.
			v=qName(_t);
			_t = _retTree;
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return v;
	}
	
	public final String  stringLiteral(AST _t) throws RecognitionException {
		String lit ;
		
		AST stringLiteral_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST lt=null;
		
		lit = null;
		
		
		try {      // for error handling
			lt = _t;
			match(_t,22);
			_t = _t.getNextSibling();
			
				  // strip the surrounding quotes
				  lit = lt.getText();
				  // Drops the first and last characters, which are the quotes. A quoted abc of
				  // length 5 gives abc, and a bare pair of quotes gives the empty string. Text
				  // shorter than two characters would throw StringIndexOutOfBoundsException.
				  lit = lit.substring(1, lit.length() - 1);
				  
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return lit;
	}
	
	public final String  schemaPrefix(AST _t) throws RecognitionException, XQueryException {
		String v ;
		
		AST schemaPrefix_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		v = null;
		
		try {      // for error handling
			// Delegates to ncName, so a prefix carries the same value and null rules.
			v=ncName(_t);
			_t = _retTree;
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return v;
	}
	
	protected final String  stringLiteralRecoverable(AST _t) throws RecognitionException {
		String lit ;
		
		AST stringLiteralRecoverable_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		lit = null;
		
		
		try {      // for error handling
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 22:
				{
					lit=stringLiteral(_t);
					_t = _retTree;
					break;
				}
				// 349 is accepted in place of a literal and yields null, so callers must allow a
				// null result.
				case 349:
				{
					AST tmp152_AST_in = (_t == ASTNULL) ? null : (AST)_t;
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
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return lit;
	}
	
	public final void updateEntryPoint(AST _t) throws RecognitionException, XQueryException {
		
		AST updateEntryPoint_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		UpdateStatement s = null;
		
		try {      // for error handling
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 314:
				{
					prolog(_t);
					_t = _retTree;
					break;
				}
				case 352:
				case 351:
				case 353:
				case 180:
				case 183:
				case 186:
				case 187:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			s=updateAction(_t);
			_t = _retTree;
			AST tmp155_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,1);
			_t = _t.getNextSibling();
			// This is stored only after the whole action and the trailing token have matched.
			m_result.m_updateStatement = s;
		}
		catch (Exception e) {
			// Every exception, runtime ones included, leaves as an XQueryException. m_result is
			// then left unchanged.
			throw ParserUtil.makeXQueryExceptionFrom(e);
		}
		_retTree = _t;
	}
	
	public final UpdateStatement  updateAction(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement s ;
		
		AST updateAction_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		s = null;
		
		
		
		try {      // for error handling
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 180:
				{
					s=delete(_t);
					_t = _retTree;
					break;
				}
				case 351:
				{
					s=compositeUpdate(_t);
					_t = _retTree;
					break;
				}
				case 353:
				{
					s=flwUpdate(_t);
					_t = _retTree;
					break;
				}
				case 352:
				{
					s=conditionalUpdate(_t);
					_t = _retTree;
					break;
				}
				case 183:
				{
					s=insert(_t);
					_t = _retTree;
					break;
				}
				case 186:
				{
					s=rename(_t);
					_t = _retTree;
					break;
				}
				case 187:
				{
					s=replace(_t);
					_t = _retTree;
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return s;
	}
	
	public final UpdateStatement  conditionalUpdate(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST conditionalUpdate_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		// The default else branch is an empty composite, so a conditional without an else still
		// gets a non-null branch.
		UpdateStatement el = new CompositeUpdateStatement(new ArrayList());
		result = null;
		
		
		try {      // for error handling
			AST __t33 = _t;
			AST tmp156_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,352);
			_t = _t.getFirstChild();
			// Children in order: the condition, the then action, and an optional else action.
			Expression e=exprSingle(_t);
			_t = _retTree;
			UpdateStatement th=updateAction(_t);
			_t = _retTree;
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 352:
				case 351:
				case 353:
				case 180:
				case 183:
				case 186:
				case 187:
				{
					el=updateAction(_t);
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
			_t = __t33;
			_t = _t.getNextSibling();
			
					  // th or el is null when the nested updateAction reported an error and
					  // recovered.
					  result = new ConditionalUpdateStatement(e, th, el);
					
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  compositeUpdate(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST compositeUpdate_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		List updates = new ArrayList();
		result = null;
		UpdateStatement s = null;
		
		
		try {      // for error handling
			AST __t30 = _t;
			AST tmp160_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,351);
			_t = _t.getFirstChild();
			{
				_loop32:
				do {
					if (_t==null) _t=ASTNULL;
					// A child whose type is in _tokenSet_0 starts another update action. With no
					// such child the composite is empty.
					if (((_tokenSet_0.member(_t.getType())))) {
						s=updateAction(_t);
						_t = _retTree;
						// This may add null when the nested parse recovered from an error.
						updates.add(s);
					}
					else {
						break _loop32;
					}
					
				} while (true);
			}
			_t = __t30;
			_t = _t.getNextSibling();
			result = new CompositeUpdateStatement(updates);
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  delete(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST delete_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		result = null;
		
		
		try {      // for error handling
			AST __t11 = _t;
			AST tmp161_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,180);
			_t = _t.getFirstChild();
			Expression e=exprSingle(_t);
			_t = _retTree;
			_t = __t11;
			_t = _t.getNextSibling();
			
						  result = new DeleteStatement(e);
					
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  flwUpdate(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST flwUpdate_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST fu = null;
		
		List clauses = new ArrayList();
		UpdateStatement s = null;
		result = null;
		
		
		try {      // for error handling
			AST __t13 = _t;
			fu = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,353);
			_t = _t.getFirstChild();
			{
				// At least one for or let clause is required. After that the loop stops at the
				// first child of any other type.
				int _cnt15=0;
				_loop15:
				do {
					if (_t==null) _t=ASTNULL;
					switch ( _t.getType()) {
					case 282:
					{
						forClauseExpr(_t,clauses);
						_t = _retTree;
						break;
					}
					case 290:
					{
						letClause(_t,clauses);
						_t = _retTree;
						break;
					}
					default:
					{
						// Reached with zero clauses, this is a recognition error; otherwise it
						// ends the clause list.
						if ( _cnt15>=1 ) { break _loop15; } else {throw new NoViableAltException(_t);}
					}
					}
					_cnt15++;
				} while (true);
			}
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 339:
				{
					whereClause(_t,clauses);
					_t = _retTree;
					break;
				}
				case 352:
				case 351:
				case 353:
				case 180:
				case 183:
				case 186:
				case 187:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			s=updateAction(_t);
			_t = _retTree;
			_t = __t13;
			_t = _t.getNextSibling();
			
				throw notImplemented( fu );
			
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  insert(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST insert_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		// Defaults to '1'. The marker tokens below may change it, and the value is passed
		// unchanged to InsertStatement.
		char insertMode = '1';
		result = null;
		
		
		try {      // for error handling
			AST __t17 = _t;
			AST tmp162_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,183);
			_t = _t.getFirstChild();
			Expression e1=exprSingle(_t);
			_t = _retTree;
			{
				if (_t==null) _t=ASTNULL;
				// In this group the target expression may be preceded by an optional 182 or 185
				// marker.
				switch ( _t.getType()) {
				case 22:
				case 71:
				case 72:
				case 98:
				case 144:
				case 146:
				case 147:
				case 182:
				case 185:
				case 215:
				case 222:
				case 237:
				case 238:
				case 239:
				case 240:
				case 244:
				case 248:
				case 249:
				case 252:
				case 253:
				case 254:
				case 255:
				case 257:
				case 259:
				case 260:
				case 262:
				case 270:
				case 271:
				case 273:
				case 279:
				case 280:
				case 283:
				case 284:
				case 286:
				case 287:
				case 288:
				case 297:
				case 301:
				case 304:
				case 307:
				case 308:
				case 315:
				case 318:
				case 319:
				case 329:
				case 331:
				case 332:
				case 333:
				case 334:
				case 335:
				case 337:
				case 349:
				case 354:
				{
					{
						if (_t==null) _t=ASTNULL;
						switch ( _t.getType()) {
						case 182:
						{
							AST tmp163_AST_in = (_t == ASTNULL) ? null : (AST)_t;
							match(_t,182);
							_t = _t.getNextSibling();
							// 182 gives mode '0'. 185 below is consumed without changing the
							// default.
							insertMode = '0';
							break;
						}
						case 185:
						{
							AST tmp164_AST_in = (_t == ASTNULL) ? null : (AST)_t;
							match(_t,185);
							_t = _t.getNextSibling();
							break;
						}
						case 22:
						case 71:
						case 72:
						case 98:
						case 144:
						case 146:
						case 147:
						case 215:
						case 222:
						case 237:
						case 238:
						case 239:
						case 240:
						case 244:
						case 248:
						case 249:
						case 252:
						case 253:
						case 254:
						case 255:
						case 257:
						case 259:
						case 260:
						case 262:
						case 270:
						case 271:
						case 273:
						case 279:
						case 280:
						case 283:
						case 284:
						case 286:
						case 287:
						case 288:
						case 297:
						case 301:
						case 304:
						case 307:
						case 308:
						case 315:
						case 318:
						case 319:
						case 329:
						case 331:
						case 332:
						case 333:
						case 334:
						case 335:
						case 337:
						case 349:
						case 354:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(_t);
						}
						}
					}
					Expression e=exprSingle(_t);
					_t = _retTree;
					result = new InsertStatement(e1, e, insertMode);
					break;
				}
				// In this group a 178 or 179 marker is mandatory and sets mode '3' or '2'.
				case 178:
				case 179:
				{
					{
						if (_t==null) _t=ASTNULL;
						switch ( _t.getType()) {
						case 178:
						{
							AST tmp165_AST_in = (_t == ASTNULL) ? null : (AST)_t;
							match(_t,178);
							_t = _t.getNextSibling();
							insertMode = '3';
							break;
						}
						case 179:
						{
							AST tmp166_AST_in = (_t == ASTNULL) ? null : (AST)_t;
							match(_t,179);
							_t = _t.getNextSibling();
							insertMode = '2';
							break;
						}
						default:
						{
							throw new NoViableAltException(_t);
						}
						}
					}
					Expression e=exprSingle(_t);
					_t = _retTree;
					result = new InsertStatement(e1, e, insertMode);
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			_t = __t17;
			_t = _t.getNextSibling();
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  rename(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST rename_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		result = null;
		
		
		try {      // for error handling
			AST __t38 = _t;
			AST tmp168_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,186);
			_t = _t.getFirstChild();
			// The two child expressions are passed in tree order.
			Expression e1=exprSingle(_t);
			_t = _retTree;
			Expression e2=exprSingle(_t);
			_t = _retTree;
			_t = __t38;
			_t = _t.getNextSibling();
			
							result = new RenameStatement(e1, e2);
						
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final UpdateStatement  replace(AST _t) throws RecognitionException, XQueryException {
		UpdateStatement result ;
		
		AST replace_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST valueTok = null;
		
		result = null;
		
		
		try {      // for error handling
			AST __t20 = _t;
			AST tmp169_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,187);
			_t = _t.getFirstChild();
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				// A 188 token selects content replacement. Without it the node itself is replaced.
				case 188:
				{
					valueTok = (_t == ASTNULL) ? null : (AST)_t;
					match(_t,188);
					_t = _t.getNextSibling();
					break;
				}
				case 22:
				case 71:
				case 72:
				case 98:
				case 144:
				case 146:
				case 147:
				case 215:
				case 222:
				case 237:
				case 238:
				case 239:
				case 240:
				case 244:
				case 248:
				case 249:
				case 252:
				case 253:
				case 254:
				case 255:
				case 257:
				case 259:
				case 260:
				case 262:
				case 270:
				case 271:
				case 273:
				case 279:
				case 280:
				case 283:
				case 284:
				case 286:
				case 287:
				case 288:
				case 297:
				case 301:
				case 304:
				case 307:
				case 308:
				case 315:
				case 318:
				case 319:
				case 329:
				case 331:
				case 332:
				case 333:
				case 334:
				case 335:
				case 337:
				case 349:
				case 354:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
			}
			Expression e1=exprSingle(_t);
			_t = _retTree;
			Expression e2=exprSingle(_t);
			_t = _retTree;
			_t = __t20;
			_t = _t.getNextSibling();
			
								if (valueTok!=null) {
									// Both constructors take the second child expression first and
									// the first child second. Keep this argument order if either
									// statement class changes.
									result = new ReplaceContentStatement(e2, e1);
								}
								else
									result = new ReplaceNodeStatement(e2, e1);
								
							
		}
		catch(RecognitionException ex ) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	/**
	 * Membership test that compositeUpdate uses to decide whether the next child is another update
	 * action.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

    public final Expression exprSingle(AST _t) throws RecognitionException, XQueryException {

        AST exprSingle_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST e = null;

        Expression result = null;
        try {      // for error handling
            // ASTNULL stands in for a missing node so getType() can be called when a child list is
            // exhausted.
            if (_t == null) _t=ASTNULL;
            switch ( _t.getType()) {
            case 22:
            case 71:
            case 72:
            case 98:
            case 144:
            case 146:
            case 147:
            case 215:
            case 222:
            case 237:
            case 238:
            case 239:
            case 240:
            case 244:
            case 248:
            case 249:
            case 252:
            case 253:
            case 254:
            case 255:
            case 257:
            case 259:
            case 260:
            case 262:
            case 270:
            case 271:
            case 273:
            case 279:
            case 280:
            case 283:
            case 284:
            case 286:
            case 287:
            case 288:
            case 297:
            case 301:
            case 304:
            case 307:
            case 308:
            case 315:
            case 318:
            case 319:
            case 329:
            case 331:
            case 332:
            case 333:
            case 334:
            case 335:
            case 337:
            {
                // All these token types are handled by exprSingleOrig. The same list serves as
                // lookahead in forClauseExpr.
                result=exprSingleOrig(_t);
                _t = _retTree;
                break;
            }
            // This token is consumed and nothing is built, so result stays null. Callers must
            // allow a null expression.
            case 349:
            {
                AST tmp89_AST_in = (AST)_t;
                match(_t,349);
                _t = _t.getNextSibling();
                break;
            }
            // Descend into the children, parse the inner expression, then apply the sort clause to
            // it. Restoring __t91 before getNextSibling makes the caller resume after the whole
            // subtree, not inside it.
            case 354:
            {
                AST __t91 = _t;
                e = _t==ASTNULL ? null :(AST)_t;
                match(_t,354);
                _t = _t.getFirstChild();
                result=exprSingleOrig(_t);
                _t = _retTree;
                result=x_sortByClause(_t,result);
                _t = _retTree;
                _t = __t91;
                _t = _t.getNextSibling();
                // Location is attached only after the sort clause wraps the expression, so it
                // lands on the outer result.
                setExprAndLoc(e, result);
                break;
            }
            default:
            {
                throw new NoViableAltException(_t);
            }
            }
        }
        catch (RecognitionException ex) {
            // On failure result keeps whatever was assigned before the error, often null. Skipping
            // one sibling lets the enclosing rule go on.
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    /**
     * Handles one for clause and always appends a ForClause to clauses, even after a bad or
     * duplicate name. Later stages still get one clause per source clause.
     */
    protected final void forClauseExpr(AST _t,
                                                 List clauses
            ) throws RecognitionException, XQueryException {

        AST forClauseExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST fce = null;
        AST vrtd = null;
        AST pv = null;

        QNameToken posVar = null;
        try {      // for error handling
            AST __t34 = _t;
            fce = _t==ASTNULL ? null :(AST)_t;
            match(_t,282);
            _t = _t.getFirstChild();
            vrtd = _t==ASTNULL ? null :(AST)_t;
            Pair varType=varRefTypeDecl(_t);
            _t = _retTree;
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                // The positional variable is optional. The other cases only look ahead for the
                // binding expression and consume nothing.
                case 311:
                {
                    pv = _t==ASTNULL ? null :(AST)_t;
                    posVar=positionalVar(_t);
                    _t = _retTree;
                    break;
                }
                case 22:
                case 71:
                case 72:
                case 98:
                case 144:
                case 146:
                case 147:
                case 215:
                case 222:
                case 237:
                case 238:
                case 239:
                case 240:
                case 244:
                case 248:
                case 249:
                case 252:
                case 253:
                case 254:
                case 255:
                case 257:
                case 259:
                case 260:
                case 262:
                case 270:
                case 271:
                case 273:
                case 279:
                case 280:
                case 283:
                case 284:
                case 286:
                case 287:
                case 288:
                case 297:
                case 301:
                case 304:
                case 307:
                case 308:
                case 315:
                case 318:
                case 319:
                case 329:
                case 331:
                case 332:
                case 333:
                case 334:
                case 335:
                case 337:
                case 349:
                case 354:
                {
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            // The binding expression is parsed before the variable is added to m_curCtx. So the
            // expression can never see the variable it binds.
            Expression e=exprSingle(_t);
            _t = _retTree;
            _t = __t34;
            _t = _t.getNextSibling();

        // declare our own recovery strategy if there's no name
            boolean errorForVar=false;
            QNameToken name=(QNameToken)varType.first();
            if (name==null) {
                // A synthesized name keeps later stages working. It is not registered, so it
                // cannot clash with or shadow a user variable.
                name=CompilerTools.newVariableName('\0');
                errorForVar=true;
            }
            setExprAndLoc (fce,e);
            ForLetVariable flv=
                new ForLetVariable(m_origCtx,name,e,'\0');
            setExprAndLoc(vrtd,flv);
            // The variable belongs to m_origCtx but resolves names in the scope current at this
            // point.
            flv.setLocalContext(m_curCtx);
            XQueryType t=(XQueryType)varType.second();
            // Without a declared type no expected type is set.
            if (t!=null)  {
                flv.setExpectedType(t);
            }
            if (!errorForVar) {
                try {
                    // A rejected name, for example a duplicate in this scope, is reported as
                    // recoverable. The variable is still used in the clause.
                    m_curCtx.addVariable(flv);
                }
                catch (XQueryException xe) {
                    reportRecoverableError(vrtd,xe);
                }
            }

            // A positional variable was present in the tree but produced no name, which means its
            // parse failed. It gets a synthesized name and is left unregistered, the same as the
            // main variable.
            boolean errorPosVar=pv != null && posVar==null;
            if (errorPosVar) {
                posVar=CompilerTools.newVariableName('\2');
            }
            CountVariable c=null;
            if (posVar!=null) {
                c=new CountVariable(m_origCtx,posVar);
                c.setLocalContext(m_curCtx);
                setExprAndLoc(pv,c);
                if (!errorPosVar) {
                    try {
                        m_curCtx.addVariable(c);
                    }
                    catch (XQueryException xe) {
                        reportRecoverableError(pv,xe);
                    }
                }
            }
            // c is null when the clause has no positional variable.
            clauses.add
                (new GeneralFLWGDORExpression.ForClause(flv,c));
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void letClause(AST _t,
                                                List clauses
            ) throws RecognitionException, XQueryException {

        AST letClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        try {      // for error handling
            AST __t39 = _t;
            AST tmp90_AST_in = (AST)_t;
            match(_t,290);
            _t = _t.getFirstChild();
            {
                // The loop requires at least one child of type 291. It throws on the first pass if
                // there is none, and stops at the first other node after that.
                int _cnt41=0;
                _loop41:
                do {
                    if (_t == null) _t=ASTNULL;
                    if ((_t.getType()==291)) {
                        letClauseAssignment(_t,clauses);
                        _t = _retTree;
                    }
                    else {
                        if ( _cnt41>=1 ) { break _loop41; } else {throw new NoViableAltException(_t);}
                    }

                    _cnt41++;
                } while (true);
            }
            _t = __t39;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void whereClause(AST _t,
                                                List clauses
            ) throws RecognitionException, XQueryException {

        AST whereClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        Expression e = null;

        try {      // for error handling
            AST __t48 = _t;
            AST tmp93_AST_in = (AST)_t;
            match(_t,339);
            _t = _t.getFirstChild();
            // Uses expr rather than exprSingle, so the condition may be a full expression.
            e=expr(_t);
            _t = _retTree;
            _t = __t48;
            _t = _t.getNextSibling();
            clauses.add(new GeneralFLWGDORExpression.WhereClause(e));
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void baseURIDecl(AST _t) throws RecognitionException, XQueryException {

        AST baseURIDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST bud = null;
        AST sl = null;

        try {      // for error handling
            AST __t66 = _t;
            bud = _t==ASTNULL ? null :(AST)_t;
            match(_t,245);
            _t = _t.getFirstChild();
            sl = _t==ASTNULL ? null :(AST)_t;
            String uri=stringLiteralRecoverable(_t);
            _t = _retTree;
            _t = __t66;
            _t = _t.getNextSibling();
            if (uri!=null) {
                validateURI(uri,sl);
                reportRecoverableError(bud,notImplemented(bud));
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void constructionDecl(AST _t) throws RecognitionException, XQueryException {

        AST constructionDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST cd = null;
        int token=0;

        try {      // for error handling
            AST __t73 = _t;
            cd = _t==ASTNULL ? null :(AST)_t;
            match(_t,261);
            _t = _t.getFirstChild();
            // token is read but not used further.
            token=preserveOrStrip(_t);
            _t = _retTree;
            _t = __t73;
            _t = _t.getNextSibling();
            reportRecoverableError(cd,notImplemented(cd));
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final int  preserveOrStrip(AST _t) throws RecognitionException {

        AST preserveOrStrip_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        // If the matched token is 349, or parsing fails, the result stays 349.
        int result = 349;

        try {      // for error handling
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 148:
                {
                    AST tmp95_AST_in = (AST)_t;
                    match(_t,148);
                    _t = _t.getNextSibling();
                    result=148;
                    break;
                }
                case 161:
                {
                    AST tmp96_AST_in = (AST)_t;
                    match(_t,161);
                    _t = _t.getNextSibling();
                    result=161;
                    break;
                }
                case 349:
                {
                    AST tmp97_AST_in = (AST)_t;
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
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final void defaultCollationDecl(AST _t) throws RecognitionException, XQueryException {

        AST defaultCollationDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST ul = null;


        try {      // for error handling
            AST __t81 = _t;
            AST tmp98_AST_in = (AST)_t;
            match(_t,263);
            _t = _t.getFirstChild();
            ul = _t==ASTNULL ? null :(AST)_t;
            String uri=stringLiteralRecoverable(_t);
            _t = _retTree;
            _t = __t81;
            _t = _t.getNextSibling();
            if (uri!=null) {
                validateURI(uri,ul);
                try {
                    // Set on the outer context, not the current scope.
                    m_origCtx.setDefaultCollation(uri);
                }
                catch (XQueryException xe) {
                    // A collation rejected by the context is reported with this node's location,
                    // and parsing continues.
                    reportRecoverableError(ul,addSourceLocationTo(xe,ul));
                }
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void defaultNamespaceDecl(AST _t) throws RecognitionException, XQueryException {

        AST defaultNamespaceDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST e = null;
        AST sl = null;

        try {      // for error handling
            AST __t83 = _t;
            AST tmp99_AST_in = (AST)_t;
            match(_t,264);
            _t = _t.getFirstChild();
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                // A 99 node selects the element namespace and a 112 node the function namespace.
                // Only the first leaves e non-null.
                case 99:
                {
                    e = (AST)_t;
                    match(_t,99);
                    _t = _t.getNextSibling();
                    break;
                }
                case 112:
                {
                    AST tmp100_AST_in = (AST)_t;
                    match(_t,112);
                    _t = _t.getNextSibling();
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            sl = _t==ASTNULL ? null :(AST)_t;
            String uri=stringLiteralRecoverable(_t);
            _t = _retTree;
            _t = __t83;
            _t = _t.getNextSibling();
            // A null uri means the literal could not be read. That was already reported, so no
            // namespace is changed.
            if (uri!=null) {
                validateURI(uri,sl);
                if (e!=null) {
                    m_curCtx.setDefaultElementNamespace(uri);
                }
                else {
                    m_curCtx.setDefaultFunctionNamespace(uri);
                }
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void defaultOrderingDecl(AST _t) throws RecognitionException, XQueryException {

        AST defaultOrderingDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST dod = null;

        try {      // for error handling
            AST __t85 = _t;
            dod = _t==ASTNULL ? null :(AST)_t;
            match(_t,265);
            _t = _t.getFirstChild();
            defaultOrderingDeclMode(_t);
            _t = _retTree;
            _t = __t85;
            _t = _t.getNextSibling();
            reportRecoverableError(dod,notImplemented(dod));
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final void defaultOrderingDeclMode(AST _t) throws RecognitionException {

        AST defaultOrderingDeclMode_AST_in = (_t == ASTNULL) ? null : (AST)_t;

        try {      // for error handling
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 170:
                {
                    AST tmp102_AST_in = (AST)_t;
                    match(_t,170);
                    _t = _t.getNextSibling();
                    break;
                }
                case 142:
                {
                    AST tmp103_AST_in = (AST)_t;
                    match(_t,142);
                    _t = _t.getNextSibling();
                    break;
                }
                case 349:
                {
                    AST tmp104_AST_in = (AST)_t;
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
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    /**
     * Builds a UserDefinedFunction or an ExternalFunction and registers it with the outer operator
     * manager. Nothing is registered if the name, a duplicate check or the return type failed. A
     * body that failed only marks the function as having errors.
     */
    public final void functionDecl(AST _t) throws RecognitionException, ClassNotFoundException, XQueryException {

        AST functionDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST fn = null;
        AST externalTok = null;
        List params = new ArrayList();
        // The return type defaults to item()* when none is declared.
        XQueryType returnType = XQueryType.ITEM_STAR;
        Expression bodyExpr = null;
        String impBy = null;
        QNameToken funcNameToken = null;
        boolean errorInSignature = false;
        boolean errorInBody = false;

        try {      // for error handling
            AST __t94 = _t;
            AST tmp105_AST_in = (AST)_t;
            match(_t,285);
            _t = _t.getFirstChild();
            fn = (AST)_t;
            match(_t,113);
            _t = _t.getNextSibling();
            // Parameters are parsed in a fresh child scope so they don't leak into the enclosing
            // one. The matching pop is near the end.
            m_curCtx = new Context(m_curCtx,true);
            String funcName=fn.getText();
            try {
                funcNameToken=
                    CompilerTools.resolveQName(m_origCtx,funcName,'\1');
            }
            catch (XQueryException xe) {
                reportRecoverableError(fn,addSourceLocationTo(xe,fn));
                errorInSignature=true;
            }
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                // The parameter list is optional. The other cases only look ahead for what
                // follows.
                case 306:
                {
                    params=paramList(_t);
                    _t = _retTree;
                    break;
                }
                case 108:
                case 277:
                case 326:
                case 349:
                {
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            // Duplicates are detected by name plus arity, so the same name with a different
            // parameter count is allowed. This check needs params to be parsed first.
            if (!errorInSignature) {
                Operator op = m_origCtx.getOperatorManager ().
                    getLocalOperator (funcNameToken, params.size());
                if (op!= null) {
                    reportRecoverableError(fn,
                                           XQueryStaticException.DUP_FN_QNAME.create(funcNameToken.serialize(),createLocation(fn)));
                    errorInSignature=true;
                }
            }
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 326:
                {
                    returnType=sequenceType(_t);
                    _t = _retTree;
                    break;
                }
                case 108:
                case 277:
                case 349:
                {
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            // A null type means sequenceType failed and already reported why.
            errorInSignature|=returnType==null;
            {
                // The error count is taken before the body is parsed. Errors raised inside the
                // body then mark only the body as bad, not the signature.
                int preBodyErrorCount=getErrorCount();
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 277:
                case 349:
                {
                    // If functionDeclBody only consumes a 349 node, it returns null and the body
                    // counts as an error.
                    bodyExpr=functionDeclBody(_t);
                    _t = _retTree;
                    errorInBody=
                        bodyExpr==null
                        ||hasNewErrorsSince(preBodyErrorCount);
                    break;
                }
                case 108:
                {
                    externalTok = (AST)_t;
                    match(_t,108);
                    _t = _t.getNextSibling();
                    {
                        if (_t == null) _t=ASTNULL;
                        switch ( _t.getType()) {
                        // The implementing string is optional. Reaching a node of type 3 here
                        // means no literal follows.
                        case 22:
                        {
                            impBy=stringLiteral(_t);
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
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            List inputNames = new ArrayList();
            // Parameter names and types are collected in declaration order. The signature depends
            // on that order.
            if (!errorInSignature) {
                List inputTypes = new ArrayList();
                Iterator i = params.iterator ();
                while (i.hasNext ()) {
                    Variable curParam = (Variable)i.next();
                    inputNames.add(curParam.getName ());
                    inputTypes.add(curParam.returnType(false));
                }
                
                Operator func;
                if(externalTok == null) {
                    UserDefinedFunction udf =
                        new UserDefinedFunction(funcNameToken,params,bodyExpr);
                    if (errorInBody) {
                        // The function is still registered so that calls to it resolve. The flag
                        // marks it as having body errors.
                        udf.setHasErrors(true);
                    }
                    m_result.addFunction(udf);
                    func=udf;
                }
                else{
                    ExternalFunction extf;
                    // An empty implementing string is treated the same as none.
                    if(impBy != null && !impBy.equals("")) {
                        extf = new ExternalFunction(
                            funcNameToken,impBy);
                    }
                    else {
                        extf = new ExternalFunction(funcNameToken);
                    }
                    func=extf;
                }
                func.setSourceLocation(createLocation(fn));
                Pair paramPair = new Pair(inputNames,inputTypes);
                func.setSignature(new Signature(paramPair, returnType));
                m_origCtx.getOperatorManager ().addOperator (func);
            }
            // Leaves the parameter scope opened at the start.
            m_curCtx=m_curCtx.getParent();
            _t = __t94;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    /**
     * Requires at least one child of type 305. param adds each parameter to result in order.
     */
    public final List  paramList(AST _t) throws RecognitionException, XQueryException {

        AST paramList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        List result= new ArrayList();

        try {      // for error handling
            AST __t100 = _t;
            AST tmp106_AST_in = (AST)_t;
            match(_t,306);
            _t = _t.getFirstChild();
            {
                int _cnt102=0;
                _loop102:
                do {
                    if (_t == null) _t=ASTNULL;
                    if ((_t.getType()==305)) {
                        param(_t,result);
                        _t = _retTree;
                    }
                    else {
                        if ( _cnt102>=1 ) { break _loop102; } else {throw new NoViableAltException(_t);}
                    }

                    _cnt102++;
                } while (true);
            }
            _t = __t100;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final XQueryType  sequenceType(AST _t) throws RecognitionException, XQueryException {

        AST sequenceType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        int oi = 0;
        XQueryType result = null;

        try {      // for error handling
            AST __t104 = _t;
            AST tmp107_AST_in = (AST)_t;
            match(_t,326);
            _t = _t.getFirstChild();
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 16:
                case 242:
                case 243:
                case 251:
                case 275:
                case 276:
                case 289:
                case 310:
                case 322:
                case 324:
                case 328:
                {
                    result=itemType(_t);
                    _t = _retTree;
                    {
                        if (_t == null) _t=ASTNULL;
                        switch ( _t.getType()) {
                        case 137:
                        case 138:
                        case 139:
                        {
                            oi=occurrenceIndicator(_t);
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
                    // If itemType failed, the occurrence indicator is dropped and the null result
                    // reaches the caller.
                    if (result!=null) {
                        switch (oi) {
                        // 137 builds T followed by T*, that is one or more. 139 builds T*. 138
                        // builds T or the empty sequence. When oi stays 0, T is left as is.
                        case 137: result=
                            XQueryType.sequenceOf(result,XQueryType.starOf(result));
                            break;
                        case 139:result= XQueryType.starOf(result); break;
                        case 138: result=XQueryType.alternateOf(result,XQueryType.EMPTY_SEQ); break;
                        default: break;
                        }
                    }
                    break;
                }
                case 103:
                {
                    AST tmp110_AST_in = (AST)_t;
                    match(_t,103);
                    _t = _t.getNextSibling();
                    // This form builds the empty-sequence type directly and takes no occurrence
                    // indicator.
                    result=XQueryType.EMPTY_SEQ;
                    break;
                }
                default:
                {
                    throw new NoViableAltException(_t);
                }
                }
            }
            _t = __t104;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    protected final Expression functionDeclBody(AST _t) throws RecognitionException, XQueryException {

        AST functionDeclBody_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST ee = null;

        Expression result = null;
        try {      // for error handling
            {
                if (_t == null) _t=ASTNULL;
                switch ( _t.getType()) {
                case 277:
                {
                    ee = _t==ASTNULL ? null : (AST)_t;
                    result=enclosedExpr(_t);
                    _t = _retTree;
                    // The location is attached to the enclosed expression. A 349 body leaves
                    // result null, which functionDecl reads as a body error.
                    setExprAndLoc(ee,result);
                    break;
                }
                case 349:
                {
                    AST tmp111_AST_in = (AST)_t;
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
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression enclosedExpr(AST _t) throws RecognitionException, XQueryException {
        Expression retVal = null;
        AST enclosedExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        Expression ex = null;
        AST  ee = null;

        try {      // for error handling
            AST __t272 = _t;
            ee = _t==ASTNULL ? null : (AST)_t;
            match(_t,277);
            _t = _t.getFirstChild();
            ex=expr(_t);
            _t = _retTree;
            _t = __t272;
            _t = _t.getNextSibling();
            retVal = ex;
            setExprAndLoc(ee, ex);
        } catch (RecognitionException ex_271) {
            reportError(ex_271);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return retVal;
    }

/** 
     * Parses a namespace declaration and adds the prefix binding to the
     * m_curCtx context.
     */
    public final void namespaceDecl(AST _t) throws RecognitionException, XQueryException {
        
        AST namespaceDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ncn = null;
        AST  sl = null;
        String ncn_s=null;
        String ip_s=null;
        
        try {      // for error handling
            AST __t299 = _t;
            AST tmp39_AST_in = (AST)_t;
            match(_t,298);
            _t = _t.getFirstChild();
            ncn = _t==ASTNULL ? null : (AST)_t;
            ncn_s=ncName(_t);
            _t = _retTree;
            sl = _t==ASTNULL ? null : (AST)_t;
            ip_s=stringLiteralRecoverable(_t);
            _t = _retTree;
            _t = __t299;
            _t = _t.getNextSibling();
            if (ip_s != null) {
                validateURI(ip_s, sl);
                
                try {
                    m_curCtx.addNamespace(ncn_s, ip_s);
                }
                catch (XQueryException xe) {
                    reportRecoverableError(ncn, addSourceLocationTo(xe, ncn));
                }
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

/**
     * Parses a function parameter, binds it in the current context unless its
     * name could not be resolved, and appends it to paramList.
     */
    public final void param(AST _t,
            List paramList
    ) throws RecognitionException, XQueryException {
        
        AST param_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  vrtd = null;
        
        try {      // for error handling
            AST __t309 = _t;
            AST tmp40_AST_in = (AST)_t;
            match(_t,305);
            _t = _t.getFirstChild();
            vrtd = _t==ASTNULL ? null : (AST)_t;
            Pair pvd=varRefTypeDecl(_t);
            _t = _retTree;
            _t = __t309;
            _t = _t.getNextSibling();
            
            QNameToken nm = (QNameToken) pvd.first();
            
            boolean nm_temp = false;
            if(nm == null)  {
                nm = CompilerTools.newVariableName('\u0003');
                nm_temp = true;
            }
            XQueryType t = (XQueryType) pvd.second();
            if(t==null) {
                t = XQueryType.ITEM_STAR;
            }
            
            ParameterVariable pv = new ParameterVariable(m_origCtx,nm,t);
            pv.setLocalContext(m_curCtx);
            setExprAndLoc(vrtd,pv);
            
            if(!nm_temp) {
                try {
                    m_curCtx.addVariable(pv);
                    
                }
                catch (XQueryException xe) {
                    reportRecoverableError(vrtd, xe);
                }
            }
            paramList.add(pv);
            
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

/**
     * Parses out the QNameToken for a variable and the optional type declaration.
     *
     * The QNameToken is returned as the first element in the pair and the
     * declared type (or null if there is none) as the second element.
     */
    protected final Pair varRefTypeDecl(AST _t) throws RecognitionException, XQueryException {
        Pair data = null;
        
        AST varRefTypeDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        XQueryType t =null;
        
        try {      // for error handling
            QNameToken n=varRef(_t);
            _t = _retTree;
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 330:
                    {
                        t=typeDeclaration(_t);
                        _t = _retTree;
                        break;
                    }
                    case 3:
                    case 22:
                    case 71:
                    case 72:
                    case 98:
                    case 108:
                    case 144:
                    case 146:
                    case 147:
                    case 215:
                    case 222:
                    case 237:
                    case 238:
                    case 239:
                    case 240:
                    case 244:
                    case 248:
                    case 249:
                    case 252:
                    case 253:
                    case 254:
                    case 255:
                    case 257:
                    case 259:
                    case 260:
                    case 262:
                    case 270:
                    case 271:
                    case 273:
                    case 279:
                    case 280:
                    case 283:
                    case 284:
                    case 286:
                    case 287:
                    case 288:
                    case 297:
                    case 301:
                    case 304:
                    case 307:
                    case 308:
                    case 311:
                    case 315:
                    case 318:
                    case 319:
                    case 329:
                    case 331:
                    case 332:
                    case 333:
                    case 334:
                    case 335:
                    case 337:
                    case 349:
                    case 354:
                    {
                        break;
                    }
                    default:
                    {
                        throw new NoViableAltException(_t);
                    }
                }
            }
            data = new Pair(n, t);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return data;
    }

    public final void varDecl(AST _t) throws RecognitionException, XQueryException {
        
        AST varDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  vd = null;
        AST  vrtd = null;
        AST  ext = null;
        Expression e=null;
        
        try {      // for error handling
            AST __t203 = _t;
            vd = _t==ASTNULL ? null : (AST)_t;
            match(_t,336);
            _t = _t.getFirstChild();
            vrtd = _t==ASTNULL ? null : (AST)_t;
            Pair data=varRefTypeDecl(_t);
            _t = _retTree;
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 22:
                    case 71:
                    case 72:
                    case 98:
                    case 144:
                    case 146:
                    case 147:
                    case 215:
                    case 222:
                    case 237:
                    case 238:
                    case 239:
                    case 240:
                    case 244:
                    case 248:
                    case 249:
                    case 252:
                    case 253:
                    case 254:
                    case 255:
                    case 257:
                    case 259:
                    case 260:
                    case 262:
                    case 270:
                    case 271:
                    case 273:
                    case 279:
                    case 280:
                    case 283:
                    case 284:
                    case 286:
                    case 287:
                    case 288:
                    case 297:
                    case 301:
                    case 304:
                    case 307:
                    case 308:
                    case 315:
                    case 318:
                    case 319:
                    case 329:
                    case 331:
                    case 332:
                    case 333:
                    case 334:
                    case 335:
                    case 337:
                    case 349:
                    case 354:
                    {
                        e=exprSingle(_t);
                        _t = _retTree;
                        break;
                    }
                    case 108:
                    {
                        ext = _t;
                        match(_t,108);
                        _t = _t.getNextSibling();
                        break;
                    }
                    default:
                    {
                        throw new NoViableAltException(_t);
                    }
                }
            }
            _t = __t203;
            _t = _t.getNextSibling();
            QNameToken nm = (QNameToken) data.first();
            boolean nm_temp = false;
            if(nm==null) {
                nm_temp = true;
            }
            if(ext==null) {
                if(nm_temp) {
                    nm = CompilerTools.newVariableName('\u0001');
                }
                ForLetVariable flv = new ForLetVariable(m_origCtx,nm,e,'\u0001');
                setExprAndLoc(vrtd, flv);
                flv.setLocalContext(m_curCtx);
                XQueryType t = (XQueryType) data.second();
                if(t !=null) {
                    
                    flv.setExpectedType(t);
                    
                }
                
                if(!nm_temp) {
                    try {
                        m_curCtx.addVariable(flv);
                    }
                    catch (XQueryException xe) {
                        reportRecoverableError(vrtd, xe);
                    }
                }
                m_globalVars.add(flv);
            }
            else {
                // External variables are registered in the original context
                if(nm_temp) {
                    nm = CompilerTools.newVariableName('\u0004');
                }
                ExternalVariable ev = new ExternalVariable(m_origCtx,nm);
                setExprAndLoc(vrtd, ev);
                XQueryType t = (XQueryType) data.second();
                if (t==null) {
                    t = XQueryType.ITEM_STAR;
                }
                ev.setLocalContext(m_curCtx);
                ev.setType(t);
                if(!nm_temp) {
                    try {
                        m_origCtx.addVariable(ev);
                    }
                    catch (XQueryException xe) {
                        reportRecoverableError(vrtd, xe);
                    }
                }
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final void xmlSpaceDecl(AST _t) throws RecognitionException {
        
        AST xmlSpaceDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        int ps=0;
        
        try {      // for error handling
            AST __t335 = _t;
            AST tmp142_AST_in = (AST)_t;
            match(_t,340);
            _t = _t.getFirstChild();
            ps=preserveOrStrip(_t);
            _t = _retTree;
            _t = __t335;
            _t = _t.getNextSibling();
            
            if(ps == 349)
                ;
            else
                m_origCtx.setDefaultStripXmlSpace(ps==161 ? Boolean.TRUE : Boolean.FALSE);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final Expression additiveExpr(AST _t) throws RecognitionException, XQueryException {
        Expression additiveExpr_AST = null;
        
        AST additiveExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ae = null;
        
        List e = new ArrayList();
        
        try {      // for error handling
            AST __t252 = _t;
            ae = _t==ASTNULL ? null : (AST)_t;
            match(_t,239);
            _t = _t.getFirstChild();
            Operator op=additiveOp(_t,e);
            _t = _retTree;
            _t = __t252;
            _t = _t.getNextSibling();
            List ops = new ArrayList();
            ops.add(op);
            additiveExpr_AST = CompilerTools.generateExpression(m_curCtx,
                    e,
                    ops);
            setExprAndLoc(ae, additiveExpr_AST);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return additiveExpr_AST;
    }

    protected final Operator additiveOp(AST _t,
            List e
    ) throws RecognitionException, XQueryException {
        Operator op;
        
        AST additiveOp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        op=null;
        
        Expression e1,e2;
        
        try {      // for error handling
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 230:
                    {
                        AST __t255 = _t;
                        AST tmp143_AST_in = (AST)_t;
                        match(_t,230);
                        _t = _t.getFirstChild();
                        e1=exprSingle(_t);
                        _t = _retTree;
                        e2=exprSingle(_t);
                        _t = _retTree;
                        _t = __t255;
                        _t = _t.getNextSibling();
                        op =  CompilerConstants.GENERIC_ADD;
                        break;
                    }
                    case 228:
                    {
                        AST __t256 = _t;
                        AST tmp144_AST_in = (AST)_t;
                        match(_t,228);
                        _t = _t.getFirstChild();
                        e1=exprSingle(_t);
                        _t = _retTree;
                        e2=exprSingle(_t);
                        _t = _retTree;
                        _t = __t256;
                        _t = _t.getNextSibling();
                        op =  CompilerConstants.GENERIC_MINUS;
                        break;
                    }
                    default:
                    {
                        throw new NoViableAltException(_t);
                    }
                }
            }
            e.add(e1);
            e.add(e2);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return op;
    }

    public final Expression andExpr(AST _t) throws RecognitionException, XQueryException {
        Expression andExpr_AST = null;
        
        AST andExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ae = null;
        
        Expression e1=null,e2=null;
        
        try {      // for error handling
            AST __t247 = _t;
            ae = _t==ASTNULL ? null : (AST)_t;
            match(_t,240);
            _t = _t.getFirstChild();
            e1=exprSingle(_t);
            _t = _retTree;
            e2=exprSingle(_t);
            _t = _retTree;
            _t = __t247;
            _t = _t.getNextSibling();
            List args = new ArrayList();
            args.add(e1);
            args.add(e2);
            andExpr_AST = FirstOrderExpression.createNewFunctionCall(m_origCtx,
                    CompilerConstants.AND,
                    args);
            andExpr_AST.setLocalContext(m_curCtx);
            setExprAndLoc(ae, andExpr_AST);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return andExpr_AST;
    }

    public final void caseClause(AST _t,
            ForLetVariable globalVar,
            List cl
    ) throws RecognitionException, XQueryException {
        
        AST caseClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  vr = null;
        
        QNameToken ltv = null;
        ForLetVariable lv = null;
        
        try {      // for error handling
            AST __t264 = _t;
            AST tmp146_AST_in = (AST)_t;
            match(_t,246);
            _t = _t.getFirstChild();
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 337:
                    {
                        vr = _t==ASTNULL ? null : (AST)_t;
                        ltv=varRef(_t);
                        _t = _retTree;
                        break;
                    }
                    case 326:
                    {
                        break;
                    }
                    default:
                    {
                        throw new NoViableAltException(_t);
                    }
                }
            }
            XQueryType t=sequenceType(_t);
            _t = _retTree;
            boolean erFlag = (vr!=null && ltv == null);
            m_curCtx = new Context(m_curCtx,true);
            if (ltv==null) {
                ltv = CompilerTools.newVariableName('\u0001');
            }
            
            if(t == null)
                t = XQueryType.ITEM_STAR;
            
            TreatExpression te = new TreatExpression(m_origCtx,globalVar,t);
            NormalizeAnnotation.disable(te);
            lv = new ForLetVariable(m_origCtx,ltv,te,'\u0001');
            lv.setLocalContext(m_curCtx);
            if(!erFlag)
                m_curCtx.addVariable(lv);
            Expression e=returnClause(_t);
            _t = _retTree;
            _t = __t264;
            _t = _t.getNextSibling();
            
            GeneralFLWGDORExpression.LetClause lc = new GeneralFLWGDORExpression.LetClause(lv);
            List l = new ArrayList();
            l.add(lc);
            GeneralFLWGDORExpression case_expr = new GeneralFLWGDORExpression(m_curCtx,l,e);
            case_expr.setLocalContext(m_curCtx);
            TypeswitchExpression.TypeswitchClause clause = new TypeswitchExpression.TypeswitchClause(t,case_expr);
            cl.add(clause);
            m_curCtx = m_curCtx.getParent();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

/**
     * Parses out a variable reference of the form <i>$&lt;QNameToken&gt;</i>.<p>
     * Parsed QNameToken is returned.  Function will not add the variable
     * to the current context but rather just return the QNameToken associated with a variable.
     */
    public final QNameToken varRef(AST _t) throws RecognitionException, XQueryException {
        QNameToken v;
        
        AST varRef_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        v=null;
        
        try {      // for error handling
            AST __t272 = _t;
            AST tmp150_AST_in = (AST)_t;
            match(_t,337);
            _t = _t.getFirstChild();
            v=qNameResolve(_t,'\u0004');
            _t = _retTree;
            _t = __t272;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return v;
    }

    protected final Expression returnClause(AST _t) throws RecognitionException, XQueryException {
        Expression retVal = null;
        
        AST returnClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  es = null;
        
        try {      // for error handling
            AST __t286 = _t;
            AST tmp46_AST_in = (AST)_t;
            match(_t,320);
            _t = _t.getFirstChild();
            es = _t==ASTNULL ? null : (AST)_t;
            Expression e=exprSingle(_t);
            _t = _retTree;
            _t = __t286;
            _t = _t.getNextSibling();
            retVal = e;
            setExprAndLoc(es, e);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return retVal;
    }

    protected final void caseClauseList(AST _t,
            ForLetVariable globalVar,
            List cl
    ) throws RecognitionException, XQueryException {
        
        AST caseClauseList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        try {      // for error handling
            AST __t259 = _t;
            AST tmp151_AST_in = (AST)_t;
            match(_t,247);
            _t = _t.getFirstChild();
            
            {      // ( ... )+
                int _cnt261=0;
                _loop261:
                do {
                    if (_t==null) _t=ASTNULL;
                    if ((_t.getType()==246)) {
                        caseClause(_t,globalVar,cl);
                        _t = _retTree;
                    }
                    else {
                        if ( _cnt261>=1 ) { break _loop261; } else {throw new NoViableAltException(_t);}
                    }
                    _cnt261++;
                } while (true);
            }
            _t = __t259;
            _t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final Expression castExpr(AST _t) throws RecognitionException, XQueryException {
        Expression retVal = null;
        
        AST castExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ce = null;
        XQueryType t = null;
        
        try {      // for error handling
            AST __t250 = _t;
            ce = _t==ASTNULL ? null : (AST)_t;
            match(_t,249);
            _t = _t.getFirstChild();
            Expression e = exprSingle(_t);
            _t = _retTree;
            t=singleType(_t);
            _t = _retTree;
            _t = __t250;
            _t = _t.getNextSibling();
            
            boolean nt = t == null;
            if(!nt)
                e = new CastExpression(m_origCtx,e,t);
            else
                e = createCompileErrorExpression(e);
            
            e.setLocalContext(m_curCtx);
            
            retVal = e;
            setExprAndLoc(ce, e);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return retVal;
    }

    public final XQueryType singleType(AST _t) throws RecognitionException, XQueryException {
        XQueryType t;
        
        AST singleType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        t=null;
        
        AST q = null;
        
        try {      // for error handling
            AST __t279 = _t;
            AST tmp152_AST_in = (AST)_t;
            match(_t,327);
            _t = _t.getFirstChild();
            t=atomicType(_t);
            _t = _retTree;
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 138:
                    {
                        q = _t;
                        match(_t,138);
                        _t = _t.getNextSibling();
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
            _t = __t279;
            _t = _t.getNextSibling();
            
            // an optional '?' makes the type zero-or-one
            if(t!=null) {
                if(q!=null)
                    t = XQueryType.of(t,2);
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }

    public final Expression castableExpr(AST _t) throws RecognitionException, XQueryException {
        Expression retVal = null;
        
        AST castableExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ce = null;
        XQueryType t=null;
        
        try {      // for error handling
            AST __t251 = _t;
            ce = _t==ASTNULL ? null : (AST)_t;
            match(_t,248);
            _t = _t.getFirstChild();
            Expression e=exprSingle(_t);
            _t = _retTree;
            t=singleType(_t);
            _t = _retTree;
            _t = __t251;
            _t = _t.getNextSibling();
            
            reportRecoverableError(ce, notImplemented(ce));
            e = createCompileErrorExpression(e);
            e.setLocalContext(m_curCtx);
            
            retVal = e;
            setExprAndLoc(ce, e);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return retVal;
    }

    public final Expression comparisonExpr(AST _t) throws RecognitionException, XQueryException {
        Expression comparisonExpr_AST = null;
        
        AST comparisonExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST  ce = null;
        
        Operator op=null;
        Expression e1=null,e2=null;
        
        try {      // for error handling
            AST __t258 = _t;
            ce = _t==ASTNULL ? null : (AST)_t;
            match(_t,252);
            _t = _t.getFirstChild();
            op=comparisonOp(_t);
            _t = _retTree;
            e1=exprSingle(_t);
            _t = _retTree;
            e2=exprSingle(_t);
            _t = _retTree;
            _t = __t258;
            _t = _t.getNextSibling();
            List l = new ArrayList();
            l.add(e1);
            l.add(e2);
            comparisonExpr_AST = FirstOrderExpression.createNewFunctionCall(m_origCtx,
                    op,
                    l);
            comparisonExpr_AST.setLocalContext(m_curCtx);
            setExprAndLoc(ce, comparisonExpr_AST);
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return comparisonExpr_AST;
    }

    protected final Operator comparisonOp(AST _t) throws RecognitionException {
        Operator op;
        
        AST comparisonOp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        op=null;
        
        try {      // for error handling
            {
                if (_t==null) _t=ASTNULL;
                switch ( _t.getType()) {
                    case 7:
                    case 219:
                    case 220:
                    case 225:
                    case 226:
                    case 229:
                    {
                        op=generalComp(_t);
                        _t = _retTree;
                        break;
                    }
                    case 105:
                    case 114:
                    case 116:
                    case 126:
                    case 129:
                    case 134:
                    {
                        op=valueComp(_t);
                        _t = _retTree;
                        break;
                    }
                    case 123:
                    case 221:
                    case 227:
                    {
                        op=nodeComp(_t);
                        _t = _retTree;
                        break;
                    }
                    default:
                    {
                        throw new NoViableAltException(_t);
                    }
                }
            }
        }
        catch (RecognitionException ex) {
            reportError(ex);
            if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return op;
    }

	public final Operator  valueComp(AST _t) throws RecognitionException {
		Operator op = null;
		
		AST valueComp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			// An exhausted sibling list is replaced by ASTNULL so getType can be called. Its type
			// matches no case, so the default branch reports the error.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 105:
			{
				AST tmp24_AST_in = (AST)_t;
				match(_t,105);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_EQUAL;
				break;
			}
			case 114:
			{
				AST tmp25_AST_in = (AST)_t;
				match(_t,114);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_GREATER_EQUAL;
				break;
			}
			case 116:
			{
				AST tmp27_AST_in = (AST)_t;
				match(_t,116);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_GREATER_THEN;
				break;
			}
			case 126:
			{
				AST tmp29_AST_in = (AST)_t;
				match(_t,126);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_LESS_EQUAL;
				break;
			}
			case 129:
			{
				AST tmp32_AST_in = (AST)_t;
				match(_t,129);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_LESS_THEN;
				break;
			}
			case 134:
			{
				AST tmp33_AST_in = (AST)_t;
				match(_t,134);
				_t = _t.getNextSibling();
				op = CompilerConstants.VALUE_NOT_EQUAL;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			// On a mismatch the error is reported, the offending node is skipped and null is
			// returned. Callers must therefore accept a null operator.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// _retTree carries the position just after the consumed node back to the caller, which
		// must reload _t from it after every call.
		_retTree = _t;
		return op;
	}

	public final Operator  generalComp(AST _t) throws RecognitionException {
		Operator op = null;
		
		AST generalComp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 7:
			{
				AST tmp37_AST_in = (AST)_t;
				match(_t,7);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_EQUAL;
				break;
			}
			case 219:
			{
				AST tmp41_AST_in = (AST)_t;
				match(_t,219);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_GREATER_THEN;
				break;
			}
			case 220:
			{
				AST tmp42_AST_in = (AST)_t;
				match(_t,220);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_GREATER_EQUAL;
				break;
			}
			case 225:
			{
				AST tmp43_AST_in = (AST)_t;
				match(_t,225);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_LESS_THEN;
				break;
			}
			case 226:
			{
				AST tmp44_AST_in = (AST)_t;
				match(_t,226);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_LESS_EQUAL;
				break;
			}
			case 229:
			{
				AST tmp45_AST_in = (AST)_t;
				match(_t,229);
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERAL_NOT_EQUAL;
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
		return op;
	}

	public final Operator  nodeComp(AST _t) throws RecognitionException {
		Operator op = null;
		
		AST nodeComp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 123:
			{
				AST tmp50_AST_in = (AST)_t;
				match(_t,123);
				_t = _t.getNextSibling();
				op = CompilerConstants.IS_SAME_NODE;
				break;
			}
			case 221:
			{
				AST tmp52_AST_in = (AST)_t;
				match(_t,221);
				_t = _t.getNextSibling();
				op = CompilerConstants.NODE_AFTER;
				break;
			}
			case 227:
			{
				AST tmp53_AST_in = (AST)_t;
				match(_t,227);
				_t = _t.getNextSibling();
				op = CompilerConstants.NODE_BEFORE;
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
		return op;
	}

	public final Expression  contextItemExpr(AST _t) throws RecognitionException, XQueryException {
		Expression c = null;
		
		AST contextItemExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		AST ce = null;
		
		
		try {      // for error handling
			ce = _t;
			match(_t,262);
			_t = _t.getNextSibling();
			
			try {
			    // The context item is resolved as the DOT_VAR variable, searched from the current
			    // scope with the original context also supplied.
			    c = CompilerTools.searchVariable(m_curCtx, m_origCtx, CompilerConstants.DOT_VAR);
			}
			catch (XQueryException xe) {
				// A failed lookup is reported as recoverable and replaced by a compile-error
				// expression, so walking continues and later errors can still be collected. The
				// placeholder gets the current scope like any other expression.
				reportRecoverableError(ce, addSourceLocationTo(xe, ce));
				c = createCompileErrorExpression();
				c.setLocalContext(m_curCtx);
			}
			setExprAndLoc(ce, c);
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return c;
	}

	protected final void exprIntoList(AST _t,
		 List result
	) throws RecognitionException, XQueryException {
		
		AST exprIntoList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		
		try {      // for error handling
			AST __t88 = _t;
			AST tmp54_AST_in = (AST)_t;
			match(_t,278);
			_t = _t.getFirstChild();
			{
			// one or more single expressions
			int _cnt88=0;
			// One or more single expressions are required. Zero children raises
			// NoViableAltException. After at least one, the first child whose type is outside
			// _tokenSet_1 ends the loop.
			_loop88:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_tokenSet_1.member(_t.getType()))) {
					exprSingleIntoList(_t, result );
					_t = _retTree;
				}
				else {
					if ( _cnt88>=1 ) { break _loop88; } else {throw new NoViableAltException(_t);}
				}
				
				_cnt88++;
			} while (true);
			}
			// Restoring the saved root and stepping to its sibling resumes the walk after the
			// whole 278 subtree, wherever the child loop stopped.
			_t = __t88;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}

	protected final void exprSingleIntoList(AST _t,
		 List result
	) throws RecognitionException, XQueryException {
		
		AST exprSingleIntoList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		
		Expression expr=null;
		
		
		try {      // for error handling
			// A null result from a failed exprSingle is still added, so the list length always
			// matches the number of children walked.
			expr=exprSingle(_t);
			_t = _retTree;
			result.add(expr);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}

	protected final Expression  exprSingleOrig(AST _t) throws RecognitionException, XQueryException {
		Expression result = null;
		
		AST exprSingleOrig_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			// Every type in this group is handed to relativePathExpr. Each remaining type has its
			// own builder, and an unknown type raises NoViableAltException.
			switch ( _t.getType()) {
			case 22:
			case 71:
			case 72:
			case 98:
			case 144:
			case 146:
			case 147:
			case 215:
			case 222:
			case 237:
			case 238:
			case 244:
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 262:
			case 270:
			case 271:
			case 273:
			case 279:
			case 283:
			case 284:
			case 301:
			case 307:
			case 319:
			case 334:
			case 337:
			{
				result=relativePathExpr(_t);
				_t = _retTree;
				break;
			}
			case 239:
			{
				result=additiveExpr(_t);
				_t = _retTree;
				break;
			}
			case 240:
			{
				result=andExpr(_t);
				_t = _retTree;
				break;
			}
			case 248:
			{
				result=castableExpr(_t);
				_t = _retTree;
				break;
			}
			case 249:
			{
				result=castExpr(_t);
				_t = _retTree;
				break;
			}
			case 252:
			{
				result=comparisonExpr(_t);
				_t = _retTree;
				break;
			}
			case 280:
			{
				result=flworExpr(_t);
				_t = _retTree;
				break;
			}
			case 286:
			{
				result=ifExpr(_t);
				_t = _retTree;
				break;
			}
			case 287:
			{
				result=instanceOfExpr(_t);
				_t = _retTree;
				break;
			}
			case 288:
			{
				result=intersectExceptExpr(_t);
				_t = _retTree;
				break;
			}
			case 297:
			{
				result=multiplicitaveExpr(_t);
				_t = _retTree;
				break;
			}
			case 304:
			{
				result=orExpr(_t);
				_t = _retTree;
				break;
			}
			case 308:
			{
				result=pathExpr(_t);
				_t = _retTree;
				break;
			}
			case 315:
			{
				result=quantifiedExpr(_t);
				_t = _retTree;
				break;
			}
			case 318:
			{
				result=rangeExpr(_t);
				_t = _retTree;
				break;
			}
			case 329:
			{
				result=treatExpr(_t);
				_t = _retTree;
				break;
			}
			case 331:
			{
				result=typeswitchExpr(_t);
				_t = _retTree;
				break;
			}
			case 332:
			{
				result=unaryExpr(_t);
				_t = _retTree;
				break;
			}
			case 333:
			{
				result=unionExpr(_t);
				_t = _retTree;
				break;
			}
			case 335:
			{
				result=validateExpr(_t);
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
		return result;
	}
		
		protected final Expression  x_sortByClause(AST _t,
			Expression e
		) throws RecognitionException, XQueryException {
			Expression ret = e;
			
			AST x_sortByClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST sb=null; AST stable=null;
			
			try {      // for error handling
				AST __t337 = _t;
				sb = _t==ASTNULL ? null : (AST)_t;
				match(_t,355);
				_t = _t.getFirstChild();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				// The 194 child is optional. When the next child is already 356, nothing is
				// consumed and that node is left for x_sortSpecList. The SortExpression flag is
				// true only when the 194 token was present.
				case 194:
				{
					stable=_t;
					match(_t,194);
					_t = _t.getNextSibling();
					break;
				}
				case 356:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				
				// The sorted input is bound to the context item variable
				ForLetVariable fl = 
				    new ForLetVariable(
				        m_origCtx, 
				        CompilerConstants.DOT_VAR, 
				        e, 
				        (char) 0);
				fl.setLocalContext(m_curCtx);
				
				// The sort variable is created against the outer scope, then a fresh scope holding
				// only that variable is pushed. The sort specs walked below can therefore refer to
				// the context item. Unlike flworExpr, the SortExpression's local context is this
				// inner scope, and the scope is popped only after the spec list.
				m_curCtx = new Context(m_curCtx,true);
				m_curCtx.addVariable(fl);
				
				
				ret=new SortExpression(
				    m_origCtx, 
				    fl, 
				    stable != null
				);
				ret.setLocalContext(m_curCtx);
				
				
				// Ownership of the 355 subtree's remaining children passes to x_sortSpecList. The
				// walker then returns to the saved root and moves to its sibling, so the spec list
				// is not required to consume every child.
				x_sortSpecList(_t, (SortExpression)ret);
				_t = _retTree;
				_t = __t337;
				_t = _t.getNextSibling();
				m_curCtx=m_curCtx.getParent();
				setExprAndLoc(sb, ret);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		/**
		 * The new scope is opened before the try so the variables bound by the FLWOR clauses are
		 * visible while the return clause is walked. It is closed before setLocalContext, so the
		 * resulting expression belongs to the enclosing scope, not its own.
		 */
		public final Expression  flworExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret = null;
			
			AST flworExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST fe = null;
			
			Expression expr = null;
			List clauses = new ArrayList();
			
			
			m_curCtx = new Context(m_curCtx, true);
			
			
			try {      // for error handling
				AST __t103 = _t;
				fe = _t==ASTNULL ? null : (AST)_t;
				match(_t,280);
				_t = _t.getFirstChild();
				flworClauses(_t, clauses);
				_t = _retTree;
				expr=returnClause(_t);
				_t = _retTree;
				_t = __t103;
				_t = _t.getNextSibling();
				
				ret = new GeneralFLWGDORExpression(
				    m_origCtx, 
				    clauses, 
				    expr
				);
				m_curCtx = m_curCtx.getParent();
				ret.setLocalContext(m_curCtx);
				setExprAndLoc(fe, ret);
				
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  ifExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret=null;
			
			AST ifExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST ie=null; Expression cond,e1,e2;
			
			try {      // for error handling
				AST __t186 = _t;
				ie = _t==ASTNULL ? null : (AST)_t;
				match(_t,286);
				_t = _t.getFirstChild();
				// The condition is walked with expr, while both branches are single expressions.
				// The tree must supply exactly these three children in order.
				cond=expr(_t);
				_t = _retTree;
				e1=exprSingle(_t);
				_t = _retTree;
				e2=exprSingle(_t);
				_t = _retTree;
				_t = __t186;
				_t = _t.getNextSibling();
				
				ret = new IfThenElseExpression(m_origCtx, cond, e1, e2);
				ret.setLocalContext(m_curCtx);
				setExprAndLoc(ie,ret);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  instanceOfExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret = null;
			
			AST instanceOfExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST ie=null; XQueryType t = null;
			
			try {      // for error handling
				AST __t262 = _t;
				ie = _t==ASTNULL ? null : (AST)_t;
				match(_t,287);
				_t = _t.getFirstChild();
				ret=exprSingle(_t);
				_t = _retTree;
				t=sequenceType(_t);
				_t = _retTree;
				_t = __t262;
				_t = _t.getNextSibling();
				
				// A null sequence type means its subtree failed. The operand is then wrapped in a
				// compile-error expression instead of an InstanceOfExpression.
				boolean error = t == null;
				
				if (!error) {
				    ret = new InstanceOfExpression(m_origCtx, ret, t);
				} else {
				    ret = createCompileErrorExpression(ret);
				}
				ret.setLocalContext(m_curCtx);
				setExprAndLoc(ie,ret);
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  intersectExceptExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret=null;
			
			AST intersectExceptExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST ie=null;
			List args = new ArrayList(); 
			
			
			try {      // for error handling
				AST __t267 = _t;
				ie = _t==ASTNULL ? null : (AST)_t;
				match(_t,288);
				_t = _t.getFirstChild();
				// multiplicitaveOp-style helpers fill args with the operands and return the single
				// operator. generateExpression receives one operator for those operands.
				Operator op=intersectExceptOp(_t, args);
				_t = _retTree;
				_t = __t267;
				_t = _t.getNextSibling();
				
				List ops = new ArrayList();
				ops.add(op);
				
				// The set operation's result is wrapped twice, innermost first: SORT_DOCORDER,
				// then DISTINCT_UNSORTED over the sorted sequence. Swapping the two wraps changes
				// which call sees the raw operator result.
				ret =
				    CompilerTools.generateExpression(
				        m_curCtx, 
				        args, 
				        ops);
				        
				args=new ArrayList(); 
				args.add(ret);
				
				ret =
				    FirstOrderExpression.createNewFunctionCall(
				        m_curCtx, 
				        CompilerConstants.SORT_DOCORDER, 
				        args
				    );
				
				args=new ArrayList(); 
				args.add(ret);
				
				ret =
				    FirstOrderExpression.createNewFunctionCall(
				        m_curCtx, 
				        CompilerConstants.DISTINCT_UNSORTED, 
				        args
				    );
				setExprAndLoc(ie,ret);
				
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  multiplicitaveExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret=null;
			
			AST multiplicitaveExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST me=null; 
			List args = new ArrayList();
			
			
			try {      // for error handling
				AST __t265 = _t;
				me = _t==ASTNULL ? null : (AST)_t;
				match(_t,297);
				_t = _t.getFirstChild();
				// The operator helper fills args with the operands and returns the one operator
				// applied to them.
				Operator op=multiplicitaveOp(_t, args);
				_t = _retTree;
				_t = __t265;
				_t = _t.getNextSibling();
				
				List ops = new ArrayList();
				ops.add(op);
				
				ret =
				    CompilerTools.generateExpression(
				        m_curCtx, 
				        args, 
				        ops
				    );
				setExprAndLoc(me, ret);
				
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  orExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret=null;
			
			AST orExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST oe = null; Expression e1,e2;
			
			try {      // for error handling
				AST __t79 = _t;
				oe = _t==ASTNULL ? null : (AST)_t;
				match(_t,304);
				_t = _t.getFirstChild();
				e1=exprSingle(_t);
				_t = _retTree;
				e2=exprSingle(_t);
				_t = _retTree;
				_t = __t79;
				_t = _t.getNextSibling();
				
				List args = new ArrayList();
				args.add(e1);
				args.add(e2);
				
				// The operator call is built against the original context, then bound to the
				// current scope. Argument order follows the child order: left, then right.
				ret=FirstOrderExpression.createNewFunctionCall(
				    m_origCtx,
				    CompilerConstants.OR,
				    args
				);
				ret.setLocalContext(m_curCtx);
				setExprAndLoc(oe,ret);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  pathExpr(AST _t) throws RecognitionException, XQueryException {
			Expression e = null;
			
			AST pathExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST pe = null;
			
			
			try {      // for error handling
				AST __t317 = _t;
				pe = _t==ASTNULL ? null : (AST)_t;
				match(_t,308);
				_t = _t.getFirstChild();
				// The 308 node only wraps its content. The expression built from its first child
				// is returned unchanged, tagged with this node's location.
				e=pathExpr2(_t);
				_t = _retTree;
				_t = __t317;
				_t = _t.getNextSibling();
				
				setExprAndLoc(pe,e);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return e;
		}
		
		public final Expression  quantifiedExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret = null;
			
			AST quantifiedExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST qe = null; AST some=null;
			List vars = new ArrayList();
			Expression expr;
			
			try {      // for error handling
				AST __t169 = _t;
				qe = _t==ASTNULL ? null : (AST)_t;
				match(_t,315);
				_t = _t.getFirstChild();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 106:
				{
					AST tmp59_AST_in = (AST)_t;
					match(_t,106);
					_t = _t.getNextSibling();
					break;
				}
				case 157:
				{
					some=_t;
					match(_t,157);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				
				// Create a new context for the quantified variables
				m_curCtx = new Context(m_curCtx, true);
				
				
				quantifiedExprList(_t, vars);
				_t = _retTree;
				expr=exprSingle(_t);
				_t = _retTree;
				_t = __t169;
				_t = _t.getNextSibling();
				
				
				// Destroy the new context
				m_curCtx = m_curCtx.getParent();
				
				QuantifiedExpression qep = new QuantifiedExpression(
				    m_origCtx, 
				    vars, 
				    expr, 
				    some==null
				);
				ret = qep;
				qep.setLocalContext(m_curCtx);
				setExprAndLoc(qe,ret);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		public final Expression  rangeExpr(AST _t) throws RecognitionException, XQueryException {
			Expression ret=null;
			
			AST rangeExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
			AST re=null;
			Expression e1,e2;
			
			try {      // for error handling
				AST __t275 = _t;
				re = _t==ASTNULL ? null : (AST)_t;
				match(_t,318);
				_t = _t.getFirstChild();
				e1=exprSingle(_t);
				_t = _retTree;
				e2=exprSingle(_t);
				_t = _retTree;
				_t = __t275;
				_t = _t.getNextSibling();
				
				List args = new ArrayList();
				args.add(e1);
				args.add(e2);
				
				// Both bounds are passed to TO in child order: the lower bound first, then the
				// upper.
				ret=FirstOrderExpression.createNewFunctionCall(
				    m_origCtx, 
				    CompilerConstants.TO, 
				    args
				);
				ret.setLocalContext(m_curCtx);
				setExprAndLoc(re,ret);
				
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return ret;
		}
		
		/**
		 * Token types that can start a single expression. exprIntoList uses this set to decide
		 * whether another child belongs to the list.
		 */
		public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	public final Expression  relativePathExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST relativePathExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST re = null;
		result = null;
		
		try {      // for error handling
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 319:
			{
				AST __t214 = _t;
				re = (_t == ASTNULL) ? null :(AST)_t;
				match(_t,319);
				_t = _t.getFirstChild();
				result = stepExpr(_t);
				_t = _retTree;
				result = relativePathExpr2(_t, result);
				_t = _retTree;
				_t = __t214;
				_t = _t.getNextSibling();
				
				setExprAndLoc(re, result);
				
				break;
			}
			case 22:
			case 71:
			case 72:
			case 98:
			case 144:
			case 146:
			case 147:
			case 215:
			case 222:
			case 237:
			case 238:
			case 244:
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 262:
			case 270:
			case 271:
			case 273:
			case 279:
			case 283:
			case 284:
			case 301:
			case 307:
			case 334:
			case 337:
			{
				result = stepExpr(_t);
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
		return result;
	}
	
	public final Expression  treatExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST treatExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST te = null;
		XQueryType t = null;
		result = null;
		
		try {      // for error handling
			
			AST __t223 = _t;
			te = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,329);
			_t = _t.getFirstChild();
			result = exprSingle(_t);
			_t = _retTree;
			t = sequenceType(_t);
			_t = _retTree;
			_t = __t223;
			_t = _t.getNextSibling();
			
			boolean error = t == null;
			
			if (!error)
			result = new TreatExpression(m_origCtx, result, t);
			else
				result = createCompileErrorExpression(result);
			
			result.setLocalContext(m_curCtx);
			setExprAndLoc(te, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  typeswitchExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST typeswitchExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST te = null;
		AST vr = null;
		
		ForLetVariable globalVar = null;
		List cases = new ArrayList();
		QNameToken varName = null;
		result = null;
		
		try {      // for error handling
			
			AST __t225 = _t;
			te = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,331);
			_t = _t.getFirstChild();
			
			Expression typeExpr = expr(_t);
			
			_t = _retTree;
			
			globalVar = new ForLetVariable(m_origCtx, typeExpr, '\u0001');
			
			globalVar.setLocalContext(m_curCtx);
			
			caseClauseList(_t,globalVar,cases);
			_t = _retTree;
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 320:
			{
				break;
			}
			case 337:
			{
				vr = (_t == ASTNULL) ? null : (AST)_t;
				varName=varRef(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			
			boolean errorInVar = vr != null && varName == null;
			
			m_curCtx = new Context(m_curCtx, true);
			
			if (varName == null) {
				varName =
					CompilerTools.newVariableName('\u0001');
			}
			ForLetVariable var = new ForLetVariable(m_origCtx, varName,
			globalVar, '\u0001');
			
			var.setLocalContext(m_curCtx);
			
			if (!errorInVar)
				m_curCtx.addVariable(var);
			// default case clause
			cases.add(new TypeswitchExpression.TypeswitchClause
			(XQueryType.ITEM_STAR, null));
			
			Expression retExpr = returnClause(_t);
			_t = _retTree;
			_t = __t225;
			_t = _t.getNextSibling();
			
			result = new TypeswitchExpression(m_origCtx, globalVar, cases);
			m_curCtx = m_curCtx.getParent();
			result.setLocalContext(m_curCtx);
			((TypeswitchExpression) result).setDefaultReturn(retExpr);
			
			setExprAndLoc(te, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  unaryExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST unaryExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ue = null;
		result = null;
		
		try {      // for error handling
			
			AST __t228 = _t;
			ue = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,332);
			_t = _t.getFirstChild();
			result = exprSingle(_t);
			_t = _retTree;
			_t = __t228;
			_t = _t.getNextSibling();
			
			List args = new ArrayList();
			ConstantExpression constExpr =
			new ConstantExpression(m_origCtx,
			m_origCtx.getTokenFactory().createInteger(0L));
			constExpr.setLocalContext(m_curCtx);
			args.add(constExpr);
			args.add(result);
			
			result = FirstOrderExpression.createNewFunctionCall(m_origCtx,
			CompilerConstants.GENERIC_MINUS,
			args);
			
			result.setLocalContext(m_curCtx);
			
			setExprAndLoc(ue, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  unionExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST unionExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ue = null;
		Expression e1; Expression e2;
		result = e1 = e2 = null;
		
		try {      // for error handling
			
			AST __t230 = _t;
			ue = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,333);
			_t = _t.getFirstChild();
			e1=exprSingle(_t);
			_t = _retTree;
			e2=exprSingle(_t);
			_t = _retTree;
			_t = __t230;
			_t = _t.getNextSibling();
			
			List args = new ArrayList();
			args.add(e1);
			args.add(e2);
			Expression e3 = FirstOrderExpression.createNewFunctionCall(m_curCtx,
			CompilerConstants.CONCATENATE,
			args);
			
			args = new ArrayList();
			args.add(e3);
			e3 = FirstOrderExpression.createNewFunctionCall(m_curCtx,
			CompilerConstants.SORT_DOCORDER, args);
			args = new ArrayList();
			args.add(e3);
			
			result = FirstOrderExpression.createNewFunctionCall(m_curCtx,
			CompilerConstants.DISTINCT_UNSORTED,
			args);
			setExprAndLoc(ue, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  validateExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST validateExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ve = null;
		AST lax = null;
    Expression e;
    result = e = null;
		
		try {      // for error handling
			
			AST __t234 = _t;
			ve = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,335);
			_t = _t.getFirstChild();
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 160:
			{
				AST tmp66_AST_in = _t;
				match(_t,160);
				_t = _t.getNextSibling();
				
				break;
			}
			case 125:
			{
				lax = _t;
				match(_t,125);
				_t = _t.getNextSibling();
				break;
			}
			case 278:
			case 349:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			e=expr(_t);
			_t = _retTree;
			_t = __t234;
			_t = _t.getNextSibling();
			
			if (lax != null)
			reportRecoverableError(lax, notImplemented(lax));
			
			List args = new ArrayList();
			args.add(e);
			
			result =
				FirstOrderExpression.createNewFunctionCall(m_origCtx,
				CompilerConstants.VALIDATE, args);
			
			result.setLocalContext(m_curCtx);
			
			setExprAndLoc(ve, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  filterExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST filterExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST fe = null;
		result = null;
		
		try {      // for error handling
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 22:
			case 98:
			case 215:
			case 222:
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 262:
			case 270:
			case 271:
			case 273:
			case 284:
			case 301:
			case 307:
			case 334:
			case 337:
			{
				result = primaryExpr(_t);
				_t = _retTree;
				break;
			}
			case 279:
			{
				AST __t133 = _t;
				fe = (_t == ASTNULL) ? null :(AST)_t;
				match(_t,279);
				_t = _t.getFirstChild();
				
				result = primaryExpr(_t);
				
				_t = _retTree;
				
				result = predicateList(_t, result);
				
				_t = _retTree;
				_t = __t133;
				_t = _t.getNextSibling();
				
				setExprAndLoc(fe, result);
				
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
	
	public final Expression  primaryExpr(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST primaryExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		result = null;
		
		try {      // for error handling
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 22:
			case 98:
			case 215:
			case 222:
			{
				result = literal(_t);
				_t = _retTree;
				break;
			}
			case 337:
			{
				result = varRefExpr(_t);
				_t = _retTree;
				break;
			}
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 270:
			case 271:
			case 273:
			{
				result = constructor(_t);
				_t = _retTree;
				break;
			}
			case 284:
			{
				result = functionCall(_t);
				_t = _retTree;
				break;
			}
			case 307:
			{
				result = parenthesizedExpr(_t);
				_t = _retTree;
				break;
			}
			case 262:
			{
				result = contextItemExpr(_t);
				_t = _retTree;
				break;
			}
			case 334:
			{
				result = unorderedExpr(_t);
				_t = _retTree;
				break;
			}
			case 301:
			{
				result = orderedExpr(_t);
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
		return result;
	}
	
	public final Expression  predicateList(AST _t,
	Expression input
	) throws RecognitionException, XQueryException {
		Expression result;
		
		AST predicateList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST pl = null;
		result = input;
		
		try {      // for error handling
			
			AST __t273 = _t;
			pl = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,313);
			_t = _t.getFirstChild();
			{
				int _cnt275=0;
				_loop275:
					do {
						_t = (_t == null) ? ASTNULL : _t;
						if (_t.getType()==312) {
							result = predicate(_t, result);
							_t = _retTree;
						}
						else {
							if ( _cnt275 >= 1 ) { break _loop275; } else {throw new NoViableAltException(_t);}
						}
						
						_cnt275++;
					} while (true);
				}
				_t = __t273;
				_t = _t.getNextSibling();
				setExprAndLoc(pl, result);
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
			return result;
		}

	
	protected final void flworClauses(AST _t,
	List clauses
	) throws RecognitionException, XQueryException {
		
		AST flworClauses_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 281:
			{
				forClause(_t, clauses);
				_t = _retTree;
				break;
			}
			case 290:
			{
				letClause(_t, clauses);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			{    // ( ... )*
				_loop278:
				for (;;) {
					_t = (_t == null) ? ASTNULL : _t;
					switch ( _t.getType() ) {
					case 281:
					{
						forClause(_t, clauses);
						_t = _retTree;
						break;
					}
					case 290:
					{
						letClause(_t, clauses);
						_t = _retTree;
						break;
					}
					case 341:
					{
						x_groupByClause(_t, clauses);
						_t = _retTree;
						break;
					}
					case 300:
					{
						orderByClause(_t, clauses);
						_t = _retTree;
						break;
					}
					case 339:
					{
						whereClause(_t, clauses);
						_t = _retTree;
						break;
					}
					default:
					{
						break _loop278;
					}
					}
				}
			}	 // ( ... )*
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	
	protected final void forClause(AST _t,
	List clauses
	) throws RecognitionException, XQueryException {
		
		AST forClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			
			AST __t141 = _t;
			AST tmp67_AST_in = _t;
			match(_t,281);
			_t = _t.getFirstChild();
			{
				int _cnt143=0;
				_loop143:
					do {
						_t = (_t == null) ? ASTNULL : _t;
						if (_t.getType()==282) {
							forClauseExpr(_t,clauses);
							_t = _retTree;
						}
						else {
							if ( _cnt143 >= 1 ) { break _loop143; } else {throw new NoViableAltException(_t);}
						}
						
						_cnt143++;
					} while (true);
				}
				_t = __t141;
				_t = _t.getNextSibling();
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	
	protected final void  x_groupByClause(AST _t,
	List clauses
	) throws RecognitionException, XQueryException {
		
		AST x_groupByClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST stableTok = null;
		AST gv = null;
		AST av = null;
		
		QNameToken groupVarName = null;
		QNameToken asVarName = null;
		List groupByVariables = new ArrayList();
		Context newCtx = new Context(m_curCtx.getParent(), true);
		
		try {      // for error handling
			
			AST __t239 = _t;
			AST tmp68_AST_in = _t;
			match(_t,341);
			_t = _t.getFirstChild();
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 194:
			{
				stableTok = _t;
				match(_t,194);
				_t = _t.getNextSibling();
				break;
			}
			case 337:
			case 342:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 337:
			{
				gv = (_t == ASTNULL) ? null : (AST)_t;
				groupVarName=varRef(_t);
				_t = _retTree;
				av = (_t == ASTNULL) ? null : (AST)_t;
				asVarName=varRef(_t);
				_t = _retTree;
				break;
			}
			case 342:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			{
				int _cnt243=0;
				_loop243:
					do {
						_t = (_t == null) ? ASTNULL : _t;
						if (_t.getType()==342) {
							x_groupByClause2(_t, newCtx, groupByVariables);
							_t = _retTree;
						}
						else {
							if ( _cnt243 >= 1 ) { break _loop243; } else {throw new NoViableAltException(_t);}
						}
						
						_cnt243++;
					} while (true);
				}
				_t = __t239;
				_t = _t.getNextSibling();
				
				boolean errorInGroupVar = gv != null && groupVarName == null;
				
				if (errorInGroupVar)
				groupVarName =
						CompilerTools.newVariableName('\0');
				
				boolean errorInAsVar = av != null && asVarName == null;
				
				if (errorInAsVar) {
					asVarName =
							CompilerTools.newVariableName('\u0001');
				}
				
				List partVarInput = new ArrayList();
				if (groupVarName != null) {
					Expression groupVar =
						recoverableSearchVariable(m_curCtx, m_origCtx,
						groupVarName, gv);
					
					partVarInput.add(groupVar);
				}
				
				PartitionVariable partVariable =
					new PartitionVariable(m_origCtx, partVarInput);
				
				partVariable.setLocalContext(newCtx);
				
				clauses.add(new GeneralFLWGDORExpression.GroupbyClause(groupByVariables,
				new ArrayList(), partVariable,
				stableTok != null));
				
				if (groupVarName != null) {
					List partFLWGDORClauses = new ArrayList();
					
					ForLetVariable partMapVar =
						new ForLetVariable(m_origCtx,
						partVariable, '\0');
					
					partFLWGDORClauses.add(new GeneralFLWGDORExpression.ForClause(partMapVar, null));
					
					Expression partFLWGDORReturn =
						CompilerTools.
						buildGetFieldValueExpression(m_origCtx,
						m_origCtx.getTokenFactory().createInteger(0L),
						partMapVar);
					
					ForLetVariable unnestedVar =
						new ForLetVariable(m_origCtx, asVarName,
						new GeneralFLWGDORExpression
						(m_origCtx,partFLWGDORClauses,
						partFLWGDORReturn), '\u0001');
					
					clauses.add(new GeneralFLWGDORExpression.LetClause(unnestedVar));
					
					try {
						newCtx.addVariable(unnestedVar);
					}
					catch (XQueryException xe) {
						reportRecoverableError(av, xe);
					}
					
					unnestedVar.setLocalContext(newCtx);
				}
				
				m_curCtx = newCtx;
				
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	
	public final void  orderByClause(AST _t,
	List clauses
	) throws RecognitionException, XQueryException {
		
		AST orderByClause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST stableTok = null;
		List orderByExpressions = new ArrayList();
		List orderingDirections = new ArrayList();
		List emptyOrders = new ArrayList();
		List collations = new ArrayList();
		
		try {      // for error handling
			
			AST __t175 = _t;
			AST tmp69_AST_in = _t;
			match(_t,300);
			_t = _t.getFirstChild();
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 158:
			{
				stableTok = _t;
				match(_t,158);
				_t = _t.getNextSibling();
				break;
			}
			case 303:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			orderSpecList(_t, orderByExpressions,
			orderingDirections, emptyOrders, collations);
			_t = _retTree;
			_t = __t175;
			_t = _t.getNextSibling();
			List clusterOnlyFlags = CompilerTools.newList(Boolean.FALSE,
			orderByExpressions.size());
			clauses.add (new GeneralFLWGDORExpression.OrderbyClause(orderByExpressions,
			orderingDirections, emptyOrders,
			collations, clusterOnlyFlags,
			stableTok != null));
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	
	public final QNameToken  positionalVar(AST _t) throws RecognitionException, XQueryException {
		QNameToken result;
		
		AST positionalVar_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		result = null;
		
		try {      // for error handling
			
			AST __t201 = _t;
			AST tmp70_AST_in = _t;
			match(_t,311);
			_t = _t.getFirstChild();
			result=varRef(_t);
			_t = _retTree;
			_t = __t201;
			_t = _t.getNextSibling();
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  functionCall(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST functionCall_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST fc = null;
		AST fn = null;
		List args = new ArrayList();
		result = null;
		
		try {      // for error handling
			
			AST __t148 = _t;
			fc = (_t == ASTNULL) ? null :(AST)_t;
			match(_t,284);
			_t = _t.getFirstChild();
			fn = _t;
			match(_t,113);
			_t = _t.getNextSibling();
			
			_t = (_t == null) ? ASTNULL : _t;
			switch ( _t.getType() ) {
			case 278:
			{
				exprIntoList(_t,args);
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
			_t = __t148;
			_t = _t.getNextSibling();
			
			try {
				result = CompilerTools.generateFunctionCall(m_curCtx,
				fn.getText(),
				args);
			} catch (XQueryException xe) {
				addSourceLocationTo(xe, fn);
				throw xe;
			}
			setExprAndLoc(fc, result);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}

	protected final Operator  intersectExceptOp(AST _t, List args) throws RecognitionException, XQueryException {
		AST intersectExceptOp_AST_in = (_t == ASTNULL) ? null : _t;
		Operator op = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			Expression left;
			Expression right;
			switch ( _t.getType()) {
			case 107:
			{
				AST __t159 = _t;
				AST tmp72_AST_in = _t;
				match(_t,107);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t159;
				_t = _t.getNextSibling();
				op = CompilerConstants.EXCEPT;
				break;
			}
			case 122:
			{
				AST __t158 = _t;
				AST tmp71_AST_in = _t;
				match(_t,122);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t158;
				_t = _t.getNextSibling();
				op = CompilerConstants.INTERSECT;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			args.add(left);
			args.add(right);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return op;
	}
	
	protected final void  letClauseAssignment(AST _t, List clauses) throws RecognitionException, XQueryException {
		AST letClauseAssignment_AST_in = (_t == ASTNULL) ? null : _t;
		AST lca = null;
		AST vrtd = null;
		
		try {      // for error handling
			AST __t165 = _t;
			lca = _t==ASTNULL ? null : _t;
			match(_t,291);
			_t = _t.getFirstChild();
			vrtd = _t==ASTNULL ? null : _t;
			Pair varType=varRefTypeDecl(_t);
			_t = _retTree;
			Expression e=exprSingle(_t);
			_t = _retTree;
			_t = __t165;
			_t = _t.getNextSibling();
			QNameToken name = (QNameToken) varType.first();
			boolean error = name == null;
			if (error) {
				// use a generated name so compilation can go on
				name = CompilerTools.newVariableName('\u0001');
			}
			setExprAndLoc(lca, e);
			ForLetVariable flv = new ForLetVariable(m_origCtx, name, e, '\u0001');
			setExprAndLoc(vrtd, flv);
			flv.setLocalContext(m_curCtx);
			XQueryType t = (XQueryType) varType.second();
			if (t != null) {
				flv.setExpectedType(t);
			}
			if (!error) {
				try {
					m_curCtx.addVariable(flv);
				} catch (XQueryException xe) {
					reportRecoverableError(vrtd, xe);
				}
			}
			clauses.add(new GeneralFLWGDORExpression.LetClause(flv));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	protected final Operator  multiplicitaveOp(AST _t, List args) throws RecognitionException, XQueryException {
		AST multiplicitaveOp_AST_in = (_t == ASTNULL) ? null : _t;
		Operator op = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			Expression left;
			Expression right;
			switch ( _t.getType()) {
			case 95:
			{
				AST __t171 = _t;
				AST tmp74_AST_in = _t;
				match(_t,95);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t171;
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERIC_DIVIDE;
				break;
			}
			case 117:
			{
				AST __t172 = _t;
				AST tmp75_AST_in = _t;
				match(_t,117);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t172;
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERIC_IDIVIDE;
				break;
			}
			case 130:
			{
				AST __t173 = _t;
				AST tmp76_AST_in = _t;
				match(_t,130);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t173;
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERIC_MOD;
				break;
			}
			case 235:
			{
				AST __t170 = _t;
				AST tmp73_AST_in = _t;
				match(_t,235);
				_t = _t.getFirstChild();
				left=exprSingle(_t);
				_t = _retTree;
				right=exprSingle(_t);
				_t = _retTree;
				_t = __t170;
				_t = _t.getNextSibling();
				op = CompilerConstants.GENERIC_MULTIPLY;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			args.add(left);
			args.add(right);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return op;
	}
	
	public final void  orderSpecList(AST _t, List orderByExpressions, List orderingDirections, List emptyOrders,
			List collations) throws RecognitionException, XQueryException {
		AST orderSpecList_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t184 = _t;
			AST tmp77_AST_in = _t;
			match(_t,303);
			_t = _t.getFirstChild();
			int _cnt186=0;
			while (true) {
				if (_t==null) _t=ASTNULL;
				if (_t.getType() != 302) {
					break;
				}
				orderSpec(_t, orderByExpressions, orderingDirections, emptyOrders, collations);
				_t = _retTree;
				_cnt186++;
			}
			// at least one order spec is required
			if (_cnt186 < 1) {
				throw new NoViableAltException(_t);
			}
			_t = __t184;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void  orderModifier(AST _t, List orderingDirections, List emptyOrders, List collations)
			throws RecognitionException, XQueryException {
		AST orderModifier_AST_in = (_t == ASTNULL) ? null : _t;
		AST descTok = null;
		AST greatestTok = null;
		AST leastTok = null;
		AST cl = null;
		String collation = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 3:
			case 86:
			case 115:
			case 127:
			{
				break;
			}
			case 75:
			{
				AST tmp78_AST_in = _t;
				match(_t,75);
				_t = _t.getNextSibling();
				break;
			}
			case 94:
			{
				descTok = _t;
				match(_t,94);
				_t = _t.getNextSibling();
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 3:
			case 86:
			{
				break;
			}
			case 115:
			{
				greatestTok = _t;
				match(_t,115);
				_t = _t.getNextSibling();
				break;
			}
			case 127:
			{
				leastTok = _t;
				match(_t,127);
				_t = _t.getNextSibling();
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 3:
			{
				break;
			}
			case 86:
			{
				AST tmp79_AST_in = _t;
				match(_t,86);
				_t = _t.getNextSibling();
				cl = _t==ASTNULL ? null : _t;
				collation=stringLiteral(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// ascending unless descending was given
			orderingDirections.add(descTok == null ? Boolean.TRUE : Boolean.FALSE);
			emptyOrders.add(greatestTok != null ? EmptyOrder.GREATEST
					: leastTok != null ? EmptyOrder.LEAST : EmptyOrder.getDefault());
			// collations are not supported
			if (collation != null) {
				reportRecoverableError(cl, notImplemented(cl));
				collation = null;
			}
			collations.add(collation);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final void  orderSpec(AST _t, List orderByExpressions, List orderingDirections, List emptyOrders,
			List collations) throws RecognitionException, XQueryException {
		AST orderSpec_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t182 = _t;
			AST tmp80_AST_in = _t;
			match(_t,302);
			_t = _t.getFirstChild();
			Expression e=exprSingle(_t);
			_t = _retTree;
			orderModifier(_t, orderingDirections, emptyOrders, collations);
			_t = _retTree;
			_t = __t182;
			_t = _t.getNextSibling();
			orderByExpressions.add(e);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final Expression  orderedExpr(AST _t) throws RecognitionException, XQueryException {
		AST orderedExpr_AST_in = (_t == ASTNULL) ? null : _t;
		AST oe = null;
		Expression e = null;
		Expression result = null;
		
		try {      // for error handling
			AST __t188 = _t;
			oe = _t==ASTNULL ? null : _t;
			match(_t,301);
			_t = _t.getFirstChild();
			e=expr(_t);
			_t = _retTree;
			_t = __t188;
			_t = _t.getNextSibling();
			// ordered expressions are not supported
			reportRecoverableError(oe, notImplemented(oe));
			result = createCompileErrorExpression(e);
			result.setLocalContext(m_curCtx);
			setExprAndLoc(oe, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  parenthesizedExpr(AST _t) throws RecognitionException, XQueryException {
		AST parenthesizedExpr_AST_in = (_t == ASTNULL) ? null : _t;
		AST pe = null;
		Expression result = null;
		
		try {      // for error handling
			AST __t192 = _t;
			pe = _t==ASTNULL ? null : _t;
			match(_t,307);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 3:
			{
				break;
			}
			case 278:
			case 349:
			{
				result=expr(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			_t = __t192;
			_t = _t.getNextSibling();
			// "()" is the empty sequence
			if (result == null) {
				result = FirstOrderExpression.createNewFunctionCall(m_origCtx, CompilerConstants.CONCATENATE,
						new ArrayList<>());
			}
			result.setLocalContext(m_curCtx);
			setExprAndLoc(pe, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	public final Expression  pathExpr2(AST _t) throws RecognitionException, XQueryException {
		AST pathExpr2_AST_in = (_t == ASTNULL) ? null : _t;
		AST s = null;
		AST ss = null;
		List temp = null;
		Expression relPathExpr = null;
		Expression result = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 233:
			{
				AST __t197 = _t;
				s = _t==ASTNULL ? null : _t;
				match(_t,233);
				_t = _t.getFirstChild();
				temp = compilePathExpr1(s, 233);
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case 3:
				{
					break;
				}
				case 22:
				case 71:
				case 72:
				case 98:
				case 144:
				case 146:
				case 147:
				case 215:
				case 222:
				case 237:
				case 238:
				case 244:
				case 253:
				case 254:
				case 255:
				case 257:
				case 259:
				case 260:
				case 262:
				case 270:
				case 271:
				case 273:
				case 279:
				case 283:
				case 284:
				case 301:
				case 307:
				case 319:
				case 334:
				case 337:
				{
					relPathExpr=relativePathExpr(_t);
					_t = _retTree;
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				result = compilePathExpr2(s, temp, relPathExpr);
				_t = __t197;
				_t = _t.getNextSibling();
				break;
			}
			case 234:
			{
				AST __t199 = _t;
				ss = _t==ASTNULL ? null : _t;
				match(_t,234);
				_t = _t.getFirstChild();
				temp = compilePathExpr1(ss, 234);
				relPathExpr=relativePathExpr(_t);
				_t = _retTree;
				result = compilePathExpr2(ss, temp, relPathExpr);
				_t = __t199;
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
	
	public final Expression  constructor(AST _t) throws RecognitionException, XQueryException {
		AST constructor_AST_in = (_t == ASTNULL) ? null : _t;
		Expression result = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			{
				result=computedConstructor(_t);
				_t = _retTree;
				break;
			}
			case 270:
			case 271:
			case 273:
			{
				result=directConstructor(_t);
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
		return result;
	}
	
	public final Expression  literal(AST _t) throws RecognitionException, XQueryException {
		AST literal_AST_in = (_t == ASTNULL) ? null : _t;
		AST s = null;
		Expression result = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 22:
			{
				s = _t==ASTNULL ? null : _t;
				String strLit=stringLiteral(_t);
				_t = _retTree;
				result = new ConstantExpression(m_origCtx, m_origCtx.getTokenFactory().createString(strLit));
				setExprAndLoc(s, result);
				break;
			}
			case 98:
			case 215:
			case 222:
			{
				result=numericLiteral(_t);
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
		return result;
	}
	
	public final Expression  unorderedExpr(AST _t) throws RecognitionException, XQueryException {
		AST unorderedExpr_AST_in = (_t == ASTNULL) ? null : _t;
		AST ue = null;
		Expression e = null;
		Expression result = null;
		
		try {      // for error handling
			AST __t232 = _t;
			ue = _t==ASTNULL ? null : _t;
			match(_t,334);
			_t = _t.getFirstChild();
			e=expr(_t);
			_t = _retTree;
			_t = __t232;
			_t = _t.getNextSibling();
			// unordered expressions are not supported
			reportRecoverableError(ue, notImplemented(ue));
			result = createCompileErrorExpression(e);
			result.setLocalContext(m_curCtx);
			setExprAndLoc(ue, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	protected final Expression  varRefExpr(AST _t) throws RecognitionException, XQueryException {
		AST varRefExpr_AST_in = (_t == ASTNULL) ? null : _t;
		AST vr = null;
		Expression result = null;
		
		try {      // for error handling
			vr = _t==ASTNULL ? null : _t;
			QNameToken varName=varRef(_t);
			_t = _retTree;
			boolean error = varName == null;
			if (!error) {
				result = m_curCtx.getVariable(varName);
				if (result == null) {
					if (m_curCtx.getAutoDeclareVariables()) {
						// declare unknown variables as external item()*
						ExternalVariable ev = new ExternalVariable(m_origCtx, varName);
						ev.setLocalContext(m_curCtx);
						ev.setType(XQueryType.ITEM_STAR);
						m_origCtx.addVariable(ev);
						result = ev;
						setExprAndLoc(vr, result);
					} else {
						reportRecoverableError(vr,
								XQueryStaticException.STATIC_VAR_NAME_NOT_FOUND.create(varName.serialize(),
								createLocation(vr)));
						error = true;
					}
				} else {
					setExpr(vr, result);
				}
			}
			if (error) {
				result = createCompileErrorExpression();
				result.setLocalContext(m_curCtx);
				setExprAndLoc(vr, result);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
	protected final void  quantifiedExprList(AST _t, List vars) throws RecognitionException, XQueryException {
		AST quantifiedExprList_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t207 = _t;
			AST tmp81_AST_in = _t;
			match(_t,316);
			_t = _t.getFirstChild();
			int _cnt209=0;
			while (true) {
				if (_t==null) _t=ASTNULL;
				if (_t.getType() != 337) {
					break;
				}
				quantifiedExpr2(_t, vars);
				_t = _retTree;
				_cnt209++;
			}
			if (_cnt209 < 1) {
				throw new NoViableAltException(_t);
			}
			_t = __t207;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	protected final void  quantifiedExpr2(AST _t, List vars) throws RecognitionException, XQueryException {
		AST quantifiedExpr2_AST_in = (_t == ASTNULL) ? null : _t;
		AST vrtd = null;
		
		try {      // for error handling
			vrtd = _t==ASTNULL ? null : _t;
			Pair varType=varRefTypeDecl(_t);
			_t = _retTree;
			Expression e=exprSingle(_t);
			_t = _retTree;
			QNameToken name = (QNameToken) varType.first();
			boolean error = name == null;
			if (error) {
				// use a generated name so compilation can go on
				name = CompilerTools.newVariableName('\0');
			}
			ForLetVariable flv = new ForLetVariable(m_origCtx, name, e, '\0');
			setExprAndLoc(vrtd, flv);
			flv.setLocalContext(m_curCtx);
			XQueryType t = (XQueryType) varType.second();
			if (t != null) {
				flv.setExpectedType(t);
			}
			if (!error) {
				try {
					m_curCtx.addVariable(flv);
				} catch (XQueryException xe) {
					reportRecoverableError(vrtd, xe);
				}
			}
			vars.add(flv);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	public final Expression  stepExpr(AST _t) throws RecognitionException, XQueryException {
		AST stepExpr_AST_in = (_t == ASTNULL) ? null : _t;
		Expression result = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case 22:
			case 98:
			case 215:
			case 222:
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 262:
			case 270:
			case 271:
			case 273:
			case 279:
			case 284:
			case 301:
			case 307:
			case 334:
			case 337:
			{
				result=filterExpr(_t);
				_t = _retTree;
				break;
			}
			case 71:
			case 72:
			case 144:
			case 146:
			case 147:
			case 237:
			case 238:
			case 244:
			case 283:
			{
				result=axisStep(_t);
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
		return result;
	}

	final protected Expression relativePathExpr2(AST _t, Expression input)
	throws RecognitionException, XQueryException {
		AST relativePathExpr2_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST s = null;
		AST ss = null;
		Expression result = input;

		try { // for error handling
			{
				{
					// Each 233 or 234 child is folded into result from left to right, each step
					// taking the previous result as its input. If the first child is neither,
					// input is returned unchanged.
					_loop80: do {
						if (_t == null)
							_t = ASTNULL;
						switch (_t.getType()) {
						case 233: {
							AST __t217 = _t;
							s = _t == ASTNULL ? null : (AST) _t;
							match(_t, 233);
							_t = _t.getFirstChild();
							result = relativePathExpr3(_t, s, result,
									233);
							_t = _retTree;
							// The walk returns to the saved node and moves to its sibling, which
							// is how it leaves a node whose children have been consumed.
							_t = __t217;
							_t = _t.getNextSibling();
							setExprAndLoc(s, result);
							break;
						}
						case 234: {
							AST __t218 = _t;
							ss = _t == ASTNULL ? null : (AST) _t;
							match(_t, 234);
							_t = _t.getFirstChild();
							result = relativePathExpr3(_t, ss, result,
									234);
							_t = _retTree;
							_t = __t218;
							_t = _t.getNextSibling();
							setExprAndLoc(ss, result);
							break;
						}
						default: {
							break _loop80;
						}
						}
					} while (true);
				}
			}
		} catch (RecognitionException ex) {
			// The error is reported and the walk skips one sibling, so result keeps whatever was
			// built so far, or the input.
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		// _retTree carries the position after this rule back to the caller, which reads it into
		// its own _t.
		_retTree = _t;
		return result;
	}

	final protected Expression relativePathExpr3(AST _t, AST b,
			Expression input, int tok) throws RecognitionException,
			XQueryException {
		AST relativePathExpr3_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST se = null;
		Expression e = null;
		Expression result = input;

		try { // for error handling

			// Each step gets its own scope, so the DOT_VAR bound below shadows any outer context
			// item only while the step is compiled. The matching pop is at the end of the try
			// block.
			m_curCtx = new Context(m_curCtx, true);

			// The input binding gets a generated name and is never added to m_curCtx, so the step
			// expression reaches the input items only through DOT_VAR.
			ForLetVariable var = new ForLetVariable(m_origCtx, 
												CompilerTools.newVariableName((char)0),
                                                result, (char) 0);
			setExprAndLoc(b, var);
			var.setLocalContext(m_curCtx);
		
			List args = new ArrayList();
			args.add(var);

			// the context item is bound to self (token 233) or descendant-or-self of each input item
			ForLetVariable dot = new ForLetVariable
				(m_origCtx, CompilerConstants.DOT_VAR,
                 FirstOrderExpression.createNewFunctionCall
                 (m_curCtx, (tok==233?CompilerConstants.SELF:CompilerConstants.DESCENDANT_OR_SELF), args),
                 (char) 0);
			setExprAndLoc(b, dot);
			dot.setLocalContext(m_curCtx);
			// This is registered before stepExpr runs, so the step resolves the context item, for
			// example in the parent abbreviation, to this binding and not to an outer one.
			m_curCtx.addVariable(dot);

			List clauses = new ArrayList();

			// The dot binding's expression reads var, so var's clause has to come first. var
			// iterates the input items, and dot iterates the axis result for each of them.
			clauses.add(new GeneralFLWGDORExpression.ForClause(var, null));
			clauses.add(new GeneralFLWGDORExpression.ForClause(dot, null));

			se = _t == ASTNULL ? null : (AST) _t;
			e = stepExpr(_t);
			_t = _retTree;

			result = new GeneralFLWGDORExpression(m_origCtx, clauses, e);

			args = new ArrayList();
			args.add(result);
			// The for-expression concatenates the step results of each input item in turn, so the
			// result can leave document order. It is sorted first, and then DISTINCT_UNSORTED
			// drops nodes reached from more than one input item. With two input items where one is
			// an ancestor of the other, a 234 step can reach the same descendant twice.
			result = FirstOrderExpression.createNewFunctionCall(m_origCtx, CompilerConstants.SORT_DOCORDER, args);
			result.setLocalContext(m_curCtx);

			args = new ArrayList();
			args.add(result);
			result = FirstOrderExpression.createNewFunctionCall
			    (m_origCtx, CompilerConstants.DISTINCT_UNSORTED, args);

          setExprAndLoc(se, dot);
            result.setLocalContext(m_curCtx);
			// This pops the scope pushed at the top of the method. It must stay paired with that
			// push so that later siblings compile in the caller's scope.
			m_curCtx = m_curCtx.getParent();
        }
		catch (RecognitionException ex) {
				reportError(ex);
				if (_t != null) {
					_t = _t.getNextSibling();
				}
				}
		_retTree = _t;
		return result;
	}

	public final Expression axisStep(AST _t) throws RecognitionException,
			XQueryException {
		AST axisStep_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		AST as = null;
		Expression result = null;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 71:
			case 72:
			case 144:
			case 146:
			case 147:
			case 237:
			case 238:
			case 283: {
				result = axisStep2(_t);
				_t = _retTree;
				break;
			}
			// A 244 node wraps a step followed by its predicates. The step's expression is handed
			// to predicateList as its input.
			case 244: {
				{
					AST __t265 = _t;
					as = _t == ASTNULL ? null : (AST) _t;
					match(_t, 244);
					_t = _t.getFirstChild();
					result = axisStep2(_t);
					_t = _retTree;
					result = predicateList(_t, result);
					_t = _retTree;
					_t = __t265;
					_t = _t.getNextSibling();
				}
				setExprAndLoc(as, result);
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	final protected void x_groupByClause2(AST _t, Context currCtx, List group)
			throws RecognitionException, XQueryException {
		AST x_groupByClause2_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST vr = null;
		QNameToken asVar = null;

		Expression e = null;
		ForLetVariable v = null;
		boolean error = false;

		try { // for error handling
			{
				AST __t245 = _t;
				AST tmp82_AST_in = (AST) _t;
				match(_t, 342);
				_t = _t.getFirstChild();
				e = exprSingle(_t);
				_t = _retTree;
				if (_t == null)
					_t = ASTNULL;
				switch (_t.getType()) {
				case 337: {
					vr = _t == ASTNULL ? null : (AST) _t;
					asVar = varRef(_t);
					_t = _retTree;
					break;
				}
				// Token type 3 is ANTLR's null-tree lookahead, meaning no further child follows,
				// so the clause has no variable.
				case 3: {
					break;
				}
				default: {
					throw new NoViableAltException(_t);
				}
				}
				_t = __t245;
				_t = _t.getNextSibling();
			}
			// A variable node that was present but yielded no name counts as an error. The
			// variable is then not registered in currCtx, but it still goes into group under a
			// generated name, so every call adds exactly one entry.
			error = (vr != null && asVar == null);

			if (asVar == null) {
				// Without an explicit variable the expression still gets a binding, under a
				// generated name.
				asVar = CompilerTools.newVariableName((char)1);
			}

			v = new ForLetVariable(m_origCtx, asVar, e, (char) 1);
			v.setLocalContext(currCtx);
			if (!error) {
				try {
					currCtx.addVariable(v);
				} catch (XQueryException xe) {
					// If currCtx rejects the variable, the problem is reported with its source
					// location and compilation continues. The variable is still added to group.
					reportRecoverableError(vr, addSourceLocationTo(xe, vr));
				}
			}
			group.add(v);

		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
	}

	final protected void x_sortSpecList(AST _t, SortExpression sortExpr)
			throws RecognitionException, XQueryException {
		AST x_sortSpecList_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;

		try { // for error handling
			{
				AST __t251 = _t;
				AST tmp83_AST_in = (AST) _t;
				match(_t, 356);
				_t = _t.getFirstChild();
				{ // ( ... )+
					// One or more 357 children are required. A 356 node with none throws
					// NoViableAltException, which the catch below reports.
					int _cnt253 = 0;
					_loop253: do {
						if (_t == null)
							_t = ASTNULL;
						if ((_t.getType() == 357)) {
							x_sortSpec(_t, sortExpr);
							_t = _retTree;
						} else {
							if (_cnt253 >= 1) {
								break _loop253;
							} else {
								throw new NoViableAltException(_t);
							}
						}

						_cnt253++;
					} while (true);
				}
				_t = __t251;
				_t = _t.getNextSibling();
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
	}

	final protected void x_sortSpec(AST _t, SortExpression expr)
			throws RecognitionException, XQueryException {
		AST x_sortSpec_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST ss = null;
		Expression e = null;

		try { // for error handling
			{
				AST __t255 = _t;
				ss = _t == ASTNULL ? null : (AST) _t;
				match(_t, 357);
				_t = _t.getFirstChild();
				e = exprSingle(_t);
				_t = _retTree;
				// The expression is added before x_sortModifier runs. The modifier always adds
				// exactly one order entry and one empty-ordering entry, so the three lists in
				// sortExpr stay aligned by index.
				expr.addSortingExpression(e);
				x_sortModifier(_t, expr);
				_t = _retTree;
				_t = __t255;
				_t = _t.getNextSibling();
			}
			setExprAndLoc(ss, e);
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
	}

	final protected void x_sortModifier(AST _t, SortExpression sortExpr)
			throws RecognitionException, XQueryException {
		AST x_sortModifier_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;

		AST descTok = null;
		AST greatestTok = null, leastTok = null;
		AST c = null;

		String collation = null;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			// The modifier has three optional parts in a fixed order. Each switch also treats the
			// tokens that can start a later part, or the null-tree lookahead (3), as meaning its
			// own part is absent.
			switch (_t.getType()) {
			case 3:
			case 86:
			case 115:
			case 127: {
				break;
			}
			case 75: {
				{
					AST tmp84_AST_in = (AST) _t;
					match(_t, 75);
					_t = _t.getNextSibling();
				}
				break;
			}
			case 94: {
				descTok = _t;
				match(_t, 94);
				_t = _t.getNextSibling();
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 3:
			case 86: {
				break;
			}
			case 115: {
				greatestTok = _t;
				match(_t, 115);
				_t = _t.getNextSibling();
				break;
			}
			case 127: {
				leastTok = _t;
				match(_t, 127);
				_t = _t.getNextSibling();
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 3: {
				break;
			}
			case 86: {
				c = _t;
				match(_t, 86);
				_t = _t.getNextSibling();
				collation = stringLiteral(_t);
				_t = _retTree;
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}

			// This is TRUE unless the 94 token was seen, so with neither 75 nor 94 present the
			// order is also TRUE.
			sortExpr.addSortingOrder((descTok == null) ? Boolean.TRUE : Boolean.FALSE );
			// Without 115 or 127, EmptyOrder's default applies.
			sortExpr.addEmptyClause(greatestTok != null ? EmptyOrder.GREATEST
					: (leastTok != null ? EmptyOrder.LEAST : EmptyOrder
							.getDefault()));
			// A collation is still parsed so the tree walk stays in step. It is then reported as a
			// recoverable not-implemented error and dropped, so sorting proceeds without it.
			if (collation != null) {
				reportRecoverableError(c, notImplemented(c));
				collation = null;
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
	}

	public final Expression abbrevForwardStep(AST _t)
			throws RecognitionException, XQueryException {
		AST abbrevForwardStep_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST afs = null;
		Expression result = null;

		try { // for error handling
			{
				AST __t261 = _t;
				afs = _t == ASTNULL ? null : (AST) _t;
				match(_t, 237);
				_t = _t.getFirstChild();
				{
					if (_t == null)
						_t = ASTNULL;
					switch (_t.getType()) {
					// Kind-test tokens and the name-test token (299) select the child axis with
					// usage 0. The 212 prefix below switches to usage 2 and the attribute axis.
					case 79:
					case 88:
					case 101:
					case 163:
					case 241:
					case 274:
					case 299:
					case 309:
					case 321:
					case 323: {
						result = nodeTest(_t, (char) 0,
								CompilerConstants.CHILDREN);
						_t = _retTree;
						break;
					}
					case 212: {
						{
							AST tmp85_AST_in = (AST) _t;
							match(_t, 212);
							_t = _t.getNextSibling();
							result = nodeTest(_t, (char) 2,
									CompilerConstants.ATTRIBUTES);
							_t = _retTree;
						}
						break;
					}
					default: {
						throw new NoViableAltException(_t);
					}
					}
				}
				_t = __t261;
				_t = _t.getNextSibling();
			}
			setExprAndLoc(afs, result);
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Expression nodeTest(AST _t, char usage, Operator op)
			throws RecognitionException, XQueryException {
		AST nodeTest_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		AST nt = null;
		NameTest name = null;
		Expression result = null;
		boolean error;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 79:
			case 88:
			case 101:
			case 163:
			case 241:
			case 274:
			case 309:
			case 321:
			case 323: {
				result = kindTest(_t, op);
				_t = _retTree;
				break;
			}
			case 299: {
				nt = _t == ASTNULL ? null : (AST) _t;
				name = nameTest(_t, usage);
				_t = _retTree;
				error = (nt == null);
				if (!error) {
					// usage 2 selects attributes, 0 elements
					NodeTypeTest kind;
					if (usage == 2)
						kind = NodeTypeTest.ATTRIBUTE_TEST;
					else if (usage == 0)
						kind = NodeTypeTest.ELEMENT_TEST;
					else
						kind = NodeTypeTest.NODE_TEST;
					result = nodeTestExpr(nt, op, new NodeTest(kind, name));
				} else {
					result = createCompileErrorExpression();
					result.setLocalContext(m_curCtx);
					setExprAndLoc(nt, result);
				}
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Expression abbrevReverseStep(AST _t)
			throws RecognitionException, XQueryException {
		AST abbrevReverseStep_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		AST ars = null;
		Expression result = null;

		try { // for error handling
			ars = _t;
			match(_t, 238);
			_t = _t.getNextSibling();

			List args = new ArrayList();

			// The context item is looked up starting at m_curCtx, so DOT_VAR bindings added by
			// relativePathExpr3 or predicate are in scope. The parent is then taken of that item.
			Expression contextItem = recoverableSearchVariable(m_curCtx,
					m_origCtx, CompilerConstants.DOT_VAR, ars);
			args.add(contextItem);

			result = FirstOrderExpression.createNewFunctionCall(m_origCtx, CompilerConstants.PARENT,
					args);
			result.setLocalContext(m_curCtx);
			setExprAndLoc(ars, result);
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	final protected Expression axisStep2(AST _t) throws RecognitionException,
			XQueryException {
		AST axisStep2_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		Expression result = null;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 71:
			case 72:
			case 144:
			case 146:
			case 147:
			case 238: {
				result = reverseStep(_t);
				_t = _retTree;
				break;
			}
			case 237:
			case 283: {
				result = forwardStep(_t);
				_t = _retTree;
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Expression forwardStep(AST _t) throws RecognitionException,
			XQueryException {
		AST forwardStep_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		AST fs = null;
		Pair p = null;
		Expression result = null;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 237: {
				result = abbrevForwardStep(_t);
				_t = _retTree;
				break;
			}
			case 283: {
				{
					AST __t269 = _t;
					fs = _t == ASTNULL ? null : (AST) _t;
					match(_t, 283);
					_t = _t.getFirstChild();
					p = forwardAxis(_t);
					_t = _retTree;
					result = nodeTest(_t, ((Character) p.first()).charValue(),
							((Operator) p.second()));
					_t = _retTree;
					_t = __t269;
					_t = _t.getNextSibling();
				}
				setExprAndLoc(fs, result);
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Expression reverseStep(AST _t) throws RecognitionException,
			XQueryException {
		AST reverseStep_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		Expression result = null;

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 71:
			case 72:
			case 144:
			case 146:
			case 147: {
				{
					// Reverse axes always pass usage 0, so a name test here selects elements.
					Operator op = reverseAxis(_t);
					_t = _retTree;
					result = nodeTest(_t, (char) 0, op);
					_t = _retTree;
				}
				break;
			}
			case 238: {
				result = abbrevReverseStep(_t);
				_t = _retTree;
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Pair forwardAxis(AST _t) throws RecognitionException {
		AST forwardAxis_AST_in = (_t == ASTNULL) ? null
				: (AST) _t;
		// The default is usage 0 with no operator. Only the 77 axis sets usage 2, so every other
		// forward axis name-tests elements.
		Pair result = new Pair(new Character((char) 0), null);

		try { // for error handling
			if (_t == null)
				_t = ASTNULL;
			switch (_t.getType()) {
			case 77: {
				{
					AST tmp86_AST_in = (AST) _t;
					match(_t, 77);
					_t = _t.getNextSibling();
					result.setFirst(new Character((char) 2));
					result.setSecond(CompilerConstants.ATTRIBUTES);
				}
				break;
			}
			case 85: {
				{
					AST tmp87_AST_in = (AST) _t;
					match(_t, 85);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.CHILDREN);
				}
				break;
			}
			case 92: {
				{
					AST tmp88_AST_in = (AST) _t;
					match(_t, 92);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.DESCENDANT);
				}
				break;
			}
			case 93: {
				{
					AST tmp89_AST_in = (AST) _t;
					match(_t, 93);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.DESCENDANT_OR_SELF);
				}
				break;
			}
			case 109: {
				{
					AST tmp90_AST_in = (AST) _t;
					match(_t, 109);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.FOLLOWING);
				}
				break;
			}
			case 110: {
				{
					AST tmp91_AST_in = (AST) _t;
					match(_t, 110);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.FOLLOW_SIBLING);
				}
				break;
			}
			case 156: {
				{
					AST tmp92_AST_in = (AST) _t;
					match(_t, 156);
					_t = _t.getNextSibling();
					result.setSecond(CompilerConstants.SELF);
				}
				break;
			}
			default: {
				throw new NoViableAltException(_t);
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Expression predicate(AST _t, Expression input)
			throws RecognitionException, XQueryException {
		AST predicate_AST_in = (_t == ASTNULL) ? null : (AST) _t;
		AST p = null;
		Expression e = null;
		Expression result = input;

		try { // for error handling
			{
				AST __t271 = _t;
				p = _t == ASTNULL ? null : (AST) _t;
				match(_t, 312);
				_t = _t.getFirstChild();

				// The predicate gets its own scope holding SEQ_VAR, LAST_VAR, DOT_VAR and
				// POSITION_VAR. All four are registered before expr runs so the predicate body can
				// refer to them.
				m_curCtx = new Context(m_curCtx, true);

				ForLetVariable seq = new ForLetVariable(m_curCtx, CompilerConstants.SEQ_VAR, result, (char)1);
				m_curCtx.addVariable(seq);

		                List args = new ArrayList();
				args.add(seq);
				// LAST_VAR is the count of seq, so seq has to be bound first. For a 3-item input
				// it is 3.
				ForLetVariable last = new ForLetVariable(m_curCtx, CompilerConstants.LAST_VAR, FirstOrderExpression.createNewFunctionCall(m_curCtx, CompilerConstants.COUNT, args), (char)1);
				m_curCtx.addVariable(last);

				ForLetVariable dot = new ForLetVariable(m_curCtx, CompilerConstants.DOT_VAR, seq, (char)0);
				setExprAndLoc(p, dot);
				m_curCtx.addVariable(dot);

				CountVariable pos = new CountVariable(m_curCtx, CompilerConstants.POSITION_VAR);
				setExprAndLoc(p, pos);
			  m_curCtx.addVariable(pos);

				e = expr(_t);
				_t = _retTree;
				_t = __t271;
				_t = _t.getNextSibling();

				// The filter is built while the predicate scope is still current. The pop follows
				// so that the caller's scope is restored.
				result = new FilterExpression(m_curCtx, seq, dot, last, pos, e);
				m_curCtx = m_curCtx.getParent();

				setExprAndLoc(p, result);
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			if (_t != null) {
				_t = _t.getNextSibling();
			}
		}
		_retTree = _t;
		return result;
	}

	public final Operator  reverseAxis(AST _t) throws RecognitionException {
		Operator op;
		
		AST reverseAxis_AST_in = (_t == ASTNULL) ? null : _t;
		op=null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 144:
			{
				AST tmp1_AST_in = (AST)_t;
				match(_t,144);
				_t = _t.getNextSibling();
				op=CompilerConstants.PARENT;
				break;
			}
			case 147:
			{
				AST tmp2_AST_in = (AST)_t;
				match(_t,147);
				_t = _t.getNextSibling();
				op=CompilerConstants.PRECEDING_SIBLING;
				break;
			}
			case 146:
			{
				AST tmp3_AST_in = (AST)_t;
				match(_t,146);
				_t = _t.getNextSibling();
				op=CompilerConstants.PRECEDING;
				break;
			}
			case 71:
			{
				AST tmp4_AST_in = (AST)_t;
				match(_t,71);
				_t = _t.getNextSibling();
				op=CompilerConstants.ANCESTOR;
				break;
			}
			case 72:
			{
				AST tmp5_AST_in = (AST)_t;
				match(_t,72);
				_t = _t.getNextSibling();
				op=CompilerConstants.ANCESTOR_OR_SELF;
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
		return op;
	}
	
/** processes one piece of attribute content: either a run of content
 *  characters, which becomes an untyped atomic constant, or an enclosed expression.
 */	
	protected final Expression  attrContentChar(AST _t,
		boolean xmlns
	) throws RecognitionException, XQueryException {
		Expression r;
		
		AST attrContentChar_AST_in = (_t == ASTNULL) ? null : _t;
		XQuerySourceLocation[] l= new XQuerySourceLocation[1];
		Expression e; r=null; String s;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 5:
			case 277:
			{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType() ) {
				case 5:
				{
					s=commonContentChars(_t, l);
					_t = _retTree;
					if (!xmlns &&
						               m_origCtx.getProductInfo() == ProductInfo.LD_2_0) {
										   XQueryTypeWarning.UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR.
												raise(m_origCtx.getWarningListener(),
																l[0]);
									   }
					
									   // may need a context for attribute content
					r=new ConstantExpression(m_curCtx,m_origCtx.getTokenFactory().createUntypedAtomic(s));
					r.setLocalContext(m_curCtx);
									   
					break;
				}
				case 277:
				{
					e=enclosedExpr(_t);
					_t = _retTree;
					r=e;
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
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
		return r;
	}
	
/** concatenates one or more consecutive content-character tokens
 */
	protected final String  commonContentChars(AST _t, XQuerySourceLocation[] l) throws RecognitionException {
		String r;
		
		AST commonContentChars_AST_in = (_t == ASTNULL) ? null : _t;
	   StringBuffer t = new StringBuffer();
		r = null;
		
		
		try {      // for error handling
			int _cnt670=0;
			_loop670:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==5)) {
					String j= commonContentChar(_t,l);
					_t = _retTree;
					t.append( j );
				}
				else {
					if ( _cnt670>=1 ) { break _loop670; } else {throw new NoViableAltException(_t);}
				}
				
				_cnt670++;
			} while (true);
			r = t.toString();
			}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final List  attrValueContent(AST _t,
		boolean xmlns
	) throws RecognitionException, XQueryException {
		List l;
		
		AST attrValueContent_AST_in = (_t == ASTNULL) ? null : _t;
		Expression e; e=null; l=new ArrayList();
		
		
		
		try {      // for error handling
			_loop673:
			do {
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType() ) {
				case 5:
				case 277:
				{
					e=attrContentChar(_t, xmlns);
					_t = _retTree;
					if (e != null) {
						l.add(e);
					}
					
					break;
				}
				case 9:
				case 17:
				{
					if (_t==null) _t=ASTNULL;
					switch ( _t.getType() ) {
					case 9:
					{
						AST tmp6_AST_in = (AST)_t;
						match(_t,9);
						_t = _t.getNextSibling();
						break;
					}
					case 17:
					{
						AST tmp7_AST_in = (AST)_t;
						match(_t,17);
						_t = _t.getNextSibling();
						break;
					}
					default:
					{
						throw new NoViableAltException(_t);
					}
					}
					
					ConstantExpression cur = new ConstantExpression(m_origCtx,m_origCtx.getTokenFactory().createUntypedAtomic("\""));
					cur.setLocalContext(m_curCtx);
					l.add(cur);
					
					break;
				}
				case 4:
				case 8:
				{
					if (_t==null) _t=ASTNULL;
					switch ( _t.getType() ) {
					case 4:
					{
						AST tmp8_AST_in = (AST)_t;
						match(_t,4);
						_t = _t.getNextSibling();
						break;
					}
					case 8:
					{
						AST tmp9_AST_in = (AST)_t;
						match(_t,8);
						_t = _t.getNextSibling();
						break;
					}
					default:
					{
						throw new NoViableAltException(_t);
					}
					}
					
					ConstantExpression cur2 = new ConstantExpression(m_origCtx,m_origCtx.getTokenFactory().createUntypedAtomic("'"));
					cur2.setLocalContext(m_curCtx);
					l.add(cur2);
					
					break;
				}
				default:
				{
					break _loop673;
				}
				}
			} while (true);
			}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return l;
	}
	
	public final Expression  cDataSection(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST cDataSection_AST_in = (_t == ASTNULL) ? null : _t;
		AST cds = null;
		r=null; List l;
		
		try {      // for error handling
			cds = _t==null?null:(AST)_t;
			match(_t,250);
			_t = _t.getNextSibling();
			
			String s = cds.getText();
			
			// lexed with CDATA markers, so cut off the first nine
			// and last 3
			s=s.substring(9,s.length()-3);
			
			ConstantExpression constExpr = 
				new ConstantExpression(m_curCtx,
						m_origCtx.getTokenFactory().createUntypedAtomic(s));
			l = new ArrayList(); constExpr.setLocalContext(m_curCtx); l.add(constExpr);
			r = new NodeConstructor(m_origCtx,l,'\u0005');
			r.setLocalContext(m_curCtx); setExprAndLoc(cds,r);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
/** called from commonContentChars for each content-character token
 * @return the text of the token
 */	
	protected final String  commonContentChar(AST _t, XQuerySourceLocation[] loc) throws RecognitionException {
		String r;
		
		AST commonContentChar_AST_in = (_t == ASTNULL) ? null : _t;
		AST c = null;
		
		// special case handling for untyped atomic with source locations
			
			r = null;
		
		try {      // for error handling
			c = _t==null?null:(AST)_t;
			match(_t,5);
			_t = _t.getNextSibling();
			r = c.getText();
			if (m_origCtx.getProductInfo() == ProductInfo.LD_2_0) {
			   if (loc[0] == null) {
				   loc[0]=getSourceLocation(c);
			   } else {
				   loc[0].setEndTokenIndex(getXQueryASTNode(c).getMaxTokenIndex());
			   }
		   }		
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  computedConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression result;
		
		AST computedConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		
		result = null;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 255:
			{
				result=compDocConstructor(_t);
				_t = _retTree;
				break;
			}
			case 257:
			{
				result=compElemConstructor(_t);
				_t = _retTree;
				break;
			}
			case 253:
			{
				result=compAttrConstructor(_t);
				_t = _retTree;
				break;
			}
			case 260:
			{
				result=compTextConstructor(_t);
				_t = _retTree;
				break;
			}
			case 254:
			{
				result=compCommentConstructor(_t);
				_t = _retTree;
				break;
			}
			case 259:
			{
				result=compPIConstructor(_t);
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
		return result;
	}
	
	public final Expression  compAttrConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compAttrConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST cac = null;
		List c = new ArrayList(2);
		Expression e1 = null, e2 = null; QNameToken q = null; r=null;
		boolean resolveError = false;
		
		
		try {      // for error handling
			AST __t523 = _t;
			cac = _t==ASTNULL?null:_t;
			match(_t,253);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 16:
			{
				q=qNameResolve(_t,'\u0002');
				_t = _retTree;
				if (q != null) {
					c.add(new ConstantExpression(m_curCtx,q));
										   } else {
												   resolveError = true;
											   }
				
				break;
			}
			case 278:
			case 349:
			{
				e1=expr(_t);
				_t = _retTree;
				c.add(e1);
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 278:
			case 349:
			{
				e2=expr(_t);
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
			_t = __t523;
			_t = _t.getNextSibling();
			
			if (e2 == null) {
							   e2 = FirstOrderExpression.
									   createNewFunctionCall(m_origCtx,CompilerConstants.CONCATENATE,new ArrayList()); 
						   }
						   c.add(e2);
						   if (!resolveError) {
								   r = new NodeConstructor(m_curCtx,c,'\u0002'); 
						   } else {
								   r = createCompileErrorExpression(c);
						   }
						   r.setLocalContext(m_curCtx); setExprAndLoc(cac,r);
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  compCommentConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compCommentConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST ccc = null;
		Expression e; r=null;
		
		try {      // for error handling
			AST __t540 = _t;
			ccc = _t==ASTNULL?null:_t;
			match(_t,254);
			_t = _t.getFirstChild();
			e=expr(_t);
			_t = _retTree;
			_t = __t540;
			_t = _t.getNextSibling();
			List c = new ArrayList(1);
			c.add(e);
			r = new NodeConstructor(m_curCtx,c,'\u0004'); setExprAndLoc(ccc,r);
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  compDocConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compDocConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST cdc = null;
		List c = new ArrayList(); r=null;
		
		try {      // for error handling
			AST __t536 = _t;
			cdc = _t==ASTNULL?null:_t;
			match(_t,255);
			_t = _t.getFirstChild();
			exprIntoList(_t,c);
			_t = _retTree;
			_t = __t536;
			_t = _t.getNextSibling();
			r = new NodeConstructor(m_curCtx,c,'\0'); 
						   r.setLocalContext(m_curCtx);
						   setExprAndLoc(cdc,r);
						   
						   
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  compElemConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compElemConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST cec = null;
		List c = new ArrayList(); Expression e1 = null; Expression e2 = null;
		QNameToken q = null; r=null;
		boolean resolveError = false;
		
		
		try {      // for error handling
			AST __t528 = _t;
			cec = _t==ASTNULL?null:_t;
			match(_t,257);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 16:
			{
				q=qNameResolve(_t,'\0');
				_t = _retTree;
				if (q != null) {
					c.add(new ConstantExpression(m_curCtx,q));
									   } else {
												   resolveError = true;
											   }
				
									   
									   
				break;
			}
			case 278:
			case 349:
			{
				e1=expr(_t);
				_t = _retTree;
				c.add(e1);
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 256:
			{
				compElemBody(_t,c);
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
			_t = __t528;
			_t = _t.getNextSibling();
			
			if (!resolveError) {
			r = new NodeConstructor(m_curCtx,c,'\u0001'); 
										   } else {
												   r = createCompileErrorExpression(c);
											   }
										   r.setLocalContext(m_curCtx); setExprAndLoc(cec,r);
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  compPIConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compPIConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST cpc = null;
		List c = new ArrayList();  String name = null; Expression e = null; Expression e2 = null;
		r=null;
		
		try {      // for error handling
			AST __t545 = _t;
			cpc = _t==ASTNULL?null:_t;
			match(_t,259);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 16:
			{
				name=ncName(_t);
				_t = _retTree;
				e = new ConstantExpression(m_curCtx,
																		   m_curCtx.getTokenFactory().createString(name,XQueryType.NCNAME.schemaName()));
				
				break;
			}
			case 278:
			case 349:
			{
				e=expr(_t);
				_t = _retTree;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 258:
			{
				e2=compPIBody(_t);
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
			_t = __t545;
			_t = _t.getNextSibling();
			c.add(e);
			if (e2 == null) {
								 e2 = FirstOrderExpression.createNewFunctionCall(m_origCtx,CompilerConstants.CONCATENATE,
																														 new ArrayList());
							 }
							 c.add(e2);
							 r = new NodeConstructor(m_curCtx,c,'\u0003'); 
							 setExprAndLoc(cpc,r);
							 
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final Expression  compTextConstructor(AST _t) throws RecognitionException, XQueryException {
		Expression r;
		
		AST compTextConstructor_AST_in = (_t == ASTNULL) ? null : _t;
		AST ctc = null;
		List c = new ArrayList(1); Expression e = null; r=null;
		
		try {      // for error handling
			AST __t550 = _t;
			ctc = _t==ASTNULL?null:_t;
			match(_t,260);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 278:
			case 349:
			{
				e=expr(_t);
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
			_t = __t550;
			_t = _t.getNextSibling();
			
			if (e == null) {
								 e = FirstOrderExpression.
										 createNewFunctionCall(m_origCtx,
																					 CompilerConstants.CONCATENATE,new ArrayList());
								 
							 }
				
							 c.add(e); r = new NodeConstructor(m_curCtx,c,'\u0005');
							 setExprAndLoc(ctc,r);
							 
			
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	protected final QNameToken  qNameResolve(AST _t,
		char defaultType
	) throws RecognitionException, XQueryException {
		QNameToken r;
		
		AST qNameResolve_AST_in = (_t == ASTNULL) ? null : _t;
		AST qn = null;
		String q; r=null;
		
		try {      // for error handling
			qn = _t==ASTNULL?null:_t;
			q=qName(_t);
			_t = _retTree;
			
			try {
										   r = CompilerTools.resolveQName(m_curCtx,q,defaultType);
									   }
									   catch (XQueryException e) {
																									 
																									 reportRecoverableError(qn, 
																																					addSourceLocationTo(e,qn));
									   }
									   
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return r;
	}
	
	public final void compElemBody(AST _t,
		List c
	) throws RecognitionException, XQueryException {
		
		AST compElemBody_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			AST __t532 = _t;
			AST tmp10_AST_in = (AST)_t;
			match(_t,256);
			_t = _t.getFirstChild();
			{
			int _cnt534=0;
			_loop534:
			do {
				if (_t==null) _t=ASTNULL;
				if ((_tokenSet_2.member(_t.getType()))) {
					compElemBody2(_t,c);
					_t = _retTree;
				}
				else {
					if ( _cnt534>=1 ) { break _loop534; } else {throw new NoViableAltException(_t);}
				}
				
				_cnt534++;
			} while (true);
			}
			_t = __t532;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	protected final void compElemBody2(AST _t,
		List c
	) throws RecognitionException, XQueryException {
		
		AST compElemBody2_AST_in = (_t == ASTNULL) ? null : _t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 22:
			case 71:
			case 72:
			case 98:
			case 144:
			case 146:
			case 147:
			case 215:
			case 222:
			case 237:
			case 238:
			case 239:
			case 240:
			case 244:
			case 248:
			case 249:
			case 252:
			case 253:
			case 254:
			case 255:
			case 257:
			case 259:
			case 260:
			case 262:
			case 270:
			case 271:
			case 273:
			case 279:
			case 280:
			case 283:
			case 284:
			case 286:
			case 287:
			case 288:
			case 297:
			case 301:
			case 304:
			case 307:
			case 308:
			case 315:
			case 318:
			case 319:
			case 329:
			case 331:
			case 332:
			case 333:
			case 334:
			case 335:
			case 337:
			case 349:
			case 354:
			{
				exprSingleIntoList(_t,c);
				_t = _retTree;
				break;
			}
			case 293:
			{
				localNamespaceDecl(_t);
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
	
/** Local namespace declarations are parsed but reported as not implemented.
 */
	public final void localNamespaceDecl(AST _t) throws RecognitionException, XQueryException {
		
		AST localNamespaceDecl_AST_in = (_t == ASTNULL) ? null : _t;
		AST lnd = null;
		
		try {      // for error handling
			AST __t546 = _t;
			lnd = _t==ASTNULL?null:_t;
			match(_t,293);
			_t = _t.getFirstChild();
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType() ) {
			case 16:
			{
				ncName(_t);
				_t = _retTree;
				break;
			}
			case 22:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			stringLiteral(_t);
			_t = _retTree;
			_t = __t546;
			_t = _t.getNextSibling();
			
					 reportRecoverableError(lnd,notImplemented(lnd));
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
	
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

    protected final Expression compPIBody(AST _t)
            throws RecognitionException, XQueryException {
        AST compPIBody_AST_in = (_t == ASTNULL) ? null : _t;
        AST cpb = null;
        Expression result = null;
        try {      // for error handling
            AST __t437 = _t;
            cpb = _t == ASTNULL ? null : _t;
            match(_t, 258);
            _t = _t.getFirstChild();
            result = expr(_t);
            _t = _retTree;
            _t = __t437;
            _t = _t.getNextSibling();
            setExprAndLoc(cpb, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression directConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST directConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        Expression result = null;
        try {      // for error handling
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 271: {
                    result = dirElemConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 270: {
                    result = dirCommentConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 273: {
                    result = dirPIConstructor(_t);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final void dirAttributeList(AST _t,
                                       List names, List nameASTs, List values,
                                       List squishFlags, List result)
            throws RecognitionException, XQueryException {
        AST dirAttributeList_AST_in = (_t == ASTNULL) ? null : _t;
        String attName = null;
        List attValue = null;
        int index = -1;
        try {      // for error handling
            AST __t459 = _t;
            AST tmp122_AST_in = _t;
            match(_t, 267);
            _t = _t.getFirstChild();
            { // ( ... )+
                int _cnt462 = 0;
                for (;;) {
                    if (_t == null) {_t = ASTNULL;}
                    if (((_t.getType() == 266))) {
                        dirAttribute(_t, names, nameASTs, values,
                                                   squishFlags, result);
                        _t = _retTree;
                    } else {
                        if (_cnt462 < 1) {
                            throw new NoViableAltException(_t);
                        } else {
                            break;
                        }
                    }
                    _cnt462++;
                }
            }
            _t = __t459;
            _t = _t.getNextSibling();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final void dirAttribute(AST _t,
                                      List names, List nameASTs, List values,
                                      List squishFlags, List result)
            throws RecognitionException, XQueryException {
        AST dirAttribute_AST_in = (_t == ASTNULL) ? null : _t;
        AST da = null;
        AST an = null;
        String attName = null;
        List attValue = null;
        int index = -1;
        boolean squish = false;
        String prefix = null;
        String local = null;
        boolean xmlns = false;
        boolean error = false;
        try {      // for error handling
            AST __t465 = _t;
            da = _t == ASTNULL ? null : _t;
            match(_t, 266);
            _t = _t.getFirstChild();
            an = _t==ASTNULL ? null : _t;
            attName = qName(_t);
            _t = _retTree;
            prefix = CompilerTools.extractPrefixFromQname(attName);
            local = CompilerTools.extractLocalFromQname(attName);
            xmlns = false;
            error = false;
            if (prefix != null) {
                if (local.equals("xml") || local.equals("xmlns")) {
                    // the xml and xmlns prefixes may not be redeclared
                    reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.XML_NS_PFX_REDEF
                            .create(local), da));
                    error = true;
                } else if (prefix.equals("xmlns")) {
                    xmlns = true;
                }
            } else if (local.equals("xmlns")) {
                xmlns = true;
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 68: {
                    AST tmp123_AST_in = _t;
                    match(_t, 68);
                    _t = _t.getNextSibling();
                    squish = true;
                    break;
                }
                case 268: {
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            attValue = dirAttributeValue(_t, xmlns);
            _t = _retTree;
            _t = __t465;
            _t = _t.getNextSibling();
            if (error == false) {
                if (xmlns) {
                    String uri = null;
                    if (attValue.isEmpty()) {
                        uri = "";
                    } else {
                        if (attValue.size() == 1
                                && (attValue.get(0) instanceof ConstantExpression)) {
                            Token token = ((ConstantExpression) attValue.get(0))
                                    .getValue();
                            if (token.getKind() == 1025) {
                                uri = new String(((UntypedAtomicToken) token)
                                        .getUntypedAtomicValue());
                            } else {
                                reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.NS_DECL_ATTR_NOT_STRING
                                        .create(), da));
                                error = true;
                            }
                        } else {
                            reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.NS_DECL_ATTR_NOT_STRING
                                    .create(), da));
                            error = true;
                        }
                    }
                    if (!error) {
                        attValue = new ArrayList();
                        if (prefix == null) {
                            m_curCtx.setDefaultElementNamespace(uri);
                            ConstantExpression constExpr =
                                new ConstantExpression(m_origCtx, m_origCtx.getTokenFactory()
                                        .createQName("", uri));
                            constExpr.setLocalContext(m_curCtx);
                            attValue.add(constExpr);
                        } else {
                            try {
                                m_curCtx.addNamespace(local, uri);
                            } catch (XQueryException xe) {
                                reportRecoverableError(an, addSourceLocationTo(xe, an));
                            }
                            ConstantExpression constExpr =
                                new ConstantExpression(m_origCtx, m_origCtx.getTokenFactory()
                                        .createQName(local, uri));
                            constExpr.setLocalContext(m_curCtx);
                            attValue.add(constExpr);
                        }
                        NodeConstructor nodeConstr = new NodeConstructor(m_origCtx,
                                attValue, '\u0006');
                        nodeConstr.setLocalContext(m_curCtx);
                        result.add(nodeConstr);
                    }
                } else {
                    names.add(attName);
                    nameASTs.add(an);
                    values.add(attValue);
                    squishFlags.add(Boolean.valueOf(squish));
                }
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final String qName(AST _t)
            throws RecognitionException {
        AST qName_AST_in = (_t == ASTNULL) ? null : _t;
        AST q = null;
        String result = null;
        try {      // for error handling
            q = _t;
            match(_t, 16);
            _t = _t.getNextSibling();
            result = q.getText();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final List dirAttributeValue(AST _t,
                                        boolean xmlns)
            throws RecognitionException, XQueryException {
        AST dirAttributeValue_AST_in = (_t == ASTNULL) ? null : _t;
        List result = null;
        try {      // for error handling
            AST __t472 = _t;
            AST tmp126_AST_in = _t;
            match(_t, 268);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 17:
                case 8:
                case 9:
                case 277: {
                    result = attrValueContent(_t, xmlns);
                    _t = _retTree;
                    break;
                }
                case 269: {
                    result = emptyAttrValue(_t);
                    _t = _retTree;
                    break;
                }
                case 3:
                case 5:
                case 4: {
                    result = attrValueContent(_t, xmlns);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t472;
            _t = _t.getNextSibling();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    protected final void dirAttributeListResolve(AST _t,
                                                 List result)
            throws RecognitionException, XQueryException {
        AST dirAttributeListResolve_AST_in = (_t == ASTNULL) ? null : _t;
        AST dal = null;
        List names = new ArrayList();
        List nameASTs = new ArrayList();
        List values = new ArrayList();
        List squishFlags = new ArrayList();
        try {      // for error handling
            dal = _t==ASTNULL ? null : _t;
            dirAttributeList(_t, names, nameASTs, values, squishFlags, result);
            _t = _retTree;
            // result now contains the namespace constructors
            Iterator n = names.iterator();
            Iterator a = nameASTs.iterator();
            Iterator v = values.iterator();
            Iterator s = squishFlags.iterator();
            while (n.hasNext() && a.hasNext() && v.hasNext() && s.hasNext()) {
                String qName = (String) n.next();
                AST an = (AST) a.next();
                List attValue = (List) v.next();
                boolean squish = ((Boolean) s.next()).booleanValue();
                QNameToken qNameToken;
                try {
                    qNameToken =
                            CompilerTools.resolveQName(m_curCtx, qName, '\u0002');
                } catch (XQueryException xe) {
                    reportRecoverableError(an, addSourceLocationTo(xe, an));
                    continue;
                }
                ConstantExpression constExpr =  new ConstantExpression(m_origCtx, qNameToken);
                constExpr.setLocalContext(m_curCtx);
                attValue.add(0, constExpr);
                NodeConstructor nodeCons =  new NodeConstructor (m_origCtx, attValue, '\u0002', squish);
                nodeCons.setLocalContext(m_curCtx);
                result.add(nodeCons);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final List emptyAttrValue(AST _t)
            throws RecognitionException {
        AST emptyAttrValue_AST_in = (_t == ASTNULL) ? null : _t;
        List result = null;
        try {      // for error handling
            AST tmp127_AST_in = _t;
            match(_t, 269);
            _t = _t.getNextSibling();
            result = new ArrayList();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirCommentConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirCommentConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dcc = null;
        Expression result = null;
        try {      // for error handling
            dcc = _t;
            match(_t, 270);
            _t = _t.getNextSibling();
            String comment = dcc.getText();
            comment = comment.substring(4, comment.length() - 3);
            ConstantExpression constExpr =  new ConstantExpression(m_curCtx,
                    m_origCtx.getTokenFactory()
                            .createString(comment));
            List content = new ArrayList();
            constExpr.setLocalContext(m_curCtx);
            content.add(constExpr);
            result = new NodeConstructor(m_origCtx, content, '\u0004');
            result.setLocalContext(m_curCtx);
            setExprAndLoc(dcc, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirElemConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirElemConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dec = null;
        AST qn = null;
        String tagStart = null;
        String tagEnd = null;
        List attrs = new ArrayList();
        List content = new ArrayList();
        m_curCtx = new Context(m_curCtx, true);
        boolean squish = false;
        boolean error = false;
        Expression result = null;
        try {      // for error handling
            AST __t454 = _t;
            dec = _t == ASTNULL ? null : _t;
            match(_t, 271);
            _t = _t.getFirstChild();
            qn = _t==ASTNULL ? null : _t;
            tagStart = qName(_t);
            _t = _retTree;
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 272: {
                    break;
                }
                case 68: {
                    AST tmp128_AST_in = _t;
                    match(_t, 68);
                    _t = _t.getNextSibling();
                    squish = true;
                    break;
                }
                case 16: {
                    break;
                }
                case 3: {
                    break;
                }
                case 267: {
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 272: {
                    break;
                }
                case 16: {
                    break;
                }
                case 3: {
                    break;
                }
                case 267: {
                    dirAttributeListResolve(_t, attrs);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            QNameToken name = null;
            try {
                name = CompilerTools.resolveQName(m_curCtx, tagStart, '\0');
                content.add(new ConstantExpression(m_curCtx, name));
            } catch (XQueryException xe) {
                reportRecoverableError(qn, addSourceLocationTo(xe, qn));
                error = true;
            }
            content.addAll(attrs);
            { // ( ... )*
                for (;;) {
                    if (_t == null) {_t = ASTNULL;}
                    if (_t.getType() != 272) {
                        break;
                    }
                    dirElemContent(_t, content);
                    _t = _retTree;
                }
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 3: {
                    break;
                }
                case 16: {
                    tagEnd = qName(_t);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t454;
            _t = _t.getNextSibling();
            if (error == false) {
                result = new NodeConstructor(m_curCtx, content, '\u0001', squish);
            } else {
                result = createCompileErrorExpression(content);
            }
            result.setLocalContext(m_curCtx);
            m_curCtx = m_curCtx.getParent();
            setExprAndLoc(dec, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirPIConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirPIConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dpc = null;
        List content = new ArrayList();
        Expression result = null;
        try {      // for error handling
            dpc = _t;
            match(_t, 273);
            _t = _t.getNextSibling();
            String piContent = dpc.getText();
            piContent = piContent.substring(2, piContent.length() - 2);
            String[] piParts = piContent.split("[ \t\n\f\r]+", 2);
            if (piParts.length >= 1) {
                ConstantExpression constExpr =  new ConstantExpression(m_curCtx,
                        m_origCtx.getTokenFactory()
                                .createString(piParts[0], XQueryType.NCNAME.schemaName()));
                constExpr.setLocalContext(m_curCtx);
                content.add(constExpr);
                if (piParts.length == 2) {
                    constExpr =  new ConstantExpression(m_curCtx,
                            m_origCtx.getTokenFactory()
                                    .createString(piParts[1]));
                    constExpr.setLocalContext(m_curCtx);
                    content.add(constExpr);
                }
            }
            result = new NodeConstructor(m_origCtx, content, '\u0003');
            result.setLocalContext(m_curCtx);
            setExprAndLoc(dpc, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final void dirElemContent(AST _t,
                                     List content)
            throws RecognitionException, XQueryException {
        AST dirElemContent_AST_in = (_t == ASTNULL) ? null : _t;
        Expression e = null;
        XQuerySourceLocation[] locRef = new XQuerySourceLocation[1];
        try {      // for error handling
            AST __t479 = _t;
            AST tmp135_AST_in = _t;
            match(_t, 272);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 250: {
                    e = cDataSection(_t);
                    _t = _retTree;
                    break;
                }
                case 271:
                case 270:
                case 273: {
                    e = directConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 277: {
                    e = enclosedExpr(_t);
                    _t = _retTree;
                    break;
                }
                case 5: {
                    String s = commonContentChars(_t, locRef);
                    _t = _retTree;
                    if (!CompilerTools.onlyWhites(s) || ( CompilerTools.onlyWhites(s) &&
                            m_origCtx.getDefaultStripXmlSpace() == false )) {
                        if (m_origCtx.getProductInfo() == ProductInfo.LD_2_0) {
                            XQueryTypeWarning.UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR
                                    .raise(m_origCtx.getWarningListener(), locRef[0]);
                        }
                        e = new ConstantExpression(m_origCtx, m_origCtx
                                .getTokenFactory().createUntypedAtomic(s));
                        e.setLocalContext(m_curCtx);
                    }
                    break;
                }
                case 349: {
                    AST tmp136_AST_in = _t;
                    match(_t, 349);
                    _t = _t.getNextSibling();
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t479;
            _t = _t.getNextSibling();
            if (e != null) {
                content.add(e);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final Expression anyKindTest(AST _t,
                                        Operator op)
            throws RecognitionException, XQueryException {
        AST anyKindTest_AST_in = (_t == ASTNULL) ? null : _t;
        AST akt = null;
        Expression result = null;
        try {      // for error handling
            akt = _t;
            match(_t, 241);
            _t = _t.getNextSibling();
            result = kindTestExpr(akt, op, NodeTypeTest.NODE_TEST, null);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    protected final XQueryType anyKindTestType(AST _t)
            throws RecognitionException {
        AST anyKindTestType_AST_in = (_t == ASTNULL) ? null : _t;
        XQueryType result = null;
        try {      // for error handling
            AST tmp137_AST_in = _t;
            match(_t, 242);
            _t = _t.getNextSibling();
            result =  XQueryType.NODE;
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression attributeTest(AST _t,
                                          Operator op)
            throws RecognitionException, XQueryException {
        AST attributeTest_AST_in = (_t == ASTNULL) ? null : _t;
        AST at = null;
        AST qn = null;
        AST tn1 = null;
        AST tn2 = null;
        QNameToken name = null;
        XQueryType t = null;
        Expression result = null;
        boolean error = false;
        AST tn = null;
        try {      // for error handling
            AST __t510 = _t;
            at = _t == ASTNULL ? null : _t;
            match(_t, 79);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 3: {
                    break;
                }
                case 16: {
                    qn = _t==ASTNULL ? null : _t;
                    name = qNameResolve(_t, '\u0002');
                    _t = _retTree;
                    tn1 = _t==ASTNULL ? null : _t;
                    t = attributeTest2(_t);
                    _t = _retTree;
                    error = ((qn != null && name == null)
                            || (tn1 != null && t == null));
                    tn = tn1;
                    break;
                }
                case 175: {
                    AST tmp138_AST_in = _t;
                    match(_t, 175);
                    _t = _t.getNextSibling();
                    tn2 = _t==ASTNULL ? null : _t;
                    t = attributeTest2(_t);
                    _t = _retTree;
                    error = (tn2 != null && t == null);
                    tn = tn2;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t510;
            _t = _t.getNextSibling();
            if (t != null) {
                reportRecoverableError(tn, notImplemented(tn));
                error = true;
            }
            if (error == false) {
                if (op == CompilerConstants.CHILDREN) {
                    op = CompilerConstants.ATTRIBUTES;
                }
                result = kindTestExpr(at, op, NodeTypeTest.ATTRIBUTE_TEST, name);
            } else {
                result = createCompileErrorExpression();
                result.setLocalContext(m_curCtx);
                setExprAndLoc(at, result);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

protected final  XQueryType  attributeTest2(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST attributeTest2_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST qn = null;
		QNameToken name = null;result = null;
		
		
		try {      // for error handling
			// A null node is replaced by ASTNULL so the switch can test it, and ASTNULL selects
			// the empty branch: no type name follows and null is returned without any error.
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				
				break;
			}
			case 16:
			{
				qn = (_t == ASTNULL) ? null : (AST)_t;
				name=qNameResolve(_t,(char)0);
				_t = _retTree;
				if (name != null) {
					result = m_origCtx.getTypeManager().findType(name);
					// A failed lookup is reported, but the walk goes on. The null result together
					// with a non-null node lets the caller tell this failure apart from an absent
					// type.
					if (result == null) {
						// Report type not found error.
						reportRecoverableError(qn, XQueryStaticException.TYPE_NOT_FOUND.
							create(name.serialize(), createLocation(qn)));
					}
				}
				
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			// After a recognition error one node is skipped so the walk can go on, and the result
			// keeps whatever value it had.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// Every rule leaves the next unconsumed node in _retTree, so callers must read it right
		// after the call, before invoking another rule.
		_retTree = _t;
		return result;
	}
	
protected final  XQueryType  attributeTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST attributeTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST at = null;
		AST at2 = null;
		QNameToken name = null;
		XQueryType t = null;
		// With no children this default stands: an attribute test with neither name nor type.
		result = XQueryType.ANYATTRIBUTE;
		boolean error = false;
		
		
		try {      // for error handling
			AST __t271 = _t;
			AST tmp114_AST_in = (AST)_t;
			match(_t,243);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				break;
			}
			case 16:
			{
				name=qNameResolve(_t,(char)2);
				_t = _retTree;
				// This is captured before the call so that a null type can be read correctly. If
				// at is null, no type node followed; otherwise a null type means the lookup
				// failed.
				at = (_t == ASTNULL) ? null : (AST)_t;
				t=attributeTest2(_t);
				_t = _retTree;
				// For example, a name with no type node gives error false and falls back to
				// ANYSIMPLETYPE, while a name whose type lookup failed gives error true and a null
				// result.
				error = (name == null || (at != null && t == null));
				if (!error) {					
					NameTest nmt = new NameTest(name);
					if (t == null)
						t = XQueryType.ANYSIMPLETYPE;
					XQueryTypeNode attrNode = XQueryTypeAttributeNode.of(nmt, false,
						XQueryTypeReference.of(t));
					result = XQueryType.of(attrNode, m_origCtx.getTypeManager());
				} else {
					// Null is how callers learn that the type could not be built.
					result = null;					
				}
				
				break;
			}
			case 175:
			{
				{
					AST tmp115_AST_in = (AST)_t;
					match(_t,175);
					_t = _t.getNextSibling();
				}
				at2 = (_t == ASTNULL) ? null : (AST)_t;
				t=attributeTest2(_t);
				_t = _retTree;
				error = (at2 != null && t == null);				
				if (!error) {	
					// Without a type the wildcard form adds nothing, so the default ANYATTRIBUTE
					// is kept.
					if (t != null) {
						NameTest nmt = new NameTest(3, null, null);
						XQueryTypeNode at3 = XQueryTypeAttributeNode.of(nmt, false,
							XQueryTypeReference.of(t));
						result = XQueryType.of(at3, m_origCtx.getTypeManager());
					} 					
				} else {
					result = null;
				}
				
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// Going back to the saved subtree root and stepping to its sibling consumes the whole
			// subtree, however many of its children were read.
			_t = __t271;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  commentTest(AST _t) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST commentTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ct = null;result = null;
		
		
		try {      // for error handling
			ct = _t;
			match(_t,88);
			_t = _t.getNextSibling();
			// Comment and text tests always use the CHILDREN axis and take no operator.
			result = kindTestExpr(ct, CompilerConstants.CHILDREN,
				NodeTypeTest.COMMENT_TEST, null);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
protected final  XQueryType  commentTestType(AST _t) throws RecognitionException {
		XQueryType result;		
		
		AST commentTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;result = null;
		
		
		try {      // for error handling
			AST tmp116_AST_in = (AST)_t;
			match(_t,251);
			_t = _t.getNextSibling();
			result = XQueryType.COMMENT;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  documentTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST documentTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST dn = null;result = null;
		
		
		try {      // for error handling
			AST __t286 = _t;
			dn = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,274);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 101:
			{
				result=elementTest(_t,op);
				_t = _retTree;
				break;
			}
			case 323:
			{
				result=schemaElementTest(_t,op);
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
			_t = __t286;
			_t = _t.getNextSibling();
			// This is reached on every successful parse, so document tests are always reported as
			// not implemented. Any nested element test result is only passed on to the compile
			// error expression.
			reportRecoverableError(dn, notImplemented(dn)); 
			result = createCompileErrorExpression(result);
			// The error expression is bound to the current context and to the location of the
			// document test node.
			result.setLocalContext(m_curCtx);
			setExprAndLoc(dn, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  elementTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST elementTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST et = null;
		AST en = null;
		AST tn1 = null;
		AST tn2 = null;
		QNameToken name = null;
		XQueryType t = null;
		result = null; boolean error = false;
		// tn remembers which type node was parsed, so that the not-implemented error can point at
		// it.
		AST tn = null; // Track which option was taken.
		
		
		try {      // for error handling
			AST __t290 = _t;
			et = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,101);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				break;
			}
			case 16:
			{
				en = (_t == ASTNULL) ? null : (AST)_t;
				name=elementName(_t);
				_t = _retTree;
				tn1 = (_t == ASTNULL) ? null : (AST)_t;
				t=elementTest2(_t);
				_t = _retTree;
				// A non-null en with a null name means the element name did not resolve. A
				// non-null tn1 with a null type means the type lookup failed.
				error = ((en != null && name == null) || (tn1 != null && t == null));
				tn = tn1;
				break;
			}
			case 175:
			{
				{
					AST tmp117_AST_in = (AST)_t;
					match(_t,175);
					_t = _t.getNextSibling();
				}
				tn2 = (_t == ASTNULL) ? null : (AST)_t;
				t=elementTest2(_t);
				_t = _retTree;
				error = (tn2 != null && t == null);
				tn = tn2;
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			_t = __t290;
			_t = _t.getNextSibling();
			// Any type annotation is unsupported here, even one that resolved. Only a bare name or
			// a wildcard yields a real kind test.
			if (t != null)  {
				reportRecoverableError(tn, notImplemented(tn)); 
				error = true;
			}
			if (!error) {
				// name is null for the wildcard form and for the empty form.
				result = kindTestExpr(et, op, NodeTypeTest.ELEMENT_TEST, name);
			} else {
				// On error a compile error expression is returned in place of null, carrying the
				// current context and this node's location.
				result = createCompileErrorExpression();
				result.setLocalContext(m_curCtx);
				setExprAndLoc(et, result);
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  schemaElementTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST schemaElementTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST set = null;
		QNameToken name = null;result = null;
		
		
		try {      // for error handling
			AST __t307 = _t;
			set = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,323);
			_t = _t.getFirstChild();
			// The name is parsed only to consume it, because schema element tests are always
			// reported as not implemented.
			name=elementName(_t);
			_t = _retTree;
			_t = __t307;
			_t = _t.getNextSibling();
			reportRecoverableError(set, notImplemented(set)); 
			result = createCompileErrorExpression();
			result.setLocalContext(m_curCtx);
			setExprAndLoc(set, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
protected final  XQueryType  documentTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST documentTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ett = null;
		AST sett = null;result = null;
		
		
		try {      // for error handling
			AST __t296 = _t;
			AST tmp118_AST_in = (AST)_t;
			match(_t,275);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 276:
			{
				ett = (_t == ASTNULL) ? null : (AST)_t;
				result=elementTestType(_t);
				_t = _retTree;
				break;
			}
			case 324:
			{
				sett = (_t == ASTNULL) ? null : (AST)_t;
				result=schemaElementTestType(_t);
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
			_t = __t296;
			_t = _t.getNextSibling();
			// A nested test that was present but returned null has already been reported, and the
			// result then stays null. With no nested test, null becomes DOCUMENT below.
			boolean error = (ett != null || sett != null) && (result == null);
			if (!error) {
				// Without a nested element test any document node matches;
				// otherwise wrap the element type in a document node type.
				result = (result == null ? XQueryType.DOCUMENT :
					XQueryType.of(XQueryTypeDocumentNode.of(result),
					m_curCtx.getTypeManager()));
			}
			
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
protected final  XQueryType  elementTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST elementTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ett2 = null;
		// This default applies to an element test with neither name nor type.
		AST ett3 = null;result = XQueryType.ANYELEMENT;
		QNameToken name = null;
		XQueryType t = null; boolean error = false;
		
		
		try {      // for error handling
			AST __t278 = _t;
			AST tmp119_AST_in = (AST)_t;
			match(_t,276);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				break;
			}
			case 16:
			{
				name=elementName(_t);
				_t = _retTree;
				ett2 = (_t == ASTNULL) ? null : (AST)_t;
				t=elementTest2Type(_t);
				_t = _retTree;
				// This follows the same rule as attribute tests: a missing name, or a type node
				// whose lookup failed, is an error.
				error = (name == null || (ett2 != null && t == null));
				if (!error) {
					NameTest nmt = new NameTest(name);
					if (t == null)
						t = XQueryType.ANYTYPE;
					XQueryTypeNode at2 = XQueryTypeElementNode.
						of(nmt, false, false, XQueryTypeReference.of(t),
						null);
					result = XQueryType.of(at2, m_origCtx.getTypeManager());
				}
				break;
			}
			case 175:
			{
				{
					AST tmp120_AST_in = (AST)_t;
					match(_t,175);
					_t = _t.getNextSibling();
				}
				ett3 = (_t == ASTNULL) ? null : (AST)_t;
				t=elementTest2Type(_t);
				_t = _retTree;
				error = (ett3 != null && t == null);
				// With the wildcard and no type, the default ANYELEMENT is kept.
				if (!error && t != null) {
					NameTest nmt = new NameTest(3, null, null);
					XQueryTypeNode at3 = XQueryTypeElementNode.
						of(nmt, false, false, XQueryTypeReference.of(t),
						null);
					result = XQueryType.of(at3, m_origCtx.getTypeManager());
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// Any error discards a partly built type, so callers see null.
			if (error) {
				result = null;
			}
			_t = __t278;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  XQueryType  schemaElementTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST schemaElementTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST en = null;
		QNameToken name = null;result = null;
		
		
		try {      // for error handling
			AST __t298 = _t;
			AST tmp121_AST_in = (AST)_t;
			match(_t,324);
			_t = _t.getFirstChild();
			en = (_t == ASTNULL) ? null : (AST)_t;
			name=elementName(_t);
			_t = _retTree;
			_t = __t298;
			_t = _t.getNextSibling();
			if (name != null) {
				// This looks up an element declaration, not a type as the other lookups here do.
				result = m_origCtx.getTypeManager().findElement(name);
				if (result == null) {
					// Report type not found error.
					reportRecoverableError(en, XQueryStaticException.TYPE_NOT_FOUND.
						create(name.serialize(), createLocation(en)));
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
	
public final  QNameToken  elementName(AST _t) throws RecognitionException, XQueryException {
		QNameToken result;		
		
		AST elementName_AST_in = (_t == ASTNULL) ? null : (AST)_t;result = null;
		String name = null;
		
		
		try {      // for error handling
			result=qNameResolve(_t,(char)0);
			_t = _retTree;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
protected final  XQueryType  elementTest2(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST elementTest2_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST qn = null;
		AST q = null;result = null;
		QNameToken name = null;
		
		
		try {      // for error handling
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				
				break;
			}
			case 16:
			{
				qn = (_t == ASTNULL) ? null : (AST)_t;
				name=qNameResolve(_t,(char)0);
				_t = _retTree;
				{
				if (_t == null) _t = ASTNULL;
				switch ( _t.getType() ) {
				case 138:
				{
					q = _t;
					match(_t,138);
					_t = _t.getNextSibling();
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
				if (name != null) {
					result = m_origCtx.getTypeManager().findType(name);
					if (result == null) {
						// Report type not found error.
						reportRecoverableError(qn, XQueryStaticException.TYPE_NOT_FOUND.
							create(name.serialize(), createLocation(qn)));
					}
				}
				// A node of this kind after the type name is not supported. It is reported and the
				// result is cleared, even if the type was found.
				if (q != null) {
					reportRecoverableError(q, notImplemented(q));
					result = null;
				}
				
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
	
/**
 * This follows the same steps as elementTest2 but is used by the type rules.
 */
protected final  XQueryType  elementTest2Type(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST elementTest2Type_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST qn = null;
		AST q = null;
		QNameToken name = null;result = null;
		
		
		try {      // for error handling
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 3:
			{
				
				break;
			}
			case 16:
			{
				qn = (_t == ASTNULL) ? null : (AST)_t;
				name=qNameResolve(_t,(char)0);
				_t = _retTree;
				{
				if (_t == null) _t = ASTNULL;
				switch ( _t.getType() ) {
				case 138:
				{
					q = _t;
					match(_t,138);
					_t = _t.getNextSibling();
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
				if (name != null) {
					result = m_origCtx.getTypeManager().findType(name);
					if (result == null) {
						// Report type not found error.
						reportRecoverableError(qn, XQueryStaticException.TYPE_NOT_FOUND.
							create(name.serialize(), createLocation(qn)));
					}
				}
				if (q != null) {
					reportRecoverableError(q, notImplemented(q));
					result = null;
				}
				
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
	
/**
 * Dispatches on the node type of the test root; each branch consumes its whole test and sets
 * _retTree. Only comment and text tests ignore op.
 */
public final  Expression  kindTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST kindTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		NodeTypeTest ntt = null;result = null;
		
		
		try {      // for error handling
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 241:
			{
				result=anyKindTest(_t,op);
				_t = _retTree;
				break;
			}
			case 274:
			{
				result=documentTest(_t,op);
				_t = _retTree;
				break;
			}
			case 101:
			{
				result=elementTest(_t,op);
				_t = _retTree;
				break;
			}
			case 79:
			{
				result=attributeTest(_t,op);
				_t = _retTree;
				break;
			}
			case 323:
			{
				result=schemaElementTest(_t,op);
				_t = _retTree;
				break;
			}
			case 321:
			{
				result=schemaAttributeTest(_t,op);
				_t = _retTree;
				break;
			}
			case 88:
			{
				result=commentTest(_t);
				_t = _retTree;
				break;
			}
			case 163:
			{
				result=textTest(_t);
				_t = _retTree;
				break;
			}
			case 309:
			{
				result=piTest(_t,op);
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
		return result;
	}
	
public final  Expression  piTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST piTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST pit = null;
		String name = null;result = null;
		
		
		try {      // for error handling
			AST __t304 = _t;
			pit = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,309);
			_t = _t.getFirstChild();
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 16:
			{
				name=ncName(_t);
				_t = _retTree;
				break;
			}
			case 22:
			{
				name=stringLiteral(_t);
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
			_t = __t304;
			_t = _t.getNextSibling();
			// When the target is absent no name is passed. A target written as an NCName or a
			// string literal is turned into a QName by the current context's token factory.
			result = kindTestExpr(pit, op,
				NodeTypeTest.PROCINST_TEST, (name == null ? null
				:   m_curCtx.getTokenFactory().createQName(name)));
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  schemaAttributeTest(AST _t, Operator op) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST schemaAttributeTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST sat = null;
		QNameToken name = null;result = null;
		
		
		try {      // for error handling
			AST __t310 = _t;
			sat = (_t == ASTNULL) ? null : (AST)_t;
			match(_t,321);
			_t = _t.getFirstChild();
			// The name is parsed only to consume it, because schema attribute tests are always
			// reported as not implemented.
			name=attributeName(_t);
			_t = _retTree;
			_t = __t310;
			_t = _t.getNextSibling();
			reportRecoverableError(sat, notImplemented(sat));
			result = createCompileErrorExpression();
			result.setLocalContext(m_curCtx);
			setExprAndLoc(sat, result);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
public final  Expression  textTest(AST _t) throws RecognitionException, XQueryException {
		Expression result;		
		
		AST textTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST tt = null;result = null;
		
		
		try {      // for error handling
			tt = _t;
			match(_t,163);
			_t = _t.getNextSibling();
			result = kindTestExpr(tt, CompilerConstants.CHILDREN,
				NodeTypeTest.TEXT_TEST, null);
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
		return result;
	}
	
/**
 * This is the sequence type counterpart of kindTest. Its root node types differ from kindTest's,
 * so each form is matched on its own token here.
 */
protected final  XQueryType  kindTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType result;		
		
		AST kindTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;result = null;
		
		
		try {      // for error handling
			if (_t == null) _t = ASTNULL;
			switch ( _t.getType() ) {
			case 242:
			{
				result=anyKindTestType(_t);
				_t = _retTree;
				break;
			}
			case 275:
			{
				result=documentTestType(_t);
				_t = _retTree;
				break;
			}
			case 276:
			{
				result=elementTestType(_t);
				_t = _retTree;
				break;
			}
			case 243:
			{
				result=attributeTestType(_t);
				_t = _retTree;
				break;
			}
			case 324:
			{
				result=schemaElementTestType(_t);
				_t = _retTree;
				break;
			}
			case 322:
			{
				result=schemaAttributeTestType(_t);
				_t = _retTree;
				break;
			}
			case 251:
			{
				result=commentTestType(_t);
				_t = _retTree;
				break;
			}
			case 328:
			{
				result=textTestType(_t);
				_t = _retTree;
				break;
			}
			case 310:
			{
				result=piTestType(_t);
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
		return result;
	}

    protected final XQueryType piTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType t;
		
        AST piTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        t = null;
        
        try {      // for error handling
        	{
        	AST __t41 = _t;
        	AST tmp9_AST_in = (AST)_t;
        	match(_t,310);
        	_t = _t.getFirstChild();
        	if ( _t==null ) {
        		_t=ASTNULL;
        	}
        	switch ( _t.getType()) {
        	case 16:
        	{
        		ncName(_t);
        		_t = _retTree;
        		break;
        	}
        	case 22:
        	{
        		stringLiteral(_t);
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
        	_t = __t41;
        	_t = _t.getNextSibling();
        	t = XQueryType.PI;
        	}
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }
    
    public final XQueryType  schemaAttributeTestType(AST _t) throws RecognitionException, XQueryException {
		XQueryType t;
		
        AST schemaAttributeTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST an = null;
        QNameToken name = null;
        t = null;
        
        try {      // for error handling
        	{
        	AST __t31 = _t;
        	AST tmp10_AST_in = (AST)_t;
        	match(_t,322);
        	_t = _t.getFirstChild();
        	an = (_t == ASTNULL) ? null : (AST)_t;
        	name=attributeName(_t);
        	_t = _retTree;
        	_t = __t31;
        	_t = _t.getNextSibling();
        	
        	    if (name != null) {
        	        t = m_origCtx.getTypeManager().findAttribute(name);
        	        
        	        if (t == null) {
        	            reportRecoverableError(an,
        	                XQueryStaticException.TYPE_NOT_FOUND.create(
        	                    name.serialize(), createLocation(an)));
        	        }
        	    }
        	
        	}
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }
    
    protected final XQueryType  textTestType(AST _t) throws RecognitionException {
		XQueryType t;
		
        AST textTestType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        t = null;
        
        try {      // for error handling
        	AST tmp11_AST_in = (AST)_t;
        	match(_t,328);
        	_t = _t.getNextSibling();
        	t = XQueryType.TEXT;
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }
    
    public final NameTest  nameTest(AST _t,
		char usage
	) throws RecognitionException, XQueryException {
		NameTest n;
		
        AST nameTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        n = null;
        
        switch (usage) {
        case '\0':
        case '\u0002':
        
        	try {      // for error handling
        	{
        	AST __t61 = _t;
        	AST tmp12_AST_in = (AST)_t;
        	match(_t,299);
        	_t = _t.getFirstChild();
        	if ( _t==null ) {
        		_t=ASTNULL;
        	}
        	switch ( _t.getType()) {
        	case 16:
        	{
        		QNameToken q = qNameResolve(_t,usage);
        		_t = _retTree;
        		
        		boolean error = (q == null);
        		if (! error) {
        		n = q.hasURI()?
        		     new NameTest(0, q.getURI(), q.getName()) : new NameTest(4, null, q.getName());
        		}                
        		
        		break;
        	}
        	case 133:
        	case 159:
        	case 175:
        	{
        		n=wildcard(_t);
        		_t = _retTree;
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	_t = __t61;
        	_t = _t.getNextSibling();
        	}
        	}
        	catch (RecognitionException ex) {
        		reportError(ex);
        		if (_t!=null) {_t = _t.getNextSibling();}
        	}
        	break;
        	default:
        	{
        		throw new IllegalArgumentException();
        	}
        }
        _retTree = _t;
        return n;
    }
    
    public final NameTest  wildcard(AST _t
	) throws RecognitionException, XQueryException {
		NameTest n;
		
        AST wildcard_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST nc = null;
        AST star_nc = null;
        n = null;
        
        try {      // for error handling
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 133:
        	{
        		nc = _t;
        		match(_t,133);
        		_t = _t.getNextSibling();
        		
        		     n = new NameTest(
        		         1,
        		         CompilerTools.searchNamespace(m_curCtx,
        		                                       CompilerTools.extractPrefixFromNCNameColonStar(nc.getText())),
        		         null);
        		
        		break;
        	}
        	case 159:
        	{
        		star_nc = _t;
        		match(_t,159);
        		_t = _t.getNextSibling();
        		
        		     String local =
        		         CompilerTools.extractLocalFromStarColonNCName(star_nc.getText());
        		     n = new NameTest(2, null, m_origCtx.getTokenFactory().createString(local));
        		
        		break;
        	}
        	case 175:
        	{
        		AST tmp15_AST_in = (AST)_t;
        		match(_t,175);
        		_t = _t.getNextSibling();
        		
        		     n = new NameTest(3, null, null);
        		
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
        return n;
    }
    
    public final QNameToken  attributeName(AST _t) throws RecognitionException, XQueryException {
		QNameToken n;
		
        AST attributeName_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        String name = null; n = null;
        
        try {      // for error handling
        	n=qNameResolve(_t,'\u0002');
        	_t = _retTree;
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return n;
    }
    
    public final XQueryType  atomicType(AST _t) throws RecognitionException, XQueryException {
		XQueryType t;
		
        AST atomicType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST qn = null;
        t = null;
        
        try {      // for error handling
        	qn = (_t == ASTNULL) ? null : (AST)_t;
        	QNameToken q = qNameResolve(_t,'\0');
        	_t = _retTree;
        	
        	    if (q != null) {
        	        t = m_curCtx.getTypeManager().findType(q);
        	        
        	        if (t == null) {
        	            reportRecoverableError(qn,
        	                XQueryStaticException.TYPE_NOT_FOUND.create(
        	                    q.serialize(), createLocation(qn)));
        	        }
        	    }
        	
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }
    
    protected final void atomicTypeList(AST _t,
		List result
	) throws RecognitionException, XQueryException {
		
        AST atomicTypeList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        try {      // for error handling
        	{
        	int _cnt135=0;
        	_loop135:
        	do {
        		if (_t==null) _t=ASTNULL;
        		if ((_t.getType()==16)) {
        			atomicTypeIntoList(_t,result);
        			_t = _retTree;
        		}
        		else {
        			if ( _cnt135>=1 ) { break _loop135; } else {throw new NoViableAltException(_t);}
        		}
        		
        		_cnt135++;
        	} while (true);
        	}
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }
    
    protected final void atomicTypeIntoList(AST _t,
		List result
	) throws RecognitionException, XQueryException {
		
        AST atomicTypeIntoList_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        XQueryType t = null;
        
        try {      // for error handling
        	t=atomicType(_t);
        	_t = _retTree;
        	
        	    if (t == null) {
        	        throw new IllegalArgumentException();
        	    }
        	    
        	    result.add(t);
        	
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }
    
    public final XQueryType  itemType(AST _t) throws RecognitionException, XQueryException {
		XQueryType t;
		
        AST itemType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        t = null;
        
        try {      // for error handling
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 16:
        	{
        		t=atomicType(_t);
        		_t = _retTree;
        		break;
        	}
        	case 289:
        	{
        		AST tmp16_AST_in = (AST)_t;
        		match(_t,289);
        		_t = _t.getNextSibling();
        		t = XQueryType.ITEM;
        		break;
        	}
        	case 242:
        	case 243:
        	case 251:
        	case 275:
        	case 276:
        	case 310:
        	case 322:
        	case 324:
        	case 328:
        	{
        		t=kindTestType(_t);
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
        return t;
    }
    
    public final int  occurrenceIndicator(AST _t) throws RecognitionException {
		int i;
		
        AST occurrenceIndicator_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        i=0;
        
        try {      // for error handling
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 137:
        	{
        		AST tmp17_AST_in = (AST)_t;
        		match(_t,137);
        		_t = _t.getNextSibling();
        		i=137;
        		break;
        	}
        	case 138:
        	{
        		AST tmp18_AST_in = (AST)_t;
        		match(_t,138);
        		_t = _t.getNextSibling();
        		i=138;
        		break;
        	}
        	case 139:
        	{
        		AST tmp19_AST_in = (AST)_t;
        		match(_t,139);
        		_t = _t.getNextSibling();
        		i=139;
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
        return i;
    }
    
    public final XQueryType  typeDeclaration(AST _t) throws RecognitionException, XQueryException {
		XQueryType t;
		
        AST typeDeclaration_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        t = null;
        
        try {      // for error handling
        	{
        	AST __t148 = _t;
        	AST tmp20_AST_in = (AST)_t;
        	match(_t,330);
        	_t = _t.getFirstChild();
        	t=sequenceType(_t);
        	_t = _retTree;
        	_t = __t148;
        	_t = _t.getNextSibling();
        	}
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return t;
    }
    
    public final Expression  numericLiteral(AST _t) throws RecognitionException, XQueryException {
		Expression e;
		
        AST numericLiteral_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        e = null;
        
        try {      // for error handling
        if (_t==null) _t=ASTNULL;
        switch ( _t.getType()) {
        case 222:
        {
        	e=integerLiteral(_t);
        	_t = _retTree;
        	break;
        }
        case 215:
        {
        	e=decimalLiteral(_t);
        	_t = _retTree;
        	break;
        }
        case 98:
        {
        	e=doubleLiteral(_t);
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
        return e;
    }
    
    public final Expression  integerLiteral(AST _t) throws RecognitionException, XQueryException {
		Expression e;
		
        AST integerLiteral_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST i = null;
        e = null;
        
        try {      // for error handling
        	i = _t;
        	match(_t,222);
        	_t = _t.getNextSibling();
        	
        	    String integerLiteral = i.getText();
        	    long integerValue = 0;
        	    
        	    try {
        	        integerValue = Long.parseLong(integerLiteral);
        	    }
        	    catch (NumberFormatException nfe) {
        	        reportRecoverableError(i,
        	            XQueryDynamicException.INTEGER_VAL_TOO_BIG.create(
        	                nfe, integerLiteral, createLocation(i)));
        	    }
        	    
        	    e = new ConstantExpression(m_origCtx,
        	                               m_origCtx.getTokenFactory().createInteger(integerValue));
        	    e.setLocalContext(m_curCtx);
        	    setExprAndLoc(i, e);
        	
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return e;
    }
    
    public final Expression  decimalLiteral(AST _t) throws RecognitionException, XQueryException {
		Expression e;
		
        AST decimalLiteral_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST d = null;
        e = null;
        
        try {      // for error handling
        	d = _t;
        	match(_t,215);
        	_t = _t.getNextSibling();
        	
        	    e = new ConstantExpression(m_origCtx,
        	                               m_origCtx.getTokenFactory().createDecimal(
        	                                   new BigDecimal(d.getText())));
        	    e.setLocalContext(m_curCtx);
        	    setExprAndLoc(d, e);
        	
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return e;
    }
    
    public final Expression  doubleLiteral(AST _t) throws RecognitionException, XQueryException {
		Expression e;
		
        AST doubleLiteral_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST d = null;
        e = null;
        
        try {      // for error handling
        	d = _t;
        	match(_t,98);
        	_t = _t.getNextSibling();
        	
        	    String doubleLiteral = d.getText();
        	    double doubleValue = 0;
        	    
        	    try {
        	        doubleValue = Double.parseDouble(doubleLiteral);
        	    }
        	    catch (NumberFormatException nfe) {
        	        reportRecoverableError(d,
        	            XQueryDynamicException.TBD.create(
        	                nfe, doubleLiteral, createLocation(d)));
        	    }
        	    
        	    e = new ConstantExpression(m_origCtx,
        	                               m_origCtx.getTokenFactory().createDouble(doubleValue));
        	    e.setLocalContext(m_curCtx);
        	    setExprAndLoc(d, e);
        	
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return e;
    }
    
    public final void baseContextEntryPoint(AST _t) throws RecognitionException, ClassNotFoundException, IllegalAccessException, InstantiationException, XQueryException {
		
        AST baseContextEntryPoint_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        
        try {      // for error handling
        	{
        	_loop213:
        	do {
        		if (_t==null) _t=ASTNULL;
        		if ((_t.getType()==314)) {
        			prolog(_t);
        			_t = _retTree;
        		}
        		else {
        			break _loop213;
        		}
        		
        	} while (true);
        	}
        	{
        	_loop214:
        	do {
        		if (_t==null) _t=ASTNULL;
        		switch ( _t.getType()) {
        		case 346:
        		{
        			builtinCollationDefinition(_t);
        			_t = _retTree;
        			break;
        		}
        		case 347:
        		{
        			builtinFunctionDecl(_t);
        			_t = _retTree;
        			break;
        		}
        		case 348:
        		{
        			mapOperatorDecl(_t);
        			_t = _retTree;
        			break;
        		}
        		default:
        		{
        			break _loop214;
        		}
        		}
        	} while (true);
        	}
        	AST tmp29_AST_in = (AST)_t;
        	match(_t,1);
        	_t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }
    
    public final void builtinCollationDefinition(AST _t) throws RecognitionException, XQueryException {
		
        AST builtinCollationDefinition_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST sl = null;
        
        try {      // for error handling
        	{
        	AST __t215 = _t;
        	AST tmp30_AST_in = (AST)_t;
        	match(_t,346);
        	_t = _t.getFirstChild();
        	sl = (_t == ASTNULL) ? null : (AST)_t;
        	String uri = stringLiteral(_t);
        	_t = _retTree;
        	String className = stringLiteral(_t);
        	_t = _retTree;
        	_t = __t215;
        	_t = _t.getNextSibling();
        	
        	    if (uri != null) {
        	        validateURI(uri, sl);
        	        
        	        // Add the collation class to the context
        	        m_curCtx.addCollator(uri, className);
        	    }
        	
        	}
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }
    
    public final void builtinFunctionDecl(AST _t) throws RecognitionException, ClassNotFoundException, IllegalAccessException, InstantiationException, XQueryException {
		
        AST builtinFunctionDecl_AST_in = (_t == ASTNULL) ? null : (AST)_t;
        AST internalTok = null;
        AST fn = null;
        
        	List params = new ArrayList();
        	List inputTypes = new ArrayList();
        	List inputNames = new ArrayList();
        	List forTypes = new ArrayList();
        	XQueryType retType = XQueryType.EMPTY_SEQ;
        	QNameToken name = null;
        	BaseOperator result = null;
        	String operatorLit = null;
        
        
        try {      // for error handling
        	AST __t220 = _t;
        	AST tmp31_AST_in = (AST)_t;
        	match(_t,347);
        	_t = _t.getFirstChild();
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 51:
        	{
        		internalTok = _t;
        		match(_t,51);
        		_t = _t.getNextSibling();
        		break;
        	}
        	case 31:
        	{
        		AST tmp32_AST_in = (AST)_t;
        		match(_t,31);
        		_t = _t.getNextSibling();
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	fn = _t;
        	match(_t,113);
        	_t = _t.getNextSibling();
        	
        	    try {
        	        name = CompilerTools.resolveQName(m_curCtx, fn.getText(), '\u0001');
        	    }
        	    catch (XQueryException e) {
        	        addSourceLocationTo(e, fn);
        	        throw e;
        	    }
        	    
        	    if (!name.hasURI()) {
        	        throw new IllegalStateException("function name must have a URI");
        	    }
        	    
        	    m_curCtx = new Context(m_curCtx, true);
        	
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 47:
        	case 48:
        	case 326:
        	{
        		break;
        	}
        	case 306:
        	{
        		params=paramList(_t);
        		_t = _retTree;
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	
        	    m_curCtx = m_curCtx.getParent();
        	
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 47:
        	case 48:
        	{
        		break;
        	}
        	case 326:
        	{
        		retType=sequenceType(_t);
        		_t = _retTree;
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 47:
        	{
        		break;
        	}
        	case 48:
        	{
        		AST tmp33_AST_in = (AST)_t;
        		match(_t,48);
        		_t = _t.getNextSibling();
        		operatorLit=stringLiteral(_t);
        		_t = _retTree;
        		{
        		if (_t==null) _t=ASTNULL;
        		switch ( _t.getType()) {
        		case 16:
        		{
        			atomicTypeList(_t,forTypes);
        			_t = _retTree;
        			break;
        		}
        		case 47:
        		{
        			break;
        		}
        		default:
        		{
        			throw new NoViableAltException(_t);
        		}
        		}
        		}
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	AST tmp34_AST_in = (AST)_t;
        	match(_t,47);
        	_t = _t.getNextSibling();
        	String impByLit=stringLiteral(_t);
        	_t = _retTree;
        	
        		Iterator i = params.iterator();
        	
        		while(i.hasNext()) {
        			Variable curParam = (Variable) i.next();
        			inputNames.add(curParam.getName());
        			inputTypes.add(curParam.returnType(false));
        		}
        	      
        	    Pair paramPair = new Pair(inputNames, inputTypes);
        	    result = new BaseOperator(name, new Signature(paramPair, retType),
        	                              impByLit, internalTok != null);
        	    
        	  if (operatorLit != null) {
        	  	result.setOperator(operatorLit);
        	  	if (!forTypes.isEmpty()) {
        	  	    result.setOperatorTypes(forTypes);
        	  	}            
        	  }
        	  
        	if (_t==null) _t=ASTNULL;
        	switch ( _t.getType()) {
        	case 3:
        	case 30:
        	case 35:
        	case 36:
        	case 38:
        	case 40:
        	case 42:
        	case 44:
        	case 45:
        	case 46:
        	case 52:
        	case 56:
        	case 57:
        	case 58:
        	case 61:
        	case 62:
        	case 69:
        	case 70:
        	case 350:
        	{
        		break;
        	}
        	case 64:
        	{
        		AST tmp37_AST_in = (AST)_t;
        		match(_t,64);
        		_t = _t.getNextSibling();
        		String typeCheckLit=stringLiteral(_t);
        		_t = _retTree;
        		PolymorphicFunctions.TypeCheckInterface typecheckingObject = 
        		    (PolymorphicFunctions.TypeCheckInterface) m_baseContextTypeCheckers.get(typeCheckLit);
        		if(typecheckingObject==null)
        		    typecheckingObject = new PolymorphicFunctions.LazyProxy(typeCheckLit, getClass().getClassLoader());
        		
        		result.setTypecheckingInformation(typecheckingObject);
        		
        		break;
        	}
        	default:
        	{
        		throw new NoViableAltException(_t);
        	}
        	}
        	{
        	_loop226:
        	do {
        		if (_t==null) _t=ASTNULL;
        		if ((_tokenSet_3.member(_t.getType()))) {
        			builtinFunctionDeclAnnotations(_t,result);
        			_t = _retTree;
        		}
        		else {
        			break _loop226;
        		}
        		
        	} while (true);
        	}
        	
        	      m_curCtx.getOperatorManager().addOperator(result);
        	    
        	_t = __t220;
        	_t = _t.getNextSibling();
        }
        catch (RecognitionException ex) {
        	reportError(ex);
        	if (_t!=null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }
    
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	/**
	 * Expects a B_MAP_OPERATOR_DECL node whose children are a name followed by one or more pairs
	 * of a sequence-type list and a name. The whole subtree is checked against that shape, and
	 * then the declaration is rejected.
	 */
	public final  void mapOperatorDecl(AST _t) throws RecognitionException, XQueryException {
		
		AST mapOperatorDecl_AST_in = (_t == ASTNULL) ? null : _t;
		
		AST m = null;
		XQueryType t = null;
		List types = new ArrayList();
		
		try {      // for error handling
			AST __t460 = _t;
			m = _t==ASTNULL ? null : _t;
			// A node of any other type raises a RecognitionException, which the handler below
			// reports.
			match(_t,B_MAP_OPERATOR_DECL);
			// The checks run on the children, so the cursor steps down into them here.
			_t = _t.getFirstChild();
			qName(_t);
			_t = _retTree;
			{
			int _cnt462=0;
			_loop462:
			do {
				// Running off the end of the children gives null. Swapping in ASTNULL lets
				// getType() be called and fail the SEQUENCE_TYPE test instead of throwing a
				// NullPointerException.
				if (_t==null) _t=ASTNULL;
				if ((_t.getType()==SEQUENCE_TYPE)) {
					// Every pair adds to the same list, so after two pairs of two types each,
					// types holds four entries in document order.
					sequenceTypeList(_t, types);
					_t = _retTree;
					qName(_t);
					_t = _retTree;
				}
				else {
					// At least one pair is required. A declaration with only a name fails on the
					// first pass, but once one pair has been read, a non-matching node just ends
					// the loop.
					if ( _cnt462>=1 ) { break _loop462; } else {throw new NoViableAltException(_t);}
				}
				
				_cnt462++;
			} while (true);
			}
			// Returns to the declaration node and moves past it, so the caller resumes at the next
			// sibling and not inside this subtree.
			_t = __t460;
			_t = _t.getNextSibling();
			
			// map operator declarations are not supported
			throw notImplemented(m);
			
		}
		catch (RecognitionException ex) {
			// The error is reported and skipped over, not rethrown. The cursor moves past one node
			// so the caller can carry on with the rest of the tree.
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		// This runs after a recovered error as well, so the caller always gets a cursor back.
		_retTree = _t;
	}
	
	/**
	 * Reads exactly one annotation from a flat run of siblings: one or more keyword nodes followed
	 * by a string literal. The literal is passed unchanged to the matching setter on op. A keyword
	 * not listed here is reported and skipped, and op is left unchanged.
	 */
	protected final  void builtinFunctionDeclAnnotations(AST _t,
		 BaseOperator op
	) throws RecognitionException, XQueryException {
		
		AST builtinFunctionDeclAnnotations_AST_in = (_t == ASTNULL) ? null : _t;
		AST orderTok = null;
		AST upTok = null;
		AST orderTok2 = null;
		
		try {      // for error handling
			{
			// Guards getType() when the annotation list is already exhausted; ASTNULL then goes to
			// the default branch.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case B_COMMUTATIVE:
			{
				{
				AST tmp139_AST_in = _t;
				match(_t,B_COMMUTATIVE);
				_t = _t.getNextSibling();
				// stringLiteral moves the cursor itself, so the next position comes from _retTree,
				// not from getNextSibling().
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setCommutative(s);
				}
				break;
			}
			case B_COMPILER:
			{
				{
				AST tmp140_AST_in = _t;
				match(_t,B_COMPILER);
				_t = _t.getNextSibling();
				AST tmp141_AST_in = _t;
				match(_t,B_COMMENT);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setCompilerComments(s);
				}
				break;
			}
			case B_DATASOURCE:
			{
				{
				AST tmp142_AST_in = _t;
				match(_t,B_DATASOURCE);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDataSources(s);
				}
				break;
			}
			case B_DOCORDER:
			{
				{
				AST tmp143_AST_in = _t;
				match(_t,B_DOCORDER);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDocOrder(s);
				}
				break;
			}
			case B_DUPLICATES:
			{
				{
				AST tmp144_AST_in = _t;
				match(_t,B_DUPLICATES);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setDuplicates(s);
				}
				break;
			}
			case B_EXCEPTIONS:
			{
				{
				AST tmp145_AST_in = _t;
				match(_t,B_EXCEPTIONS);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setExceptions(s);
				}
				break;
			}
			case B_FUNCTION:
			{
				{
				AST tmp146_AST_in = _t;
				match(_t,B_FUNCTION);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setFunction(s);
				}
				break;
			}
			case B_GENERIC:
			{
				{
				AST tmp147_AST_in = _t;
				match(_t,B_GENERIC);
				_t = _t.getNextSibling();
				AST tmp148_AST_in = _t;
				match(_t,B_OPERATOR);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setGenericOperator(s);
				}
				break;
			}
			case B_IDTYPE:
			{
				{
				AST tmp149_AST_in = _t;
				match(_t,B_IDTYPE);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setIdType(s);
				}
				break;
			}
			case B_IGNORES:
			{
				{
				AST tmp150_AST_in = _t;
				match(_t,B_IGNORES);
				_t = _t.getNextSibling();
				AST tmp151_AST_in = _t;
				match(_t,B_INPUT);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				// The form is "ignores input" followed by either duplicates or order. Only the
				// order branch keeps its token, and that token decides which setter gets the
				// literal.
				case B_DUPLICATES:
				{
					AST tmp152_AST_in = _t;
					match(_t,B_DUPLICATES);
					_t = _t.getNextSibling();
					break;
				}
				case B_ORDER:
				{
					orderTok = _t;
					match(_t,B_ORDER);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// orderTok starts as null on every call, so it reflects only this annotation,
				// never an earlier one.
				if (orderTok != null) { op.setIgnoresOrder(s);  }
				else { op.setIgnoresDuplicates(s); }
				}
				break;
			}
			case B_ISMAP:
			{
				{
				AST tmp153_AST_in = _t;
				match(_t,B_ISMAP);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setIsMap(s);
				}
				break;
			}
			case B_NAVIGATION:
			{
				{
				AST tmp154_AST_in = _t;
				match(_t,B_NAVIGATION);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setNavigation(s);
				}
				break;
			}
			case B_MAX:
			{
				{
				AST tmp155_AST_in = _t;
				match(_t,B_MAX);
				_t = _t.getNextSibling();
				AST tmp156_AST_in = _t;
				match(_t,B_LEVEL);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case B_DOWN:
				{
					AST tmp157_AST_in = _t;
					match(_t,B_DOWN);
					_t = _t.getNextSibling();
					break;
				}
				case B_UP:
				{
					upTok = _t;
					match(_t,B_UP);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// "max level" takes either up or down. The literal goes to the up setter only when
				// B_UP was matched.
				if (upTok!=null) { op.setMaxLevelUp(s);  }
				else { op.setMaxLevelDown(s); }
				}
				break;
			}
			case B_NEWNODES:
			{
				{
				AST tmp158_AST_in = _t;
				match(_t,B_NEWNODES);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setNewNodes(s);
				}
				break;
			}
			case B_PUSH:
			{
				{
				AST tmp159_AST_in = _t;
				match(_t,B_PUSH);
				_t = _t.getNextSibling();
				AST tmp160_AST_in = _t;
				match(_t,B_IGNORES);
				_t = _t.getNextSibling();
				{
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case B_DUPLICATES:
				{
					AST tmp161_AST_in = _t;
					match(_t,B_DUPLICATES);
					_t = _t.getNextSibling();
					break;
				}
				case B_ORDER:
				{
					orderTok2 = _t;
					match(_t,B_ORDER);
					_t = _t.getNextSibling();
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				}
				String s = stringLiteral(_t);
				_t = _retTree;
				// This works like the "ignores input" form but uses its own flag and setters for
				// "push ignores".
				if (orderTok2 != null) { op.setPushIgnoreOrder(s);  }
				else { op.setPushIgnoreDuplicates(s); }
				}
				break;
			}
			case B_RUNTIME:
			{
				{
				AST tmp162_AST_in = _t;
				match(_t,B_RUNTIME);
				_t = _t.getNextSibling();
				AST tmp163_AST_in = _t;
				match(_t,B_COMMENT);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setRuntimeComments(s);
				}
				break;
			}
			case B_ANCESTORS:
			{
				{
				AST tmp137_AST_in = _t;
				match(_t,B_ANCESTORS);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setAncestors(s);
				}
				break;
			}
			case B_CLUSTERONLY:
			{
				{
				AST tmp138_AST_in = _t;
				match(_t,B_CLUSTERONLY);
				_t = _t.getNextSibling();
				String s = stringLiteral(_t);
				_t = _retTree;
				op.setClusterOnly(s);
				}
				break;
			}
			default:
			{
				// No annotation starts with this token. The resulting NoViableAltException is
				// handled by the catch below.
				throw new NoViableAltException(_t);
			}
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			if (_t!=null) {_t = _t.getNextSibling();}
		}
		_retTree = _t;
	}
	
    /**
     * Reads one or more consecutive SEQUENCE_TYPE nodes and appends each parsed type to the
     * caller's list. If it fails partway, the types already appended stay in the list.
     */
    protected final void sequenceTypeList(AST _t,
			 List types
		) throws RecognitionException, XQueryException {
			
			AST sequenceTypeList_AST_in = (_t == ASTNULL) ? null : _t;
			
			try {      // for error handling
				{
				int _cnt465=0;
				_loop465:
				do {
					if (_t==null) _t=ASTNULL;
					if ((_t.getType()==SEQUENCE_TYPE)) {
						XQueryType t = sequenceType(_t);
						_t = _retTree;
						// Appended, never replaced, so a list shared across calls keeps growing.
						types.add(t);
					}
					else {
						if ( _cnt465>=1 ) { break _loop465; } else {throw new NoViableAltException(_t);}
					}
					
					_cnt465++;
				} while (true);
				}
			}
			catch (RecognitionException ex) {
				reportError(ex);
				if (_t!=null) {_t = _t.getNextSibling();}
			}
			_retTree = _t;
		}
		
	
	
	/**
	 * The position in this array is the token type, so entries must stay in the same order as the
	 * constants in XQueryCompilerTokenTypes. Names such as "QName", "'>'" and "numeric literal"
	 * appear twice because different token types share the same display text.
	 */
	public static final String[] _tokenNames = new String[] {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"'''",
		"character",
		"','",
		"'='",
		"ESCAPE_APOS",
		"ESCAPE_QUOT",
		"EXPR_COMMENT",
		"'{'",
		"'('",
		"PERCENT_LBRACE",
		"PERCENT_RBRACE",
		"predefined entity reference",
		"QName",
		"QUOTE",
		"'}'",
		"')'",
		"whitespace",
		"';'",
		"string literal",
		"XML CDATA section",
		"XML comment",
		"'/>'",
		"'</'",
		"XML processing instruction",
		"'>'",
		"'<'",
		"B_ANCESTORS",
		"B_BUILTIN",
		"B_BY",
		"B_COLLATION",
		"B_COMMENT",
		"B_COMMUTATIVE",
		"B_COMPILER",
		"B_DATA",
		"B_DATASOURCE",
		"B_DEFINE",
		"B_DOCORDER",
		"B_DOWN",
		"B_DUPLICATES",
		"B_FOR",
		"B_FUNCTION",
		"B_IDTYPE",
		"B_IGNORES",
		"B_IMPLEMENTED",
		"B_IMPLEMENTS",
		"B_IMPLICIT",
		"B_INPUT",
		"B_INTERNAL",
		"B_ISMAP",
		"B_KEYWORD",
		"B_LEVEL",
		"B_MAP",
		"B_MAX",
		"B_NAVIGATION",
		"B_NEWNODES",
		"B_OPERATOR",
		"B_ORDER",
		"B_PUSH",
		"B_RUNTIME",
		"B_TO",
		"B_TYPECHECKED",
		"B_TYPES",
		"B_UP",
		"OLD_COMMENT",
		"QUESTION_MARK",
		"B_CLUSTERONLY",
		"B_GENERIC",
		"ANCESTOR_AXIS",
		"ANCESTOR_OR_SELF_AXIS",
		"AND",
		"AS",
		"ASCENDING",
		"AT",
		"ATTRIBUTE_AXIS",
		"ATTRIBUTE_CTOR",
		"ATTRIBUTE_TEST",
		"BASE_URI",
		"BY",
		"CASE",
		"CAST",
		"CASTABLE",
		"CHILD_AXIS",
		"COLLATION",
		"COMMENT_CTOR",
		"COMMENT_TEST",
		"CONSTRUCTION",
		"DECLARE",
		"DEFAULT",
		"DESCENDANT_AXIS",
		"DESCENDANT_OR_SELF_AXIS",
		"DESCENDING",
		"DIV",
		"DOCUMENT",
		"DOCUMENT_NODE",
		"DOUBLE_LITERAL",
		"ELEMENT",
		"ELEMENT_CTOR",
		"ELEMENT_TEST",
		"ELSE",
		"EMPTY",
		"ENCODING",
		"EQ",
		"EVERY",
		"EXCEPT",
		"EXTERNAL",
		"FOLLOWING_AXIS",
		"FOLLOWING_SIBLING_AXIS",
		"FOR",
		"FUNCTION",
		"FUNCTION_NAME",
		"GE",
		"GREATEST",
		"GT",
		"IDIV",
		"IF",
		"IMPORT",
		"IN",
		"INSTANCE",
		"INTERSECT",
		"IS",
		"ITEM",
		"LAX",
		"LE",
		"LEAST",
		"LET",
		"LT",
		"MOD",
		"MODULE",
		"NAMESPACE",
		"NCNAME_STAR",
		"NE",
		"NODE",
		"OF",
		"OI_PLUS",
		"OI_QUESTION",
		"OI_STAR",
		"OR",
		"ORDER",
		"ORDERED",
		"ORDERING",
		"PARENT_AXIS",
		"PRAGMA",
		"PRECEDING_AXIS",
		"PRECEDING_SIBLING_AXIS",
		"PRESERVE",
		"PROCESSING_INSTRUCTION_CTOR",
		"PROCESSING_INSTRUCTION_TEST",
		"RETURN",
		"SATISFIES",
		"SCHEMA",
		"SCHEMA_ATTRIBUTE",
		"SCHEMA_ELEMENT",
		"SELF_AXIS",
		"SOME",
		"STABLE",
		"STAR_NCNAME",
		"STRICT",
		"STRIP",
		"TEXT_CTOR",
		"TEXT_TEST",
		"THEN",
		"TO",
		"TREAT",
		"TYPE",
		"TYPESWITCH",
		"UNION",
		"UNORDERED",
		"VALIDATE",
		"VARIABLE",
		"VERSION",
		"WHERE",
		"WILDCARD",
		"XMLSPACE",
		"XQUERY",
		"U_AFTER",
		"U_BEFORE",
		"U_DELETE",
		"U_DO",
		"U_FIRST",
		"U_INSERT",
		"U_INTO",
		"U_LAST",
		"U_RENAME",
		"U_REPLACE",
		"U_VALUE",
		"U_WITH",
		"X_FILE",
		"X_GROUP",
		"X_IMPLEMENTED",
		"X_INCLUDE",
		"X_STABLE",
		"BaseChar",
		"C",
		"CombiningChar",
		"Digit",
		"Digits",
		"EscapeApos",
		"EscapeQuot",
		"Extender",
		"Ideographic",
		"HexDigits",
		"Letter",
		"NCName",
		"NCNameChar",
		"PITarget",
		"QName",
		"S1",
		"':='",
		"'@'",
		"'|'",
		"'::'",
		"numeric literal",
		"'$'",
		"'.'",
		"'..'",
		"'>'",
		"'>='",
		"'>>'",
		"numeric literal",
		"Keywords",
		"'['",
		"'<'",
		"'<='",
		"'<<'",
		"'-'",
		"'!='",
		"'+'",
		"'?'",
		"']'",
		"'/'",
		"'//'",
		"'*'",
		"character reference",
		"ABBREV_FORWARD_STEP",
		"ABBREV_REVERSE_STEP",
		"ADDITIVE_EXPR",
		"AND_EXPR",
		"ANY_KIND_TEST",
		"ANY_KIND_TEST_TYPE",
		"ATTRIBUTE_TEST_TYPE",
		"AXIS_STEP",
		"BASE_URI_DECL",
		"CASE_CLAUSE",
		"CASE_CLAUSE_LIST",
		"CASTABLE_EXPR",
		"CAST_EXPR",
		"CDATA_SECTION",
		"COMMENT_TEST_TYPE",
		"COMPARISON_EXPR",
		"COMP_ATTR_CONSTRUCTOR",
		"COMP_COMMENT_CONSTRUCTOR",
		"COMP_DOC_CONSTRUCTOR",
		"COMP_ELEM_BODY",
		"COMP_ELEM_CONSTRUCTOR",
		"COMP_PI_BODY",
		"COMP_PI_CONSTRUCTOR",
		"COMP_TEXT_CONSTRUCTOR",
		"CONSTRUCTION_DECL",
		"CONTEXT_ITEM_EXPR",
		"DEFAULT_COLLATION_DECL",
		"DEFAULT_NAMESPACE_DECL",
		"DEFAULT_ORDERING_DECL",
		"DIR_ATTRIBUTE",
		"DIR_ATTRIBUTE_LIST",
		"DIR_ATTR_VALUE",
		"DIR_ATTR_VALUE_EMPTY",
		"DIR_COMMENT_CONSTRUCTOR",
		"DIR_ELEM_CONSTRUCTOR",
		"DIR_ELEM_CONTENT",
		"DIR_PI_CONSTRUCTOR",
		"DOCUMENT_TEST",
		"DOCUMENT_TEST_TYPE",
		"ELEMENT_TEST_TYPE",
		"ENCLOSED_EXPR",
		"EXPR_LIST",
		"FILTER_EXPR",
		"FLWOR_EXPR",
		"FOR_CLAUSE",
		"FOR_CLAUSE_EXPR",
		"FORWARD_STEP",
		"FUNCTION_CALL",
		"FUNCTION_DECL",
		"IF_EXPR",
		"INSTANCE_OF_EXPR",
		"INTERSECT_EXCEPT_EXPR",
		"ITEM_TYPE",
		"LET_CLAUSE",
		"LET_CLAUSE_ASSIGNMENT",
		"LIBRARY_MODULE",
		"LOCAL_NAMESPACE_DECL",
		"MAIN_MODULE",
		"MODULE_DECL",
		"MODULE_IMPORT",
		"MULTIPLICATIVE_EXPR",
		"NAMESPACE_DECL",
		"NAME_TEST",
		"ORDER_BY_CLAUSE",
		"ORDERED_EXPR",
		"ORDER_SPEC",
		"ORDER_SPEC_LIST",
		"OR_EXPR",
		"PARAM",
		"PARAM_LIST",
		"PARENTHESIZED_EXPR",
		"PATH_EXPR",
		"PI_TEST",
		"PI_TEST_TYPE",
		"POSITIONAL_VAR",
		"PREDICATE",
		"PREDICATE_LIST",
		"PROLOG",
		"QUANTIFIED_EXPR",
		"QUANTIFIED_EXPR_LIST",
		"QUERY_BODY",
		"RANGE_EXPR",
		"RELATIVE_PATH_EXPR",
		"RETURN_CLAUSE",
		"SCHEMA_ATTRIBUTE_TEST",
		"SCHEMA_ATTRIBUTE_TEST_TYPE",
		"SCHEMA_ELEMENT_TEST",
		"SCHEMA_ELEMENT_TEST_TYPE",
		"SCHEMA_IMPORT",
		"SEQUENCE_TYPE",
		"SINGLE_TYPE",
		"TEXT_TEST_TYPE",
		"TREAT_EXPR",
		"TYPE_DECLARATION",
		"TYPESWITCH_EXPR",
		"UNARY_EXPR",
		"UNION_EXPR",
		"UNORDERED_EXPR",
		"VALIDATE_EXPR",
		"VAR_DECL",
		"VAR_REF",
		"VERSION_DECL",
		"WHERE_CLAUSE",
		"XMLSPACE_DECL",
		"X_GROUP_BY_CLAUSE",
		"X_GROUP_BY_CLAUSE2",
		"U_CONDITIONAL_UPDATE",
		"U_COMPOSITE_UPDATE",
		"U_FLW_UPDATE",
		"B_BUILTIN_COLLATION_DEF",
		"B_BUILTIN_FUNCTION_DECL",
		"B_MAP_OPERATOR_DECL",
		"ERROR",
		"B_EXCEPTIONS",
		"COMPOSITE_UPDATE",
		"CONDITIONAL_UPDATE",
		"FLW_UPDATE",
		"X_EXPR_SINGLE_SORTED",
		"X_SORT_BY_CLAUSE",
		"X_SORT_SPEC_LIST",
		"X_SORT_SPEC"
	};
	
	/**
	 * Each long covers 64 token types, so 12 longs cover types 0 to 767. Bit j of data[i] stands
	 * for token type 64*i + j; for example, type 130 is bit 2 of data[2]. Slots that are not
	 * assigned stay zero, meaning none of those tokens are in the set.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = new long[12];
		data[2]=905223525101469696L;
		data[5]=15032385536L;
		return data;
	}
	private static final long[] mk_tokenSet_1() {
		long[] data = new long[12];
		data[0]=4194304L;
		data[1]=17179869568L;
		data[2]=851968L;
		data[3]=-931717356202229760L;
		data[4]=-4028151000366661542L;
		data[5]=17716935168L;
		return data;
	}
	private static final long[] mk_tokenSet_2() {
		long[] data = new long[12];
		data[0]=4194304L;
		data[1]=17179869568L;
		data[2]=851968L;
		data[3]=-931717356202229760L;
		data[4]=-4028150862927708070L;
		data[5]=17716935168L;
		return data;
	}
	private static final long[] mk_tokenSet_3() {
		long[] data = new long[12];
		data[0]=7426564807425261568L;
		data[1]=96L;
		data[5]=1073741824L;
		return data;
	}
}
