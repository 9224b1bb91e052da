package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.List;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes {

    /** The current context to use */
    private Context m_curCtx;

    private Context m_origCtx;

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
}
