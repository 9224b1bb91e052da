package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.sort.GroupByNoSortIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Group-by node: an input variable, the group-by and retained (fd) variables bound to expressions
 * over it, a group variable for the grouped tuples, and a return expression. The group-by and fd
 * lists must hold only ForLetVariable instances, because every traversal casts each element to
 * that type.
 */
public class GroupByExpression extends SecondOrderExpression
{
  /**
   * The input variable of the group by.
   */
  private ForLetVariable              m_variable;
  private List                        m_groupbyVariables;
  private List                        m_fdVariables;
  private GroupVariable               m_groupVariable;
  private Expression                  m_return;
  private boolean                     m_stable;
  private boolean                     m_preClusteredInput;

  
  /**
   * Create a new group by expression.
   * @param context the query context
   * @param variable the input variable
   * @param groupbyVariables the expressions to group by
   * @param fdVariables the expressions to retain
   * @param groupVariable the group variable bound to the retained and
   * grouped by tuples
   * @param select the return expression 
   * @param stable whether or not the grouping is stable
   * @param preClusteredInput whether or not the input is pre-clustered
   */
  public GroupByExpression( Context               context,
                            ForLetVariable        variable,
                            List                  groupbyVariables,
                            List                  fdVariables,
                            GroupVariable         groupVariable,
                            Expression            select,
                            boolean               stable,
                            boolean               preClusteredInput )
  {
    super( context, '\u0015' ); 
    m_variable = variable;
    // The group-by and fd lists are kept by reference. Callers of getGroupbyVariables and the
    // constructor share them with this node.
    m_groupbyVariables = groupbyVariables;
    m_fdVariables = fdVariables;
    m_groupVariable = groupVariable;
    m_return = select;
    m_stable = stable;
    m_preClusteredInput = preClusteredInput;
  }

  /** Get the input variable. */
  public ForLetVariable getVariable()
  {
    return m_variable;
  }
  
  
  /**
   * Get the internal group by variables.
   * @return the variables, <em>not</em> a copy
   */
  public List getGroupbyVariables()
  {
    return m_groupbyVariables;
  }

  /**
   * Get the internal variable representation.
   * @return the variable, <em>not</em> a copy
   */
  public GroupVariable getGroupVariable()
  {
    return m_groupVariable;
  }

  /**
   * Get the stable attribute of this group by expression.
   * @return true if the grouping is stable, false otherwise 
   */
  public boolean getIsStable()
  {
    return m_stable;
  }

  /**
   * Set the stable attribute of this group by expression.
   * @param stable true if the grouping is stable, false otherwise 
   */
  public void setIsStable( boolean stable )
  {
    m_stable = stable;
  }
  
  /**
   * Get the return expression for this group by.
   * @return the return expression
   */
  public Expression getReturn()
  {
    return m_return;
  }
  
  /**
   * Set the return expression for this group by.
   * @param select the return expression
   */
  public void setReturn(Expression select)
  {
    m_return = select;
  }
  
  /**
   * Get the preClustered attribute of this group by expression.
   * @return true if the input is pre-clustered
   */
  public boolean getIsPreClustered()
  {
    return m_preClusteredInput;
  }

  /**
   * Set the preClustered attribute of this group by expression.
   * @param preClusteredInput true if the input is pre-clustered
   */
  public void setIsPreClustered( boolean preClusteredInput )
  {
    m_preClusteredInput = preClusteredInput;
  }
  
  /**
   * Get the sequences of the group by and retained variables,
   * followed by the return expression.
   * @return the individual expressions
   */
  public List getSecondOrderFunctions()
  {
    // Unlike getChildren, this leaves out the input variable's sequence. The order is group-by
    // sequences, then retained sequences, then the return expression.
    List result = new ArrayList();
    
    Iterator groupbyIterator = m_groupbyVariables.iterator();
    while( groupbyIterator.hasNext())
    {
      result.add( ((ForLetVariable)groupbyIterator.next()).getSequence());
    }
    
    Iterator fdIterator = m_fdVariables.iterator();
    while( fdIterator.hasNext())
    {
      result.add( ((ForLetVariable)fdIterator.next()).getSequence());
    }
   
    result.add( m_return );
    return result;
  }

  /**
   * The order is input variable, group-by variables, retained variables, then group variable.
   */
  public List getSecondOrderVariables()
  {
    List result = new ArrayList();
    result.add( m_variable );
    result.addAll( m_groupbyVariables );
    result.addAll( m_fdVariables );
    result.add( m_groupVariable );
    return result;
  }
  
  /**
   * Each variable is copied and paired before the next one is copied. A later copy that refers to
   * an earlier variable therefore resolves to the new one. The pairs go into the caller's
   * substitution, so they stay visible after this returns.
   */
  public Expression copyImpl(Substitution substitution)
  {
    ForLetVariable newVariable 
      = (ForLetVariable)m_variable.fullCopy(substitution);
    substitution.putPair( m_variable, newVariable );

    List newGroupbyVars = new ArrayList();
    Iterator groupbyIterator = m_groupbyVariables.iterator();
    while( groupbyIterator.hasNext() )
    {
      Variable gByVar = (Variable)groupbyIterator.next();
      Variable newGByVar = gByVar.fullCopy( substitution );
      substitution.putPair( gByVar, newGByVar );
      newGroupbyVars.add( newGByVar );
    }
 
    List newFdVars = new ArrayList();
    Iterator fdIterator = m_fdVariables.iterator();
    while( fdIterator.hasNext() )
    {
      Variable fdVar = (Variable)fdIterator.next();
      Variable newFdVar = fdVar.fullCopy( substitution );
      substitution.putPair( fdVar, newFdVar );
      newFdVars.add( newFdVar );
    }
     
    GroupVariable newGroupVar
      = (GroupVariable)m_groupVariable.fullCopy(substitution);
    substitution.putPair( m_groupVariable, newGroupVar );
      
    // The return expression is copied last so that its references to every variable above map to
    // the new copies.
    return new GroupByExpression( m_ctx, 
                                  newVariable,
                                  newGroupbyVars,
                                  newFdVars,
                                  newGroupVar,
                                  m_return.copy( substitution ), 
                                  m_stable,
                                  m_preClusteredInput );
  }
  
  /**
   * Matching is by identity. Every slot holding oldExpr is replaced, so an expression shared by
   * several variables is replaced in all of them.
   */
  public void replaceChild( Expression oldExpr, Expression newExpr ) {
    if (m_variable.getSequence() == oldExpr) {
      m_variable.setSequence( newExpr );
    }
    Iterator groupbyIterator = m_groupbyVariables.iterator();
    while( groupbyIterator.hasNext() ) 
    {
      ForLetVariable var = (ForLetVariable) groupbyIterator.next();
      if (var.getSequence() == oldExpr) {
        var.setSequence( newExpr ); 
      }
    }
    Iterator fdIterator = m_fdVariables.iterator();
    while( fdIterator.hasNext() ) 
    {
      ForLetVariable var = (ForLetVariable) fdIterator.next();
      if (var.getSequence() == oldExpr) {
        var.setSequence( newExpr ); 
      }
    }
    if (m_return == oldExpr ) {
      m_return = newExpr;
    }
  }
  
  /**
   * The children of this group by expression: the sequence of the input
   * variable, the sequences of the group by and retained variables, and
   * finally the return expression for this expression.
   * @return the expressions below this point in the Expression tree.
   * @see #getSecondOrderFunctions
   */
  public List getChildren()
  {
    // The group variable has no sequence, so it contributes no child.
    List result = new ArrayList();
    result.add(m_variable.getSequence());
    
    Iterator groupbyIterator = m_groupbyVariables.iterator();
    while( groupbyIterator.hasNext() )
    {
      result.add( ((ForLetVariable)groupbyIterator.next()).getSequence());
    }
    
    Iterator fdIterator = m_fdVariables.iterator();
    while( fdIterator.hasNext() )
    {
      result.add( ((ForLetVariable)fdIterator.next()).getSequence());
    }
    
    result.add(m_return);
    return result;
  }
  
  /** 
   * The <code>returnType</code> is the return type of the return
   * expression with the quantifier of the input
   */
  protected XQueryType returnTypeNoCache(boolean structural)
  {
    //
    // If the input sequence is statically empty, the result is empty
    //
    if( m_variable.getSequence().returnType(structural).equals(
                                              XQueryType.EMPTY_SEQ ))
    {
      // A statically empty input gives an empty result, whatever the return expression's type.
      return XQueryType.EMPTY_SEQ;
    }
    else
    {
      // the return type is the return expression
      // plus the quantifier of the input
      
      return XQueryType.of( m_return.returnType( structural ),
                            m_variable.getSequence().returnType( structural )
                                      .quantifier() );
    }
  }

  /**
   * Type checking is not supported for this node, and any call throws.
   */
  protected XQueryType typeCheckNoCache( boolean structural,
                                         boolean optimistic )
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates a <code>GroupByNoSortIterator</code> over the input sequence,
   * the group by and retained expressions and the return expression.
   */
  protected TokenIterator codeGenImpl( Context context ) 
                          throws XQueryException
  {
    // The input sequence and return expression are generated before the group-by and retained
    // expressions.
    TokenIterator sequence 
      = m_variable.getSequence().codeGenCommonImpl( context);
    TokenIterator returnIterator 
      = m_return.codeGenCommonImpl( context );

    int gByVarCount = m_groupbyVariables.size();
    TokenIterator [] gByIters = new TokenIterator[gByVarCount];
    RTVariable [][] gByRTs = new RTVariable[gByVarCount][];
    XQueryType [] gByTypes = new XQueryType[gByVarCount];
    
    for( int i = 0; i < gByVarCount; i++ )
    {
      ForLetVariable var = (ForLetVariable)m_groupbyVariables.get( i );
      gByIters[ i ] = var.getSequence().codeGenCommonImpl( context );
      gByRTs[ i ] = var.getRTVariables();
      // Every entry stays null, so no per-key type is passed to the iterator.
      gByTypes[ i ] = null;
    }
    
    // This is read after the group-by sequences are generated and before the retained ones. The
    // second read below is split at this length, so the order of these steps matters.
    RTVariable[] seqRTGByUsers = m_variable.getRTVariables();
        
    int fdVarCount = m_fdVariables.size();
    TokenIterator [] fdIters = new TokenIterator[fdVarCount];
    RTVariable [][] fdRTs = new RTVariable[fdVarCount][];
    
    for( int i = 0; i < fdVarCount; i++ )
    {
      ForLetVariable var = (ForLetVariable)m_fdVariables.get( i );
      fdIters[ i ] = var.getSequence().codeGenCommonImpl( context );
      fdRTs[ i ] = var.getRTVariables();
    }

    // The split needs this array to be at least as long as seqRTGByUsers, or the allocation below
    // throws. The entries past that length are the ones handed over as fd users. For example, 2
    // entries here earlier and 5 now puts entries 2 to 4 into seqRTfdUsers.
    RTVariable[] seqRTClones = m_variable.getRTVariables();
    RTVariable[] seqRTfdUsers 
      = new RTVariable[seqRTClones.length - seqRTGByUsers.length];
    System.arraycopy( seqRTClones, 
                      seqRTGByUsers.length, 
                      seqRTfdUsers,
                      0,
                      seqRTfdUsers.length );
    

    
    RTVariable[] groupRTClones = m_groupVariable.getRTVariables();
     
    GenericIterator result 
      = new GroupByNoSortIterator(context, 
                                  sequence, 
                                  seqRTGByUsers,
                                  seqRTfdUsers,
                                  gByIters,
                                  gByRTs,
                                  gByTypes,
                                  fdIters,
                                  fdRTs,
                                  groupRTClones,
                                  true, 
                                  returnIterator,
                                  m_preClusteredInput );
   
    result.setName(CompilerTools.newName(context, "GroupByNoSort"));
    result.setSourceLocation( getSourceLocation() );
    return result;
  }

  public void accept( ExpressionVisitor visitor )
  {
    visitor.visitGroupByExpression(this);
  }
  
  protected void toString(StringBuffer buffer, int level)
  {
    buffer.append( CompilerTools.indent( level ));
    buffer.append( "group ").append( m_stable ? "stable " : "unstable " )
          .append( m_variable.toString() ).append( " in" ).append( '\n' );
    m_variable.getSequence().toString( buffer, level + 1);
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( "by " ).append( "[" ).append( '\n' );
    // The first flag writes a comma only between entries, never before the first one.
    boolean first = true;
    Iterator groupbyIterator = m_groupbyVariables.iterator();
    while( groupbyIterator.hasNext() )
    {
      if (!first)
        buffer.append( "," ).append( '\n' );
      
      ForLetVariable flVar = (ForLetVariable)groupbyIterator.next();
      flVar.getSequence().toString( buffer, level + 2);
      buffer.append( '\n' ).append( CompilerTools.indent( level + 1 ))
            .append( "as " ).append( flVar.toString() );
      first = false;
    }
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( "] fd [" ).append( '\n' );
    first = true;
    Iterator fdIterator = m_fdVariables.iterator();
    while( fdIterator.hasNext() )
    {
      if (!first)
        buffer.append( "," ).append( '\n' ); 

      ForLetVariable flVar = (ForLetVariable)fdIterator.next();
      flVar.getSequence().toString( buffer, level + 2);
      buffer.append( '\n' ).append( CompilerTools.indent( level + 1 ))
            .append( "as " ).append( flVar.toString() );
      first = false;
    }
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( "] with group " ).append( 
               m_groupVariable.toString() );
    
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( "return").append( '\n' );
    m_return.toString( buffer, level + 1);
  }
  
  /**
   * Drawing, XQuery printing, hash keys and equality are not supported for group by. Each of these
   * throws UnsupportedOperationException.
   */
  public void draw( Grapher g )
  {   
    throw new UnsupportedOperationException();
  }
  
  public void toXQuery( PrintContext printContext, StringBuffer sb )
  {
    throw new UnsupportedOperationException();
  }
  protected void toHashKey(StringBuffer buffer) {
    throw new UnsupportedOperationException();
  }

  public boolean exprEquals(Expression expr, Substitution sub)
  {
    throw new UnsupportedOperationException();
  }

}
