/*
 * Wraps a data-service function call in an XQuery that applies the filters, sort orders and result
 * limits of a FilterXQuery, each keyed by a slash-separated element path that begins with the root
 * element's local name. buildQuery emits a for/where/order by/return over the call.
 * getQueryforElement then rebuilds the root element recursively, adding nested FLWOR expressions
 * and fn:subsequence calls only where a path or one below it has settings. Paths reached during
 * the walk are collected in validPaths, and validatePaths then rejects any setting whose path was
 * never reached. Namespace prefixes t1, t2, … are made up on the way and kept in nsList for the
 * caller.
 */
package com.bea.ld.filter;

import com.bea.ld.server.FunctionCallQueryBuilder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;

public class GenerateQuery4Filter {

  /**
   * Localized message prefixes for the exceptions below; each message has the offending path or
   * field appended.
   */
  private final static ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.filter.resources.resource",Locale.getDefault());

  /**
   * Empty until buildQuery runs; read through getQuery.
   */
  String resultQuery;
  SchemaGlobalElement rootElement;
  String functionCall;
  /**
   * Filled by getUniqueVar with element path to variable name, e.g. "CUSTOMER/ORDER" to
   * "$CUSTOMER_ORDER".
   */
  Hashtable varList;

  FilterXQuery filterObject;
  
  /**
   * Namespace URI to generated prefix. It only grows, so a URI keeps its prefix for the life of
   * this object.
   */
  Hashtable nsList;  
  /**
   * Paths the query walk has reached, used as a set (key and value are the same string).
   * validatePaths checks it and then clears it.
   */
  Hashtable validPaths = new Hashtable();

  /**
   * Counters behind the generated prefixes (nsI) and the numbered variables from getUniqueVar
   * (varI).
   */
  int nsI = 0;
  int varI = 0;

  
  public GenerateQuery4Filter (FilterXQuery f, SchemaGlobalElement s,String fn) {
    this.filterObject = f;
    this.rootElement = s;
    this.functionCall = fn;
    this.varList = new Hashtable();
    this.resultQuery = "";
    this.nsList = new Hashtable();
  }
  
  public String getQuery() {
    return this.resultQuery;
  }

  /**
   * Builds the query into resultQuery. For root local name CUSTOMER and call f() it gives "for
   * $CUSTOMER in f()", an optional where and order by, then "return" with the rebuilt element. A
   * limit of 10 wraps all of it as "fn:subsequence(\n…\n,1,10)". With no root element, only the
   * limit stored under the special primitive-type key can apply, and the call is returned bare or
   * wrapped.
   */
  public void buildQuery() throws FilterQueryBuilderException {
    
    StringBuffer retQuery = new StringBuffer();
    String tab = "\t";
    
    if (this.rootElement != null) {
      
      // A root element without a name gets no for clause, filtering or path checks; the call is
      // used unchanged.
      if (this.rootElement.getName() == null) {
        this.resultQuery = this.functionCall;
        return;
      }
    
      // registers the namespace prefix of the root element
      getTagName(this.rootElement.getName());
      String appliesTo = this.rootElement.getName().getLocalPart();
      String eVar = "$"+appliesTo;
      
      retQuery.append("for "+eVar+" in "+functionCall+"\n");
  
      // Filter and sort order for the root are looked up by its bare local name, the first segment
      // of every path.
      Filter filter = getFilter(appliesTo);
      OrderBy orderBy = getOrderBy(appliesTo);
      
      if (filter != null) {
        retQuery.append(tab+"where "+filterCondition(filter,eVar,appliesTo,this.rootElement.getType())+"\n");
      }
  
      if (orderBy != null) {
        retQuery.append(tab+sortClause(orderBy,eVar,this.rootElement.getType())+"\n");
      }
      
      retQuery.append(tab+"return\n");
      
      retQuery.append(getQueryforElement (tab+"\t", this.rootElement.getName(), rootElement.getType(), appliesTo, eVar)+"\n");
      
      // A limit on the root path wins over a limit stored under the empty key. getLimitData4Root
      // marks "" as reached itself, so either key passes validatePaths.
      String max = getLimitData(appliesTo);

      if (max == null) {
        max = getLimitData4Root();
      } else
        validPaths.put(appliesTo,appliesTo);

      if (max != null) {
        this.resultQuery = "fn:subsequence(\n"+retQuery.toString()+"\n"+",1,"+max+")";
      } else
        this.resultQuery = retQuery.toString();
  
      // resultQuery is already assigned when this runs, so a rejected path throws after the text
      // has been built.
      validatePaths();
      
    } else {
      String max = getLimitData("__kind_or_primitive_type_syn__");
      if (max != null) {
        retQuery.append("fn:subsequence(\n");      
        retQuery.append(functionCall);
        retQuery.append("\n, 1, "+max+")");
        this.resultQuery=retQuery.toString();
      } else 
        this.resultQuery = functionCall;
    }
    
  }
  
  /**
   * Returns the text for one element bound to eVar. Without nested settings it is just eVar, so
   * the whole element is copied. Otherwise it is a constructor that copies each attribute through
   * an enclosed expression and emits each child in turn. Children that are complex or may repeat
   * get their own expression, and the method recurses into them with a new variable.
   */
  private String getQueryforElement (String tab, QName elementName, SchemaType element, String eAppliesTo, String eVar) throws FilterQueryBuilderException {
  
    StringBuffer retQuery = new StringBuffer();
    String eName = getTagName(elementName);
    
    String appliesTo = "";
    
    // Simple-content types and paths with nothing set below them are not rebuilt. needToExpand
    // also marks eAppliesTo as reached.
    if (element.getContentType() == SchemaType.NOT_COMPLEX_TYPE || 
        !needToExpand(eAppliesTo)) {
      
      return tab+"\t"+eVar+"\n";
            
    }
    
    this.validPaths.put(eAppliesTo,eAppliesTo);

    retQuery.append(tab+"<"+eName);

    SchemaProperty[] attributes = element.getAttributeProperties();

    for (int ai = 0;attributes != null && ai < attributes.length;ai++) {
    
      SchemaProperty attr = attributes[ai];    
      // Each attribute is copied as name="{$var/@name}", using the same prefixed name on both
      // sides.
      retQuery.append(" "+getTagName(attr.getName())+"=\"{"+eVar+"/@"+getTagName(attr.getName())+"}\" ");
      
    }

    retQuery.append(">\n"+tab+"\n");
    
    SchemaProperty[] elements = element.getElementProperties();
    
    for (int i=0;elements != null && i < elements.length;i++) {
    
      SchemaProperty e = elements[i];
      
      appliesTo = eAppliesTo+"/"+e.getName().getLocalPart();

      // A null maxOccurs is treated as unbounded. Any child that may repeat or has complex content
      // can take a filter, sort or limit of its own.
      if (e.getType().getContentType() != SchemaType.NOT_COMPLEX_TYPE ||
          e.getMaxOccurs() == null ||
          e.getMaxOccurs().intValue() > 1) {
        
        // The variable comes from the path alone, so CUSTOMER/ORDERS gives $CUSTOMER_ORDERS.
        String elementVar = getUniqueVar(appliesTo,true);
        
        Filter filter = getFilter(appliesTo);
        OrderBy orderBy = getOrderBy(appliesTo);
        
        retQuery.append(tab+"{");

  	    String max = getLimitData(appliesTo);

        if (max != null) {
          retQuery.append(" fn:subsequence(");
        }

        // With nothing set for this child or below it, the plain path $parent/child is used and no
        // for clause is needed.
        if (!needToExpand(appliesTo) && filter == null && orderBy == null) {
          retQuery.append(eVar+"/"+getTagName(e.getName()));
        } else {
        
          retQuery.append("\n"+tab);
          retQuery.append("for "+elementVar+" in "+eVar+"/"+getTagName(e.getName())+"\n");
        
          if (filter != null) {
            retQuery.append(tab+"\twhere "+filterCondition(filter,elementVar,appliesTo,e.getType())+"\n");
          }
  
          if (orderBy != null) {
            retQuery.append(tab+"\t"+sortClause(orderBy,elementVar,e.getType())+"\n");
          }
      
          retQuery.append(tab+"return\n");
        
          retQuery.append(getQueryforElement (tab+"\t", e.getName(), e.getType(), appliesTo, elementVar)+"\n");
        
        }
      
        if (max != null) {
          // Closes the fn:subsequence opened before the branch, so a limit covers the copied path
          // and the nested FLWOR alike.
          retQuery.append(",1,"+max+")\n"+tab);
        }

        retQuery.append("}\n");
        
      } else {
      
        // A single simple child accepts only a limit; a filter or sort order on its path is never
        // read and is reported by validatePaths.
        this.validPaths.put(appliesTo,appliesTo);
      
  	    String max = getLimitData(appliesTo);
      
        if (max != null) {
          retQuery.append(tab+"\t{ fn:subsequence(");
          retQuery.append(eVar+"/"+getTagName(e.getName()));
          retQuery.append(",1,"+max+")}\n");
        } else {
          retQuery.append(tab+"\t{"+eVar+"/"+getTagName(e.getName())+"}\n");
        }
      }
      
    }
    
    retQuery.append(tab+"</"+eName+">");

    return retQuery.toString();
        
  }
  
  /**
   * Reports only the first unreached key, checking filters, then sort orders, then limits.
   * validPaths is cleared only when every key passes.
   */
  void validatePaths() throws FilterQueryBuilderException {
    
    Iterator it = filterObject.keyedFilterList().keySet().iterator();
    while (it.hasNext()) {
      String appliesTo = (String)it.next();
      if (this.validPaths.containsKey(appliesTo)) continue;
      throw new FilterQueryBuilderException(captions.getString("LDSCBLF0001")+appliesTo);
    }

    it = filterObject.keyedOrderByList().keySet().iterator();
    while (it.hasNext()) {
      String appliesTo = (String)it.next();
      if (this.validPaths.containsKey(appliesTo)) continue;
      throw new FilterQueryBuilderException(captions.getString("LDSCBLF0002")+appliesTo);
    }
    
    it = filterObject.keyedLimitDataList().keySet().iterator();
    while (it.hasNext()) {
      String appliesTo = (String)it.next();
      if (this.validPaths.containsKey(appliesTo)) continue;
      // The primitive-type limit key is applied by buildQuery's no-root branch and never appears
      // as a walked path, so it is exempt.
      if (appliesTo.equals("__kind_or_primitive_type_syn__")) continue;
      throw new FilterQueryBuilderException(captions.getString("LDSCBLF0003")+appliesTo);
    }
    
    this.validPaths = new Hashtable();
  }
  
  public Filter getFilter(String appliesTo) {

    if (filterObject.keyedFilterList().containsKey(appliesTo)) {
      return (Filter)filterObject.keyedFilterList().get(appliesTo);
    }
    
    return null;
  
  }
  
  public OrderBy getOrderBy(String appliesTo) {
  
    if (filterObject.keyedOrderByList().containsKey(appliesTo)) {
      return (OrderBy)filterObject.keyedOrderByList().get(appliesTo);
    }
    
    return null;
  
  }
  
  /**
   * Looks up the limit stored under the empty key and marks "" as reached, so validatePaths
   * accepts that key.
   */
  public String getLimitData4Root() {
  
    if (filterObject.keyedLimitDataList().containsKey("")) {
      this.validPaths.put("","");
      String max = ((LimitData)filterObject.keyedLimitDataList().get("")).getMax();
      return max;
    }
    
    return null;
  
  }

  public String getLimitData(String appliesTo) {
  
    if (filterObject.keyedLimitDataList().containsKey(appliesTo)) {
      String max = ((LimitData)filterObject.keyedLimitDataList().get(appliesTo)).getMax();
      return max;
    }
    
    return null;
  
  }
  
  
  
  /**
   * True when any filter, sort or limit key is longer than appliesTo and starts with it, meaning
   * settings exist deeper down. It always records appliesTo as reached first, even when it returns
   * false.
   */
  private boolean needToExpand (String appliesTo) {
    
    
    boolean ret = false;

    this.validPaths.put(appliesTo,appliesTo);
        
    Object[] list = filterObject.keyedFilterList().keySet().toArray();
    for (int i = 0; list != null && i < list.length; i++) {
    
      String key = (String)list[i];
      if (key.startsWith(appliesTo) && key.length() > appliesTo.length()) {
        return true;
      }
    }
  
    list = filterObject.keyedOrderByList().keySet().toArray();
    for (int i = 0; list != null && i < list.length; i++) {
    
      String key = (String)list[i];
      if (key.startsWith(appliesTo) && key.length() > appliesTo.length()) {
        return true;
      }
    }
    
    list = filterObject.keyedLimitDataList().keySet().toArray();
    for (int i = 0; list != null && i < list.length; i++) {
    
      String key = (String)list[i];
      if (key.startsWith(appliesTo) && key.length() > appliesTo.length()) {
        return true;
      }
    }
    
    return ret;
  }
  
  /**
   * With appliesTo true the name depends only on the path and is recorded in varList. With false a
   * running counter is appended, so repeated calls on "a/b" give $a_b1, $a_b2.
   */
  public String getUniqueVar (String xpath, boolean appliesTo) {
    
    String retVar;
    
    if (appliesTo) {
      retVar = "$"+xpath.replace('/','_');
      this.varList.put(xpath,retVar);
    } else {
      this.varI += 1;
      retVar = "$"+xpath.replace('/','_');
      retVar = retVar+Integer.toString(this.varI);
    }
    
    return retVar;

  }

  public  String getDocumentName(QName appliesTo) {
  
    String docName = functionCall+"/"+getTagName(appliesTo);
    return docName;
  
  }
  
  /**
   * Reuses the prefix already given to a namespace, otherwise makes a new one.
   */
  public String getPrefixName(String ns) {

    if (nsList.containsKey(ns)) {
      return (String)nsList.get(ns);
    }
  
    String p = genPrefix(ns);
    return p;
  }

  /**
   * Prefixes are numbered in order of first use, so the first namespace met in the walk becomes
   * t1.
   */
  String genPrefix(String ns) {
  
    this.nsI += 1;
    String p = "t"+String.valueOf(this.nsI);
    this.nsList.put(ns,p);
    return p;
  
  
  }

  /**
   * Qualified names get the namespace's generated prefix, e.g. t1:CUSTOMER. Names with no
   * namespace keep their local part.
   */
  String getTagName(QName eName) {
  
    if (eName.getNamespaceURI() != null && eName.getNamespaceURI() != "") {
      String p = getPrefixName(eName.getNamespaceURI());
      return p+":"+eName.getLocalPart();
    }
    
    return eName.getLocalPart();
  
  }

  String getTagName (SchemaType st, String object) {
  
    String retString = "";
    String name = "";
    String relName = object;

    // Only a slash after the first character splits the path; the rest is resolved against the
    // child's type.
    if (object.indexOf("/") > 0) {
      name = object.substring(object.indexOf("/")+1);      
      relName = object.substring(0,object.indexOf("/"));
    }

    // An "@name" segment counts as an attribute only when it is the last one.
    if (name == "" && relName.substring(0,1).equals("@")) {
    
      relName = relName.substring(1);
      SchemaProperty[] spList = st.getAttributeProperties();
      for (int i = 0; spList != null && i < spList.length; i++) {
      
        if (((SchemaProperty)(spList[i])).getName().getLocalPart().equals(relName)) {
        
          retString = "@"+getTagName(spList[i].getName());
          return retString;
        }
      } 
     
    } else {
  
      SchemaProperty[] spList = st.getElementProperties();
      for (int i = 0; spList != null && i < spList.length; i++) {
      
        if (spList[i].getName().getLocalPart().equals(relName)) {

          retString = getTagName(spList[i].getName());

	  if (name != "")
	    retString = retString+"/"+getTagName((spList[i]).getType(),name);

          return retString;
        }

      }
      
    }

    // No match for the first segment: the path is used as written, without prefixes.
    return object;
  }
  
  /**
   * Walks the same relative path as getTagName and returns the property at its end, or null when
   * any segment fails to match. filterCondition and sortClause use the null result to reject
   * fields.
   */
  SchemaProperty getObject (SchemaType st, String object) {
  
    SchemaProperty ret = null;
    String name = "";
    String relName = object;
    
    
    if (object.indexOf("/") > 0) {
      name = object.substring(object.indexOf("/")+1);    
      relName = object.substring(0,object.indexOf("/"));  
    }
  
    if (name == "" && relName.substring(0,1).equals("@")) {
    
      relName = relName.substring(1);

      SchemaProperty[] spList = st.getAttributeProperties();
      for (int i = 0; spList != null && i < spList.length; i++) {
      
        if (((SchemaProperty)(spList[i])).getName().getLocalPart().equals(relName)) {
        
          return spList[i];
        }
      }     
    } else {
      
      SchemaProperty[] spList = st.getElementProperties();
      for (int i = 0; spList != null && i < spList.length; i++) {
      
        if (spList[i].getName().getLocalPart().equals(relName)) {
         
	  ret = spList[i];
          if (name != "") {
            return getObject(spList[i].getType(),name);
          } else
    	     return ret;

        }

      }
      
    }

    return ret;
      
      
  }

  /**
   * Prefixes fld relative to the type of the property at object, falling back to fld as written
   * when object does not resolve.
   */
  String getTagName (SchemaType st, String object, String fld) {
  
    SchemaProperty p = getObject(st,object);
    
    if (p != null)
      return getTagName(p.getType(),fld);
    
    return fld;
  }
          
  
  /**
   * Field paths are absolute, starting with appliesTo. A field one level below gives a plain
   * comparison, e.g. "$CUSTOMER/NAME = 'x'". Deeper fields become a quantified test over the
   * middle path. The operator and f.value are inserted as given, and fn-bea:sql-like and
   * fn:matches take the call form op(path,value).
   */
  String filterCondition(FieldLevelFilter f, String appliesToVar, String appliesTo, SchemaType st) throws FilterQueryBuilderException {
  
    String retString = "";
    if (f.field.indexOf(appliesTo) < 0 )
      throw new FilterQueryBuilderException(captions.getString("LDSCBLF0004")+" '"+f.field+"' "+captions.getString("LDSCBLF0005")+" '"+appliesTo+"'");

    // Replaces the appliesTo prefix with the variable. appliesTo "CUSTOMER", field "CUSTOMER/NAME"
    // and var $CUSTOMER give "$CUSTOMER/NAME". The variable has no slash, so the first slash below
    // marks the start of the relative part.
    String relField = appliesToVar+f.field.substring(appliesTo.length());
    
    int i = relField.indexOf("/");
    int j = relField.lastIndexOf("/");

    // One slash means a direct child or attribute of the bound element.
    if (i == j) {
      String localField = relField.substring(i+1);
      
      // An attribute field (leading "@") skips the existence check and passes as written.
      if (localField.equals("") || (getObject(st,localField) == null && localField.indexOf("@") != 0))
        throw new FilterQueryBuilderException(captions.getString("LDSCBLF0004")+" '"+f.field+"' "+captions.getString("LDSCBLF0005")+" '"+appliesTo+"'");

      if (f.operator.equals("fn-bea:sql-like") || f.operator.equals("fn:matches")) {
        retString = f.operator+"("+appliesToVar+"/"+getTagName(st,localField)+","+f.value+")";
      } else
        retString = appliesToVar+"/"+getTagName(st,localField)+" "+f.operator+" "+f.value;
    } else {
      String fld = relField.substring(j+1);
      String object = relField.substring(i+1,j);

      // Field "CUSTOMER/ORDERS/ORDER/AMOUNT" gives object "ORDERS/ORDER" and fld "AMOUNT". Both
      // must resolve against the schema, unless fld is an attribute.
      if (object.equals("") || getObject(st,object) == null ||
               (getObject(getObject(st,object).getType(),fld) == null && fld.indexOf("@") != 0))
        throw new FilterQueryBuilderException(captions.getString("LDSCBLF0004")+" '"+f.field+"' "+captions.getString("LDSCBLF0005")+" '"+appliesTo+"'");

      // everyChild chooses whether all matching children must pass or at least one.
      if (f.everyChild) {
        retString = "every ";
      } else {
        retString = "some ";
      }

      // Gives e.g. $ORDERS_ORDER_IN_CUSTOMER, so "some $ORDERS_ORDER_IN_CUSTOMER in
      // $CUSTOMER/ORDERS/ORDER satisfies $ORDERS_ORDER_IN_CUSTOMER/AMOUNT > 100".
      String objectVar = getVariable(object,appliesToVar);

      retString = retString + objectVar +" in " +appliesToVar+"/"+getTagName(st,object)+" satisfies ";

      if (f.operator.equals("fn-bea:sql-like") || f.operator.equals("fn:matches")) {
        retString = retString + f.operator+"("+objectVar+"/"+getTagName(st,object,fld)+","+f.value+")";
      } else
        retString = retString + objectVar+"/"+getTagName(st,object,fld)+" "+f.operator+" "+ f.value;

    }
    
    return retString;
  
  }

  /**
   * A binary compound gives "(left) op (right)". Without a second filter the operator comes first
   * as "op (inner)". Both sides recurse through the Filter dispatcher against the same variable
   * and type.
   */
  String filterCondition (CompoundFilter f, String appliesToVar, String appliesTo, SchemaType st) throws FilterQueryBuilderException {
  
    StringBuffer retString = new StringBuffer();
    
    if (f.filter2 != null) {
      retString = retString.append("(");
      retString = retString.append(filterCondition(f.filter1,appliesToVar,appliesTo,st)).append(") ");
      retString.append(f.operator);
      retString = retString.append(" (").append(filterCondition(f.filter2,appliesToVar,appliesTo,st)).append(")");
    } else {
      retString.append(f.operator);
      retString = retString.append(" (").append(filterCondition(f.filter1,appliesToVar,appliesTo,st)).append(")");
    }
    
    return retString.toString();
  
  }

  /**
   * A field-level filter takes precedence over a compound one; a Filter holding neither gives an
   * empty condition.
   */
  String filterCondition(Filter f, String appliesToVar, String appliesTo, SchemaType st) throws FilterQueryBuilderException {

    if (f.fieldLevelFilter != null) {
      return filterCondition(f.fieldLevelFilter,appliesToVar,appliesTo,st);
    }
    
    if (f.compoundFilter != null) {
      return filterCondition(f.compoundFilter,appliesToVar,appliesTo,st);
    }

    return "";
    
  }
  
  /**
   * Builds "order by $v/a asc,$v/b desc" from the field-to-criteria entries in the map's iteration
   * order. Every key must resolve against st, attributes included. An empty map gives an empty
   * string.
   */
  private String sortClause (OrderBy ob, String eVar, SchemaType st) throws FilterQueryBuilderException {
  
    String retString = "";
    
    if (!ob.fieldList.isEmpty()) {
    
      retString = "order by ";
      
      Iterator i = ob.fieldList.keySet().iterator();
      while (i.hasNext()) {
      
        String key = (String)i.next();
        String sortCriteria = (String)ob.fieldList.get(key);
        
        if (getObject(st,key) == null)
          throw new FilterQueryBuilderException(captions.getString("LDSCBLF0006")+" '"+key+"' "+captions.getString("LDSCBLF0007"));
          
        retString = retString+eVar+"/"+getTagName(st,key)+" "+sortCriteria;
        if (i.hasNext())
          retString = retString+",";
      } 
      
    }
  
    return retString;
  
  }

  /**
   * "ORDERS/ORDER" with $CUSTOMER gives $ORDERS_ORDER_IN_CUSTOMER, so the name differs for each
   * enclosing variable.
   */
  private String getVariable (String obj, String appliesToVar) {
    
    String retString = "$"+obj.replaceAll("/","_")+"_IN_"+appliesToVar.substring(1);
    return retString;

  }
  
  /**
   * Extends the function-call builder's exception, so callers catching that type also catch filter
   * errors.
   */
  public static class FilterQueryBuilderException extends FunctionCallQueryBuilder.QueryBuilderException {

    public FilterQueryBuilderException (String message) {
    
      super (message);
    
    }
  
  }

  /**
   * Returns the live map, which is only filled while buildQuery runs, so read it afterwards to
   * declare the prefixes used in the query.
   */
  public Hashtable getNSList () {
  
    return nsList;
  
  }
  

}
