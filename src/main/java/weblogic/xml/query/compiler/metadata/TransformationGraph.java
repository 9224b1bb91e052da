package weblogic.xml.query.compiler.metadata;

import java.util.HashMap;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.xdbc.Context;

/**
 * The graph of function transformations built from the equivalent
 * transforms of function bindings: a node links a parent call to a child
 * call that can be rewritten under it.
 */
public interface TransformationGraph {

  /**
   * Returns the node linking the parent call to the child call, or null
   * if the graph has none (yet).
   */
  public TransformationNode lookupNode(Operator parentCall, Operator childCall);

  /**
   * Adds to the graph the transformations reachable from op, using the
   * function bindings given (operator to FuncBinding).
   */
  public void extendGraph(Operator op, HashMap funBindings, Context ctx)
    throws XQueryException;

  /**
   * Returns the length of the longest chain of transformations starting
   * at the node.
   */
  public int longestPathFromNode(TransformationNode nd);
}
