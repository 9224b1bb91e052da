/*
 * Declares the audit property descriptors that DSP audit records can carry, and registers each of
 * them with AuditPropertiesList.addRecord when the class is initialized. Each descriptor combines
 * an audit group from DSPAuditGroups, a short property name, a readable description, an
 * AuditSeverity and a boolean flag, all passed straight to the AuditPropertyDescriptor
 * constructor. The fields are grouped by audit group, and each group is followed by a static block
 * that registers it. Field initializers and static blocks run once, top to bottom, so each block
 * only sees descriptors that were assigned above it. The class holds no instance state; everything
 * is shared through these public static fields.
 */
package com.bea.ld.server.audit;

import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditPropertiesList;
import weblogic.xml.query.audit.AuditPropertyDescriptor;
import weblogic.xml.query.audit.AuditSeverity;

/**
 * The class has only static members and is never instantiated here. Registration does not happen
 * when the class is loaded but when it is initialized, which first occurs on active use such as
 * reading one of these non-final static fields.
 */
public class DSPAuditProperties extends AuditProperties
{
  // Common properties
  public static AuditPropertyDescriptor COMMON_APPLICATION_EXCEPTION = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "exception", // name
                                                                                                   "Exception message, if an exception occurred.", // description
                                                                                                   AuditSeverity.FAILURE, // severity
                                                                                                   true);

  /**
   * Second of seven COMMON_APPLICATION descriptors. It uses INFORMATION severity, while the
   * exception descriptor above uses FAILURE, and like most of this group it passes true for the
   * flag.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_USER      = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "user",// name
                                                                                                   "User executing the DSP routine.",  // description
                                                                                                   AuditSeverity.INFORMATION,  // severity
                                                                                                   true);
  
  /**
   * The short name "name" is also used by QUERY_SQL_PROCEDURE_NAME. Only the group argument tells
   * the two descriptors apart, so the string alone is not a unique key across the class.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_NAME      = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                    "name", // name
                                                                                                    "DSP application name.", // description
                                                                                                    AuditSeverity.INFORMATION, // severity
                                                                                                    true);

  /**
   * Same group, severity and flag as the user and name descriptors above. Only the name and
   * description strings differ.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_SERVER    = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "server", // name
                                                                                                   "Application server identifier.", // description
                                                                                                   AuditSeverity.INFORMATION, // severity
                                                                                                   true);

  /**
   * The three event kinds are listed only in the description text. Nothing in this constructor
   * call limits the values a property of this descriptor may hold.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_EVENTKIND = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "eventkind", // name
                                                                                                   "Type of operation or event. Possible values include \"evaluation\", \"update\", and \"configuration\".", // description
                                                                                                   AuditSeverity.INFORMATION,  // severity
                                                                                                   true);

  /**
   * The only COMMON_APPLICATION descriptor built with false for the final flag, and one of the two
   * in this group at DEBUG severity.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_PRINCIPALS = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "principals", // name
                                                                                                   "Groups to which the executing user belongs.", // description
                                                                                                   AuditSeverity.DEBUG,  // severity
                                                                                                   false);

  /**
   * DEBUG severity like principals above, but it passes true for the flag. Severity and flag are
   * set independently for each descriptor.
   */
  public static AuditPropertyDescriptor COMMON_APPLICATION_TRANSACTIONID = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_APPLICATION,
                                                                                                   "transactionid", // name
                                                                                                   "Transaction ID.",         // description
                                                                                                   AuditSeverity.DEBUG, // severity
                                                                                                   true);

  static{
    // Common properties
    AuditPropertiesList.addRecord(COMMON_APPLICATION_EXCEPTION);
    // A static block can only see fields assigned above it. If a descriptor were moved below this
    // block, the call would either fail to compile as an illegal forward reference or, through a
    // qualified name, register null. Calls follow declaration order.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_USER);
    // Registration order in this block matches declaration order.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_NAME);
    // The same descriptor object assigned to the field is passed here, so the field and the
    // registered entry are one instance.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_SERVER);
    // Registered once, during class initialization.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_EVENTKIND);
    // Registered even though its flag is false. Every descriptor in this block is registered
    // whatever its flag.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_PRINCIPALS);
    // Last COMMON_APPLICATION registration. If a descriptor constructor above threw, class
    // initialization would fail with ExceptionInInitializerError before reaching this point.
    AuditPropertiesList.addRecord(COMMON_APPLICATION_TRANSACTIONID);
  }

  // query service properties
  public static AuditPropertyDescriptor QUERY_SERVICE_DATASERVICE    = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SERVICE,
                                                                                                   "dataservice", // name
                                                                                                   "Data service name.", // description
                                                                                                   AuditSeverity.WARNING, // severity
                                                                                                   true);
  
  /**
   * QUERY_SERVICE_FUNCTION and QUERY_SERVICE_DATASERVICE are the only WARNING descriptors in the
   * QUERY_SERVICE group. The rest of the group uses INFORMATION or DEBUG.
   */
  public static AuditPropertyDescriptor QUERY_SERVICE_FUNCTION       = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SERVICE,
                                                                                                   "function", // name
                                                                                                   "Data service fully qualified function name.", // description
                                                                                                   AuditSeverity.WARNING, // severity
                                                                                                   true);

  /**
   * The short name "query" appears in three groups: QUERY_SERVICE, QUERY_ADHOC and
   * QUERY_SQL_STATEMENT. Each is a separate descriptor object with its own severity and flag.
   */
  public static AuditPropertyDescriptor QUERY_SERVICE_QUERY          = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SERVICE,
                                                                                                   "query", // name
                                                                                                   "Complete text of the executed query.", // description
                                                                                                   AuditSeverity.INFORMATION, // severity
                                                                                                   true);
  
  /**
   * The short name "parameters" recurs in UPDATE_RELATIONAL, QUERY_SQL_PROCEDURE and
   * QUERY_SQL_STATEMENT, and the severity differs by group: DEBUG here, INFORMATION for the SQL
   * procedure and statement ones.
   */
  public static AuditPropertyDescriptor QUERY_SERVICE_PARAMETERS     = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SERVICE,
                                                                                                   "parameters", // name
                                                                                                   "Parameters passed to the query.", // description
                                                                                                   AuditSeverity.DEBUG, // severity
                                                                                                   true);
  
  /**
   * DEBUG, like the ad-hoc "result" descriptor. Both groups rank the result text below the query
   * text, which is INFORMATION.
   */
  public static AuditPropertyDescriptor QUERY_SERVICE_RESULT         = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SERVICE,
                                                                                                   "result", // name
                                                                                                   "Result of the query.", // description
                                                                                                   AuditSeverity.DEBUG, // severity
                                                                                                   true);

  static{
    // query service properties
    AuditPropertiesList.addRecord(QUERY_SERVICE_DATASERVICE);
    // Continues the QUERY_SERVICE registrations in declaration order. This block must stay below
    // all five QUERY_SERVICE fields for the reason given for the first block.
    AuditPropertiesList.addRecord(QUERY_SERVICE_FUNCTION);
    // Registers the query-text descriptor, the only INFORMATION one in this group.
    AuditPropertiesList.addRecord(QUERY_SERVICE_QUERY);
    // The two DEBUG descriptors are registered last here, matching their declaration order.
    AuditPropertiesList.addRecord(QUERY_SERVICE_PARAMETERS);
    // Completes the five QUERY_SERVICE registrations.
    AuditPropertiesList.addRecord(QUERY_SERVICE_RESULT);
  }

  // query ad-hoc properties
  public static AuditPropertyDescriptor QUERY_ADHOC_QUERY         = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_ADHOC,
                                                                                                "query", // name
                                                                                                "Text of the query.", // description
                                                                                                AuditSeverity.INFORMATION, // severity
                                                                                                true);
  
  /**
   * The QUERY_ADHOC group has four descriptors. Only the query text is INFORMATION; result,
   * variables and variable names are DEBUG, and all four pass true.
   */
  public static AuditPropertyDescriptor QUERY_ADHOC_RESULT        = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_ADHOC,
                                                                                                "result", // name
                                                                                                "Returned results.", // description
                                                                                                AuditSeverity.DEBUG, // severity
                                                                                                true);
  
  /**
   * Holds the values of the external variables, while QUERY_ADHOC_VARIABLENAMES below holds their
   * names. They are two separate properties, not one combined entry.
   */
  public static AuditPropertyDescriptor QUERY_ADHOC_VARIABLES     = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_ADHOC,
                                                                                                "variables", // name
                                                                                                "External variable passed to the query.", // description
                                                                                                AuditSeverity.DEBUG, // severity
                                                                                                true);
  
  /**
   * The short name "variablenames" is used only here, so this descriptor has no namesake in
   * another group.
   */
  public static AuditPropertyDescriptor QUERY_ADHOC_VARIABLENAMES = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_ADHOC,
                                                                                                "variablenames", // name
                                                                                                "Names of the external variables passed to the query.", // description
                                                                                                AuditSeverity.DEBUG, // severity
                                                                                                true);

  static{
    // The ad-hoc registrations repeat the declaration order: query, result, variables, variable
    // names.
    AuditPropertiesList.addRecord(QUERY_ADHOC_QUERY);
    // Registered after the query descriptor, matching its declaration order.
    AuditPropertiesList.addRecord(QUERY_ADHOC_RESULT);
    // The variables descriptor is registered before the names descriptor, as they are declared.
    AuditPropertiesList.addRecord(QUERY_ADHOC_VARIABLES);
    // Last ad-hoc registration. The block sits below all four fields it refers to.
    AuditPropertiesList.addRecord(QUERY_ADHOC_VARIABLENAMES);    
  }

  // -------------------------------------------------------------------------
  // Update related properties
  // -------------------------------------------------------------------------

  // Properties for DSP Update Service
  public static AuditPropertyDescriptor UPDATE_SERVICE_DATASERVICE = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_SERVICE,
      "dataservice", // name
      "Data service name.", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * The millisecond unit is stated only in the description. The descriptor does not check or
   * convert values.
   */
  public static AuditPropertyDescriptor UPDATE_SERVICE_TIME = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_SERVICE,
      "time", // name
      "Overall time spent (ms).", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * Third UPDATE_SERVICE descriptor. All three in this group use INFORMATION severity and pass
   * true.
   */
  public static AuditPropertyDescriptor UPDATE_SERVICE_SDOCOUNT = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_SERVICE,
      "sdocount", // name
      "Number of top level SDOs submitted.", // description
      AuditSeverity.INFORMATION, // severity
      true);

  static{
    // service
    AuditPropertiesList.addRecord(UPDATE_SERVICE_DATASERVICE);
    // Registered before UPDATE_SERVICE_TIME although it is declared after it. This block is the
    // one place where registration order differs from declaration order.
    AuditPropertiesList.addRecord(UPDATE_SERVICE_SDOCOUNT);
    // Registered last in this block, after SDOCOUNT, even though its field comes first.
    AuditPropertiesList.addRecord(UPDATE_SERVICE_TIME);
  }

  // Properties for DSP Update Service/relational source
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_SOURCE = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "source", // name
      "Data source name.", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * Second of six UPDATE_RELATIONAL descriptors. Five of them are INFORMATION or FAILURE; only
   * parameters is DEBUG.
   */
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_SQL = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "sql", // name
      "SQL statement text.", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * The short name "time" is shared with UPDATE_SERVICE_TIME, UPDATE_EXTENSION_TIME and
   * COMMON_SESSION_SQL_INVOCATION_TIME. The groups differ, and the session one describes a point
   * in time rather than a duration.
   */
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_TIME = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "time", // name
      "Time spent (ms).", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * One of only two FAILURE descriptors in the class; the other is COMMON_APPLICATION_EXCEPTION.
   * It shares that descriptor's short name "exception" but belongs to the UPDATE_RELATIONAL group.
   */
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_EXCEPTION = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "exception", // name
      "Message of the exception, if one occurred.", // description
      AuditSeverity.FAILURE, // severity
      true);

  /**
   * The field is named ROWS but the property name passed is "rowsmodified". The string argument,
   * not the field name, is what the descriptor carries.
   */
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_ROWS = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "rowsmodified", // name
      "Number of rows modified (updated, inserted or deleted).", // description
      AuditSeverity.INFORMATION, // severity
      true);

  /**
   * The only DEBUG descriptor in the UPDATE_RELATIONAL group.
   */
  public static AuditPropertyDescriptor UPDATE_RELATIONAL_PARAMETERS = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_RELATIONAL,
      "parameters", // name
      "Parameters passed.", // description
      AuditSeverity.DEBUG, // severity
      true);

  static{
    // Registers all six UPDATE_RELATIONAL descriptors in declaration order. The block must follow
    // the last of them.
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_SOURCE);
    // Follows the source registration and precedes time.
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_SQL);
    // Registered in the same position as declared.
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_TIME);
    // The FAILURE descriptor is registered in declaration order, with no special placement.
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_EXCEPTION);
    // Passes the UPDATE_RELATIONAL_ROWS field, whose property name is "rowsmodified".
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_ROWS);
    // Completes the UPDATE_RELATIONAL registrations.
    AuditPropertiesList.addRecord(UPDATE_RELATIONAL_PARAMETERS);
  }

  // Properties for DSP Update Service/extension source
  
  public static AuditPropertyDescriptor UPDATE_EXTENSION_ID = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_EXTENSION,
      "id", // name
      "ID of source.", // description
      AuditSeverity.INFORMATION, // severity
      true);
  
  /**
   * The millisecond unit comes only from the description, as with the other timing descriptors.
   */
  public static AuditPropertyDescriptor UPDATE_EXTENSION_TIME = new AuditPropertyDescriptor(DSPAuditGroups.UPDATE_EXTENSION,
      "time", // name
      "Time spent (ms).", // description
      AuditSeverity.INFORMATION, // severity
      true);

  static{
    // Registers both UPDATE_EXTENSION descriptors in declaration order.
    AuditPropertiesList.addRecord(UPDATE_EXTENSION_ID);
    // Last of the two extension registrations.
    AuditPropertiesList.addRecord(UPDATE_EXTENSION_TIME);
  }
  
  /**
   * All three COMMON_SECURITY_ACCESS descriptors pass false for the flag, unlike most of the query
   * and update groups.
   */
  public static AuditPropertyDescriptor COMMON_SECURITY_ACCESS_RESOURCE = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SECURITY_ACCESS,
                                                                                                   "resource",    // name
                                                                                                   "Resource identifier requested.", // description
                                                                                                   AuditSeverity.INFORMATION, // severity
                                                                                                   false);

  /**
   * The four decision values appear only in the description string. Nothing here checks or limits
   * the recorded decision.
   */
  public static AuditPropertyDescriptor COMMON_SECURITY_ACCESS_DECISION = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SECURITY_ACCESS,
                                                                                                   "decision",    // name
                                                                                                   "Access decision - PERMIT, DENY, NOTAPPLICABLE, INDETERMINATE.", // description
                                                                                                   AuditSeverity.INFORMATION,  // severity
                                                                                                   false);

  /**
   * DEBUG, while resource and decision are INFORMATION. The listed resource types are likewise
   * description text only.
   */
  public static AuditPropertyDescriptor COMMON_SECURITY_ACCESS_RESOURCETYPE = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SECURITY_ACCESS,
                                                                                                   "resourcetype",    // name
                                                                                                   "Resource type: \"function\", \"submit\", or \"custom\", \"dataservice\", \"application\", \"administration\".", // description
                                                                                                   AuditSeverity.DEBUG,  // severity
                                                                                                   false);
  
  static{
    // Registers the three security-access descriptors in declaration order.
    AuditPropertiesList.addRecord(COMMON_SECURITY_ACCESS_RESOURCE);
    // Follows the resource registration, as declared.
    AuditPropertiesList.addRecord(COMMON_SECURITY_ACCESS_DECISION);
    // Last security-access registration.
    AuditPropertiesList.addRecord(COMMON_SECURITY_ACCESS_RESOURCETYPE);
  }

  // query cache properties
  public static AuditPropertyDescriptor QUERY_CACHE_QUERYPLAN_TYPE = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_CACHE_QUERYPLAN,
                                                                                                 "type", // name
                                                                                                 "Type of query cache: \"XQUERY_PLAN_CACHE\", \"SQL_PLAN_CACHE\", \"STOREDPROC_PLAN_CACHE\"", // description
                                                                                                 AuditSeverity.INFORMATION, // severity
                                                                                                 true);

  /**
   * Second of four QUERY_CACHE_QUERYPLAN descriptors. All four use INFORMATION severity and pass
   * true.
   */
  public static AuditPropertyDescriptor QUERY_CACHE_QUERYPLAN_FOUND = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_CACHE_QUERYPLAN,
                                                                                                  "found", // name
                                                                                                  "True if a cached plan is found; False when not found.",  // description
                                                                                                  AuditSeverity.INFORMATION, // severity
                                                                                                  true);

  /**
   * The description says the property is set when a plan is inserted. Whether it is recorded
   * otherwise depends on callers outside this class.
   */
  public static AuditPropertyDescriptor QUERY_CACHE_QUERYPLAN_INSERTED = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_CACHE_QUERYPLAN,
                                                                                                      "inserted", // name
                                                                                                      "True and set when a plan was inserted into plan cache.",  // description
                                                                                                      AuditSeverity.INFORMATION, // severity
                                                                                                      true);
  /**
   * This cache-level flushed descriptor is separate from ADMIN_CONFIGURATION_PLANCACHEFLUSHED,
   * which has its own group, WARNING severity and a false flag.
   */
  public static AuditPropertyDescriptor QUERY_CACHE_QUERYPLAN_FLUSHED = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_CACHE_QUERYPLAN,
                                                                                                  "flushed", // name
                                                                                                  "True and set when the query plan cache was flushed.",  // description
                                                                                                  AuditSeverity.INFORMATION, // severity
                                                                                                  true);

  static{
    // Registers the four plan-cache descriptors in declaration order.
    AuditPropertiesList.addRecord(QUERY_CACHE_QUERYPLAN_TYPE);
    // Follows the type registration.
    AuditPropertiesList.addRecord(QUERY_CACHE_QUERYPLAN_FOUND);
    // Declared and registered third.
    AuditPropertiesList.addRecord(QUERY_CACHE_QUERYPLAN_INSERTED);
    // Last plan-cache registration.
    AuditPropertiesList.addRecord(QUERY_CACHE_QUERYPLAN_FLUSHED);
  }

  // administration properties
  public static AuditPropertyDescriptor ADMIN_CONFIGURATION_PLANCACHEFLUSHED = new AuditPropertyDescriptor(DSPAuditGroups.ADMIN_CONFIGURATION,
                                                                                                           "plancacheflushed", // name
                                                                                                           "True and set when the query plan caches were flushed.", // description
                                                                                                           AuditSeverity.WARNING,  // severity
                                                                                                           false);

  /**
   * ADMIN_CONFIGURATION descriptors all pass false. Only plancacheflushed, above, is WARNING; this
   * one and the two below are INFORMATION.
   */
  public static AuditPropertyDescriptor ADMIN_CONFIGURATION_NOTIFICATION = new AuditPropertyDescriptor(DSPAuditGroups.ADMIN_CONFIGURATION,
                                                                                                       "notification",            // name
                                                                                                       "Mbean notification.", // description
                                                                                                       AuditSeverity.INFORMATION, // severity
                                                                                                       false);

  /**
   * Carries the name of the changed property, and ADMIN_CONFIGURATION_VALUE below carries its new
   * value. They are two separate properties.
   */
  public static AuditPropertyDescriptor ADMIN_CONFIGURATION_PROPERTY = new AuditPropertyDescriptor(DSPAuditGroups.ADMIN_CONFIGURATION,
                                                                                                    "property",            // name
                                                                                                    "Property changed.", // description
                                                                                                    AuditSeverity.INFORMATION,  // severity
                                                                                                    false);

  /**
   * The short name "value" is used only by this descriptor.
   */
  public static AuditPropertyDescriptor ADMIN_CONFIGURATION_VALUE = new AuditPropertyDescriptor(DSPAuditGroups.ADMIN_CONFIGURATION,
                                                                                                    "value",            // name
                                                                                                    "New value.", // description
                                                                                                    AuditSeverity.INFORMATION,  // severity
                                                                                                    false);

  static{
    // Registers the four ADMIN_CONFIGURATION descriptors in declaration order.
    AuditPropertiesList.addRecord(ADMIN_CONFIGURATION_PLANCACHEFLUSHED);
    // Follows plancacheflushed, as declared.
    AuditPropertiesList.addRecord(ADMIN_CONFIGURATION_NOTIFICATION);
    // Registered before the value descriptor it pairs with.
    AuditPropertiesList.addRecord(ADMIN_CONFIGURATION_PROPERTY);
    // Last ADMIN_CONFIGURATION registration.
    AuditPropertiesList.addRecord(ADMIN_CONFIGURATION_VALUE);    
  }

  // deployment properties
  public static AuditPropertyDescriptor ADMIN_DEPLOYMENT_APPLICATION = new AuditPropertyDescriptor(DSPAuditGroups.ADMIN_DEPLOYMENT,
                                                                                                           "application", // name
                                                                                                           "Application name.", // description
                                                                                                           AuditSeverity.WARNING, // severity
                                                                                                           false);

  static{
    // The ADMIN_DEPLOYMENT group has a single descriptor, with WARNING severity and a false flag,
    // registered here.
    AuditPropertiesList.addRecord(ADMIN_DEPLOYMENT_APPLICATION);
  }


  // query stored procedure properties
  public static AuditPropertyDescriptor QUERY_SQL_PROCEDURE_NAME = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_PROCEDURE,
                                                                                                           "name", // name
                                                                                                           "Name of the procedure.", // description
                                                                                                           AuditSeverity.INFORMATION, // severity
                                                                                                           false);

  /**
   * Both procedure name and parameters are INFORMATION. Only parametertypes is DEBUG, and all
   * three pass false.
   */
  public static AuditPropertyDescriptor QUERY_SQL_PROCEDURE_PARAMETERS = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_PROCEDURE,
                                                                                                           "parameters", // name
                                                                                                           "Parameters of the procedure.", // description
                                                                                                           AuditSeverity.INFORMATION, // severity
                                                                                                           false);

  /**
   * The short name "parametertypes" is shared with QUERY_SQL_STATEMENT_PARAMETERTYPES. Both are
   * DEBUG, but they belong to different groups.
   */
  public static AuditPropertyDescriptor QUERY_SQL_PROCEDURE_PARAMETERTYPES = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_PROCEDURE,
                                                                                                           "parametertypes", // name
                                                                                                           "Types of the parameters.", // description
                                                                                                           AuditSeverity.DEBUG, // severity
                                                                                                           false);

  static{
    // Registers the three QUERY_SQL_PROCEDURE descriptors in declaration order.
    AuditPropertiesList.addRecord(QUERY_SQL_PROCEDURE_NAME);
    // Follows the name registration.
    AuditPropertiesList.addRecord(QUERY_SQL_PROCEDURE_PARAMETERS);
    // Last procedure registration.
    AuditPropertiesList.addRecord(QUERY_SQL_PROCEDURE_PARAMETERTYPES);
  }

  // query sql statement properties
  public static AuditPropertyDescriptor QUERY_SQL_STATEMENT_QUERY = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_STATEMENT,
                                                                                                           "query", // name
                                                                                                           "Text of the query.", // description
                                                                                                           AuditSeverity.INFORMATION, // severity
                                                                                                           false);

  /**
   * The QUERY_SQL_STATEMENT descriptors mirror the procedure group: INFORMATION for text and
   * parameters, DEBUG for parameter types, and false for all three.
   */
  public static AuditPropertyDescriptor QUERY_SQL_STATEMENT_PARAMETERS = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_STATEMENT,
                                                                                                           "parameters", // name
                                                                                                           "Parameters of the query.", // description
                                                                                                           AuditSeverity.INFORMATION, // severity
                                                                                                           false);

  /**
   * Same name, severity and flag as the procedure parametertypes descriptor. Only the group
   * differs.
   */
  public static AuditPropertyDescriptor QUERY_SQL_STATEMENT_PARAMETERTYPES = new AuditPropertyDescriptor(DSPAuditGroups.QUERY_SQL_STATEMENT,
                                                                                                           "parametertypes", // name
                                                                                                           "Types of the parameters.", // description
                                                                                                           AuditSeverity.DEBUG, // severity
                                                                                                           false);

  static{
    // Registers the three QUERY_SQL_STATEMENT descriptors in declaration order.
    AuditPropertiesList.addRecord(QUERY_SQL_STATEMENT_QUERY);
    // Follows the query registration.
    AuditPropertiesList.addRecord(QUERY_SQL_STATEMENT_PARAMETERS);
    // Last SQL statement registration.
    AuditPropertiesList.addRecord(QUERY_SQL_STATEMENT_PARAMETERTYPES);
  }

  /**
   * Unlike the other "time" descriptors, which describe milliseconds spent, this one describes
   * when a call for the next data block happened. The elapsed milliseconds are held by the
   * duration descriptor below.
   */
  public static AuditPropertyDescriptor COMMON_SESSION_SQL_INVOCATION_TIME = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SESSION_SQL_INVOCATION,
                                                                                                          "time", // name
                                                                                                          "Time of the call for the next data block.", // description
                                                                                                          AuditSeverity.INFORMATION, // severity
                                                                                                          false);
  /**
   * The unit, milliseconds, is stated only in the description.
   */
  public static AuditPropertyDescriptor COMMON_SESSION_SQL_INVOCATION_DURATION  = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SESSION_SQL_INVOCATION,
                                                                                                          "duration", // name
                                                                                                          "Duration of the operation, ms.", // description
                                                                                                          AuditSeverity.INFORMATION, // severity
                                                                                                          false);

  /**
   * DEBUG, while time and duration are INFORMATION. The unit, bytes, comes only from the
   * description.
   */
  public static AuditPropertyDescriptor COMMON_SESSION_SQL_INVOCATION_BLOCKSIZE  = new AuditPropertyDescriptor(DSPAuditGroups.COMMON_SESSION_SQL_INVOCATION,
                                                                                                          "blocksize", // name
                                                                                                          "Size of the returned data block, bytes.", // description
                                                                                                          AuditSeverity.DEBUG, // severity
                                                                                                          false);

  static{
    // Registers the three COMMON_SESSION_SQL_INVOCATION descriptors in declaration order. This is
    // the last static block, so class initialization finishes after it.
    AuditPropertiesList.addRecord(COMMON_SESSION_SQL_INVOCATION_TIME);
    // Follows the time registration.
    AuditPropertiesList.addRecord(COMMON_SESSION_SQL_INVOCATION_DURATION);
    // Final registration in the class.
    AuditPropertiesList.addRecord(COMMON_SESSION_SQL_INVOCATION_BLOCKSIZE);
  }

}
