package com.bea.ld.server;

import com.bea.ld.QueryAttributes;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.security.LDResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.tools.ExpressionKindFilter;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.util.FunctionId;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbcimpl.XqueryStatement;

/**
 * -exclude-file
 */
public class XQuery extends Query 
{
    private final Connection            conn;
    private PreparedStatement           mainStmt;
    private List                        accessControlResources = null;
    private FirstOrderExpression        private_function = null;
    final QueryEngine                   queryEngine;
    final QName                         funcname;
    final int                           arity;
    
    // If is_shared is false, then we pass the active prepared statement
    // out to query invocations.  Otherwise we pass clones.
    private boolean                     m_is_shared;

    private boolean                     m_is_procedure;

    private static final XDBCAttributes ATTRS_ALLOW_PROCS =
        new XDBCAttributes().enableFeature( "allow_procedures" );
    private static final XDBCAttributes ATTRS_ALLOW_CODEGEN_UNBOUND_FUNC =
        new XDBCAttributes().enableFeature( "ignore_codegen_unbound_func" );
    private static final XDBCAttributes ATTRS_ALLOW_PROCS_AND_CODEGEN_UNBOUND_FUNC =
        new XDBCAttributes().
        enableFeature( "allow_procedures" ).
        enableFeature( "ignore_codegen_unbound_func" );

    
    public String toString() {
    return displayNameFor(funcname, arity);
    }

    public static String displayNameFor(final QName funcname, final int arity) {
    return (funcname == null) ? "[ad-hoc]" : new FunctionId(funcname, arity).toString();
    }

    
    XQuery( Connection conn, String queryText, QName funcname, int arity, QueryEngine engine, final boolean isShared )
    {
        super( queryText );
        m_is_shared = isShared;

        this.conn = conn;
        this.queryEngine = engine;
        this.funcname = funcname;
        this.arity = arity;
        this.m_is_procedure = false;

    }

    public List getAccessControlResources(String Application){
        return this.accessControlResources;
    }

    public QueryInvocation
    createInvocation( QueryAttributes attrs, String username, AuditEvent audit ) throws XQueryException
    {
        boolean                 force_compile   = false;
        boolean                 allow_lib       = false;
        boolean                 allow_procedures = false;
        boolean                 return_query_plan = false;
    
        if( attrs != null )
        {
            force_compile = attrs.featureEnabled( "force_compile" );
            allow_lib = attrs.featureEnabled( "allow_lib_functions" );
            allow_procedures = attrs.featureEnabled( "allow_procedures" );
            return_query_plan = attrs.featureEnabled( "return_query_plan" );
        }

        allow_lib = allow_lib & !queryEngine.m_app.getProdMode();
    
        PreparedStatement   execStmt =null;
        boolean             did_compile = false;

	XDBCAttributes xdbcattrs =
		    (return_query_plan) ?
		    (allow_procedures) ? ATTRS_ALLOW_PROCS_AND_CODEGEN_UNBOUND_FUNC : ATTRS_ALLOW_CODEGEN_UNBOUND_FUNC :
		    (allow_procedures) ? ATTRS_ALLOW_PROCS : null;

        synchronized (this ) { 
            if ( this.mainStmt == null )  {
                execStmt = conn.prepareStatement( m_queryText, toString(), xdbcattrs);

                // If there was a problem with the new statement, don't cache it.
                if ( ! execStmt.hadErrors() ) {
                    this.mainStmt = execStmt;
                    did_compile = true;
                    this.m_is_procedure = allow_procedures;
                    extractAccessControlResources();
                }
            }
	    else
		execStmt = this.mainStmt;
        }  // synchronized

        if ( mainStmt != null ) {
            // Don't want one prod client to suddenly be able to set up lib functions.
            if ( !allow_lib && (private_function != null) ) {
                XQueryStaticException.BAD_FN_QNAME_OR_ARITY.
                raise( private_function.getOperatorName().serialize(), 
                       new Integer( private_function.getArguments().size() ), 
                       "", 
                       private_function.getSourceLocation() );
            }
        
            // Enforce procedure rules.
            if ( allow_procedures != m_is_procedure )
            {
	        XQueryStaticException exc =
		    ( m_is_procedure ) ?
		    XQueryStaticException.ILLEGAL_USE_OF_SIDEEFFECT_FUNC :
		    XQueryStaticException.ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE
		    ;
	        throw exc.create( toString() );
            }
        }
    
        // Without force_compile, shared queries get a clone and others the main
        // statement itself.
        if ( mainStmt != null ) {
            if (force_compile) {
                if (did_compile) execStmt = mainStmt.cloneStatement(); // don't ever return the main
                else              { // did not compile the statement here---reprepare it
                    execStmt = conn.prepareStatement( m_queryText, toString(), xdbcattrs); // return as execution stmt
                    did_compile = true;
                }
            } else {
                if (m_is_shared) {
                    execStmt = mainStmt.cloneStatement();
                } else {
                    execStmt = mainStmt;
                }
            }
        }
    
        return new QueryInvocation(execStmt, this, username, audit);
    }

    private void extractAccessControlResources()
    {
        // find all the first-order expressions and collect those that correspond to ld functions
        ExpressionKindFilter filter = ExpressionKindFilter.Factory.createFilter( '\u0002' );
        Set                  first_order_expr = filter.filter( ((XqueryStatement)mainStmt).getNormalizedExpression() );
    
        this.accessControlResources = new ArrayList();
    
        for ( Iterator it = first_order_expr.iterator(); it.hasNext(); ) 
        {
            FirstOrderExpression foExpr = (FirstOrderExpression) it.next();
    
            QName operatorName = foExpr.getOperatorName().asQName();   
            String nameSpaceURI = operatorName.getNamespaceURI();
            OperatorAnnotation anno = foExpr.getOperator().getAnnotation();
    
            if ( anno != null && ( anno.isLibrary() || anno.isPrivate() ) )
            {
                if ( private_function == null  && (anno.getType() != '\u000f') ) {
                    private_function = foExpr;
                }
            }
    
            else if ( LocatorConverter.isLDUri( nameSpaceURI ) || LocatorConverter.isLIBUri( nameSpaceURI ) )
            {
                this.accessControlResources.add( 
                     LDResource.constructFunctionResourceId( 
                           new FunctionId(operatorName, foExpr.getArguments().size() ), 
                           LocatorConverter.convertFunctionQNameToFunctionCollectionId( operatorName ), 
                           this.queryEngine.m_app.getName() ) );
            }
        }
    }
}
