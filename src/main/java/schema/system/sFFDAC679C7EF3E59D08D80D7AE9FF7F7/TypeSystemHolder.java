/*
 * Creates the compiled schema type system of the annotation types once, while the class
 * initializes, and exposes it as typeSystem. loadTypeSystem builds SchemaTypeSystemImpl by
 * reflection and passes this holder class to its constructor; the static block then resolves it.
 * holderClass and classClass are caches that loadClass fills by name.
 */
package schema.system.sFFDAC679C7EF3E59D08D80D7AE9FF7F7;

import com.bea.xml.SchemaTypeSystem;

/**
 * Holds the compiled schema type system of the pragma annotations (com.bea.ld.annotations).
 */
public final class TypeSystemHolder
{
    /**
     * Assigned before the static block below runs, since static initializers run in textual order;
     * each class loader holds one instance.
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
            // The conditional loads a Class only while its cache is null, so each Class is looked
            // up once. The impl is initialized in the holder's loader, and its public Class-taking
            // constructor receives the holder class.
            return (SchemaTypeSystem)
                Class.forName("com.bea.xbean.schema.SchemaTypeSystemImpl", true, (holderClass == null ? (holderClass = loadClass("schema.system.sFFDAC679C7EF3E59D08D80D7AE9FF7F7.TypeSystemHolder")) : holderClass).getClassLoader())
                .getConstructor(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass)
                .newInstance(holderClass == null ? (holderClass = loadClass("schema.system.sFFDAC679C7EF3E59D08D80D7AE9FF7F7.TypeSystemHolder")) : holderClass);
        } catch (ClassNotFoundException cfe) {
            // Only the impl lookup reaches this catch; loadClass reports its own misses as
            // NoClassDefFoundError.
            throw new RuntimeException(
                "Cannot load com.bea.xbean.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cfe);
        } catch (Exception e) {
            // Handles the remaining reflective failures: no matching constructor, denied access,
            // or an exception in the constructor, wrapped in InvocationTargetException.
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
     * Caches java.lang.Class, the type of the constructor's parameter.
     */
    static Class classClass;
    /**
     * The one-argument Class.forName uses the defining loader of this class and initializes what
     * it loads.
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
