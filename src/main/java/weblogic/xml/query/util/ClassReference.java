package weblogic.xml.query.util;

/**
 * Class ClassReference provides us with a class given a string that describes the name and the package of the
 * class we are interested in. Further, we only want to load the class if somebody is interested in it.
 */
public class ClassReference {

    private final String       className;
    private final ClassLoader  classLoader;
    private       Class        classInstance;

    public ClassReference(String className, ClassLoader classLoader) {
        this.className = className;
        this.classLoader = classLoader;
    }

    /**
     * Synchronized so that concurrent first calls load the class once. forName with true also runs
     * the static initializers. A failed load is not cached, so the next call retries.
     */
    public synchronized Class getClassInstance() throws ClassNotFoundException {
        if (classInstance == null) {
            classInstance = Class.forName(className, true, classLoader);
        }
        return classInstance;
    }

    public String getClassName() {
        return className;
    }
}
