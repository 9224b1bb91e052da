/*
 * Resolves SQL column references to RelationalSchema.Column objects for one query scope, and the
 * parent link chains it to outer scopes. The constructor indexes the schema's columns by table
 * name and column name in a BinaryReverseLookupMap. setGroupingSchema adds a second index, which
 * lookups prefer outside aggregates. An aggregate depth counter, raised and lowered in pairs along
 * the whole parent chain, sends lookups back to the ungrouped index. lookUpField searches this
 * scope first and then each parent in turn, so an inner column shadows an outer one; positional
 * and wildcard lookups use only this scope's ungrouped index.
 */
package com.bea.ld.sql.types;

import com.bea.ld.sql.compiler.ast.SQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.util.BinaryReverseLookupMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchemaIndex {
    // parent index, could be null
    private SchemaIndex m_parent;
    private RelationalSchema m_schema;
    private BinaryReverseLookupMap m_map;

    // set when processing groupby expression
    private RelationalSchema m_groupingSchema;
    /**
     * Stays null until setGroupingSchema runs; lookUpFieldInternal tests it for null to decide
     * whether grouping is in force.
     */
    private BinaryReverseLookupMap m_groupingMap;

    // stores the group by expressions
    private Map m_groupByExpressionMap;

    // >0 if inside an aggregate expression
    private int m_insideAggregate;
    /**
     * Set by setOrderByContext and never cleared; it lets getGroupByExpression defer to the parent
     * when this scope has no group-by set of its own.
     */
    private boolean m_isOrderbyContext;

    public SchemaIndex(SchemaIndex parent, RelationalSchema schema) {
        m_parent = parent;
        m_schema = schema;
        m_map = constructMap(schema);
        m_insideAggregate = 0;
        m_groupingMap = null;
        m_groupingSchema = null;
        m_groupByExpressionMap = null;
        m_isOrderbyContext = false;
    }

    public void setOrderByContext() {
        m_isOrderbyContext = true;
    }

    // table name mapped to column obj
    public BinaryReverseLookupMap getNameMap() {
        return m_map;
    }

    public RelationalSchema getRelationalSchema() {
        return m_schema;
    }

    public RelationalSchema getgroupingSchema() {
        return m_groupingSchema;
    }

    public BinaryReverseLookupMap getGroupingMap() {
        return m_groupingMap;
    }

    public SchemaIndex getParent() {
        return m_parent;
    }

    // initializes the grouping schema for groupby
    public void setGroupingSchema(Set groupByExpressions,
            RelationalSchema groupingSchema) {

        m_groupByExpressionMap = new HashMap();

        Iterator i = groupByExpressions.iterator();
        while (i.hasNext()) {
            SQLExpression e = (SQLExpression) i.next();
            // Each expression maps to itself, so getGroupByExpression can return the stored
            // instance that SQLExpression's equals and hashCode consider equal to its argument.
            m_groupByExpressionMap.put(e, e);
        }

        m_groupingSchema = groupingSchema;
        m_groupingMap = constructMap(m_groupingSchema);
    }

    public SQLExpression getGroupByExpression(SQLExpression e) {
        if (m_groupByExpressionMap != null) {
            return (SQLExpression) m_groupByExpressionMap.get(e);
        } else if (m_isOrderbyContext) {
            // In an ORDER BY scope that has no group-by set of its own, the parent's grouping
            // expressions apply.
            return m_parent.getGroupByExpression(e);
        } else {
            return null;
        }
    }
    
    public boolean isInsideAggregate() {
        return (m_insideAggregate > 0);
    }

    public void setInsideAggregate(boolean insideAggregate) {
        if (insideAggregate) {
            // A depth count rather than a flag, so nested enter and leave calls unwind correctly;
            // each ancestor gets the same step, so a reference to an outer scope made inside the
            // aggregate also resolves against ungrouped columns.
            m_insideAggregate++;
            if (m_parent != null) {
                m_parent.setInsideAggregate(true);
            }
        } else {
            m_insideAggregate--;
            if (m_parent != null) {
                m_parent.setInsideAggregate(false);
            }
        }
    }

    private BinaryReverseLookupMap constructMap(RelationalSchema schema) {
        BinaryReverseLookupMap map = new BinaryReverseLookupMap();
        Iterator i = schema.getColumns().iterator();
        while (i.hasNext()) {
            RelationalSchema.Column col = (RelationalSchema.Column) i.next();

            map.put(col.getTableName(), col.getName(), col);
        }

        return map;
    }

    private RelationalSchema.Column lookUpFieldInternal(String tableName,
            boolean tableIsCaseSensitive, String columnName,
            boolean columnIsCaseSensitive) throws SQLTypeCheckingException {

        // Example: with a grouping map set and depth 0, the grouping map is searched; at depth 1
        // the ungrouped map is searched instead.
        BinaryReverseLookupMap map = (m_groupingMap != null) ? m_groupingMap
                : m_map;

        //use nonaggregated map when inside aggregate
        map = isInsideAggregate() ? m_map : map;

        Object result = map.get(tableName, tableIsCaseSensitive, columnName,
                columnIsCaseSensitive);

        // check to see if result is an ambiguous reference
        if (result == BinaryReverseLookupMap.AMBIGUOUS_REFERENCE) {
            // An ambiguous match raises error 24 with the column name, prefixed by its table when
            // one was given, as in "t.c".
            String fullName = columnName;
            if (tableName != null) {
                fullName = new StringBuffer().append(tableName).append(".")
                        .append(fullName).toString();
            }
            throw SQLTypeCheckingExceptionFactory.create(24, fullName);
        }

        return (RelationalSchema.Column) result;

    }

    public RelationalSchema.Column lookUpField(String tableName,
            boolean tableIsCaseSensitive, String columnName,
            boolean columnIsCaseSensitive) throws SQLTypeCheckingException {

        // nested aggregates not allowed
        if (m_insideAggregate > 1) {
            // A depth above 1 means an aggregate inside another aggregate; it is reported as error
            // 25 before any lookup takes place.
            throw SQLTypeCheckingExceptionFactory.create(25);
        }

        RelationalSchema.Column result = null;

        // A null result means this scope has no match, so the search moves outward; an ambiguity
        // in any scope throws at once instead of falling through to the parent.
        for (SchemaIndex index = this; index != null; index = index.m_parent) {

            result = index.lookUpFieldInternal(tableName, tableIsCaseSensitive,
                    columnName, columnIsCaseSensitive);
            if (result != null)
                return result;
        }

        String fullName = columnName;
        if (tableName != null) {
            fullName = new StringBuffer().append(tableName).append(".").append(
                    fullName).toString();
        }

        // No scope matched, so error 26 is raised with the same table-qualified name form that
        // error 24 uses.
        throw SQLTypeCheckingExceptionFactory.create(26, fullName);
    }

    public RelationalSchema.Column lookUpField(int colId)
            throws SQLTypeCheckingException {
        // getAll with a null key returns every column in the order schema.getColumns() produced
        // them. Example: with columns [x, y, z], colId 2 gives z, while 3 or -1 gives error 26
        // carrying the number.
        List colList = m_map.getAll(null, false);

        if (colId >= 0 && colId < colList.size()) {
            return (RelationalSchema.Column) colList.get(colId);
        }
        throw SQLTypeCheckingExceptionFactory.create(26, new Integer(colId));
    }

    public Pair lookUpWildcard(String tableName, boolean isCaseSensitive)
            throws SQLTypeCheckingException {
        List results = m_map.getAll(tableName, isCaseSensitive);

        List fullList = m_map.getAll(null, false);

        // Maps each column to its position in the full ordered list, so that each match can report
        // where it sits.
        HashMap allColsMap = new HashMap();
        int colIdx;
        for (colIdx = 0; colIdx < fullList.size(); ++colIdx) {
            Object curCol = fullList.get(colIdx);
            allColsMap.put(curCol, new Integer(colIdx));
        }

        // Example: a full list [a.x, b.y, a.z] and table "a" yield columns [a.x, a.z] with
        // positions [0, 2]; a null table yields every column with positions 0 to n-1.
        List colIdxList = new ArrayList();
        int resIdx;
        for (resIdx = 0; resIdx < results.size(); ++resIdx) {
            Object curRes = results.get(resIdx);

            if (curRes == BinaryReverseLookupMap.AMBIGUOUS_REFERENCE) {
                throw SQLTypeCheckingExceptionFactory.create(27);
            }

            Integer curResCol = (Integer) allColsMap.get(curRes);
            colIdxList.add(curResCol);
        }

        // The first element is the list of matching columns and the second is the parallel list of
        // their Integer positions.
        Pair resAndIdxPair = new Pair(results, colIdxList);

        return resAndIdxPair;
    }
}
