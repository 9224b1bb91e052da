/*
 * Wraps an existing operator manager so that lookups of operators, expressions and native operator
 * factories pass straight to the parent, while adding, importing, storing or clearing entries, and
 * reporting state, throw UnsupportedOperationException. With no parent, collection lookups return
 * an empty set and single lookups return null. The class is abstract and package-private, so only
 * subclasses in this package can build one.
 */
package com.bea.ld.context;

import java.util.Collection;
import java.util.Collections;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.tokens.QNameToken;

/**
 * A <code>RegistrylessOperatorManager</code> is an operator manager 
 * wrapper that modifies certain behaviors of the parent operator manager.
 * Lookups are delegated to the parent; operations that would register or
 * modify operators are not supported.
 */
abstract class RegistrylessOperatorManager extends OperatorManager {

    /**
     * An operator manager that wraps a base OperatorManager.
     * 
     * @param parent a <code>OperatorManager</code> whose behaviors are being overridden
     */
    RegistrylessOperatorManager(final OperatorManager parent) {
        super(parent,false);
    }


    /**
     * Refusing registration means every operator visible through this wrapper comes from the
     * parent.
     */
    public void addOperator(Operator op) throws XQueryException {
        throw new UnsupportedOperationException();
    }


    public void importOperatorManager(OperatorManager o) {
        throw new UnsupportedOperationException();
    }


    public void putExpression(QNameToken name, int arity, Expression body) {
        throw new UnsupportedOperationException();
    }


    public void clearExpressions() {
        throw new UnsupportedOperationException();
    }


    public Collection getAllOperators() {
        // The parent's collection is returned as is, not merged with anything, because this
        // wrapper never holds operators of its own.
        if (parent != null)
            return parent.getAllOperators();
        else
            return Collections.EMPTY_SET;
    }

    public Collection getAllLocalOperators() {
        if (parent != null) {
            // The parent's local operators are reported as this manager's locals, so "local" means
            // local to the parent.
            return parent.getAllLocalOperators();
        } else {
            return Collections.EMPTY_SET;
        }
    }

    public Operator getOperator(QNameToken name, int arity)
        throws XQueryException {
        // Without a parent, an unknown name and arity gives null rather than an exception.
        if (parent != null)
            return parent.getOperator(name, arity);
        else
            return null;
    }


    public Operator getLocalOperator(QNameToken name, int arity) {
        if (parent != null)
            return parent.getLocalOperator(name, arity);
        else
            return null;
    }


    public Expression getExpression(QNameToken name, int arity) {
        if (parent != null)
            return parent.getExpression(name, arity);
        else
            return null;
    }


    public Object getNativeOperator(QNameToken name, int arity)
        throws XQueryException {
        if (parent != null)
            return parent.getNativeOperator(name, arity);
        else
            return null;
    }


    public Object getPrimaryNativeOperatorFactory(char mode, String params)
        throws XQueryException {
        if (parent != null)
            return parent.getPrimaryNativeOperatorFactory(mode, params);
        else
            return null;
    }


    /**
     * Callers that dump manager state must not pass this wrapper, since it throws here.
     */
    public String reportState() {
        throw new UnsupportedOperationException();
    }


}
