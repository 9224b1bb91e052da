package weblogic.xml.query.schema.xmlbeans;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaAttributeModel;
import org.apache.xmlbeans.SchemaGlobalAttribute;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.impl.schema.SchemaAttributeModelImpl;
import org.apache.xmlbeans.impl.schema.SchemaParticleImpl;

import weblogic.xml.query.schema.XMLSchema;
import weblogic.xml.query.schema.XMLSchemaCompositionGroup;
import weblogic.xml.query.schema.XMLSchemaDeclaration;
import weblogic.xml.query.schema.XMLSchemaType;

public abstract class XMLBeansToXMLSchemaTypeTranslator {

  private static final Logger logger = Logger.getLogger("xmlbeans_to_xquery_type_translation");
  
  private static final QName ANY_TYPE = new QName("http://www.w3.org/2001/XMLSchema", "anyType");

  public static XMLSchema translate(SchemaTypeSystem schemaTypeSystem) {
    XMLSchema schema = new XMLSchema();
    LocalTranslationContext localTranslationContext = new LocalTranslationContext(schemaTypeSystem);
    SchemaType[] globalTypes = schemaTypeSystem.globalTypes();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("# GLOBAL TYPES: " + globalTypes.length);
    }
    for (int i=0; i<globalTypes.length; i++) {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Translating Type " + globalTypes[i].getName() + "...");
      }
      translateType(globalTypes[i], localTranslationContext, schema);
    }
    SchemaGlobalElement[] globalElements = schemaTypeSystem.globalElements();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("# GLOBAL ELEMENTS: " + globalElements.length);
    }
    for (int i=0; i<globalElements.length; i++) {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Translating Element " + globalElements[i].getName() + "...");
      }
      translateGlobalElementDeclaration(globalElements[i], localTranslationContext, schema);
    }
    SchemaGlobalAttribute[] globalAttributes = schemaTypeSystem.globalAttributes();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("# GLOBAL ATTRIBUTES: " + globalAttributes.length);
    }
    for (int i=0; i<globalAttributes.length; i++) {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Translating Attributes " + globalAttributes[i].getName() + "...");
      }
      translateGlobalAttributeDeclaration(globalAttributes[i], localTranslationContext, schema);
    }
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("=== Translation to XMLSchema has been done. ===");
    }
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("SCHEMA: " + schema);
    }
    return schema;
  }

  private static XMLSchemaType translateType(SchemaType type,
                LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaType result = null;
    // the returned XMLSchemaType is always indexed in the schema
    QName name = XMLBeansUtil.getTypeNameOf(type);
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Translating Type: " + name);
    }
    if ((result = schema.findType(name)) != null) {
      return result;
    }
    if (!type.isSimpleType()) {
      // complex type
      int contentType = type.getContentType();
      switch (contentType) {
        case SchemaType.EMPTY_CONTENT:
        case SchemaType.SIMPLE_CONTENT:
        case SchemaType.ELEMENT_CONTENT: {
          result = XMLSchemaType.Factory.create(name, (!type.isAnonymousType()), false, true);
          break;
        }
        case SchemaType.MIXED_CONTENT: {
          result = XMLSchemaType.Factory.create(name, (!type.isAnonymousType()), true, true);
          break;
        }
        default :
          // any other content type is not expected for a complex type
          throw new IllegalStateException("Unexpected content type: " + type.getContentType());
      }
      // set its base type and its derivation method   
      SchemaType baseType = null;
      XMLSchemaType translatedBaseType = null;
      // derivation method 1 by default, 0 for types derived by extension
      char derivationMethod = '\u0001';
      if (type.getDerivationType() == SchemaType.DT_EXTENSION) {
        derivationMethod = '\0';
      }
      SchemaAttributeModel sam;
      SchemaLocalAttribute[] attributes = null;
      List translatedAttributes = new ArrayList(); // holds attributes
      XMLSchemaCompositionGroup translatedContentModel = null;
      XMLSchemaType translatedRelatedType = null;
      baseType = type.getBaseType();
      baseType.getName();
      linkTypeToType(result, baseType, localTranslationContext, schema);
      // a type derived from anyType falls back to the default derivation method
      translatedRelatedType = result.getBaseType();
      if (translatedRelatedType != null && ANY_TYPE.equals(translatedRelatedType.getName())) {
        derivationMethod = '\u0001';
      }
      result.setDerivationMethod(derivationMethod);
      if ((sam = type.getAttributeModel()) != null) {
        // We will operate on the effective attributes.
        if (derivationMethod == '\0') {
          // we will construct a model consisting of the new attributes
          sam = extractEffectiveAttributeModel(baseType, sam);
        }
        attributes = sam.getAttributes();
        for (int i=0; i<attributes.length; i++) {
          SchemaLocalAttribute sla = attributes[i];
          if (sla instanceof SchemaGlobalAttribute) {
            translatedAttributes.add(translateGlobalAttributeDeclaration(((SchemaGlobalAttribute)sla).getRef().get(), localTranslationContext, schema));
          } else {
            translatedAttributes.add(translateLocalAttributeDeclaration(sla, localTranslationContext, schema));
          }
        }
        if (sam.getWildcardProcess() != SchemaAttributeModel.NONE){
          translatedAttributes.add(XMLSchemaDeclaration.Factory.create(XMLSchemaDeclaration.ANYATTRIBUTE, true, false, false, '\u0001', '\u0001'));
        }
      }
      if (type.getContentModel() != null && contentType != SchemaType.SIMPLE_CONTENT
                    && contentType != SchemaType.EMPTY_CONTENT) {
        // element-only or mixed content: translate the content model
        SchemaParticle contentModel = type.getContentModel();
        if (derivationMethod == '\0') {
          contentModel = extractEffectiveContentModel(baseType, contentModel);
        }
        if (contentModel == null) {
          // no new particles beyond those of the base type
          translatedContentModel = null;
        } else {
          translatedContentModel = translateContentModel(contentModel, localTranslationContext, schema);
        }
        result.link(translatedContentModel, translatedAttributes);
      } else {
        // empty or simple content has no content model
        result.link(null, translatedAttributes);
      }
    } else  {
      // return a xmlschematype simple
      // variety may be atomic,list and union
      result = XMLSchemaType.Factory.create(name, (!type.isAnonymousType()), false, false);
      // set the base types
      SchemaType relatedType = null;
      XMLSchemaType translatedRelatedType = null;
      if (type.getSimpleVariety() == SchemaType.ATOMIC) {
        relatedType = type.getBaseType();
        translatedRelatedType = translateType(relatedType, localTranslationContext, schema);
        result.link(null, null);
        result.link(translatedRelatedType);
        result.setDerivationMethod('\u0001');
      } else if (type.getSimpleVariety() == SchemaType.LIST) {
        relatedType = type.getListItemType();
        translatedRelatedType = translateType(relatedType, localTranslationContext, schema);
        XMLSchemaCompositionGroup compositionGroup = new XMLSchemaCompositionGroup('\u0001', '\u0001', '\0', Collections.singletonList(translatedRelatedType));
        result.link(compositionGroup, null);
        result.link(XMLSchema.TYPE_ANYTYPE);
        result.setDerivationMethod('\u0001');
      } else {
        SchemaType[] relatedTypes = type.getUnionMemberTypes();
        List itemList = new ArrayList();
        for (int i=0; i<relatedTypes.length; i++) {
          translatedRelatedType = translateType(relatedTypes[i], localTranslationContext, schema);
          itemList.add(translatedRelatedType);
        }
        XMLSchemaCompositionGroup compositionGroup = new XMLSchemaCompositionGroup('\u0001', '\u0001', '\u0001', itemList);
        result.link(compositionGroup, null);
        result.link(XMLSchema.TYPE_ANYTYPE);
        result.setDerivationMethod('\u0001');
      }
    }
    schema.putType(result.getName(), result);
    // backfeed type-declaration references and type-type references
    List declarationTypeRefs = localTranslationContext.removeDeclarationTypeRefs(name);
    Iterator it = declarationTypeRefs.iterator();
    while (it.hasNext()) {
      XMLSchemaDeclaration ref = (XMLSchemaDeclaration)it.next();
      ref.link(result);
      it.remove();
    }
    List typeTypeRefs = localTranslationContext.removeTypeTypeRefs(name);
    it = typeTypeRefs.iterator();
    while (it.hasNext()) {
      XMLSchemaType ref = (XMLSchemaType)it.next();
      ref.link(result);
      it.remove();
    }
    return result;
  }

  private static XMLSchemaDeclaration translateGlobalElementDeclaration(SchemaGlobalElement globalElement, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaDeclaration result = null;
    QName name = globalElement.getName();
    if (logger.isLoggable(Level.FINER)) {
      logger.finer("Translating Global Element: " + name);
    }
    // global element is easy, just translate ourselves and pick up forward references
    result = XMLSchemaDeclaration.Factory.create(name, true, globalElement.isNillable(), true, '\u0001', '\u0001');
    // determine if there is any substitution group for this guy. If any, index the result in an appropriate set
    SchemaGlobalElement relatedDeclaration = globalElement.substitutionGroup();
    XMLSchemaDeclaration translatedRelatedDeclaration = null;
    if (relatedDeclaration != null) {
      QName relatedDeclarationName = relatedDeclaration.getName();
      translatedRelatedDeclaration = schema.findDeclaration(relatedDeclarationName, '\0');
      if (translatedRelatedDeclaration != null) {
        result.link(translatedRelatedDeclaration);
      } else {
        localTranslationContext.addSubstitutionGroupMember(relatedDeclarationName, result);
      }
    }
    // link the related type to the result now, or register the result as a dependent of the related type
    SchemaType relatedType = globalElement.getType();
    linkTypeToDeclaration(result, relatedType, localTranslationContext, schema);
    schema.putDeclaration(result.getName(), result);
    // now, deal with the substitution group members and forward references this element has
    List substitutionGroupMembers = localTranslationContext.removeSubstitutionGroupMembers(name);
    Iterator it = substitutionGroupMembers.iterator();
    while (it.hasNext()) {
      XMLSchemaDeclaration member = (XMLSchemaDeclaration)it.next();
      member.link(result);
      it.remove();
    }
    List elementDeclarationRefs = localTranslationContext.removeElementDeclarationRefs(name);
    it = elementDeclarationRefs.iterator();
    while (it.hasNext()) {
      XMLSchemaDeclaration ref = (XMLSchemaDeclaration)it.next();
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Backfeeding Element Reference: " + ref.hashCode() + " at Global Element " + name);
      }
      XMLSchemaType resultType = result.getType();
      if (resultType == null) {
        localTranslationContext.addDeclarationTypeRef(relatedType.getName(), ref);
      } else {
        ref.link(resultType);
      }
      if (relatedDeclaration != null) {
        XMLSchemaDeclaration resultSubGroupElement = result.getSubstitutionGroupElement();
        if (resultSubGroupElement == null) {
          localTranslationContext.addSubstitutionGroupMember(relatedDeclaration.getName(), ref);
        } else {
          ref.link(resultSubGroupElement);
        }
      }
      it.remove();
    }
    return result;
  }

  private static XMLSchemaDeclaration translateGlobalAttributeDeclaration(SchemaGlobalAttribute globalAttribute, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaDeclaration result = null;
    QName name = globalAttribute.getName();
    // global attribute is easy, just translate ourselves and pick up forward references
    result = XMLSchemaDeclaration.Factory.create(name, true, false, false, '\u0001', '\u0001');
    // link the related type to the result now, or register the result as a dependent of the related type
    SchemaType relatedType = globalAttribute.getType();
    linkTypeToDeclaration(result, relatedType, localTranslationContext, schema);
    schema.putDeclaration(result.getName(), result);
    // now, deal with forward references this attribute has and backfeed them
    List attributeDeclarationRefs = localTranslationContext.removeAttributeDeclarationRefs(name);
    Iterator it = attributeDeclarationRefs.iterator();
    while (it.hasNext()) {
      XMLSchemaDeclaration ref = (XMLSchemaDeclaration)it.next();
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Backfeeding Attribute Reference: " + ref.hashCode() + " at Global Attribute " + name);
      }
      XMLSchemaType resultType = result.getType();
      if (resultType == null) {
        localTranslationContext.addDeclarationTypeRef(relatedType.getName(), ref);
      } else {
        ref.link(resultType);
      }
      it.remove();
    }
    return result;
  }

  private static XMLSchemaCompositionGroup translateContentModel(SchemaParticle contentModel, 
                LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaCompositionGroup result = null;
    int compositionCode;
    switch (contentModel.getParticleType()) {
      case SchemaParticle.ALL : {
        compositionCode = 0;
        break;
      }
      case SchemaParticle.CHOICE : {
        compositionCode = 1;
        break;
      }
      case SchemaParticle.SEQUENCE : {
        compositionCode = 2;
        break;
      }
      case SchemaParticle.ELEMENT : {
        compositionCode = 2;
        List translatedParticles = new ArrayList();
        translatedParticles.add(translateLocalElementDeclaration(contentModel, localTranslationContext, schema));
        result = new XMLSchemaCompositionGroup('\u0001', '\u0001', (char)compositionCode, translatedParticles);
        return result;
      }
      case SchemaParticle.WILDCARD : {
        compositionCode = 2;
        List translatedParticles = new ArrayList();
        translatedParticles.add(XMLSchemaDeclaration.Factory.create(XMLSchemaDeclaration.ANYELEMENT, true, contentModel.isNillable(), true, translateOccurrence(contentModel.getMinOccurs()), translateOccurrence(contentModel.getMaxOccurs())));
        result = new XMLSchemaCompositionGroup('\u0001', '\u0001', (char)compositionCode, translatedParticles);
        return result;
      }
      default :
        throw new IllegalStateException("Unexpected compositor " + contentModel.getParticleType());
    }
    List translatedParticles = new ArrayList();
    SchemaParticle[] particles = contentModel.getParticleChildren();
    for (int particleIndex=0; particleIndex<particles.length; particleIndex++) {
      if (particles[particleIndex].getParticleType() == SchemaParticle.ELEMENT) {
        translatedParticles.add(translateLocalElementDeclaration(particles[particleIndex], localTranslationContext, schema));
      } else if (particles[particleIndex].getParticleType() == SchemaParticle.WILDCARD) {
        translatedParticles.add(XMLSchemaDeclaration.Factory.create(XMLSchemaDeclaration.ANYELEMENT, true, particles[particleIndex].isNillable(), true, translateOccurrence(particles[particleIndex].getMinOccurs()), translateOccurrence(particles[particleIndex].getMaxOccurs())));      
      } else {
        translatedParticles.add(translateContentModel(particles[particleIndex], localTranslationContext, schema));
      }
    }
    result = new XMLSchemaCompositionGroup(translateOccurrence(contentModel.getMinOccurs()),translateOccurrence(contentModel.getMaxOccurs()),(char)compositionCode, translatedParticles);
    return result;
  }

  private static XMLSchemaDeclaration translateLocalElementDeclaration(SchemaParticle localElement, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaDeclaration result = null;
    QName name = localElement.getName();
    if (XMLBeansToXQueryTypeTranslator.isSOAP(name) && XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {
      return XMLSchemaDeclaration.Factory.create(name, false, localElement.isNillable(), true, translateOccurrence(localElement.getMinOccurs()), translateOccurrence(localElement.getMaxOccurs()));
    }
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Translating Local Element: " + name);
    }
    // if there is a global element with the same name and type, then it is a reference
    result = XMLSchemaDeclaration.Factory.create(name, false, localElement.isNillable(), true, translateOccurrence(localElement.getMinOccurs()), translateOccurrence(localElement.getMaxOccurs()));
    SchemaGlobalElement globalElement;
    if ((globalElement = localTranslationContext.getSchemaTypeSystem().findElement(name)) != null 
         && XMLBeansUtil.getTypeNameOf(globalElement.getType()).equals(XMLBeansUtil.getTypeNameOf(localElement.getType()))) {
      // we have an element ref
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Detected Element Reference: " + name);
      }
      XMLSchemaDeclaration globalDeclaration = schema.findDeclaration(name, '\0');
      if (globalDeclaration != null) {
        // backfeed immediately
        result.link(globalDeclaration.getSubstitutionGroupElement(),globalDeclaration.getType());
      } else {
        if (logger.isLoggable(Level.FINER)) {
          logger.finer("Registered Forward Element Reference: " + result.hashCode() + " with Global Element " + name);
        }
        // not resolved yet, let's remember it for the future
        localTranslationContext.addElementDeclarationRef(name, result);
      }
      return result;
    }
    // link the related type to the result now, or register the result as a dependent of the related type
    SchemaType relatedType = localElement.getType();
    linkTypeToDeclaration(result, relatedType, localTranslationContext, schema);
    return result;
  }

  private static XMLSchemaDeclaration translateLocalAttributeDeclaration(SchemaLocalAttribute localAttribute, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaDeclaration result = null;
    QName name = localAttribute.getName();
    if (XMLBeansToXQueryTypeTranslator.isSOAP(name) && XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded())
      return XMLSchemaDeclaration.Factory.create(name, false, false, false, translateOccurrence(localAttribute.getMinOccurs()), translateOccurrence(localAttribute.getMaxOccurs()));
    result = XMLSchemaDeclaration.Factory.create(name, false, false, false, translateOccurrence(localAttribute.getMinOccurs()), translateOccurrence(localAttribute.getMaxOccurs()));
    // if there is a global attribute with the same name and type, then it is a reference
    SchemaGlobalAttribute globalAttribute;
    if ((globalAttribute = localTranslationContext.getSchemaTypeSystem().findAttribute(name)) != null && XMLBeansUtil.getTypeNameOf(globalAttribute.getType()).equals(XMLBeansUtil.getTypeNameOf(localAttribute.getType()))) {
      // we have an attribute ref
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Detected Attribute Reference: " + name);
      }
      XMLSchemaDeclaration globalDeclaration = schema.findDeclaration(name, '\u0001');
      if (globalDeclaration != null) {
        // we know it, so link the type of the global declaration
        result.link(null,globalDeclaration.getType());
      } else {
        if (logger.isLoggable(Level.FINER)) {
          logger.finer("Registered Forward Attribute Reference: " + result.hashCode() + " with Global Attribute " + name);
        }
        // not resolved yet, let's remember it for the future
        localTranslationContext.addAttributeDeclarationRef(name, result);
      }
      return result;
    }
    // link the related type to the result now, or register the result as a dependent of the related type
    SchemaType relatedType = localAttribute.getType();
    linkTypeToDeclaration(result, relatedType, localTranslationContext, schema);
    return result;
  }

  private static char translateOccurrence(BigInteger occ) {
    if (BigInteger.ZERO.equals(occ)) {
      return '\0';
    } else if (BigInteger.ONE.equals(occ)) {
      return '\u0001';
    } else {
      return '\u0002';
    }
  }

  private static SchemaAttributeModel extractEffectiveAttributeModel(SchemaType baseType, SchemaAttributeModel attributeModel) {
    SchemaAttributeModelImpl result = new SchemaAttributeModelImpl();
    SchemaAttributeModel baseAttributeModel = baseType.getAttributeModel();
    if (baseAttributeModel == null) {
      return attributeModel;
    }
    // the inherited attributes come first; keep only the ones after them
    int offset = baseAttributeModel.getAttributes().length;
    SchemaLocalAttribute[] attributes = attributeModel.getAttributes();
    for (int i=offset; i<attributes.length; i++) {
      result.addAttribute(attributes[i]);
    }
    if (baseAttributeModel.getWildcardProcess() == SchemaAttributeModel.NONE && attributeModel.getWildcardProcess() != SchemaAttributeModel.NONE) {
      result.setWildcardSet(attributeModel.getWildcardSet());
      result.setWildcardProcess(attributeModel.getWildcardProcess());
    }
    return result;
  }

  private static SchemaParticle extractEffectiveContentModel(SchemaType baseType, SchemaParticle contentModel) {
    // we have an extension of the base complex type.
    SchemaParticle baseContentModel = baseType.getContentModel();
    // the same content model as the base means nothing was added
    if (contentModel == baseContentModel) {
      return null;
    }
    int baseContentType = baseType.getContentType();
    if (baseContentModel != null && baseContentType != SchemaType.NOT_COMPLEX_TYPE && baseContentType != SchemaType.EMPTY_CONTENT && baseContentType != SchemaType.SIMPLE_CONTENT) {
      // the content model is expected to be a sequence whose leading children come from the base type;
      // the base content model may not be a sequence particle, e.g. choice(a,b) or sequence(a)
      assert (contentModel.getParticleType() == SchemaParticle.SEQUENCE) :contentModel.getParticleType(); 
      SchemaParticleImpl result = null;
      int offset = 0;
      if (baseContentModel.getParticleType() == SchemaParticle.SEQUENCE && baseContentModel.isSingleton()) {
        // skip all the children of the base sequence
        offset = baseContentModel.countOfParticleChild();
      } else {
        offset = 1;
      }
      result = constructEmptySequenceParticle();
      List particleChildren = new LinkedList();
      for (int i=offset; i<contentModel.countOfParticleChild(); i++) {
        particleChildren.add(contentModel.getParticleChild(i));
      }
      result.setParticleChildren((SchemaParticle[])particleChildren.toArray(new SchemaParticle[0]));
      result.setImmutable();
      return result;
    }
    return contentModel;
  }

  private static void linkTypeToDeclaration(XMLSchemaDeclaration result, SchemaType relatedType, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaType translatedRelatedType = null;
    QName relatedTypeName = null;
    if (relatedType.isAnonymousType()) {
      translatedRelatedType = translateType(relatedType, localTranslationContext, schema);
      result.link(translatedRelatedType);
    } else {
      if (XMLBeansToXQueryTypeTranslator.isSOAP(relatedType.getName()) && XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {
        result.link(XMLSchemaType.Factory.create(relatedType.getName(), true, false, true));
      } else {
        relatedTypeName = relatedType.getName();
        translatedRelatedType = schema.findType(relatedTypeName);
        if (translatedRelatedType != null) {
          result.link(translatedRelatedType);
        } else {
          localTranslationContext.addDeclarationTypeRef(relatedTypeName, result);
        }
      }
    }
  }

  private static void linkTypeToType(XMLSchemaType result, SchemaType relatedType, LocalTranslationContext localTranslationContext, XMLSchema schema) {
    XMLSchemaType translatedRelatedType = null;
    QName relatedTypeName = null;
    if (relatedType == null) {
      translatedRelatedType = XMLSchema.TYPE_ANYTYPE;
      result.link(translatedRelatedType);
    } else {
      if (XMLBeansToXQueryTypeTranslator.isSOAP(relatedType.getName()) && XMLBeansToXQueryTypeTranslator.SOAPTypesLoaded()) {
        translatedRelatedType = XMLSchemaType.Factory.create(relatedType.getName(), true, false, true);
        result.link(translatedRelatedType);
      } else {
        relatedTypeName = relatedType.getName();
        translatedRelatedType = schema.findType(relatedTypeName);
        if (translatedRelatedType != null) {
          result.link(translatedRelatedType);
        } else {
          localTranslationContext.addTypeTypeRef(relatedTypeName, result);
        }
      }
    }
  }
  
  private static SchemaParticleImpl constructEmptySequenceParticle() {
    SchemaParticleImpl result = new SchemaParticleImpl();
    result.setParticleType(SchemaParticle.SEQUENCE);
    result.setMaxOccurs(BigInteger.ONE);
    result.setMinOccurs(BigInteger.ONE);
    return result;
  }


  private static class LocalTranslationContext {


    private static final char TYPE = 0;
    private static final char DECLARATION = 1;

    private SchemaTypeSystem sts;
    private Map substitutionGroupMembers;
    private Map declarationTypeRefs;
    private Map elementDeclarationRefs;
    private Map typeTypeRefs;
    private Map attributeDeclarationRefs;

    private LocalTranslationContext(SchemaTypeSystem sts) {
      this.sts = sts;
      substitutionGroupMembers = new HashMap();
      declarationTypeRefs = new HashMap();
      elementDeclarationRefs = new HashMap();
      typeTypeRefs = new HashMap();
      attributeDeclarationRefs = new HashMap();
    }

    private SchemaTypeSystem getSchemaTypeSystem() {
      return sts;
    }

    private void addSubstitutionGroupMember(QName groupHead, XMLSchemaDeclaration member) {
      List group = (List)substitutionGroupMembers.get(groupHead);
      if (group == null) {
        group = new LinkedList();
        substitutionGroupMembers.put(groupHead, group);
      }
      group.add(member);
    }

    private List removeSubstitutionGroupMembers(QName groupHead) {
      List result = (List)substitutionGroupMembers.remove(groupHead);
      return (result == null) ? Collections.EMPTY_LIST : result;
    }

    private void addDeclarationTypeRef(QName typeName, XMLSchemaDeclaration ref) {
      List references = (List)declarationTypeRefs.get(typeName);
      if (references == null) {
        references = new LinkedList();
        declarationTypeRefs.put(typeName,references);
      }
      references.add(ref);
    }

    private List removeDeclarationTypeRefs(QName typeName) {
      List result = (List)declarationTypeRefs.remove(typeName);
      return (result == null) ? Collections.EMPTY_LIST : result;
    }

    private void addElementDeclarationRef(QName elementName, XMLSchemaDeclaration ref) {
      List references = (List)elementDeclarationRefs.get(elementName);
      if (references == null) {
        references = new LinkedList();
        elementDeclarationRefs.put(elementName,references);
      }
      references.add(ref);
    }

    private List removeElementDeclarationRefs(QName elementName) {
      List result = (List)elementDeclarationRefs.remove(elementName);
      return (result == null) ? Collections.EMPTY_LIST : result;
    }

    private void addTypeTypeRef(QName typeName, XMLSchemaType ref) {
      List references = (List)typeTypeRefs.get(typeName);
      if (references == null) {
        references = new LinkedList();
        typeTypeRefs.put(typeName, references);
      }
      references.add(ref);
    }

    private List removeTypeTypeRefs(QName typeName) {
      List result = (List)typeTypeRefs.remove(typeName);
      return (result == null) ? Collections.EMPTY_LIST : result;
    }

    private void addAttributeDeclarationRef(QName attributeName, XMLSchemaDeclaration ref) {
      List references = (List)attributeDeclarationRefs.get(attributeName);
      if (references == null) {
        references = new LinkedList();
        attributeDeclarationRefs.put(attributeName, references);
      }
      references.add(ref);
    }

    private List removeAttributeDeclarationRefs(QName attributeName) {
      List result = (List)attributeDeclarationRefs.remove(attributeName);
      return (result == null) ? Collections.EMPTY_LIST : result;
    }

  }
}
