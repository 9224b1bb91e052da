package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.List;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.CountVariable;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FilterExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

/**
 * This tree parser walks the parse tree and builds Expression objects. m_curCtx is the current
 * variable scope, which steps and predicates push and pop, while m_origCtx is passed to most
 * constructed expressions.
 */
public class XQueryCompiler 
	extends TreeParser
	implements XQueryCompilerTokenTypes
 {

	private Context m_origCtx; 
	private Context m_curCtx;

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

}
