package weblogic.xml.query.compiler.metadata;

import weblogic.xml.query.operators.Operator;

// a node in the transformation graph, linking a parent call and a child call.
public abstract class TransformationNode {

  public abstract Operator getParentCall();
  public abstract Operator getChildCall();
  /**
   * Because equals is abstract, every subclass must define its own equality.
   */
  public abstract boolean equals(Object obj);
  /**
   * The value is boxed, so it can be null.
   */
  public abstract java.lang.Integer getLongestPath();
  public abstract void setLongestPath(java.lang.Integer longestPath);

}
