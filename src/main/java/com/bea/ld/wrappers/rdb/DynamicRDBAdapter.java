package com.bea.ld.wrappers.rdb;

import com.bea.ld.bindings.SourceBindingProvider;
import com.bea.ld.wrappers.Annotation;
import com.bea.ld.wrappers.ApplicationDependencies;
import com.bea.ld.wrappers.NativeOperatorAdapterBase;
import com.bea.ld.wrappers.rdb.connections.ConnectionFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.DynamicNativeOperatorAdapter;
import weblogic.xml.query.operators.OperatorAnnotation;

/**
 * An Adapter to connect the XQRL engine to a Relational Database Wrapper.
 * This adapter keeps a collection of Native Operator Annotations.  Each
 * annotation is uniquely identified by its data source name.  When
 * asked for a primary native operator factory, it looks that factory up by name
 * in the previously supplied operator annotations.
 */
public class DynamicRDBAdapter extends NativeOperatorAdapterBase
   implements DynamicNativeOperatorAdapter {
   /**
    * Lookups and rebuilds elsewhere log through this class-named logger.
    */
   private final Logger logger = Logger.getLogger(getClass().getName());
   /**
    * Maps data source name to annotation; only the first annotation registered for a name is kept.
    */
   private  Map namedAnnotations = new HashMap();
   /**
    * Registration order; getCurrentProperties rebuilds namedAnnotations from this list when a
    * lookup misses.
    */
   private  List annotations = new LinkedList();
   private ClassLoader classLoader = null;

   /* Pass application dependencies to the adapter and keep their ClassLoader
    * for later use.  Falls back to the adapter's own ClassLoader.
    * @param dependencies the application dependencies.
    * @see ApplicationDependencies
    */
  public void setApplicationDependencies(Object dependencies) {
     ApplicationDependencies applicationDependencies = (ApplicationDependencies)dependencies;

     classLoader = applicationDependencies.getClassLoader();
     if (classLoader == null) {
        classLoader =  (getClass().getClassLoader());
     }
  }

   /**
    * Register a native operator annotation under its data source name,
    * unless one is already registered under that name.
    * @param annotation the annotation to register.
    */
   public synchronized void registerPrimaryNativeOperatorFactory(
           OperatorAnnotation annotation) {
      String dataSourceName = ((Annotation) annotation).getDataSourceName();

      // A duplicate name is ignored, so the earlier annotation stays in both the map and the list.
      if (namedAnnotations.get(dataSourceName) == null) {
         namedAnnotations.put(dataSourceName, annotation);
         annotations.add(annotation);
      }
   }

   /**
    * Get primary native operator factory for a given data-source name.
    */
   public Object getPrimaryNativeOperatorFactory(String factoryName)
           throws XQueryException {
      // Before any registration there is no factory to build; null is returned rather than an
      // error.
      if (annotations.isEmpty()) {
         return null;
      }

      Object result = null;
      Properties relationalProperties = getCurrentProperties(factoryName);

      try {
     
         // Create the source binding provider from the relational catalog properties.
         SourceBindingProvider srcProvBinding = null;
         String className = relationalProperties
            .getProperty("SourceBindingProviderClassName");

         // Without a provider class the ConnectionFactory gets a null provider and uses the data
         // source name unchanged.
         if (className != null) { 
            Class clazz = loadClass(className);

            if (clazz != null) {
               // Needs an accessible no-arg constructor; any load, cast or instantiation failure
               // is caught below and reported as GET_RSRC_ERROR for factoryName.
               srcProvBinding = (SourceBindingProvider) clazz.newInstance();
            }
         }

         // isUpdate is false here, so binding lookups are made for the read case.
         result = new ConnectionFactory(relationalProperties, srcProvBinding, false);

         return result;
      } catch (Exception e) {
         throw XQueryDynamicException.GET_RSRC_ERROR
                  .create(e, factoryName, e.getMessage());
      }
   }

  /**
    * Load a Class using the classLoader. If it's null then use the default ClassLoader.
    * @param sourceBindingProviderClassName Fully qualified name of class to load
    *
    */

   private Class loadClass(String sourceBindingProviderClassName)
      throws ClassNotFoundException {
      String className = sourceBindingProviderClassName;
      Class clazz = null;
   
      // Null only when setApplicationDependencies has not run yet.
      if (classLoader != null) { 
         logger.fine("Using application classLoader " + classLoader + " to load class: " + className); 

         clazz = classLoader.loadClass(className);
      } else {
      
         logger.fine("Using adapter classLoader " + classLoader + " to load class: " + className); 

         clazz = Class.forName(className);
      }

      return clazz;
   }


   private Properties getCurrentProperties(String factoryName)
           throws XQueryException {
      Annotation annotation;
      synchronized (this) {
         annotation = (Annotation) namedAnnotations.get(factoryName);
      }

      // A missing entry, or one whose stored name differs from its key, triggers a rebuild of the
      // map from the registration list.
      if ((annotation == null)
              || !factoryName.equals(annotation.getDataSourceName())) {
         // Synchronized block to avoid concurrent access to namedAnnotations
         synchronized (this) {
            // A fresh map is assigned instead of clearing the old one, so the old map is never
            // emptied in place.
            namedAnnotations = new HashMap();

            for (Iterator it = annotations.iterator(); it.hasNext();) {
               Annotation ann = (Annotation) it.next();

               namedAnnotations.put(ann.getDataSourceName(), ann);
            }

            annotation = (Annotation) namedAnnotations.get(factoryName);
         }

         // Name still unknown after the rebuild, so it was never registered.
         if (annotation == null) {
            XQueryDynamicException.GET_RSRC_ERROR.raise(
                    "Relational Data Source " + factoryName);
         }
      }

      return annotation.getRelationalProperties();
   }
}
