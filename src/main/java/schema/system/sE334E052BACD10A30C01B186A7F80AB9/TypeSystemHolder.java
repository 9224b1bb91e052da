/*
 * Builds the package's compiled schema type system with the com.bea.xml API once, when the class
 * initializes, and shares it through typeSystem. loadTypeSystem calls the SchemaTypeSystemImpl
 * constructor by reflection and hands it this holder class; the static block then resolves the
 * result. loadClass fills the holderClass and classClass caches by name.
 */
package schema.system.sE334E052BACD10A30C01B186A7F80AB9;

import com.bea.xml.SchemaTypeSystem;

/**
 * Holds the compiled schema type system for this package.
 */
public final class TypeSystemHolder
{
    /**
     * Assigned before the static block below runs, because static initializers run in textual
     * order; there is one instance per class loader.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    /**
     * Runs after the field initializer above, so resolve() always sees the loaded type system. A
     * failure in either step aborts class initialization.
     */
    static
    {
        typeSystem.resolve();
    }

    private TypeSystemHolder() {}

    // Instantiates SchemaTypeSystemImpl reflectively through this class's loader
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try {
            // Whichever conditional runs first loads and stores the holder class, and the later
            // one reuses it. The impl class is loaded and initialized in the holder's own loader,
            // and its public constructor taking a Class gets the holder class.
            return (SchemaTypeSystem)
                Class.forName("com.bea.xbean.schema.SchemaTypeSystemImpl", true, (holderClass == null ? (holderClass = loadClass("schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder")) : holderClass).getClassLoader())
                .getConstructor(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass)
                .newInstance(holderClass == null ? (holderClass = loadClass("schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder")) : holderClass);
        } catch (ClassNotFoundException cfe) {
            // Only the lookup of the impl can get here, because loadClass reports a missing class
            // as NoClassDefFoundError.
            throw new RuntimeException(
                "Cannot load com.bea.xbean.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cfe);
        } catch (Exception e) {
            // Covers the other reflective failures: no such constructor, denied access, or an
            // exception inside the constructor, wrapped in InvocationTargetException.
            throw new RuntimeException(
                "Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
    /**
     * These fields have no initializer, so values cached while loadTypeSystem runs are not reset
     * to null when these declarations are reached.
     */
    static Class holderClass;
    /**
     * Caches java.lang.Class, the parameter type of the constructor.
     */
    static Class classClass;
    /**
     * The one-argument Class.forName resolves through the loader that defined this class and
     * initializes the class it loads.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException cfe)
        {
            // This is an Error, so the Exception handlers in loadTypeSystem do not wrap it.
            throw new NoClassDefFoundError(cfe.getMessage());
        }
    }
}
