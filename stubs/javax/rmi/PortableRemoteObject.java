// Stand-in for javax.rmi.PortableRemoteObject (not in the JDK since Java 11): narrow is a
// checked cast, since every remote object here lives in the same JVM.
package javax.rmi;

public final class PortableRemoteObject {

    private PortableRemoteObject() {
    }

    /** Returns the object if it is an instance of the class; throws ClassCastException otherwise. */
    public static Object narrow(Object narrowFrom, Class narrowTo) {
        return narrowTo.cast(narrowFrom);
    }
}
