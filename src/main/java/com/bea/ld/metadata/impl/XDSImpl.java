package com.bea.ld.metadata.impl;

import com.bea.ld.MetadataException;
import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.Key;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.PathStep;
import com.bea.ld.metadata.Relationship;
import com.bea.ld.metadata.Type;
import com.bea.ld.metadata.XDS;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.ld.wrappers.AnnotationWarning;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.types.ChildAxisTypeVisitor;
import weblogic.xml.query.types.NodeTestTypeVisitor;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeNode;

public abstract class XDSImpl extends FunctionCollectionImpl implements XDS {

	private static final Logger logger = Logger.getLogger(XDSImpl.class.getName());

	private static final long serialVersionUID = 1L;

	protected Type targetType;

	protected Collection readFunctions;
	private Collection navigateFunctions;
	private Collection sideEffectFunctions;

	private Collection keys;

	private Map relationships;

	public XDSImpl() {}

	protected XDSImpl(FunctionCollectionImpl fci) {
		super(fci);

		XdsDocument.Xds xds = (XdsDocument.Xds) fci.annotation;
		targetType = new TypeImpl(xds.getTargetType(), context);
		if(logger.isLoggable(Level.FINE)) {
			logger.fine("SET TARGET TYPE: " + targetType
					+ " \nFOR XDS: " + id);
		}

		readFunctions = new LinkedList();
		navigateFunctions = new LinkedList();
		sideEffectFunctions = new LinkedList();
		classifyFunctions();

		keys = new LinkedList();
		loadKeys();

		relationships = new LinkedHashMap();
		loadRelationships();
	}



	private void classifyFunctions() {
		Iterator it = getFunctions().iterator();
		while(it.hasNext()) {
			Function f = (Function) it.next();

			char fk = f.getKind();

			// read function
			if(fk == '\0') {
				readFunctions.add(f);

			// navigate function
			} else if(fk == '\u0001') {
				navigateFunctions.add(f);

			// side-effect function
			} else if(fk == '\u0004') {
				sideEffectFunctions.add(f);
			}
		}
	}

	private void loadKeys() {
		XdsDocument.Xds xds = (XdsDocument.Xds) annotation;
		XdsDocument.Xds.Key[] xmlKeys = xds.getKeyArray();
		if(xmlKeys.length == 0) {
			return;
		}

		Type keyType = targetType;

		// for every key element
		for(int j = 0; j < xmlKeys.length; ++j) {

			XdsDocument.Xds.Key.Field[] fields = xmlKeys[j].getFieldArray();

			Set keyFields = new HashSet();
			// for every field definition
			for(int k = 0; k < fields.length; ++k) {
				String xpath = fields[k].getXpath();
				List keyXpath = new LinkedList();
				QName nameTest = new QName(xpath);
				KeyImpl.PathStepImpl pathStep = new KeyImpl.PathStepImpl('\0', nameTest);
				keyXpath.add(pathStep);
				keyFields.add(keyXpath);
			}
			KeyImpl key = new KeyImpl(keyType, new LinkedList(), keyFields);
			keys.add(key);
		}
	}

	private void loadRelationships() {
		XdsDocument.Xds.RelationshipTarget[] xmlRelationshipTargets =
			((XdsDocument.Xds) annotation).getRelationshipTargetArray();

		// for every role name declaration
		for(int i = 0; i < xmlRelationshipTargets.length; ++i) {
			XdsDocument.Xds.RelationshipTarget xmlRelationshipTarget = xmlRelationshipTargets[i];

			RelationshipImpl relationship = new RelationshipImpl(
					xmlRelationshipTarget.getRoleName(),
					xmlRelationshipTarget.getRoleNumber().toString(),
					xmlRelationshipTarget.getXDS(),
					xmlRelationshipTarget.getMinOccurs().toString(),
					xmlRelationshipTarget.getMaxOccurs().toString(),
					xmlRelationshipTarget.getOpposite(),
					xmlRelationshipTarget.getRelationship() == null?
							null : xmlRelationshipTarget.getRelationship().getDescription());

			relationships.put(xmlRelationshipTarget.getRoleName(), relationship);
		}

		Iterator it = navigateFunctions.iterator();
		while(it.hasNext()) {
			Function f = (Function) it.next();
			String roleNameAtt = ((FunctionDocument.Function) f.getAnnotation()).getRoleName();
			RelationshipImpl relationship = (RelationshipImpl) relationships.get(roleNameAtt);
			if(relationship == null) {
				// should have been warned
				continue;
			}
			relationship.addImplementor(f);
		}
	}



	public Type getTargetType() { return targetType; }
	public Collection getReadFunctions() { return readFunctions; }
	public Collection getNavigateFunctions() { return navigateFunctions; }
	public Collection getSideEffectFunctions() { return sideEffectFunctions; }
	public Collection getKeys() { return keys; }
	public Collection getRelationships() { return relationships.values(); }
	public Collection getSecureResources() {
		return AnnotationPrimitives.extractSecureResources(annotation);
	}
	public boolean isReadOnly() {
		return AnnotationPrimitives.isReadOnly(annotation);
	}




	public void validateSingle(XQueryWarningListener warningListener) {
		super.validateSingle(warningListener);

		// for target type, is there an element declaration with the given qName
		boolean targetTypeOK = checkTargetType(warningListener);

		// for each read function, is target type the return type
		if(targetTypeOK) {
			checkReadFunctionReturnTypes(warningListener);
		}

		// for each navigate function, is role name actually defined
		checkNavigateFunctionRoleNames(warningListener);

		// for function-for-decomposition, does the function exist in this xds
		checkFunctionForDecomposition(warningListener);

		// for each field is it an atomic, simple field
		if(targetTypeOK) {
			checkKeys(warningListener);
		}
	}

	public void validateCluster(XQueryWarningListener warningListener) {
		validateSingle(warningListener);

		// for each navigate function (through its associated relationship),
		// is the return type the target type of the related XDS
		checkNavigateFunctionReturnTypes(warningListener);

	}



	protected void checkFunctionForDecomposition(XQueryWarningListener warningListener) {
		final List ffd = AnnotationPrimitives.extractFunctionForDecomposition(
				getAnnotation());
		if(ffd.isEmpty()) {
			return;
		}
		final QName name = (QName) ffd.get(0);
		final Integer arity = (Integer) ffd.get(1);
		final String key = arity.toString() + name.toString();

		// try to find the function in this xds
		if(functions.get(key) == null) {
			final XQueryWarning warning = AnnotationWarning.INVALID_FUNCTION_FOR_DECOMPOSITION
					.create(new Object[]{
							getId(),
							name,
							arity
					});
			setSourceLocation(warning);
			warningListener.giveWarning(warning);
		}
	}


	private boolean checkTargetType(XQueryWarningListener warningListener) {
		// the target type must be a named element type
		if(targetType == null || targetType.getKind() != '\u0003' ||
				targetType.getQName() == null ||
				"".equals(targetType.getQName().toString().trim())) {

			final XQueryWarning warning = AnnotationWarning.INVALID_TARGET_TYPE
					.create(new Object[] { getId() });
			setSourceLocation(warning);
			warningListener.giveWarning(warning);
			return false;
		}

		// check the existence of element declaration
		if(context.getTypeManager().findElement(
				context.getTokenFactory().createQName(
						targetType.getQName())) == null) {

			final XQueryWarning warning = AnnotationWarning.TARGET_TYPE_NOT_FOUND
					.create(new Object[]{getId(), targetType.getQName()});
			setSourceLocation(warning);
			warningListener.giveWarning(warning);

			return false;
		}
		return true;
	}




	private void checkReadFunctionReturnTypes(
			XQueryWarningListener warningListener) {
		Iterator it = readFunctions.iterator();
		while(it.hasNext()) {
			Function f = (Function) it.next();

			Type rt = f.getReturnType();
			char kind = rt.getKind();
			QName name = rt.getQName();
			if(kind != '\u0003' ||
					!targetType.getQName().equals(name)) {

				final XQueryWarning warning = AnnotationWarning
						.INVALID_READ_FUNCTION_RETURN_TYPE
						.create(new Object[] {
								getId(),
								f.getQName(),
								new Integer(f.getParameterTypes().length),
								targetType.getQName()
						});
				setSourceLocation(warning);
				warningListener.giveWarning(warning);
			}


		}
	}




	private void checkNavigateFunctionRoleNames(
			XQueryWarningListener warningListener) {
		Iterator it = navigateFunctions.iterator();
		while(it.hasNext()) {
			Function f = (Function) it.next();
			String roleNameAtt =
				((FunctionDocument.Function) f.getAnnotation()).getRoleName();
			if(relationships.get(roleNameAtt) != null) {
				continue;
			}

			final XQueryWarning warning = AnnotationWarning
					.INVALID_NAVIGATE_FUNCTION_ROLE_NAME
					.create(new Object[] {
							getId(),
							f.getQName(),
							new Integer(f.getParameterTypes().length),
							roleNameAtt
					});
			setSourceLocation(warning);
			warningListener.giveWarning(warning);

		}
	}

	private void checkNavigateFunctionReturnTypes(
			XQueryWarningListener warningListener) {
		Iterator it = navigateFunctions.iterator();
		while(it.hasNext()) {
			Function f = (Function) it.next();

			String roleNameAtt =
				((FunctionDocument.Function) f.getAnnotation()).getRoleName();

			Relationship r = (Relationship) relationships.get(roleNameAtt);
			if(r == null) {
				// the relationship declaration has been
				// checked in the single XDS validation
				return;
			}

			FunctionCollection targetFC = null;
			try {
				targetFC = context.getFunctionCollection(
						NodeRef.Factory.newInstance().createFunctionCollectionRef(r.getXDS()));

			} catch(MetadataException e) {
				final XQueryWarning warning = AnnotationWarning
						.INVALID_NAVIGATE_FUNCTION_TARGET_XDS
						.create(new Object[] {
								getId(),
								f.getQName(),
								new Integer(f.getParameterTypes().length),
								r.getXDS()
						});
				setSourceLocation(warning);
				warningListener.giveWarning(warning);
				return;
			}

			XDS targetXDS = (XDS) targetFC;
			QName targetType = 
				targetXDS.getTargetType() == null?
						null : targetXDS.getTargetType().getQName();
			QName returnTypeName = f.getReturnType().getQName();
			char returnTypeKind = f.getReturnType().getKind();
			if(returnTypeKind != '\u0003' ||
					!returnTypeName.equals(targetType)) {

				final XQueryWarning warning = AnnotationWarning
						.INVALID_NAVIGATE_FUNCTION_RETURN_TYPE
						.create(new Object[] {
								getId(),
								f.getQName(),
								new Integer(f.getParameterTypes().length),
								Type.KIND_ARRAY[returnTypeKind],
								returnTypeName == null?"":returnTypeName.toString(),
								targetType
						});
				setSourceLocation(warning);
				warningListener.giveWarning(warning);
			}
		}
	}

	private void checkKeys(XQueryWarningListener warningListener) {
		if(keys == null || keys.isEmpty()) {
			return;
		}
		XQueryType targetXQueryType = context.getTypeManager().
				findElement(context.getTokenFactory().createQName(targetType.getQName()));
		XQueryTypeNode targetTypeNode = extractTargetTypeNode(targetXQueryType);

		Iterator itK = keys.iterator();
		while(itK.hasNext()) {
			Key key = (Key) itK.next();

			XQueryTypeNode selectorTypeNode = navigateToType(targetTypeNode, key.getSelector());
			if(nullEmptyOrNone(selectorTypeNode)) {
				// bad selector

				final XQueryWarning warning = AnnotationWarning
						.INVALID_KEY_SELECTOR
						.create(new Object[] {
								getId(),
								key.getSelector()
						});
				setSourceLocation(warning);
				warningListener.giveWarning(warning);
				continue;
			}

			Iterator itKF = key.getFields().iterator();

			while(itKF.hasNext()) {
				List keyField = (List) itKF.next();

				XQueryTypeNode fieldTypeNode = navigateToType(
						selectorTypeNode, keyField);
				if(nullEmptyOrNone(fieldTypeNode)) {
					// bad key field

					final XQueryWarning warning = AnnotationWarning
							.INVALID_KEY_FIELD
							.create(new Object[] {
									getId(),
									keyField
							});
					setSourceLocation(warning);
					warningListener.giveWarning(warning);

					continue;
				}

				fieldTypeNode = fieldTypeNode.primeTypeNode().effectiveTypeNode();
				// atomic simple check: kind 2 or 3, and kind 3 needs an atomic type
				if(fieldTypeNode == null || 
						(fieldTypeNode.kind() != 2 && 
								fieldTypeNode.kind() != 3) ||
								(fieldTypeNode.kind() == 3 && 
								fieldTypeNode.atomicType() == null)){
					// not atomic simple

					final XQueryWarning warning = AnnotationWarning
							.KEY_FIELD_MUST_BE_ATOMIC_SIMPLE
							.create(new Object[] {
									getId(),
									keyField
							});
					setSourceLocation(warning);
					warningListener.giveWarning(warning);
					continue;

				}

			}
		}

	}

	private XQueryTypeNode extractTargetTypeNode(
			XQueryType type) {
		NodeTest nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST,type.nameTest());
		NodeTestTypeVisitor visitor = new NodeTestTypeVisitor(nodeTest);
		return type.visit(visitor);
	}

	private XQueryTypeNode navigateToType(
			XQueryTypeNode origin, List path) {
		XQueryTypeNode result = origin;
		Iterator it = path.iterator();
		while(it.hasNext()) {
			PathStep pathStep = (PathStep) it.next();

			// apply the child axis first, then the element name test of the step
			ChildAxisTypeVisitor catv = new ChildAxisTypeVisitor();
			result = result.visit(catv);
			if(nullEmptyOrNone(result)) {
				return result;
			}
			NodeTest nodeTest = new NodeTest(
					NodeTypeTest.ELEMENT_TEST,
					new NameTest(context.getTokenFactory().createQName(pathStep.getNameTest())));
			NodeTestTypeVisitor nttv = new NodeTestTypeVisitor(nodeTest);
			result = result.visit(nttv);
			if(nullEmptyOrNone(result)) {
				return result;
			}
		}
		return result;
	}


	private boolean nullEmptyOrNone(XQueryTypeNode typeNode) {
		return typeNode == null || typeNode == XQueryTypeNode.EMPTY_SEQ || 
		typeNode == XQueryTypeNode.NONE;
	}

}
