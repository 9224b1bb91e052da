// Stand-in for the application server's weblogic.common.internal.InteropWriteReplaceable: the
// marker of objects (client stubs) that are sent to other servers in a form of their own.
package weblogic.common.internal;

public interface InteropWriteReplaceable {
}
