/*
 * Holds five ValueRef references fixed at construction and exposes each as a String through its
 * own getter. The getters call getValue on the reference each time they run, so a value is read
 * when asked for, not copied when the object is built.
 */
package weblogic.xml.query.annotations.datasources;

/**
 * Wraps a handful of important values which we need to know when
 * we distribute a complex query to multiple data sources.
 **/
public class DataSourcePropertiesProxy {

    private final ValueRef locator;
    private final ValueRef nativeLevel1Container;
    private final ValueRef nativeLevel2Container;
    private final ValueRef nativeLevel3Container;
    private final ValueRef nativeName;

    /**
     * Any argument may be null; the matching getter then returns null instead of throwing, so
     * callers must allow for a missing locator, container or name.
     */
    public DataSourcePropertiesProxy(
        ValueRef locator,
        ValueRef nativeLevel1Container,
        ValueRef nativeLevel2Container,
        ValueRef nativeLevel3Container,
        ValueRef nativeName) {
        this.locator = locator;
        this.nativeLevel1Container = nativeLevel1Container;
        this.nativeLevel2Container = nativeLevel2Container;
        this.nativeLevel3Container = nativeLevel3Container;
        this.nativeName = nativeName;
    }

    /**
     * The same null guard is repeated in every getter below; a null ValueRef and a ValueRef whose
     * value is null both come back as null.
     */
    public String getLocator() {
        return locator == null ? null : locator.getValue();
    }

    public String getNativeLevel1Container() {
        return nativeLevel1Container == null ? null : nativeLevel1Container.getValue();
    }

    public String getNativeLevel2Container() {
        return nativeLevel2Container == null ? null : nativeLevel2Container.getValue();
    }

    public String getNativeLevel3Container() {
        return nativeLevel3Container == null ? null : nativeLevel3Container.getValue();
    }

    public String getNativeName() {
        return nativeName == null ? null : nativeName.getValue();
    }
}
