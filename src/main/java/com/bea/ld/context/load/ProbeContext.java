package com.bea.ld.context.load;

import com.bea.ld.context.ApplicationContext;
import com.bea.ld.context.InterceptingContext;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.MutableLocalMetadata;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.PrimarySchema;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.xdbc.Context;

/**
 * This class carries out XML Schema/XQuery function
 * loading on demand from Prolog 'import' declaration.
 * 
 * The instance of the class maintains the status of XQuery module/Schema 
 * load within a load operation. It does operator result caching to address 
 * the issue of cyclic import by the Prolog declaration.
 * The instance of the class is created for a single load operation 
 * (i.e., loading a set of definitions from a single Schema/XQuery itself,
 * but not including time spent for loading of additional XQuery modules 
 * referenced by the Prolog import declaration) 
 * and is discarded at that point, carrying out the necessary merge of its
 * own state into the applictation/metadata context.
 *
 */
public class ProbeContext extends ApplicationContext {
  
  protected final static Logger logger = 
    Logger.getLogger (ProbeContext.class.getName ());
  
  private ProbeContext (ApplicationContext appCtx) {
    super (appCtx, true, true);
    this.parsedFunctionCollectionIds = new HashSet ();
    this.operatorGroups = new LinkedHashMap ();
  }

  /**
   * Creates a probe component context in order to support operator importing 
   * on demand.
   */
  public static ProbeContext createQueryProbeContext (ApplicationContext appCtx,
                                                      String locator,
                                                      ParserSpecification parserSpecification, 
                                                      MetadataSpecification metadataSpecification,
                                                      Command command) {
                                                        
    ProbeContext result = new ProbeContext (appCtx);
    result.probeApplicationContext = appCtx;
    result.currentLocator = locator;
    result.parserSpecification = parserSpecification;
    result.metadataSpecification = metadataSpecification;
    result.command = command;
    if (result.metadataSpecification != null) {
      result.attachMetadataContext ((MetadataContext) appCtx.getMetadata ());
    }
    else {
      result.m_operatorManager = new OperatorManager (appCtx.getOperatorManager ());
    }
    
    result.engageOnDemandOperatorManager ();
    return result;
  }
  
  void attachMetadataContext (MetadataContext mdCtx) {
    assert isQuery ();
    this.probeMetadataContext = mdCtx;
    this.m_operatorManager = new OperatorManager (this.probeApplicationContext.getOperatorManager ());
    createMetadataState ();
  }
  
  private void createMetadataState () {
    functionCollections = Collections.synchronizedMap (new LinkedHashMap ());
    primarySchemas = Collections.synchronizedMap (new LinkedHashMap ());
  } 

  /**
   * Creates a probe component context in order to support introspection.
   */
  public static ProbeContext createMetadataProbeContext (MetadataContext mdCtx) {
    ProbeContext result = new ProbeContext (mdCtx);
    result.probeMetadataContext = mdCtx;
    result.m_operatorManager = new OperatorManager (mdCtx.getOperatorManager ());
    result.createMetadataState ();    
    result.metadataSpecification = new MetadataSpecification ();
    result.command = Command.Factory.create ('\u0001', '\u0001', '\0', '\0', '\0');
    return result;
  }
  
  void putFunctionCollection (NodeRef reference, FunctionCollection fcoll) {
    functionCollections.put (reference, fcoll);
  }

  void putPrimarySchema (NodeRef reference, PrimarySchema pschema) {
    primarySchemas.put (reference, pschema);
  }

  void addFunctionCollectionAsParsed (String locator) {
    parsedFunctionCollectionIds.add (locator);
  }

  void addOperatorGroup (String locator, List operatorGroup) {
    operatorGroups.put (locator, operatorGroup);
  }
  
  Map getOperatorGroups () {
    return Collections.unmodifiableMap (operatorGroups);
  }

  public void loadFunctionCollectionOnDemand (String locator) 
    throws XQueryException 
  {
    if (isFunctionCollectionParsed (locator)) {
      return;
    }
    
    this.primary = false;
    this.currentLocator = locator;
    this.parserSpecification = null;
    if (isIntrospecting () && metadataSpecification.isPrimaryOnly ()) {
      metadataSpecification.detachValidationWarningListener ();
    }
    this.command = Command.inferCommand (this.command);    
    
    assert isQuery ();
    probeApplicationContext.getLoader ().load (locator, 
                                               this);
  }

    /*------------------------------------------------------------------------*/
  /*  MutableLocalMetadata implementation                                   */
  /*------------------------------------------------------------------------*/

  public MutableLocalMetadata getMetadata () {
    return probeMetadataContext;
  }

  MetadataContext getMetadataContext () {
    return this.probeMetadataContext;
  }
  
  ParserSpecification getParserSpecification () {
    return parserSpecification;
  }
  
  MetadataSpecification getMetadataSpecification () {
    return metadataSpecification;
  }
  
  Command getCommand () {
    return command;
  }

  boolean isPrimary() {
    return primary;
  }
  
  private boolean isQuery () {
    return probeApplicationContext != null;
  }
  
  public boolean isIntrospecting () {
    return probeMetadataContext != null;
  }
  
  public void commitState () {
    if (isQuery ()) {
      probeApplicationContext.importState (m_operatorManager, parsedFunctionCollectionIds);
      this.m_operatorManager = probeApplicationContext.getOperatorManager ();      
    }
    else {
      probeMetadataContext.getOperatorManager ().importOperatorManager (m_operatorManager);
      this.m_operatorManager = probeMetadataContext.getOperatorManager ();
    }
    
    if (isIntrospecting ()) {
      probeMetadataContext.importState (functionCollections, primarySchemas);          
    }
    
    releaseOnDemandOperatorManager ();
    
    // Fix up contexts on commit for operators from parsed modules:
    redirectContexts ();
  }    

  private void engageOnDemandOperatorManager () {
    onDemandOperatorManager.setProbeContext (this);
  } 

  void releaseOnDemandOperatorManager () {
    if (onDemandOperatorManager != null) {
      onDemandOperatorManager.setProbeContext (null);
    }
  }
  
  private void redirectContexts () {
    if (operatorGroups == null) {
      return;
    }
    
    Iterator itG = operatorGroups.values ().iterator ();
    while (itG.hasNext ()) {
      List operatorGroup = (List) itG.next ();
      Iterator itO = operatorGroup.iterator ();
      while (itO.hasNext ()) {
        Operator operator = (Operator) itO.next ();
        // kind 2 marks a user defined function
        if (operator.getKind () == '\u0002') {
          UserDefinedFunction udf = (UserDefinedFunction) operator;
          Expression parsedBody = udf.getParsedBody ();
          if (parsedBody != null) {
            Context ctx = parsedBody.getContext ();
            while (!(ctx instanceof InterceptingContext) && ctx.getParent () != null) {
              ctx = ctx.getParent ();
            }
            assert (ctx instanceof InterceptingContext);
            ((InterceptingContext) ctx).setParent (this.m_parent);
          }
        }
      }
    }
  }
  
  private ApplicationContext probeApplicationContext;
  private MetadataContext probeMetadataContext;
  private String currentLocator;
  private ParserSpecification parserSpecification;  
  private MetadataSpecification metadataSpecification;
  private Command command;
  private boolean primary = true;  
  private Map operatorGroups;
}
