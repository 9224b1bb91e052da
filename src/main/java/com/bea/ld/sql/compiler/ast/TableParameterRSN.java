package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * A relation whose rows come from a parameter value. Its schema depends only on the type given to
 * setParameterType.
 */
public class TableParameterRSN extends RSN implements ParameterInterface {

    /*
     * Data members
     */
    private int m_paramIdx;
    /**
     * Null until setParameterType is called; after that it holds exactly one element.
     */
    ValueType[] m_outputType = null;


    /*
     * Methods
     */
    public int getParameterIndex() {
        return m_paramIdx;
    }


    public void setParameterIndex(int paramIdx) {
        m_paramIdx = paramIdx;
    }


    public void setParameterType(ValueType type)  throws SQLTypeCheckingException {
        // Only a type with quantifier 2 is accepted. Anything else fails with the same error as an
        // unset type.
        if (type.getQuantifier() != 2) {
            throw SQLTypeCheckingExceptionFactory.create(19);
        }

        m_outputType = new ValueType[1];
        m_outputType[0] = type;
    }


    /**
     * Get the kind of this TableParameterRSN
     */
    public byte getKind() {
        return 6;
    }


    /**
     * Calculates the schema and stores it in the data member m_schemaIndex.
     * The schema is determined only by the parameter's output type.
     *
     * @param sqlContext The SQL context with the aggregator map set and other context setup
     * @param schema The SchemaIndex that this RSN is referenced by
     *
     * @throws SQLTypeCheckingException if there is a logic error in the table parameter RSN
     * @throws MetadataException if metadata was used & there was an error
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#inferSchemaAndCheck(com.bea.ld.sql.context.SQLContext,
     *       com.bea.ld.sql.types.SchemaIndex)
     */
    public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex schema)
        throws SQLTypeCheckingException, MetadataException
    {
        // If the output type has not been resolved, we have a problem
        if (m_outputType == null) {
            // An unset type fails here, so setParameterType must be called before schema
            // inference.
            throw SQLTypeCheckingExceptionFactory.create(19);
        }

        List columns = new ArrayList();
        for (int colIdx = 0; colIdx < m_outputType.length; colIdx++) {
            // Columns have no table name and are named by position, so the single column is named
            // "0". Only the ordinal of the parameter type carries over.
            RelationalSchema.Column curCol = new RelationalSchema.Column(null, String.valueOf(colIdx),
                 ValueType.getType(m_outputType[colIdx].getOrdinalValue(), (byte)1));
            columns.add(curCol);
        }

        m_schemaIndex = new SchemaIndex(schema, updateWithAlias(new RelationalSchema(columns)));
    }


    /**
     * Output this node to a StringBuffer in XML format. Make recursive
     * calls to any children.
     *
     * @param s the StringBuffer to output the XML to
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s.append("<TableParameterRSN " + getAliasAttribute() + "/>");
    }
}
