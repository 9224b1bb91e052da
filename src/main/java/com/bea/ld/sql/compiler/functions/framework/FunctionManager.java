package com.bea.ld.sql.compiler.functions.framework;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.functions.GeneralFunctionTranslator;
import com.bea.ld.sql.compiler.functions.NonPolymorphicTypeChecker;
import com.bea.ld.sql.compiler.functions.PolymorphicUDFTypeChecker;
import com.bea.ld.sql.metadata.Function;
import com.bea.ld.sql.metadata.MetadataProvider;
import com.bea.ld.sql.util.TertiaryReverseLookupMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for retrieving function metadata. A function is uniquely
 * identified by name and arity. This class retrieves function metadata both for
 * builtin and user defined functions. Builtin functions are loaded by
 * BuiltinFunctionManager class while those of user defined functions are
 * retrieved by using the specified MetadataProvider instance.
 *
 */
public class FunctionManager
{
  
  /**
   * This map has the following hierarchy catalog->schema->function. For example
   * udfIndex[catalogname]->[schemaname]->[functionname]
   * All stacks have 3 levels.
   */
  private TertiaryReverseLookupMap m_udfIndex;
  
  /**
   * Constructor for FunctionManager. It builds a udf name index
   * using the specified metadataProvider.
   * @param metadataProvider Metadata provider
   */
  public FunctionManager(MetadataProvider metadataProvider)
    throws MetadataException
  {
    // The UDF index is built once here and is never rebuilt, so functions added to the provider
    // later are not seen.
    buildUDFIndex(metadataProvider);
  }

  /**
   * Returns the builtin function based on the name and arity of the function.
   * @param name
   * @param arity
   * @return the builtin function metadata
   */
  public FunctionMetadata getBuiltinFunction(String name, int arity) {
    return BuiltinFunctionManager.getInstance().getBuiltinFunction(name, arity);
  }
  
  /**
   * Returns udf metadata. Names enclosed in double quotes are looked up
   * case sensitively.
   * @param catalog
   * @param schema
   * @param function
   * @param arity
   * @return the udf metadata, or null if none matches
   */
  public FunctionMetadata getUserDefinedFunction(String catalog, String schema,
                                                 String function, int arity) {
    // Each name must be non-null and non-blank, because trim().charAt(0) throws otherwise. A name
    // that is only a single quote character also throws in substring(1, 0).
    boolean catalogCS = false;
    boolean schemaCS = false;
    boolean functionCS = false;
    
    // Only one pair of enclosing quotes is removed, and only when both ends are quoted. For
    // example, "\"Foo\"" becomes Foo and is looked up case-sensitively, while Foo is looked up
    // with catalogCS false.
    if (catalog.trim().charAt(0) == '"' &&
        catalog.trim().charAt(catalog.trim().length()-1) == '"'){
      catalogCS = true;
      catalog = catalog.trim().substring(1, catalog.trim().length()-1);
    }
    if (schema.trim().charAt(0) == '"' &&
        schema.trim().charAt(schema.trim().length()-1) == '"'){
      schemaCS = true;
      schema = schema.trim().substring(1, schema.trim().length()-1);
    }
    if (function.trim().charAt(0) == '"' &&
        function.trim().charAt(function.trim().length()-1) == '"'){
      functionCS = true;
      function = function.trim().substring(1, function.trim().length()-1);
    }

    List funcList = (List)m_udfIndex.get(catalog,catalogCS, schema,schemaCS,
                                         function,functionCS);
    
    if (funcList == null)
      return null;
    
    // The list is scanned in insertion order, so if two UDFs share a name and arity, the first one
    // the provider returned wins.
    for (int funcIdx = 0, len = funcList.size(); funcIdx < len; funcIdx ++) {
      FunctionMetadata curFunc = (FunctionMetadata)funcList.get(funcIdx);
      if (curFunc.getArity() == arity)
        return curFunc;
    }
    return null; 
  }
  
  /**
   * This method will traverse through all the user defined functions using
   * the metadataProvider and build the 3-deep stack map (udfIndex).
   * @param metadataProvider
   * @throws MetadataException
   */
  private void buildUDFIndex(MetadataProvider metadataProvider)
    throws MetadataException
  {
    m_udfIndex = new TertiaryReverseLookupMap();
    
    Set funcs = metadataProvider.getFunctions();
    Iterator funcsIt = funcs.iterator();
    
    while (funcsIt.hasNext()) {
      Function curFunc = (Function)funcsIt.next();
      String catalog = curFunc.getCatalogName();
      String schema = curFunc.getSchemaName();
      String func = curFunc.getEntityName();
      
      // Lookup is case-sensitive on all three levels, so overloads with exactly the same catalog,
      // schema and name share one list.
      List funcList = (List)m_udfIndex.get(catalog, true, schema, true, func, true);
      if (funcList == null) {
        funcList = new ArrayList();
        // The list is stored before it is filled. The add below changes the stored list through
        // the same reference.
        m_udfIndex.put(catalog, schema, func, funcList);
      }
      FunctionMetadata.TypeChecker typeChecker = null;
      if (!curFunc.isPolymorphic()) {
         // A non-polymorphic UDF has a fixed return type. A polymorphic one derives its type from
         // the parameter at getPolymorphicParameterIndex().
         typeChecker = new NonPolymorphicTypeChecker(Arrays.asList(curFunc.getParameterTypes()), curFunc.getReturnType());
      }else {
       typeChecker = new PolymorphicUDFTypeChecker(Arrays.asList(curFunc.getParameterTypes()), 
                                                                          curFunc.getPolymorphicParameterIndex());
      }
      // The translator gets the original name array rather than the index key strings.
      String[] originalFunctionName = curFunc.getOriginalName();
      FunctionMetadata curFuncMD =
        new FunctionMetadata(catalog, schema, func,
                             curFunc.getArity(), typeChecker,
                             new GeneralFunctionTranslator(originalFunctionName),
                             false); // UDFs are not aggregates
      
      funcList.add(curFuncMD);
    }
  }

}
