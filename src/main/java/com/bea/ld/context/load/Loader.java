package com.bea.ld.context.load;

import com.bea.ld.context.InterceptingAnnotation;
import com.bea.ld.context.InterceptingContext;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.context.TypeIndependenceContext;
import com.bea.ld.context.exceptions.LDContextException;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.FunctionCollectionRef;
import com.bea.ld.metadata.RepositoryNode;
import com.bea.ld.metadata.impl.DelimitedFileXDSImpl;
import com.bea.ld.metadata.impl.FunctionCollectionImpl;
import com.bea.ld.metadata.impl.JavaFunctionXDSImpl;
import com.bea.ld.metadata.impl.RelationalXDSImpl;
import com.bea.ld.metadata.impl.RepositoryNodeImpl;
import com.bea.ld.metadata.impl.TypeImpl;
import com.bea.ld.metadata.impl.UserDefinedViewXDSImpl;
import com.bea.ld.metadata.impl.WebserviceXDSImpl;
import com.bea.ld.metadata.impl.XDSImpl;
import com.bea.ld.metadata.impl.XmlFileXDSImpl;
import com.bea.ld.server.Project;
import com.bea.ld.wrappers.Annotation;
import com.bea.ld.wrappers.AnnotationWarning;
import com.bea.ld.wrappers.lib.annotations.CNFAnnotation;
import com.bea.xbean.common.XmlEncodingSniffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.TypeChecker;
import weblogic.xml.query.compiler.normalizer.XQueryNormalizer;
import weblogic.xml.query.compiler.parser.ParserResult;
import weblogic.xml.query.compiler.parser.XQueryMainLexer;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.compiler.parser.XQueryPragmaListener;
import weblogic.xml.query.compiler.tools.ExpressionKindFilter;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryExceptionListener;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.exceptions.XQueryWarningListener;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Pair;
import weblogic.xml.query.xdbc.Context;

/**
 * Loads function collections and queries into a ProbeContext.
 * Concrete sources are provided by ServerLoader and ClientLoader.
 */
public abstract class Loader {
  protected static final Logger logger = Logger.getLogger(Loader.class.getName());
  
  protected RepositoryNodeImpl root; //the repository tree
  protected boolean hasLoadedTree = false;
  
  protected Loader(RepositoryNode root) {
    if (root == null)
      throw new IllegalArgumentException();
      
    this.root = (RepositoryNodeImpl) root;    
  }
  
  public static Loader createLoader(Project project, RepositoryNode root) {
    return new ServerLoader(project, root);
  }

  public static Loader createLoader(String baseURI, 
      ClassLoader classLoader, 
      Set ldProjectFilter,
      ResourceProviders resourceProviders,
      RepositoryNode root) {
    return new ClientLoader(baseURI, classLoader, ldProjectFilter, resourceProviders, root);     
  }
  
  public abstract void loadTree();
  
  /**
   * For a given LD locator, build all parent repository nodes on the path from the root. Nodes will be added only once.
   * @return the parent node for the given LD locator
   */
  protected RepositoryNodeImpl buildRepositoryNodes(String locator) {
    // get LIB folder paths from LD path
    String[] folders = LocatorConverter.convertLDUriToRepositoryContainerNodes(locator);
    
    // enumerate through LIB folder paths and build a repository node for each folder found,
    // starting off with the root repository node
    RepositoryNodeImpl node = root;
    RepositoryNodeImpl newNode = null;
    for (int i=0; i<folders.length; i++) {
      String newNodeId = node.getId() + (node == root ? "" : "/") + folders[i]; // the root nodes get no prefix
      
      // if node is not available, create a new node and insert it under the parent node
      // if it is available, start propagating the visit to nodes down the path
      if ((newNode = node.getChild(newNodeId)) == null) {
        newNode = RepositoryNodeImpl.Factory.create(newNodeId, '\0',
        		                                  root.getContext());        		        
        node.addChild(newNode);
      } 
      else {
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Repository Node " + newNodeId + " has been already loaded. Propagating visit.");
        }
      }
      
      node = newNode; // walk one more level down
    }
    return node;
  }

  /**
   *  For a given (LD or LIB) locator representing a leaf node in the repository tree: build 
   *  all parent repository nodes on the path from the root and add a leaf node representing the given 
   *  locator under the computed parent node.
   *
   */
  public void addRepositoryReferenceNode(String locator, char kind) {
    assert(kind == '\u0001' || kind == '\u0002'); 
    
    // Make sure we have a loaded repository tree
    loadTree();
    
    // Build all parent repository nodes on the path; return the last parent node
    RepositoryNodeImpl node = buildRepositoryNodes(LocatorConverter.isLIBUri(locator) ? 
                                                   LocatorConverter.convertLIBUriToLDUri(locator) : 
                                                   locator);

    // Add a reference node as child
    // If a parent node already contains the child identified by locator, then nothing is being added
    if (node.getChild(locator) == null) {
      node.addChild(RepositoryNodeImpl.Factory.create(locator, kind, root.getContext()));
    }
  }
  
   /** 
    *  Removes the repository node associated with a locator from the repository tree
    */
   public void removeRepositoryNode(String locator) {
       RepositoryNodeImpl node = buildRepositoryNodes(LocatorConverter.isLIBUri(locator) ? 
                                                      LocatorConverter.convertLIBUriToLDUri(locator) : 
                                                      locator);
       node.removeChild(locator);     
   }

  
  /**
   * Loads the given locator in the provided ProbeContext.
   * Releases the on-demand operator manager of the ProbeContext in case of missing content or compilation errors.
   */
  
  public void load(String locator, ProbeContext probeContext) throws XQueryException {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Loading: " + locator);
    }

    Command command = probeContext.getCommand();
    boolean isIntrospecting = probeContext.isIntrospecting();
    boolean isPrimary = probeContext.isPrimary();
    XQueryWarningListener annotationValidationListener = probeContext.getMetadataSpecification() != null
        ? probeContext.getMetadataSpecification().getValidationWarningListener() : null;
    
    FunctionCollectionImpl mfc = null;
    FunctionCollectionRef nodeReference = null;
    String content = null;
    Context ctx = null;
    Annotation annotation = null;
    
    // obtain file content
    mfc = new FunctionCollectionImpl(locator, probeContext.getMetadataContext());
    content = mfc.getBody();
    if (content == null) {
      probeContext.releaseOnDemandOperatorManager();
      XQueryDynamicException.GET_RSRC_ERROR.raise(locator);
    }
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest(locator + " - Content: " + content);
    }
    nodeReference = probeContext.getMetadataContext().getNodeRefFactory().createFunctionCollectionRef(locator);
    probeContext.putFunctionCollection(nodeReference, mfc);
    
    // create context & annotation
    ctx = new TypeIndependenceContext(probeContext);
    ctx = new InterceptingContext(ctx, true);
    ((InterceptingContext)ctx).setContextListener(mfc);
    annotation = new InterceptingAnnotation(ctx, annotationValidationListener, locator);
    ((InterceptingAnnotation)annotation).setContextListener(mfc);     

    if (logger.isLoggable(Level.FINE)) {
      logger.fine(locator + " - Introspection: phase I done!");
    }
   
    // obtain AST
    ParserResult parserResult = null;    
    try {
      parserResult = parseFunctionCollection(content, probeContext.getParserSpecification(), ctx, annotation, locator);
      probeContext.addFunctionCollectionAsParsed(locator);
    }
    catch (XQueryException e) {
      probeContext.releaseOnDemandOperatorManager();
      throw e;
    }

    if (logger.isLoggable(Level.FINE)) {
      logger.fine(locator + " - Parsing Done!");
    }
    
    // bind check, note: create an index of all local operators first
    Map localOperatorIndex = createIndexForLocalOperators(ctx.getOperatorManager().getAllLocalOperators());
    bindCheckFunctions(localOperatorIndex.values().iterator(), ctx.getExceptionListener());

    if (logger.isLoggable(Level.FINE)) {
      logger.fine(locator + " - BindChecking Done!");
    }
    
    // introspectively check polymorphic functions if CNF is used as DS
    if (mfc.getKind() == '\n' && annotationValidationListener != null) {  
      checkPolymorphicFunctions(mfc, localOperatorIndex.values().iterator(), annotationValidationListener);
    }
    
    // check inverse functions and populate reverse inverses
    checkInverseFunctionsAndPopulateReverseInverses(localOperatorIndex, annotationValidationListener, probeContext.getMetadataContext());

    if (logger.isLoggable(Level.FINE)) {
      logger.fine(locator + " - InverseChecking Done!");
    }
    
    // check equivalent transforms
    if (annotationValidationListener != null) {  
      checkEquivalentTransforms(localOperatorIndex, annotationValidationListener, probeContext.getMetadataContext());
          
      if (logger.isLoggable(Level.FINE)) {
        logger.fine(locator + " - EquivalentTransformChecking Done!");
      }
    }
    
    
    // Normalize the parser result 
    if (command.getAbsoluteScope() > '\0') {
      try {
        if (command.getAbsoluteLevel() > '\u0001') {
          List parserResultFunctions = parserResult.getFunctions();
          probeContext.addOperatorGroup(locator, parserResultFunctions);
          normalizeFunctions(parserResultFunctions.iterator());
          if (logger.isLoggable(Level.FINE)) {
            logger.fine(locator + " - Normalization Done!");
          }
        
          // access check
          if (probeContext.getMetadataSpecification() != null) {
            accessCheckFunctions(parserResultFunctions.iterator(), 
                                 LocatorConverter.convertLocatorToURI(locator), ctx.getExceptionListener());
            if (logger.isLoggable(Level.FINE)) {
              logger.fine(locator + " - AccessChecking Done!");
            }
          }
        }
      }
      catch (XQueryException e) {
        probeContext.releaseOnDemandOperatorManager();
        throw e;
      }
    }
    
    //
    // phase II
    // 
    if (isIntrospecting) {
      mfc.setModificationDate(getModificationDate(mfc.getId()));
      if (logger.isLoggable(Level.FINEST))
        logger.finest("Set modification time of " + mfc.getId() + " to " + getModificationDate(mfc.getId()));
      
      // if all annotations are valid, specialize the collection
      if (((InterceptingAnnotation)annotation).isAllValid()) {  
        XDSImpl xds = specializeFunctionCollectionRegistration(mfc, probeContext, command);

        // validate function annotations in file and data services
        if(annotationValidationListener != null) {   
          if(xds != null) {
            validateXDSAnnotations(xds, annotationValidationListener, command);
          }
          else { // no specialized XDS for this kind
            validateFunctionCollectionAnnotations(mfc, annotationValidationListener);
          }
        }
        
      }
      
      if (logger.isLoggable(Level.FINE)) {
        logger.fine(locator + " - Introspection: phase II done!");
      }
    }
    
    //
    // phase III
    //
    // Further processing of the normalized functions of all operator groups
    //
    if (isPrimary) {
      try {
        loadNormalizedFunctions(command, probeContext);
      }
      catch (XQueryException e) {
        probeContext.releaseOnDemandOperatorManager();
        throw e;
      }
    }
  }
  
  private static ParserResult parseFunctionCollection(String content, ParserSpecification parserSpec, Context context, 
      XQueryPragmaListener annotation, String locator) throws XQueryException {
    if (parserSpec == null) { // if there is no parserSpec, parse the content given as argument
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Using no parserSpec for " + locator);
      }
      XQueryMainLexer lexer = new XQueryMainLexer(new StringReader(content));
      lexer.setFilename(locator);
      XQueryParser parser = XQueryParser.create(lexer, context);
      parser.setPragmaListener(annotation);
      parser.setFilename(locator);

      return parser.loadProlog();
    }
    else { // if there is a reader, use it (even if there is content), otherwise, use the content
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Found parserSpec for " + locator);
      }
      Reader reader = parserSpec.getReader();
      if (reader == null) {
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Using content for " + locator + "\nContent:\n" + content);
        }
        reader = new StringReader(content);
      }
      XQueryMainLexer lexer = new XQueryMainLexer(reader);
      lexer.setFilename(locator);
      if (parserSpec.getExceptionListener() != null) {
        context.setExceptionListener(parserSpec.getExceptionListener());
      }
      if (parserSpec.getWarningListener() != null) {
        context.setWarningListener(parserSpec.getWarningListener());
      }
      XQueryParser parser = XQueryParser.create(lexer, context);
      if (parserSpec.getGrammarListener() != null) {
        parser.setGrammarListener(parserSpec.getGrammarListener());
      }
      if (parserSpec.getLexerListener() != null) {
        parser.setLexerListener(parserSpec.getLexerListener());
      }
      parser.setPragmaListener(annotation);
      parser.setFilename(locator);
      
      return parser.loadProlog();
    }
  }

  private static void bindCheckFunctions(Iterator functionCollectionOperatorsIt, XQueryExceptionListener exceptionListener) throws XQueryException {
    while (functionCollectionOperatorsIt.hasNext()) {
      Operator op = (Operator)functionCollectionOperatorsIt.next();
      if (op.getKind() == '\u0003' &&
            op.getAnnotation().getType() != '\u000f') {
        ExternalFunction ef = (ExternalFunction)op;
        if (!ef.isBound()) {
          XQueryException exception = XQueryStaticException.UNBOUND_EXT_FUNC.create(ef.getName(), ef.getSourceLocation());
          if (exceptionListener != null)
            exceptionListener.giveException(exception);
          else
            throw exception;
        }
      }
    }
  }
  
  private static void checkPolymorphicFunctions(FunctionCollectionImpl mfc, Iterator localOperatorsIt, XQueryWarningListener warningListener) {
    while(localOperatorsIt.hasNext()) {                            
      Operator op = (Operator)localOperatorsIt.next();
      CNFAnnotation annotation = (CNFAnnotation)op.getAnnotation();
      
      if (annotation != null && annotation.isPolymorphic()) {
        if (mfc.isCNF_XFL()) {
          int index = annotation.getPolymorphicParameterIndex();
          if (index >= 0 && index < op.getArity()) {
            XQueryType parameterType = ((XQueryType)op.getSignature().getInputTypes().get(index)).primeType();
            XQueryType returnType =  op.getSignature().getOutputType().primeType();
            if (!parameterType.isAtomic() || !returnType.isAtomic() || !parameterType.equals(returnType)) {
              XQueryWarning warning = AnnotationWarning.POLYMORPHIC_PARAM_OUTPUT_MATCH.create(op.getSourceLocation());
              warningListener.giveWarning(warning); 
            }
          }
          else {
            XQueryWarning warning = AnnotationWarning.POLYMORPHIC_INDEX_MUST_BE_VALID.create(op.getSourceLocation());
            warningListener.giveWarning(warning);
          }
        }
        else {
          XQueryWarning warning = AnnotationWarning.POLYMORPHIC_CNF_ONLY.create(op.getSourceLocation());
          warningListener.giveWarning(warning);
        }
      }
    }
  }
  
  private static void checkInverseFunctionsAndPopulateReverseInverses(Map localOperatorIndex, XQueryWarningListener warningListener, MetadataContext context) 
            throws XQueryException {
    Iterator functionCollectionOperatorsIt = localOperatorIndex.values().iterator();
    while (functionCollectionOperatorsIt.hasNext()) {
      Operator op = (Operator)functionCollectionOperatorsIt.next();
      int  opArity = op.getArity();
	    if(op.hasInverseOperator()) {
	    	if(op.getKind() != '\u0003')
	    		tryGivingWarning(warningListener, AnnotationWarning.INVERTIBLE_NOT_USER_DEFINED.create(op.getSourceLocation()));
	    	if(op.getNumberOfInverseOperators() != opArity)
	    		tryGivingWarning(warningListener,AnnotationWarning.ALL_PARAMS_MUST_HAVE_INVERSE.create(op.getSourceLocation()));
	    	for(int i = 0; i < opArity; i++) {
	    		QNameToken inverseOpName = op.getInverseOperatorName(i);
	    		if(inverseOpName == null)
	    			tryGivingWarning(warningListener,AnnotationWarning.ALL_PARAMS_MUST_HAVE_INVERSE.create(op.getSourceLocation()));
	    		else {
	    			// inverse operators are looked up with arity one
	    			Operator inverseOp = (Operator)localOperatorIndex.get(1 + inverseOpName.serialize());
	    			if(inverseOp == null)
	    				inverseOp = OperatorManager.getDefaultInstance().getOperator(inverseOpName, 1);   			
	    			if(inverseOp == null)
	    				tryGivingWarning(warningListener,AnnotationWarning.INVERSE_MUST_RESIDE_IN_SAME_FILE.create(op.getSourceLocation()));
	    			else {
		    			if(inverseOp.getKind() == '\u0002')
		    				tryGivingWarning(warningListener, AnnotationWarning.INVERSE_NOT_USER_DEFINED.create(op.getSourceLocation()));
		    			if(inverseOp.getIsInverseOf() != null)
		    				tryGivingWarning(warningListener, AnnotationWarning.INVERSE_IS_UNIQUE.create(op.getSourceLocation()));
		    			if(inverseOp.getArity() != 1)
		    				tryGivingWarning(warningListener, AnnotationWarning.INVERSE_MUST_HAVE_ARITY_ONE.create(new Object[]{inverseOpName.asQName()}, op.getSourceLocation()));
		    			else {
        				XQueryType opReturnXQueryType = op.getSignature().getOutputType();
        				XQueryType opParamXQueryType = (XQueryType)op.getSignature().getInputTypes().get(i);
        				XQueryType inverseOpReturnXQueryType = inverseOp.getSignature().getOutputType();
        				XQueryType inverseOpParamXQueryType = (XQueryType)inverseOp.getSignature().getInputTypes().get(0);
        			
        				TypeImpl opReturnType = new TypeImpl(opReturnXQueryType, context, "");
        				TypeImpl inverseOpParamType = new TypeImpl(inverseOpParamXQueryType, context, "");
          			if(!opReturnType.equals(inverseOpParamType)) 
	   		          tryGivingWarning(warningListener, AnnotationWarning.INVERSE_PARAM_TYPE_MUST_MATCH_RETURN_TYPE.create(new Object[]{inverseOpName.asQName(), op.getName().asQName()}, op.getSourceLocation()));
	    		
		            TypeImpl opParamType = new TypeImpl(opParamXQueryType, context, "");
        				TypeImpl inverseOpReturnType = new TypeImpl(inverseOpReturnXQueryType, context, "");
          			if(!opParamType.equals(inverseOpReturnType))
		                tryGivingWarning(warningListener, AnnotationWarning.INVERSE_RETURN_TYPE_MUST_MATCH_PARAM_TYPE.create(new Object[]{inverseOpName.asQName(), new Integer(i+1), op.getName().asQName()}, op.getSourceLocation()));
	    			
	        		inverseOp.setIsInverseOf(new Pair(new Operator.Ref(op.getName(), opArity), new Integer(i)));
	    			}
	      		}
	    	}
	    }
	}
    }
  }
  
   private static void checkEquivalentTransforms(Map localOperatorIndex, XQueryWarningListener warningListener, MetadataContext context) 
   throws XQueryException {
     Iterator functionCollectionOperatorsIt = localOperatorIndex.values().iterator();
     while (functionCollectionOperatorsIt.hasNext()) {
       Operator op = (Operator)functionCollectionOperatorsIt.next();
       
       // check equivalences for this operator
       Collection equivalentTransformPairs = op.getEquivalentTransformPairs();
       for (Iterator it = equivalentTransformPairs.iterator(); it.hasNext(); ) {
         Pair equivalentTransformPair = (Pair) it.next();
         
         // get source operator
         QNameToken sourceName = (QNameToken) equivalentTransformPair.first();
         Operator.Ref targetRef = (Operator.Ref) equivalentTransformPair.second();
         QNameToken targetName = targetRef.getName();                
         int arity = targetRef.getArity();
         String sourceKey = arity + sourceName.serialize();
         Operator sourceOp = (Operator)localOperatorIndex.get(sourceKey);
         if(sourceOp == null)
           sourceOp = OperatorManager.getDefaultInstance().getOperator(sourceName, arity);        
         if (sourceOp == null) {
           warningListener.giveWarning(AnnotationWarning.SOURCE_MUST_RESIDE_IN_SAME_FILE_AS_F.create(
                                         new Object[]{sourceName, new Integer(arity), op.getName().asQName(), new Integer(op.getArity())},
                                         op.getSourceLocation()));
         }
         else {
           
           // check if source operator is not a user-defined operator nor invertible
           if (sourceOp.getKind() == '\u0002') 
             warningListener.giveWarning(AnnotationWarning.SOURCE_MUST_NOT_BE_USER_DEFINED.create(new Object[]{sourceName, new Integer(arity)}, op.getSourceLocation()));
           if (sourceOp.hasInverseOperator()) 
             warningListener.giveWarning(AnnotationWarning.SOURCE_MUST_NOT_BE_INVERTIBLE.create(new Object[]{sourceName, new Integer(arity)}, op.getSourceLocation()));
           
           // get target operator
           String targetKey = arity + targetName.serialize();
           Operator targetOp = (Operator)localOperatorIndex.get(targetKey);
           if(targetOp == null)
             targetOp = OperatorManager.getDefaultInstance().getOperator(targetName, arity);        
           if (targetOp == null) {
             warningListener.giveWarning(
               AnnotationWarning.TARGET_MUST_RESIDE_IN_SAME_FILE_AS_F.create(
                 new Object[]{targetName, new Integer(arity), op.getName().asQName(), new Integer(op.getArity())},
                 op.getSourceLocation()));
           }
           else {
           
             // check if target operator is a not an invertible op
             if (targetOp.hasInverseOperator()) 
               warningListener.giveWarning(AnnotationWarning.TARGET_MUST_NOT_BE_INVERTIBLE.create(new Object[]{targetName, new Integer(arity)}, op.getSourceLocation()));                            
              
             // check if signatures of source op and target op are same
             if (sourceOp.getArity() != targetOp.getArity()) 
               warningListener.giveWarning(AnnotationWarning.SOURCE_TARGET_MUST_HAVE_IDENTICAL_SIGNATURE.create(
                 new Object[] {sourceName, targetName}, op.getSourceLocation()));
             
             // check type equality of input parameters
             for (Iterator itSource = sourceOp.getSignature().getInputTypes().iterator(), itTarget = targetOp.getSignature().getInputTypes().iterator(); itSource.hasNext(); ) {
               XQueryType sourceXQueryType = (XQueryType) itSource.next();
               XQueryType targetXQueryType = (XQueryType) itTarget.next();
               TypeImpl sourceType = new TypeImpl(sourceXQueryType, context, "");
               TypeImpl targetType= new TypeImpl(targetXQueryType, context, "");
               if (!sourceType.equals(targetType)) {
                 warningListener.giveWarning(
                   AnnotationWarning.SOURCE_TARGET_MUST_HAVE_IDENTICAL_SIGNATURE.create(
                     new Object[] {sourceName, targetName}, op.getSourceLocation()));
               }
             }
             
             // check type equality of return type
             XQueryType sourceXQueryType = sourceOp.getSignature().getOutputType();
             XQueryType targetXQueryType = targetOp.getSignature().getOutputType();
             TypeImpl sourceType = new TypeImpl(sourceXQueryType, context, "");
             TypeImpl targetType= new TypeImpl(targetXQueryType, context, "");
             if (!sourceType.equals(targetType)) {
               warningListener.giveWarning(
                 AnnotationWarning.SOURCE_TARGET_MUST_HAVE_IDENTICAL_SIGNATURE.create(
                   new Object[] {sourceName, targetName}, op.getSourceLocation()));
             }
             
           } // targetOp == null
         } // sourceOp == null
       } // foreach equivalence pair
     } // for each operator in namespace
   }
   
  private static void tryGivingWarning(XQueryWarningListener warningListener, XQueryWarning warning) {
      if (warningListener != null)
        warningListener.giveWarning(warning);
  }
  
  private static void normalizeFunctions(Iterator parserResultFunctionsIt) throws XQueryException {
    XQueryNormalizer xqueryNormalizer = new XQueryNormalizer();
    while (parserResultFunctionsIt.hasNext()) {
      Operator op = (Operator) parserResultFunctionsIt.next();
      if (op.getKind() == '\u0002') {
        UserDefinedFunction udf = (UserDefinedFunction) op;
        if (logger.isLoggable(Level.FINEST)) {
          logger.finest("Normalizing function: " + udf.getName());
        }
        xqueryNormalizer.normalizeUserDefinedFunction(udf);
      }
    }
  }  

  private static void accessCheckFunctions(Iterator functionCollectionOperatorsIt, String primeLDUri, XQueryExceptionListener exceptionListener) throws XQueryException {
    while (functionCollectionOperatorsIt.hasNext()) {
      Operator callerOp = (Operator)functionCollectionOperatorsIt.next();
      if (callerOp.getKind() == '\u0002') {
        UserDefinedFunction udf = (UserDefinedFunction)callerOp;
        Expression normalizedBody = udf.hasErrors() ? null : udf.getNormalizedBody();
        accessCheckExpression(normalizedBody, primeLDUri, exceptionListener);
      }
    }
  }

  private static XDSImpl specializeFunctionCollectionRegistration(FunctionCollectionImpl mfc, ProbeContext probeContext, Command command) { 
    XDSImpl xds = null;
      
    // create different XDSs according to different function kinds
    switch (mfc.getKind()) {
    case '\0' :
      xds = new RelationalXDSImpl(mfc);
      break;
    case '\u0001' :
      xds = new WebserviceXDSImpl(mfc);
      break;
    case '\u0002' :
      xds = new JavaFunctionXDSImpl(mfc);
      break;
    case '\u0003' :
      xds = new UserDefinedViewXDSImpl(mfc);
      break;
    case '\u0004' :
      xds = new DelimitedFileXDSImpl(mfc);
      break;
    case '\u0005' :
      xds = new XmlFileXDSImpl(mfc);
      break;
    default :
      break;
    } // switch
        
    // register the created XDS in the probe context
    if (xds != null) {
      probeContext.putFunctionCollection(mfc.getNodeReference(), xds);
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("XDS Annotation after specialization: " + (xds.getAnnotation() == null ? "null" : xds.getAnnotation().xmlText()));
      }
    } 
    return xds;   
  }

  private static void validateXDSAnnotations(XDSImpl xds, XQueryWarningListener annotationValidationListener, Command command) {
      // validate single XDS or cluster
    if (command.getAbsoluteScope() == '\u0001' && 
        (command.getRelativeScope() == '\0' || 
        command.getRelativeLevel() == '\0')) {
      xds.validateSingle(annotationValidationListener);
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Validated Annotations in Single XDS " + xds.getId());
      }
    } else {
      xds.validateCluster(annotationValidationListener);
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Validated Annotations in Cluster of XDS " + xds.getId() );
      }
    }
  }

  private static void validateFunctionCollectionAnnotations(FunctionCollectionImpl mfc, XQueryWarningListener annotationValidationListener) {
      // validate function annotations of a collection without specialized XDS
    mfc.validateSingle(annotationValidationListener);
    if (mfc.isCNF_XFL())
      mfc.validateAsCNF_XFL(annotationValidationListener);
  }
  
  private static void loadNormalizedFunctions(Command primaryCommand, ProbeContext probeContext) throws XQueryException {
    Command command = null;

    Map operatorGroups = probeContext.getOperatorGroups();
    for (Iterator it = operatorGroups.keySet().iterator(); it.hasNext(); ) {
      String locator = (String)it.next();
      List operatorGroup = (List)operatorGroups.get(locator);

      // infer command
      if (command == null) {
        command = primaryCommand;
      }
      else {
        command = Command.inferCommand(command);
      }
      
      // recursion blocker
      if (primaryCommand.getAbsoluteLevel() == '\u0002' || primaryCommand.getRelativeLevel() == '\u0004') {
        blockRecursiveFunctions(operatorGroup);
      }
    
      // typecheck
      if (command.getAbsoluteLevel() > '\u0002') {
        boolean mode = command.getTypeCheckingMode() == '\u0001';
        typeCheckFunctions(operatorGroup.iterator(), mode);
        if (logger.isLoggable(Level.FINE)) {
          logger.fine(locator + " - " + (mode ? "Optimistic" : "Pessimistic") + " TypeChecking Done!");
        }
    
        // optimize functions
        if (command.getAbsoluteLevel() > '\u0003') {
          if (command.getAbsoluteLevel() == '\u0004') {
            optimizeFunctions(operatorGroup.iterator(), Boolean.TRUE, "LD", probeContext.getUserDefinedFunctionExpressionCache());
            if (logger.isLoggable(Level.FINE)) {
              logger.fine(locator + " - " + "LD Optimization for Recursive Functions Done!");
            }
          }
          else if (command.getAbsoluteLevel() == '\u0005') {
            optimizeFunctions(operatorGroup.iterator(), null, "LD", probeContext.getUserDefinedFunctionExpressionCache());
            if (logger.isLoggable(Level.FINE)) {
              logger.fine(locator + " - " + "LD Optimization for All Functions Done!");
            }
          }
        }
      }
    }
  }
  
  /** 
   * Raises exception in case of recursive functions
   */
  private static void blockRecursiveFunctions(List operatorGroup) throws XQueryException {
    for (Iterator it = operatorGroup.iterator(); it.hasNext(); ) {
      Operator op = (Operator)it.next();
      if (op.getKind() == '\u0002' && ((UserDefinedFunction)op).isRecursive()) {
        XQuerySystemException.RECURSIVE_FUNCTION_DECL.raise(op.getName().serialize());
      }
    }
  }
  
  private static void typeCheckFunctions(Iterator it, boolean typeCheckingMode) throws XQueryException {
    while (it.hasNext()) {
      Operator op = (Operator) it.next();
      if (op.getKind() == '\u0002') {
        UserDefinedFunction udf = (UserDefinedFunction) op;
        if (logger.isLoggable(Level.FINEST)) {
          logger.finest("Typechecking function: " + udf.getName());
        }
        TypeChecker.createInstance(typeCheckingMode, true).typeCheck(udf);
      }
    }
  }
  
  private static void optimizeFunctions(Iterator it, Boolean filter, String optimizerKind, UserDefinedFunctionExpressionCache cache) throws XQueryException {
    Optimizer optimizer = null;
    Map optimizerFlags = new HashMap();
    optimizerFlags.put("KIND", optimizerKind);
    optimizer = OptimizerFactory.getInstance().createOptimizer(optimizerFlags);
    
    while (it.hasNext()) {
      Operator op = (Operator) it.next();
      if (op.getKind() == '\u0002') {
        UserDefinedFunction udf = (UserDefinedFunction) op;
        
        // check for filter
        if (filter != null && (filter == Boolean.TRUE ? 
              !udf.isRecursive() : 
              udf.isRecursive())) {
          continue;
        }
        
        if (logger.isLoggable(Level.FINEST)) {
          logger.finest("Optimizing function: " + udf.getName());
        }
        cache.putExpression(udf.getName(), udf.getArity(), optimizer.optimizeExpression(udf.getNormalizedBody()));
      }
    }
  }
  
  public void load(ProbeContext probeContext) throws XQueryException {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Loading Query");
    }

    Command command = probeContext.getCommand();
    boolean isPrimary = probeContext.isPrimary();
        
    // context
    Context ctx = new TypeIndependenceContext(probeContext);
    ctx = new InterceptingContext(ctx, true);
           
    // obtain AST
    ParserResult parserResult = null;
    try {
      parserResult = parseQuery(probeContext.getParserSpecification(), ctx);
    }
    catch (XQueryException e) {
      probeContext.releaseOnDemandOperatorManager();
      throw e;
    }

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Query Parsing Done!");
    }
    
    // bind check, note: create an index of all local operators first
    Map localOperatorIndex = createIndexForLocalOperators(ctx.getOperatorManager().getAllLocalOperators());
    bindCheckFunctions(localOperatorIndex.values().iterator(), ctx.getExceptionListener());
    
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Query BindChecking Done!");
    }
    
    // Normalize the parser result 
    Expression normalizedQueryBody = null;
    if (command.getAbsoluteScope() > '\0') {
      try {
        if (command.getAbsoluteLevel() > '\u0001') {
          List parserResultFunctions = parserResult.getFunctions();
          probeContext.addOperatorGroup("query", parserResultFunctions);
          normalizeFunctions(parserResultFunctions.iterator());
          normalizedQueryBody = normalizeExpression(parserResult.getExpression());
          
          if (logger.isLoggable(Level.FINE)) {
            logger.fine("Query Normalization Done!");
          }
        
          // access check
          if (probeContext.getMetadataSpecification() != null) {
            accessCheckFunctions(parserResultFunctions.iterator(), null, ctx.getExceptionListener());
            accessCheckExpression(normalizedQueryBody, null, ctx.getExceptionListener());
            if (logger.isLoggable(Level.FINE)) {
              logger.fine("Query AccessChecking Done!");
            }
          }
        }
      }
      catch (XQueryException e) {
        probeContext.releaseOnDemandOperatorManager();
        throw e;
      }
    }
    
    //
    // phase III
    //
    // Further processing of the normalized functions and the query body
    //
    if (isPrimary) {
      try {
        loadNormalizedFunctions(command, probeContext);
      }
      catch (XQueryException e) {
        probeContext.releaseOnDemandOperatorManager();
        throw e;
      }
       
      //Typecheck query expression, if required; optimization is rejected
      if (command.getAbsoluteLevel() > '\u0002') {
        boolean mode = command.getTypeCheckingMode() == '\u0001';
        typeCheckExpression(normalizedQueryBody, mode);
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Query " + (mode ? "Optimistic" : "Pessimistic") + " TypeChecking Done!");
        }
    
        // optimize query
        if (command.getAbsoluteLevel() > '\u0003') {
          throw new IllegalStateException("Query optimization is not supported during analysis time.");
        }
      }
    }
  }
  
  /**
   * Parses the content of the passed parserSpec in the specified context.
   */
  private static ParserResult parseQuery(ParserSpecification parserSpec, Context context) throws XQueryException {
    Reader reader = parserSpec.getReader();
    XQueryMainLexer lexer = new XQueryMainLexer(reader);
    lexer.setFilename("query");
    if (parserSpec.getExceptionListener() != null) {
      context.setExceptionListener(parserSpec.getExceptionListener());
    }
    if (parserSpec.getWarningListener() != null) {
      context.setWarningListener(parserSpec.getWarningListener());
    }
    XQueryParser parser = XQueryParser.create(lexer, context);
    if (parserSpec.getGrammarListener() != null) {
      parser.setGrammarListener(parserSpec.getGrammarListener());
    }
    if (parserSpec.getLexerListener() != null) {
      parser.setLexerListener(parserSpec.getLexerListener());
    }
    parser.setFilename("query");
    
    return parser.compileQuery();
  }
  
  private static Expression normalizeExpression(Expression parsedExpression) throws XQueryException {
    XQueryNormalizer xqueryNormalizer = new XQueryNormalizer();
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Normalizing Query Body");
    }
    if (xqueryNormalizer.normalizeExpression(parsedExpression)) {
      return xqueryNormalizer.getNormalizedExpression();
    }
    else {
      return null;
    }    
  }
  
  private static void accessCheckExpression(Expression normalizedExpression, String primeLDUri, XQueryExceptionListener exceptionListener) throws XQueryException {
    if (normalizedExpression == null) {
      return;
    }
    ExpressionKindFilter firstOrderFilter = ExpressionKindFilter.Factory.createFilter('\u0002');
    Set foExpressions = firstOrderFilter.filter(normalizedExpression);
    for (Iterator itFO = foExpressions.iterator(); itFO.hasNext(); ) {
      FirstOrderExpression foExpr = (FirstOrderExpression)itFO.next();
      Operator calleeOp = foExpr.getOperator();
      QName operatorName = calleeOp.getName().asQName();
      if ((LocatorConverter.isLDUri(operatorName.getNamespaceURI()) || 
            LocatorConverter.isLIBUri(operatorName.getNamespaceURI())) && 
            calleeOp.getAnnotation() != null && calleeOp.getAnnotation().isPrivate() && 
            !LocatorConverter.isGeneratedFromPrime(operatorName.getNamespaceURI(), primeLDUri)) {
        XQueryException exception = LDContextException.PRIVATE_METHOD.create(calleeOp.getName().serialize(), new Integer(calleeOp.getArity()), foExpr.getSourceLocation());
        if (exceptionListener == null) {
          throw exception;
        }
        else {
          exceptionListener.giveException(exception);
        }
      }
    }
  }

  private static void typeCheckExpression(Expression normalizedExpression, boolean typeCheckingMode) throws XQueryException {
    if (normalizedExpression == null) {
      return;
    }
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Typechecking Query Body");
    }
    TypeChecker.createInstance(typeCheckingMode, true)
      .typeCheck(normalizedExpression);
  }  
  
  public String loadFlatContent(String locator) throws IOException {
    String content = null;
    if (LocatorConverter.isLDUri(locator) || LocatorConverter.isLIBUri(locator)) {
      // load content of local entities
      content = loadLocalFlatContent(locator);
    }
    else {
      // load content of remote entities
      content = loadRemoteFlatContent(locator);
    }
    
    return content;
  }
  
  private String loadRemoteFlatContent(String locator) throws IOException {
    InputStream is = new URL(locator).openStream();
    return loadFile(is, locator);
  }
  
  /**
   * Returns the content of a local (LD or LIB) locator.
   * @throws IOException 
   */
  protected abstract String loadLocalFlatContent(String locator) throws IOException;
  
  public static String loadFile(InputStream is, String path) throws IOException {
    String encoding = "UTF8";
    if (path.endsWith(".xsd")) {
      XmlEncodingSniffer sniffer = new XmlEncodingSniffer(is, null);
      encoding = sniffer.getJavaEncoding();
      is = sniffer.getStream();
    } else if(path.endsWith(".ds") || path.endsWith(".xfl")) {
      XQueryEncodingSniffer sniffer = new XQueryEncodingSniffer(is, null);
      encoding = sniffer.getJavaEncoding();
      is = sniffer.getStream();      
    }
    return loadFile(is, encoding, true);
  }

  private static String loadFile(InputStream is, String encoding, boolean sniff) throws IOException {
    Reader r = new BufferedReader(new InputStreamReader(is, encoding));

    char[] buf = new char[8192];
    StringBuffer sb = new StringBuffer();
    int count = 0;

    try {
      while ((count = r.read(buf)) != -1) {
        sb.append(buf, 0, count);
      }
    }
    finally {
      r.close();
    }

    return sb.toString();
  }

  public abstract Date getModificationDate(String id);
  
  private static Map createIndexForLocalOperators(Collection localOperators) {
    Map result = new LinkedHashMap();
    for (Iterator it = localOperators.iterator(); it.hasNext(); ) {
      Operator op = (Operator) it.next();
      result.put(op.getArity() + op.getName().serialize(), op);
    }
    return result;
  }
}
