/*
 * Forwards every added operator to the parent manager while keeping its own list of them and
 * notifying an optional ContextListener. When an Annotation has been set, each operator is first
 * paired with the annotation matching its source location, and that annotation is given the
 * operator's name and arity. Function bodies passed to putExpression go straight to the parent and
 * are not recorded locally.
 */
package com.bea.ld.context;

import com.bea.ld.wrappers.Annotation;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.tokens.QNameToken;

public class InterceptingOperatorManager extends RegistrylessOperatorManager implements ContextSubject {
    private static final Logger logger = Logger.getLogger(InterceptingOperatorManager.class.getName());

    private ContextListener contextListener;

    private Annotation annotation;

    /**
     * Holds only operators added through this manager, in order of addition; getAllLocalOperators
     * returns this list itself, not a copy.
     */
    private Collection localOperators = new LinkedList();

    public InterceptingOperatorManager(OperatorManager parent) {
        super(parent);
    }

    public void setContextListener(ContextListener contextListener) {
        this.contextListener = contextListener;
    }

    public void setAnnotation(Object annotation) {
        // Anything that is not an Annotation is rejected with its class name; a null argument
        // fails with a NullPointerException on getClass instead.
        if (!(annotation instanceof Annotation)) {
            throw new IllegalStateException(annotation.getClass().getName());
        }
        this.annotation = (Annotation) annotation;
    }

    public void addOperator(Operator operator) throws XQueryException {
        if (annotation != null) {
            Annotation matchingAnnotation = annotation.getMatchingAnnotation(operator.getSourceLocation());

            if (matchingAnnotation != null) {
                matchingAnnotation.setOperatorNameAndArity(operator.getName().asQName(), operator.getArity());
                operator.setAnnotation(matchingAnnotation);

                logger.fine("Associated Annotation: " +
                        "GLOBAL: " + matchingAnnotation.getFunctionCollectionAnnotationAsXML().xmlText() +
                        "\nLOCAL: " + matchingAnnotation.getAnnotationAsXML().xmlText() +
                        " with operator " + operator.getName());
            }
        }

        // The parent receives the operator before it is recorded locally, so if the parent throws,
        // the operator is neither listed nor reported.
        parent.addOperator(operator);
        localOperators.add(operator);

        if (contextListener != null) {
            contextListener.declaredFunction(operator);
        }
    }

    public void putExpression(QNameToken functionName, int arity, Expression functionBody) {
        if (parent != null) {
            parent.putExpression(functionName, arity, functionBody);
        }
    }

    public Collection getAllLocalOperators() {
        return localOperators;
    }
}
