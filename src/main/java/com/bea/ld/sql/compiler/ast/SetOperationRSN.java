package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * SetOperationRSN = RSN UNION|INTERSECT|EXCEPT|UNION_ALL RSN
 *
 */
public class SetOperationRSN extends RSN {
    /*
     * Kinds of SetOperationRSN. Should be object-oriented, no?
     */
    public static final byte UNION          = 0;
    public static final byte INTERSECT      = 1;
    public static final byte EXCEPT         = 2;
    // UNION ALL keeps duplicate rows
    public static final byte UNION_ALL      = 3;

    /*
     * Data members
     */
    private RSN m_left;
    private RSN m_right;
    /**
     * Expected to be one of the four constants above. toString writes an empty opKind for any
     * other value.
     */
    byte m_opKind;

    /*
     * block of methods
     */


    /**
     * Get the kind of this RSN: SetOperation
     */
    public byte getKind() {
        return 2;
    }


    /**
     * Get the left SQL query.
     */
    public RSN getLeftParam() {
        return m_left;
    }


    /**
     * Get the right SQL query.
     */
    public RSN getRightParam() {
        return m_right;
    }


    /**
     * Get the SQL Set Operator.
     */
    public byte getOpKind() {
        return m_opKind;
    }


    /**
     * Set the left SQL query.
     *
     * @param leftParam The left query to set.
     */
    public void setLeftParam(RSN leftParam) {
        m_left = leftParam;
    }


    /**
     * Set the right SQL query.
     *
     * @param rightParam The right query to set.
     */
    public void setRightParam(RSN rightParam) {
        m_right = rightParam;
    }

    /**
     * Set the SQL Set Operation.
     *
     * @param opKind The Set Operation to set.
     */
    public void setOpKind(byte opKind) {
        m_opKind = opKind;
    }


    public SetOperationRSN(RSN leftParam, RSN rightParam, byte opKind) {
        m_left = leftParam;
        m_right = rightParam;
        m_opKind = opKind;
    }


    /**
     * Calculates the schema and stores it in the data member m_schemaIndex.
     *
     * Both inputs are wrapped in a "SELECT *" query. They must have the same
     * number of columns; each output column gets the promoted type of the two
     * input columns and takes its table and column name from the left input
     * (the table name is replaced by the alias, if any).
     *
     * @param sqlContext The SQL context with the aggregator map set and other context setup
     * @param schema The SchemaIndex that this RSN is referenced by
     *
     * @throws SQLTypeCheckingException if there is a logic error in the RSN
     * @throws MetadataException if metadata was used & there was an error
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#inferSchemaAndCheck(com.bea.ld.sql.context.SQLContext,
     * com.bea.ld.sql.types.SchemaIndex)
     */
    public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex schema)
        throws SQLTypeCheckingException, MetadataException
    {
        // Each input is wrapped in SELECT *, so both sides become QueryRSNs whose selection
        // clauses can be retyped below. The casts to QueryRSN depend on this wrapping. Calling
        // this method again wraps each side once more.
        List leftSelClauses = new ArrayList();
        SQLExpression leftParam = new ColumnRefSQLExpression(null, "*");
        leftSelClauses.add (leftParam);

        m_left = new QueryRSN(leftSelClauses, m_left, null, null, null, null);

        List rightSelClauses = new ArrayList();
        SQLExpression rightParam = new ColumnRefSQLExpression(null, "*");
        rightSelClauses.add (rightParam);

        m_right = new QueryRSN(rightSelClauses, m_right, null, null, null, null);


        // Both sides are inferred against the same outer schema, so neither side sees the other's
        // columns.
        m_left.inferSchemaAndCheck(sqlContext, schema);
        m_right.inferSchemaAndCheck(sqlContext, schema);

        SchemaIndex leftSchemaIndex = m_left.getSchemaIndex();
        SchemaIndex rightSchemaIndex = m_right.getSchemaIndex();

        // Set operations need the same column count on both sides.
        if (leftSchemaIndex.getRelationalSchema().getColumnCount() !=
                rightSchemaIndex.getRelationalSchema().getColumnCount()) {
            throw SQLTypeCheckingExceptionFactory.create(15);
        }

        List columns = new ArrayList();

        // These lists are read after inference and indexed by the same colIdx as the schema
        // columns below.
        List leftCols = ((QueryRSN)m_left).getSelectionClauses();
        List rightCols = ((QueryRSN)m_right).getSelectionClauses();

        for (int colIdx = 0; colIdx < leftSchemaIndex.getRelationalSchema().getColumns().size(); colIdx++) {
            ValueType leftSchemaType = leftSchemaIndex.getRelationalSchema().getColumn(colIdx).getType();
            ValueType rightSchemaType = rightSchemaIndex.getRelationalSchema().getColumn(colIdx).getType();
            // A null promotion means the two columns at this position have no common type.
            ValueType promotedType = TypeSystem.promoteTypes(leftSchemaType, rightSchemaType);

            if (promotedType == null) {
                throw SQLTypeCheckingExceptionFactory.create(16);
            }

            // Ordinals are compared, not objects. A side already at the promoted type is left
            // untouched.
            if (leftSchemaType.getOrdinalValue() != promotedType.getOrdinalValue()) {
                SQLExpression curLeftCol = (SQLExpression)leftCols.get(colIdx);

                // An actual type that is already set is kept, so the type from before any
                // promotion survives repeated promotion.
                if (curLeftCol.getActualType() == null) {
                    curLeftCol.setActualType(curLeftCol.getType());
                }

                curLeftCol.setType(promotedType);
            }

            if (rightSchemaType.getOrdinalValue() != promotedType.getOrdinalValue()) {
                SQLExpression curRightCol = (SQLExpression) rightCols.get(colIdx);

                if (curRightCol.getActualType() == null) {
                    curRightCol.setActualType(curRightCol.getType());
                }

                curRightCol.setType(promotedType);
            }

            // Output names come only from the left input; right-side names are dropped, as in SQL
            // set operations.
            String tableName = leftSchemaIndex.getRelationalSchema().getColumn(colIdx).getTableName();

            // The alias replaces the table name of every output column.
            if (m_alias != null) {
                tableName = m_alias;
            }

            String columnName = leftSchemaIndex.getRelationalSchema().getColumn(colIdx).getName();

            RelationalSchema.Column curNewCol = new RelationalSchema.Column(tableName, columnName, promotedType);
            columns.add(curNewCol);
        }

        m_schemaIndex = new SchemaIndex(schema, updateWithAlias(new RelationalSchema(columns)));
    }


    /**
     * Output this node to a StringBuffer in XML format. Make recursive
     * calls to any children.
     *
     * @param s the Buffer to output the XML to
     *
     * @see com.bea.ld.sql.compiler.ast.RSN#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s.append("<SetOperationRSN opKind=\"");

        switch (m_opKind) {
        case UNION:
            s.append("union");
            break;

        case INTERSECT:
            s.append("intersect");
            break;

        case EXCEPT:
            s.append("except");
            break;

        case UNION_ALL:
            s.append("union all");
            break;
        }

        s.append("\" "+ getAliasAttribute() +  ">");

        if (m_left != null) {
            m_left.toString(s);
        }

        if (m_right != null) {
            m_right.toString(s);
        }

        s.append("</SetOperationRSN>");
    }
}
