package com.bea.ld.metadata.impl;

import com.bea.ld.metadata.Key;
import com.bea.ld.metadata.PathStep;
import com.bea.ld.metadata.Type;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.constraints.IdentityConstraint;

/**
 * The class implementing the {@link Key} interface.
 */
public class KeyImpl
  implements Key
{
  /** The bundle with the error message captions. */
  private static final ResourceBundle captions =
    ResourceBundle.getBundle("com.bea.ld.metadata.impl.resources.UIMessages", Locale.getDefault());

  /**
   * The java.io.Serializable identifier.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The {@link Type} of the {@link Key}
   */
  private Type       type;

  /**
   * The selector of the {@link Key} represented as a {@link List}.
   */
  private List       selector;

  /**
   * The fields of the {@link Key} represented as a {@link Set}.
   */
  private Set fields;

  /**
   * NoArg constructor.
   */
  public KeyImpl()
  {
    super();
  }

  /**
   * Constructor taking an {@link IdentityConstraint}.
   *
   * @param ic The {@link IdentityConstraint} used to construct this
   * <code>Key</code>.
   * @param type the Type the Key is associated with
   */
  public KeyImpl(IdentityConstraint ic, Type type)
  {
    super();
    this.type = type;
    // The selector and fields are copied into new collections, so later changes to the constraint
    // do not affect this key. Both must be non-null; empty input gives empty results.
    this.selector = convertXPath(ic.getSelector());
    this.fields = convertFields(ic.getFields());
  }

  /**
   * Full constructor.
   *
   * @param type The Type of the key.
   * @param selector A List of {@link PathStep}s selecting the key's type.
   * @param fields A Set of fields for the key, each an xpath like selector
   * list of {@link PathStep}s.
   */
  public KeyImpl(Type type, List selector, Set fields)
  {
    super();
    this.type = type;
    // Unlike the constraint constructor, this one keeps the caller's list and set by reference, so
    // later changes by the caller show through this key.
    this.selector = selector;
    this.fields = fields;
  }


  /**
   * Returns the ordered selector {@link List} of {@link PathStep}s
   * that identify the {@link Key} 's {@link Type}.
   *
   * @return The <code>List</code> of {@link PathStep}s.
   */
  public List getSelector()
  {
    // The stored list is returned directly, so callers can change the key's selector in place.
    return this.selector;
  }

  /**
   * Returns an of {@link Set} of fields (a {@link List} of {@link PathStep}s)
   * representing the {@link Key} components.
   *
   * @return The {@link Set} of fields.
   */
  public Set getFields() {
    return this.fields;
  }

  /**
   * Returns the {@link Type} that identifies this key.
   *
   * @return See above.
   */
  public Type getType()
  {
    return this.type;
  }

  /**
   * Overrides {@link Object#toString()}.
   *
   * @return A String representation of the <code>Key</code>.
   */
  public String toString()
  {
    final StringBuffer result = new StringBuffer();

    // The printed field order is not fixed, because the constraint constructor stores fields in a
    // HashSet.
    result.append("KEY TYPE: ").append(this.type).append("\n");
    result.append("SELECTOR: ").append(this.selector).append("\n");
    result.append("FIELDS: ").append(this.fields);

    return result.toString();
  }

  /**
   * Converts a List of {@link IdentityConstraint.PathStep}s to {@link PathStep}s.
   *
   * @param xpath A <code>List</code> of 
   * <code>weblogic.xml.query.constraints.IdentityConstraint</code> locators.
   *
   * @return A <code>List</code> of {@link PathStep}s.
   */
  private List convertXPath(final List xpath)
  {
    final List result = new LinkedList();
    final Iterator it = xpath.iterator();

    while (it.hasNext())
    {
      // Every element must be an IdentityConstraint.PathStep, otherwise a ClassCastException is
      // thrown.
      final IdentityConstraint.PathStep pathStep = (IdentityConstraint.PathStep) it.next();
      
      result.add(convertPathStep(pathStep));
    }
    
    return result;
  }

  /**
   * Converts a Set of {@link Key} fields, represented as a List of 
   * {@link IdentityConstraint.PathStep}s, to {@link PathStep}s.
   *
   * @param fields A {@link Set} of Lists of {@link IdentityConstraint.PathStep}s.
   *
   * @return A {@link Set} of {@link PathStep} Lists.
   */
  private Set convertFields(final Set fields)
  {
    // Fields are compared by list equality, and PathStepImpl keeps identity equality. So converted
    // fields only merge here when both are empty lists.
    Set          result = new HashSet();
    final Iterator it   = fields.iterator();

    while (it.hasNext())
    {
      // Each field must itself be a List of path steps, otherwise a ClassCastException is thrown.
      final List xpath = (List) it.next() ;

      result.add(convertXPath(xpath));
    }

    return result;
  }

  /**
   * Converts an {@link IdentityConstraint.PathStep} to
   * a {@link PathStep}.
   * 
   * @param pathStep A {@link IdentityConstraint.PathStep}.
   * 
   * @return A {@link PathStep}.
   */
  private PathStep convertPathStep(final IdentityConstraint.PathStep pathStep)
  {
    // If the name test yields a null QName, the PathStepImpl constructor throws
    // IllegalArgumentException.
    final PathStep result =new PathStepImpl(pathStep.getAxis(), pathStep.getNameTest().asQName());

    return result;
  }

  /**
   * Trivial class implementation of the {@link PathStep} interface. 
   */
  public static class PathStepImpl 
    implements PathStep
  {
    /** The axis of the path step. */
    private char  axis;
    
    /** The name test of the path step. */
    private QName nameTest;

    /**
     * Full constructor.
     * 
     * @param axis The axis of the path step.
     * @param nameTest A {@link QName} with the name test; must not be null.
     */
    public PathStepImpl(final char axis, final QName nameTest)
    {
      super();
      
      // Only the name test is checked; any axis value is accepted as given.
      if (nameTest == null)
      {
        throw new IllegalArgumentException(captions.getString("CBLMI0001"));
      }
      this.axis     = axis;
      this.nameTest = nameTest;
    }

    /**
     * Gets the axis of this path step.
     * 
     * @return See above.
     */
    public char getAxis()
    {
      return this.axis;
    }

    /**
     * Gets the name test of this path step.
     * 
     * @return See above.
     */
    public QName getNameTest()
    {
      return this.nameTest;
    }

    /**
     * Gets a <code>String</code> representation of this path step.
     * 
     * @return See above.
     */
    public String toString()
    {
      final StringBuffer result = new StringBuffer();
      
      // The axis is left out, so two steps that differ only in axis print the same.
      result.append("NAME: ").append(this.nameTest);
      
      return result.toString();
    }
  }
}
