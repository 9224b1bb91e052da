/*
 * Registers binary operator implementations and indexes them by operator name and operand types.
 * addFunction files each operator under a TypeSpec built either from the operator's own list of
 * types or from the prime types of its first two signature inputs, and rejects a second operator
 * for the same name and TypeSpec. getFunctionsFor returns the whole TypeSpec-to-operator map for
 * one name. getIterator separately hands out first-order iterators from a per-context cache keyed
 * by iterator class.
 */
package weblogic.xml.query.runtime.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;

public class OperatorMap {
  /**
   * Operator name to a map of TypeSpec to BaseOperator.
   */
  private final Map m_maps;
  public OperatorMap() {
    m_maps = HashFactory.createMap();
  }

  public void addFunction(Operator inOperator) throws XQueryException {
    BaseOperator baseOperator = (BaseOperator)inOperator;
    String opName = baseOperator.getOperator();
    Map operatorSpecific = (Map) m_maps.get(opName);
    if(operatorSpecific == null) {
      operatorSpecific = HashFactory.createMap();
      // The name's map is added before any type is checked, so a name whose registration then
      // fails is still present.
      m_maps.put(opName, operatorSpecific);
    }
    
    List types = baseOperator.getOperatorTypes();
    if(types == null) {
    	// Prime types of the first two inputs; if they are equal the TypeSpec collapses to the
    	// single-type form.
    	XQueryType type1 = ((XQueryType)inOperator.getSignature().getInputTypes().get(0)).primeType();
    	XQueryType type2 = ((XQueryType)inOperator.getSignature().getInputTypes().get(1)).primeType();
    	addToMap(operatorSpecific, opName, new TypeSpec(type1, type2), baseOperator);
    }
    else {
      for(Iterator it = types.iterator(); it.hasNext();) {
        // Each listed type yields its own single-type key, so one operator can be filed under
        // several types.
        TypeSpec typeSpec = new TypeSpec((XQueryType) it.next());
        addToMap(operatorSpecific, opName, typeSpec, baseOperator);
      }
    }
  }

  private static final void addToMap(Map inMap, String inOpName, TypeSpec inTypeSpec, BaseOperator inOperator) {
    // A duplicate throws IllegalArgumentException naming the new and the existing iterator
    // classes, and the existing entry stays.
    if(inMap.containsKey(inTypeSpec)) {
      BaseOperator oldOpSpec = (BaseOperator) inMap.get(inTypeSpec);
      throw new IllegalArgumentException("Redefined operator " + inOpName +
            " for type " + inTypeSpec.toString() + " by " +
            inOperator.getIterator().getClassName() +
            " (was " +
            oldOpSpec.getIterator().getClassName() +
            ")");
    }
    inMap.put(inTypeSpec, inOperator);
  }

  public Map getFunctionsFor(String inOperator) {
    Map result = (Map) m_maps.get(inOperator);
    if(result == null) {
      // An unknown name throws instead of yielding an empty map.
      throw new IllegalArgumentException();
    }
    return result;
  }

  /**
   * Key of one or two types where a pair of equal types matches the single-type key: TypeSpec(t,
   * t) stores m_type2 as null, so it equals TypeSpec(t) and hashes to t.hashCode().
   */
  public static final class TypeSpec {

    private final XQueryType m_type1;
    private final XQueryType m_type2;

    public TypeSpec(XQueryType inType1) {
      m_type1 = inType1;
      m_type2 = null;
    }
    
    public TypeSpec(XQueryType inType1, XQueryType inType2) {
      m_type1 = inType1;
      m_type2 = inType1.equals(inType2) ? null : inType2;
    }

    public final XQueryType getType1() {
      return m_type1;
    }

    public final XQueryType getType2() {
      // A single-type spec reports the same type for both operands.
      return m_type2 == null ? m_type1 : m_type2;
    }

    public final int hashCode() {
      if(m_type2 != null) {
        // Single-type specs use type1's hash alone so that they agree with equals.
        return m_type1.hashCode() * 17 + m_type2.hashCode();
      }
      return m_type1.hashCode();
    }

    public final boolean equals(Object that) {
      // Requires the exact class; TypeSpec is final, so this is a plain type test.
      if(getClass().equals(that.getClass())) {
        TypeSpec typeSpec = (TypeSpec) that;
        if(m_type2 != null) {
          return m_type1.equals(typeSpec.m_type1) && m_type2.equals(typeSpec.m_type2);
        }
        return typeSpec.m_type2 == null && m_type1.equals(typeSpec.m_type1);
      }
      return false;
    }

    public final String toString() {
      if(m_type2 == null) {
        return m_type1.toString();
      }
      StringBuffer result = new StringBuffer();
      result.append("(").append(m_type1.toString()).append(", ");
      result.append(m_type2.toString()).append(")");
      return result.toString();
    }
  }

  public static FirstOrderIterator getIterator(BaseOperator inOperator, Context inContext, TokenFactory inTokenFactory, XQuerySourceLocation inLoc) throws XQueryException
  {	  
	  Map cache = inContext.getOperatorCache();
	  Class iteratorClass = inOperator.getIterator().getClassInstance();
	  
	  String name = inOperator.getName().getName().getStringValue();	  
	  
	  // Locks the shared cache so concurrent callers in one context create at most one iterator
	  // per class.
	  synchronized(cache)
		{
		// one iterator per class is cached and reused; entries are never removed
		FirstOrderIterator foIter = (FirstOrderIterator) cache.get(iteratorClass);
		if (foIter == null)
			{
			// name, inLoc and inTokenFactory come from the first caller only; later callers with
			// other values get the instance built here.
			foIter = FirstOrderIterator.newInstance(iteratorClass, inContext, null, null, name, inLoc);
			foIter.setTokenFactory(inTokenFactory);
			cache.put(iteratorClass, foIter);
			}
		return foIter;
		}
  	}
  	
}
