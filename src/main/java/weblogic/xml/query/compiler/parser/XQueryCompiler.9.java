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
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.ProductInfo;

/**
 * Tree parser that compiles XQuery syntax trees into expressions.
 */
public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes {

    private Context m_curCtx;
    private Context m_origCtx;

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
	}
