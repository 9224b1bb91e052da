package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeDocumentNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.xdbc.Context;

/*
 * Kind tests and type tests of the tree grammar: turns attribute, element, document,
 * comment, text and processing instruction nodes into expressions or types, and
 * reports unsupported forms as recoverable errors.
 */
public class XQueryCompiler extends TreeParser       implements XQueryCompilerTokenTypes
 {
  /**
   * Type lookups go through m_origCtx, while expressions built here take m_curCtx as their local
   * context.
   */
  private Context m_origCtx, m_curCtx;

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
					XQueryTypeAttributeNode attrNode = XQueryTypeAttributeNode.of(nmt, false,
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
						XQueryTypeAttributeNode at3 = XQueryTypeAttributeNode.of(nmt, false,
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
					XQueryTypeElementNode at2 = XQueryTypeElementNode.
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
					XQueryTypeElementNode at3 = XQueryTypeElementNode.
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
	
}
