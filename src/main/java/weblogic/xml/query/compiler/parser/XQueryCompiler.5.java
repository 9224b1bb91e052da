package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;
import java.util.ArrayList;
import java.util.List;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.InstanceOfExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 *
 * An XQuery AST Tree Walker
 *
 */
@SuppressWarnings("all")
public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes
 {

	/**
	 * The current scope. Every push via new Context(m_curCtx, true) is matched by a getParent()
	 * restore in the same method.
	 */
	private Context m_curCtx;
	private Context m_origCtx;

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
		
	}
