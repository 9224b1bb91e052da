package weblogic.xml.query.schema;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.schema.xmlbeans.XMLBeansToXQueryTypeTranslator;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.DefaultTypeManager;
import weblogic.xml.query.types.NodeTestTypeVisitor;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAltNode;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeComplexNode;
import weblogic.xml.query.types.XQueryTypeDerivation;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeElementOrAttributeNode;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.types.XQueryTypeSeqNode;
import weblogic.xml.query.types.XQueryTypeShuffleNode;
import weblogic.xml.query.types.XQueryTypeSimpleNode;

public abstract class XMLSchemaToXQueryTypeTranslator {

		
		private static final Logger logger = Logger.getLogger(
			"xmlbeans_to_xquery_type_translation");
	
		/**
		 * Translate the types in The passed in XMLSchema to XQueryType types.
		 * Translated types are placed into a new XQueryTypeManager, which is returned.
		 * @param schema the XMLSchema to translate to XQueryTypes
		 * @param targetTypeManager the XQueryTypeManager used to build the XQueryTypes and to look up SOAP types
		 */
		public static XQueryTypeManager translate(XMLSchema schema,
			XQueryTypeManager targetTypeManager) {

			XQueryTypeManager typeManager = new DefaultTypeManager(
				XQuerySchemaManager.getDefaultInstance().getTypeManager());
								
			LocalTranslationContext localTranslationContext = new LocalTranslationContext(schema);

			if(logger.isLoggable(Level.FINE)) {
				logger.fine("# DECLARATIONS: " + schema.getDeclarations().size());
			}

			XMLSchemaDeclaration declaration = null;

			for(Iterator it = schema.getDeclarations().iterator(); it.hasNext();) {
				declaration = (XMLSchemaDeclaration)it.next();

				if(logger.isLoggable(Level.FINE)) {
					logger.fine("Translating Declaration " 
						+ declaration.getName() + "...");
				}

				XQueryType translatedDeclaration = translateDeclaration(
					declaration, localTranslationContext, 
					typeManager, targetTypeManager);
				
				translatedDeclaration.setRecursive(declaration.isRecursive());
				
				if(logger.isLoggable(Level.FINE)) {
					logger.fine("Set recursive to "+declaration.isRecursive());
				}
			}
			if(logger.isLoggable(Level.FINE)) {
				logger.fine("# TYPES: " + schema.getTypes().size());
			}

			XMLSchemaType  type = null;

			for(Iterator it = schema.getTypes().iterator(); it.hasNext();) {
				type = (XMLSchemaType)it.next();

				if(logger.isLoggable(Level.FINE)) {
					logger.fine("Translating Types " + type.getName()+ "...");
				}
				
				XQueryType translatedType = translateType(type,
				 	localTranslationContext, typeManager, targetTypeManager);
				
				translatedType.setRecursive(type.isRecursive());
				
				if(logger.isLoggable(Level.FINE)) {
					logger.fine("Set recursive to "+type.isRecursive());
				}
			}

			if(logger.isLoggable(Level.FINE)) {
				logger.fine("=== Translation to XQueryType has been done. ===");
			}

			return typeManager;
		}

		/**
		 * Translate an XMLSchemaType to an XQueryType.
		 * @param type the XMLSchemaType to translate.
		 * @param localTranslationContext the local translation context.
		 * @param typeManager the XQueryTypeManager which may hold the translated type and receives it.
		 * @param targetTypeManager the XQueryTypeManager used to build the translated type.
		 */
		private static XQueryType translateType(XMLSchemaType type,
			LocalTranslationContext localTranslationContext,
			XQueryTypeManager typeManager,
			XQueryTypeManager targetTypeManager) {

			// The object to be returned.
			XQueryType result = null;
			
			QNameToken name = BasicTokenFactory.INSTANCE.createQName(type.getName());

			if(logger.isLoggable(Level.FINE)) {
				logger.fine("Translating XMLSchema Type: " + type.getName());
			}
			
			// Anytype is treated as a built in type.
			if(type == XMLSchema.TYPE_ANYTYPE) {
				return XQueryType.ANYTYPE;
			}
			
			// An unnamed complex type without base type, content or attributes is an empty seq.
			if(type.getName() == null && type.isComplex() && 
			   type.getBaseType() == null &&
			   type.getCompositionGroup() == null &&
			   type.getAttributeDeclarations().isEmpty()) {

			   return XQueryType.EMPTY_SEQ;
			}

			// Return type if it has already been created.
			if((result = typeManager.findType(name)) != null) {
				return result;
			}

			if(type.isComplex()) {
				// Create complex type
				XQueryTypeNode translatedAttributes = null;
				
				// Translate attribute.
				List attributes = type.getAttributeDeclarations();
				
				// Need to translate attribute declarations and sequence them.
				if(!attributes.isEmpty()) {
				
					XMLSchemaDeclaration declaration = (XMLSchemaDeclaration)attributes.get(0);
					
					translatedAttributes = XQueryTypeNode.of(
						translateDeclarationAsNode(declaration, 
							localTranslationContext, 
							typeManager, targetTypeManager),
							translateQuantifier(
							declaration.getMinOccurs(),
							declaration.getMaxOccurs()));
	
					for(int i = 1; i < attributes.size(); ++i) {
						declaration = (XMLSchemaDeclaration)attributes.get(i);
		
							translatedAttributes = XQueryTypeSeqNode.of(
							translatedAttributes, 
							XQueryTypeNode.of(
							translateDeclarationAsNode(declaration, 
						                               localTranslationContext, 
							                           typeManager, 
							                           targetTypeManager),
							translateQuantifier(
							declaration.getMinOccurs(),
							declaration.getMaxOccurs())));
					}
				} 

				// Translate Composition Group
				XQueryTypeNode translatedCompositionGroup = null;
				
				if(type.getCompositionGroup() != null) {
					
					translatedCompositionGroup = translateCompositionGroup(
							type.getCompositionGroup(), 
							localTranslationContext,
							typeManager, 
							targetTypeManager);
				}
				
				// Create translation of elements and attributes.
				XQueryType translatedAttributesElements = null;

				if(translatedAttributes != null && translatedCompositionGroup != null) {
					translatedAttributesElements = SchemaType.of(XQueryType.of(
					XQueryTypeSeqNode.of(translatedAttributes, 
						                 translatedCompositionGroup), targetTypeManager));	
				} else if(translatedAttributes != null && translatedCompositionGroup == null) {
					translatedAttributesElements = SchemaType.of(XQueryType.of(
							                       translatedAttributes, targetTypeManager));
				} else if(translatedAttributes == null && translatedCompositionGroup != null) {
					translatedAttributesElements = SchemaType.of(XQueryType.of(
					                               translatedCompositionGroup, targetTypeManager));
				} else {
					translatedAttributesElements = XQueryType.EMPTY_SEQ;
				}

				// Create derivation
				XMLSchemaType baseType = type.getBaseType();

				boolean isExtension = 
					'\0' == type.getDerivationMethod();

				XQueryTypeDerivation derivation = null;					

				derivation = linkTypeDerivation(baseType, localTranslationContext, 
					                      typeManager, targetTypeManager,
										  isExtension, translatedAttributesElements,
										  type.isMixed());
				
				result = SchemaType.of(XQueryType.of(XQueryTypeComplexNode.of(name, derivation),
									targetTypeManager));
				
			} else {

				XMLSchemaType relatedType = null;
				XQueryType translatedRelatedType = null; 
				
				if(type.getCompositionGroup() == null) {

					// Create Simple type	

					relatedType = type.getBaseType();
					translatedRelatedType = translateType(relatedType, 
						localTranslationContext, typeManager, targetTypeManager);
			
					result = SchemaType.of(XQueryType.of(
						XQueryTypeSimpleNode.of(name, translatedRelatedType), 
						                                    targetTypeManager));

				} else if(type.getCompositionGroup().getCompositionMethod()=='\0') {
		

					relatedType = (XMLSchemaType)type.getCompositionGroup().getCompositionItemList().get(0);
					
					// The first item type, quantified
					translatedRelatedType = SchemaType.of(XQueryType.of(
					                        translateType(relatedType, 
						                    localTranslationContext, typeManager, 
											targetTypeManager), 
					                        4));
					
					result = SchemaType.of(XQueryType.of(
					         XQueryTypeSimpleNode.of(name, translatedRelatedType), 
					                                    targetTypeManager));
	

				} else {
		
					List itemList = type.getCompositionGroup().getCompositionItemList();
					List translatedRelatedTypeList = new LinkedList();

					// special handling for alternate types
					for(int i = 0; i < itemList.size(); ++i) {
						translatedRelatedTypeList.add(translateType( (XMLSchemaType)itemList.get(i), localTranslationContext, typeManager, targetTypeManager));
					}	

					translatedRelatedType = SchemaType.of(XQueryType.alternateOf(translatedRelatedTypeList));					

					result = SchemaType.of(XQueryType.of(
						                   XQueryTypeSimpleNode.of(name, translatedRelatedType), 
										   targetTypeManager));
				}

			}

			// Reset the cached string form of the result
			result.hack_clearToString();

			// Register the type within the type manager
			typeManager.addNamedType(result);

			// Link in any type references from other types and declarations
			List declarationTypeRefs = localTranslationContext.removeTypeRefs(name);
			Iterator it = declarationTypeRefs.iterator();

			XQueryTypeReference ref = null;
			while(it.hasNext()) {
				ref = (XQueryTypeReference)it.next();

				ref.setToType(result);
				it.remove();
			}

			// Link in any type derivations from other types and declarations
			List typeTypeDerivations = localTranslationContext.removeTypeDerivations(name);
			it = typeTypeDerivations.iterator();

			DerivationProxy proxy = null;
			while(it.hasNext()) {
				proxy = (DerivationProxy)it.next();

				proxy.setType(result);
				it.remove();
			}

			return result;
		}
	
		/**
		 * Translate an XMLSchemaDeclaration into and XQueryType.
		 * @param declaration the XMSchemaDeclaration to translate into an XQueryType.
		 * @param localTranslationContext the local translation context.
		 * @param typeManager the XQueryTypeManager which may hold the translated XQueryType.
		 * @param targetTypeManager the XQueryTypeManager used to build the translated XQueryType.
		 */		
		private static XQueryType translateDeclaration(XMLSchemaDeclaration declaration,
			LocalTranslationContext localTranslationContext,
			XQueryTypeManager typeManager,
			XQueryTypeManager targetTypeManager) {

			// The object to be returned.
			XQueryType result = null;
			
			QNameToken name = BasicTokenFactory.INSTANCE.createQName(declaration.getName());

			if(logger.isLoggable(Level.FINE)) {
				logger.fine("Translating XMLSchema Declaration: " 
					+ declaration.getName());
			}

			// Check to see if the declaration has already been translated.
			if((declaration.isElement() && (result = typeManager.findElement(name)) != null)
				|| (!declaration.isElement() && (result = typeManager.findAttribute(name)) != null)) {
				return result;
			}

			// Translate the related XMLSchema Type.
			XMLSchemaType relatedType = declaration.getType();
			
			XQueryTypeReference reference = linkTypeReference(relatedType, localTranslationContext, typeManager, targetTypeManager);
				
			// Form the translated declaration.
			if(declaration.isElement()) {
				
				XMLSchemaDeclaration relatedDeclaration = declaration.getSubstitutionGroupElement();
				XQueryType translatedRelatedDeclaration = null;

				/**
				 * Note if the related declaration has already been created it will return a link to the
				 * existing declaration, otherwise it will translate the related declaration and link
				 * to it.
				 */
				if(relatedDeclaration != null) {
					translatedRelatedDeclaration = translateDeclaration(relatedDeclaration, localTranslationContext, typeManager, targetTypeManager);
				}	

				result = SchemaType.of(XQueryType.of(SchemaType.of(XQueryType.of(
							XQueryTypeElementNode.of( translateNameTest(declaration.getName()),
								                      declaration.isGlobal(), declaration.isNillable(), reference,
								                      translatedRelatedDeclaration), 
							                      targetTypeManager)),
						translateQuantifier(declaration.getMinOccurs(),
							                declaration.getMaxOccurs())));

				if(declaration.isGlobal()) {
					// Add the new element to the context
					result.hack_clearToString();
					typeManager.addElement(name, result);	
				}

				// Link in references from other type/declarations
				List globalElementTypeRefs = localTranslationContext.removeGlobalElementTypeRefs(name);
				XQueryTypeReference globalElementTypeRef = null;

				Iterator it = globalElementTypeRefs.iterator();

				while(it.hasNext()) {
					globalElementTypeRef = (XQueryTypeReference)it.next();

					if(reference.toType() != null) {

						globalElementTypeRef.setToType(reference.toType());

					} else {  // reference to future type remains

					    QNameToken relatedTypeName = 
							BasicTokenFactory.INSTANCE.createQName(relatedType.getName());

						localTranslationContext.addTypeRef(relatedTypeName, globalElementTypeRef);
					}
					it.remove();
				}

			} else {
			    result = SchemaType.of(XQueryType.of(XQueryTypeAttributeNode.of(
																  translateNameTest(declaration.getName()),
																  declaration.isGlobal(), reference),
						targetTypeManager));

				if(declaration.isGlobal()) {

					// Add the new attribute to the context
					result.hack_clearToString();
					typeManager.addAttribute(name, result);
				}

				// Link in references from other type/declarations
				List globalAttributeTypeRefs = localTranslationContext.removeGlobalAttributeTypeRefs(name);
				XQueryTypeReference globalAttributeTypeRef = null;

				Iterator it = globalAttributeTypeRefs.iterator();

				while(it.hasNext()) {
					globalAttributeTypeRef = (XQueryTypeReference)it.next();

					if(reference.toType() != null) {

						globalAttributeTypeRef.setToType(reference.toType());

					} else {  // reference to future type remains

							QNameToken relatedTypeName = 
								BasicTokenFactory.INSTANCE.createQName(relatedType.getName());
						
							localTranslationContext.addTypeRef(relatedTypeName, globalAttributeTypeRef);
					}
					it.remove();
				}
			}

			return result;
		}

		/**
		 * Translate the referenced XMLSchemaDeclaration into an XQueryTypeNode.
		 * This will result in the node contained within the translated global declaration to return
		 * in the case that the declaration has already been translated.
		 * @param declaration the XMLSchemaDeclaration to translate as an XQueryTypeNode.
		 * @param localTranslationContext the local translation context.
		 * @param typeManager the XQueryTypeManager which may hold the XQueryType containing the resulting XQueryTypeNode
		 * @param targetTypeManager the XQueryTypeManager used to build the result and to look up SOAP declarations
		 */
		private static XQueryTypeNode translateDeclarationAsNode(XMLSchemaDeclaration declaration,
			LocalTranslationContext localTranslationContext,
			XQueryTypeManager typeManager,
			XQueryTypeManager targetTypeManager) {

			XQueryTypeNode result = null;
			
			QNameToken name = BasicTokenFactory.INSTANCE.createQName(declaration.getName());

			//check if is a soap reference
			if(XMLBeansToXQueryTypeTranslator.isSOAP(declaration.getName())
					&& XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {

				return translateSOAPReference(name, declaration, targetTypeManager);

			}  
			else if(XMLSchemaDeclaration.ANYELEMENT.equals(declaration.getName())) {

				return XQueryTypeNode.of(XQueryTypeNode.ANYELEMENT, 
						translateQuantifier(declaration.getMinOccurs(),
						declaration.getMaxOccurs()));
			
			} else if(XMLSchemaDeclaration.ANYATTRIBUTE.equals(declaration.getName())) {

				return XQueryTypeNode.of(XQueryTypeNode.ANYATTRIBUTE, 
						translateQuantifier(declaration.getMinOccurs(), 
						declaration.getMaxOccurs()));
			
			} 
			else if(declaration.isElement()) {
				XMLSchemaDeclaration globalDeclaration = localTranslationContext.getXMLSchema().findDeclaration(declaration.getName(), '\0');
				if(globalDeclaration != null && globalDeclaration.getType() == declaration.getType()) {

					XQueryType translatedRelatedDeclaration = null;
					XMLSchemaDeclaration relatedDeclaration = globalDeclaration.getSubstitutionGroupElement();
	
					if(relatedDeclaration != null) {
						QNameToken substitutionGroupElementName = BasicTokenFactory.INSTANCE.createQName(relatedDeclaration.getName());

						translatedRelatedDeclaration =
							typeManager.findElement(substitutionGroupElementName);

						if(translatedRelatedDeclaration == null) {
							translatedRelatedDeclaration = translateDeclaration(relatedDeclaration, localTranslationContext, typeManager, targetTypeManager);
						}
					}	

					XQueryTypeReference translatedRelatedTypeReference = null;
					globalDeclaration.getType();
					
					XQueryType globalElement = typeManager.findElement(name);
					
					if(globalElement == null) {
						translatedRelatedTypeReference = XQueryTypeReference.of(null);
						localTranslationContext.addGlobalElementTypeRef(name, translatedRelatedTypeReference);
					} 
					else {
						NodeTest nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST, new NameTest(name));
						NodeTestTypeVisitor visitor = new NodeTestTypeVisitor(nodeTest);
		
						XQueryTypeNode globalElementNode = globalElement.visit(visitor);
		
						translatedRelatedTypeReference =  (XQueryTypeReference)
							((XQueryTypeElementOrAttributeNode)globalElementNode).specifier();	
					}	

					result = XQueryTypeNode.of(XQueryTypeElementNode.of(translateNameTest(declaration.getName()),
											                            declaration.isGlobal(), declaration.isNillable(),
																		translatedRelatedTypeReference, 
																		translatedRelatedDeclaration),
																		translateQuantifier(declaration.getMinOccurs(), 
																		declaration.getMaxOccurs()));
					return result;
				}	
			}
			else {
				XMLSchemaDeclaration globalDeclaration = localTranslationContext.getXMLSchema().findDeclaration(declaration.getName(), '\u0001');
				if(globalDeclaration != null && globalDeclaration.getType() == declaration.getType()) {

					XQueryTypeReference translatedRelatedTypeReference = null;
					globalDeclaration.getType();

					XQueryType globalAttribute = typeManager.findAttribute(name);

					if(globalAttribute == null) {
						translatedRelatedTypeReference = XQueryTypeReference.of(null);
						localTranslationContext.addGlobalAttributeTypeRef(name, translatedRelatedTypeReference);
					} else {
					    NodeTest nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST, new NameTest(name));

					    NodeTestTypeVisitor visitor = new NodeTestTypeVisitor(nodeTest);

					    XQueryTypeNode globalAttributeNode = globalAttribute.visit(visitor);

					    translatedRelatedTypeReference =  (XQueryTypeReference)
					    ((XQueryTypeElementOrAttributeNode)globalAttributeNode).specifier();
					}	

					result = XQueryTypeNode.of(XQueryTypeAttributeNode.of(translateNameTest(declaration.getName()),
				                               declaration.isGlobal(), translatedRelatedTypeReference),
							        		   translateQuantifier(declaration.getMinOccurs(),
							                   declaration.getMaxOccurs()));
					return result;
				}	
			}	

			XMLSchemaType relatedType = declaration.getType();
		
			XQueryTypeReference reference = linkTypeReference(relatedType, localTranslationContext, typeManager, targetTypeManager);

			if(declaration.isElement()) {

				XMLSchemaDeclaration relatedDeclaration = declaration.getSubstitutionGroupElement();
				XQueryType translatedRelatedDeclaration = null;

				if(relatedDeclaration != null) {
					translatedRelatedDeclaration = translateDeclaration(relatedDeclaration, localTranslationContext, typeManager, targetTypeManager);
				}	
			
				result = XQueryTypeNode.of(XQueryTypeElementNode.of( translateNameTest(declaration.getName()),
					                                                 declaration.isGlobal(), declaration.isNillable(), reference,
					                                                 translatedRelatedDeclaration),
                                                                     translateQuantifier(declaration.getMinOccurs(),
					                                                 declaration.getMaxOccurs()));

			} else {
				result = XQueryTypeAttributeNode.of(translateNameTest(declaration.getName()),
					                                declaration.isGlobal(), reference);
			}

			return result;
		}

		private static XQueryTypeNode translateCompositionGroup(XMLSchemaCompositionGroup compositionGroup, LocalTranslationContext localTranslationContext,
				                            XQueryTypeManager typeManager,
				                            XQueryTypeManager targetTypeManager) {
		
			XQueryTypeNode result = null;
		 
			List itemList = compositionGroup.getCompositionItemList();
			
			if(itemList.isEmpty()) {
				return XQueryTypeNode.EMPTY_SEQ;
			}

			XQueryTypeNode listNode = null;
			XQueryTypeNode itemNode = null;
			Object item = null;

			Iterator it = itemList.iterator();

			while(it.hasNext()) {
				item = it.next();

				if(item instanceof XMLSchemaDeclaration) {
					itemNode = translateDeclarationAsNode((XMLSchemaDeclaration)item, localTranslationContext, typeManager, targetTypeManager);
				} else {
					itemNode = translateCompositionGroup((XMLSchemaCompositionGroup)item, localTranslationContext, typeManager, targetTypeManager);
				}
				
				switch(compositionGroup.getCompositionMethod()) {
					
					case('\0'):
						listNode = (listNode == null ? itemNode : XQueryTypeShuffleNode.of(listNode, itemNode));
						break;
	
					case('\u0001'):
						listNode = (listNode == null ? itemNode : XQueryTypeAltNode.of(listNode, itemNode));
						break;
	
					case('\u0002'):
						listNode = (listNode == null ? itemNode : XQueryTypeSeqNode.of(listNode, itemNode));
						break;
	
					default:
						throw new IllegalStateException("Unexpected compositor "
						+ compositionGroup.getCompositionMethod());
				}
	
			}
			
			result = XQueryTypeNode.of(listNode, translateQuantifier(compositionGroup.getMinOccurs(), compositionGroup.getMaxOccurs()));
		
			return result;
		}

		private static class DerivationProxy {
			private boolean isExtension;
			private XQueryTypeDerivation derivation;
			
			private DerivationProxy(boolean isExtension) {
				this.isExtension = isExtension;
			}
			
			private void setDerivation(XQueryTypeDerivation derivation) {
				this.derivation = derivation;
			}
			
			private void setType(XQueryType type) {
				derivation.setBaseType(type, isExtension);
			}
		}

		private static NameTest translateNameTest(QName qname) {

			if(qname == null) {
				throw new IllegalArgumentException("Cannot build NameTest on null!");
			}

			return new NameTest(BasicTokenFactory.INSTANCE.createQName(qname));
		}

		private static int translateQuantifier(char minOccurs, char maxOccurs) {
			if('\u0002' == maxOccurs) {
				if('\0' == minOccurs) {
					return 4;
				} else {
					return 3;
				}
			} else if ( '\u0001' == maxOccurs ) {
				if('\0' == minOccurs) {
					return 2;
				} else if('\u0001' == minOccurs) {
					return 1;
				}
			}
			throw new IllegalStateException(String.valueOf(maxOccurs));
		}

		/**
		 * If the relatedType has already been created, return its typeref. Otherwise, pass back a proxy which
		 * will be filled in with the related type when the type is created.
		 */
		private static XQueryTypeReference linkTypeReference(XMLSchemaType relatedType, LocalTranslationContext localTranslationContext,
				   								             XQueryTypeManager typeManager,
				   	                                         XQueryTypeManager targetTypeManager) {

			XQueryType translatedRelatedType = null;
			if(!relatedType.isGlobal()) {
				translatedRelatedType = translateType(relatedType, localTranslationContext, typeManager, targetTypeManager);
				
				return XQueryTypeReference.of(translatedRelatedType);

			} else if(XMLBeansToXQueryTypeTranslator.isSOAP(relatedType.getName())
					&& XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {

				//check if is a soap reference
				XQueryType soapBaseType = targetTypeManager.findType(BasicTokenFactory.INSTANCE.createQName(relatedType.getName()));

				if(soapBaseType != null) {
					return XQueryTypeReference.of(soapBaseType);
				}

				throw new IllegalStateException("SOAP type " + relatedType.getName() + " not found!");

			}
			else {

				QNameToken relatedTypeName = BasicTokenFactory.INSTANCE.createQName(relatedType.getName());

				translatedRelatedType =  typeManager.findType(relatedTypeName);

				if(translatedRelatedType != null) {
					return XQueryTypeReference.of(translatedRelatedType);
				} else {
					XQueryTypeReference result = XQueryTypeReference.of(null);

					localTranslationContext.addTypeRef(relatedTypeName, result);
					return result;
				}
			}
		}
		
		private static XQueryTypeDerivation linkTypeDerivation(XMLSchemaType relatedType, LocalTranslationContext localTranslationContext, 
			                                                   XQueryTypeManager typeManager,
			                                                   XQueryTypeManager targetTypeManager,
													           boolean isExtension, XQueryType attributesElements,
													           boolean isMixed) {
													
			XQueryType translatedRelatedType = null;

			QNameToken relatedTypeName = BasicTokenFactory.INSTANCE.createQName(relatedType.getName());
			
			translatedRelatedType =  typeManager.findType(relatedTypeName);

			if(translatedRelatedType != null) {
				return XQueryTypeDerivation.of(translatedRelatedType, isExtension, attributesElements, isMixed);
			}

			//check if is a soap reference
			if(XMLBeansToXQueryTypeTranslator.isSOAP(relatedType.getName())
					&& XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {

				XQueryType soapBaseType = targetTypeManager.findType(relatedTypeName);

				if(soapBaseType != null) {
					return XQueryTypeDerivation.of(soapBaseType, isExtension, attributesElements, isMixed);
				}

				throw new IllegalStateException("SOAP type " + relatedType.getName() + " not found!");
			}

			// not already created -- add to list of derivations to fixup later when created
			XQueryTypeDerivation result = XQueryTypeDerivation.of(null, isExtension, attributesElements, isMixed);

			localTranslationContext.addTypeDerivation(relatedTypeName, result, isExtension);

			return result;
		}

		private static XQueryTypeNode translateSOAPReference(QNameToken declarationName, XMLSchemaDeclaration declaration, XQueryTypeManager targetTypeManager) {

				if(logger.isLoggable(Level.FINE)) {
					logger.fine("Translating SOAP reference " + declarationName);
				}
	
				XQueryTypeNode result = null;
				
				XQueryTypeReference translatedRelatedTypeReference = null;

				if(declaration.isElement()) {

					XQueryType globalElement = targetTypeManager.findElement(declarationName);

					if(globalElement == null) {
						throw new IllegalStateException("SOAP Element " + declaration.getName() + " not found!");
					} else {
						
					    NodeTest nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST, new NameTest(declarationName));
		
					    NodeTestTypeVisitor visitor = new NodeTestTypeVisitor(nodeTest);
		
					    XQueryTypeNode globalElementNode = globalElement.visit(visitor);
		
					    translatedRelatedTypeReference =  (XQueryTypeReference)
					    ((XQueryTypeElementOrAttributeNode)globalElementNode).specifier();

						result = XQueryTypeNode.of(XQueryTypeElementNode.of(translateNameTest(declaration.getName()),
                                declaration.isGlobal(), declaration.isNillable(),
							    translatedRelatedTypeReference, null),
                                translateQuantifier(declaration.getMinOccurs(), 
                                declaration.getMaxOccurs()));
					
					}

				} else {
					XQueryType globalAttribute = targetTypeManager.findAttribute(declarationName);
			
					if(globalAttribute == null) {
						throw new IllegalStateException("SOAP Attribute " + declaration.getName() + " not found!");
					} else {
						NodeTest nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST, new NameTest(declarationName));
		
						NodeTestTypeVisitor visitor = new NodeTestTypeVisitor(nodeTest);
		
						XQueryTypeNode globalAttributeNode = globalAttribute.visit(visitor);
		
						translatedRelatedTypeReference =  (XQueryTypeReference)
						((XQueryTypeElementOrAttributeNode)globalAttributeNode).specifier();
	
						result = XQueryTypeNode.of(XQueryTypeAttributeNode.of(
								translateNameTest(declaration.getName()),
                                declaration.isGlobal(), translatedRelatedTypeReference),
                                translateQuantifier(declaration.getMinOccurs(), 
                                declaration.getMaxOccurs()));
		
					}
				}

				return result;
		}		


		private static class SchemaType {

			private static XQueryType of(XQueryType type) {

				type.setAsSchemaType(true);

				return type;
			}
		}

		private static class LocalTranslationContext {

			// pending type references and derivations, keyed by name, until their target is translated
			private XMLSchema xmlSchema;
			private Map typeRefs;
			private Map globalElementTypeRefs;
			private Map typeDerivations;
			private Map globalAttributeTypeRefs;
			
			private LocalTranslationContext(XMLSchema xmlSchema) {
				this.xmlSchema = xmlSchema;
		
				typeRefs = new HashMap();
				globalElementTypeRefs = new HashMap();
				typeDerivations = new HashMap();
				globalAttributeTypeRefs = new HashMap();
			}

			private XMLSchema getXMLSchema() {
				return xmlSchema;
			}
			
			private void addTypeRef(QNameToken typeName, XQueryTypeReference ref) {

				List references = (List)typeRefs.get(typeName);

				if(references == null) {
					references = new LinkedList();
					
					typeRefs.put(typeName, references);
				}

				references.add(ref);
			}

			private List removeTypeRefs(QNameToken typeName) {
				List result = (List)typeRefs.remove(typeName);
				
				return result == null ? Collections.EMPTY_LIST : result;
			}

			private void addGlobalElementTypeRef(QNameToken elementName, XQueryTypeReference ref) {

				List references = (List)globalElementTypeRefs.get(elementName);

				if(references == null) {
					references = new LinkedList();
					
					globalElementTypeRefs.put(elementName, references);
				}

				references.add(ref);
			}

			private List removeGlobalElementTypeRefs(QNameToken elementName) {
				List result = (List)globalElementTypeRefs.remove(elementName);
				
				return result == null ? Collections.EMPTY_LIST : result;
			}
			private void addTypeDerivation(QNameToken typeName, XQueryTypeDerivation derivation, boolean isExtension) {
	
				List derivations = (List)typeDerivations.get(typeName);

				if(derivations == null) {
					derivations = new LinkedList();
					
					typeDerivations.put(typeName, derivations);
				}

				DerivationProxy proxy = new DerivationProxy(isExtension);
				proxy.setDerivation(derivation);				

				derivations.add(proxy);
			}

			private List removeTypeDerivations(QNameToken typeName) {
					List result = (List)typeDerivations.remove(typeName);
					
					return result == null ? Collections.EMPTY_LIST : result;
			}

			private void addGlobalAttributeTypeRef(QNameToken attributeName, XQueryTypeReference ref) {

				List references = (List)globalAttributeTypeRefs.get(attributeName);

				if(references == null) {
					references = new LinkedList();
					
					globalAttributeTypeRefs.put(attributeName, references);
				}

				references.add(ref);
			}
	
			private List removeGlobalAttributeTypeRefs(QNameToken attributeName) {
				List result = (List)globalAttributeTypeRefs.remove(attributeName);
				
				return result == null ? Collections.EMPTY_LIST : result;
			}			
		}	
	}
