package weblogic.xml.query.compiler.parser;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.ProductInfo;

/**
 * The ANTLR tree parser that compiles an XQuery abstract syntax tree into
 * {@code Expression} values. Among its rules are those that build
 * <em>direct constructors</em> (comments, processing instructions and elements
 * with their attributes and content) and the kind-test and attribute-test rules.
 */
public class XQueryCompiler extends TreeParser implements XQueryCompilerTokenTypes {

    /**
     * The context that is in effect while the expression currently being
     * processed is compiled.
     */
    private Context m_curCtx;

    /**
     * The source context that was provided to this compiler.
     */
    private Context m_origCtx;

    protected final Expression compPIBody(AST _t)
            throws RecognitionException, XQueryException {
        AST compPIBody_AST_in = (_t == ASTNULL) ? null : _t;
        AST cpb = null;
        Expression result = null;
        try {      // for error handling
            AST __t437 = _t;
            cpb = _t == ASTNULL ? null : _t;
            match(_t, 258);
            _t = _t.getFirstChild();
            result = expr(_t);
            _t = _retTree;
            _t = __t437;
            _t = _t.getNextSibling();
            setExprAndLoc(cpb, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression directConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST directConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        Expression result = null;
        try {      // for error handling
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 271: {
                    result = dirElemConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 270: {
                    result = dirCommentConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 273: {
                    result = dirPIConstructor(_t);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final void dirAttributeList(AST _t,
                                       List names, List nameASTs, List values,
                                       List squishFlags, List result)
            throws RecognitionException, XQueryException {
        AST dirAttributeList_AST_in = (_t == ASTNULL) ? null : _t;
        String attName = null;
        List attValue = null;
        int index = -1;
        try {      // for error handling
            AST __t459 = _t;
            AST tmp122_AST_in = _t;
            match(_t, 267);
            _t = _t.getFirstChild();
            { // ( ... )+
                int _cnt462 = 0;
                for (;;) {
                    if (_t == null) {_t = ASTNULL;}
                    if (((_t.getType() == 266))) {
                        dirAttribute(_t, names, nameASTs, values,
                                                   squishFlags, result);
                        _t = _retTree;
                    } else {
                        if (_cnt462 < 1) {
                            throw new NoViableAltException(_t);
                        } else {
                            break;
                        }
                    }
                    _cnt462++;
                }
            }
            _t = __t459;
            _t = _t.getNextSibling();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final void dirAttribute(AST _t,
                                      List names, List nameASTs, List values,
                                      List squishFlags, List result)
            throws RecognitionException, XQueryException {
        AST dirAttribute_AST_in = (_t == ASTNULL) ? null : _t;
        AST da = null;
        AST an = null;
        String attName = null;
        List attValue = null;
        int index = -1;
        boolean squish = false;
        String prefix = null;
        String local = null;
        boolean xmlns = false;
        boolean error = false;
        try {      // for error handling
            AST __t465 = _t;
            da = _t == ASTNULL ? null : _t;
            match(_t, 266);
            _t = _t.getFirstChild();
            an = _t==ASTNULL ? null : _t;
            attName = qName(_t);
            _t = _retTree;
            prefix = CompilerTools.extractPrefixFromQname(attName);
            local = CompilerTools.extractLocalFromQname(attName);
            xmlns = false;
            error = false;
            if (prefix != null) {
                if (local.equals("xml") || local.equals("xmlns")) {
                    // the xml and xmlns prefixes may not be redeclared
                    reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.XML_NS_PFX_REDEF
                            .create(local), da));
                    error = true;
                } else if (prefix.equals("xmlns")) {
                    xmlns = true;
                }
            } else if (local.equals("xmlns")) {
                xmlns = true;
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 68: {
                    AST tmp123_AST_in = _t;
                    match(_t, 68);
                    _t = _t.getNextSibling();
                    squish = true;
                    break;
                }
                case 268: {
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            attValue = dirAttributeValue(_t, xmlns);
            _t = _retTree;
            _t = __t465;
            _t = _t.getNextSibling();
            if (error == false) {
                if (xmlns) {
                    String uri = null;
                    if (attValue.isEmpty()) {
                        uri = "";
                    } else {
                        if (attValue.size() == 1
                                && (attValue.get(0) instanceof ConstantExpression)) {
                            Token token = ((ConstantExpression) attValue.get(0))
                                    .getValue();
                            if (token.getKind() == 1025) {
                                uri = new String(((UntypedAtomicToken) token)
                                        .getUntypedAtomicValue());
                            } else {
                                reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.NS_DECL_ATTR_NOT_STRING
                                        .create(), da));
                                error = true;
                            }
                        } else {
                            reportRecoverableError(da, addSourceLocationTo(XQueryStaticException.NS_DECL_ATTR_NOT_STRING
                                    .create(), da));
                            error = true;
                        }
                    }
                    if (!error) {
                        attValue = new ArrayList();
                        if (prefix == null) {
                            m_curCtx.setDefaultElementNamespace(uri);
                            ConstantExpression constExpr =
                                new ConstantExpression(m_origCtx, m_origCtx.getTokenFactory()
                                        .createQName("", uri));
                            constExpr.setLocalContext(m_curCtx);
                            attValue.add(constExpr);
                        } else {
                            try {
                                m_curCtx.addNamespace(local, uri);
                            } catch (XQueryException xe) {
                                reportRecoverableError(an, addSourceLocationTo(xe, an));
                            }
                            ConstantExpression constExpr =
                                new ConstantExpression(m_origCtx, m_origCtx.getTokenFactory()
                                        .createQName(local, uri));
                            constExpr.setLocalContext(m_curCtx);
                            attValue.add(constExpr);
                        }
                        NodeConstructor nodeConstr = new NodeConstructor(m_origCtx,
                                attValue, '\u0006');
                        nodeConstr.setLocalContext(m_curCtx);
                        result.add(nodeConstr);
                    }
                } else {
                    names.add(attName);
                    nameASTs.add(an);
                    values.add(attValue);
                    squishFlags.add(Boolean.valueOf(squish));
                }
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final String qName(AST _t)
            throws RecognitionException {
        AST qName_AST_in = (_t == ASTNULL) ? null : _t;
        AST q = null;
        String result = null;
        try {      // for error handling
            q = _t;
            match(_t, 16);
            _t = _t.getNextSibling();
            result = q.getText();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final List dirAttributeValue(AST _t,
                                        boolean xmlns)
            throws RecognitionException, XQueryException {
        AST dirAttributeValue_AST_in = (_t == ASTNULL) ? null : _t;
        List result = null;
        try {      // for error handling
            AST __t472 = _t;
            AST tmp126_AST_in = _t;
            match(_t, 268);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 17:
                case 8:
                case 9:
                case 277: {
                    result = attrValueContent(_t, xmlns);
                    _t = _retTree;
                    break;
                }
                case 269: {
                    result = emptyAttrValue(_t);
                    _t = _retTree;
                    break;
                }
                case 3:
                case 5:
                case 4: {
                    result = attrValueContent(_t, xmlns);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t472;
            _t = _t.getNextSibling();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    protected final void dirAttributeListResolve(AST _t,
                                                 List result)
            throws RecognitionException, XQueryException {
        AST dirAttributeListResolve_AST_in = (_t == ASTNULL) ? null : _t;
        AST dal = null;
        List names = new ArrayList();
        List nameASTs = new ArrayList();
        List values = new ArrayList();
        List squishFlags = new ArrayList();
        try {      // for error handling
            dal = _t==ASTNULL ? null : _t;
            dirAttributeList(_t, names, nameASTs, values, squishFlags, result);
            _t = _retTree;
            // result now contains the namespace constructors
            Iterator n = names.iterator();
            Iterator a = nameASTs.iterator();
            Iterator v = values.iterator();
            Iterator s = squishFlags.iterator();
            while (n.hasNext() && a.hasNext() && v.hasNext() && s.hasNext()) {
                String qName = (String) n.next();
                AST an = (AST) a.next();
                List attValue = (List) v.next();
                boolean squish = ((Boolean) s.next()).booleanValue();
                QNameToken qNameToken;
                try {
                    qNameToken =
                            CompilerTools.resolveQName(m_curCtx, qName, '\u0002');
                } catch (XQueryException xe) {
                    reportRecoverableError(an, addSourceLocationTo(xe, an));
                    continue;
                }
                ConstantExpression constExpr =  new ConstantExpression(m_origCtx, qNameToken);
                constExpr.setLocalContext(m_curCtx);
                attValue.add(0, constExpr);
                NodeConstructor nodeCons =  new NodeConstructor (m_origCtx, attValue, '\u0002', squish);
                nodeCons.setLocalContext(m_curCtx);
                result.add(nodeCons);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    protected final List emptyAttrValue(AST _t)
            throws RecognitionException {
        AST emptyAttrValue_AST_in = (_t == ASTNULL) ? null : _t;
        List result = null;
        try {      // for error handling
            AST tmp127_AST_in = _t;
            match(_t, 269);
            _t = _t.getNextSibling();
            result = new ArrayList();
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirCommentConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirCommentConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dcc = null;
        Expression result = null;
        try {      // for error handling
            dcc = _t;
            match(_t, 270);
            _t = _t.getNextSibling();
            String comment = dcc.getText();
            comment = comment.substring(4, comment.length() - 3);
            ConstantExpression constExpr =  new ConstantExpression(m_curCtx,
                    m_origCtx.getTokenFactory()
                            .createString(comment));
            List content = new ArrayList();
            constExpr.setLocalContext(m_curCtx);
            content.add(constExpr);
            result = new NodeConstructor(m_origCtx, content, '\u0004');
            result.setLocalContext(m_curCtx);
            setExprAndLoc(dcc, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirElemConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirElemConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dec = null;
        AST qn = null;
        String tagStart = null;
        String tagEnd = null;
        List attrs = new ArrayList();
        List content = new ArrayList();
        m_curCtx = new Context(m_curCtx, true);
        boolean squish = false;
        boolean error = false;
        Expression result = null;
        try {      // for error handling
            AST __t454 = _t;
            dec = _t == ASTNULL ? null : _t;
            match(_t, 271);
            _t = _t.getFirstChild();
            qn = _t==ASTNULL ? null : _t;
            tagStart = qName(_t);
            _t = _retTree;
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 272: {
                    break;
                }
                case 68: {
                    AST tmp128_AST_in = _t;
                    match(_t, 68);
                    _t = _t.getNextSibling();
                    squish = true;
                    break;
                }
                case 16: {
                    break;
                }
                case 3: {
                    break;
                }
                case 267: {
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 272: {
                    break;
                }
                case 16: {
                    break;
                }
                case 3: {
                    break;
                }
                case 267: {
                    dirAttributeListResolve(_t, attrs);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            QNameToken name = null;
            try {
                name = CompilerTools.resolveQName(m_curCtx, tagStart, '\0');
                content.add(new ConstantExpression(m_curCtx, name));
            } catch (XQueryException xe) {
                reportRecoverableError(qn, addSourceLocationTo(xe, qn));
                error = true;
            }
            content.addAll(attrs);
            { // ( ... )*
                for (;;) {
                    if (_t == null) {_t = ASTNULL;}
                    if (_t.getType() != 272) {
                        break;
                    }
                    dirElemContent(_t, content);
                    _t = _retTree;
                }
            }
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 3: {
                    break;
                }
                case 16: {
                    tagEnd = qName(_t);
                    _t = _retTree;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t454;
            _t = _t.getNextSibling();
            if (error == false) {
                result = new NodeConstructor(m_curCtx, content, '\u0001', squish);
            } else {
                result = createCompileErrorExpression(content);
            }
            result.setLocalContext(m_curCtx);
            m_curCtx = m_curCtx.getParent();
            setExprAndLoc(dec, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression dirPIConstructor(AST _t)
            throws RecognitionException, XQueryException {
        AST dirPIConstructor_AST_in = (_t == ASTNULL) ? null : _t;
        AST dpc = null;
        List content = new ArrayList();
        Expression result = null;
        try {      // for error handling
            dpc = _t;
            match(_t, 273);
            _t = _t.getNextSibling();
            String piContent = dpc.getText();
            piContent = piContent.substring(2, piContent.length() - 2);
            String[] piParts = piContent.split("[ \t\n\f\r]+", 2);
            if (piParts.length >= 1) {
                ConstantExpression constExpr =  new ConstantExpression(m_curCtx,
                        m_origCtx.getTokenFactory()
                                .createString(piParts[0], XQueryType.NCNAME.schemaName()));
                constExpr.setLocalContext(m_curCtx);
                content.add(constExpr);
                if (piParts.length == 2) {
                    constExpr =  new ConstantExpression(m_curCtx,
                            m_origCtx.getTokenFactory()
                                    .createString(piParts[1]));
                    constExpr.setLocalContext(m_curCtx);
                    content.add(constExpr);
                }
            }
            result = new NodeConstructor(m_origCtx, content, '\u0003');
            result.setLocalContext(m_curCtx);
            setExprAndLoc(dpc, result);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final void dirElemContent(AST _t,
                                     List content)
            throws RecognitionException, XQueryException {
        AST dirElemContent_AST_in = (_t == ASTNULL) ? null : _t;
        Expression e = null;
        XQuerySourceLocation[] locRef = new XQuerySourceLocation[1];
        try {      // for error handling
            AST __t479 = _t;
            AST tmp135_AST_in = _t;
            match(_t, 272);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 250: {
                    e = cDataSection(_t);
                    _t = _retTree;
                    break;
                }
                case 271:
                case 270:
                case 273: {
                    e = directConstructor(_t);
                    _t = _retTree;
                    break;
                }
                case 277: {
                    e = enclosedExpr(_t);
                    _t = _retTree;
                    break;
                }
                case 5: {
                    String s = commonContentChars(_t, locRef);
                    _t = _retTree;
                    if (!CompilerTools.onlyWhites(s) || ( CompilerTools.onlyWhites(s) &&
                            m_origCtx.getDefaultStripXmlSpace() == false )) {
                        if (m_origCtx.getProductInfo() == ProductInfo.LD_2_0) {
                            XQueryTypeWarning.UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR
                                    .raise(m_origCtx.getWarningListener(), locRef[0]);
                        }
                        e = new ConstantExpression(m_origCtx, m_origCtx
                                .getTokenFactory().createUntypedAtomic(s));
                        e.setLocalContext(m_curCtx);
                    }
                    break;
                }
                case 349: {
                    AST tmp136_AST_in = _t;
                    match(_t, 349);
                    _t = _t.getNextSibling();
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t479;
            _t = _t.getNextSibling();
            if (e != null) {
                content.add(e);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
    }

    public final Expression anyKindTest(AST _t,
                                        Operator op)
            throws RecognitionException, XQueryException {
        AST anyKindTest_AST_in = (_t == ASTNULL) ? null : _t;
        AST akt = null;
        Expression result = null;
        try {      // for error handling
            akt = _t;
            match(_t, 241);
            _t = _t.getNextSibling();
            result = kindTestExpr(akt, op, NodeTypeTest.NODE_TEST, null);
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    protected final XQueryType anyKindTestType(AST _t)
            throws RecognitionException {
        AST anyKindTestType_AST_in = (_t == ASTNULL) ? null : _t;
        XQueryType result = null;
        try {      // for error handling
            AST tmp137_AST_in = _t;
            match(_t, 242);
            _t = _t.getNextSibling();
            result =  XQueryType.NODE;
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

    public final Expression attributeTest(AST _t,
                                          Operator op)
            throws RecognitionException, XQueryException {
        AST attributeTest_AST_in = (_t == ASTNULL) ? null : _t;
        AST at = null;
        AST qn = null;
        AST tn1 = null;
        AST tn2 = null;
        QNameToken name = null;
        XQueryType t = null;
        Expression result = null;
        boolean error = false;
        AST tn = null;
        try {      // for error handling
            AST __t510 = _t;
            at = _t == ASTNULL ? null : _t;
            match(_t, 79);
            _t = _t.getFirstChild();
            if (_t == null) {_t = ASTNULL;}
            switch (_t.getType()) {
                case 3: {
                    break;
                }
                case 16: {
                    qn = _t==ASTNULL ? null : _t;
                    name = qNameResolve(_t, '\u0002');
                    _t = _retTree;
                    tn1 = _t==ASTNULL ? null : _t;
                    t = attributeTest2(_t);
                    _t = _retTree;
                    error = ((qn != null && name == null)
                            || (tn1 != null && t == null));
                    tn = tn1;
                    break;
                }
                case 175: {
                    AST tmp138_AST_in = _t;
                    match(_t, 175);
                    _t = _t.getNextSibling();
                    tn2 = _t==ASTNULL ? null : _t;
                    t = attributeTest2(_t);
                    _t = _retTree;
                    error = (tn2 != null && t == null);
                    tn = tn2;
                    break;
                }
                default: {
                    throw new NoViableAltException(_t);
                }
            }
            _t = __t510;
            _t = _t.getNextSibling();
            if (t != null) {
                reportRecoverableError(tn, notImplemented(tn));
                error = true;
            }
            if (error == false) {
                if (op == CompilerConstants.CHILDREN) {
                    op = CompilerConstants.ATTRIBUTES;
                }
                result = kindTestExpr(at, op, NodeTypeTest.ATTRIBUTE_TEST, name);
            } else {
                result = createCompileErrorExpression();
                result.setLocalContext(m_curCtx);
                setExprAndLoc(at, result);
            }
        } catch (RecognitionException ex) {
            reportError(ex);
            if (_t != null) {_t = _t.getNextSibling();}
        }
        _retTree = _t;
        return result;
    }

}
