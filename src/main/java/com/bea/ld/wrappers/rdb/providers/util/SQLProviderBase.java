/*
 * Places three lookup tables in front of a wrapped provider: native type names mapped to SQL
 * types, XQuery types mapped to type selectors, and XQuery operators mapped to SQL operators. Each
 * overridden method asks its registry first and passes the call down the delegate chain only when
 * the registry returns null. The parent class forwards every other provider method.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.util.List;

import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.types.XQueryType;

/** A provider base class which consults XQuery type, native SQL type and
 *  XQuery operator mapping registries and falls back to the
 *  {@link SQLProviderIntr intrinsical} behavior when they have no entry. */
public abstract class SQLProviderBase
    extends SQLProviderIntr
{
    protected final XQueryTypeMappingRegistry m_xregistry;
    protected final NativeSQLTypeMappingRegistry m_sregistry;
    protected final XQueryOperatorMappingRegistry m_oregistry;

    /**
     * Each instance starts with its own empty registries; the fields are protected and reachable
     * from subclasses.
     */
    protected SQLProviderBase( SQLProvider delegate )
    {
        super( delegate );
        m_xregistry = new XQueryTypeMappingRegistry();
        m_sregistry = new NativeSQLTypeMappingRegistry( );
        m_oregistry = new XQueryOperatorMappingRegistry( );
    }

    public SQLType getSQLType( DataTypeProperties dataTypeProperties )
        throws RDBWrapperException
    {
        // The lookup uses only the native type name; JDBC type, precision and scale matter only
        // when the call falls through to the delegate.
        SQLType t = m_sregistry.lookupType( dataTypeProperties.getNativeName( ) );
        if(t == null)
            t = super.getSQLType( dataTypeProperties );
        
        return t;
    }
    
    public SQLTypeSelector mapXQueryType( XQueryType xqueryType )
    {
        SQLTypeSelector t = m_xregistry.lookup( xqueryType );
        if(t == null)
            t = super.mapXQueryType( xqueryType );
        
        return t;
    }

    public SQLOperator mapXQueryOperator( FirstOrderExpression xqueryExpr,
            int[] inputSQLExprKinds, List inputSQLTypes, String datasourceName,
            SQLGenerationNote.Ref rejectNote )
    {
        // The registry sees the expression, the input kinds and the input types, but not the data
        // source name or the reject note, so a registry hit leaves rejectNote untouched.
        SQLOperator op = m_oregistry.lookup( xqueryExpr, inputSQLExprKinds,
                inputSQLTypes );
        
        if(op == null)
            op = super.mapXQueryOperator( xqueryExpr,
                    inputSQLExprKinds, inputSQLTypes, datasourceName, rejectNote );

        return op;
    }
}
