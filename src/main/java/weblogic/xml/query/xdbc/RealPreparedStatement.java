/*
 * Prepared statement that binds external variables before execution and reports their types. Each
 * operation is offered three times, keyed by QNameToken, by String, or by
 * javax.xml.namespace.QName, so callers can name a variable in whichever form they hold. Scalar
 * setters take Java values, while setAtomic pairs a lexical string with a schema type and
 * setComplex takes structured content from token sources, token iterators, byte streams or XML
 * streams. The context item is bound separately through setCurrentNode.
 */
package weblogic.xml.query.xdbc;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface RealPreparedStatement extends Statement {
    /**
     * Reports the declared type of an external variable as an XQType, whose kind and quantifier
     * codes are defined on that interface.
     */
    XQType getTypeOf(QNameToken tok) throws XQueryException;

    XQType getTypeOf(String var) throws XQueryException;

    XQType getTypeOf(QName var) throws XQueryException;

    /**
     * Returns the external variable names as a Set; the element type is left to the
     * implementation.
     */
    Set getExternalVariableNames() throws XQueryException;

    void setBoolean(QNameToken tok, boolean value) throws XQueryException;

    void setBoolean(String var, boolean value) throws XQueryException;

    void setBoolean(QName var, boolean value) throws XQueryException;

    void setCharData(QNameToken tok, String value) throws XQueryException;

    void setCharData(String var, String value) throws XQueryException;

    void setCharData(QName var, String value) throws XQueryException;

    void setCurrentNode(TokenIterator value) throws XQueryException;

    /**
     * Lets a caller check whether the context item is still unbound before executing.
     */
    boolean hasUnboundCurrentNode() throws XQueryException;

    void setDecimal(QNameToken tok, BigDecimal value) throws XQueryException;

    void setDecimal(String var, BigDecimal value) throws XQueryException;

    void setDecimal(QName var, BigDecimal value) throws XQueryException;

    void setDouble(QNameToken tok, double value) throws XQueryException;

    void setDouble(String var, double value) throws XQueryException;

    void setDouble(QName var, double value) throws XQueryException;

    /**
     * The value parameter of setFloat is declared double, not float.
     */
    void setFloat(QNameToken tok, double value) throws XQueryException;

    void setFloat(String var, double value) throws XQueryException;

    void setFloat(QName var, double value) throws XQueryException;

    void setInteger(QNameToken tok, int value) throws XQueryException;

    void setInteger(String var, int value) throws XQueryException;

    void setInteger(QName var, int value) throws XQueryException;

    void setString(QNameToken tok, String value) throws XQueryException;

    void setString(String var, String value) throws XQueryException;

    void setString(QName var, String value) throws XQueryException;

    /**
     * The date is given as a string, not as a Java date object.
     */
    void setDate(QNameToken tok, String value) throws XQueryException;

    void setDate(String var, String value) throws XQueryException;

    void setDate(QName var, String value) throws XQueryException;

    /**
     * Binds a value given as a lexical string together with its schema type; six overloads cover
     * both forms of the type name under each of the three forms of the variable name.
     */
    void setAtomic(QNameToken tok, QNameToken schematype, String value) throws XQueryException;

    void setAtomic(String var, QNameToken schematype, String value) throws XQueryException;

    void setAtomic(QName var, QNameToken schematype, String value) throws XQueryException;

    void setAtomic(QNameToken tok, QName schematype, String value) throws XQueryException;

    void setAtomic(String var, QName schematype, String value) throws XQueryException;

    void setAtomic(QName var, QName schematype, String value) throws XQueryException;

    /**
     * Takes the URI value as a string; only this QNameToken overload names its key parameter tag.
     */
    void setURI(QNameToken tag, String uriValue) throws XQueryException;

    void setURI(String var, String uriValue) throws XQueryException;

    void setURI(QName var, String uriValue) throws XQueryException;

    /**
     * setComplex has twelve overloads, four input sources for each of the three forms of the
     * variable name; the InputStream variants also throw IOException and the XMLInputStream
     * variants also throw XMLStreamException.
     */
    void setComplex(QNameToken tok, TokenSource input) throws XQueryException;

    void setComplex(QNameToken tok, TokenIterator input) throws XQueryException;

    void setComplex(QNameToken tok, InputStream ins) throws XQueryException, IOException;

    void setComplex(QNameToken tok, XMLInputStream xins) throws XQueryException, XMLStreamException;

    void setComplex(String var, TokenSource input) throws XQueryException;

    void setComplex(String var, TokenIterator input) throws XQueryException;

    void setComplex(String var, InputStream ins) throws XQueryException, IOException;

    void setComplex(String var, XMLInputStream xins) throws XQueryException, XMLStreamException;

    void setComplex(QName var, TokenSource input) throws XQueryException;

    void setComplex(QName var, TokenIterator input) throws XQueryException;

    void setComplex(QName var, InputStream ins) throws XQueryException, IOException;

    void setComplex(QName var, XMLInputStream xins) throws XQueryException, XMLStreamException;

    /**
     * Node-id declarations are kept apart from the value setters, one for the current node and one
     * for a named external variable.
     */
    void declareCurrentNodeWithNodeIds() throws XQueryException;

    void declareExternalVariableWithNodeIds(QNameToken var) throws XQueryException;

    boolean isCurrentlyExecuting();
}
