package com.bea.ld.management.impl;

import com.bea.ld.wrappers.rdb.sql.SQLSubstitutionRule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * One SQL substitution rule plus audit fields. compare() and updateProperties() carry changes
 * between instances as a Properties map keyed by the constants below.
 */
public class SQLSubstitutionRuleImpl implements SQLSubstitutionRule, Serializable {

  /**
   * The substituted SQL statement
   */
  private String substitutedSQLStatement = new String();

  /**
   * The substitution id to connect SQL <--> substitutedSQL
   */
  private String substitutionName = new String();

  /**
   * abstract field for saving the description of the substitution
   */
  private String description = new String();

  /**
   * The time, the substitution was created
   */
  private java.util.Date creationDate = new java.util.Date();
  
  /**
   * The time , the last modification to this substitution was done
   */
  private java.util.Date lastModifiedDate = new java.util.Date();
  
  /**
   * abstract string field for saving the username who created the substitution
   */
  private String createdBy = new String();
  
  /**
   * abstract string field for saving the username who modified the substitution last
   */
  private String lastModifiedBy = new String();
  
  /**
   * Should the substitution be used ?
   */
  private boolean isEnabled = false;

  /**
   * Keys shared by compare() and updateProperties(). Creation date and creator have no key, so
   * they are never carried over.
   */
  private final static String SUBSTITUTED_SQL = "SubstitutedSQLStatement";
  private final static String SUBSTITUTION_NAME = "SubstitutionName";
  private final static String DESCRIPTION = "Description";
  private final static String LAST_MODIFIED_BY = "LastModifiedBy";
  private final static String LAST_MODIFIED_DATE = "LastModifiedDate";
  private final static String ENABLED = "Enabled";
  private final static String LAST_MODIFIED_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";
  

  /**
   * return substituted sql statement    
   */
  public String getSubstitutedSQLStatement() {
    return substitutedSQLStatement;
  }

  /**
   * return substitutionId used in substitution
   */
  public String getSubstitutionName() {
    return substitutionName;
  }

  /**
   * return description of substitution
   */
  public String getDescription() {
    return description;
  }

  /**
   * return date describing creation time of substitution
   */
  public java.util.Date getCreationDate() {
    return creationDate;
  }

  /**
   * return user who created this substitution
   */
  public String getCreatedBy() {
    return createdBy;
  }

  /**
   * Return the date / time when this rule was last modified
   */
  public java.util.Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  /**
   * Return the user name who last modified this rule
   */
  public String getLastModifiedBy() {
    return lastModifiedBy;
  }


  /**
   * Is this substitution currently in use ?
   */
  public boolean isEnabled() {
    return isEnabled;
  }

  /**
   * set the substituted SQL statement to be used
   */
  public void setSubstitutedSQLStatement(String userSpecifiedSQL) {
      substitutedSQLStatement = userSpecifiedSQL;
  }

  /**
   * set the description for the substitution 
   */
  public void setDescription(String desc) {
      description = desc;
  }


  /**
   * set the substitution name
   */
  public void setSubstitutionName(String id) {
      substitutionName = id;
  }

  /**
   * set the creation date of this substitution
   */
  public void setCreationDate(java.util.Date date) {
      creationDate = date;
  }

  /**
   * set the last modification date of this substitution
   */
  public void setLastModifiedDate(java.util.Date lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }

  /**
   * set the user name who created this rule
   */
  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  /**
   * Set the user name who last modified this rule
   */
  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  /**
   * if set the interceptor will check if this substitution applies
   */
  public void setEnabled(boolean enabled) {
    isEnabled = enabled;
  }

  /**
   * Method to determine potential changes of obj <--> this
   * and fill a Properties object with the values of obj,
   * if they differ.
   * If a property is null the value will be not set
   * @param obj the object to compare with
   */
  protected Properties compare(SQLSubstitutionRuleImpl obj) {    
    // Only values of obj that are non-null and differ from this go in; a null on obj never clears
    // a value here.
    Properties properties = new Properties();

    // get all values
    String subSQL = obj.getSubstitutedSQLStatement();       
    String description = obj.getDescription();    
    // obj must have a non-null creation date, or toString() throws NullPointerException.
    String creationDate = obj.getCreationDate().toString(); 
    String createdBy = obj.getCreatedBy(); 
    String lastModifiedBy = obj.getLastModifiedBy();
    String subName = obj.getSubstitutionName();
    // Must not be null: it is always formatted below.
    java.util.Date lastModifiedDate = obj.getLastModifiedDate();        
    boolean enabled = obj.isEnabled();

    // look for changes and add them
    
    if(subSQL != null && !subSQL.equals(substitutedSQLStatement))
      properties.setProperty(SUBSTITUTED_SQL,subSQL);     
   
    if(description != null && !description.equals(this.description))
      properties.setProperty(DESCRIPTION,description);
    
    if(subName != null && !subName.equals(substitutionName))
      properties.setProperty(SUBSTITUTION_NAME,subName);

    if(lastModifiedBy != null && !lastModifiedBy.equals(this.lastModifiedBy))
      properties.setProperty(LAST_MODIFIED_BY,lastModifiedBy);

    // Stored as "true" or "false" because Properties holds only strings.
    if(enabled != isEnabled)
      properties.setProperty(ENABLED,new Boolean(enabled).toString());

    // For the last modified date, we set the date ALWAYS as property,
    // so we can update all other entries in this case too
    properties.setProperty(LAST_MODIFIED_DATE, (new SimpleDateFormat(LAST_MODIFIED_DATE_PATTERN)).format(lastModifiedDate));    
    return properties;
 }

 /**
  * Update the properties in this object with the <b>NOT</b> null values in
  * the props param.
  */ 
  protected void updateProperties(Properties props) {       
    
    // A key that is absent leaves its field unchanged.
    if(props.getProperty(SUBSTITUTED_SQL) != null)
      substitutedSQLStatement = props.getProperty(SUBSTITUTED_SQL);
    
    if(props.getProperty(SUBSTITUTION_NAME) != null)
      substitutionName = props.getProperty(SUBSTITUTION_NAME);

    // Any value other than "true", ignoring case, gives false.
    if(props.getProperty(ENABLED) != null)
      isEnabled = (new Boolean(props.getProperty(ENABLED))).booleanValue();    

    if(props.getProperty(LAST_MODIFIED_BY) != null)
      lastModifiedBy = props.getProperty(LAST_MODIFIED_BY);

    if(props.getProperty(ENABLED) != null)
      isEnabled = (new Boolean(props.getProperty(ENABLED))).booleanValue();

    if(props.getProperty(DESCRIPTION) != null)
      description = props.getProperty(DESCRIPTION);
    
    // For the last modified date, we set the date ALWAYS in property,
    // so we can update all other entries in this case too
    try {
      // Parsed with the same SimpleDateFormat pattern that compare() formats with.
      // A value that fails to parse sets the date to the current time instead of failing.
      if(props.getProperty(LAST_MODIFIED_DATE) != null)
        lastModifiedDate = (new SimpleDateFormat(LAST_MODIFIED_DATE_PATTERN)).parse(props.getProperty(LAST_MODIFIED_DATE));
    } catch(Exception exc) {
      // ignore it, use always new date
      lastModifiedDate = new Date();
    }    
  }

  /**
   * checks if both objects have the same values
   */
  public boolean equals (Object object) {
    // Compares the fields that compare() transfers plus both dates; createdBy and lastModifiedBy
    // are not compared.
    String subSQL,description,creationDate,subName,lastModifiedDate;
    boolean enabled;

    // The argument must be a SQLSubstitutionRuleImpl; anything else throws ClassCastException.
    SQLSubstitutionRuleImpl obj = (SQLSubstitutionRuleImpl) object;
    
    // get all values
    subSQL = obj.getSubstitutedSQLStatement();       
    description = obj.getDescription();    
    creationDate = obj.getCreationDate().toString();    
    subName = obj.getSubstitutionName();
    lastModifiedDate = obj.getLastModifiedDate().toString();        
    enabled = obj.isEnabled();

    // look for differences
    
    if(subSQL != null && !subSQL.equals(substitutedSQLStatement)) {                        
      return false;
    }
   
    if(description != null && !description.equals(this.description)) {
      return false;
    }

    // Dates are compared by their toString() text, which shows whole seconds, so dates differing
    // only in milliseconds count as equal.
    if(creationDate != null && !creationDate.equals(String.valueOf(this.creationDate))) {
      return false;
    }

    if(lastModifiedDate != null && !lastModifiedDate.equals(String.valueOf(this.lastModifiedDate))) {
      return false;
    }
       
    // A null field on the argument matches any value here.
    if(subName != null && !subName.equals(substitutionName)) {      
      return false;
    }

    if(enabled != isEnabled) {
      return false;
    }

    return true;
  }

  public String toString() {
    return
    "SubstituteSQLStatement:\n" +
    "  Substitution name : " + this.substitutionName + "\n" +
    "  Substitution SQL statement : " + this.substitutedSQLStatement + "\n" +
    "  Created By :" + this.createdBy + "\n" +
    "  Last Modified By :" + this.lastModifiedBy + "\n" +    
    "  Creation Date :" + this.creationDate + "\n" +
    "  Last Modified Date :" + this.lastModifiedDate + "\n" +
    "  Description :" + this.description + "\n" +
    "  isEnabled :" + this.isEnabled + "\n";        
  }
 
}
