/*
 * Configures a relational provider for databases that have no dedicated support, built on top of
 * the core provider passed in as cp. The constructor maps native type names to cp's SQL types and
 * registers XQuery-to-SQL operator mappings. The LIKE-based contains, starts-with, ends-with and
 * three-argument LIKE operators are added only when the DBMS properties report a LIKE escape
 * clause. After construction, null ordering, catalog and schema addressing, and identifier quoting
 * and separators are all answered from the DbmsProperties. Most other capability queries answer
 * false, covering outer joins, subqueries, CASE and multiple active queries.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.metadata.DbmsProperties;
import com.bea.ld.wrappers.rdb.metadata.DbmsType;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLTools;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;

/**
 * SQL provider for generic DBMSs, driven by the reported DBMS properties.
 */
public final class GenericSQLProvider extends SQLProviderBase {

    /**
     * Both fields are set once in the constructor and are only read afterwards; the type is
     * compared in getObjectNameQuote and the properties drive most answers.
     */
    private final DbmsType  m_dbmsType;
    private final DbmsProperties m_dbmsProperties;

    public GenericSQLProvider( DbmsType dbmsType,  DbmsProperties dbmsProperties, CoreSQLProvider cp) {
        super(cp);
        // These checks run only when assertions are enabled; without them, a null properties
        // object fails later on its first use, starting with supportsLikeEscapeClause below.
        assert dbmsType != null;
        assert dbmsProperties != null;
        m_dbmsType = dbmsType;
        m_dbmsProperties = dbmsProperties;

        // generic data type mappings
        m_sregistry.registerType( "BOOLEAN", cp.BOOLEAN_BIT_TYPE);
        // Several native names share one SQL type, such as SHORT and SMALLINT, or TIMESTAMP and
        // DATETIME, so any of these names resolves to the same marshalling.
        m_sregistry.registerType( "SHORT",   cp.SHORT_TYPE);
        m_sregistry.registerType( "SMALLINT",cp.SHORT_TYPE);
        m_sregistry.registerType( "INT",     cp.INT_TYPE);
        m_sregistry.registerType( "LONG",    cp.LONG_TYPE);
        m_sregistry.registerType( "INTEGER", cp.INTEGER_TYPE);
        m_sregistry.registerType( "DECIMAL", cp.DECIMAL_TYPE);
        m_sregistry.registerType( "DOUBLE",  cp.DOUBLE_TYPE);
        m_sregistry.registerType( "FLOAT",   cp.FLOAT_TYPE);
        m_sregistry.registerType( "CLOB",    cp.CLOB_TYPE);
        m_sregistry.registerType( "VARCHAR", cp.STRING_TYPE);
        m_sregistry.registerType( "TEXT", cp.STRING_TYPE);
        m_sregistry.registerType( "BLOB",    cp.BLOB_TYPE);
        m_sregistry.registerType( "DATE",    cp.DATE_TYPE);
        m_sregistry.registerType( "TIME",    cp.TIME_TYPE);
        m_sregistry.registerType( "TIMESTAMP",cp.TIMESTAMP_TYPE);
        m_sregistry.registerType( "DATETIME", cp.TIMESTAMP_TYPE);

        // generic operator mapping
        m_oregistry.register( CompilerConstants.SQL_LIKE_2, cp.FIRST_ARG_IS_SQL_STRING, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, cp.SQL_LIKE_2);

        // The three substring operators and three-argument LIKE are registered only here, so a
        // DBMS without the escape clause falls back to whatever mapping exists for those XQuery
        // functions elsewhere.
        if( m_dbmsProperties.supportsLikeEscapeClause()) {
            SQLOperatorFactory of = new SQLOperatorFactory();
            char escapeChar = '|';
            // The three syntaxes differ only in the first argument (3, 2, 1) and share the empty
            // string and the same '|' character, so changing the character here would need the
            // same change in all three.
            SQLOperatorSyntax containsOpSyntax = new SubstringMatchingOpSyntax( 3, "", escapeChar);
            SQLOperator containsOp = of.setSyntax( containsOpSyntax).setType( cp.BOOLEAN_LOGICAL_TYPE).create();
            m_oregistry.register( CompilerConstants.CONTAINS, cp.FIRST_ARG_IS_SQL_STRING, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, containsOp);

            SQLOperatorSyntax startsWithOpSyntax = new SubstringMatchingOpSyntax( 2, "", escapeChar);
            SQLOperator startWithOp = of.setSyntax( startsWithOpSyntax).setType( cp.BOOLEAN_LOGICAL_TYPE).create();
            m_oregistry.register( CompilerConstants.STARTS_WITH, cp.FIRST_ARG_IS_SQL_STRING, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, startWithOp);

            SQLOperatorSyntax endsWithOpSyntax = new SubstringMatchingOpSyntax( 1, "", escapeChar);
            SQLOperator endsWithOp = of.setSyntax( endsWithOpSyntax).setType( cp.BOOLEAN_LOGICAL_TYPE).create();
            m_oregistry.register( CompilerConstants.ENDS_WITH, cp.FIRST_ARG_IS_SQL_STRING, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, endsWithOp);

            m_oregistry.register( CompilerConstants.SQL_LIKE_3,
                    new XQueryOperatorMappingRegistry.Matcher[] { cp.FIRST_ARG_IS_SQL_STRING,
                    cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, cp.THIRD_ARG_IS_CONSTANT_OR_PARAMETER}, cp.SQL_LIKE_3);
        }
	 // Case-mapping operators are registered regardless of the escape-clause check.
	 m_oregistry.register( CompilerConstants.UPPER_CASE, cp.FIRST_ARG_IS_SQL_STRING, cp.UPPER);
	 m_oregistry.register( CompilerConstants.LOWER_CASE, cp.FIRST_ARG_IS_SQL_STRING, cp.LOWER);
    }

    /**
     * @return DEFAULT if the DBMS already sorts nulls as requested, null otherwise.
     */
    public SQLNullOrder mapNullOrder(boolean isAscendingDirection, boolean sortNullsHigh) {
        // The property comes back as an integer code, which is compared directly against 2 and 1
        // below.
        int dbmsNullSortOrder = m_dbmsProperties.getNullSortOrderAsInt();

        // Example: with sortNullsHigh true and code 2, DEFAULT is returned; with sortNullsHigh
        // false and code 2, neither side matches and the result is null.
        return (sortNullsHigh && dbmsNullSortOrder == 2 ||
                !sortNullsHigh  && dbmsNullSortOrder == 1)
            ? SQLNullOrder.DEFAULT
            : null;
    }

    /**
     * @return SQL type with properties specified by the dataTypeProperties
     */
    public SQLType getSQLType( DataTypeProperties dataTypeProperties) throws RDBWrapperException {
        // the parent provider's mapping takes precedence over the generic one
        SQLType type = getParentProvider().getSQLType( dataTypeProperties);
        // The generic name table is consulted only when the parent provider has no mapping, keyed
        // by the column's native name, such as "VARCHAR".
        if( type == null) {
            type = m_sregistry.lookupType( dataTypeProperties.getNativeName());
        }
        return type;
    }

    protected CoreSQLProvider getParentProvider() {
        return (CoreSQLProvider)m_delegate;
    }


    public boolean supportsOuterJoins() {
        return false;
    }

    public boolean supportsSQL92JoinSyntax() {
        return false;
    }

    public boolean supportsRightDeepJoinTrees() {
        return false;
    }

    public boolean supportsSubqueriesInFrom(){
        return false;
    }

    public boolean supportsSubqueriesInExists() {
        return false;
    }

    public boolean supportsOrderBy( int finalSQLExprKind) {
        // Only the expression kind 1 is accepted; every other kind value answers false.
        return finalSQLExprKind == 1;
    }

    public boolean supportsOrderByAggregate() {
        return false;
    }

    public boolean supportsOrderByUnrelated( boolean isSelectDistinct) {
        return false;
    }

    public boolean supportsGroupBy( int finalSQLExprKind, int allSQLExprKinds) {
        // The allowed kinds form the single value 1, and SQLTools.containsAll decides whether
        // allSQLExprKinds fits within it.
        int supportedKinds = 1;
        return SQLTools.containsAll( supportedKinds, allSQLExprKinds);
    }

    public boolean supportsCaseExpression() {
        return false;
    }
    public SQLLimitClauseTranslator createLimitClauseTranslator(GeneralFLWGDORExpression.LimitClause limitClause) {
        // Every limit clause gets null, so no translator is offered by this provider.
        return null;
    }

    public boolean supportsMultipleActiveQueriesPerConnection() {
        return false;
    }

    public boolean isObjectAddressable( SQLObjectKind objectKind) {
        // Catalog and schema addressability come from the DBMS properties; every other object
        // kind, including tables and columns, is always addressable.
        return objectKind == SQLObjectKind.CATALOG
                ? m_dbmsProperties.supportsCatalogsInDataManipulation()
                : ( objectKind == SQLObjectKind.SCHEMA
                    ? m_dbmsProperties.supportsSchemasInDataManipulation()
                    : true);
    }

    public String getObjectNameQuote( SQLObjectKind objectKind, String objectName) {
        String quote = null;
        if( objectKind == SQLObjectKind.CATALOG) {
            quote = m_dbmsProperties.getCatalogQuote();
            // For that one DBMS type, a missing catalog quote becomes the empty string, which is
            // non-null and so skips the identifier-quote fallback below.
            if( quote == null && m_dbmsType == DbmsType.SYBASE) {  // no catalog quote for Sybase
                quote = "";
            }
        }
        else if( objectKind == SQLObjectKind.SCHEMA) {
            quote = m_dbmsProperties.getSchemaQuote();
        }
        else if( objectKind == SQLObjectKind.TABLE) {
            quote = m_dbmsProperties.getTableQuote();
        }
        else if( objectKind == SQLObjectKind.COLUMN) {
            quote = m_dbmsProperties.getColumnQuote();
        }
        // Any kind without its own non-null quote, including kinds outside these four, falls back
        // to the general identifier quote, which may itself be null.
        if( quote == null) {
            quote = m_dbmsProperties.getIdentifierQuote();
        }
        return quote;
    }

    public String getObjectNameSeparator( SQLObjectKind objectKind) {
        // Only catalogs use the DBMS-reported separator; schemas, tables and columns are always
        // joined with ".".
        return objectKind == SQLObjectKind.CATALOG
           ? m_dbmsProperties.getCatalogSeparator()
           : ".";
    }

    public boolean usesDBMSProperties() {
        return true;
    }

    public String toString() {
        return "Generic";
    }
}
