package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

public class XQueryCompiler extends TreeParser       implements XQueryCompilerTokenTypes
 {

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

    private Context m_origCtx;
    
    private Context m_curCtx;
    private Map m_baseContextTypeCheckers;

}
