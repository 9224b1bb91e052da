package weblogic.xml.query.annotations.datasources;

import com.bea.ld.wrappers.rdb.sql.SQLSubstitutionRule;

import java.util.List;

/**
 * Allows the user to provide runtime values for DataSource properties
 * and SQL substitution rules.
 * 
 **/
public interface DynamicDataSourcePropertiesProvider {

    /**
     * Maps a list of locators to a single proxy. The signature does not fix the element type.
     */
    DataSourcePropertiesProxy getProxy(List locators);

    String RDB = "RDB";
    String WS = "WS";
    String DF = "DF";
    String XML = "XML";

    
    boolean hasSQLSubstitutionRules(String columnName);

    SQLSubstitutionRule getSQLSubstitutionRule(String type, String tableName);

}
