package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * IndexJoinExpression represents an index join between the sequences
 * bound to two variables. These variables are explicitly recorded.<p>
 */
public class IndexJoinExpression extends JoinExpression
{   
  /**
   * Joins on the equality of two expression below to the variables.
   * A <code>IndexJoinExpression</code> always joins on equality.
   */
  private List m_joinEqConditions;

  /**
   * @param context the query context
   * @param leftVariable the left variable
   * @param rightVariable the right variable
   * @param joinEqConditions a list of <code>IndexJoinPair</code>s, the 
   * equality join conditions.
   * @param returnExpression the return expression
   * @param kind the join kind
   */
  public IndexJoinExpression(Context        context, 
                        ForLetVariable      leftVariable,
                        ForLetVariable      rightVariable,
                        List                joinEqConditions,
                        Expression          returnExpression,
                        byte                kind ) {
    super(context,
          leftVariable,
          rightVariable,
          returnExpression, 
          kind,
          (byte) 2);
          
    // Kept by reference. Every element must be an IndexJoinPair, because each traversal casts to
    // that type.
    m_joinEqConditions = joinEqConditions;    
  } 


  /**
   * Get the join expressions.
   * @return the join expressions, represented as a list of
   * IndexJoinPair objects.
   */
  public List getJoinEqConditions() {
    return m_joinEqConditions;
  }


  /**
   * Set the join expressions.
   * @param joinEqConditions the join expressions, represented as a list of
   * IndexJoinPair objects.
   */
  public void setJoinEqConditions( List joinEqConditions ) {
    m_joinEqConditions = joinEqConditions; 
  }


  /**
   * Get the second order functions, which are the join expressions.
   * @return the expressions of the join condition
   */
  public List getSecondOrderFunctions() {
    // Each pair adds its left expression and then its right one, so 3 pairs give 6 expressions in
    // pair order.
    List result = new ArrayList();
  
    Iterator joinCondIter = m_joinEqConditions.iterator();
    while( joinCondIter.hasNext() )
    {
      IndexJoinPair pair = (IndexJoinPair)joinCondIter.next();
      result.add( pair.m_left );
      result.add( pair.m_right );
    }
    
    return result;
  }


  protected Expression copyImpl( Substitution substitution) {

    // A separate substitution is built so that the new variable pairs do not leak into the
    // caller's substitution.
    Substitution newSubstitution = new Substitution();
    newSubstitution.putAll( substitution );
    
    ForLetVariable newLeft 
      = (ForLetVariable)m_left.fullCopy( substitution );
    newSubstitution.putPair( m_left, newLeft );
    
    ForLetVariable newRight
      = (ForLetVariable)m_right.fullCopy( substitution );
    newSubstitution.putPair( m_right, newRight );
    
    List newJoinEqConditions = new ArrayList();
    Iterator joinCondIter = m_joinEqConditions.iterator();
    while( joinCondIter.hasNext() )
    {
      IndexJoinPair pair = (IndexJoinPair)joinCondIter.next();
      IndexJoinPair newPair 
        = new IndexJoinPair( pair.m_left.copy( newSubstitution ),
                             pair.m_right.copy( newSubstitution ) );
      newJoinEqConditions.add( newPair );
    }
    
    Expression newReturn = m_return.copy( newSubstitution );
    
    return new IndexJoinExpression( m_ctx, 
                                    newLeft, 
                                    newRight, 
                                    newJoinEqConditions, 
                                    newReturn,
                                    m_kind );
  }


  /**
   * Type checking is not supported.
   */
  protected XQueryType typeCheckNoCache( boolean structural,
                                         boolean optimistic) {
    throw new UnsupportedOperationException();
  }
  
  
  /**
   * Get the children: both sequences, the join expressions and the
   * return expression.
   */
  public List getChildren() {
    // The order is left sequence, right sequence, the join expressions as in
    // getSecondOrderFunctions, then the return expression.
    List joinConditions = getSecondOrderFunctions();
    List result = new ArrayList(2+joinConditions.size());
    
    result.add( m_left.getSequence());
    result.add( m_right.getSequence());
    result.addAll( joinConditions );
    result.add( m_return );
 
    return result;
  }
 
  public void replaceChild( Expression oldExpr, Expression newExpr ) {
    super.replaceChild(oldExpr, newExpr);
  
    // Matching is by identity. Both sides of a pair, and several pairs, can be replaced in one
    // call.
    Iterator joinCondIter = m_joinEqConditions.iterator();
    while( joinCondIter.hasNext() ) {
      IndexJoinPair pair = (IndexJoinPair)joinCondIter.next();
      if( pair.m_left == oldExpr)  pair.m_left = newExpr;
      if( pair.m_right == oldExpr)  pair.m_right = newExpr;
    }
    
  }
  
  /**
   * Code generation 
   */
  protected TokenIterator codeGenImpl( Context ctx ) throws XQueryException {

    // Only the two input sequences are generated here. The pair list is handed to codeGenIndex as
    // it is.
    TokenIterator leftSeqIter = m_left.getSequence().codeGenCommonImpl( ctx );
    TokenIterator rightSeqIter = m_right.getSequence().codeGenCommonImpl( ctx );
    
    return codeGenIndex(ctx,
                        leftSeqIter,
                        rightSeqIter,
                        m_joinEqConditions );
  }

  public void toString(StringBuffer buffer, int level) {
  
    String kind = GeneralFLWGDORExpression.JoinClause.JoinKind.toString( m_kind );
    buffer.append(CompilerTools.indent(level)).append("join(" + kind + ",index)\n");
    buffer.append(CompilerTools.indent(level)).append(m_left).append(":\n");
    m_left.getSequence().toString(buffer, level + 1);
    buffer.append("\n");

    buffer.append(CompilerTools.indent(level)).append(m_right).append(":\n");
    m_right.getSequence().toString(buffer, level + 1);
    buffer.append("\n");

    buffer.append(CompilerTools.indent(level)).append("on:\n");
    Iterator i = m_joinEqConditions.iterator();
    while( i.hasNext() )
    {
      IndexJoinPair joinPair = (IndexJoinPair)i.next();
      joinPair.m_left.toString( buffer, level+1 );
      buffer.append( '\n' );
      buffer.append( CompilerTools.indent( level ))
            .append( "eq" ).append( '\n' );
      joinPair.m_right.toString( buffer, level +1 );
      buffer.append( '\n' );
      // Consecutive pairs are also separated by an "eq" line. Two pairs therefore print as four
      // operands with three "eq" lines.
      if( i.hasNext() )
        buffer.append( CompilerTools.indent( level ))
              .append( "eq" ).append( '\n' );
    }
    
    buffer.append(CompilerTools.indent(level)).append("return:\n");
    m_return.toString(buffer, level + 1);
    buffer.append("\n");
  }

  /**
   * Pair of left and right join expressions joined by "eq"<p>
   */
  public static class IndexJoinPair {
    /**
     * The fields are public and mutable, and replaceChild rewrites them in place.
     */
    public Expression m_left;
    public Expression m_right;
    public IndexJoinPair( Expression left, Expression right) {
      m_left = left;
      m_right = right;
    }

  }
 
}
