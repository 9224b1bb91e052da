// Stand-in for the application server's weblogic.webservice.encoding.GenericTypeMapping: the JAX-RPC
// type mapping registered for the SOAP encoding. It starts empty, so no XML type gets a Java binding
// of its own and values travel as SOAP elements; registrations are kept per Java and XML type.
package weblogic.webservice.encoding;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

public class GenericTypeMapping implements TypeMapping {

    private String[] m_encodings = { "http://schemas.xmlsoap.org/soap/encoding/" };
    private final Map m_serializers = new HashMap();
    private final Map m_deserializers = new HashMap();

    public String[] getSupportedEncodings() {
        return m_encodings;
    }

    public void setSupportedEncodings(String[] encodingStyleURIs) {
        m_encodings = encodingStyleURIs;
    }

    public boolean isRegistered(Class javaType, QName xmlType) {
        return m_serializers.containsKey(key(javaType, xmlType))
            || m_deserializers.containsKey(key(javaType, xmlType));
    }

    public void register(Class javaType, QName xmlType, SerializerFactory sf, DeserializerFactory dsf) {
        m_serializers.put(key(javaType, xmlType), sf);
        m_deserializers.put(key(javaType, xmlType), dsf);
    }

    public SerializerFactory getSerializer(Class javaType, QName xmlType) {
        return (SerializerFactory) m_serializers.get(key(javaType, xmlType));
    }

    public DeserializerFactory getDeserializer(Class javaType, QName xmlType) {
        return (DeserializerFactory) m_deserializers.get(key(javaType, xmlType));
    }

    public void removeSerializer(Class javaType, QName xmlType) {
        m_serializers.remove(key(javaType, xmlType));
    }

    public void removeDeserializer(Class javaType, QName xmlType) {
        m_deserializers.remove(key(javaType, xmlType));
    }

    private static String key(Class javaType, QName xmlType) {
        return (javaType == null ? "" : javaType.getName()) + "|" + xmlType;
    }
}
