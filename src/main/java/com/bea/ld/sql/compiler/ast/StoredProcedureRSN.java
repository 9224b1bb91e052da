package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.metadata.StoredProcedure;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A stored procedure call used as a relation.
 *
 */
public class StoredProcedureRSN extends RSN {

    /*
     * Data members
     */
    private String m_catalog;
    /**
     * True when the name was given in double quotes. Quoted parts must match the metadata exactly;
     * unquoted parts also match ignoring case.
     */
    private boolean m_catalogCaseSensitive;
    private String m_schema;
    private boolean m_schemaCaseSensitive;
    private String m_procedure;
    private boolean m_procedureCaseSensitive;
    /**
     * One SQLExpression per argument. Its size must equal the procedure's arity for a match. A
     * null list makes inferSchemaAndCheck and toString throw.
     */
    private List m_parameters;

    /*
     * Methods
     */

    public String getCatalogName() {
        return m_catalog;
    }


    public String getSchemaName() {
        return m_schema;
    }


    public String getProcedureName() {
        return m_procedure;
    }


    public List getInputParams() {
        return m_parameters;
    }


    public void setInputParams(List params) {
        m_parameters = params;
    }


    /**
     * Get the kind of this RSN: StoredProcedure
     */
    public byte getKind() {
        return 5;
    }


    public void setCatalogName(String catalogName) {

        m_catalog = catalogName;
        m_catalogCaseSensitive = false;

        // "\"MyCat\"" becomes MyCat and is marked case-sensitive. MyCat is kept as given and
        // matched ignoring case. Null and empty names are kept unchanged.
        if (catalogName != null && catalogName.length() > 0) {
            if (catalogName.charAt(0) == '"' && catalogName.charAt(catalogName.length() - 1) == '"') {
                m_catalog = catalogName.substring(1, catalogName.length() - 1);
                m_catalogCaseSensitive = true;
            }
        }
    }


    public void setSchemaName(String schemaName) {

        m_schema = schemaName;
        m_schemaCaseSensitive = false;

        if (schemaName != null && schemaName.length() > 0) {
            // Same quoting rule as setCatalogName.
            if (schemaName.charAt(0) == '"' && schemaName.charAt(schemaName.length() - 1) == '"') {
                m_schema = schemaName.substring(1, schemaName.length() - 1);
                m_schemaCaseSensitive = true;
            }
        }
    }


    public void setProcedureName(String procedureName) {

        m_procedure = procedureName;
        m_procedureCaseSensitive = false;

        if (procedureName != null && procedureName.length() > 0) {
            // Same quoting rule as setCatalogName.
            if (procedureName.charAt(0) == '"' && procedureName.charAt(procedureName.length() - 1) == '"') {
                m_procedure = procedureName.substring(1, procedureName.length() - 1);
                m_procedureCaseSensitive = true;
            }
        }
    }


    /**
     * Constructor
     *
     * @param catalog The catalog name
     * @param schema The schema name
     * @param procedure The procedure name
     * @param params A list of input parameters (SQLExpressions)
     */
    public StoredProcedureRSN(String catalog, String schema, String procedure, List params) {

        // Goes through the setters so quoted names are unquoted and flagged.
        setCatalogName(catalog);
        setSchemaName(schema);
        setProcedureName(procedure);

        m_parameters = params;
    }


    /**
     * Get the table name alias.
     *
     * @return The alias name for this table
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#getAlias()
     */
    public String getAlias() {

        // Without an alias, the procedure name serves as alias. After a successful
        // inferSchemaAndCheck, this is the spelling from the metadata.
        if (m_alias != null) {
            return m_alias;
        }

        return m_procedure;
    }


    /**
     * Calculates the schema and checks the procedure's signature
     *
     * @param sqlContext The SQL context with the aggregator map set and other context setup
     * @param inputSchema The SchemaIndex that is this RSN reference by
     *
     * @throws SQLTypeCheckingException if the procedure name is not found or if
     *     the parameters are invalid
     *
     * @throws MetadataException if metadata was used & then there was an error
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#inferSchemaAndCheck(com.bea.ld.sql.context.SQLContext,
     *      com.bea.ld.sql.types.SchemaIndex)
     */

    public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex inputSchema)
        throws SQLTypeCheckingException, MetadataException
    {
        // Linear scan where the first match wins. When unquoted names fit two procedures that
        // differ only in case, the set's iteration order decides which one is used.
        Set storedProcs = sqlContext.getMetadataProvider().getProcedures();
        Iterator storedProcsIt = storedProcs.iterator();

        while (storedProcsIt.hasNext()) {
            StoredProcedure curSource = (StoredProcedure)storedProcsIt.next();
            String tableName;

            // Each name part matches exactly, or ignoring case when unquoted; a null part never
            // matches. Procedures are told apart only by name and argument count, not by argument
            // types.
            if ((curSource.getCatalogName().equals(m_catalog) || (!m_catalogCaseSensitive &&
                        curSource.getCatalogName().equalsIgnoreCase(m_catalog))) &&
                    (curSource.getSchemaName().equals(m_schema) || (!m_schemaCaseSensitive &&
                        curSource.getSchemaName().equalsIgnoreCase(m_schema))) &&
                    (curSource.getEntityName().equals(m_procedure) || (!m_procedureCaseSensitive &&
                        curSource.getEntityName().equalsIgnoreCase(m_procedure))) &&
                    curSource.getArity() == m_parameters.size()) {

                // take the names as the metadata spells them

                m_catalog = curSource.getCatalogName();
                m_schema = curSource.getSchemaName();
                m_procedure = curSource.getEntityName();

                tableName = curSource.getEntityName();

                if (m_alias != null) {
                    tableName = m_alias;
                }

                ValueType[] expectedParamTypes = curSource.getParameterTypes();
                int paramCount = 0;

                // check each parameter against the declared parameter types
                for (int paramIdx = 0;paramIdx < m_parameters.size(); paramIdx++) {
                    SQLExpression curParam = (SQLExpression)m_parameters.get(paramIdx);
                    // paramCount always equals paramIdx here. The arity check above is what keeps
                    // it inside the declared parameter list.
                    ValueType expectedType = expectedParamTypes[paramCount];

                    // Each argument is typed against the outer input schema before the castability
                    // check.
                    curParam.inferTypeAndCheck(sqlContext, inputSchema);

                    if (!TypeSystem.isCastable(curParam.getType(), expectedType)) {
                        // The error reports a 1-based position: the third argument is reported as
                        // 3.
                        throw SQLTypeCheckingExceptionFactory.create(17, new Integer(paramIdx+1),
                            expectedType.toString(), curParam.getType().toString());
                    }

                    // After the check, the argument takes the declared type, so later stages see
                    // the parameter's type rather than the inferred one.
                    curParam.setType(expectedType);
                    paramCount++;
                }

                // A simple return type gives a one-column schema; otherwise the return type is
                // used directly as a RelationalSchema.
                if (curSource.hasSimpleReturnType()) {
                    List outputCols = new ArrayList();
                    outputCols.add(curSource.getReturnType());
                    m_schemaIndex = new SchemaIndex(inputSchema,
                            updateWithAlias(new RelationalSchema(outputCols)));
                } else {
                    m_schemaIndex = new SchemaIndex(inputSchema,
                            updateWithAlias((RelationalSchema)curSource.getReturnType()));
                }

                break;
            }
        }

        // Only a match above assigns m_schemaIndex, so this relies on it being unset when the
        // method starts.
        if (m_schemaIndex == null) {
            String fullTableName = m_procedure;

            // The message names catalog.schema.procedure; a null part prints as "null".
            fullTableName = m_schema + "." + fullTableName;
            fullTableName = m_catalog + "." + fullTableName;

            throw SQLTypeCheckingExceptionFactory.create(18, fullTableName);
        }
    }


    /**
     * Outputs this node to a string buffer in XML format.
     *
     * @param s the Buffer to output the XML to
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s.append("<StoredProcedureRSN" + getAliasAttribute()+">");

        // print the parameters
        for (int paramIdx = 0; paramIdx < m_parameters.size(); paramIdx++) {
            s.append("<Param>");
            SQLExpression curParam = (SQLExpression) m_parameters.get(paramIdx);
            curParam.toString(s);
            s.append("</Param>");
        }

        s.append("</StoredProcedureRSN>");
    }
}
