/*
 * Builds SQLFunctionOperator instances step by step: the caller picks a syntax through one of the
 * set…Syntax methods and a typing rule through setType, propagate1stArgType or
 * pickMostGenericType, may mark the operator commutative, and then calls create. create passes the
 * three pending settings to the new operator and clears them. Each operator therefore needs its
 * settings given again, and any setting left out reaches the operator as null or false. Constant
 * and empty operators are returned directly and never touch the pending state.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.IdentityHashMap;
import java.util.Map;

import weblogic.xml.query.tokens.Token;

/** The builder for an {@link SQLFunctionOperator}. */
public final class SQLOperatorFactory {
    /**
     * These two inferers are static, so every factory shares the same instances; the first one
     * reports the type of argument 0.
     */
    private static final SQLOperatorTypeInferer m_propagateFirstArgumentType = SQLOperatorTypeInferer.propagateArgumentType(0);
    private static final SQLOperatorTypeInferer m_mostGenericBinary = SQLOperatorTypeInferer.mostGenericBinary();
    /**
     * Caches one fixed inferer per output type, keyed by object identity: repeated setType calls
     * with the same SQLType object reuse one inferer, while an equal but distinct SQLType object
     * gets its own.
     */
    private final Map fixedTypingPool;
    private SQLOperatorSyntax m_syntax;

    private SQLOperatorTypeInferer m_typing;
    private boolean m_isCommutative;
    

    public SQLOperatorFactory() {
        fixedTypingPool = new IdentityHashMap();
        reset();
    }
    
    /**
     * Runs from the constructor and after each create, so no setting carries over from one
     * operator into the next.
     */
    private void reset() {       
        m_syntax = null;
        m_typing = null;
        m_isCommutative = false;
    }

    public SQLOperatorFactory setSyntax(String syntax) {
        m_syntax = createSyntax(syntax);
        return this;
    }

    /**
     * Syntax objects can be built without touching the pending setting, for callers that combine
     * or wrap them before passing them to setSyntax(SQLOperatorSyntax).
     */
    public SQLOperatorSyntax createSyntax(String syntax) {
        return new DefaultOperatorSyntax(syntax);
    }

    public SQLOperatorFactory setSimpleSyntax(String syntax) {
        m_syntax = createSimpleSyntax(syntax);
        return this;
    }

    public SQLOperatorSyntax createSimpleSyntax(String syntax) {
        return new SimpleOperatorSyntax(syntax);
    }

    public SQLOperatorFactory setInfixSyntax(String syntax) {
        m_syntax = createInfixSyntax(syntax);
        return this;
    }

    public SQLOperatorSyntax createInfixSyntax(String syntax) {
        return new InfixOperatorSyntax(syntax);
    }

    public SQLOperatorFactory setSyntax(SQLOperatorSyntax syntax) {
        m_syntax = syntax;
        return this;
    }

    public SQLOperatorFactory setType(SQLType outputType) {
        // Example: the first setType(t) misses the pool, builds fixed(t) and stores it; a second
        // setType(t) with the same object returns that stored instance.
        SQLOperatorTypeInferer infererOperator = (SQLOperatorTypeInferer)fixedTypingPool.get(outputType);
        if(infererOperator == null) {
            infererOperator = SQLOperatorTypeInferer.fixed(outputType);
            fixedTypingPool.put(outputType, infererOperator);
        }
        return setType(infererOperator);
    }

    public SQLOperatorFactory propagate1stArgType() {
        return setType(m_propagateFirstArgumentType);
    }

    public SQLOperatorFactory pickMostGenericType() {
        return setType(m_mostGenericBinary);
    }

    /**
     * Every typing choice ends here, so the last call made before create wins.
     */
    private SQLOperatorFactory setType(SQLOperatorTypeInferer typeInferer) {
        m_typing = typeInferer;
        return this;
    }

    public SQLOperatorFactory setCommutative(boolean isCommutative) {
        m_isCommutative = isCommutative;
        return this;
    }

    public SQLFunctionOperator create() {
        SQLFunctionOperator op = new SQLFunctionOperator(
            m_typing,
            m_syntax,
            m_isCommutative);
        // Clearing happens after the operator is built, since the operator already received the
        // values.
        reset();
        return op;
    }
    
    public SQLOperator constantOperator (Token value, SQLType sqlType) {
        return new SQLConstantOperator( value, sqlType );
    }
    
    public SQLOperator emptyOperator () {
        // Returns one shared instance instead of creating a new object on each call.
        return SQLEmptyOperator.INSTANCE;
    }
    
    
}
