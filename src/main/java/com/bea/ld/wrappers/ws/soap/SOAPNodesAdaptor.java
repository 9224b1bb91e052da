package com.bea.ld.wrappers.ws.soap;

import com.bea.ld.wrappers.ws.exceptions.WSWrapperException;
import com.bea.xquery.w3.x2001.xmlschema.SchemaDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.parsers.BufferedIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.stream.XMLEvent;

/**
 * This adaptor adapts SOAP body. Namespace is changed to be function signature
 * local name for non-wrapped cases
 */

public class SOAPNodesAdaptor extends BufferedIterator {
  private Logger logger = Logger.getLogger(this.getClass().getName());	

  SourceReader m_soapRdr;
  private List nsList;
  private QName functionSignatureQName = null;
  private XQuerySchemaManager schMgr;

  public SOAPNodesAdaptor(SOAPElement soapElement,Context context,QName functionSignatureQName) throws XQueryException{
    super(context);
    // First expand references that exist in soapElement - if needed  
    resolveReferencesIfAny(soapElement);
    
    m_soapRdr = new SOAPReaderImpl(soapElement);
    m_context=context;
    this.functionSignatureQName = functionSignatureQName;
    schMgr = m_context.getSchemaManager();
    }


  public TokenIterator getTokenIterator()
  {
    return this;
  }

  public void open() throws XQueryException
  {
    // The parent is opened only when a reader exists, but the iterator is marked active either
    // way.
    if (m_soapRdr != null)
      super.open();
    setActive(true);
  }

  public void close() throws XQueryException
  {
    // With the reader cleared, later calls to queueNextTokens return false.
    m_soapRdr = null;
    super.close();
    setActive(false);
  }

  protected boolean queueNextTokens(boolean atEndElem) throws XQueryException
  {
    // Only the no-argument variant is supported.
    throw new IllegalStateException("not implemented");
  }

  /**
   * Add the tokens that correspond to the next events in the source
   * stream
   */
  protected boolean queueNextTokens() throws XQueryException {
    clearTokens();
    if (m_soapRdr == null)
      return (false);
    XMLEvent e = null;
    int begCount = getTokensSize();
    int evt = m_soapRdr.getEventType();
    // These maps live only for this call; arrayMap and arrayStackMap are fields and persist across
    // calls.
    HashMap stackMap = new HashMap();
    HashMap arrayTypeMap = new HashMap();
    Stack stackElements = new Stack();
    // The loop drains events until the reader reports type 1, so one call queues everything from
    // the reader's current position.
    while (evt != 1) {
      switch (evt) {
      case 1:
        flushCharacters();
        break;
      case 2: { // Start element event
          flushCharacters();
          QNameToken element =null;
          // Only the first element of the body, seen while no tokens are queued yet, is renamed
          // from the function signature. For signature local name "getOrder" and element "return",
          // the result is "getOrder_return" in the signature's namespace.
          if ((getTokensSize()<=0) && (functionSignatureQName!=null)){
              
              
                if (logger.isLoggable(Level.FINE)) {
                logger.fine("++((((+++++Element name " + m_soapRdr.getElementName().getLocalPart()+ " URI " +m_soapRdr.getElementName().getNamespaceURI());
                }
                
            element = getQName(functionSignatureQName, m_soapRdr.getElementName());
                logger.fine("_____________________ Element before Update is  " + element.serialize()+ "____________________________");
                 element=  updateElementNameIfUserType(element,m_soapRdr,stackMap,arrayTypeMap);
                
                
                 
                logger.fine("_____________________ Element after Update is  " + element.serialize()+ "____________________________");
                
                
                if (logger.isLoggable(Level.FINE)) {
                logger.fine("++((((+++++Element name " + m_soapRdr.getElementName().getLocalPart()+ " URI " +m_soapRdr.getElementName().getNamespaceURI());
                }
            }
            else
            {    
                element = getQName((m_soapRdr.getElementName()));

                logger.fine("_____________________ Element before Update is  " + element.serialize()+ "____________________________");
                element=  updateElementNameIfUserType(element,m_soapRdr,stackMap,arrayTypeMap);

                logger.fine("_____________________ Element after Update is  " + element.serialize()+ "____________________________");
            }
            addToken(m_tokenFactory.createBeginElement(element, XMLSchemaType.ANYTYPE));
            QName ls = element.asQName();
            // The name pushed is the renamed one, so the matching end event clears map entries
            // under that name.
            stackElements.push(ls);
            // Cached namespaces are emitted right after the begin-element token and before this
            // element's own declarations.
            reportNamespaces();
            QNameToken ns;
            String nsPrefix;
            // Report the namespace declarations of this element
            if (m_soapRdr.hasNamespaces()) {
              Iterator nameSpaceList = m_soapRdr.getNamespacePrefixes();
              while (nameSpaceList.hasNext()) {
                nsPrefix = (String) nameSpaceList.next();
                logger.fine("))))))) ns: " + m_soapRdr.getNameSpaceURI(nsPrefix)); 
                ns = m_tokenFactory.createQName(nsPrefix, m_soapRdr.getNameSpaceURI(nsPrefix));
                addToken(m_tokenFactory.createNamespace(ns));
              }
            }

            // Output attributes 
            QName q;
            QNameToken attr;
            Iterator attributes = m_soapRdr.getAttributeNames();
            // Type attributes are processed first; the first one naming a
            // user type is emitted before all other attributes of the element
            
            while (attributes.hasNext()) {
              q = (QName) attributes.next();
              attr = getQName(q);
              
              // This is a case-insensitive substring test, so both "type" and "arrayType" pass;
              // all other attributes are skipped in this pass.
              if ((q.getLocalPart().toLowerCase().indexOf("type"))<0)
                    continue;
              
              // This condition is to handle user-defined types 
              String attributeValue =m_soapRdr.getAttributeValue(q);
              boolean addType= false;
              addType=createUserTypeMap(attributeValue,m_soapRdr,element.asQName(),arrayTypeMap);
              if (addType)
              {
                 addToken(m_tokenFactory.createBeginAttribute(attr,
                                                             XMLSchemaType.ANYSIMPLETYPE));
                 addToken(m_tokenFactory.createUntypedAtomic(m_soapRdr.getAttributeValue(q)));
                 addToken(m_tokenFactory.createEndAttribute());
                 // At most one type attribute is emitted in this pass.
                 break;
             }
            }            
            // Now process the rest of the attributes 
            attributes = m_soapRdr.getAttributeNames();
            while (attributes.hasNext()) {
              q = (QName) attributes.next();
              attr = getQName(q);
              if (logger.isLoggable(Level.FINE)) {
              logger.fine("++++++ The attribute is " + attr.toString());
              logger.fine("++++++The attribute value " + m_soapRdr.getAttributeValue(q));
              }
              // The filter drops attributes in w3.org and xmlsoap.org namespaces, so a namespaced
              // type attribute appears only through the first pass.
              if (soapAttributeFilter(q))
            {    
              addToken(m_tokenFactory.createBeginAttribute(attr,
                                                           XMLSchemaType.ANYSIMPLETYPE));
              addToken(m_tokenFactory.createUntypedAtomic(m_soapRdr.getAttributeValue(q)));
              addToken(m_tokenFactory.createEndAttribute());
                logger.fine("+_+_+_+_+_+_++_+_+ Added Attribute to Element "+m_soapRdr.getAttributeValue(q) + "  to  "+element.toString());
            }
              // This condition is to handle Nils 
              if (q.getLocalPart().toLowerCase().equals("nil"))
              {
                 addToken(m_tokenFactory.createBeginAttribute(attr,
                                                             XMLSchemaType.ANYSIMPLETYPE));
                 addToken(m_tokenFactory.createUntypedAtomic(m_soapRdr.getAttributeValue(q)));
                 addToken(m_tokenFactory.createEndAttribute());
                                logger.fine("+_+_+_+_+_+_++_+_+ Added Attribute to Element "+m_soapRdr.getAttributeValue(q) + "  to  "+element.toString());
              }
            }
          if (logger.isLoggable(Level.FINE)) {
            logger.fine("The list of known arrayTypes are " + arrayMap.toString());
          }
                      
          break;
        }
      case 3: // End element event
        flushCharacters();
        // This pop matches the push made at the start event.
        QName elemName = (QName) stackElements.pop();
        if (stackMap.containsKey(elemName))
             stackMap.remove(elemName);
        // The array item type registered by this element is withdrawn when the element closes, so
        // it does not apply outside its scope.
        if (arrayTypeMap.containsKey(elemName))
        {
            Object typeName= arrayTypeMap.get(elemName);
            arrayMap.remove(typeName);
            arrayTypeMap.remove(elemName);
        }
        if (arrayStackMap.containsKey(elemName))
        {
            Stack updateMemOfStack =(Stack) arrayStackMap.get(elemName);
            // More than one entry means an enclosing element of the same name declared its own
            // type. Popping restores that outer type into arrayMap unless it is an XML Schema
            // type.
            if (updateMemOfStack.size()>1)
            {
                updateMemOfStack.pop();
                String currentType =(String) updateMemOfStack.peek();
                // Every entry holds a colon, because createUserTypeMap pushes only values
                // containing one.
                String prefix = currentType.substring(0,currentType.indexOf(":"));
                String nsUri =m_soapRdr.getNameSpaceURI(prefix);
                if ((nsUri!=null)&&(!(nsUri.startsWith("http://www.w3.org/2001/XMLSchema"))))                    
                    arrayMap.put(elemName,currentType);
                arrayStackMap.put((elemName),updateMemOfStack);
                
            }
            else
            {
                arrayStackMap.remove(elemName);
            }
        }
        addToken(m_tokenFactory.createEndElement());
        break;
      case 4: // Element Content
        String content = m_soapRdr.getText();
        addCharacters(content.toCharArray(), 0, content.length());
        break;

      default:
        break;
      }
      evt = m_soapRdr.next();

    }
    int endCount = getTokensSize();
    // The iterator stays active only if this call queued tokens.
    setActive(endCount > 0 ? true : false);
    return isActive();
  }
  /**
   * Utility method to get a QNameToken from a simple QName
   * @param name QName
   * @return QNameToken
   * @throws XQueryException 
   */
  private QNameToken getQName(QName name) throws XQueryException {
    String localName = name.getLocalPart();
    String uri = name.getNamespaceURI();
    String enumElem="unqualfied";
    String enumAttr="unqualfied";
    
    // A null or empty namespace URI yields an unqualified name token.
    if (uri == null || uri.length() == 0)
    {
     return (m_tokenFactory.createQName(localName));
    }
    else
    {
        return (m_tokenFactory.createQName(localName, uri));
    }
  }

  /**
   * Utility method to construct a QNameToken for a SOAP node from a function
   * signature QName and body element QName
   *
   * @param funcSig  QName
   * @param name     QName
   * @return QNameToken for SOAP node qualified with the function signature namespace
   */
  private QNameToken getQName(QName funcSig, QName name) throws
      XQueryException {

    String localName = funcSig.getLocalPart() + "_" + name.getLocalPart();
    return getQName(new QName(funcSig.getNamespaceURI(), localName));
  }

  /**
   * Report all cached namespaces for this node. The cached list is
   * cleared once it has been reported.
   * 
   * @throws XQueryException 
   */
  private void reportNamespaces() throws XQueryException
  {
    if (nsList != null)
    {
      for (int i = 0; i < nsList.size(); i++)
      {
        addToken(m_tokenFactory.createNamespace((QNameToken) nsList.get(i)));
      }
      // The list is cleared so cached namespaces are emitted only once.
      nsList = null;
    }
  }
  /**
   * Create a array element info for well known soap semantics
   * This will then be used to create the elements in the final 
   * xml instance under iteration 
   * @param attributeValue
   * @param srcRdr
   * @param elementQName
   * @param arrayTypeMap
   * @return true if the type attribute names a non-array user type
   */
  private boolean createUserTypeMap(String attributeValue, SourceReader srcRdr,QName elementQName,HashMap arrayTypeMap)
  {
      int tSize=-1; // Position of '[' in an array type value
      boolean addType=false;
      // A '[' after position 0 marks an array type. For "ns:Item[3]", "ns:Item" is stored in
      // arrayMap under itself and in arrayTypeMap under the element name. A value that starts with
      // '[' falls to the else branch.
      if((tSize=attributeValue.indexOf('['))>0)
      {
          arrayMap.put(attributeValue.substring(0,tSize),attributeValue.substring(0,tSize));
          arrayTypeMap.put(srcRdr.getElementName(),attributeValue.substring(0,tSize));
          logger.fine("Updating Array Map "+attributeValue.substring(0,tSize));
      }
      else
      {
          int tmpSep=-1;
          // A value without a colon records nothing and returns false.
          if ((tmpSep=attributeValue.indexOf(":"))>=0 )
          {
              
              String prefix = attributeValue.substring(0,tmpSep); 
              String nsUri =srcRdr.getNameSpaceURI(prefix);
              // The prefix test also excludes XMLSchema-instance, so no built-in schema type is
              // treated as a user type.
              if ((nsUri!=null)&&(!(nsUri.startsWith("http://www.w3.org/2001/XMLSchema"))))
              {                          
                 arrayMap.put(srcRdr.getElementName(),attributeValue);
                 // SOAP encoding types are recorded but are not emitted as a type attribute.
                 if (!(nsUri.startsWith("http://schemas.xmlsoap.org/soap/encoding/")))
                     addType= true; // Handling non-array user type elements
                 logger.fine("Updating Array Map with nonArray type"+attributeValue+" index on "+srcRdr.getElementName().toString());
              } 
              // Every type with a resolvable prefix, built-in ones included, is stacked, so
              // end-element restoration sees every declared type.
              if (nsUri!=null)
              {
                  // Remember the declared types of this element
                  if (!arrayStackMap.containsKey(srcRdr.getElementName()))
                  {
                      arrayStackMap.put(srcRdr.getElementName(), new Stack());
                  }
                  Stack currElementStack =(Stack) arrayStackMap.get(srcRdr.getElementName());
                  currElementStack.add(attributeValue);
                  arrayStackMap.put(srcRdr.getElementName(),currElementStack); 
                  
              }
          }
      }
       
      return addType;
     
   }
  
  
  /**
   * HashMap key - Element name of the user Type 
   * HashValue  - String representation of the user type i.e. prefix:localpart 
   */
  private Map arrayMap = new HashMap();
  /**
   * Maps an element name to a stack of its declared type strings, innermost last.
   */
  private Map arrayStackMap = new HashMap();
  /**
   * Resolves local elements of the instance with application user defined
   * types by dereferencing, type information  i.e. if a element is marked as 
   * an array of particular types or a constructed type 
   * @param elementName
   * @param srcReader
   * @param stackMap
   * @param arrayTypeMap
   * @return the possibly renamed element
   * @throws XQueryException 
   */
  private QNameToken updateElementNameIfUserType(QNameToken elementName, SourceReader srcReader,HashMap stackMap,HashMap arrayTypeMap) throws XQueryException{

    int sep =-1;
    Iterator attributes = m_soapRdr.getAttributeNames();
    String nsUri="";
    String localPart ="";
    String newElementName ="";
    logger.fine("++++++++++ Before UpdateElementNameIfUserType Element is "+elementName.toString());
    logger.fine("++++++++++ Before UpdateElementNameIfUserType Parent Element is "+m_soapRdr.getParentElementName().toString());
    if (attributes.hasNext())
    {       // Process the attributes first 
            while (attributes.hasNext()) {
            QName q = (QName) attributes.next();
            QNameToken attr = getQName(q);
            if (logger.isLoggable(Level.FINE)) {
            logger.fine("UpdateElementIfUserType attribute is "+ attr.toString());
            logger.fine("UpdateElementIfUserType attribute value "+m_soapRdr.getAttributeValue(q));
            }
            // Only "type" (exact case), "arrayType" and "nil" (either case) are considered; other
            // attributes are skipped.
            if (!((q.getLocalPart().equals("type"))||(q.getLocalPart().equalsIgnoreCase("arrayType"))||(q.getLocalPart().equalsIgnoreCase("nil"))))
                    continue;
            logger.fine("UpdateElementIfUserType localPart equals Type ");
            // An array item whose type local part equals the parent's item type is renamed to that
            // bare local part with no namespace. For parent arrayType "ns:Item[2]" and child type
            // "ns:Item", the child becomes "Item".
            if ((q.getLocalPart().equals("type"))&&(arrayTypeMap.containsKey(srcReader.getParentElementName())))
            {
                String valLocalPart = m_soapRdr.getAttributeValue(q);  
                // Without a colon, sep is -1 and the whole value is taken as the local part.
                sep =valLocalPart.indexOf(':');
                localPart= valLocalPart.substring(sep+1,valLocalPart.length());
                nsUri="";
                String parentLocalPart=(String) arrayTypeMap.get(srcReader.getParentElementName());                
                int  psep =parentLocalPart.indexOf(':');
                parentLocalPart=parentLocalPart.substring(psep+1,parentLocalPart.length());
                if (parentLocalPart.equals(localPart))                    
                {
                    // The type's namespace is recorded under the element name so its children can
                    // inherit it.
                    stackMap.put(elementName.asQName(),m_soapRdr.getNameSpaceURI(valLocalPart.substring(0,Math.max(sep,0))));
                    return getQName(new QName(nsUri,localPart));
                }
                
            }
            else
            {
                // A hit means the attribute value names a known array item type; the element is
                // then renamed to that type's local part with no namespace.
                newElementName = (String) arrayMap.get(m_soapRdr.getAttributeValue(q));
                if (newElementName !=null){
                    sep = newElementName.indexOf(':');
                    nsUri =m_soapRdr.getNameSpaceURI(newElementName.substring(0,sep));
                    localPart = newElementName.substring(sep+1,newElementName.length()); 
                    stackMap.put(elementName.asQName(),nsUri);
                    nsUri="";
                    if (logger.isLoggable(Level.FINE)) {
                    logger.fine("UpdateElementIfUserType localPart equals Type "+nsUri+":"+elementName.asQName().getLocalPart());
                    }
                    return getQName(new QName(nsUri,localPart));
                }
                else if (stackMap.containsKey(srcReader.getParentElementName()))
                {
                    SchemaDocument.Schema sch =null;
                    sch = (SchemaDocument.Schema) schMgr.getNativeSchemaDocumentForElement(m_tokenFactory.createQName(srcReader.getParentElementName()));
                    if ((sch ==null) && (arrayMap.containsKey(srcReader.getParentElementName())) )
                    {
                        String tmpElementName = (String)arrayMap.get(srcReader.getParentElementName());
                        sep = tmpElementName.indexOf(':');
                        nsUri =m_soapRdr.getNameSpaceURI(tmpElementName.substring(0,sep));
                        sch = (SchemaDocument.Schema) schMgr.getNativeSchemaDocumentForType(m_tokenFactory.createQName(tmpElementName.substring(sep+1),nsUri));
                        if ((sch ==null) || !(sch.getElementFormDefault().toString().equals("qualified")))
                            nsUri="";
                        
                    }
                    else {
                        if ((sch !=null) && sch.getElementFormDefault().toString().equals("qualified")){
                            nsUri = (String)stackMap.get(srcReader.getParentElementName());
                        }
                        else
                            nsUri ="";

                    }
                    localPart = elementName.getName().getStringValue();
                    logger.fine("updateElementIfUserType GotType based on parent "+nsUri+" : "+localPart);
                    return (getQName(new QName(nsUri,localPart)));
                }
                else if (arrayMap.containsKey(srcReader.getParentElementName())) 
                {
                    String tmpElementName = (String)arrayMap.get(srcReader.getParentElementName());
                    sep = tmpElementName.indexOf(':');
                    nsUri =m_soapRdr.getNameSpaceURI(tmpElementName.substring(0,sep));
                    SchemaDocument.Schema sch = (SchemaDocument.Schema) schMgr.getNativeSchemaDocumentForType(m_tokenFactory.createQName(tmpElementName.substring(sep+1),nsUri)); 
                    // With no schema found, this attribute changes nothing and the next attribute
                    // is examined.
                    if ((sch !=null))
                    {
                        if (sch.getElementFormDefault().toString().equals("qualified")){
                            logger.fine("updateElementIfUserType namespace based on arrayMap"+tmpElementName);
                        }                            
                        else
                            nsUri ="";
                        localPart = elementName.getName().getStringValue();
                        stackMap.put(elementName.asQName(),nsUri);
                        return (getQName(new QName(nsUri,localPart)));
                    }

                }
                else
                {
                    logger.fine("updateElementIfUserType element as is");
                    // Nothing is known about the parent, so the element keeps its name.
                    return elementName;
                }
                
            }            
            
        }
      logger.fine("++++++++++++++++ Updated Element return is "+elementName.toString());
      logger.fine("++++++++++++++++ Updated Element return is "+m_soapRdr.getParentElementName().toString());
   }
   else if (arrayTypeMap.containsKey(srcReader.getParentElementName()))
    {
        String tmpElementName = (String)arrayTypeMap.get(srcReader.getParentElementName());
        if (tmpElementName !=null)
        {
            sep = tmpElementName.indexOf(':');
            nsUri ="";
            localPart=tmpElementName.substring(sep+1);
            QNameToken newElemName =m_tokenFactory.createQName(localPart,nsUri);
            stackMap.put(newElemName.asQName(),nsUri);
            return newElemName;        
        }
    }

    return (elementName);
  }

  private boolean soapAttributeFilter(QName qName) {
    logger.fine("**********************processing attribute " + qName.toString());

    String[] w3NameSpaceList = {
        "http://www.w3.org",
        "http://schemas.xmlsoap.org"};

    // Attributes with no namespace are always kept. Matching is by prefix, so any w3.org or
    // xmlsoap.org namespace is excluded.
    if (qName.getNamespaceURI() != null) {
      for (int indexI = 0; indexI < w3NameSpaceList.length; indexI++) {
        if (qName.getNamespaceURI().startsWith(w3NameSpaceList[indexI]))
          return false;
      }
    }
    return true;
  }

  /**
   * if any of the elements in the tree have href attributes
   * (references to "id" elements elsewhere in the tree),
   * resolve those elements by
   * replacing those href attributes with the attributes, namespace
   * declarations, text and children of the "id" elements they refer to.
   *
   * Prior to replacement, the "id" attributes of the referenced
   * elements are removed.
   *
   * @param result The root SOAPElement to be examined
   * @throws XQueryException if an error occurs
   */

  private void resolveReferencesIfAny(SOAPElement result) throws XQueryException {
    Map idElements = identifyReferences(result);
    // A null or empty map means no id elements exist, so hrefs are left as they are.
    if (idElements != null && idElements.size() > 0)
     expandReferences(result, idElements);
  }

  private void processChildElements(SOAPElement parentElement, Map idElements) {
    Iterator it = parentElement.getChildElements();
    while (it.hasNext()) {
      Node child = (Node) it.next();
      if (child instanceof SOAPElement) {
        SOAPElement eChild = (SOAPElement) child;
        Iterator atts = eChild.getAllAttributes();
        while (atts.hasNext()) {
          Name attributeName = (Name) atts.next();
          if ("id".equals(attributeName.getLocalName())) {
            String value = eChild.getAttributeValue(attributeName);
            // The id attribute is removed before expansion, so copying the referenced element's
            // attributes never repeats the id on every referring element.
            eChild.removeAttribute(attributeName);
            // The key carries a leading "#" so href values match directly; for example, id="r1" is
            // stored as "#r1".
            idElements.put("#" + value, eChild);
            // Only the first id attribute of an element is registered.
            break;
          }
        }
        if (eChild.getChildElements().hasNext()) {
          processChildElements(eChild, idElements);
        }
      }
    }
  }

  /**
   * Locate all elements in the soap body that are marked with id
   * attributes and map them by "#" followed by the id value
   *
   * @param result Root SOAPElement to be searched
   * @return The map of found id elements, or null if there is no SOAP body
   */

  private Map identifyReferences(SOAPElement result) {
    SOAPElement body = result;
    // The whole enclosing SOAPBody is scanned, not just the given element, because an href may
    // point to an element outside it. With no SOAPBody above, null is returned and nothing is
    // expanded.
    while (body != null && !(body instanceof SOAPBody)) {
      body = body.getParentElement();
    }
    if (body == null) {
      return null;
    }

    Map idElements = new HashMap();

    processChildElements(body, idElements);
    return idElements;
  }

  /**
   * recursively locate elements in the tree that have href attributes
   * and replace them with the resolved references
   *
   * @param element The current SOAPElement to process
   * @param idElements The map of elements with id attributes
   * @throws XQueryException if an error occurs
   */
  private void expandReferences(SOAPElement element, Map idElements) throws XQueryException{
    expandReferences(element, idElements, new HashSet());
  }

  /**
   * recursively locate elements in the tree that have href attributes
   * and replace them with the resolved references
   *
   * @param element The current SOAPElement to process
   * @param idElements The map of elements with id attributes
   * @param activeRefs The references being expanded on the current path
   * @throws XQueryException if an error occurs
   */
  private void expandReferences(SOAPElement element, Map idElements, Set activeRefs) throws XQueryException{
    List addedRefs = new ArrayList();
    Iterator atts = element.getAllAttributes();
    while (atts.hasNext()) {
      Name attributeName = (Name) atts.next();
      if ("href".equals(attributeName.getLocalName())) {
        String value = element.getAttributeValue(attributeName);
        // A value already on activeRefs belongs to an enclosing expansion on the current path, so
        // a cycle such as #a to #b to #a stops here with an exception instead of recursing
        // forever. It reports the same error as a missing reference.
        if (!activeRefs.add(value)) {
            throw WSWrapperException.UNABLE_TO_FIND_REFERENCE.create(value, element.getElementName());
        }
        addedRefs.add(value);
        SOAPElement reference = (SOAPElement) idElements.get(value);
        if (reference == null) {
            if(logger.isLoggable(Level.FINE)){
                logger.fine("exception Unable to find reference " + value + " used by element: " + element.getElementName());
            }
            throw WSWrapperException.UNABLE_TO_FIND_REFERENCE.create(value, element.getElementName());
        }
        // The href is removed before the referenced attributes are copied onto this element.
        element.removeAttribute(attributeName);
        try {
          Iterator refAtts = reference.getAllAttributes();
          while (refAtts.hasNext()) {
            Name refAttributeName = (Name) refAtts.next();
            element.addAttribute(refAttributeName,
                                 reference.getAttributeValue(refAttributeName));
          }
          Iterator refNs = reference.getNamespacePrefixes();
          while (refNs.hasNext()) {
            String prefix = (String) refNs.next();
            String nsUri = reference.getNamespaceURI(prefix);
            element.addNamespaceDeclaration(prefix, nsUri);
          }
          // The referenced element's text value is appended as a new text node after the element's
          // existing content.
          if (reference.getValue() != null) {
            element.addTextNode(reference.getValue());
          }
          Iterator refChildren = reference.getChildElements();
          while (refChildren.hasNext()) {
            Node childNode = (Node) refChildren.next();
            if (childNode instanceof SOAPElement) {
              element.addChildElement((SOAPElement) childNode);
            }
          }
        } catch (SOAPException e) {
          throw WSWrapperException.UNABLE_TO_RESOLVE_REFERENCE.create(e,
                  element.getElementName());
        }
      }
    }
    Iterator children = element.getChildElements();
    while (children.hasNext()) {
      Node childNode = (Node) children.next();
      if (childNode instanceof SOAPElement) {
        // Recursion runs after this element's own expansion, so children taken from the referenced
        // element are searched for hrefs too, and they count against activeRefs.
        expandReferences((SOAPElement) childNode, idElements, activeRefs);
      }
    }
    // Only the references added at this level are released, so sibling elements can each expand
    // the same id.
    activeRefs.removeAll(addedRefs);
  }
  private Map hrefResolutionMap= new HashMap();
};
