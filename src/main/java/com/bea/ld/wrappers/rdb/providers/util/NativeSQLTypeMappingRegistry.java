/*
 * Maps upper-case native database type names to SQLType objects. Registering the same name again
 * replaces the earlier mapping.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.HashMap;
import java.util.Map;

public final class NativeSQLTypeMappingRegistry
{
    private final Map m_types;

    public NativeSQLTypeMappingRegistry()
    {
        this.m_types = new HashMap();
    }

    public void registerType(String nativeTypeName, SQLType sqlType)
    {
        // The upper-case rule is checked only when assertions are enabled, so callers must
        // normalise case before both registering and looking up.
        assert nativeTypeName.equals(nativeTypeName.toUpperCase());
        assert sqlType != null;
        this.m_types.put(nativeTypeName, sqlType);
    }

    public SQLType lookupType(String nativeTypeName)
    {
        assert nativeTypeName.equals(nativeTypeName.toUpperCase());
        // Returns null for a name that was never registered.
        return (SQLType)this.m_types.get(nativeTypeName);
    }
}
