package weblogic.xml.query.util;

/**
 * This wraps a ClassLoader and an instance of an Object.  The object
 * is not instantiated until needed.
 *
 */
public class ObjectReference {

    /**
     * The class loader to use to load the object.
     */
    private final ClassLoader classLoader;

    /**
     * Fully-qualified name of the object class. 
     */
    private final String className ;

    /**
     * The lazy instance of the object.
     */
    private Object objectInstance;

    /**
     * Constructor
     * @param  className  Fully-qualified name of object.
     * @param  classLoader  class loader to use to load object.
     */
    public ObjectReference(String className, ClassLoader classLoader) {
	this.className = className;
	this.classLoader = classLoader;
	// The instance is created eagerly only when assertions are enabled. Otherwise the first
	// getObject call creates it, so a bad class name fails at a different time.
	assert getObject() != null ;
    }


    /**
     * Return the instance of the class described by the
     * <code>ObjectReference</code>.  The instance is loaded lazily, and
     * cached.
     * 
     * @return an instances of the described class.
     */
    public synchronized Object getObject() {

	// Synchronized, so at most one instance is created per reference.
	if (objectInstance == null) {
	    try {
		Class cls =
		    Class.forName(className,
				  true,   // yes -- perform class initialization
				  classLoader);
		// Requires an accessible no-argument constructor. Exceptions thrown by that constructor
		// pass through unwrapped.
		objectInstance = cls.newInstance();
	    }
	    catch (ClassNotFoundException e) {
		// Each failure becomes IllegalArgumentException naming the class, with the original as its
		// cause. objectInstance stays null, so the next call tries again.
		IllegalArgumentException e2 = new IllegalArgumentException(className);
		e2.initCause(e);
		throw e2;
	    }
	    catch (InstantiationException e) {
		IllegalArgumentException e2 = new IllegalArgumentException(className);
		e2.initCause(e);
		throw e2;
	    }
	    catch (IllegalAccessException e) {
		IllegalArgumentException e2 = new IllegalArgumentException(className);
		e2.initCause(e);
		throw e2;
	    }
	}

	return objectInstance;
    }
    
    static Class objectReferenceClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError and rethrows it unchecked.
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                NoClassDefFoundError err = new NoClassDefFoundError();
                err.initCause(e);
                throw err;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
