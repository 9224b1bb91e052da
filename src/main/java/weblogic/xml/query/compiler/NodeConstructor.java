package weblogic.xml.query.compiler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.constructor.AtomicElementConstructor;
import weblogic.xml.query.runtime.constructor.AttributeConstructor;
import weblogic.xml.query.runtime.constructor.CommentConstructor;
import weblogic.xml.query.runtime.constructor.DocumentConstructor;
import weblogic.xml.query.runtime.constructor.ElementConstructor;
import weblogic.xml.query.runtime.constructor.NamespaceConstructor;
import weblogic.xml.query.runtime.constructor.PIConstructor;
import weblogic.xml.query.runtime.constructor.PartMatElemConstructor;
import weblogic.xml.query.runtime.constructor.TextNodeConstructor;
import weblogic.xml.query.runtime.node.SquishEmptyElement;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicExtendedTokenFactory;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeDocumentNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Responsible for implementing all of the constructor expressions.
 **/
public class NodeConstructor extends Expression {
    // nodekind of the NodeConstructor.

    public static final char DOCUMENT      = 0;
    public static final char ELEMENT       = 1;
    public static final char ATTRIBUTE     = 2;
    public static final char PROCINST      = 3;
    public static final char COMMENT       = 4;
    public static final char TEXT          = 5;
    public static final char NS            = 6;

    private List m_content;                // child expressions
    private char m_nodekind;               // nodekind of this constructor
    private boolean m_squish;              // squish the results

    /**
     * Specify the content of the node to be constructed and its type.
     *
     * The first content expression holds the name of the node to be
     * constructed for element and attribute constructors.
     *
     * @param ctx context
     * @param content the child expressions to call
     * @param nk the nodekind of the node to be constructed
     */
    public NodeConstructor(Context ctx, List content, char nk) {
        this(ctx, content, nk, false);
    }

    /**
     * Specify the content of the node to be constructed and its type.
     *
     * @param ctx context
     * @param content the child expressions to call
     * @param nk the nodekind of the node to be constructed
     * @param squish should squish empty elements and attributes
     */
    public NodeConstructor(Context ctx, List content, char nk, boolean squish) {
        // '\b' is the node constructor expression kind
        super(ctx, '\b');

        m_squish = squish;

        //
        // Check for null child expressions.
        //
        if(content == null) {
            throw new IllegalArgumentException();
        }

        if(content.size() == 0) {
            throw new IllegalArgumentException();
        }

        m_content = content;
        m_nodekind = nk;

        // Check for null expressions in the list.
        Iterator i = content.iterator();
        while (i.hasNext()) {
            if (i.next() == null) {
                throw new IllegalArgumentException();
            }
        }
    }


    //
    // Handy
    //
    public List getContent() {
        return m_content;
    }

    //
    // Handy
    //
    public char getNodekind() {
        return m_nodekind;
    }

    /**
     * Set the squish mode.
     * @param squish boolean to set the squish mode to
     */
    public void setSquish(boolean squish) {
        m_squish = squish;
    }

    /**
     * Get the squish mode.
     */
    public boolean getSquish() { return m_squish; }

    //
    // Make a copy with copies of my children
    //
    public Expression copyImpl() {
        List newcontent = new ArrayList();
        for(Iterator iterator = m_content.iterator(); iterator.hasNext(); ) {
            newcontent.add(((Expression)iterator.next()).copy());
        }
        return new NodeConstructor(m_ctx, newcontent, m_nodekind, m_squish);
    }

    //
    // Make a copy with copies of my children
    //
    public Expression copyImpl(Substitution substitution) {
        List newcontent = new ArrayList();
        for(Iterator iterator = m_content.iterator(); iterator.hasNext(); ) {
            newcontent.add(((Expression)iterator.next()).copy(substitution));
        }
        return new NodeConstructor(m_ctx, newcontent, m_nodekind, m_squish);
    }



    //
    //  Just replace an old child with a new one.
    //
    public void replaceChild(Expression oldExpr, Expression newExpr) {
        int n;
        for(n=0; n<m_content.size(); n++) {
            if(m_content.get(n) == oldExpr) {
                m_content.set(n, newExpr);
            }
        }
    }

    /**
     *  Get a copy of the list of my children.
     */
    public List getChildren() {
        List result = new ArrayList();
        int n;
        for(n=0; n<m_content.size(); n++) {
            result.add(m_content.get(n));
        }
        return result;
    }


    /**
     * Figure out the return type of the node that will be constructed.
     *
     * @param structTypes to keep or not to keep
     */
    protected XQueryType returnTypeNoCache(boolean structTypes) {
        XQueryType retType = null;
        switch(m_nodekind) {
          case DOCUMENT:
            try {
                retType =
                        (structTypes ?
                         XQueryType.of(
                            XQueryTypeDocumentNode.of(computeContentType()),
                            m_ctx.getTypeManager()) :
                         ("P".equals(m_ctx.getConstructionMode()) ?
                            XQueryType.DOCUMENT : XQueryType.UNTYPEDDOCUMENT));
            } catch (XQueryException xe) {
                IllegalArgumentException re = new IllegalArgumentException();
                re.initCause(xe);
                throw re;
            }
            break;
          case ELEMENT:
            {
                Expression e = (Expression)m_content.get(0);
                XQueryType elementType = null;
                // '\u0001' is the constant expression kind
                if (e.getExpressionKind() == '\u0001') {
                    Token t =
                        ((ConstantExpression)e).getValue();
                    NameTest nt =
                        t.getKind() == 3090 ?
                        new NameTest((QNameToken)t) :
                        new NameTest(3, null);
                    XQueryType contentType =
                        (structTypes ?
                         computeContentType() :
                         ("P".equals(m_ctx.getConstructionMode()) ?
                            XQueryType.ANYTYPE : XQueryType.UNTYPED));
                    elementType = XQueryType.of(
                                        XQueryTypeElementNode.of(nt, true,
                                                false,
                                                XQueryTypeReference.of(contentType),
                                                null),
                                        m_ctx.getTypeManager());
                } else {
                    elementType = XQueryType.UNTYPEDELEMENT;
                }
                if (m_squish) {
                    XQueryType effType = elementType.effectiveType();
                    int q = effType.quantifier();
                    if (q == 2 ||
                            q == 4) {
                        elementType = XQueryType.of(elementType, 2);
                    }
                }
                retType = elementType;
                break;
            }
          case ATTRIBUTE:
            {
                Expression e = (Expression)m_content.get(0);
                XQueryType attType = null;
                if (e.getExpressionKind() == '\u0001') {
                    Token t =
                        ((ConstantExpression)e).getValue();
                    NameTest nt;
                    if (t.getKind() == 3090) {
                        nt = new NameTest((QNameToken)t);
                    } else {
                        nt = new NameTest(3, null);
                    }

                    attType = XQueryType.of(
                                    XQueryTypeAttributeNode.of(nt, true,
                                        XQueryTypeReference.of(
                                                ("P".equals(m_ctx.getConstructionMode()) ?
                                                   XQueryType.ANYSIMPLETYPE : XQueryType.UNTYPEDATOMIC))),
                                    m_ctx.getTypeManager());

                }
                if (attType != null) {
                    if (m_squish) {
                        int q = attType.effectiveType().quantifier();
                        if (q == 2 ||
                            q == 4) {
                            attType = XQueryType.of(attType, 2);
                        }
                    }
                } else {
                    attType = XQueryType.UNTYPEDATTRIBUTE;
                }
                retType = attType;
                break;
            }
          case PROCINST:
            retType = XQueryType.PI;
            break;
          case COMMENT:
            retType = XQueryType.COMMENT;
            break;
          case TEXT:
            retType = XQueryType.TEXT;
            break;
          case NS:
            retType = XQueryType.EMPTY_SEQ;
            break;
          default:
            throw new IllegalStateException();
        }

        return retType;
    }

    /**
     * Figure out the sequence type of the content of the node that will be
     * constructed.
     */
    private XQueryType computeContentType() {
        AbstractList contentTypeList = new ArrayList();
        Iterator i = m_content.iterator();
        // i.hasNext() is guaranteed since m_content is checked at construction
        // and, except for documents, we need to skip the new node name that
        // is the first expression.
        if (m_nodekind != DOCUMENT) {
            i.next();               // skip the variable holding the name
        }
        while (i.hasNext()) {
            contentTypeList.add(((Expression)i.next()).returnType(true));
        }
        return XQueryType.sequenceOf(contentTypeList);
    }

    /**
     * Typecheck my children and then my self.
     * This checks that the first child has a type that I can deal with.
     */
    protected XQueryType typeCheckNoCache(boolean structTypes, boolean strictAtomization)
        throws XQueryException
    {
        XQueryType t=null;

        switch(m_nodekind) {
        case DOCUMENT:
            // Make sure that my inputs are correct.
            t = ((Expression)m_content.get(0)).typeCheck(
                        structTypes, strictAtomization);
            if(!t.isSubtypeOf(XQueryType.DOCUMENT_CONTENT)) {
                XQueryDynamicException.BAD_DOC_NODE_CONTENT.raise(
                    getSourceLocation());
            }
            break;

        case ELEMENT:
        case ATTRIBUTE:
            // Make sure that my inputs are correct.
            t = ((Expression)m_content.get(0)).typeCheck(structTypes,
                                                         strictAtomization);
            if(!t.isSubtypeOf(XQueryType.QNAME)) {
                XQueryTypeException.BAD_STATIC_TYPE.raise(
                    t, getSourceLocation());
            }
            break;

          case COMMENT:
          case TEXT:
          case NS:
            break;
          case PROCINST:
            break;
        }

        // The first element in the content is actually the NodeName of
        // the new element.
        Iterator i = m_content.iterator();
        while (i.hasNext()) {
            ((Expression)i.next()).typeCheck(structTypes, strictAtomization);
        }
        return returnType(structTypes);
    }

    /**
     *  A NodeConstructor does not care about order.
     */
    public Expression pushUnordered() throws XQueryException {
        return this;
    }

    /**
     * Return true since I construct nodes
     */
    public boolean createsNewNodes() {
        return true;
    }


    /**
     * Return true if this construction will create duplicates.
     * Always false, since every constructed node is new.
     */
    public boolean returnsDuplicates(TypeChecker p) {
        return false;
    }

    /**
     * Return true if this construction will return its results in DocOrder.
     * Always true.
     */
    public boolean returnsResultsInDocOrder(TypeChecker p) {
        // It will because the TokenIterator[] is always ordered the same
        return true;
    }

    /**
     * Generate code common code for all constructor kinds.
     */
    protected TokenIterator codeGenImpl(Context ctx) throws XQueryException {
        TokenIterator[] iters = new TokenIterator[m_content.size()];
        GenericIterator result = null;

        // Generate code for child expressions.
        for(int n=0; n<m_content.size(); n++) {
            iters[n] = ((Expression)m_content.get(n)).codeGenCommonImpl(ctx);
        }

        // Fetch the implementation.
        Object impl = getAnnotation("node_constructor_impl");

        switch (m_nodekind) {
          case DOCUMENT:
            result = new DocumentConstructor(ctx, iters);
            break;

          case ELEMENT:
            // Sorts out PRESERVE vs STRIP mode.
            boolean preserve = "P".equals(ctx.getConstructionMode());
            BeginElementToken beToken = null;
            Expression e = (Expression)m_content.get(0);
            if (e.getExpressionKind() == '\u0001') {
                QNameToken t =
                    (QNameToken)((ConstantExpression)e).getValue();
                beToken = ctx.getTokenFactory().
                        createBeginElement(t,
                                (preserve ? XMLSchemaType.ANYTYPE :
                                            XMLSchemaType.UNTYPEDANY));
            }

            // The annotation selects the element constructor implementation.
            if (impl == "node_constructor_impl_atomic") {
                result = new AtomicElementConstructor(ctx,
                                                      iters[0],
                                                      iters[1],
                                                      beToken,
                                                      m_squish,
                                                      preserve);
            } else if (impl == "node_constructor_impl_part_mat") {
                result = new PartMatElemConstructor(ctx, iters, beToken);
            } else {
                result = new ElementConstructor(ctx, iters, beToken);
            }

            break;
          case ATTRIBUTE:
            BeginAttributeToken baToken = null;
            e = (Expression)m_content.get(0);
            if (e.getExpressionKind() == '\u0001') {
                QNameToken t = (QNameToken)((ConstantExpression)e).getValue();
                baToken = ctx.getTokenFactory().createBeginAttribute(t,
                                ("P".equals(m_ctx.getConstructionMode()) ?
                                    XMLSchemaType.ANYSIMPLETYPE : XMLSchemaType.UNTYPEDATOMIC));
            }

            result = new AttributeConstructor(
                    ctx, iters, baToken, m_squish);
            break;
          case PROCINST:
            result = new PIConstructor(ctx, iters[0], iters[1]);
            break;
          case COMMENT:
            result = new CommentConstructor(ctx, iters[0]);
            break;
          case TEXT:
            result = new TextNodeConstructor(ctx, iters[0]);
            break;
          case NS:
            result = new NamespaceConstructor(ctx, iters[0]);
            break;
        }

        // Set my name and debugging info.
        result.setName(CompilerTools.newName(
                                ctx,nodeKindToString(m_nodekind)+"Constructor"));
        result.setSourceLocation(getSourceLocation());

        if (m_squish && m_nodekind == ELEMENT &&
                impl != "node_constructor_impl_atomic") {
            result.setTokenFactory(
                    BasicExtendedTokenFactory.INSTANCE);
            TokenIterator[] in = {result};
            result = new SquishEmptyElement(ctx, in);
            result.setName(CompilerTools.newName(ctx, "squish"));
            result.setSourceLocation(getSourceLocation());
        }

        return result;
    }

    /**
     * Implement the visitor pattern.
     */
    public void accept(ExpressionVisitor visitor) {
        visitor.visitNodeConstructor(this);
    }

    /**
     * Generate a pretty printed version of this node as a string.
     */
    protected void toString(StringBuffer sb, int indent) {
        sb.append(CompilerTools.indent(indent));
        sb.append("construct").append(nodeKindToString(m_nodekind));
        if (m_squish) {
            sb.append(" squish-empty");
        }
        sb.append(" (\n");
        Iterator iterator = m_content.iterator();
        boolean first = true;
        while(iterator.hasNext()) {
            if (first) {
                first = false;
            } else {
                sb.append(",\n");
            }

            ((Expression)iterator.next()).toString(sb, indent+1);
        }
        sb.append("\n").append(CompilerTools.indent(indent)).append(")");
    }

    /**
     * Draw from this point in the graph down.
     */
    public void draw(Grapher grapher) {
        String exprname = getExprName();
        grapher.node(exprname);
        grapher.attribute(exprname, "nodekind", nodeKindToString(m_nodekind));
        Iterator it=m_content.iterator();
        int i=0;
        while(it.hasNext()) {
            Expression child = (Expression)it.next();
            grapher.edge(exprname, child.getExprName(), "content["+i+"]", "");
            child.draw(grapher);
            i++;
        }
    }

    //
    // Simple...
    //
    public void toXQuery(PrintContext printContext, StringBuffer sb)
        throws XQueryException
    {
        switch(m_nodekind) {
          case DOCUMENT:
          case PROCINST:
          case COMMENT:
            throw new IllegalArgumentException();

          case TEXT:
            // Text is only a text node constructor WITHOUT the string content.
            // AND WITHOUT the {}
            Expression e = (Expression)m_content.get(0);
            e.toXQuery(printContext, sb);
            break;

          case NS:
            // This is a NamespaceDecl
            QNameToken qnt = (QNameToken)((ConstantExpression)m_content.get(0)).getValue();
            printContext.toXQuery(qnt);
            break;

          case ATTRIBUTE:
            ConstantExpression qName = (ConstantExpression)m_content.get(0);
            qName.toXQuery(printContext, sb);
            sb.append(" = { ( ");
            for (int i = 1; i < m_content.size(); ++i) {
                if (i > 1) {
                    sb.append(", ");
                }
                ((Expression)m_content.get(i)).toXQuery(printContext, sb);
            }
            sb.append(" ) } ");
            break;

          case ELEMENT:
            qName = (ConstantExpression)m_content.get(0);
            sb.append('<');
            qName.toXQuery(printContext, sb);

            int size = m_content.size();

            // find any attributes
            List rest = new ArrayList();
            for (int i = 1; i < size; ++i) {
                Expression expr = (Expression)m_content.get(i);
                if (expr.getExpressionKind() == '\b') {
                    NodeConstructor nc = (NodeConstructor)expr;
                    switch(nc.getNodekind()) {
                      case ATTRIBUTE:
                      case NS:
                        sb.append(' ');
                        nc.toXQuery(printContext, sb);
                        break;
                      default:
                        rest.add(nc);
                    }
                } else {
                    rest.add(expr);
                }
            }
            sb.append('>');
            Iterator it = rest.iterator();
            while (it.hasNext()) {
                ((Expression)it.next()).toXQuery(printContext, sb);
            }

            sb.append("</");
            qName.toXQuery(printContext, sb);
            sb.append('>');
            break;
        }
    }


    /**
     *  Convert the internal nodekind to a nice String for printing.
     */
    public String nodeKindToString(char kind) {
        switch(kind) {
        case DOCUMENT:
            return "Document";
        case ELEMENT:
            return "Element";
        case ATTRIBUTE:
            return "Attribute";
        case PROCINST:
            return "ProcInstruction";
        case COMMENT:
            return "Comment";
        case TEXT:
            return "Text";
        case NS:
            return "NS";
        }
        return "unknown";
    }

    /**
     * Do my toHashKey string part by part.
     */
    protected void toHashKey(StringBuffer sb) {
        switch(m_nodekind) {
        case DOCUMENT:
            sb.append("constructDocument( ");
            break;
        case ELEMENT:
            sb.append("constructElement( ");
            break;
        case ATTRIBUTE:
            sb.append("constructAttribute(");
            break;
        case PROCINST:
            sb.append("constructProcInstruction( ");
            break;
        case COMMENT:
            sb.append("constructComment( ");
            break;
        case TEXT:
            sb.append("constructText( ");
            break;
        case NS:
            sb.append("constructNS( ");
            break;
        }
        Iterator iterator = m_content.iterator();
        boolean first = true;
        while(iterator.hasNext()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            ((Expression)iterator.next()).toHashKey(sb);
        }
        sb.append(")");
    }


    /**
     * Compare 2 NodeConstructor: Basically, check the nodeKind and the
     * content.
     */
    public boolean exprEquals(Expression expr, Substitution st) {
        if (this == expr) return true;
        if (!(expr instanceof NodeConstructor)) {
            return false;
        }
        NodeConstructor nc = (NodeConstructor)expr;
        if (m_nodekind != nc.m_nodekind) return false;

        if (m_content.size() != nc.m_content.size()) return false;

        Iterator iter = m_content.iterator();
        Iterator iter2 = nc.m_content.iterator();
        while (iter.hasNext()) {
            Expression element = (Expression)iter.next();
            if (!element.exprEquals((Expression)iter2.next(), st))
                return false;
        }
        return true;
    }

}
