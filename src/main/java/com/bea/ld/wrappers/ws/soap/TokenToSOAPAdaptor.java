/*
 * Builds a SAAJ SOAPElement tree from a stream of XQuery tokens. getSOAPElement calls parseSome
 * repeatedly; parseSome dispatches on each token's kind. Begin-element tokens create elements,
 * absorb the attribute, namespace and text tokens right after them, and push them on the elements
 * stack. End tokens pop the top element, may give it a soapenc:arrayType attribute, and attach it
 * to the element below. The first element begun with no parent becomes soapElem, the returned
 * root. When functionSignatureForRPC is set, the root's name loses the function's local name plus
 * an underscore, and schema annotations register array item types in soapEncArrayMap.
 * namespaceTable holds the URI-to-prefix bindings for the whole run.
 */
package com.bea.ld.wrappers.ws.soap;

import com.bea.xquery.w3.x2001.xmlschema.AnnotationDocument;
import com.bea.xquery.w3.x2001.xmlschema.AppinfoDocument;
import com.bea.xquery.w3.x2001.xmlschema.LocalElement;
import com.bea.xquery.w3.x2001.xmlschema.SchemaDocument;
import com.bea.xquery.w3.x2001.xmlschema.TopLevelComplexType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import weblogic.webservice.core.soap.NameImpl;
import weblogic.webservice.core.soap.SOAPFactoryImpl;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.parsers.util.NamespaceTable;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 * TokenToSOAPAdaptor translates  the XQueryTokens to SOAP document.
 * 
 */
public final class TokenToSOAPAdaptor {

    /**
     * Reused buffer for one attribute's value; it is cleared before each attribute is gathered.
     */
    protected StringBuffer sb = new StringBuffer();
    /**
     * Shared by every element of the run, so a namespace bound once is not declared again on later
     * elements; close() closes its scope.
     */
    protected NamespaceTable namespaceTable = new NamespaceTable();

    /**
     * Elements begun but not yet ended; the top is the element that receives text and children.
     */
    protected Stack elements;
    /**
     * Key is an element's QName, value is the QName of its array item type; read when that element
     * ends.
     */
    protected Map   soapEncArrayMap = new HashMap();    //Cache to lookup arrayType for SoapEncoding

    protected TokenIterator iterator;    // Token iterator
    protected Token          lookAhead;  // Look ahead buffer 

    /**
     * Null until the first parentless element begins; getSOAPElement passes it as the parent, so
     * that null is what marks the root.
     */
    protected SOAPElement soapElem = null;

    private boolean open ;
    private SOAPFactory soapFactory;

    private Context m_context;
    private XQuerySchemaManager schMgr;
        
    private String m_nsUri = null;
    /**
     * Non-null switches on the RPC handling for the root element and the array lookups.
     */
    private QName functionSignatureForRPC = null;
    private XQueryType parameterXQueryType = null;
    /**
     * Schema document found for the RPC root element's name.
     */
    private SchemaDocument.Schema paramSchema = null;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Same as the four-argument form with no namespace URI.
     */
    public TokenToSOAPAdaptor(Context context, TokenIterator iterator, QName functionSignatureForRPC)
    throws SOAPException {
        this(context, iterator, functionSignatureForRPC, null);
    }
    /**
     * No tokens are read here; the iterator is consumed later by getSOAPElement.
     */
    public TokenToSOAPAdaptor(Context context, TokenIterator iterator, QName functionSignatureForRPC, String nsUri)
        throws SOAPException {
        this.soapElem = null;
        this.functionSignatureForRPC = functionSignatureForRPC;
        this.soapFactory = SOAPFactoryImpl.newInstance();
        this.elements = new Stack();
        this.m_nsUri = nsUri;
        this.iterator = iterator;
    
        logger.fine("Instantiated TokenIterator to Soap Element Adaptor iterator "+this.hashCode());
        this.m_context = context;

        // Fetched once; processAnnotationForArray uses it for type lookups.
        schMgr = m_context.getSchemaManager();
    
    }
    private void open(TokenIterator iterator)
        throws SOAPException {

        if(logger.isLoggable(Level.FINE))
            logger.fine("TokenToSOAPADaptor Opened Iterator "+iterator.toString());

                                               
        this.open = true;

    }
    /**
     * Each parseSome call returns after a text token or an element end, so the loop keeps calling
     * until the tokens run out; the root is null if no element ever began.
     */
    public SOAPElement getSOAPElement() throws SOAPException {
       try {
            while(iterator.hasNext()) {
                parseSome(soapElem, iterator);
            }
       }
        catch(XQueryException xe) {
           // XQuery failures reach callers as SOAPException.
           throw new SOAPException(xe);
        }
        return soapElem;
    }
    public void close() throws SOAPException {
        try {
            // Exceptions while closing the scope are printed, not thrown.
            namespaceTable.closeScope();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes tokens in a loop until this run ends or the tokens run out. Returns true when this
     * run ends.
     */
    public boolean parseSome(SOAPElement parentElem,
           TokenIterator tkItr) throws SOAPException {

            try {
                Token t = null;

                while(tkItr.hasNext()) {
                    t = tkItr.next();
                    if(logger.isLoggable(Level.FINE))
                        logger.fine("TokenToSOAPADaptor in  ParseSome : "+t.toString());
                    short tokenKind = t.getKind();

                    switch(tokenKind) {
                        // These two kinds end the call at once and leave the stack unchanged.
                        case 1025:
                        case 4097:
                             // close us out
                            return true;
                        case 4098:
                          {
                            if(logger.isLoggable(Level.FINE))
                                logger.fine("NAMESPACE ignored"+
                                    ((NamespaceToken)t).getQName().toString());
                          }
                          // fall through: finish the current element
                        case 8195:
                        case 20481:
                         {
                             // With an empty stack nothing is popped and the call just returns
                             // true.
                             if(!elements.isEmpty()) {
                                 SOAPElement se = (SOAPElement)elements.pop();
                                 Name seName = se.getElementName();

                                 /*Add SoapEncArray type if needed for SoapEncoding */
                                 QName qNameSE = new QName(seName.getURI(),seName.getLocalName());
                                 // Example: an element registered with item type ns:Item that has
                                 // three child elements gets soapenc:arrayType set to "p:Item[3]",
                                 // where p is the prefix the table generates for ns, and p is
                                 // declared on the element.
                                 if(soapEncArrayMap.containsKey(qNameSE)) {
                                     int childNodeLength = 0;
                                     Iterator childElemItor = se.getChildElements();
                                     while(childElemItor.hasNext()){
                                           childNodeLength++;
                                           childElemItor.next();
                                     }
                                     QName arrayType = (QName)soapEncArrayMap.get(qNameSE);
                                     // An array element with no children gets no arrayType
                                     // attribute.
                                     if(childNodeLength >= 1) {
                                            Name soapName =
                                                 soapFactory.createName("arrayType","soapenc",
                                                 "http://schemas.xmlsoap.org/soap/encoding/");
                                             String tmpPrefix = namespaceTable.generatePrefixForNamespace(
                                                              arrayType.getNamespaceURI());
                                             se.addAttribute(soapName, tmpPrefix+":"+
                                             arrayType.getLocalPart()+"["+ childNodeLength +"]");
                                             se.addNamespaceDeclaration(tmpPrefix, arrayType.getNamespaceURI());
                                     }
                                 }
                                 // link up the tree
                                 SOAPElement seParent = null;
                                 // Pop and push together peek the new top, which becomes the
                                 // parent of the ended element; parsing then continues in the same
                                 // call.
                                 if(!elements.isEmpty()) {
                                     seParent = (SOAPElement)elements.pop();
                                     elements.push(seParent);
                                     seParent.addChildElement(se);
                                     parentElem = seParent;
                                     continue;
                                 }
                             }
                         }
                             // Reached when the ended element was the last on the stack, which is
                             // the root already held in soapElem, or when the stack was empty.
                             return true;
                        case 4100 :
                          {
                            // Text goes to the top element and the stack is left as it was; with
                            // no open element the text is dropped.
                            if(!elements.isEmpty()) {
                               SOAPElement selem = (SOAPElement)elements.pop();
                               if(selem != null) {
                                   selem.addTextNode(((TextToken)t).getContent().serialize());
                               }
                               elements.push(selem);
                            }
                          }
                          // Returns after one text token, so getSOAPElement calls again for the
                          // rest.
                          return true;
                        case 4101 :
                          {
                             // A full node carries its own token source; it is parsed recursively
                             // with the same parent and stack, opened before and closed after, and
                             // its result is returned.
                             FullNodeToken fnt = (FullNodeToken)t;
                             TokenIterator ti = fnt.getSource();
                             ti.open();
                             boolean state = parseSome(parentElem, ti);
                             ti.close();
                             return state;
                          }
                        // Kinds 8194 and 20482 are skipped without effect.
                        case 8194:
                            continue;
                        case 20482:
                            continue;

                        case 20483:
                          {
                            if(logger.isLoggable(Level.FINE))
                                logger.fine("\n BEGIN_ELEMENT"+
                                    ((BeginElementToken)t).getQName().toString());

                            QNameToken q = ((BeginElementToken)t).getQName();
                            q.asQName();
                            SOAPElement soapElement = null;
                            boolean addNs = false;
                            String generatedPrefix = null;
                            String skipns = null;
                            
                            // RPC root. Example: function local name "getOrder" and element
                            // "getOrder_customer" give "customer"; replaceAll treats the pattern
                            // as a regular expression and removes every match. The element has no
                            // namespace, and skipns makes namespace tokens for the function's
                            // namespace be dropped below.
                            if((functionSignatureForRPC != null) && (parentElem == null)) {
                                paramSchema =
                                   initializeSchemaWalker(q);
                                String newName = 
                                 q.getName().getStringValue().replaceAll(
                                functionSignatureForRPC.getLocalPart()+"_","");
                                skipns = functionSignatureForRPC.getNamespaceURI();
                                namespaceTable.addBinding("","");
                                
                                soapElement =
                                  soapFactory.createElement(newName,"","");
                                generatedPrefix = "";
                                addNs = false;
                            }
                            else {
                              // Outside the RPC root, a namespace already bound reuses its prefix;
                              // otherwise a prefix is generated and addNs marks it for declaration
                              // on this element.
                              if(q.getURI() != null) {
                                  generatedPrefix = 
                                 namespaceTable.
                                     getPrefixForNamespace(q.getURI().serialize());
                                  if(generatedPrefix == null) {
                                      generatedPrefix = 
                                         namespaceTable.generatePrefixForNamespace(
                                          q.getURI().serialize());
                                          addNs = true;
                                  }
                             }

                              soapElement =  soapFactory.createElement(q.getName().serialize(), 
                              generatedPrefix,
                              q.getURI() != null ? q.getURI().serialize() : "");
                              
                            }

                            

                            // For the RPC root the array type is keyed by the renamed element's
                            // name; for other elements in RPC mode it is keyed by the token's own
                            // QName.
                            if((functionSignatureForRPC != null) &&
                              (parentElem == null)) {
                                  processAnnotationForArray(paramSchema,
                                  t, soapElement);
                             }
                             else {
                                 /* register the array type under the element token's own name */
                                 if(functionSignatureForRPC != null)
                                    processAnnotationForArray(paramSchema, 
                                    t, null);
                             }
                                 
                             // Declares the prefix generated above, so the element's namespace is
                             // in scope on the element itself.
                             if(addNs){
                                soapElement.addNamespaceDeclaration(generatedPrefix,q.getURI().serialize());
                             }

                             /* process all remaining tokens after BEGIN_ELEMENT */
                             while(tkItr.hasNext()) {
                               // Peeks without consuming, so a token that does not belong to this
                               // start tag stays in the iterator for the outer switch.
                               short nextKind = tkItr.peekNext().getKind();
                               
                               // Attribute value tokens are serialized and joined until a kind
                               // 8193 token, which is then consumed; tokens "a" and "b" give the
                               // value "ab".
                               if(nextKind == 20481) {
                                   /* process a Token to  gather its attribute information */
                                   t = tkItr.next();
                                   if(logger.isLoggable(Level.FINE))
                                     logger.fine("BEGIN_ATTRIBUTE"+
                                     ((BeginAttributeToken)t).getQName().toString());

                                   q = ((BeginAttributeToken)t).getQName();

                                   sb.delete(0, sb.length());

                                   /* Process the Attribute content before
                                    * creating the attribute in soapElement */
                                   while(tkItr.peekNext().getKind() != 8193) {
                                       t = tkItr.next();
                                       sb.append(((AtomicToken)t).serialize());
                                   }

                                   if(tkItr.peekNext().getKind() == 8193)
                                     tkItr.next();

                                   String attrName = q.getName().serialize();
                                   String attrNS = null;
                                   String prefix = null;
                                   // A namespaced attribute takes the table's prefix, or a new one
                                   // declared on this element.
                                   if(q.hasURI()) {
                                       attrNS = q.getURI().serialize();
                                        prefix = getPrefixForNamespace(soapElement, attrNS);
                                    }
                                    Name soapName =
                                      soapFactory.createName(attrName,prefix, attrNS);

                                    soapElement.addAttribute(soapName, sb.toString());
                                    }
                                  
                                    else if(nextKind == 4098) {
                                        /* Process namespace Token */
                                        t = tkItr.next();
                                        if(logger.isLoggable(Level.FINE)) {
                                            logger.fine("NAMESPACE ignored"+
                                                ((NamespaceToken)t).getQName().toString());
                                        }

                                        // A namespace token is declared only when the table has no
                                        // prefix for its URI yet, and is then bound so later
                                        // elements do not repeat it.
                                        q = ((NamespaceToken)t).getQName();
                                        String prefix = q.getName().serialize();
                                        if(prefix == null)
                                            prefix = "";

                                        URIToken uri = q.getURI(); /* consume UriToken */
                                        String value = (uri == null) ? "" : uri.serialize();

                                        // The function namespace is never declared inside the RPC
                                        // root.
                                        if((skipns != null) &&
                                             (skipns.equals(value))) {
                                             continue;
                                         }

                                        // An empty prefix is written as a plain xmlns attribute
                                        // rather than through addNamespaceDeclaration.
                                        if("".equals(prefix)) {
                                             Name xname = soapFactory.createName("xmlns");
                                              if(namespaceTable.getPrefixForNamespace(value) == null) {
                                               soapElement.addAttribute(xname, value);
                                               namespaceTable.addBinding(prefix,value);
                                            }
                                        }
                                        else {
                                           if(namespaceTable.getPrefixForNamespace(value) == null) {
                                               soapElement.addNamespaceDeclaration(prefix, value);
                                               namespaceTable.addBinding(prefix,value);
                                            }
                                       }
                                   }
                                   else if(nextKind == 4100) {
                                       // Text that directly follows the start tag becomes a text
                                       // node of this element.
                                       t = tkItr.next();
                                       if(soapElement != null) {
                                           soapElement.addTextNode(((TextToken)t).getContent().serialize());
                                       }
                                   }
                                   else {
                                       // Any other kind ends the start-tag loop and is left unread
                                       // for the outer loop.
                                       logger.fine("UNKNOWN ATTRIBUTE TOKEN "+tokenKind);
                                       break;
                                   }
                             }
                         
                             // q now holds the element's name, or the name of the last attribute
                             // or namespace token read; a URI on it gets a prefix, declared on
                             // this element when the table lacks one.
                             if(q.getURI() != null) {
                               getPrefixForNamespace(soapElement,q.getURI().serialize());
                             }

                             // The first parentless element becomes the root that getSOAPElement
                             // returns. Other elements are added to their parent at their end tag.
                             if(parentElem == null) {
                                 parentElem = soapElement;
                                 soapElem = soapElement;
                             }

                             // The new element becomes the top of the stack and the parent for
                             // what follows, and reading continues in the same call.
                             elements.push(soapElement);
                           parentElem = soapElement;
                           continue;
                         }

                         // Token kinds not listed above are ignored.
                         default :
                             continue;
                    }
                }
            } catch(XQueryException xq) {
                throw new SOAPException(xq);
            }
            return true;
       } 

    /**
    * Translates a QName into a SOAP Name
     */
    private static Name translateQNameToSOAPName(QName name, String nsUri) {

     if(nsUri == null) {
        return new NameImpl(name.getLocalPart(), null, null);
     }
     else {
         return new NameImpl(name.getLocalPart(), null,
         "".equals(name.getNamespaceURI()) ? null : name.getNamespaceURI());
     }
    }

    /**
     * Returns the table's prefix for the URI if it has one; otherwise asks the table to generate
     * one and declares it on the given element, unless the URI is null.
     */
    private String getPrefixForNamespace(SOAPElement soaptElem,String namespaceURI)
               throws SOAPException {
        String prefix = namespaceTable.getPrefixForNamespace(namespaceURI);

        if(prefix == null) {
            prefix = namespaceTable.generatePrefixForNamespace(namespaceURI);
            if(namespaceURI != null)
               soaptElem.addNamespaceDeclaration(prefix, namespaceURI);
        }

        return prefix;
    }


    private static boolean isSpace(char c) {
        return (c == ' ' || c == '\t' || c == '\r' || c == '\n');
    }

    public TokenSource getTokenIterator() {
        return iterator;
    }
    

 
    /**
     * Asks the schema manager for the schema document that defines an element with this name.
     */
    private SchemaDocument.Schema initializeSchemaWalker(QNameToken name) { 

        XQuerySchemaManager schMgr = m_context.getSchemaManager();
        SchemaDocument.Schema sch = (SchemaDocument.Schema)
              schMgr.getNativeSchemaDocumentForElement(name);
        
            return sch;
    }

    /**
     * Records an array item type when the token's complex type is defined in a schema as a
     * complexContent restriction whose sequence holds exactly one element annotated with appinfo
     * source "DSP_array_item"; that element's type goes into soapEncArrayMap under newName's name,
     * or under the token's QName when newName is null.
     */
    private boolean processAnnotationForArray(SchemaDocument.Schema sch,
                    Token t, SOAPElement newName) {
        
        SchemaDocument.Schema schema = null;
        
        //Check Elements for wrapped Array
        XQueryType xqType =  t.getXQueryType(m_context); 
        // Tokens of simple type never register an array.
        if(xqType.isComplex()) {

        
             schema = (SchemaDocument.Schema)
              schMgr.getNativeSchemaDocumentForType(
                xqType.schemaName()); 

              if(schema != null) {
                TopLevelComplexType[] compTypeArray = schema.getComplexTypeArray();

                for(int i =0; i<compTypeArray.length;i++) {
                    // Only a complex type whose local name equals the token's type name is
                    // examined.
                    if(compTypeArray[i].getName().equals(xqType.schemaName().asQName().getLocalPart())) {
                      if(compTypeArray[i].isSetComplexContent() &&
                         compTypeArray[i].getComplexContent().isSetRestriction() &&
                         compTypeArray[i].getComplexContent().getRestriction().isSetSequence()) {
                        LocalElement[] locElem =  compTypeArray[i].getComplexContent().getRestriction().getSequence().getElementArray();
                        // A sequence with zero or several elements is not treated as an array.
                        if(locElem.length == 1) {
                            AnnotationDocument.Annotation anno = locElem[0].getAnnotation();
                            if(anno != null) {
                                AppinfoDocument.Appinfo[] appInfoArray = anno.getAppinfoArray();
                                for(int j=0; j < (appInfoArray.length); j++) {
                                    if("DSP_array_item".equals(appInfoArray[j].getSource())) {
                                        if(newName != null) { 
                                        QName qname = new QName(newName.getElementName().getURI(), newName.getElementName().getLocalName());                                            
                                            soapEncArrayMap.put(qname, locElem[0].getType());
                                        }
                                        else
                                            soapEncArrayMap.put(((BeginElementToken)t).getQName().asQName(),
                                                 locElem[0].getType());
                                    }
                                }
                            }
                        }
                      }
                    }
                }
              }
        }
        return false;
    }
}
