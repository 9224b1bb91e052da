package com.bea.ld.security;

import weblogic.security.service.ResourceBase;
import weblogic.security.spi.Resource;
import weblogic.xml.query.util.FunctionId;

/**
 * Data Service Resource, as visible to Logical Data security.
 *
 */
public class LDResource extends ResourceBase
{
   // constants for function id parsing
   // valid ids are similar to function ids,
   // but are unique for the logical data security model
   public static final String SUBMIT_FUNCTION = "ld:submit";
   
   // keys
   public static final String KEYS[] = {"id", "app", "ds", "res", "action"};
   
   // tree fragments
   public static final String RESOURCE_ROOT = "dsp";
   public static final String APPLICATIONS_ROOT = "applications";
   // The administration root consists of all resources that are not associated with a specific application.
   public static final String ADMINISTRATION_ROOT = "administration";
   
   // resource types id
   public static final int FUNCTION_TYPE = 1;
   public static final String FUNCTION_TYPE_S = "function";
   public static final int CUSTOM_TYPE = 2;
   public static final String CUSTOM_TYPE_S = "custom";
   public static final int SUBMIT_TYPE = 3;
   public static final String SUBMIT_TYPE_S = "submit";
   public static final int DATA_SERVICE_TYPE = 4;
   public static final String DATA_SERVICE_TYPE_S = "dataservice";
   public static final int APPLICATION_TYPE = 5;
   public static final String APPLICATION_TYPE_S = "application";
   // Any resource that is not associated with a specific application belongs to the administration branch.
   public static final int ADMINISTRATION_TYPE = 6;
   public static final String ADMINISTRATION_TYPE_S = "administration";
   // An abstract type used as a placeholder
   public static final int ABSTRACT_TYPE = 0;
   public static final String ABSTRACT_TYPE_S = "undefined";
   
   // the top level resource type
   private static final String _type = "<ld>";
   /**
    * Every id ends with this closing tag whatever its opening tag, so the subtype is carried only
    * by the opening tag.
    */
   private static final String _type_c = "</ld>";
   // subtypes
   private static final String _type_func = "<ld type=\"function\">";
   private static final String _type_cust = "<ld type=\"custom\">";
   private static final String _type_sub =  "<ld type=\"submit\">";
   /**
    * The data service id tag says "service", while getSubtype reports "dataservice", so the two
    * strings are not interchangeable.
    */
   private static final String _type_ds =   "<ld type=\"service\">";
   private static final String _type_app =  "<ld type=\"app\">";
   // An administration resource doesn't belong to any application, so it only has a type and resource identifier.
   private static final String _type_ad =   "<ld type=\"admin\">";
   // application tags
   private static final String _app_tag = "<app>";
   private static final String _app_tag_c = "</app>";
   // dataservice tags
   private static final String _ds_tag = "<ds>";
   private static final String _ds_tag_c = "</ds>";
   // resource tags
   private static final String _res_tag = "<res>";
   private static final String _res_tag_c = "</res>";
   
   // 0: id
   // 1: app
   // 2: ds
   // 3: res
   // 4: action
   protected int length = 5;
    
   //===static ==
   
   
   //LDResource factory methods
   
   /**
    * Convenience method
    */
   public static LDResource createFunctionResource(FunctionId fi, String dataServiceName, String application) {
      // The function id's string form is stored as res and parsed back into a FunctionId by the
      // constructor.
      return new LDResource(
          FUNCTION_TYPE,
          application,
          dataServiceName,
          fi.toString(),
          null);
   }
   
   /**
    * Convenience method
    */
   public static LDResource createCustomResource(String dataServiceName, String label, String application) {
      return new LDResource(
         CUSTOM_TYPE,
         application,
         dataServiceName,
         label,
         null);
   }
   
   /**
    * Convenience method
    */
   public static LDResource createSubmitResource(String dataServiceName, String application) {
      // Submit resources always carry SUBMIT_FUNCTION as res, so all submit resources of one data
      // service and application share one id.
      return new LDResource(
         SUBMIT_TYPE,
         application,
         dataServiceName,
         SUBMIT_FUNCTION,
         null);
   }
   
   /**
    * Convenience method
    */
   public static LDResource createApplicationResource(String applicationName) {
      return new LDResource(
         APPLICATION_TYPE,
         applicationName,
         null, null, null);
   }
   
   /**
    * Convenience method
    * Dataservices are always defined in the context of an application
    */
   public static LDResource createDataServiceResource(String dataServiceName, String application) {
      return new LDResource(
         DATA_SERVICE_TYPE,
         application,
         dataServiceName,
         null, null);
   }
   
   /**
    * Convenience method
    * Administration resources are not defined in the context of an application,
    */
   public static LDResource createAdministrationResource(LDAdminResource r) {
      // Only the admin resource's id is kept. App and ds stay null, so the id holds just the admin
      // tag and a res element.
      return new LDResource(
         ADMINISTRATION_TYPE,
         null,
         null,
         r.getId(), null);
   }
   
   /**
    * Creates a LDResource from its id string.
    */
   public static LDResource createResourceFromId(String id) {
      // An id with none of the known prefixes yields an ABSTRACT_TYPE resource with all values
      // null, whose id becomes "<ld></ld>".
      int type = ABSTRACT_TYPE;
      String app = null;
      String ds = null;
      String res = null;
      // Prefixes must match the opening tag text exactly, quotes included, as written by
      // constructId. Empty values were left out by constructId, so they come back as null here.
      if( id.startsWith(_type_func) ) {
         type = FUNCTION_TYPE;
         app = pickValue(id, _app_tag, _app_tag_c);
         ds = pickValue(id, _ds_tag, _ds_tag_c);
         res = pickValue(id, _res_tag, _res_tag_c);
      }
      else if( id.startsWith(_type_cust) ) {
         type = CUSTOM_TYPE;
         app = pickValue(id, _app_tag, _app_tag_c);
         ds = pickValue(id, _ds_tag, _ds_tag_c);
         res = pickValue(id, _res_tag, _res_tag_c);
      }
      else if( id.startsWith(_type_sub) ) {
         type = SUBMIT_TYPE;
         app = pickValue(id, _app_tag, _app_tag_c);
         ds = pickValue(id, _ds_tag, _ds_tag_c);
         // The res element of a submit id is not read; the constant is put back instead.
         res = SUBMIT_FUNCTION;
      }
      else if( id.startsWith(_type_ds) ) {
         type = DATA_SERVICE_TYPE;
         app = pickValue(id, _app_tag, _app_tag_c);
         ds = pickValue(id, _ds_tag, _ds_tag_c);
      }
      else if( id.startsWith(_type_app) ) {
         type = APPLICATION_TYPE;
         app = pickValue(id, _app_tag, _app_tag_c);
      }
      else if( id.startsWith(_type_ad) ) {
         type = ADMINISTRATION_TYPE;
         res = pickValue(id, _res_tag, _res_tag_c);
      }
       
      // The id is rebuilt by the constructor, so it equals the input only when the input has
      // constructId's layout.
      return new LDResource( type, app, ds, res, null );
   }
   
   public String toString() {
      return values[0];
   }
   
   
   /**
    * Path from the root to this resource. An admin resource gives {"dsp","administration",res} and
    * an application gives {"dsp","applications",app}. A data service adds ds, and every other type
    * adds ds and res. ABSTRACT_TYPE falls into the five-entry branch with null entries.
    */
   public String[] getHierarhicalIdentifiers() {
      if( _typeid == ADMINISTRATION_TYPE ) {
         String[] ret = new String[3];
         ret[0] = RESOURCE_ROOT;
         ret[1] = ADMINISTRATION_ROOT;
         ret[2] = values[3]; //resource
         return ret;
      }
      else if( _typeid == APPLICATION_TYPE ) {
         String[] ret = new String[3];
         ret[0] = RESOURCE_ROOT;
         ret[1] = APPLICATIONS_ROOT;
         ret[2] = values[1]; //app
         return ret;
      }
      else if( _typeid == DATA_SERVICE_TYPE ) {
         String[] ret = new String[4];
         ret[0] = RESOURCE_ROOT;
         ret[1] = APPLICATIONS_ROOT;
         ret[2] = values[1]; //app
         ret[3] = values[2]; //ds
         return ret;
      }
      else {
         String[] ret = new String[5];
         ret[0] = RESOURCE_ROOT;
         ret[1] = APPLICATIONS_ROOT;
         ret[2] = values[1]; //app
         ret[3] = values[2]; //ds
         // Function resources use the local part of the parsed function name, not the full res
         // string. _fi is set only for FUNCTION_TYPE, by the public constructor.
         if( _typeid == FUNCTION_TYPE )
            ret[4] = _fi.name().getLocalPart(); //res
         else
            ret[4] = values[3]; //res
            
         return ret;
      }
   }
    
   // Resource methods
   
   protected void writeResourceString(StringBuffer buf) {
      buf.append(toString());
   }
   
   public int getResourceType() {
      return _typeid;
   }
   
   public boolean isFunction(){
      return _typeid == FUNCTION_TYPE;
   }
   
   public boolean isCustom(){
      return _typeid == CUSTOM_TYPE;
   }
   
   public boolean isSubmit(){
      return _typeid == SUBMIT_TYPE;
   }
   
   public String getSubtype() {
      switch(_typeid) {
         case FUNCTION_TYPE:
            return FUNCTION_TYPE_S;
            
         case CUSTOM_TYPE:
            return CUSTOM_TYPE_S;
            
         case SUBMIT_TYPE:
            return SUBMIT_TYPE_S;
            
         case DATA_SERVICE_TYPE:
            return DATA_SERVICE_TYPE_S;
            
         case APPLICATION_TYPE:
            return APPLICATION_TYPE_S;
            
         case ADMINISTRATION_TYPE:
            return ADMINISTRATION_TYPE_S;
            
         default:
            return ABSTRACT_TYPE_S;
      }
   }
   
   public String[] getKeys() {
      return KEYS;
   }
    
   public String[] getValues() {
      return values;
   }
   
   public String getType() {
      return _type;
   }
    
   public Resource getParentResource() {
      return parent;
   }
   
   protected Resource makeParent() {
      // NO_PARENT marks a resource without a parent and is reported as null here, while
      // getParentResource returns it unchanged.
      return parent == NO_PARENT ? null : parent;
   }
   
   /** 
    * Just the original id, no need to compute something else 
    */
   public int hashCode() {
      // The hash comes from the id alone, which is built from type, app, ds and res.
      return values[0].hashCode();
   }
   
   public boolean equals(java.lang.Object obj) {
      if( obj == null || !( obj instanceof LDResource ) )
         return false;
      
      LDResource rhs = (LDResource)obj;
      // The type must match exactly. Each of res, ds, app and action that is null on this object
      // matches any value on the other object, and values[0] is not compared.
      return _typeid == rhs._typeid &&
             (values[3] == null || values[3].equals(rhs.values[3]))
             && (values[2] == null || values[2].equals(rhs.values[2]))
             && (values[1] == null || values[1].equals(rhs.values[1]))
             && (values[4] == null || values[4].equals(rhs.values[4]));
   }
   
   public void setParent(LDResource ldResource) {
      // The parent is changed only here; both constructors start with NO_PARENT.
      parent = ldResource;
   }
   
   
   // =========== STATIC ID CONSTRUCTION ====================
   
   public static String constructFunctionResourceId(FunctionId fi, String dsname, String application) {
      return constructId(FUNCTION_TYPE,
         new String[]{null, application, dsname, fi.toString(), null});
   }
   
   public static String constructCustomResourceId(String id, String dsname, String application) {
      return constructId(CUSTOM_TYPE,
         new String[]{null, application, dsname, id, null});
   }
   
   public static String constructSubmitFunctionId(String dsname, String application) {
      return constructId(SUBMIT_TYPE,
         new String[]{null, application, dsname, SUBMIT_FUNCTION, null});
   }
   
   public static String constructAdminResourceId(String ldAdminResourceLabel) {
      return constructId(ADMINISTRATION_TYPE,
         new String[]{null, null, null, ldAdminResourceLabel, null});
   }
   
   public static String constructDataServiceFunctionId(String dsname, String application) {
      return constructId(DATA_SERVICE_TYPE,
         new String[]{null, application, dsname, null, null});
   }
   
   public static String constructApplicationId(String appName) {
      return constructId(APPLICATION_TYPE,
         new String[]{null, appName, null, null, null});
   }
   
   /**
    * Sections always come in app, ds, res order, each only when non-null and non-empty, and the
    * action never enters the id. Unknown types get the bare <ld> tag. Example: custom type with
    * app "a1", ds "d1" and res "x" gives <ld
    * type="custom"><app>a1</app><ds>d1</ds><res>x</res></ld>.
    */
   private static String constructId(int type, String[] values) {
      StringBuffer sb = new StringBuffer();
      if( type == APPLICATION_TYPE ) 
         sb.append(_type_app);
      else if( type == FUNCTION_TYPE ) 
         sb.append(_type_func);
      else if( type == CUSTOM_TYPE ) 
         sb.append(_type_cust);
      else if( type == SUBMIT_TYPE ) 
         sb.append(_type_sub);
      else if( type == DATA_SERVICE_TYPE ) 
         sb.append(_type_ds);
      // An administration resource doesn't belong to any application, so it only has a type and resource identifier.
      else if( type == ADMINISTRATION_TYPE ) 
         sb.append(_type_ad);
      else 
         sb.append(_type);
      
      // values needs at least five slots, since index 4 is read below even though it adds nothing
      // to the id.
      if( values[1] != null && values[1].length() > 0 ) {
         sb.append(_app_tag);
         sb.append(values[1]);
         sb.append(_app_tag_c);
      }
      
      if( values[2] != null && values[2].length() > 0 ) {
         sb.append(_ds_tag);
         sb.append(values[2]);
         sb.append(_ds_tag_c);
      }
      
      if( values[3] != null && values[3].length() > 0 ) {
         sb.append(_res_tag);
         sb.append(values[3]);
         sb.append(_res_tag_c);
      }
      
      // the action value is not part of the id
      if( values[4] != null ) {
      }
      
      sb.append(_type_c);
      return sb.toString();
   }
   
   //===== end static stuff =======================

   /**
    * Should be used by LDResource factory methods only!!!
    */
    // constructor as used by the factory methods. They all define a common LD res structure
    // constructors as used by the factory methods construct a 5 values resource as defined in KEYS
    public LDResource(int type, String application, String ds, String res, String action) {
           _typeid = type;
           values = new String[5];
           values[1] = application;
           values[2] = ds;
           values[3] = res;
           values[4] = action;
           
           // The id is computed only after values 1 to 4 are filled, because constructId reads
           // them from this array. values[0] is still null at that point and is not read.
           values[0] = constructId(type, values);
           
           parent = NO_PARENT;
        
           // keep the parsed function id for function resources
           if( _typeid == FUNCTION_TYPE )
             _fi = new FunctionId(res);
     }
   
      /**
       * For subclasses that have different number of values
      */
      LDResource() {
         // This array has only four slots, so the id is built from a separate five-entry array.
         // Passing values would fail when constructId reads index 4. The resulting id is
         // "<ld></ld>".
         values = new String[4];
         parent = NO_PARENT;
        
         _typeid = ABSTRACT_TYPE;
         values[0] = constructId(_typeid, new String[]{null,null,null,null,null});
      }
      
      private int _typeid;
      private FunctionId _fi = null;
      
      private static String pickValue(String s, String start, String end) {
         // Uses the first start tag and the first end tag after it, and returns null if either is
         // missing. For example, "<ld type=\"app\"><app>a1</app></ld>" with <app> and </app> gives
         // "a1". A value that contains the end tag text is cut short there.
         int f = s.indexOf(start);
         if( f < 0 ) {
             return null;
         }
         f += start.length();
         int e = s.indexOf(end, f);
     	 if( e < 0 ) {
     	     return null;
     	 }
     	 return s.substring(f,e);
      }
}
