package weblogic.xml.query.operators;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Implemented by Native Operator Vendors whose operators do not
 * require any runtime artifacts other than Tokens and TokenIterators.
 *
 */
public interface StaticNativeOperatorAdapter 
    extends NativeOperatorAdapter {

    /**
     * Prepare the native operator during the code generation process.
     * @param name is the operator name as a QName
     * @param signature is the signature
     * @param ontology is the OperatorAnnotation
     */
    void prepareNativeOperator(QName name, 
                               Signature signature, 
                               OperatorAnnotation ontology) 
        throws XQueryException;

    /**
     * Create the native operator during the code generation process.
     * @param name is the operator name as a QName
     * @param signature is the signature
     * @return an <code>Object</code> representing the native operator
     */
    Object createNativeOperator(QName name,
                                Signature signature) throws XQueryException;

}
