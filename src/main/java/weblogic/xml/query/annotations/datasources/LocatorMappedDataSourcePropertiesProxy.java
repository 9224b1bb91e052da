package weblogic.xml.query.annotations.datasources;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is similar to a <code>Map</code> of <code>DataSourcePropertiesProxy</code>s, 
 * but our getters throw an <code>IllegalStateException</code> for unknown
 * locators, and we make it easy to access the values which we need by
 * using methods rather than keys.
 * 
 **/
public class LocatorMappedDataSourcePropertiesProxy {

    private Map proxies;

    /**
     * The map must be non-null and non-empty. It is kept by reference, so later changes by the
     * caller show through. Keys are locators and values must be DataSourcePropertiesProxy.
     */
    public LocatorMappedDataSourcePropertiesProxy(Map proxies) {
        if (proxies == null) {
            throw new IllegalArgumentException();
        }
        if (proxies.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.proxies = proxies;
    }

    /**
     * Locators come from the proxies, not the map keys. They keep the map's iteration order,
     * duplicates collapse, and a proxy without a locator contributes null.
     */
    public Set getLocators() {
        Set result = new LinkedHashSet();
        for (Iterator it = proxies.values().iterator(); it.hasNext();) {
            DataSourcePropertiesProxy proxy = (DataSourcePropertiesProxy) it.next();
            result.add(proxy.getLocator());
        }
        return result;
    }

    /**
     * @param locator May be null.
     **/
    public String getNativeLevel1Container(String locator) {
        return getNativeLevelContainer(locator, 1);
    }

    /**
     * @param locator May be null.
     **/
    public String getNativeLevel2Container(String locator) {
        return getNativeLevelContainer(locator, 2);
    }

    /**
     * @param locator May be null.
     **/
    public String getNativeLevel3Container(String locator) {
        return getNativeLevelContainer(locator, 3);
    }

    /**
     * @param locator May be null.
     * @param level Must be 1, 2, or 3
     **/
    private String getNativeLevelContainer(String locator, int level) {
        // A null locator yields null rather than a lookup failure.
        if (locator == null) {
            return null;
        }
        DataSourcePropertiesProxy proxy = (DataSourcePropertiesProxy) proxies.get(locator);
        // A locator missing from the map is a caller error, and the message names it.
        if (proxy == null) {
            throw new IllegalStateException(locator);
        }
        switch (level) {
            case 1 : {
                return proxy.getNativeLevel1Container();
            }
            case 2 : {
                return proxy.getNativeLevel2Container();
            }
            case 3 : {
                return proxy.getNativeLevel3Container();
            }
            default : {
                // This is reached only if a caller passes a level other than 1, 2 or 3.
                throw new IllegalStateException("" + level);
            }
        }
    }

    /** @param locator May be null.
     **/
    public String getNativeName(String locator) {
        if (locator == null) {
            return null;
        }
        DataSourcePropertiesProxy proxy = (DataSourcePropertiesProxy) proxies.get(locator);
        if (proxy == null) {
            throw new IllegalStateException(locator);
        }
        return proxy.getNativeName();
    }
}
