package weblogic.xml.query.xdbc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to pass extra attributes in to the XDBC
 * pre-processing, source generation, or execution stages.
 */
public final class XDBCAttributes implements Serializable
{
    /**
     * Features and string attributes are stored as String, integer attributes as Integer. The
     * getters cast to match, so reading a key through the other getter throws ClassCastException.
     */
    private final Map attributes = new HashMap();

    // Permits SQL function implementations to call stored procedures
    public static final String ALLOW_PROCEDURES = "allow_procedures";
    // Permits recursive calls to the executeQuery method from an SQL function implementation
    public static final String ALLOW_RECURSION = "allow_recursion";
    // Provides an SQL Connection object to SQL function implementations
    public static final String ALLOW_EXECUTE_SQL = "allow_execute_sql";
    // Instructs code generator to not worry about unbound function call
    public static final String IGNORE_CODEGEN_UNBOUND_FUNC = "ignore_codegen_unbound_func";
    // Shared instance.
    public static final XDBCAttributes DEFAULT_ATTRS = new XDBCAttributes();

	/**
	 * Changing this breaks deserialization of instances written with the current value.
	 */
	static final long serialVersionUID=3;

    /**
     * Setters return this so calls can be chained.
     */
    public XDBCAttributes setAttribute(String key, String value)
    {
        attributes.put(key, value);
        return this;
    }

    public XDBCAttributes setIntegerAttribute(String key, int value)
    {
        attributes.put(key, new Integer(value));
        return this;
    }

    public XDBCAttributes enableFeature(String featureName)
    {
        attributes.put(featureName, "true");
        return this;
    }

    public XDBCAttributes disableFeature(String featureName)
    {
        attributes.put(featureName, "false");
        return this;
    }

    /**
     * Only the exact String "true" counts. Absent keys, "false", other strings and Integer values
     * all read as disabled.
     */
    public boolean featureEnabled(String featureName)
    {
        return "true".equals(attributes.get(featureName));
    }

    /**
     * Returns null for an absent key.
     */
    public String getAttribute(String key)
    {
        return (String)attributes.get(key);
    }

    /**
     * An absent key reads as 0, the same as a stored 0.
     */
    public int getIntegerAttribute(String key)
    {
        Integer val = (Integer)attributes.get(key);
        return val == null ? 0 : val.intValue();
    }
}
