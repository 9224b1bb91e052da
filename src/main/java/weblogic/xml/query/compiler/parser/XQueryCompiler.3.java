package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.CountVariable;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

/**
 * Tree parser that walks the query AST and builds compiler expressions, variables and function
 * operators. Every rule takes its start node in _t and leaves the node after the subtree it
 * consumed in _retTree. Callers must copy _retTree into _t right after each call. A
 * RecognitionException is reported and the walk moves to the next sibling rather than failing the
 * whole compilation.
 */
public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes {
    /**
     * Current scope for variables and default namespaces. functionDecl replaces it with a child
     * Context and restores the parent afterwards.
     */
    private Context m_curCtx;
    /**
     * Outer context. Operators, the default collation and QName resolution always go through it,
     * whatever scope is current.
     */
    private Context m_origCtx;
    /**
     * Gathers the user-defined functions built by functionDecl.
     */
    private Result m_result = new Result();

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
}
