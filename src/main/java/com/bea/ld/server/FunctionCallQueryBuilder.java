/*
 * Builds the text of an XQuery that calls one function, found by name and arity, with each
 * argument supplied as an external variable named __fparam0, __fparam1 and so on. buildQuery looks
 * up the function's operator in the context and checks its declared arity. It then fills three
 * shared buffers: namespace declarations (addNamespace gives each URI one ns<N> prefix), external
 * variable declarations, and the call expression itself. When a filter is given, the call text
 * goes to a filter query generator that wraps it, and schema imports plus the filter's own
 * external variables are added. finalizeQuery joins the buffers into the string returned by
 * getQuery, and getParameterName maps argument positions to the generated variable names; a second
 * buildQuery call would append to the same buffers.
 */
package com.bea.ld.server;

import com.bea.ld.ExternalVariables;
import com.bea.ld.filter.FilterXQuery;
import com.bea.ld.filter.GenerateQuery4Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeSystem;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Builds an XQuery that calls a function with its parameters bound to external variables,
 * optionally wrapped by a filter query.
 */
public class FunctionCallQueryBuilder {
    /**
     * Localized message texts for the exceptions and the warning below, loaded once per class for
     * the default locale.
     */
    private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.server.resources.resource", Locale.getDefault());

    private final Context ctx;

    /**
     * Namespace declarations written by addNamespace; nsToPrefix and nsCounter keep exactly one
     * prefix per URI, numbered from ns0 in first-use order.
     */
    private StringBuffer nsDecls = new StringBuffer();
    private Map nsToPrefix = new HashMap();
    private int nsCounter;
    /**
     * Declarations of the generated parameter variables and, with a filter, of the filter's
     * external variables; extVarCounter numbers the __fparam names.
     */
    private StringBuffer extVarDecls = new StringBuffer();
    private int extVarCounter;
    /**
     * Call text built as "prefix:name(" plus arguments; the closing parenthesis is added exactly
     * once, either in buildQuery's filter branch or in finalizeQuery.
     */
    private StringBuffer functionCallDecl = new StringBuffer();
    /**
     * Empty before the first argument and "," afterwards, so arguments come out as
     * $__fparam0,$__fparam1.
     */
    private String paramSeparator = "";
    /**
     * Stays the shared immutable empty list for a function without parameters; buildQuery puts an
     * ArrayList here before addParameter adds to it.
     */
    private List paramNames = Collections.EMPTY_LIST;
    private String resultQuery;
    /**
     * Null means the query is the bare call; queryGen4Filter is only set when this is non-null.
     */
    private FilterXQuery filter;
    private GenerateQuery4Filter queryGen4Filter;
    /**
     * Namespace declarations and schema import needed by the filter query; finalizeQuery places
     * them before everything else.
     */
    private StringBuffer nsSchemaDecls = new StringBuffer();

    public FunctionCallQueryBuilder(Context ctx) {
        this.ctx = ctx;
        this.filter = null;
    }

    public FunctionCallQueryBuilder(Context ctx, FilterXQuery f) {
        this.ctx = ctx;
        this.filter = f;
    }

    public void buildQuery(QName functionName, int paramCount) throws QueryBuilderException {
        QNameToken funcName = ctx.getTokenFactory().createQName(functionName);
        Operator funcOp = null;
        try {
            // Checked lookup failures are rethrown as QueryBuilderException keeping the original
            // as cause; a null operator means no function of that name and arity exists.
            funcOp = ctx.getOperatorManager().getOperator(funcName, paramCount);
        }
        catch(XQueryException e) {
            throw (QueryBuilderException)new QueryBuilderException(e.getMessage()).initCause(e);
        }
        if(null == funcOp) {
           throw new QueryBuilderException(captions.getString("LDSCBLSRVR0003") + functionName + " " + captions.getString("LDSCBLSRVR0004") + " " + paramCount + " " + captions.getString("LDSCBLSRVR0005"));
        }
        List declParamTypes = funcOp.getSignature().getInputTypes();
        int declParamCount = declParamTypes.size();
        // The declared input count is checked against the requested arity, so the generated call
        // always has as many arguments as the signature.
        if(paramCount != declParamCount) {
           throw new QueryBuilderException(captions.getString("LDSCBLSRVR0006") + " " + declParamCount + ", " + captions.getString("LDSCBLSRVR0007") + " " + paramCount);
        }
        setFunctionName(funcName);
        // Parameters are declared in signature order, so index i in getParameterName matches
        // argument i of the call.
        if(paramCount > 0) {
            paramNames = new ArrayList();
            for(int i =0; i < paramCount; i++) {
                XQueryType declParamType = (XQueryType)declParamTypes.get(i);
                addParameter(declParamType);
            }
        }

        if (filter != null) {
            boolean isAtomic = false;
            boolean isSchemaType = false;
            // The return item type decides how the filter is built: an element name from the name
            // test, else a schema type name (isSchemaType), else neither, which is treated as
            // atomic.
            XQueryType returnType = funcOp.getReturnType();

            if (returnType == null) {
                throw new QueryBuilderException(captions.getString("LDSCBLSRVR0009") + " " + funcOp.getName().asQName().toString());
            }
            XQueryType pType = returnType.primeType();
            QNameToken qNameToken = null;
            NameTest nt = pType.nameTest();
            if (nt != null) {
                qNameToken = nt.asQName();
            }
            if (qNameToken == null) {
                qNameToken = pType.schemaName();
                if (qNameToken != null) {
                    isSchemaType = true;
                }
            }

            if (!isSchemaType && qNameToken == null) {
                isAtomic = true;
                qNameToken = pType.name();
                if (qNameToken == null) {
                    isAtomic = true;
                }
            }
            XQuerySchemaManager.NativeTypeSystem nts = null;
            SchemaGlobalElement sge = null;
            SchemaTypeSystem sts;
            // For a named element result, finds the schema type system declaring that element and
            // its global element, which is passed to the filter generator; if none holds it, the
            // result is handled as atomic and sge stays null.
            if (qNameToken != null && !isSchemaType && !isAtomic) {
                nts  = ctx.getSchemaManager().getNativeTypeSystemForElement(qNameToken);
                if(nts != null) {
                    sts = (SchemaTypeSystem)nts.getReference();
                    sge = sts.findElement((qNameToken.asQName()));
                }
                else {
                  isAtomic = true;
                }
            }

            // Closed here because the generator receives the complete call text; finalizeQuery
            // skips its own closing step when a generator exists.
            functionCallDecl.append(")");
            queryGen4Filter = new GenerateQuery4Filter(this.filter, sge, functionCallDecl.toString());
            queryGen4Filter.buildQuery();
            // Declares every namespace the generator used except the return type's own namespace;
            // for an element result that namespace is bound by the schema import below.
            if(qNameToken != null) {
                Hashtable list = queryGen4Filter.getNSList();
                Iterator it = list.keySet().iterator();
                while (it.hasNext()) {
                    String ns = (String) it.next();
                    String prefix = (String)list.get(ns);
                    if (ns.equals(qNameToken.asQName().getNamespaceURI())) {
                        continue;
                    }
                    nsSchemaDecls.append("declare namespace " + prefix + " = \"");
                    nsSchemaDecls.append(ns);
                    nsSchemaDecls.append("\";\n");
                }

                // Only reached for element results, where nts is known to be non-null; the import
                // uses the generator's prefix for the namespace and the location reported by the
                // type system.
                if (!isSchemaType && !isAtomic) {
                    String p = queryGen4Filter.getPrefixName(qNameToken.asQName().getNamespaceURI());
                    nsSchemaDecls.append("import schema namespace " + p + " = \"");
                    nsSchemaDecls.append(qNameToken.asQName().getNamespaceURI());
                    nsSchemaDecls.append("\" at \"");
                    nsSchemaDecls.append(nts.getSchemaLocation());
                    nsSchemaDecls.append("\";\n");
                }
            }

            if (filter.getExternalVariables() != null && filter.getExternalVariables().bindingsMap() != null) {
                Map extVars = filter.getExternalVariables().bindingsMap();
                Iterator i = extVars.keySet().iterator();
                String type;
                while (i.hasNext()) {
                    QName var = (QName)i.next();
                    ExternalVariables.XmlData data = (ExternalVariables.XmlData)extVars.get(var);
                    // With an XSD type, the name is written as xs:local for the XML Schema
                    // namespace or with an addNamespace prefix otherwise; e.g. variable v of type
                    // {urn:a}t, with urn:a the first namespace added, gives "declare variable $v
                    // as ns0:t external;".
                    if (data.toXsdType() != null) {
                        QName qType = data.toXsdType();
                        type = qType.getLocalPart();
                        if (qType.getNamespaceURI() != null && qType.getNamespaceURI() != "") {
                            if (qType.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
                                type = "xs:" + type;
                            }
                            else {
                                String prefix = addNamespace(qType.getNamespaceURI());
                                type = prefix + ":" + type;
                            }
                        }
                      extVarDecls.append("declare variable $")
                          .append(var.getLocalPart())
                          .append(" as ")
                          .append(type)
                          .append(" external;\n");
                    }
                    else {
                      // Without a type the variable is declared with no "as" clause.
                      extVarDecls.append("declare variable $")
                          .append(var.getLocalPart())
                          .append(" external;\n");
                    }
                }
            }
            // A warning is logged whenever the return type was not classified as atomic.
            if (!isAtomic) {
                ctx.getLogger().warning(captions.getString("LDSCBLSRVR0008") + " " + qNameToken.asQName().toString());
            }
        }

        finalizeQuery();
    }

    public String getQuery() {
        return this.resultQuery;
    }

    /**
     * paramNo is zero based; when the function has no parameters the list is empty and every index
     * throws.
     */
    public QName getParameterName(int paramNo) {
        return (QName)paramNames.get(paramNo);
    }

    private void setFunctionName(QNameToken functionName) {
        // Writes the name, with a prefix when it has a URI, and opens the argument list.
        if(functionName.hasURI()) {
            String prefix = addNamespace(functionName.getURI().getURIValue());
            functionCallDecl.append(prefix).append(':');
        }
        functionCallDecl.append(functionName.getName().getStringValue());
        functionCallDecl.append('(');
    }

    private void addParameter(XQueryType declParamType)
             throws QueryBuilderException {
        // Atomic parameters are declared by type name and element parameters as element(...); any
        // other kind, or an element with a non-constant name test, leaves null and fails.
        String extVarTypeDecl = null;
        if(declParamType.isAtomic()) {
            extVarTypeDecl = makeSimpleTypeDecl(declParamType);
        }
        else if(declParamType.isElement()) {
            extVarTypeDecl = makeElementTypeDecl(declParamType);
        }
        if(null == extVarTypeDecl) {
            throw new QueryBuilderException(captions.getString("LDSCBLSRVR0010") + declParamType);
        }
        // e.g. the third parameter becomes $__fparam2, declared external with its type and
        // appended to the call after a comma.
        String extVarName = "__fparam" + extVarCounter++;
        extVarDecls.append("declare variable $").append(extVarName).append(" as ").append(extVarTypeDecl).append(" external;\n");
        functionCallDecl.append(paramSeparator).append('$').append(extVarName);
        paramSeparator = ",";
        paramNames.add(new QName(extVarName));
    }

    private void finalizeQuery() {
        if (filter != null && queryGen4Filter != null) {
            String filterQuery = queryGen4Filter.getQuery();
            // Declarations come before the query body, as an XQuery prolog requires; with a filter
            // the body is the generator's query, which contains the call.
            StringBuffer query = new StringBuffer(nsSchemaDecls.length() + nsDecls.length() + extVarDecls.length() +
                                                  filterQuery.length());
            query.append(nsSchemaDecls).append(nsDecls).append(extVarDecls).append(filterQuery);
            this.resultQuery = query.toString();
        }
        else {
            // Without a filter the call is closed here and is itself the body.
            functionCallDecl.append(')');
            StringBuffer query = new StringBuffer(nsDecls.length() + extVarDecls.length() + functionCallDecl.length());
            query.append(nsDecls).append(extVarDecls).append(functionCallDecl);
            this.resultQuery = query.toString();
        }
    }

    private String makeSimpleTypeDecl(XQueryType type) {
        String typeDecl = null;
        // Returns the type's local name, prefixed with its namespace prefix when the name has a
        // URI.
        QNameToken extVarTypeName = type.name();
        typeDecl = extVarTypeName.getName().getStringValue();
        if(extVarTypeName.hasURI()) {
            String prefix = addNamespace(extVarTypeName.getURI().getURIValue());
            typeDecl = prefix + ":" + typeDecl;
        }
        return typeDecl;
    }

    private String makeElementTypeDecl(XQueryType type) {
        String typeDecl = null;
        // ANYELEMENT becomes element(), a constant name test becomes element(prefix:name), and
        // anything else returns null for addParameter to report.
        if(type.equals(XQueryType.ANYELEMENT)) {
            typeDecl = "element()";
        }
        else {
            NameTest nt = type.nameTest();
            if(nt.isConstant()) {
                QNameToken extVarTypeName = nt.asQName();
                String nameDecl = extVarTypeName.getName().getStringValue();
                if(extVarTypeName.hasURI()) {
                    String prefix = addNamespace(extVarTypeName.getURI().getURIValue());
                    nameDecl = prefix + ":" + nameDecl;
                }
                typeDecl = "element(" + nameDecl + ")";
            }
        }
        return typeDecl;
    }

    private String addNamespace(String ns) {
        // e.g. two parameters typed in the same namespace both get ns0, and only one declaration
        // is written for it.
        String prefix = (String)nsToPrefix.get(ns);
        if(null == prefix) {
            prefix = "ns" + nsCounter++;
            nsDecls.append("declare namespace ").append(prefix).append("=\"").append(ns).append("\";\n");
            nsToPrefix.put(ns, prefix);
        }
        return prefix;
    }

    /**
     * Checked error for failed lookups, arity mismatch, unsupported parameter types and a missing
     * return type.
     */
    public static class QueryBuilderException extends Exception {
        public QueryBuilderException(String message) {
            super(message);
        }
    }
}
