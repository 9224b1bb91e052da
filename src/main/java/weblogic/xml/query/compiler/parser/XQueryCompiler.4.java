package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.ParameterVariable;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.TypeswitchExpression;
import weblogic.xml.query.compiler.normalizer.NormalizeAnnotation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes {

    private List m_globalVars = new ArrayList();
    private Context m_curCtx;
    private Context m_origCtx;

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

}
