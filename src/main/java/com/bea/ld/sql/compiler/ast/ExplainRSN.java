/*
 * Wraps a query relation so that it can be explained. Checking the wrapped relation validates the
 * query, and the result is then replaced by a single VARCHAR column named plan under table name
 * query, whatever columns the wrapped query yields. The boolean passed in is kept with the node
 * and exposed through getSQL and setSQL.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * RSN for explaining queries.
 * 
 */
public class ExplainRSN extends RSN {

    private RSN m_rsn;

    private boolean m_sql;
    
    public RSN getRSN() {
        return m_rsn;
    }

    public boolean getSQL() {
        return m_sql;
    }

    public void setSQL(boolean sql) {
        m_sql = sql;
    }

    public void setRSN(RSN rsn) {
        m_rsn = rsn;
    }
    
    public ExplainRSN(RSN queryRSN, boolean sql) {
        m_rsn = queryRSN;
        m_sql = sql;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#getKind()
     */
    public byte getKind() {
        return 4;
    }

    public boolean isAggregate() {
        return false;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.RSN#inferSchemaAndCheck(com.bea.ld.sql.context.SQLContext,
     *      com.bea.ld.sql.types.SchemaIndex)
     */
    public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex schema)
            throws SQLTypeCheckingException, MetadataException {
        // The wrapped query is checked first, so its errors surface before the plan schema is
        // built; its own schema is not used below.
        m_rsn.inferSchemaAndCheck(sqlContext, schema);

        List colList = new ArrayList();
        RelationalSchema.Column col = new RelationalSchema.Column("query", "plan", ValueType.VARCHAR_TYPE);
        colList.add(col);
        
        RelationalSchema retSchema = new RelationalSchema(colList);
        
        // The one-column schema goes through updateWithAlias and is layered on the incoming index,
        // the same way JoinRSN builds its result.
        m_schemaIndex = new SchemaIndex(schema, this.updateWithAlias(retSchema));        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s.append("<ExplainRSN" + this.getAliasAttribute() + ">");
        m_rsn.toString(s);
        s.append("</ExplainRSN>");
    }
}
