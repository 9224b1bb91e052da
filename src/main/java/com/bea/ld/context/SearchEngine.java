package com.bea.ld.context;

import com.bea.ld.MetadataException;
import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.annotations.XflDocument;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.FunctionCollection;
import com.bea.ld.metadata.NodeRef;
import com.bea.ld.metadata.SearchCriteria;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The search algorithm is made up of the following steps:
 * <ol>
 * <li>Apply Locator Constraints (scope, name and extension)</li>
 * <li>Apply Flat Content Constraints</li>
 * <li>Apply Attribute Constraints (Modification Date)</li>
 * <li>Load and process Function Collection Info (annotations, creation date, data service type)</li>
 * </ol>
 */
class SearchEngine
{
  private static final java.util.logging.Logger logger =
    java.util.logging.Logger.getLogger(SearchEngine.class.getName());

  private MetadataContext context;


  SearchEngine(MetadataContext context)
  {
    this.context = context;
  }

  /**
   * Returns function collection NodeRefs. Steps run from the cheapest, on locators and flat text,
   * to the costliest, on loaded collections. A null criteria object means no constraints, so every
   * collection in scope matches.
   */
  Collection searchRefs(String scope, SearchCriteria crit)
  {
    if (crit == null) crit = SearchCriteria.Factory.create();
    // Removing keys from this copy leaves the caller's criteria untouched.
    Map constraints = new HashMap(crit.getConstraints());

    java.util.regex.Pattern functionCollectionName =
      (java.util.regex.Pattern)constraints.remove
      ("LD_PROPERTY:function_collection_name");
    java.util.regex.Pattern functionCollectionExt =
      (java.util.regex.Pattern)constraints.remove
      ("LD_PROPERTY:function_collection_extension");

    // Search by scope, function collection name and extension
    Collection collectionRefs = matchLocation(scope, functionCollectionName,
      functionCollectionExt);
    java.util.regex.Pattern ignoreLocation = (java.util.regex.Pattern)constraints.remove
    ("LD_PROPERTY:ignore_location");
    // Removes the locator whose text equals the pattern's source string. This is an exact
    // comparison, not a regex match.
    if (ignoreLocation != null)
      collectionRefs.remove(ignoreLocation.pattern());

    // Pre-Filter by flat contents and modification date
    java.util.regex.Pattern flatContent = (java.util.regex.Pattern)constraints.remove
      ("LD_PROPERTY:flat_content");
    if (flatContent != null) collectionRefs = matchFlatContent (collectionRefs,
      flatContent);
    SearchCriteria.ComparisonReference modDate = (SearchCriteria.ComparisonReference)constraints.remove
      ("LD_PROPERTY:modification_date");
    if (modDate != null) collectionRefs = compareAttributes (collectionRefs,
      modDate);

    // Every reserved key must be taken out of the map before the isEmpty test. The creation date
    // and data service type values are not Patterns, and matchContent copies all remaining values
    // into a Pattern array.
    SearchCriteria.ComparisonReference creDate = (SearchCriteria.ComparisonReference)constraints.remove
      ("LD_PROPERTY:creation_date");

    Character dsType = (Character)constraints.remove
      ("LD_PROPERTY:data_service_type");

    Collection searchRefs;
    // With no content constraints left, the surviving locators become references without any
    // collection being loaded.
    if (!constraints.isEmpty())
    {
      // Perform intelligent scanning for content constraints
      searchRefs = matchContent(collectionRefs, constraints);
    }
    else
      searchRefs = createReferences(collectionRefs);
    // The creation date and data service type filters run last, on references, because both need
    // the loaded collection annotations.
    if (creDate != null)
      // Perform additional filter based on creation date.
      searchRefs = compareContent(searchRefs, creDate);

    if (dsType != null) {
      searchRefs = matchContent(searchRefs, dsType);
    }

    return searchRefs;
  }

  /**
   * @return Collection of locator Strings
   */
  private Collection matchLocation
    (String scope, java.util.regex.Pattern functionCollectionName, java.util.regex.Pattern functionCollectionExt)
  {
    return LocatorScanner.matchLocation(scope, functionCollectionName, functionCollectionExt,
      context.getFunctionCollectionIds());
  }

  /**
   * @param functionCollectionLocators is a collection of locators indicating function collections
   * @return a Collection of function collection locators correspond to pre-filtered function collection locators that
   * match according to the supplied search criteria.
   */
  private Collection matchFlatContent (Collection functionCollectionLocators, java.util.regex.Pattern flatPattern)
  {
    //getting flat contents from provided function collection locators
    Collection flatContentResultCollection = new HashSet();
    Collection flatContents = context.getFunctionCollectionFlatContents(functionCollectionLocators);

    // The two iterators advance together, so the flat contents must come back one per locator and
    // in the locators' iteration order.
    java.util.Iterator flatContentsIterator = flatContents.iterator();
    java.util.Iterator locatorIterator = functionCollectionLocators.iterator();

    // check whether the flatContent of the function collections matches with provided pattern or not
    while (flatContentsIterator.hasNext())
    {
      String flatContent = (String)flatContentsIterator.next();
      String functionCollectionLocator = (String)locatorIterator.next();

      if (logger.isLoggable(java.util.logging.Level.FINEST))
        logger.finest("Matching flat contents: " + flatContent +
                      "\nagainst: " + flatPattern.pattern());
      // Scanner.matchPattern simply does a matches against the regex.
      if (Scanner.matchPattern(flatContent, flatPattern))
      {
        // add the function collection locator to the final collection that needs to be returned
        flatContentResultCollection.add(functionCollectionLocator);
        if (logger.isLoggable(java.util.logging.Level.FINER))
          logger.finer("Hit!\n" + flatContent +
                   "\nagainst: " + flatPattern.pattern());
      }
    }

    return flatContentResultCollection;
  }

  /**
   * @param functionCollectionLocators is a collection of locators indicating function collections
   * @return a Collection of function collection locators correspond to pre-filtered function collection locators that
   * match according to the supplied search criteria.
   */
  private Collection compareAttributes (Collection functionCollectionLocators,
                                        SearchCriteria.ComparisonReference modDate)
  {
    // Filters the caller's collection in place and returns that same object, so the collection
    // must support Iterator.remove. Here it is always the HashSet built by matchLocation or
    // matchFlatContent.
    for (java.util.Iterator iter = functionCollectionLocators.iterator();
         iter.hasNext(); )
    {
      String functionCollectionLocator = (String)iter.next();

      if (AttributeScanner.compareAttribute(
        context.getLoader().getModificationDate(functionCollectionLocator),
        modDate))
      {
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Attribute comparison for " + functionCollectionLocator +
                      " succeeded");
      }
      else
      {
        iter.remove();
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Attribute comparison for " + functionCollectionLocator +
                      " failed");
      }
    }
    return functionCollectionLocators;
  }


  /**
   * @param functionCollectionLocators is a collection of locators indicating function collections
   * @param constraints represents a Map with Pattern objects corresponding to various sources
   * @return a Collection of function collection NodeReferences which match according to the
   * supplied search criteria.
   */
  private Collection matchContent (Collection functionCollectionLocators, Map constraints)
  {
    // This runs in two passes: a text prefilter on collections not yet loaded, then a full
    // annotation match on the loaded ones. Every remaining constraint value must be a Pattern, or
    // the array copy below throws ArrayStoreException.
    Collection searchCollection = new HashSet();

    // check if we can do pre-filter by flat content
    java.util.regex.Pattern[] patterns =
      (java.util.regex.Pattern[]) constraints.values().toArray(new java.util.regex.Pattern[0]);
    // flatten them
    for (int p =0; p<patterns.length; p++)
      patterns[p] = flattenPattern(patterns[p]);


    java.util.Iterator iter = functionCollectionLocators.iterator();
    loop:
    while (iter.hasNext())
    {
      // Collections that are already loaded skip the prefilter and go straight to the full match.
      String functionCollectionLocator = (String)iter.next();
      // if function collection is already loaded don't check for flat contents
      if (!context.isFunctionCollectionLoaded(functionCollectionLocator))
      {
        try
        {
          String flatContent =
            context.getLoader().loadFlatContent(functionCollectionLocator);
          // Every flattened constraint must occur somewhere in the flat text for the locator to
          // stay in the list.
          if (Scanner.matchAllPatterns(flatContent, patterns))
            continue loop;
          else
          {
            // pre-filtering determined no hit so remove the function collections
            // from the collection of hits.
            iter.remove();
            if (logger.isLoggable(java.util.logging.Level.FINE))
              logger.fine("Removed " + functionCollectionLocator + " based on prefiltering " +
                          "its flat content against " + printPatterns(patterns));
          }
        }
        catch (IOException ioe)
        {
          // we couldn't load the function collection flat content for whatever
          // reason, so remove if from the hit list
          iter.remove();
        }
      }
    }

    // the remaining function collection locators are converted to function collection NodeRefs
    // so that the function collections can be loaded
    Collection functionCollectionReferences = createReferences(functionCollectionLocators);

    // getting the collection of function collections that needs to be examined for
    // values corresponding to the function constraints.
    Collection functionCollections = null;
    try
    {
      functionCollections = context.getFunctionCollections(functionCollectionReferences, false);
    }
    catch (MetadataException e)
    {
      logger.log(java.util.logging.Level.WARNING, "Could not load function collections", e);
      functionCollections = java.util.Collections.EMPTY_LIST;
    }

    // iterating over the entire collection and keeping only those function collections
    // that match according to the function constraints.
    for (java.util.Iterator iterate = functionCollections.iterator(); iterate.hasNext();)
    {
      // Without the copy, the first collection's call would strip the reserved keys. Later
      // collections would then be checked against the custom constraints alone.
      FunctionCollection fc = (FunctionCollection)iterate.next();
      // must pass in copy of the constraints map b/c it is modified by matchContent
      if (ContentScanner.matchContent(fc, new HashMap(constraints)))
      {
        searchCollection.add(fc.getNodeReference());
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Content matching for " + fc.getNodeReference() +
                      " succeeded");
      }
      else
      {
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Content matching for " + fc.getNodeReference() +
                      " failed");
      }
    }

    return searchCollection;
  }


  /**
   * @param functionCollectionReferences is a collection of function collection references
   * @param creationDate the comparison reference the creation date of each function collection is checked against
   * @return a Collection of function collection NodeReferences which match according to the
   * supplied search criteria.
   */
  private Collection compareContent (Collection functionCollectionReferences,
                                     SearchCriteria.ComparisonReference creationDate)
  {
    // A collection without an annotation or creation date is kept only if the reference treats
    // nulls as hits.
    Collection searchResultCollection = new HashSet();
    Collection functionCollections = null;
    try
    {
      functionCollections = context.getFunctionCollections(functionCollectionReferences, false);
    }
    catch (MetadataException e)
    {
      logger.log(java.util.logging.Level.WARNING, "Could not load function collections", e);
      functionCollections = java.util.Collections.EMPTY_LIST;
    }
    // iterating over the entire collection and keeping only those function collections
    // that match the creation date constraint.
    for (java.util.Iterator iterate = functionCollections.iterator(); iterate.hasNext();)
    {
      FunctionCollection fc = (FunctionCollection)iterate.next();
      if (ContentScanner.compareContent(fc,
        creationDate))
      {
        searchResultCollection.add(fc.getNodeReference());
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Content comparison for " + fc.getNodeReference() +
                      " succeeded");
      }
      else
      {
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("Content comparison for " + fc.getNodeReference() +
                      " failed");
      }
    }
    return searchResultCollection;
  }

  /**
   * Keeps collections whose generic kind equals the requested character.
   */
  private Collection matchContent(Collection functionCollectionReferences,
                                  Character            dsType)
  {
    Collection             searchResultCollection;
    Collection             functionCollections = null;
    FunctionCollection     fc;

    searchResultCollection = new HashSet();

    try
    {
      functionCollections =
        context.getFunctionCollections(functionCollectionReferences, false);
    }
    catch (MetadataException e)
    {
      logger.log(java.util.logging.Level.WARNING, "Could not load function collections", e);
      functionCollections = java.util.Collections.EMPTY_LIST;
    }

    for (java.util.Iterator iterate = functionCollections.iterator(); iterate.hasNext();)
    {
      fc = (FunctionCollection)iterate.next();

      if (dsType.charValue() == fc.getGenericKind()) {
        searchResultCollection.add(fc.getNodeReference());
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("DS type matching for " + fc.getNodeReference() +
                      " succeeded");
      }
      else
      {
        if (logger.isLoggable(java.util.logging.Level.FINE))
          logger.fine("DS type matching for " + fc.getNodeReference() +
                      " failed");
      }
    }

    return searchResultCollection;
  }

  /**
   * @param functionCollectionLocators is a Collection of function collection locator Strings.
   * @return a collection of function collection NodeReferences based on the supplied function
   * collection locators.
   */
  private Collection constructSearchResultBasedOnLocators (Collection functionCollectionLocators)
  {
    Collection searchResultCollection = new HashSet();
    for (java.util.Iterator iterate = functionCollectionLocators.iterator(); iterate.hasNext();)
    {
      String functionCollectionLocator = (String)iterate.next();
      NodeRef fChildRef =
        context.getNodeRefFactory().createFunctionCollectionRef(functionCollectionLocator);
      searchResultCollection.add(fChildRef);
    }
    return searchResultCollection;
  }

  /**
   * A helper function to create NodeRef objects from their String locators.
   */
  private Collection createReferences (Collection locators)
  {
    Collection references = new HashSet();
    for (java.util.Iterator iter = locators.iterator(); iter.hasNext(); )
    {
      NodeRef ref =
        context.getNodeRefFactory().createFunctionCollectionRef((String)iter.next());
      references.add(ref);
    }
    return references;
  }

  /**
   * Return a flattened version of the pattern.
   */
  private static java.util.regex.Pattern flattenPattern (java.util.regex.Pattern p)
  {
    // Wraps the expression so that the full-string match used by Scanner behaves like a search.
    // DOTALL lets the dots cross line breaks. For example, "foo" becomes ".*foo.*", which matches
    // "a\nfoo\nb".
    return java.util.regex.Pattern.compile(".*(?:" + p.pattern() + ").*",
      p.flags() | java.util.regex.Pattern.DOTALL);
  }

  private String printPatterns (java.util.regex.Pattern[] patterns)
  {
    StringBuffer buf = new StringBuffer();
    for (int ii=0; ii<patterns.length; ii++)
      buf.append(patterns[ii].pattern()).append(" ");
    return buf.toString();
  }

  private static class LocatorScanner extends Scanner
  {

    static Collection matchLocation (String namespace,
                                     java.util.regex.Pattern functionCollectionName,
                                     java.util.regex.Pattern functionCollectionExt,
                                     Collection locators)
    {
      // A null name or extension pattern places no constraint. Non-null patterns must match the
      // whole file name or extension.
      Collection matches = new HashSet();

      for (java.util.Iterator iter = locators.iterator(); iter.hasNext(); )
      {
        String locator = (String)iter.next();

        // Match scope, file name and file extension of the locator
        if (matchScope(locator, namespace)
            &&
            (functionCollectionName != null ?
             matchPattern(LocatorConverter.getFileName(locator), functionCollectionName) : true)
           &&
            (functionCollectionExt != null ?
             matchPattern(LocatorConverter.getFileExtension(locator), functionCollectionExt) : true))
            matches.add(locator);
      }
      return matches;
    }

    /**
     * Returns true if scope is null (i.e., no scope constraints were provided) or if the
     * candidateLocator starts with the scope in its LD or LIB notation.
     */
    private static boolean matchScope (String candidateLocator, String scope)
    {
      // Scope is a plain prefix test, tried against both the scope as given and its LIB notation.
      if (scope == null)
        return true;
      else if (candidateLocator.startsWith(scope) ||
               candidateLocator.startsWith(LocatorConverter.convertLDUriToLIBUri(scope)))
        return true;
      else
        return false;
    }

  }

  private static class ContentScanner extends Scanner
  {
    /**
     * Selectors telling extractDocumentationLikes which annotation field to read.
     */
    private static final int AUTHOR=0;
    private static final int COMMENT=1;
    private static final int DOCUMENTATION=2;

    /**
     * This returns true if all provided constraints match the content of the function collection
     * @param functionCollection function collection whose annotations and functions are matched
     */
    static boolean matchContent (FunctionCollection functionCollection, Map constraints)
    {
      //*** Function Collection-level constraints
      java.util.regex.Pattern author = (java.util.regex.Pattern)constraints.remove("LD_PROPERTY:author");
      // A single match is enough: the pattern has to fit at least one author string taken from the
      // collection annotation or from any function annotation.
      if (author != null && !matchPattern(
        extractDocumentationLikes (functionCollection, AUTHOR), author))
          return false;

      java.util.regex.Pattern comment = (java.util.regex.Pattern)constraints.remove("LD_PROPERTY:comment");
      if (comment != null && !matchPattern(
        extractDocumentationLikes (functionCollection, COMMENT), comment))
          return false;

      java.util.regex.Pattern documentation = (java.util.regex.Pattern)constraints.remove("LD_PROPERTY:documentation");
      if (documentation != null && !matchPattern(
        extractDocumentationLikes (functionCollection, DOCUMENTATION), documentation))
          return false;

      //*** Function-level constraints
      java.util.regex.Pattern functionName = (java.util.regex.Pattern)constraints.remove("LD_PROPERTY:function_name");
      if (functionName != null && !matchPattern(
        extractFunctionNames (functionCollection), functionName))
          return false;

      java.util.regex.Pattern targetType = (java.util.regex.Pattern)constraints.remove("LD_PROPERTY:target_type_name");
      // Non-XDS collections yield a null target type, which never matches. Such collections
      // therefore always fail a target type constraint.
      if (targetType != null && !matchPattern(
        extractTargetType (functionCollection), targetType))
          return false;

      // process custom function collection-level constraints
      for (java.util.Iterator iter = constraints.entrySet().iterator(); iter.hasNext(); )
      {
        // Only custom keys remain by now, because every reserved key was removed above. Each
        // custom key must match at least one value of a property with exactly that name. A name
        // found nowhere fails the collection.
        java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
        String customConstraintName = (String)entry.getKey();
        // user defined constraint
        java.util.regex.Pattern customConstraintValue = (java.util.regex.Pattern)entry.getValue();

        if (!matchPattern(extractUserDefinedProperties (functionCollection,
          customConstraintName), customConstraintValue))
            return false;
      }

      return true;
    }

    /**
     * Compares the creation date of the function collection against the supplied reference.
     * @return boolean true if and only if the supplied criteria and the date match
     */
    static boolean compareContent (FunctionCollection functionCollection, SearchCriteria.ComparisonReference date)
    {
      return compareToComparable (extractCreationDate(functionCollection), date);
    }

    /**
     * Extracts information from function collection/function for later delegation to the appropriate matching algorithm.
     * @param kind indicates the kind of documentation whose contents must be extracted
     */
    private static String [] extractDocumentationLikes (FunctionCollection functionCollection, int kind)
    {
      // isXDS decides which annotation type is cast. The annotation must be of that type, or the
      // cast throws ClassCastException.
      List extractedLikes = new LinkedList();
      String documentationLike = null;
      //add the likes from the Xsd/Xfl Annotation
      if (functionCollection.isXDS())
      {
        XdsDocument.Xds xdsDoc = (XdsDocument.Xds) functionCollection.getAnnotation();
        if (xdsDoc != null)
        {
          switch (kind)
          {
            case AUTHOR:      documentationLike = xdsDoc.getAuthor();           break;

            case COMMENT:     documentationLike = xdsDoc.getComment();          break;

            case DOCUMENTATION:     documentationLike = xdsDoc.getDocumentation();          break;
          }
          if (documentationLike != null)
          {
            extractedLikes.add(documentationLike);
          }
        }
      }
      else
      {
        XflDocument.Xfl xflDoc = (XflDocument.Xfl)functionCollection.getAnnotation();
        if (xflDoc != null)
        {
          switch (kind)
          {
              case AUTHOR:      documentationLike = xflDoc.getAuthor();           break;

              case COMMENT:     documentationLike = xflDoc.getComment();          break;

              case DOCUMENTATION:     documentationLike = xflDoc.getDocumentation();          break;
          }
          if (documentationLike != null)
          {
            extractedLikes.add(documentationLike);
          }
        }
      }
      Collection functions = functionCollection.getFunctions();
      // add the likes from the function annotations
      for (java.util.Iterator iter = functions.iterator(); iter.hasNext(); )
      {
        Function function = (Function)iter.next();
        FunctionDocument.Function functionDoc = (FunctionDocument.Function) function.getAnnotation();
        if (functionDoc != null)
        {
          switch (kind)
          {
              case AUTHOR:      documentationLike = functionDoc.getAuthor();           break;

              case COMMENT:     documentationLike = functionDoc.getComment();          break;

              case DOCUMENTATION:     documentationLike = functionDoc.getDocumentation();          break;
          }
          if (documentationLike != null)
            extractedLikes.add(documentationLike);
        }
      }
      if (logger.isLoggable(java.util.logging.Level.FINE))
        logger.fine("EXTRACTED DOCUMENTATION LIKES: " + extractedLikes
          + " FOR KIND: " + kind);
      return (String [])extractedLikes.toArray(new String [0]);
    }

    /**
     * Extracts information from function collection/function for later delegation to the appropriate matching algorithm.
     */
    private static String [] extractFunctionNames (FunctionCollection functionCollection)
    {
      List extractedFunctionNames = new LinkedList();

      Collection functions = functionCollection.getFunctions();
      // collect the local names of all functions
      for (java.util.Iterator iter = functions.iterator(); iter.hasNext(); )
      {
        Function function = (Function)iter.next();
        // Only the local part is collected, so the function's namespace plays no part in the
        // match.
        extractedFunctionNames.add(function.getQName().getLocalPart());
      }
      return (String [])extractedFunctionNames.toArray(new String [0]);
    }

    private static String extractTargetType (FunctionCollection functionCollection)
    {
      String extractedTargetType = null;
      // only Xds annotations carry a target type
      if (!functionCollection.isXDS())
      {
        return extractedTargetType;
      }
      XdsDocument.Xds xdsDoc = (XdsDocument.Xds) functionCollection.getAnnotation();
      if (xdsDoc != null)
      {
        QName temp = xdsDoc.getTargetType();
        if (temp!= null)
        {
          extractedTargetType = temp.getLocalPart();
        }
      }
      return extractedTargetType;
    }
    /**
     * Extracts information from function collection/function for later delegation to the appropriate matching algorithm.
     */
    private static String [] extractUserDefinedProperties (
      FunctionCollection functionCollection, String userDefinedPropertyName)
    {
      // Names are compared with equals, so they are case-sensitive. Matching values from the
      // collection and from every function are all kept, duplicates included.
      List extractedProperties = new LinkedList();

      if(functionCollection.isXDS())
      {
        //add the properties from the Xsd/Xfl Annotation
        XdsDocument.Xds xdsDoc = (XdsDocument.Xds) functionCollection.getAnnotation();
        if (xdsDoc != null)
        {
          XdsDocument.Xds.Property[] properties = xdsDoc.getPropertyArray();
          for (int i = 0; i < properties.length; i++)
          {
            if (userDefinedPropertyName.equals(properties[i].getName()))
              extractedProperties.add(properties[i].getStringValue());
          }
        }
      }
      else
      {
        XflDocument.Xfl xflDoc = (XflDocument.Xfl) functionCollection.getAnnotation();
	if (xflDoc != null)
	{
	  XflDocument.Xfl.Property[] properties = xflDoc.getPropertyArray();
	  for (int i = 0; i < properties.length; i++)
	  {
            if (userDefinedPropertyName.equals(properties[i].getName()))
              extractedProperties.add(properties[i].getStringValue());
	  }
        }
      }
      Collection functions = functionCollection.getFunctions();
      // add the properties from the function annotations
      for (java.util.Iterator iter = functions.iterator(); iter.hasNext(); )
      {
        Function function = (Function)iter.next();
        FunctionDocument.Function functionDoc = (FunctionDocument.Function) function.getAnnotation();
        if (functionDoc != null)
        {
          FunctionDocument.Function.Property[] properties = functionDoc.getPropertyArray();
          for (int i = 0; i < properties.length; i++)
          {
            if (userDefinedPropertyName.equals(properties[i].getName()))
              extractedProperties.add(properties[i].getStringValue());
          }
        }
      }
      return (String [])extractedProperties.toArray(new String [0]);
    }

    /**
     * Extracts information from function collection/function for later delegation to the appropriate matching algorithm.
     */
    private static Date extractCreationDate (FunctionCollection functionCollection)
    {
      // Stays null when the annotation or its creation date is missing.
      Date extractedCreationDate= null;
      Calendar temp = null;
      // read the creation date from the Xsd/Xfl Annotation
      if (functionCollection.isXDS())
      {
        XdsDocument.Xds xdsDoc = (XdsDocument.Xds) functionCollection.getAnnotation();
        if (xdsDoc != null)
        {
          temp = xdsDoc.getCreationDate();
          if (temp != null)
            extractedCreationDate = temp.getTime();
        }
      }
      else
      {
        XflDocument.Xfl xflDoc = (XflDocument.Xfl)functionCollection.getAnnotation();
        if (xflDoc != null)
        {
          temp = xflDoc.getCreationDate();
          if (temp != null)
            extractedCreationDate = temp.getTime();
        }
      }
      return extractedCreationDate;
    }
  }

  /**
   * This scanner compares the modification date of a function collection
   */
  private static class AttributeScanner extends Scanner
  {
    static boolean compareAttribute (Date date, SearchCriteria.ComparisonReference cr)
    {
      return compareToComparable (date, cr);
    }
  }

  static class Scanner
  {

    protected static boolean matchPattern (String candidate, java.util.regex.Pattern pattern)
    {
      // A null pattern means no constraint. A null candidate never satisfies a real pattern.
      // matches() requires the whole string to match.
      if (pattern == null)
        return true;
      else
      if (candidate == null)
        return false;
      else
        return pattern.matcher(candidate).matches();

    }

    protected static boolean matchPattern (String[] candidate, java.util.regex.Pattern pattern)
    {
      // An empty candidate array never matches. The loop stops at the first hit.
      boolean matchFound = false;
      for (int j = 0; j < candidate.length; j++)
      {
        matchFound = matchFound || matchPattern(candidate[j], pattern);
        if (matchFound)
          break;
      }
      return matchFound;
    }

    protected static boolean matchAllPatterns (String candidate, java.util.regex.Pattern[] patterns)
    {
      for (int i=0; i<patterns.length; i++)
        if (!matchPattern(candidate, patterns[i]))
          return false;
      return true;
    }


    protected static boolean compareToComparable (Object candidate, SearchCriteria.ComparisonReference cr)
    {
      // A missing modification or creation date arrives here as null, and only the reference's
      // areNullsHits setting decides whether it counts.
      if (candidate == null)
      {
        // candidate is null, so either we consider that a hit
        // or we treat it as a non-hit and return false
        if (cr.areNullsHits())
          return true;
        else
          return false;
      }
      // The reference is the receiver, so each code reads as candidate against reference: 0 equal,
      // 1 candidate greater, 2 candidate greater or equal, -1 candidate smaller, -2 candidate
      // smaller or equal, 3 not equal. For a reference date D and a candidate C, code 1 holds when
      // D.compareTo(C) < 0, that is when C is later than D.
      switch (cr.getComparator())
      {
        case 0:
          return (cr.getComparable().compareTo(candidate) == 0);
        case -2:
          return (cr.getComparable().compareTo(candidate) >= 0);
        case -1:
          return (cr.getComparable().compareTo(candidate) > 0);
        case 2:
          return (cr.getComparable().compareTo(candidate) <= 0);
        case 1:
          return (cr.getComparable().compareTo(candidate) < 0);
        case 3:
          return (cr.getComparable().compareTo(candidate) != 0);
      }
      // Any other comparator code reaches this point and ends the whole search with an
      // IllegalStateException.
      throw new IllegalStateException
        ("CANDIDATE: " + candidate + "REFERENCE: " + cr);
    }
  }

}
