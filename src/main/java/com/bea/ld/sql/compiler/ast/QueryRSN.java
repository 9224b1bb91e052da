package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * represents a SELECT query.
 * <p>
 * The clauses of a query are SELECT, FROM, WHERE, GROUP BY(optional),
 * HAVING(optional) and ORDER BY(optional).
 * <p>
 * SELECT is a list of expressions. If v.* is specified in the SELECT
 * clause, then the expression is replaced by the columns of the input.
 */
public class QueryRSN extends RSN
{

  /**
   * if select is DISTINCT
   */
  private boolean m_isDistinct;

  /**
   * if select is ALL (as opposed to distinct)
   */
  private boolean m_isAll;

  /**
   * output columns list
   */
  private List m_selectionClauses;

  /**
   * inputs list (FROM clause)
   */
  private RSN m_fromRSN;

  /**
   * predicate on input rows
   */
  private SQLExpression m_whereClause;

  /**
   * group-by columns
   */
  private List m_groupByClauses;

  /**
   * predicate on GROUP BY
   */
  private SQLExpression m_havingClause;

  /**
   * order-by columns
   */
  private List m_orderByClauses;

  public byte getKind()
  {
    return QUERY;
  }

  public boolean getIsDistinct()
  {
    return m_isDistinct;
  }

  public boolean getIsAll()
  {
    return m_isAll;
  }

  public List getSelectionClauses()
  {
    return m_selectionClauses;
  }

  public RSN getFromRSN()
  {
    return m_fromRSN;
  }

  public SQLExpression getWhereClause()
  {
    return m_whereClause;
  }

  public List getGroupbyClauses()
  {
    return m_groupByClauses;
  }

  public SQLExpression getHavingClause()
  {
    return m_havingClause;
  }

  public List getOrderByClauses()
  {
    return m_orderByClauses;
  }

  public void setIsDistinct(boolean isDistinct)
  {
    m_isDistinct = isDistinct;
  }

  public void setIsAll(boolean isAll)
  {
    m_isAll = isAll;
  }

  public void setSelectionClauses(List selectionClauses)
  {
    m_selectionClauses = selectionClauses;
  }

  public void setFromRSN(RSN fromRSN)
  {
    m_fromRSN = fromRSN;
  }

  public void setWhereClause(SQLExpression whereClause)
  {
    m_whereClause = whereClause;
  }

  public void setGroupbyClauses(List groupbyClauses)
  {
    m_groupByClauses = groupbyClauses;
  }

  public void setHavingClause(SQLExpression havingClause)
  {
    m_havingClause = havingClause;
  }

  public void setOrderByClauses(List orderByClauses)
  {
    m_orderByClauses = orderByClauses;
  }

  /**
   * creates a query from its clauses
   */
  public QueryRSN(List selectionClauses, RSN fromClause,
      SQLExpression whereClause, List groupByClauses, SQLExpression havingClause,
      List orderByClauses)
  {
    m_isDistinct = false;
    m_isAll = false;
    m_selectionClauses = selectionClauses;
    m_fromRSN = fromClause;
    m_whereClause = whereClause;
    m_groupByClauses = groupByClauses;
    m_havingClause = havingClause;
    m_orderByClauses = orderByClauses;
  }

  /**
   * Order matters. FROM is checked first so its schema index exists. Then WHERE. Then implicit
   * grouping. GROUP BY then installs the grouping schema before HAVING and the select list are
   * checked against it. The output schema is built next, and ORDER BY is checked against it last.
   */
  public void inferSchemaAndCheck(SQLContext sqlContext, SchemaIndex inputSchema)
      throws SQLTypeCheckingException, MetadataException
  {
    // resolve the column name in input columns and recheck types
    m_fromRSN.inferSchemaAndCheck(sqlContext, inputSchema);
    // This index is the FROM output. setGroupingSchema below changes it, and HAVING and the select
    // list see that change.
    SchemaIndex schemaIndex = m_fromRSN.getSchemaIndex();

    // process the where clause
    if (m_whereClause != null)
    {
      m_whereClause.inferTypeAndCheck(sqlContext, schemaIndex);
      // The WHERE type must promote to BOOLEAN. A null promotion means the types are incompatible
      // and raises error 7.
      if (TypeSystem.promoteTypes(m_whereClause.getType(),
          ValueType.BOOLEAN_TYPE) == null)
        throw SQLTypeCheckingExceptionFactory.create(7, "Where clause");

      // change the kind to BOOLEAN - union with NULL
      m_whereClause.setActualType(m_whereClause.getType());
      // The actual type keeps what was inferred. The declared type becomes optional boolean, so a
      // NULL predicate result is allowed.
      m_whereClause.setType(ValueType.OPTIONAL_BOOLEAN_TYPE);
    }

    // add an implicit grouping if the select list aggregates
    if (m_groupByClauses == null)
    {
      // check if the select list contains an aggregate
      boolean hasAgg = false;
      // Only top-level isAggregate() is consulted. A nested aggregate adds no implicit grouping
      // unless the enclosing expression reports itself as aggregate.
      for (int selIdx = 0; selIdx < m_selectionClauses.size(); selIdx++)
      {
        SQLExpression curSelClause = (SQLExpression)m_selectionClauses
          .get(selIdx);

        // check if the top-level expression is an aggregate
        if (curSelClause.isAggregate())
        {
          hasAgg = true;
          break;
        }
      }
      // if the select clause contains an aggregate, add the implicit
      // grouping expression - insert a constant into the group-by
      // expression list
      if (hasAgg)
      {
        // A single constant SMALLINT 1 as the only grouping key puts every row in one group. For
        // example, SELECT COUNT(*) FROM t with no GROUP BY yields one row.
        m_groupByClauses = new ArrayList();
        m_groupByClauses.add(new ConstantSQLExpression(new Short((short)1),
            ValueType.SMALLINT_TYPE));
      }
    }

    // set type of group-by expressions
    if (m_groupByClauses != null)
    {
      List groupingColumns = new ArrayList();
      // This set relies on hashCode and exprEquals, so equal group-by expressions collapse to one
      // entry. groupingColumns still keeps one column per clause.
      Set groupByExpressions = new HashSet();

      // type check each group-by expression
      for (int groupByIdx = 0; groupByIdx < m_groupByClauses.size(); groupByIdx++)
      {
        SQLExpression curGrpByClause = (SQLExpression)m_groupByClauses
          .get(groupByIdx);
        curGrpByClause.inferTypeAndCheck(sqlContext, schemaIndex);

        // get the resolved column name
        String curColTableName = curGrpByClause.getResolvedTableName();
        String curColName = curGrpByClause.getResolvedColumnName();

        // create a new output column
        RelationalSchema.Column curGroupingCol = new RelationalSchema.Column(
          curColTableName, curColName, curGrpByClause.getType());
        groupingColumns.add(curGroupingCol);
        groupByExpressions.add(curGrpByClause);
      }

      // setup grouping schema index
      schemaIndex.setGroupingSchema(groupByExpressions, new RelationalSchema(
        groupingColumns));
    }

    // process the having clause
    if (m_havingClause != null)
    {
      m_havingClause.inferTypeAndCheck(sqlContext, schemaIndex);
      if (TypeSystem.promoteTypes(m_havingClause.getType(),
          ValueType.BOOLEAN_TYPE) == null)
      {
        throw SQLTypeCheckingExceptionFactory.create(7, "Having clause");
      }

      // change the kind to BOOLEAN
      m_havingClause.setActualType(m_havingClause.getType());
      // Unlike WHERE, the declared type becomes BOOLEAN, not optional boolean.
      m_havingClause.setType(ValueType.BOOLEAN_TYPE);
    }

    // verify types of the select list.
    if (m_selectionClauses != null)
    {
      for (int selIdx = 0; selIdx < m_selectionClauses.size(); selIdx++)
      {
        SQLExpression curSelClause = (SQLExpression)m_selectionClauses
          .get(selIdx);
        curSelClause.inferTypeAndCheck(sqlContext, schemaIndex);
      }
    }

    // construct the output scheme. This does not affect the types.
    ArrayList columns = new ArrayList();
    // Builds the output columns. A v.* entry comes back with a null type and is expanded in place
    // into one column reference per column.
    for (int typIdx = 0; typIdx < m_selectionClauses.size(); typIdx++)
    {
      SQLExpression curSelClause = (SQLExpression)m_selectionClauses.get(typIdx);
      curSelClause.inferTypeAndCheck(sqlContext, schemaIndex);

      // this is case for v.* projection. If the clause is of the form
      // v.* where v is a view, then the type of the expression is null.
      // We will expand this to list of columns.
      if (curSelClause.getType() == null)
      {
        // unsupported - select view.* where grouping is present
        // would mention non-grouping columns.
        if (m_groupByClauses != null)
        {
          // Error 9: a star projection together with grouping would expose non-grouping columns.
          throw SQLTypeCheckingExceptionFactory.create(9);
        }

        // some sanity checks
        if (curSelClause.getKind() != 2)
        {
          // Only kind 2 may have a null type here. The cast to ColumnRefSQLExpression below
          // depends on it.
          throw new IllegalStateException();
        }

        // now remove it from select clause
        m_selectionClauses.remove(typIdx);

        // get the expression
        ColumnRefSQLExpression colRefExpr = (ColumnRefSQLExpression)curSelClause;

        // get the list of columns represented by this expression
        List selClauseTypes = colRefExpr.getResolvedColumnTypes();
        // These four lists are read in parallel by the same index, so they must have equal length.
        List tableNames = colRefExpr.getResolvedTableNames();
        List columnNames = colRefExpr.getResolvedColumnNames();
        List columnIndices = colRefExpr.getResolvedColumnIndices();

        // Each column is inserted at typIdx + selIdx, so the expansion keeps its order in place of
        // the removed star. For example, a star at position 2 with three columns fills positions 2
        // to 4. The index is then decremented, so the next pass revisits position typIdx and types
        // and records the first new column like any other entry. A star with no columns just
        // disappears.
        for (int selIdx = 0; selIdx < selClauseTypes.size(); selIdx++)
        {
          // get the name and type of the column
          String curTableName = (String)tableNames.get(selIdx);
          String curColumnName = (String)columnNames.get(selIdx);
          ValueType curType = (ValueType)selClauseTypes.get(selIdx);

          // insert column reference
          NumericColumnRefSQLExpression curColRef = new NumericColumnRefSQLExpression(
            ((Integer)columnIndices.get(selIdx)).intValue());

          // update type & name information.
          curColRef.setActualType(curType);
          curColRef.setType(curType);
          // The query's own alias replaces each expanded column's table name.
          if (getAlias() != null)
            curTableName = getAlias();
          curColRef.setResolvedTableName(curTableName);
          curColRef.setResolvedColumnName(curColumnName);

          // add the expression at correct offset
          m_selectionClauses.add(typIdx + selIdx, curColRef);
        }
        // correct the index for new elements
        typIdx--;
      }
      else
      {
        // if there is an alias, reset the catalog, schema components
        if (getAlias() != null)
        {
          // With a query alias, output columns are qualified by the alias alone.
          curSelClause.setResolvedCatalogName(null);
          curSelClause.setResolvedSchemaName(null);
          curSelClause.setResolvedTableName(getAlias());
        }

        // Append each resolved column type
        String catalogName = curSelClause.getResolvedCatalogName();
        String schemaName = curSelClause.getResolvedSchemaName();
        String tableName = curSelClause.getResolvedTableName();
        String columnName = curSelClause.getResolvedColumnName();

        // create a new output column
        RelationalSchema.Column newCol = new RelationalSchema.Column(
          catalogName, schemaName, tableName, columnName, curSelClause
            .getType());
        columns.add(newCol);
      }
    }

    // construct the output schema index.
    m_schemaIndex = new SchemaIndex(inputSchema, updateWithAlias(new RelationalSchema(
      columns)));

    // ORDER BY is checked against the grouping-aware FROM index plus the output columns. This lets
    // sort specs name output columns or positions. updateWithAlias raises error 12 here too if the
    // column alias count differs.
    if (m_orderByClauses != null)
    {
      // use the output schema, to allow indexing of sort specs
      SchemaIndex orderBySchema = new SchemaIndex(schemaIndex, 
        updateWithAlias(new RelationalSchema(columns)));
      orderBySchema.setOrderByContext();
      
      // typecheck order by expressions
      for (int obIdx = 0; obIdx < m_orderByClauses.size(); obIdx++)
      {
        Pair curObClause = (Pair)m_orderByClauses.get(obIdx);
        SQLExpression sortspec = (SQLExpression)curObClause.first();
        // A constant sort spec is a 1-based output position and must promote to DECIMAL_0, else
        // error 10.
        if (sortspec.getKind() == 3)
        {
          ConstantSQLExpression constExpr = (ConstantSQLExpression)sortspec;
          if (TypeSystem.promoteTypes(constExpr.getType(),
              ValueType.DECIMAL_0_TYPE) == null)
            throw SQLTypeCheckingExceptionFactory.create(10);
          // Parses the constant's string form. Text that is not a plain int raises
          // NumberFormatException, not a type-checking error.
          int columnIndex = Integer.valueOf(constExpr.getValue().toString())
            .intValue();
          // Valid range is 1 to the number of output columns; otherwise error 11. For example,
          // ORDER BY 2 with three output columns picks column index 1.
          if (columnIndex < 1
              || columnIndex > orderBySchema.getRelationalSchema().getColumns()
                .size())
            throw SQLTypeCheckingExceptionFactory.create(11);
          RelationalSchema.Column reffedCol = orderBySchema
            .getRelationalSchema().getColumn(columnIndex - 1);
          sortspec = new ColumnRefSQLExpression(reffedCol.getTableName(),
            reffedCol.getName());
          // The pair is updated in place, so later stages see a column reference, not the number.
          curObClause.setFirst(sortspec);
        }
        sortspec.inferTypeAndCheck(sqlContext, orderBySchema);
      }
    }
  }

  /**
   * prints out the expression to a string buffer
   */
  public void toString(StringBuffer s)
  {
    s.append("<QueryRSN all=\"" + m_isAll + "\" " + "distinct=\""
      + m_isDistinct + "\"" + getAliasAttribute() + ">");

    if (m_selectionClauses != null)
    {
      s.append("<SELECT>");
      // output the select list
      for (int selIdx = 0; selIdx < m_selectionClauses.size(); selIdx++)
      {
        SQLExpression curSelClause = (SQLExpression)m_selectionClauses
          .get(selIdx);
        curSelClause.toString(s);
      }
      s.append("</SELECT>");
    }

    if (m_fromRSN != null)
    {
      s.append("<FROM>");
      m_fromRSN.toString(s);
      s.append("</FROM>");
    }

    if (m_whereClause != null)
    {
      s.append("<WHERE>");
      m_whereClause.toString(s);
      s.append("</WHERE>");
    }

    if (m_groupByClauses != null)
    {
      s.append("<GROUPBY>");
      for (int groupByIdx = 0; groupByIdx < m_groupByClauses.size(); groupByIdx++)
      {
        SQLExpression curGrpByClause = (SQLExpression)m_groupByClauses
          .get(groupByIdx);
        curGrpByClause.toString(s);
      }
      s.append("</GROUPBY>");
    }

    // output the having predicate if one has been specified
    if (m_havingClause != null)
    {
      s.append("<HAVING>");
      m_havingClause.toString(s);
      s.append("</HAVING>");
    }

    if (m_orderByClauses != null)
    {
      s.append("<ORDERBY>");
      for (int obIdx = 0; obIdx < m_orderByClauses.size(); obIdx++)
      {
        Pair curObClause = (Pair)m_orderByClauses.get(obIdx);
        SQLExpression sortspec = (SQLExpression)curObClause.first();
        sortspec.toString(s);
        // The second element is the direction and prints as "asc" or "desc".
        s.append(curObClause.second().toString());
      }
      s.append("</ORDERBY>");
    }

    s.append("</QueryRSN>");
  }
  
  /**
   * Only the two constants exist because the constructor is private, so directions can be compared
   * by identity.
   */
  public static final class OrderingSpec
  {
    public static final OrderingSpec ASCENDING = new OrderingSpec("asc");
    public static final OrderingSpec DESCENDING = new OrderingSpec("desc");

    private String m_direction;

    private OrderingSpec(String direction)
    {
      m_direction = direction;
    }

    public String toString()
    {
      return m_direction;
    }
  }
}
