package com.bea.ld.wrappers.rdb.sql;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

/**
 * A type selector is responsible for selecting a good combination of marshaller and
 * unmarshaller.
 */
public interface SQLTypeSelector {

    /**
     * The XQuery type this selector chooses marshalling and unmarshalling types for.
     */
    public XQueryType getXQueryType();

    /**
     * Return a default marshalling type.
     */
    public SQLType getDefaultMarshaller();

    /**
     * Return a marshalling type for constant value token, or null if token has no
     * marshaller.
     */
    public SQLType pickMarshaller(Token valueToken);

    /**
     * Return an unmarshalling type for SQL return type, or null if return type has no
     * unmarshaller.
     */
    public SQLType pickUnmarshaller(SQLType marshallerType);
}
