/*
 * Gives typed access to a configuration element with a string id and three sections that may be
 * absent: function configurations, user-defined resources and admin resources. Each section
 * follows the same get, isSet, set, addNew and unset pattern. A caller can therefore test whether
 * a section is present, create an empty one in place, replace it, or remove it. Factory binds
 * creation, parsing and stream validation to the schema type resolved from the shared type system.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface DSConfiguration extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized; every Factory method passes it so results
     * are bound to this type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("dsconfigurationa858type");
    
    /**
     * Check isSetFunctionConfigurations before reading when the section may be absent.
     * addNewFunctionConfigurations attaches an empty section that the caller then fills.
     */
    FunctionConfigurations getFunctionConfigurations();
    
    boolean isSetFunctionConfigurations();
    
    void setFunctionConfigurations(FunctionConfigurations functionConfigurations);
    
    FunctionConfigurations addNewFunctionConfigurations();
    
    /**
     * Removes the section itself; isSetFunctionConfigurations then reports false until the section
     * is added or set again.
     */
    void unsetFunctionConfigurations();
    
    /**
     * Follows the same presence rules as the function configurations section: test with isSet,
     * create with addNew, remove with unset.
     */
    UserDefinedResources getUserDefinedResources();
    
    boolean isSetUserDefinedResources();
    
    void setUserDefinedResources(UserDefinedResources userDefinedResources);
    
    UserDefinedResources addNewUserDefinedResources();
    
    void unsetUserDefinedResources();
    
    /**
     * Admin resources use the same presence pattern, independent of the other two sections.
     */
    AdminResources getAdminResources();
    
    boolean isSetAdminResources();
    
    void setAdminResources(AdminResources adminResources);
    
    AdminResources addNewAdminResources();
    
    void unsetAdminResources();
    
    /**
     * Unlike the three sections, the id has no isSet or unset, so it is handled only as a value.
     * getId gives the string, and xgetId gives the typed XmlString node.
     */
    java.lang.String getId();
    
    XmlString xgetId();
    
    void setId(java.lang.String id);
    
    void xsetId(XmlString id);
    
    /**
     * Static entry points for creating and reading configurations; the private constructor stops
     * the holder itself from being instantiated.
     */
    final class Factory
    {
        public static DSConfiguration newInstance()
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }
        
        public static DSConfiguration newInstance(XmlOptions options)
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }
        
        /**
         * Each parse overload pairs its source with this type, and those without options pass null
         * for library defaults. Malformed XML surfaces as XmlException, and read failures from
         * file, URL, stream or reader sources surface as IOException.
         */
        public static DSConfiguration parse(java.lang.String xmlAsString) throws XmlException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        
        public static DSConfiguration parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }
        
        public static DSConfiguration parse(java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        
        public static DSConfiguration parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }
        
        public static DSConfiguration parse(java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        
        public static DSConfiguration parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }
        
        public static DSConfiguration parse(java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        
        public static DSConfiguration parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }
        
        public static DSConfiguration parse(java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        
        public static DSConfiguration parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }
        
        public static DSConfiguration parse(org.w3c.dom.Node node) throws XmlException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        
        public static DSConfiguration parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }
        
        /**
         * Reads from a WebLogic XMLInputStream, whose own failures surface as XMLStreamException.
         */
        public static DSConfiguration parse(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        
        public static DSConfiguration parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (DSConfiguration) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }
        
        /**
         * Returns a wrapping stream that checks events against this type as they pass, rather than
         * building a configuration object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }
        
        private Factory()
        {
        }
    }
}
