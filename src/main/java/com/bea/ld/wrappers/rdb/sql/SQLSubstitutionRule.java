package com.bea.ld.wrappers.rdb.sql;

import java.util.Date;

/**
 * Interface for entities the role of which is to define a rule for formating
 * a SQL query on the basis of physical names (they might be logical ones
 * before query substitution) by providing a query template.
 */
public interface SQLSubstitutionRule {

    boolean isEnabled();

    String getSubstitutionName();

    /**
     * Query template text the rule provides for formatting the SQL query.
     */
    String getSubstitutedSQLStatement();

    String getDescription();

    Date getCreationDate();

    String getCreatedBy();

    Date getLastModifiedDate();

    String getLastModifiedBy();
}
