/*
 * Resolves Java functions to methods by reflection. prepareNativeOperator records each function's
 * annotation under a key made of the input count and the QName text. createNativeOperator later
 * looks up that key, loads the annotated class with the current class loader, finds the method and
 * caches it per key. setApplicationDependencies must run before the first createNativeOperator for
 * its loader to be used, since cached methods keep the loader they were found with.
 */
package com.bea.ld.wrappers.jf;

import com.bea.ld.wrappers.ApplicationDependencies;
import com.bea.ld.wrappers.NativeOperatorAdapterBase;
import com.bea.ld.wrappers.jf.annotations.JFAnnotation;
import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.StaticNativeOperatorAdapter;
import weblogic.xml.query.util.HashFactory;

/**
 * Adapter for Java functions: the native operator of a function is the static Java method named
 * by its annotation (class, method name and parameter types), which JavaFunctionIterator invokes.
 */
public class StaticJavaFunctionAdapter
    extends NativeOperatorAdapterBase
    implements StaticNativeOperatorAdapter
{
  private static Logger logger =
      Logger.getLogger(StaticJavaFunctionAdapter.class.getName());

  /**
   * Parallel arrays: the name at an index resolves to the class at the same index.
   */
  private static final String[] PRIMITIVE_NAMES =
      { "boolean", "byte", "char", "double", "float", "int", "long", "short" };
  private static final Class[] PRIMITIVE_CLASSES =
      { Boolean.TYPE, Byte.TYPE, Character.TYPE, Double.TYPE, Float.TYPE, Integer.TYPE,
        Long.TYPE, Short.TYPE };

  private ClassLoader classLoader = getClass().getClassLoader();
  private Map annotations = HashFactory.createSafeMap();
  private Map methods = HashFactory.createSafeMap();

  /**
   * Keeps the application's class loader, which loads the function classes.
   */
  public void setApplicationDependencies(Object dependencies)
  {
    ClassLoader loader = ((ApplicationDependencies)dependencies).getClassLoader();
    // A null loader keeps the current one, which starts as the loader of this adapter class.
    if (loader != null)
      classLoader = loader;
  }

  /**
   * Registers the annotation of a Java function under its arity and name.
   */
  public void prepareNativeOperator(QName name,
                                    Signature signature,
                                    OperatorAnnotation annotation)
  {
    // same key as the other adapters: input count followed by the QName text
    annotations.put(signature.getInputTypes().size() + name.toString(), annotation);
  }

  /**
   * Returns the java.lang.reflect.Method of the function, or null when no function of that name
   * and arity was prepared here. The method is looked up once and then cached.
   */
  public Object createNativeOperator(QName name, Signature signature)
      throws XQueryException
  {
    // Example: a two-input function {urn:f}add gives the key "2{urn:f}add", which keeps functions
    // of the same name but different arity apart.
    String key = signature.getInputTypes().size() + name.toString();
    JFAnnotation annotation = (JFAnnotation)annotations.get(key);
    if (annotation == null)
      return null;
    Method method = (Method)methods.get(key);
    if (method == null) {
      method = findMethod(annotation, signature.getInputTypes().size(), name);
      // A lookup that throws caches nothing, so it is tried again on the next call.
      methods.put(key, method);
    }
    return method;
  }

  /**
   * Finds the method by its parameter types when the annotation names one for each parameter,
   * otherwise by name and arity, preferring a static method.
   */
  private Method findMethod(JFAnnotation annotation, int arity, QName name)
      throws XQueryException
  {
    String className = annotation.getClassName();
    String methodName = annotation.getNativeName();
    try {
      // Loads and initializes the class, so its static initializers run here.
      Class clazz = Class.forName(className, true, classLoader);
      List typeNames = annotation.getParameterNativeTypeNames();
      if (typeNames != null && typeNames.size() == arity && !typeNames.contains(null)) {
        Class[] types = new Class[arity];
        for (int i = 0; i < arity; i++)
          types[i] = classFor(((String)typeNames.get(i)).trim());
        // getMethod also matches public inherited methods, and the method it finds need not be
        // static.
        return clazz.getMethod(methodName, types);
      }
      Method found = null;
      Method[] candidates = clazz.getMethods();
      for (int i = 0; i < candidates.length; i++) {
        Method m = candidates[i];
        // The first match is kept until a static match appears, and any later static match
        // replaces the earlier one. With several static overloads the last one in getMethods order
        // wins, and that order is unspecified.
        if (m.getName().equals(methodName) && m.getParameterTypes().length == arity
            && (found == null || Modifier.isStatic(m.getModifiers())))
          found = m;
      }
      if (found == null)
        throw new NoSuchMethodException(className + "." + methodName + " with " + arity + " parameters");
      return found;
    } catch (ClassNotFoundException e) {
      // A missing class and a missing method both become the same class-not-found error, logged at
      // FINE.
      throw classNotFound(e, name);
    } catch (NoSuchMethodException e) {
      throw classNotFound(e, name);
    }
  }

  private static XQueryException classNotFound(Throwable t, QName name)
  {
    logger.fine("JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION " + name + ": " + t);
    return JFWrapperException.JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION
        .create(t, name.toString(), t.toString());
  }

  /**
   * Resolves a native type name: a primitive name, a class name, a name followed by "[]" for an
   * array, or an array name as Class.getName() gives it.
   */
  private Class classFor(String typeName) throws ClassNotFoundException
  {
    // Recurses on the element name: "int[][]" strips to "int[]" and then to "int". Each level
    // wraps the class in an array type through a zero-length instance.
    if (typeName.endsWith("[]"))
      return Array.newInstance(classFor(typeName.substring(0, typeName.length() - 2)), 0).getClass();
    for (int i = 0; i < PRIMITIVE_NAMES.length; i++) {
      if (PRIMITIVE_NAMES[i].equals(typeName))
        return PRIMITIVE_CLASSES[i];
    }
    // Loads without initializing the class; names in the form Class.getName() gives, such as "[I"
    // or "[Ljava.lang.String;", also resolve here.
    return Class.forName(typeName, false, classLoader);
  }
}
