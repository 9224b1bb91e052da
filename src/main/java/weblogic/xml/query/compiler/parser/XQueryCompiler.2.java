package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.updates.compiler.CompositeUpdateStatement;
import weblogic.xml.query.updates.compiler.ConditionalUpdateStatement;
import weblogic.xml.query.updates.compiler.DeleteStatement;
import weblogic.xml.query.updates.compiler.InsertStatement;
import weblogic.xml.query.updates.compiler.RenameStatement;
import weblogic.xml.query.updates.compiler.ReplaceContentStatement;
import weblogic.xml.query.updates.compiler.ReplaceNodeStatement;
import weblogic.xml.query.updates.compiler.UpdateStatement;
import weblogic.xml.query.xdbc.Context;

/**
 * Class <code>XQueryCompiler</code> implements a parser that inputs
 * a tree presentation of a query and emits a query expression tree
 */
public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes
 {

  /**
   * Supplies the namespace bindings, entity resolver and schema manager used by schemaImport. It
   * is dereferenced there without a null check.
   */
  private Context m_curCtx;

  /** The Query result from parsing*/
  private Result m_result = new Result();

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
	
}
