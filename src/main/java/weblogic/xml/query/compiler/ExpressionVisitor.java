/*
 * Declares one callback for each concrete expression or variable node type. A node's accept method
 * calls the matching visit method with itself, so a visitor chooses its behavior by the node's
 * runtime class. No method returns a value, so results must be kept in the visitor's own state.
 * Descending into children is left to the visitor; DistinctByExpression's accept, for example,
 * does not visit its children itself.
 */
package weblogic.xml.query.compiler;

/**
 * A visitor for an Expression tree that does not return anything.
 */
public interface ExpressionVisitor
{
  /**
   * Adding a node type here means every implementing visitor must add the matching method.
   */
  void visitCastExpression(CastExpression castExpression);
  void visitComplexConstantExpression(ComplexConstantExpression complexConstantExpression);
  void visitConstantExpression(ConstantExpression constantExpression);
  void visitConvertSimpleOperandExpression(ConvertSimpleOperandExpression convertSimpleOperandExpression);
  void visitCountVariable(CountVariable countVariable);
  void visitCreateIndexExpression(CreateIndexExpression createIndexExpression);
  /**
   * DistinctByExpression.accept calls this with itself and nothing more.
   */
  void visitDistinctByExpression(DistinctByExpression distinctByExpression);
  /**
   * DummyVariable.accept routes here.
   */
  void visitDummyVariable(DummyVariable dummyVariable);
  void visitExternalVariable(ExternalVariable externalVariable);
  void visitFilterExpression(FilterExpression filterExpression);
  void visitFirstOrderExpression(FirstOrderExpression firstOrderExpression);
  void visitFLWRExpression(FLWRExpression flwrExpression);
  void visitForLetVariable(ForLetVariable forLetVariable);
  void visitGeneralFLWGDORExpression(GeneralFLWGDORExpression generalFLWGDORExpression);
  void visitGroupByExpression(GroupByExpression groupByExpression);
  void visitGroupVariable(GroupVariable groupVariable);
  void visitIfThenElseExpression(IfThenElseExpression ifThenElseExpression);
  void visitInstanceOfExpression(InstanceOfExpression instanceOfExpression);
  void visitJoinExpression(JoinExpression joinExpression);
  void visitLetExpression(LetExpression letExpression);
  void visitMapExpression(MapExpression mapExpression);
  void visitMatchExpression(MatchExpression matchExpression);
  void visitNodeConstructor(NodeConstructor nodeConstructor);
  void visitParameterVariable(ParameterVariable parameterVariable);
  void visitPartitionVariable(PartitionVariable partitionVariable);
  void visitPromoteTypeExpression(PromoteTypeExpression promoteTypeExpression);
  void visitQuantifiedExpression(QuantifiedExpression quantifiedExpression);
  void visitQueryAssassinExpression(QueryAssassinExpression queryAssassinExpression);
  void visitSortExpression(SortExpression sortExpression);
  void visitTreatExpression(TreatExpression treatExpression);
  void visitTypeMatchExpression(TypeMatchExpression typeMatchType);
  void visitTypeswitchExpression(TypeswitchExpression typeswitchExpression);
}
