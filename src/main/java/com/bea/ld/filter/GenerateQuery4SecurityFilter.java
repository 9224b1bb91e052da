package com.bea.ld.filter;

import com.bea.ld.management.impl.ElementConfigImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;

public class GenerateQuery4SecurityFilter {
    
    private static final ResourceBundle captions = ResourceBundle.getBundle("com.bea.ld.filter.resources.resource", Locale.getDefault());

    // Result of the builder
    String resultQuery;
    
    // Root element of the DataService
    SchemaGlobalElement rootElement;
    
    // Type of the returned element
    QName returnType;
    
    // Variable hashtable
    Hashtable varList;
    
    // Namespace hashtable
    Hashtable nsList;
    
    // holds the list of valid paths in the schema
    Hashtable validPaths = new Hashtable();
    
    // Namespace index
    int nsI = 0;
    
    // Variable index
    int varI = 0;
    
    // holds the list of Element Configs
    Map xPathSecurityList = null;
    
    // This holds the DS locator
    String dsLocator = null;
    
    private final String ACCESS_CHECK_FUNCTION = "fn-bea:is-access-allowed";

  /**
   * Constructor 
   * @param schemaElement - Root Element of the DataService
   * @param returnType - Concrete Element to return
   * @param list - Map of ElementConfigs
   * @param dsLocator - Data Service Locator
   */
  public GenerateQuery4SecurityFilter(SchemaGlobalElement schemaElement,
                              QName returnType,
                              Map list,
                              String dsLocator)
  {
    super();
    this.rootElement = schemaElement;
    this.returnType = returnType;
    this.varList = new Hashtable();
    this.resultQuery = "";
    nsList = new Hashtable();
    this.xPathSecurityList = list;
    // The config map is keyed by path strings that start at the root element's local name, and
    // each value is cast to ElementConfigImpl. A null map means nothing is configured.
    if (this.xPathSecurityList == null)
      this.xPathSecurityList = new Hashtable();
    
    this.dsLocator = dsLocator;
    // A null locator becomes "", which keeps the signature namespace and the access-check
    // arguments free of the text "null".
    if (this.dsLocator == null)
      this.dsLocator = "";
  }

  /**
   * Get the result query
   * @return String result query
   */
  public String getQuery()
  {
    return this.resultQuery;
  }

  /**
   * Get the return type
   * @return String
   */
  String getReturnType()
  {
    StringBuffer retType = new StringBuffer();
    // Looking up the prefix allocates one on first use, so this call also adds the return
    // namespace to nsList.
    retType.append(getPrefixName(returnType.getNamespaceURI()));
    retType.append(":");
    retType.append(returnType.getLocalPart());
    return retType.toString();
  }

  /**
   * Return the input variable (including the $)
   * @return input Variable
   */
  private String getInputVariable()
  {
    // This must match the parameter name declared in getFunctionSignature.
    return "$arg";
  }

  /**
   * Build the function signature
   * @return function signature as string
   */
  String getFunctionSignature()
  {
    StringBuffer signature = new StringBuffer();
    signature.append("declare namespace ns1=");
    signature.append("\"");
    // The function namespace is the locator with -Security-Filter appended. For example, locator
    // ld:X.ds gives "ld:X.ds-Security-Filter".
    signature.append(dsLocator);
    signature.append("-Security-Filter\"; \n");
    signature.append(" declare function ns1:");
    signature.append("MyDSSecurityFilter($arg as element(");
    signature.append(getReturnType());
    signature.append(")*) as element(");
    signature.append(getReturnType()).append(")*");
    return signature.toString();
  }

  /**
   * build the function/ main query
   */
  public void buildQuery()  throws FilterQueryBuilderException
  {
    // holds the result
    StringBuffer retQuery = new StringBuffer();
    String tab = "	";

    // If the root element is not passed in use the returnType as is
    if (rootElement.getName() == null)
    {
      // Without a root name, the result is only the prefixed return type name, and validatePaths
      // is never run.
      this.resultQuery = getReturnType();
      return;
    }

    // Get function signature
    String funcsig = this.getFunctionSignature();
    // getFunctionSignature always returns a string, so the opening brace here and the closing one
    // at the end are both always written.
    if (funcsig != null)
      retQuery.append(funcsig).append("{\n");
    
    // build top level for query
    String appliesTo = rootElement.getName().getLocalPart();
    String eVar = "$" + appliesTo;
    retQuery.append(tab).append("for ").append(eVar).append(" in ").append(this.getInputVariable()).append("\n");

    retQuery.append(tab);
    retQuery.append("	return\n");
    retQuery.append(this.getQueryforElement(tab+"		", rootElement.getName(), rootElement.getType(), appliesTo, eVar)).append("\n");
    
    // Valid check
    // Ensure the configured paths are all valid
    // this accomplished by checking off each xpath of the valid list
    // and at the end do a walk thru the hashtable with the valid entries
    // and ensure that the xpath is contained in the valid list
    this.validatePaths();

    if (this.getFunctionSignature() != null)
      retQuery.append("\n};"); 
    
    this.resultQuery = retQuery.toString();
  }


  /**
   * Get the query for an element
   * This is a recursive function
   * @param tab indentation prefix
   * @param elementName name of the element
   * @param element type of the element
   * @param eAppliesTo path of the element
   * @param eVar variable bound to the element
   * @return String query for the element
   */
  String getQueryforElement(String tab,
                                  QName elementName, 
                                  SchemaType element,
                                  String eAppliesTo,
                                  String eVar)
    throws FilterQueryBuilderException                              
  {
    StringBuffer retQuery = new StringBuffer();
    String eName = getTagName(elementName);
    Set fnList = null;
    
    // holds the replacement value
    String rep = "()";

    // First check to see if this element needs to be handled by a function
    if (xPathSecurityList.containsKey(eAppliesTo))
    {
      ElementConfigImpl elementConfig = (ElementConfigImpl)xPathSecurityList.get(eAppliesTo);
      rep = replacementConstructor(elementConfig, eName);
      try
      {
        fnList = elementConfig.getAssignedXQueryFunctions();
      }
      catch (Exception exp) {
        // Only the message of the underlying exception is kept.
        throw new FilterQueryBuilderException(exp.getMessage());
      }
    }
    
    if (fnList != null && fnList.size() > 0) // this means we need to construct the block with the function call
    {
      StringBuffer sb = new StringBuffer();
      Iterator it = fnList.iterator();
      boolean firstTime = true;
      while (it.hasNext())
      {
        // Conditions are joined with " and ", so the element is kept only when every assigned
        // function allows it. The order of the conditions follows the iteration order of the Set.
        if (firstTime == false)
          sb.append(" and ");
        firstTime = false;
        Object obj = it.next();
        if (obj != null)
        {
          QName fnName = (QName)obj;
          String nsPrefix = this.getPrefixName(fnName.getNamespaceURI());
          sb.append(nsPrefix).append(":");
          sb.append(fnName.getLocalPart());
          sb.append("(").append(eVar).append(")");
        }
        else
        {
          sb.append(ACCESS_CHECK_FUNCTION).append("(");
          // A null entry in the assigned function set stands for the built-in access check. That
          // check is called with the path string and the locator, not with the element. For
          // example, {t1:f, null} gives t1:f($x) and fn-bea:is-access-allowed("A/B","loc").
          sb.append("\"").append(eAppliesTo).append("\"");
          sb.append(",");
          sb.append("\"").append(dsLocator).append("\"");
          sb.append(")");
        }
      }
      
      if (sb.length() > 0) // means we have atleast one entry
      {
        retQuery.append(tab).append("if ( ");
        retQuery.append(sb.toString());
        retQuery.append(" ) then\n");
      }
    }

    // first write the starting tag
    if (element.getContentType() != SchemaType.NOT_COMPLEX_TYPE && needToExpand(eAppliesTo))
    { 
	    {
	      //just pass thru the element
	      retQuery.append(tab).append("<").append(eName);
	      // Attributes with value for an @ variable
	      retQuery.append(this.getAttributesList(element, eAppliesTo, eVar, tab));
	      retQuery.append(">\n").append(tab).append("\n");

	      // Loop thru the properties and see if it is there in the xPathSecurityList
	      // if found then apply the security check else just ignore
	      SchemaProperty elements[] = element.getElementProperties();
	      for (int i = 0; elements != null && i < elements.length; i++)
	      {
	        SchemaProperty e = elements[i];
	        SchemaType t = e.getType();
	        SchemaProperty[] sp = t.getElementProperties();
	        String appliesTo = eAppliesTo + "/" + e.getName().getLocalPart();
	        boolean hasChildren = (sp != null && sp.length > 0);
	        // Children that repeat, that are complex with child elements, or whose maxOccurs is
	        // null (unbounded in XMLBeans) get their own for/return block. All other children are
	        // single-occurrence and are handled inline in the else branch.
	        if ((hasChildren && e.getType().getContentType() != SchemaType.NOT_COMPLEX_TYPE) 
	                            || e.getMaxOccurs() == null
	                            || e.getMaxOccurs().intValue() > 1)
	        {
	
	          String elementVar = getUniqueVar(appliesTo, true);
	
	          retQuery.append(tab).append("{");
	          // if the child does not need to be excluded get the query for the child nodes
	          // else pass thru the variable.
	          if (needToExpand(appliesTo) == false && !xPathSecurityList.containsKey(appliesTo))
	          {
	            retQuery.append(eVar).append("/").append(this.getTagName(e.getName()));
	          }
	          else
	          {
	            retQuery.append("\n").append(tab);
	            retQuery.append("for ").append(elementVar).append(" in ").append(eVar);
	            retQuery.append("/").append(this.getTagName(e.getName())).append("\n");
	            retQuery.append(tab).append("return\n");
	            retQuery.append(this.getQueryforElement(tab+"	", e.getName(), e.getType(), appliesTo, elementVar)).append("\n");
	          }
	          retQuery.append("}\n");
	        }
	        else
	        {
	          // for element where min/max ==1 and it is simple type
	          //  [not needed for complex type]
	          // 1) security filter invoked only if there is filter query of the form appliesTo
	          // 2) no security filter invoked
	          //     2.1) if the node does not need to be excluded 
	          //     2.2) if the node does not have any gen predicate associated with it
	          // append a filter query if needed and let the element return thru
	
	          // mark the cxPath for validity check
	          validPaths.put(appliesTo, appliesTo);
	
	          // First check to see if this element needs to be handled by a function
	          Set fnList4Simple = null;
	          String replacement = "()";
	          if (xPathSecurityList.containsKey(appliesTo))
	          {
	            ElementConfigImpl elementConfig = (ElementConfigImpl)xPathSecurityList.get(appliesTo);
	            replacement = this.replacementConstructor(elementConfig, this.getTagName(e.getName()));
	            try
	            {
	              fnList4Simple = elementConfig.getAssignedXQueryFunctions();
	            }
	            catch (Exception exp) {
	              throw new FilterQueryBuilderException(exp.getMessage());
	            }
	          }
	
	          if (fnList4Simple != null && fnList4Simple.size() > 0) // this means we need to construct the block with the function call
	          {
	            StringBuffer sb = new StringBuffer();
	            Iterator it = fnList4Simple.iterator();
	            boolean firstTime = true;
	            while (it.hasNext())
	            {
	              if (firstTime == false)
	                sb.append(" and ");
	              firstTime = false;
	              Object obj = it.next();
	              if (obj != null)
	              {
	                QName fnName = (QName)obj;
	                String nsPrefix = this.getPrefixName(fnName.getNamespaceURI());
	                sb.append(nsPrefix).append(":");
	                sb.append(fnName.getLocalPart());
	                sb.append("(").append(eVar).append("/").append(getTagName(e.getName())).append(")");
	              }
	              else
	              {
	                sb.append(ACCESS_CHECK_FUNCTION).append("(");
	                sb.append("\"").append(appliesTo).append("\"");
	                sb.append(",");
	                sb.append("\"").append(dsLocator).append("\"");
	                sb.append(")");
	              }
	            }
	            if (sb.length() > 0) // means we have atleast one entry
	            {
	              retQuery.append(tab).append("{if (");
	              retQuery.append(sb.toString());
	              retQuery.append(") then\n");
	              // append the inner element query
	              retQuery.append(tab).append("	");
	              retQuery.append(getElementConstruct4SimpleE(appliesTo, eVar, e, tab)).append("\n");
	              // append the else condition
	              retQuery.append(tab).append("else\n").append(tab);
	              retQuery.append("	");
	              // append the replacement value
	              retQuery.append(replacement);
	
	              retQuery.append("}\n");
	            }
	          }
	          else
	          {
	            retQuery.append(tab).append("{").append(getElementConstruct4SimpleE(appliesTo, eVar, e, tab)).append("}\n");
	          }
	        }
	      }
	      // An element with no child element properties still gets its text content copied,
	      // through fn:data.
	      if (elements != null && elements.length == 0)
	        retQuery.append("{fn:data(").append(eVar).append(")}");

	      retQuery.append(tab).append("</").append(eName).append(">");
	      
	      // append the else condition
	      if (fnList != null && fnList.size() > 0)
	      {
	        // In this branch, a failed element-level check yields the empty sequence.
	        retQuery.append(tab).append("else \n").append(tab).append("	()");
	      }
		}
    }
    else
    {
      retQuery.append(tab).append("	").append(eVar).append("\n");
      // append the else condition
      if (fnList != null && fnList.size() > 0)
      {
        // In the pass-through branch, a failed check yields the configured replacement: either ()
        // or an element holding the default value.
        retQuery.append(tab).append("else \n").append(tab).append("	").append(rep);
      }
    }
    return retQuery.toString();
  }
  
  private String getElementConstruct4SimpleE(String appliesTo, String eVar, SchemaProperty e, String tab)
    throws FilterQueryBuilderException
  {
    StringBuffer eBuffer = new StringBuffer();
    // When nothing is configured below this child, the plain path expression is returned and no
    // constructor is built.
    if (needToExpand(appliesTo)) 
    {
      // A 0..1 element uses the ?-suffixed constructor, the same optional marker that attributes
      // use with ?=.
      if (e.getMaxOccurs() != null && e.getMinOccurs() != null && e.getMinOccurs().intValue() == 0 && e.getMaxOccurs().intValue() == 1)
      {
        eBuffer.append(tab).append("<").append(getTagName(e.getName())).append("?");
      }
      else
      {
        eBuffer.append(tab).append("<").append(getTagName(e.getName()));
      }

      eBuffer.append(this.getAttributesList(e.getType(), appliesTo, 
                                            eVar + "/" + getTagName(e.getName()), tab)
                    );

      eBuffer.append(">");

      eBuffer.append("{fn:data(").append(eVar).append("/").append(getTagName(e.getName())).append(")}");
      eBuffer.append(tab).append("</").append(getTagName(e.getName())).append(">");
      return eBuffer.toString();
    }
    else
    {
      return eVar + "/" + getTagName(e.getName());
    }
  }

  /**
   * Get the list of attributes for an element as string
   * Note: For min == 0 and max == 1 the attributes are generated as optional (?=).
   */
  private String getAttributesList(SchemaType element, String eAppliesTo, String eVar, String tab)
    throws FilterQueryBuilderException
  {
    // holds the attribute list
    StringBuffer attrList = new StringBuffer();

    // Loop through the attributes
    SchemaProperty[] attributes = element.getAttributeProperties();
    for (int ai = 0; attributes != null && ai < attributes.length; ai++)
    {
      SchemaProperty attr = attributes[ai];
      // An attribute path has the form element-path/@name, for example A/B/@id. Configured keys
      // must use this same form to match.
      String fullAttrName = eAppliesTo + "/@" + attr.getName();

      // mark the validPath
      validPaths.put(fullAttrName, fullAttrName);

      // First check to see if this element needs to be handled by a function
      Set fnList4Simple = null;
      String replacement = "()";
      if (xPathSecurityList.containsKey(fullAttrName))
      {
        ElementConfigImpl elementConfig = (ElementConfigImpl)xPathSecurityList.get(fullAttrName);
        replacement = this.replacementValue(elementConfig);
        try
        {
          fnList4Simple = elementConfig.getAssignedXQueryFunctions();
        }
        catch (Exception exp) {
          throw new FilterQueryBuilderException(exp.getMessage());
        }
      }

      if (fnList4Simple != null && fnList4Simple.size() > 0) // this means we need to construct the block with the function call
      {
        StringBuffer sb = new StringBuffer();
        Iterator it = fnList4Simple.iterator();
        boolean firstTime = true;
        while (it.hasNext())
        {
          if (firstTime == false)
            sb.append(" and ");
          firstTime = false;
          Object obj = it.next();
          if (obj != null)
          {
            QName fnName = (QName)obj;
            String nsPrefix = this.getPrefixName(fnName.getNamespaceURI());
            sb.append(nsPrefix).append(":");
            sb.append(fnName.getLocalPart());
            sb.append("(").append(eVar).append("/@").append(getTagName(attr.getName())).append(")");
          }
          else
          {
            sb.append(ACCESS_CHECK_FUNCTION).append("(");
            sb.append("\"").append(fullAttrName).append("\"");
            sb.append(",");
            sb.append("\"").append(dsLocator).append("\"");
            sb.append(")");
          }
        }

        if (sb.length() > 0) // means we have atleast one entry
        {
          // A guarded attribute always uses ?=. The attribute is optional here because the
          // replacement may be the empty sequence.
          attrList.append(" ").append(getTagName(attr.getName())).append("?=\"{");
          attrList.append(" if (");
          attrList.append(sb.toString());
          attrList.append(") then ");
          attrList.append(eVar).append("/@").append(getTagName(attr.getName())).append(" else ");
          // append the replacement value
          attrList.append(replacement);

          attrList.append(tab).append("}\" ");
        }
      }
      else
      {
        // An unguarded attribute is written as optional only when minOccurs is 0 and maxOccurs is
        // 1. Otherwise it is written with plain =.
        if (attr.getMaxOccurs() != null && attr.getMinOccurs() != null && attr.getMinOccurs().intValue() == 0 && attr.getMaxOccurs().intValue() == 1)
        {
          attrList.append(" ").append(getTagName(attr.getName())).append("?=\"{").append(eVar).append("/@").append(getTagName(attr.getName())).append("}\" ");
        }
        else
        {
          attrList.append(" ").append(getTagName(attr.getName()));
          attrList.append("=\"{").append(eVar).append("/@").append(getTagName(attr.getName())).append("}\" ");
        }
      }
    }
    return attrList.toString();
  }

  
  /**
   * routine to ascertain teh configElement paths are valid
   */
  void validatePaths()
    throws FilterQueryBuilderException
  {
    // ensure the configured paths are all valid
    // this accomplished by checking off each xpath of the valid list
    // and at the end do a walk thru the hashtable with the valid entries
    // and ensure that the xpath is contained in the valid list
    Iterator it = xPathSecurityList.keySet().iterator();
    while (it.hasNext())
    {
      String appliesTo = (String)it.next();
      // check to see if it is present in the list if not throw an exception
      if (!validPaths.containsKey(appliesTo))
        throw new FilterQueryBuilderException(captions.getString("LDSCBLF0008") + appliesTo);
    }
    // Reset the hashtable to clean up
    validPaths = new Hashtable();
  }

  
  /**
   * Routine to determine if an appliesTo needs to be expanded or not
   * @return boolean
   */
  private boolean needToExpand(String appliesTo) 
  {
    // Records appliesTo as visited before anything else, so that validatePaths later accepts a
    // configured key equal to this path. Returns true only when some configured key starts with
    // appliesTo and is strictly longer. An exact match alone gives false, so a configured path
    // with nothing configured below it is not expanded.
    boolean ret = false; // use this to conserve the validity
    validPaths.put(appliesTo, appliesTo);

    // expand if any configured path lies below appliesTo
    if (xPathSecurityList != null)
    {
      Object list[] = xPathSecurityList.keySet().toArray();
      for (int i = 0; list != null && i < list.length; i++)
      {
        String key = (String)list[i];
        if (key.startsWith(appliesTo))
        {
          if (key.length() > appliesTo.length()) // handle the equals here
            return true;
        }
      }
    }
    return ret;
  }

  /**
   * Build the variable name for an xpath
   */
  public String getUniqueVar(String xpath, boolean appliesTo)
  {
    String retVar;
    if (appliesTo)
    {
      // Slashes become underscores, so A/B/C becomes $A_B_C. The same path always gives the same
      // name, and the name is recorded in varList.
      retVar = "$" + xpath.replace('/', '_');
      varList.put(xpath, retVar);
    }
    else
    {
      // In this mode a counter is appended, so A/B becomes $A_B1, then $A_B2, and so on.
      varI++;
      retVar = "$" + xpath.replace('/', '_');
      retVar = retVar + Integer.toString(varI);
    }
    return retVar;
  }

  /**
   * Get the prefix to use for a namespace
   * @param String namespace
   * @return String prefix
   */
  public String getPrefixName(String ns)
  {
    // The same namespace always maps to the same prefix, so every prefix written into the query
    // agrees with the map returned by getNSList.
    if (this.nsList.containsKey(ns))
      return (String)this.nsList.get(ns);
    else
    {
      String p = this.genPrefix(ns);
      return p;
    }
  }

  /**
   * Generate a new prefix from
   * @param String namespace
   * @return String prefix
   */
  String genPrefix(String ns)
  {
    // Prefixes are handed out in order of first use: t1, t2, and so on. The counter is never
    // reset, so each prefix is unique within one instance.
    nsI ++;
    String p = "t" + String.valueOf(nsI);
    this.nsList.put(ns, p);
    return p;
  }

  /**
   * determine what the tagname should be depending upon the namespace
   */
  String getTagName(QName eName)
  {
    // A name with no namespace is written without a prefix, and no prefix is allocated for it.
    if (eName.getNamespaceURI() == null || eName.getNamespaceURI().equals(""))
      return eName.getLocalPart();
    else
    {
      String p = getPrefixName(eName.getNamespaceURI());
      return p + ":" + eName.getLocalPart();
    }
  }

  /**
   * Find the object as identified by a particular property
   * @return property Text
   */
  SchemaProperty getObject(SchemaType st, String object)
  {
    SchemaProperty ret = null;
    String name = "";
    String relName = object;
    // The path is split only at a "/" after position 0. For "a/b/c", a is looked up first and the
    // search recurses with "b/c". Returns null when no element property matches.
    if (object.indexOf("/") > 0)
    {
      name = object.substring(object.indexOf("/") + 1);
      relName = object.substring(0, object.indexOf("/"));
    }

    SchemaProperty[] spList = st.getElementProperties();
    for (int i = 0; spList != null && i < spList.length; i++)
    {
      if (spList[i].getName().getLocalPart().equals(relName))
      {
        ret = spList[i];

        // If name is not empty recurse and return
        if (!name.equals(""))
        {
          return getObject(spList[i].getType(), name);
        }
        else
          return ret;
      }
    }
    return ret;
  }
  
  /**
   * Get the NS hashtable
   * @param None
   * @return Hashtable
   */
  public Hashtable getNSList()
  {
    return nsList;
  }

  private String replacementValue(ElementConfigImpl elementConfig)
    throws FilterQueryBuilderException
  {
    try
    {
      // When no default value is used, the replacement is the empty sequence ().
      if (!elementConfig.isUseDefaultValue())
        return "()";
      else
      {
        StringBuffer sb = new StringBuffer();
        sb.append("fn:data(\"").append(escapeStringLiteral(elementConfig.getDefaultValue())).append("\")");
        return sb.toString();
      }
    }
    catch (Exception exp) {
      throw new FilterQueryBuilderException(exp.getMessage());
    }
  }
  
  private String replacementConstructor(ElementConfigImpl elementConfig, String name)
    throws FilterQueryBuilderException
  {
    try
    {
      if (!elementConfig.isUseDefaultValue())
        return "()";
      else
      {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append(name).append(">{");
        // A null default is treated as an empty string before escaping.
        String def = elementConfig.getDefaultValue();
        if (def == null)
          def = "";
        sb.append("fn:data(\"").append(escapeStringLiteral(def)).append("\")");
        sb.append("}</").append(name).append(">");
        return sb.toString();
      }
    }
    catch (Exception exp) {
      throw new FilterQueryBuilderException(exp.getMessage());
    }
  }

  /**
   * Escape a value for use inside a double quoted XQuery string literal
   */
  private String escapeStringLiteral(String value)
  {
    if (value == null)
      return null;
    // Quotes are doubled, as XQuery string literals require. & is escaped because it starts an
    // entity reference inside a literal. For example, a"b&c becomes a""b&amp;c. A null value
    // returns null.
    return value.replace("&", "&amp;").replace("\"", "\"\"");
  }

  // Exception raised while building the filter query
  public static class FilterQueryBuilderException extends Exception
  {
    public FilterQueryBuilderException(String message)
    {
      super(message);
    }
  }

}
