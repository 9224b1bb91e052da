/*
 * Loads a schema file through its locator and parses it once in the constructor. It keeps the
 * target namespace and the resolved locators of the root's import, include and redefine children.
 * resolveDependencyRefs turns those locators into schema references on demand and caches them in
 * the inherited dependencyRefs field. The superclass constructor supplies the body and the
 * context, so it must run before any parsing.
 */
package com.bea.ld.metadata.impl;

import com.bea.ld.context.MetadataContext;
import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.metadata.PrimarySchema;

import java.io.StringReader;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * A schema file of the application, read from its locator. Its dependencies
 * are the schemas it imports, includes or redefines.
 */
public class PrimarySchemaImpl
  extends EntityNodeImpl
  implements PrimarySchema
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** The XML Schema namespace. */
  private static final String XS_URI = "http://www.w3.org/2001/XMLSchema";

  /** The target namespace, "" for none. */
  private String targetNamespace;

  /** The resolved locators of the imported, included and redefined schemas. */
  private List componentLocators = new LinkedList();

  /**
   * Constructor; reads the schema through the loader of the context.
   *
   * @param locator The locator of the schema.
   * @param context The {@link MetadataContext}.
   *
   * @throws XQueryException When the schema cannot be read or parsed.
   */
  public PrimarySchemaImpl(final String locator, final MetadataContext context)
    throws XQueryException
  {
    super(locator, context, context.getNodeRefFactory().createSchemaRef(locator));

    // A null body means the text could not be read, and it is reported as a resource error before
    // parsing is tried.
    if (this.body == null)
    {
      XQueryDynamicException.GET_RSRC_ERROR.raise(locator);
    }

    try
    {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      // Without namespace awareness, getNamespaceURI and getLocalName return null, so no child
      // would pass the XML Schema test below.
      factory.setNamespaceAware(true);
      final Element root = factory.newDocumentBuilder()
        .parse(new InputSource(new StringReader(this.body))).getDocumentElement();

      // getAttribute returns the empty string when the attribute is absent, which gives the ""
      // value for a schema without a namespace.
      this.targetNamespace = root.getAttribute("targetNamespace");
      // Only direct children of the root are scanned; nested elements are never examined.
      for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
      {
        // An import without schemaLocation names only a namespace and adds nothing. Non-element
        // nodes such as text and comments are skipped.
        if (child instanceof Element && XS_URI.equals(child.getNamespaceURI())
            && ((Element) child).hasAttribute("schemaLocation")
            && ("import".equals(child.getLocalName()) || "include".equals(child.getLocalName())
                || "redefine".equals(child.getLocalName())))
        {
          // The raw location is passed to LocatorConverter.resolveUri together with this schema's
          // own locator, and the returned string is stored.
          this.componentLocators.add(LocatorConverter.resolveUri(locator,
            ((Element) child).getAttribute("schemaLocation")));
        }
      }
    }
    catch (Exception e)
    {
      // Parser and resolution failures raise the same resource error as an unreadable body,
      // keeping the cause.
      XQueryDynamicException.GET_RSRC_ERROR.raise(e, locator);
    }
  }

  /**
   * Returns the target namespace of the schema.
   *
   * @return See above; "" when the schema has none.
   */
  public String getTargetNamespace()
  {
    return this.targetNamespace;
  }

  /**
   * Returns the {@link com.bea.ld.metadata.SchemaRef}s of the schemas this one
   * imports, includes or redefines.
   *
   * @return See above.
   */
  public Collection resolveDependencyRefs()
  {
    // Once the refs are resolved, later calls return the earlier collection as it is.
    if (hasResolvedDependencyRefs())
    {
      return this.dependencyRefs;
    }
    // The LinkedHashSet keeps document order and drops a schema named twice, because equal
    // locators give equal schema references.
    final Collection result = new LinkedHashSet();

    for (int i = 0; i < this.componentLocators.size(); i++)
    {
      result.add(this.context.getNodeRefFactory().createSchemaRef(
        (String) this.componentLocators.get(i)));
    }
    // The result is kept in the inherited dependencyRefs field, which the early return above hands
    // out.
    this.dependencyRefs = result;

    return result;
  }
}
