package com.bea.ld.context.load;

import java.io.InputStream;

/**
 * This interface defines the contract for classes which
 * may be used to retrieve the content of modules/data
 * referenced by a locator.
 *
 *
 */
public interface ResourceProvider {
  /**
   * This method returns the InputStream to be used to read the
   * content of a module/data referenced by the locator uri argument.
   *
   * The method must return null in case the module/data could
   * not be retrieved.
   *
   * @param uri locator representing a XQuery module using the following
   * syntax: ld:myDirectForm;general$order_of_function_declarations
   * or it may be a reference to an XML schema like the follwoing:
   * ld:myDirectForm;general$myXMLSchema.xsd
   *
   * @return InputStream corresponding to the module/data referenced by locator
   */
  InputStream getContents (String uri);

}
