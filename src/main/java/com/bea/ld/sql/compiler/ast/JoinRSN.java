/*
 * Represents a join of two relations and builds its combined output schema. Checking runs the left
 * side first, then the right side in either the outer scope or, for correlated joins, the left
 * side's scope. It concatenates their columns with outer-join nullability and the join alias
 * applied, and only then checks the join condition against that combined schema. A USING list is
 * turned into an AND chain of equalities appended to any ON condition before that check, and the
 * condition's declared type is finally forced to BOOLEAN.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Join relation.
 * 
 */
public class JoinRSN extends RSN {

    // Join types
    public static final byte CORRELATED = 2;

    /**
     * Join kind values stored in m_kind and matched by inferSchemaAndCheck and toString; any other
     * byte gets no nullable side and an empty kind attribute.
     */
    public static final byte INNER = 1;

    public static final byte LEFT_OUTER = 5;

    public static final byte RIGHT_OUTER = 6;

    public static final byte FULL_OUTER = 7;

    /**
     * Left parameter of a join.
     */
    private RSN m_left;

    /**
     * Right parameter of a join.
     */
    private RSN m_right;

    /**
     * The join kind.
     */
    private byte m_kind;

    /**
     * Join condition.
     */
    private SQLExpression m_joinCondition;

    /**
     * Column names if using syntax.
     */
    private List m_joinUsingList;

    /**
     * Whether this is a natural join.
     */
    private boolean m_isNatural;

    public byte getKind() {
        // Node kind for the AST framework, separate from the join kind returned by getJoinKind.
        return 0;
    }

    public RSN getLeftParam() {
        return m_left;
    }

    public RSN getRightParam() {
        return m_right;
    }

    public byte getJoinKind() {
        return m_kind;
    }

    public SQLExpression getJoinCondition() {
        return m_joinCondition;
    }

    public void setLeftParam(RSN leftParam) {
        m_left = leftParam;
    }

    public void setRightParam(RSN rightParam) {
        m_right = rightParam;
    }

    public void setJoinKind(byte joinKind) {
        m_kind = joinKind;
    }

    public void setJoinCondition(SQLExpression joinCondition) {
        m_joinCondition = joinCondition;
    }

    /**
     * ON form: the condition is kept and the USING list stays null.
     */
    public JoinRSN(RSN leftParam, RSN rightParam, byte joinKind, boolean isNatural, SQLExpression joinCondition) {
        m_left = leftParam;
        m_right = rightParam;
        m_kind = joinKind;
        m_isNatural = isNatural;
        m_joinCondition = joinCondition;
    }

    /**
     * USING form: the condition starts null and is built from the column names during checking.
     */
    public JoinRSN(RSN leftParam, RSN rightParam, byte joinKind, boolean isNatural, List joinUsingList) {
        m_left = leftParam;
        m_right = rightParam;
        m_kind = joinKind;
        m_isNatural = isNatural;
        m_joinUsingList = joinUsingList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.RSN#inferSchemaAndCheck(com.bea.ld.sql.context.SQLContext,
     *      com.bea.ld.sql.types.SchemaIndex)
     */
    public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex schemaIndex) throws SQLTypeCheckingException,
            MetadataException {
        m_left.inferSchemaAndCheck(sqlContext, schemaIndex);
        SchemaIndex leftSchemaIndex = m_left.getSchemaIndex();

        // For a correlated join the right side is checked in the left side's scope, so its
        // expressions can resolve left columns; otherwise both sides see only the incoming scope.
        if (m_kind == CORRELATED) {
            m_right.inferSchemaAndCheck(sqlContext, leftSchemaIndex);
        }
        else {
            m_right.inferSchemaAndCheck(sqlContext, schemaIndex);
        }

        SchemaIndex rightSchemaIndex = m_right.getSchemaIndex();

        boolean leftSchemaNullable = false;
        boolean rightSchemaNullable = false;

        // Outer joins make the side that may lack a match nullable: RIGHT_OUTER marks the left
        // columns, LEFT_OUTER marks the right columns, and FULL_OUTER marks both.
        if (m_kind == RIGHT_OUTER || m_kind == FULL_OUTER) {
            leftSchemaNullable = true;
        }
        if (m_kind == LEFT_OUTER || m_kind == FULL_OUTER) {
            rightSchemaNullable = true;
        }

        List columns = new ArrayList();
        List leftCols = leftSchemaIndex.getRelationalSchema().getColumns();
        for (int colIdx = 0; colIdx < leftCols.size(); colIdx++) {
            RelationalSchema.Column curCol = (RelationalSchema.Column) leftCols.get(colIdx);
            String colName = curCol.getName();
            String tableName = curCol.getTableName();
            // A join alias replaces every column's table name, so aliasing a join of A(x) and B(y)
            // as J yields J.x and J.y.
            if (m_alias != null) {
                tableName = m_alias;
            }
            ValueType colType = curCol.getType();

            if (leftSchemaNullable) {
                // The type keeps its ordinal and is rebuilt through ValueType.getType with flag 1.
                colType = ValueType.getType(colType.getOrdinalValue(), (byte) 1);
            }
            RelationalSchema.Column newCol = new RelationalSchema.Column(tableName, colName, colType);

            columns.add(newCol);
        }

        List rightCols = rightSchemaIndex.getRelationalSchema().getColumns();
        for (int colIdx = 0; colIdx < rightCols.size(); colIdx++) {
            RelationalSchema.Column curCol = (RelationalSchema.Column) rightCols.get(colIdx);
            String colName = curCol.getName();
            String tableName = curCol.getTableName();
            if (m_alias != null) {
                tableName = m_alias;
            }
            ValueType colType = curCol.getType();

            if (rightSchemaNullable) {
                colType = ValueType.getType(colType.getOrdinalValue(), (byte) 1);
            }
            RelationalSchema.Column newCol = new RelationalSchema.Column(tableName, colName, colType);

            columns.add(newCol);
        }

        // The combined schema is built before the condition is checked, because the condition is
        // resolved against it and not against either side alone.
        m_schemaIndex = new SchemaIndex(schemaIndex, this.updateWithAlias(new RelationalSchema(columns)));

        if (m_joinUsingList != null) {
            String leftTableName = m_left.getAlias();
            String rightTableName = m_right.getAlias();

            // USING needs both sides aliased under different names, since each equality names its
            // columns through those aliases; if either rule fails, the factory error is raised.
            if (leftTableName == null || rightTableName == null) {
                throw SQLTypeCheckingExceptionFactory.create(5);
            }

            if (leftTableName.equals(rightTableName)) {
                throw SQLTypeCheckingExceptionFactory.create(5, leftTableName);
            }

            // For USING (a, b) with no ON clause this yields and(equals(L.a, R.a), equals(L.b,
            // R.b)); with an ON clause c it yields and(and(c, L.a = R.a), L.b = R.b).
            for (int colIdx = 0; colIdx < m_joinUsingList.size(); colIdx++) {
                String curCol = (String) m_joinUsingList.get(colIdx);

                ColumnRefSQLExpression cRefLeft = new ColumnRefSQLExpression(leftTableName, curCol);
                ColumnRefSQLExpression cRefRight = new ColumnRefSQLExpression(rightTableName, curCol);

                FunctionMetadata funcMD = sqlContext.getFunctionManager().getBuiltinFunction(
                        FunctionSQLExpression.EQUALS_FUNC, 2);
                List eqParams = new ArrayList();
                eqParams.add(cRefLeft);
                eqParams.add(cRefRight);
                FunctionSQLExpression leftEqRight = new FunctionSQLExpression(funcMD, eqParams);

                if (m_joinCondition == null) {
                    m_joinCondition = leftEqRight;
                }
                else {
                    funcMD = sqlContext.getFunctionManager().getBuiltinFunction(FunctionSQLExpression.AND_FUNC, 2);
                    List andParams = new ArrayList();
                    andParams.add(m_joinCondition);
                    andParams.add(leftEqRight);
                    m_joinCondition = new FunctionSQLExpression(funcMD, andParams);
                }
            }
        }

        if (m_joinCondition != null) {
            m_joinCondition.inferTypeAndCheck(sqlContext, m_schemaIndex);
            // The condition must be promotable to BOOLEAN; a null from promoteTypes means it is
            // not, and checking fails.
            if (TypeSystem.promoteTypes(m_joinCondition.getType(), ValueType.BOOLEAN_TYPE) == null) {
                throw SQLTypeCheckingExceptionFactory.create(7,
                        "Join on clause");
            }

            // The inferred type is kept as the actual type and the declared type is then fixed to
            // BOOLEAN; a FunctionSQLExpression condition keeps this actual type on later checks.
            m_joinCondition.setActualType(m_joinCondition.getType());
            m_joinCondition.setType(ValueType.BOOLEAN_TYPE);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s.append("<JoinRSN kind=\"");

        // Unknown kinds fall through the switch and leave the kind attribute empty.
        switch (m_kind) {
            case INNER:
                s.append("inner");
                break;
            case CORRELATED:
                s.append("correlated");
                break;
            case LEFT_OUTER:
                s.append("left outer");
                break;
            case RIGHT_OUTER:
                s.append("right outer");
                break;
            case FULL_OUTER:
                s.append("full outer");
                break;
        }

        s.append("\" natural=\"" + m_isNatural + "\"" + this.getAliasAttribute() + ">");
        
        // Children print left, then right, then the condition, each only when set.
        if (m_left != null) {
            m_left.toString(s);
        }
        if (m_right != null) {
            m_right.toString(s);
        }
        if (m_joinCondition != null) {
            s.append("<JoinCondition>");
            m_joinCondition.toString(s);
            s.append("</JoinCondition>");
        }
        s.append("</JoinRSN>");
    }

}
