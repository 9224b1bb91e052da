/*
 * Declares the audit property descriptors, each tied to a group, a short name, a description and a
 * severity, and passes every one of them to AuditPropertiesList.addRecord. Fields and static
 * blocks alternate: each block follows the descriptors it registers, and Java runs static
 * initializers in textual order, so when a block calls addRecord its fields are already built.
 * Registration gives each descriptor an index equal to the number of records the list already
 * holds, so the order of the addRecord calls across the whole class fixes the indices. All of this
 * happens once, when the class is first initialized.
 */
package weblogic.xml.query.audit;

/**
 * Definitions of the properties supported by the audit logging system.
 */
public class AuditProperties {
    /** Query Record: The name of the function being called. */
    public static AuditPropertyDescriptor QUERY_FUNCTION_NAME = 
        new AuditPropertyDescriptor(AuditGroups.QUERY_FUNCTION, "name",
            "Name of the audited function.",
            AuditSeverity.WARNING, true);

    /** Query Record: The parameters passed to the function. */
    public static AuditPropertyDescriptor QUERY_FUNCTION_PARAMETERS = 
        new AuditPropertyDescriptor(AuditGroups.QUERY_FUNCTION, "parameters",
            "Parameters passed to the audited function.",
            AuditSeverity.INFORMATION, true);

    /** Query Record: The value returned by the function. */
    public static AuditPropertyDescriptor QUERY_FUNCTION_RESULT = 
        new AuditPropertyDescriptor(AuditGroups.QUERY_FUNCTION, "result",
            "Function execution results.",
            AuditSeverity.INFORMATION, true);

    /** Query Record: Compilation time. */
    public static AuditPropertyDescriptor QUERY_PERFORMANCE_COMPILETIME = 
        new AuditPropertyDescriptor(AuditGroups.QUERY_PERFORMANCE, "compiletime",
            "Compilation time (ms.).",
            AuditSeverity.INFORMATION, true);

    /** Query Record: Evaluation time. */
    public static AuditPropertyDescriptor QUERY_PERFORMANCE_EVALTIME = 
        new AuditPropertyDescriptor(AuditGroups.QUERY_PERFORMANCE, "evaltime",
            "Evaluation time (ms.).",
            AuditSeverity.INFORMATION, true);

    static {
        // Runs after the five descriptors above are constructed; if this block were moved above
        // their declarations, addRecord would receive null and getIndex would throw a
        // NullPointerException on ard.getName(). Reading any of these public static fields from
        // another class first initializes this class, running every static block, and only then do
        // these records appear in AuditPropertiesList.getDescriptor lookups.
        AuditPropertiesList.addRecord(QUERY_FUNCTION_NAME);
        // addRecord looks the descriptor up by getName(), and only when no record with that key is
        // present does it assign an index and store it. A second descriptor with an equal name is
        // therefore skipped and never has setIndex called on it.
        AuditPropertiesList.addRecord(QUERY_FUNCTION_PARAMETERS);
        // Index example: if the list held no records before this class was initialized and no
        // names collide, the five calls in this block give indices 0, 1, 2, 3 and 4 in the order
        // written.
        AuditPropertiesList.addRecord(QUERY_FUNCTION_RESULT);
        // getIndex reads the index from the record stored under the name, not from the argument,
        // so a descriptor whose name matches an earlier one reports the earlier one's index.
        AuditPropertiesList.addRecord(QUERY_PERFORMANCE_COMPILETIME);
        // Swapping two of these lines swaps the indices of the two descriptors, yet getDescriptors
        // returns them sorted by name, because the backing map is a TreeMap keyed by getName().
        // Array position and index are therefore in general not the same thing.
        AuditPropertiesList.addRecord(QUERY_PERFORMANCE_EVALTIME);
    }


    //
    // Wrapper records
    //

    /** Relational Record: Datasource name. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_SOURCE =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "source", "Data source name.",
            AuditSeverity.INFORMATION, true);

    /** Relational Record: SQL statement. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_SQL =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "sql", "SQL statement text.",
            AuditSeverity.INFORMATION, true);

    /** Relational Record: Parameters passed to the SQL statement. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_PARAMETERS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "parameters", "Parameters passed.",
            AuditSeverity.DEBUG, true);

    /** Relational Record: Substitution Name used, if any. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_SUBSTITUTION_NAME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "substitutionname", "Name of the SQL substitution, if used.",
            AuditSeverity.DEBUG, true);

    /** Relational Record: SQL statement before substitutions. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_BASE_SQL =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "basesql", "Base SQL statement text.",
            AuditSeverity.DEBUG, true);

    /** Relational Record: Number of rows returned by an SQL query. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_ROWS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "rows", "Number of rows returned.",
            AuditSeverity.INFORMATION, true);

    /** Relational Record: Exception thrown by the data source. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "exception", "Message of the exception, if one occurred.",
            AuditSeverity.FAILURE, true);

    /** Relational Record: Time spent fetching data. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_RELATIONAL_TIME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_RELATIONAL,
            "time", "Time spent (ms.)",
            AuditSeverity.INFORMATION, true);

    static {
        // Continuing the example, this block starts at the current size of the list, so with five
        // records already indexed the eight relational descriptors receive indices 5 through 12.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_SOURCE);
        // getDescriptor(id) later finds each record under the same key addRecord stored it with,
        // the descriptor's getName().
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_SQL);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_PARAMETERS);
        // The call spans two lines only for width; it is the fourth registration of this block and
        // takes the index right after the SQL descriptor's, provided no earlier name matches.
        AuditPropertiesList.addRecord(
            QUERY_WRAPPERS_RELATIONAL_SUBSTITUTION_NAME);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_BASE_SQL);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_ROWS);
        // Several groups reuse short names such as parameters, exception and time. Whether these
        // descriptors collide in the list depends only on what getName() returns for them, and a
        // collision would leave the later one unregistered here.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_RELATIONAL_TIME);
    }

    /** Web Service Record: Service Description. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_WSDL =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "wsdl", "Service description.",
            AuditSeverity.INFORMATION, true);

    /** Web Service Record: Operation executed. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_OPERATION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "operation", "Service executed.",
            AuditSeverity.INFORMATION, true);

    /** Web Service Record: Parameters passed. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_PARAMETERS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "parameters", "Parameters passed.",
            AuditSeverity.DEBUG, true);

    /** Web Service Record: Result returned. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_RESULT =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "result", "Result returned.",
            AuditSeverity.DEBUG, true);

    /** Web Service Record: Exception, if any. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "exception", "Message of the exception, if one occurred.",
            AuditSeverity.FAILURE, true);

    /** Web Service Record: Request time. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_WS_TIME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_WS,
            "time", "Time spent (ms.).",
            AuditSeverity.INFORMATION, true);

    static {
        // The web service block follows the relational one, so under the same assumptions its six
        // descriptors receive indices 13 through 18.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_WSDL);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_OPERATION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_PARAMETERS);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_RESULT);
        // Calling addRecord again with this same descriptor would find its name already present
        // and leave the list and every index unchanged, so repeating a registration is harmless.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_WS_TIME);
    }

    /** Java Record: Service name. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_JAVA_NAME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_JAVA,
            "name", "Name of the service.",
            AuditSeverity.INFORMATION, true);

    /** Java Record: Parameters passed. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_JAVA_PARAMETERS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_JAVA,
            "parameters", "Parameters passed.",
            AuditSeverity.DEBUG, true);

    /** Java Record: Result returned. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_JAVA_RESULT =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_JAVA,
            "result", "Result returned.",
            AuditSeverity.DEBUG, true);

    /** Java Record: Exception, if any. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_JAVA_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_JAVA,
            "exception", "Message of the exception, if one occurred.",
            AuditSeverity.FAILURE, true);

    /** Java Record: Request time. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_JAVA_TIME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_JAVA,
            "time", "Time spent (ms.).",
            AuditSeverity.INFORMATION, true);

    static {
        // Java wrapper records come next and take indices 19 through 23 under the same
        // assumptions. Inserting a new addRecord call anywhere above shifts every later index by
        // one.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_JAVA_NAME);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_JAVA_PARAMETERS);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_JAVA_RESULT);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_JAVA_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_JAVA_TIME);
    }

    /** File Record: Filehandler identifier. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_FILE_NAME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_FILE,
            "name", "Identifier.",
            AuditSeverity.INFORMATION, true);

    /** File Record: Exception, if any. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_FILE_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_FILE,
            "exception", "Message of the exception, if one occurred.",
            AuditSeverity.FAILURE, true);

    /** File Record: Request time. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_FILE_TIME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_FILE,
            "time", "Time spent (ms.).",
            AuditSeverity.INFORMATION, true);

    static {
        // File records take indices 24 through 26 under the same assumptions; this group registers
        // no parameters or result descriptor.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_FILE_NAME);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_FILE_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_FILE_TIME);
    }

    /** Stored Procedure Record: Data source. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_SOURCE =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "datasource", "Data source.",
            AuditSeverity.INFORMATION, true);

    /** Stored Procedure Record: Procedure name. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_NAME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "name", "Identifier of the procedure.",
            AuditSeverity.INFORMATION, true);

    /** Stored Procedure Record: Procedure parameters. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_PARAMETERS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "parameters", "Parameters passed.",
            AuditSeverity.DEBUG, true);

    /** Stored Procedure Record: Number of rows returned. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_ROWS =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "rows", "Number of rows returned.",
            AuditSeverity.INFORMATION, true);

    /** Stored Procedure Record: Exception, if any. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "exception", "Message of the exception, if one occurred.",
            AuditSeverity.FAILURE, true);

    /** Stored Procedure Record: Request time. */
    public static AuditPropertyDescriptor QUERY_WRAPPERS_PROCEDURE_TIME =
        new AuditPropertyDescriptor(AuditGroups.QUERY_WRAPPERS_PROCEDURE,
            "time", "Time spent (ms.)",
            AuditSeverity.INFORMATION, true);

    static {
        // Stored procedure records follow, at indices 27 through 32 under the same assumptions.
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_SOURCE);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_NAME);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_PARAMETERS);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_ROWS);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_WRAPPERS_PROCEDURE_TIME);
    }

    //
    // Fail-over/Timeout record
    //
    
    /** Fail-over/Timeout Record: Label, if specified. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_LABEL =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER, "label",
            "User-defined label, if available.",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Function used (fail-over/timeout). */
    public static AuditPropertyDescriptor QUERY_FAILOVER_FUNCTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER, "function",
            "Function name (fn-bea:timeout or fn:bea:fail-over).",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Source file. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_SOURCEFILE =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER,
            "sourcefile",
            "Source file containing the function call.",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Source line. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_SOURCELINE =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER,
            "sourceline",
            "Source line containing the function call.",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Source column. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_SOURCECOLUMN =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER,
            "sourcecolumn",
            "Source column of the function call.",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Exception causing the failover, if any. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_EXCEPTION =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER,
            "exception",
            "Exception that caused the failover, if available.",
            AuditSeverity.WARNING, true);

    /** Fail-over/Timeout Record: Timeout that was exceeded, if any. */
    public static AuditPropertyDescriptor QUERY_FAILOVER_TIMEOUT =
        new AuditPropertyDescriptor(AuditGroups.QUERY_FAILOVER,
            "timeout", "Timeout that was exceeded, if any.",
            AuditSeverity.WARNING, true);

    static {
        // The seven fail-over/timeout records come next, at 33 through 39 under the same
        // assumptions. Each addRecord call holds the AuditPropertiesList class lock, so
        // registrations from different threads cannot both read the same size and end up sharing
        // an index.
        AuditPropertiesList.addRecord(QUERY_FAILOVER_LABEL);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_FUNCTION);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_SOURCEFILE);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_SOURCELINE);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_SOURCECOLUMN);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_EXCEPTION);
        AuditPropertiesList.addRecord(QUERY_FAILOVER_TIMEOUT);
    }

    //
    // Cache record
    //
    
    /** Cache Record: Function ID. */
    public static AuditPropertyDescriptor QUERY_CACHE_DATA_FUNCTIONID =
        new AuditPropertyDescriptor(AuditGroups.QUERY_CACHE_DATA,
            "functionid", "Function name.",
            AuditSeverity.INFORMATION, true);

    /** Cache Record: Whether the data was found in the cache. */
    public static AuditPropertyDescriptor QUERY_CACHE_DATA_RETRIEVED =
        new AuditPropertyDescriptor(AuditGroups.QUERY_CACHE_DATA,
            "retrieved", "True if found in cache, False otherwise.",
            AuditSeverity.INFORMATION, true);

    /** Cache Record: Forced refresh. */
    public static AuditPropertyDescriptor QUERY_CACHE_DATA_FORCEDREFRESH =
        new AuditPropertyDescriptor(AuditGroups.QUERY_CACHE_DATA,
            "forcedrefresh",
            "True and set if GET_CURRENT_DATA attribute was set.",
            AuditSeverity.WARNING, true);

    /** Cache Record: Time remaining for data in cache. */
    public static AuditPropertyDescriptor QUERY_CACHE_DATA_REMAINTTL =
        new AuditPropertyDescriptor(AuditGroups.QUERY_CACHE_DATA,
            "remainttl", "Time remaining for the cache to live (seconds).",
            AuditSeverity.INFORMATION, true);

    static {
        // Cache records take indices 40 through 43 under the same assumptions.
        AuditPropertiesList.addRecord(QUERY_CACHE_DATA_FUNCTIONID);
        AuditPropertiesList.addRecord(QUERY_CACHE_DATA_RETRIEVED);
        // The list stores descriptors only. The values for these properties travel separately in
        // AuditProperty objects, which pair a descriptor with a value and write the value between
        // the descriptor's openTag() and closeTag(), with XML special characters escaped.
        AuditPropertiesList.addRecord(QUERY_CACHE_DATA_FORCEDREFRESH);
        AuditPropertiesList.addRecord(QUERY_CACHE_DATA_REMAINTTL);
    }

    //
    // Common time records
    //

    /** Common Record: Time when the audit event was created. */
    public static AuditPropertyDescriptor COMMON_TIME_TIMESTAMP =
        new AuditPropertyDescriptor(AuditGroups.COMMON_TIME, "timestamp",
            "Time when the audit event was created.",
            AuditSeverity.INFORMATION, true);

    /** Common Record: Time between event creation and the last record collected. */
    public static AuditPropertyDescriptor COMMON_TIME_DURATION =
        new AuditPropertyDescriptor(AuditGroups.COMMON_TIME, "duration",
            "Time between audit event creation and last record collected "
                + "in milliseconds.",
            AuditSeverity.INFORMATION, true);

    static {
        // The two common time records register last in this class, at indices 44 and 45 when no
        // other class has added records and no names collided. That leaves the list with 46
        // entries afterwards.
        AuditPropertiesList.addRecord(COMMON_TIME_TIMESTAMP);
        // Being last, this descriptor gets the highest index this class assigns. Any descriptor
        // added after it, by this class or another, gets the next value, because the index always
        // equals the list's size at that moment.
        AuditPropertiesList.addRecord(COMMON_TIME_DURATION);
    }
}
