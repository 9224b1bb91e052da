/*
 * Builds, once per class load, an in-memory table of SQL built-in functions and answers lookups by
 * name and argument count. The private constructor fills a map from lowercase function name to a
 * list of FunctionMetadata entries. Each entry pairs an arity with a type checker and a
 * translator, and names with several arities, such as round, like, substring and trim, hold one
 * entry per arity. Fixed-signature functions go through the private addFunction overloads, which
 * wrap the given input and return types in a NonPolymorphicTypeChecker and append to any list
 * already there. getBuiltinFunction lowercases the name and returns the first entry whose arity
 * matches, or null.
 */
package com.bea.ld.sql.compiler.functions.framework;

import com.bea.ld.sql.compiler.functions.AdditionSubtractionTranslator;
import com.bea.ld.sql.compiler.functions.AdditionTypeChecker;
import com.bea.ld.sql.compiler.functions.AggregateTypeChecker;
import com.bea.ld.sql.compiler.functions.AverageTypeChecker;
import com.bea.ld.sql.compiler.functions.BooleanAllTranslator;
import com.bea.ld.sql.compiler.functions.BooleanTypeChecker;
import com.bea.ld.sql.compiler.functions.BuiltInFunctionTranslator;
import com.bea.ld.sql.compiler.functions.DateTimeExtractionFunctionTranslator;
import com.bea.ld.sql.compiler.functions.DateTimeTypeChecker;
import com.bea.ld.sql.compiler.functions.DivisionTypeChecker;
import com.bea.ld.sql.compiler.functions.IfNullTranslator;
import com.bea.ld.sql.compiler.functions.IfNullTypeChecker;
import com.bea.ld.sql.compiler.functions.InTypeChecker;
import com.bea.ld.sql.compiler.functions.IsNullTypeChecker;
import com.bea.ld.sql.compiler.functions.ModTypeChecker;
import com.bea.ld.sql.compiler.functions.MultiplicationTypeChecker;
import com.bea.ld.sql.compiler.functions.NonPolymorphicTypeChecker;
import com.bea.ld.sql.compiler.functions.PowerTypeChecker;
import com.bea.ld.sql.compiler.functions.RoundTypeChecker;
import com.bea.ld.sql.compiler.functions.SignTypeChecker;
import com.bea.ld.sql.compiler.functions.SpaceTranslator;
import com.bea.ld.sql.compiler.functions.SqrtTypeChecker;
import com.bea.ld.sql.compiler.functions.SubtractionTypeChecker;
import com.bea.ld.sql.compiler.functions.SumTypeChecker;
import com.bea.ld.sql.compiler.functions.TimestampAddTranslator;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * BuiltinFunctionManager maintains a registry of built-in functions
 * for SQL.
 */
public final class BuiltinFunctionManager
{
    /**
     * Created eagerly when the class is initialized, so the whole table is built before
     * getInstance can return; every caller shares this one instance.
     */
    private static BuiltinFunctionManager _m_instance = new BuiltinFunctionManager();
    
    /**
     * Keys are lowercase names and values are raw Lists of FunctionMetadata in registration order.
     * Nothing outside the constructor writes to it, because every addFunction overload is private
     * and is only called from there, so after construction the map is only read.
     */
    private Map m_index;

    /**
     * One translator object is handed to most entries, including every entry made by addFunction;
     * it must be assigned before any addFunction call, or those entries would capture a null
     * translator.
     */
    private BuiltInFunctionTranslator   m_bfTranslator;
    /**
     * Shared by the six plain comparisons and the six "-all" comparisons, so those twelve entries
     * hold the same checker object.
     */
    private BooleanTypeChecker          m_booleanTypeChecker;

    /**
     * Returns the shared instance; the private constructor leaves no way to build a second table.
     */
    public static BuiltinFunctionManager getInstance()
    {
        return _m_instance;
    }
    
    /**
     * Direct puts come first and addFunction calls last, and that order matters. m_index.put
     * replaces a whole list, so a direct put for a name already filled by addFunction would drop
     * those signatures. addFunction instead appends to whatever list exists.
     */
    private BuiltinFunctionManager()
    {
        m_index = new HashMap();

        // Both shared objects are created here, before any entry below refers to them.
        m_bfTranslator = new BuiltInFunctionTranslator();
        m_booleanTypeChecker = new BooleanTypeChecker();

        // We have to create a list of signatures even if we have only one function signature,
        // since we facilitate one function name, multiple signatures.
        List funcMetadataList;
        funcMetadataList = new ArrayList();
        // Arguments are two nulls, the name, the arity, the type checker, the translator, and a
        // flag that is true only for count, avg, max, sum and min in this table. The plain
        // comparisons take two arguments and use the shared boolean checker and the generic
        // translator.
        funcMetadataList.add( new FunctionMetadata( null, null, "less-than",     2, m_booleanTypeChecker, m_bfTranslator, false) ) ;
        m_index.put( "less-than", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "greater-than",  2, m_booleanTypeChecker, m_bfTranslator, false) ) ;
        m_index.put( "greater-than", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "equals",        2, m_booleanTypeChecker, m_bfTranslator, false) );
        m_index.put( "equals", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        // in gets its own checker, but keeps the generic translator and arity 2 like the
        // comparisons.
        funcMetadataList.add( new FunctionMetadata( null, null, "in",            2, new InTypeChecker(), m_bfTranslator, false) );
        m_index.put( "in", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "greater-than-or-equals", 2, m_booleanTypeChecker, m_bfTranslator, false) );
        m_index.put( "greater-than-or-equals", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "less-than-or-equals",    2, m_booleanTypeChecker, m_bfTranslator, false) );
        m_index.put( "less-than-or-equals", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "not-equals",    2, m_booleanTypeChecker, m_bfTranslator, false) );
        m_index.put( "not-equals", funcMetadataList );

        // Some functions have a distinct translator
        BooleanAllTranslator booleanAllTranslator = new BooleanAllTranslator();
        
        // The six "-all" comparisons keep the shared boolean checker but use the single
        // BooleanAllTranslator created just above. They therefore type-check like their plain
        // forms but translate differently.
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "less-than-all", 2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "less-than-all", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "greater-than-all", 2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "greater-than-all", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "equals-all",        2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "equals-all", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "greater-than-or-equals-all", 2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "greater-than-or-equals-all", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "less-than-or-equals-all",    2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "less-than-or-equals-all", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "not-equals-all",    2, m_booleanTypeChecker, booleanAllTranslator, false) );
        m_index.put( "not-equals-all", funcMetadataList );

        funcMetadataList = new ArrayList();
        // plus and subtract each get a separate AdditionSubtractionTranslator instance and
        // different checkers; multiply, divide and mod use the generic translator.
        funcMetadataList.add( new FunctionMetadata( null, null, "plus",          2, new AdditionTypeChecker(), new AdditionSubtractionTranslator(), false) );
        m_index.put( "plus", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "subtract",      2, new SubtractionTypeChecker(), new AdditionSubtractionTranslator(), false) ) ;
        m_index.put( "subtract", funcMetadataList );
                
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "multiply",      2, new MultiplicationTypeChecker(), m_bfTranslator, false) );
        m_index.put( "multiply", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "divide",        2, new DivisionTypeChecker(), m_bfTranslator, false) );
        m_index.put( "divide", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "mod",           2, new ModTypeChecker(), m_bfTranslator, false) );
        m_index.put( "mod", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        // count has arity 1, and its AggregateTypeChecker gets no input list but a fixed
        // INTEGER_TYPE. max and min below are the reverse: they get an input list and no fixed
        // type.
        funcMetadataList.add( new FunctionMetadata( null, null, "count",         1, new AggregateTypeChecker( null, ValueType.INTEGER_TYPE ), m_bfTranslator, true) );
        m_index.put( "count", funcMetadataList );
     
        funcMetadataList = new ArrayList();
        funcMetadataList .add( new FunctionMetadata( null, null, "avg",           1, new AverageTypeChecker(), m_bfTranslator, true) );
        m_index.put( "avg", funcMetadataList );

        funcMetadataList = new ArrayList();
        // This one list of four optional types (double, timestamp, interval, varchar) is passed to
        // both the max and the min checker, so editing it changes both.
        List maxInputList = new ArrayList();
        maxInputList.add( ValueType.OPTIONAL_DOUBLE_TYPE );
        maxInputList.add( ValueType.OPTIONAL_TIMESTAMP_TYPE );
        maxInputList.add( ValueType.OPTIONAL_INTERVAL_TYPE );
        maxInputList.add( ValueType.OPTIONAL_VARCHAR_TYPE );
        funcMetadataList.add( new FunctionMetadata( null, null, "max",           1, new AggregateTypeChecker( maxInputList, null ), m_bfTranslator, true) );
        m_index.put( "max", funcMetadataList );

        
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "sum", 1, new SumTypeChecker(), m_bfTranslator, true) );
        m_index.put( "sum", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        // min reuses maxInputList rather than building its own list.
        funcMetadataList.add( new FunctionMetadata( null, null, "min", 1, new AggregateTypeChecker( maxInputList, null ), m_bfTranslator, true) );
        m_index.put( "min", funcMetadataList );        
        
        
        // Single-element list shared by the abs, ceil, ceiling, floor and one-argument round
        // checkers.
        List numericInputList = new ArrayList();
        numericInputList.add( ValueType.OPTIONAL_DOUBLE_TYPE );
        
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "abs",           1, new AggregateTypeChecker( numericInputList, null ), m_bfTranslator, false) );
        m_index.put( "abs", funcMetadataList );
       
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "ceil",           1, new AggregateTypeChecker( numericInputList, null ), m_bfTranslator, false) );
        m_index.put( "ceil", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "ceiling",           1, new AggregateTypeChecker( numericInputList, null ), m_bfTranslator, false) );
        m_index.put( "ceiling", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "floor",           1, new AggregateTypeChecker( numericInputList, null ), m_bfTranslator, false) );
        m_index.put( "floor", funcMetadataList );

        funcMetadataList = new ArrayList();
        // round holds two signatures in one list: arity 1 uses the numeric-only
        // AggregateTypeChecker and arity 2 uses RoundTypeChecker. getBuiltinFunction("ROUND", 2)
        // lowercases to "round", skips the arity-1 entry and returns this second one, while arity
        // 3 finds nothing and returns null.
        funcMetadataList.add( new FunctionMetadata( null, null, "round",           1, new AggregateTypeChecker( numericInputList, null ), m_bfTranslator, false) );
        funcMetadataList.add( new FunctionMetadata( null, null, "round",           2, new RoundTypeChecker(), m_bfTranslator, false) );
        m_index.put( "round", funcMetadataList );

        funcMetadataList = new ArrayList();
        // Each date-time extraction function gets fresh DateTimeTypeChecker and
        // DateTimeExtractionFunctionTranslator objects rather than shared ones. The same pattern
        // repeats for day, dayofmonth, minute, month, second, year and timezone.
        funcMetadataList.add( new FunctionMetadata( null, null, "hour",            1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "hour", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "day",             1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "day", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "dayofmonth",      1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "dayofmonth", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "minute",          1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "minute", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "month",           1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "month", funcMetadataList );

        funcMetadataList = new ArrayList();
        // sign, sqrt and power each have their own checker but use the generic translator.
        funcMetadataList.add( new FunctionMetadata( null, null, "sign",            1, new SignTypeChecker(), m_bfTranslator, false) );
        m_index.put( "sign", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "sqrt",            1, new SqrtTypeChecker(), m_bfTranslator, false) );
        m_index.put( "sqrt", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "power",           2, new PowerTypeChecker(), m_bfTranslator, false) );
        m_index.put( "power", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "second",          1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "second", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "year",            1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "year", funcMetadataList );

        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "timezone",            1, new DateTimeTypeChecker(), new DateTimeExtractionFunctionTranslator(), false) );
        m_index.put( "timezone", funcMetadataList );

        
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "isnull", 1, new IsNullTypeChecker(), m_bfTranslator, false) );
        m_index.put( "isnull", funcMetadataList );
        
        funcMetadataList = new ArrayList();
        // exists gives its AggregateTypeChecker no input list and a fixed BOOLEAN_TYPE, and its
        // flag is false even though it uses the same checker class as count.
        funcMetadataList.add( new FunctionMetadata( null, null, "exists", 1, new AggregateTypeChecker( null, ValueType.BOOLEAN_TYPE ), m_bfTranslator, false) );
        m_index.put( "exists", funcMetadataList );

        List funcInputs = new ArrayList();

        funcMetadataList = new ArrayList();
        // ifnull is the only entry paired with IfNullTranslator.
        funcMetadataList.add( new FunctionMetadata( null, null, "ifnull", 2, new IfNullTypeChecker(), new IfNullTranslator(), false) );
        m_index.put( "ifnull", funcMetadataList );

        // Each NonPolymorphicTypeChecker below is given a freshly made list, so the timestampadd,
        // timestampdiff and space checkers receive separate lists. Positions matter: timestampadd
        // expects an interval, then a bigint, then a timestamp, and returns an optional timestamp.
        funcInputs = new ArrayList();
        funcInputs.add( ValueType.OPTIONAL_INTERVAL_TYPE );
        funcInputs.add( ValueType.OPTIONAL_BIGINT_TYPE );
        funcInputs.add( ValueType.OPTIONAL_TIMESTAMP_TYPE );
        
        NonPolymorphicTypeChecker timestampAddTC = new NonPolymorphicTypeChecker( funcInputs, ValueType.OPTIONAL_TIMESTAMP_TYPE );
        funcMetadataList = new ArrayList();
        // Arity 3 matches the three types in funcInputs; timestampadd is routed to its own
        // TimestampAddTranslator.
        funcMetadataList.add( new FunctionMetadata( null, null, "timestampadd", 3, timestampAddTC, new TimestampAddTranslator(), false) );        
        m_index.put( "timestampadd", funcMetadataList );
        
        funcInputs = new ArrayList();
        funcInputs.add( ValueType.OPTIONAL_INTERVAL_TYPE );
        funcInputs.add( ValueType.OPTIONAL_TIMESTAMP_TYPE );
        funcInputs.add( ValueType.OPTIONAL_TIMESTAMP_TYPE );
        
        // timestampdiff takes an interval and two timestamps and returns an optional bigint.
        // Unlike timestampadd, it uses the generic translator.
        NonPolymorphicTypeChecker timestampDiffTC = new NonPolymorphicTypeChecker( funcInputs, ValueType.OPTIONAL_BIGINT_TYPE );
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "timestampdiff", 3, timestampDiffTC, m_bfTranslator, false) );        
        m_index.put( "timestampdiff", funcMetadataList );
        
        funcInputs = new ArrayList();
        funcInputs.add( ValueType.OPTIONAL_BIGINT_TYPE );
        // space maps one optional bigint to an optional varchar and is paired with
        // SpaceTranslator.
        NonPolymorphicTypeChecker spaceTC = new NonPolymorphicTypeChecker( funcInputs, ValueType.OPTIONAL_VARCHAR_TYPE );
        funcMetadataList = new ArrayList();
        funcMetadataList.add( new FunctionMetadata( null, null, "space", 1, spaceTC, new SpaceTranslator(), false) );        
        m_index.put( "space", funcMetadataList );
        
        // In every addFunction call from here on, the last argument is the return type and the
        // ones before it are the inputs in order. The number of inputs selects the overload and
        // sets the arity; for example, current-time takes no arguments and returns TIME_TYPE.
        addFunction( "current-time",         ValueType.TIME_TYPE );
        addFunction( "user",                 ValueType.VARCHAR_TYPE );
        addFunction( "left",                 ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_BIGINT_TYPE, ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "repeat",               ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_BIGINT_TYPE, ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "right",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_BIGINT_TYPE, ValueType.OPTIONAL_VARCHAR_TYPE );
        // Registering like twice appends a second entry to the same list. The first has arity 2
        // (two varchars), the second arity 3 (three varchars), and both return optional boolean. A
        // lookup with arity 3 skips the first entry and returns the second.
        addFunction( "like",                 ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE );
        addFunction( "like",                 ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE );
        addFunction( "replace",              ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE,             ValueType.VARCHAR_TYPE,             ValueType.VARCHAR_TYPE );
        addFunction( "current-date",         ValueType.DATE_TYPE );
        addFunction( "current-timestamp",    ValueType.TIMESTAMP_TYPE );
        // or and and are arity-2 signatures with optional boolean inputs and output, checked by a
        // NonPolymorphicTypeChecker rather than the boolean checker the comparisons share.
        addFunction( "or",                   ValueType.OPTIONAL_BOOLEAN_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE );
        addFunction( "and",                  ValueType.OPTIONAL_BOOLEAN_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE );
        addFunction( "not",                  ValueType.OPTIONAL_BOOLEAN_TYPE,    ValueType.OPTIONAL_BOOLEAN_TYPE );
        addFunction( "concat",               ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE );
        addFunction( "curtime",              ValueType.TIME_TYPE );
        addFunction( "curdate",              ValueType.DATE_TYPE );
        addFunction( "now",                  ValueType.TIMESTAMP_TYPE );
        addFunction( "lower",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE );
        addFunction( "lcase",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE );
        addFunction( "upper",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE );
        addFunction( "ucase",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.VARCHAR_TYPE );
        addFunction( "truncate",             ValueType.OPTIONAL_DECIMAL_TYPE,    ValueType.OPTIONAL_BIGINT_TYPE,     ValueType.OPTIONAL_DECIMAL_TYPE );
        // substring and substr each get a three-input form (varchar, bigint, bigint) and a
        // two-input form (varchar, bigint). The three-input form is registered first, but lookup
        // matches exact arity, so this order does not change which entry is found.
        addFunction( "substring",            ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.BIGINT_TYPE,              ValueType.BIGINT_TYPE,  ValueType.VARCHAR_TYPE );
        addFunction( "substring",            ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.BIGINT_TYPE,              ValueType.VARCHAR_TYPE );
        addFunction( "substr",               ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.BIGINT_TYPE,              ValueType.BIGINT_TYPE,  ValueType.VARCHAR_TYPE );
        addFunction( "substr",               ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.BIGINT_TYPE,              ValueType.VARCHAR_TYPE );
        // trim, ltrim and rtrim each hold a one-input and a two-input form, all over optional
        // varchars.
        addFunction( "trim",                 ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "trim",                 ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "ltrim",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "ltrim",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "rtrim",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "rtrim",                ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.OPTIONAL_VARCHAR_TYPE );
        addFunction( "length",               ValueType.OPTIONAL_VARCHAR_TYPE,    ValueType.INTEGER_TYPE );
    }

    /**
     * Get built-in function info, based on function name and arity,
     * from the index.
     * @param name  Function name.
     * @param arity Number of arguments.
     * @return FunctionMetadata instance for the built-in function matching
     * the specified arguments, or null if no match was found.
     */
    public FunctionMetadata getBuiltinFunction( String name, int arity )
    {
        // Every key was registered in lowercase, so lowercasing here makes the lookup
        // case-insensitive. A null name throws NullPointerException at this call, and an unknown
        // name gets null from the map and falls through.
        List fnList = (List) m_index.get( name.toLowerCase() );

        if (fnList != null)
        {
            Iterator i = fnList.iterator();
            while (i.hasNext())
            {
                FunctionMetadata fn = (FunctionMetadata) i.next();
                // Only arity is compared, not argument types, so the first registered entry of
                // that arity wins. For "like" with arity 2, the first entry matches and the search
                // stops.
                if (fn.getArity() == arity)
                    return fn;
            }
        }
        // Reached both for an unknown name and for a known name with no signature of the requested
        // arity.
        return null;
    }

    /**
     * Zero-input overload: the checker gets an empty input list and the entry's arity is 0, as for
     * user, now or curdate.
     */
    private void addFunction( String funcName, ValueType returnValueType )
    {
        // A new list is made on every call, so no two signatures share an input list.
        List FUNC_SIG_INPUTS = new ArrayList();
        NonPolymorphicTypeChecker FUNC_SIG_TC = new NonPolymorphicTypeChecker( FUNC_SIG_INPUTS, returnValueType);
        FunctionMetadata FUNC_SIG = new FunctionMetadata( null, null, funcName, 0, FUNC_SIG_TC, m_bfTranslator, false );
        List FUNC_SIG_LIST = new ArrayList();
        // If the name already has a list, the new signature is appended to it; otherwise the fresh
        // list becomes the value. Putting an existing list back under the same key leaves the map
        // unchanged apart from the appended entry.
        if ( m_index.get( funcName ) != null )
        {
            FUNC_SIG_LIST = (List) m_index.get( funcName );
        }
        FUNC_SIG_LIST.add( FUNC_SIG );
        m_index.put( funcName, FUNC_SIG_LIST );
    }

    /**
     * One-input overload with arity 1, used for example by not, lower and length; it follows the
     * same append logic.
     */
    private void addFunction( String funcName, ValueType t, ValueType returnValueType )
    {
        List FUNC_SIG_INPUTS = new ArrayList();
        FUNC_SIG_INPUTS.add( t );
        NonPolymorphicTypeChecker FUNC_SIG_TC = new NonPolymorphicTypeChecker( FUNC_SIG_INPUTS, returnValueType);
        FunctionMetadata FUNC_SIG = new FunctionMetadata( null, null, funcName, 1, FUNC_SIG_TC, m_bfTranslator, false );
        List FUNC_SIG_LIST = new ArrayList();
        if ( m_index.get( funcName ) != null )
        {
            FUNC_SIG_LIST = (List) m_index.get( funcName );
        }
        FUNC_SIG_LIST.add( FUNC_SIG );
        m_index.put( funcName, FUNC_SIG_LIST );
    }

    /**
     * Two-input overload with arity 2; t1 and t2 are stored in argument order, as in left
     * (varchar, bigint) returning varchar.
     */
    private void addFunction( String funcName, ValueType t1, ValueType t2, ValueType returnValueType)
    {
        List FUNC_SIG_INPUTS = new ArrayList();
        FUNC_SIG_INPUTS.add( t1 );
        FUNC_SIG_INPUTS.add( t2 );
        NonPolymorphicTypeChecker FUNC_SIG_TC = new NonPolymorphicTypeChecker( FUNC_SIG_INPUTS, returnValueType );
        FunctionMetadata FUNC_SIG = new FunctionMetadata( null, null, funcName, 2, FUNC_SIG_TC, m_bfTranslator, false );
        List FUNC_SIG_LIST = new ArrayList();
        if ( m_index.get( funcName ) != null )
        {
            FUNC_SIG_LIST = (List) m_index.get( funcName );
        }
        FUNC_SIG_LIST.add( FUNC_SIG );
        m_index.put( funcName, FUNC_SIG_LIST );
    }

    /**
     * Three-input overload with arity 3, used by replace and by the longer forms of like,
     * substring and substr.
     */
    private void addFunction( String funcName, ValueType t1, ValueType t2, ValueType t3, ValueType returnValueType)
    {
        List FUNC_SIG_INPUTS = new ArrayList();
        FUNC_SIG_INPUTS.add( t1 );
        FUNC_SIG_INPUTS.add( t2 );
        FUNC_SIG_INPUTS.add( t3 );
        NonPolymorphicTypeChecker FUNC_SIG_TC = new NonPolymorphicTypeChecker( FUNC_SIG_INPUTS, returnValueType );
        FunctionMetadata FUNC_SIG = new FunctionMetadata( null, null, funcName, 3, FUNC_SIG_TC, m_bfTranslator, false );
        List FUNC_SIG_LIST = new ArrayList();
        if ( m_index.get( funcName ) != null )
        {
            FUNC_SIG_LIST = (List) m_index.get( funcName );
        }
        FUNC_SIG_LIST.add( FUNC_SIG );
        m_index.put( funcName, FUNC_SIG_LIST );
    }
}
