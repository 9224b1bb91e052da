package weblogic.xml.query.operators;

import com.bea.ld.wrappers.lib.annotations.RelationalCNFAnnotation;

import java.util.Iterator;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;

/**
 * <p>An ExternalFunction is a function implemented elsewhere, in a web service
 * or a JAVA method.  It is called through a Wrapper of some sort.</p>
 *
 */
public class ExternalFunction extends Operator
{
  /**
   * Runtime iterator class. It is null while unbound, which is what isBound and checkIfBound test.
   */
  private Class iterator;
  /**
   * Set only by setAnnotation for type 15. It is never reset to false, not even by a later
   * annotation.
   */
  private boolean sqlAggregate;

  /**
   * Construct a ExternalFunction that is bound to a particular iterator.
   *
   * @param name the name of the operator.
   * @param runtimename the actual name of the runtime iterator class.
   * @throws ClassNotFoundException if the given iterator class name
   * doesn't correspond to a Java class.
   */
  public ExternalFunction(QNameToken name, String runtimename)
    throws ClassNotFoundException
  {
    super(name, EXTERNAL);
    // Loads through Class.forName with this class's loader. A missing class propagates as
    // ClassNotFoundException rather than being wrapped.
    iterator = Class.forName(runtimename);
  }

  /**
   * Construct a ExternalFunction that is not yet bound to an
   * iterator class.
   * @param name the name of the operator.
   */
  public ExternalFunction(QNameToken name)
  {
    super(name, EXTERNAL);
  }

  /**
   * Set the annotation for this ExternalFunction and, in the case of a
   * source-type annotation, plug in the appropriate iterator
   */
  public void setAnnotation(OperatorAnnotation annotation)
    throws XQueryException
  {
    // Stored first: for an external operator the superclass also binds the annotation's
    // data-source properties before an iterator is chosen.
    super.setAnnotation(annotation);
    if (annotation != null)
    {
      int n = annotation.getType();
      String className;
      // Each group of codes picks a fixed iterator class and replaces any earlier binding. Codes
      // not listed leave the current binding as it is, so the function may stay unbound.
      switch (n)
      {
        case 1:
        case 9:
          className = "com.bea.ld.wrappers.ws.JAXRPCWebserviceIterator";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            // A load failure surfaces as an XQueryDynamicException that carries the class name and
            // the loader's message.
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 2:
        case 8:
        case 10:
        case 14:
          className = "weblogic.xml.query.runtime.Fake";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 3:
        case 11:
          className = "com.bea.ld.wrappers.jf.JavaFunctionIterator";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 5:
        case 13:
          className = "com.bea.ld.wrappers.procedure.ProcedureIterator";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 6:
          className = "com.bea.ld.wrappers.df.DelimitedFileIterator";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 7:
          className = "com.bea.ld.wrappers.xml.XmlFileIterator";
          try
          {
            iterator = Class.forName(className);
          }
          catch (ClassNotFoundException x)
          {
            throw XQueryDynamicException.GET_RSRC_ERROR.create(x, className
                                                               , x.getMessage());
          }
          break;
        case 15:

          // A type 15 annotation must be a RelationalCNFAnnotation instance; any other class here
          // throws ClassCastException.
          RelationalCNFAnnotation ann = (RelationalCNFAnnotation) annotation;

          if (ann.isPolymorphic()) {
              int param = ann.getPolymorphicParameterIndex();
              setTypecheckingInformation(PolymorphicFunctions.ArgumentType.optionalPrime(param));
          }

          // check if at least one of the parameters is type*
          for (Iterator it=getSignature().getInputTypes().iterator(); it.hasNext(); )
          {
            // The loop stops at the first match. A signature with no input types leaves
            // sqlAggregate unchanged.
            XQueryType xqt = (XQueryType)it.next();
            if (xqt.quantifier() == 4)
            {
              sqlAggregate = true;
              break;
            }
          }
          break;
      }
    }
  }

  /**
   * Return true if this external function is bound to a runtime
   * class.
   *
   * @return true if the ExternalFunction object is bound to an iterator class.
   */
  public boolean isBound()
  {
    return iterator != null;
  }

  /**
   * Check if the ExternalFunction is bound to a runtime iterator.
   *
   * @throws XQueryStaticException if not bound.
   */
  public void checkIfBound()
    throws XQueryException
  {
    if (iterator == null)
    {
      throw XQueryStaticException.UNBOUND_EXT_FUNC.create(name.serialize(),
        getSourceLocation());
    }
  }

  /**
   * Assign a runtime iterator class to the ExternalFunction.
   */
  public void bind(Class iterator)
  {
    // Accepts null, which returns the function to the unbound state.
    this.iterator = iterator;
  }

  /**
   * Return the runtime iterator class.
   *
   * @return iterator class.
   */
  public Class getIterator()
  {
    return iterator;
  }

  /**
   * Return true if this ExternalFunction is actually a side-effect-
   * free SQL (not procedure) call with at least one parameter of type *
   */
  public boolean isSQLAggregate()
  {
    return sqlAggregate;
  }

  public String toStringFull()
  {
    // Assumes a bound function; with a null iterator this throws NullPointerException.
    return "\n external function " + name.serialize()
           + "implemented by " + iterator.getName() + "\n";
  }
}
