// Stand-in for the application server's weblogic.xml.stream.ElementFactory, the factory of event
// objects a stream parser may be given; here only a type for XMLInputStreamBase.open.
package weblogic.xml.stream;

public interface ElementFactory {
}
