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
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class XQueryCompiler
        extends TreeParser       implements XQueryCompilerTokenTypes {

    private Context m_curCtx;
    private Context m_origCtx;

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
	
}
