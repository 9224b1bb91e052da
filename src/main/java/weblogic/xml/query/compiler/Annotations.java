package weblogic.xml.query.compiler;

/**
 * Holds only annotation name strings and is abstract, so it is never instantiated directly. Every
 * value here is distinct; giving a new constant an existing value would make the two annotations
 * indistinguishable.
 */
public abstract class Annotations
{

  /** used by let variables that are shared
  */
  public static final String SHARED        = "shared";

  /** used by let variables that are preserve (XQuery semantics is to keep 
      context, not XQidgets semantics, which is that it will be describable)
  */
  public static final String PRESERVE        = "preserve";

  /**  The query that generated some particular expression. This is used for 
       the schema binding of top level queries
  */
  public static final String QUERY = "query";

  /**  There exists an alternative, faster method for
       getting the node ids of nodes.
  */
  public static final String NODE_IDS      = "nodeids";

  /**  The expression is a return-clause in a query, i.e.
       the IDs of the returned node must be generated. 
       The generated wrapping-with-ID-elements must be 
       eliminated at the end.
  */
  public static final String NORMALIZE      = "normalize";

  /**  The expressions (or part of it) has already been
       wrapped-with-ids.
  */
  public static final String ALREADY_WRAPPED_IDS      = 
                                               "alreadyWrappedWithIds";

  /**  The subtrees pointed to by this for-clause must be iterated
       over in reverse document order (backward-indexes).
  */
  public static final String USE_BACKWARD_INDEXES = "useBackwardsIndexes";
  
  /**  The expression generating these sequences is residing in the 
       where-clause.
  */
  public static final String INSIDE_WHERE         = "insideWhere";

  /**  This flag is set for order by expressions that ignore the ordering. 
  */
  public static final String IGNORES_ORDER        = "ignoresOrder";

  /**  This flag is set for for-expressions that ignore the duplicates. 
  */
  public static final String IGNORES_DUPLICATES   = "ignoresDuplicates";

  /** The variable may be used as predicates somewhere.
  */
  public static final String PREDICATE = "predicate";

  /** the variable may be used as subject for a lookup
   */
  public static final String KEY = "key";

  /**  This Is Relaccess That Is Already Expanded into Full Axis + Step 
  */
  public static final String ALREADY_EXPANDED_REL_ACCESS = "alreadyExpandedRelAccess";

  /**  Annotations for sql generators.
  */
  public static final String SQL_GENERATION_DETAILS = "sqlGenDetails";

  /**  Annotations for unbound external function info.
  */
  public static final String UNBOUND_EXTERNAL_FUNC_DETAIL = "unboundExtFuncDetail";

  /**  Protocol Checking
  */
  public static final String PROTOCOL_CHECKER = "protocolChecker";

  /**  Place to store an iterator that terminates a query and thus allows for
       reuse of a protocol checker
  */
  public static final String QUERY_TERMINATOR = "queryTerminator";


  /**
   * Timout after query execution has been launched
   */
  public static final String TIMEOUT = "timeout";


  /**  Different kinds of query processors.
  */
  public static final String THICK  = "thick";
  /**
   * THIN and THICK are the two processor kinds named by the comment above.
   */
  public static final String THIN  = "thin";

  /** Generic answers
  */
  public static final String YES  = "yes";
  /**
   * YES, NO and ALL are answer values rather than annotation names; ALL is a third answer beside
   * yes and no.
   */
  public static final String NO  = "no";
  public static final String ALL  = "all";

  /** Can not optimize join
  */
  public static final String INF  = "inf";

  /**  We have computed the cardinality of an expression
  */
  public static final String CARDINALITY = "cardinality";

  /**  We have computed the selectivities of the where-clause
  */
  public static final String SELECTIVITY = "selectivity";

  
  /**  Marks the expression as cached by the optimizer
   */
  public static final String CACHED = "cached";

  /**  Marks the expression as audited by the optimizer
   */
  public static final String AUDITED = "audited";

  /**  Marks the expression as passed the updatability check
   */
  public static final String CHECK_UPDATABILITY = "check_updatability";  
  
  /**  
   * Mark the filter expression into explicit filter expressions 
   */
  public static final String FILTER_INSERTED = "filter_inserted";

  /** Interesting Order related annotations
   */  
  public static final String INTERESTING_ORDER_OPTIMIZATION_COMPLETE =
    "interesting_order_optimization_complete";

  /** Predicate handling
   */  
  public static final String PREDICATE_HANDLING_COMPLETE =
    "predicate_handling_complete";

  /** 
   * Marks the outerjoin fors to close, where the right branch
   * was ebedded during outerjoin transformation. Marked with boolean
   * value which indicates whether to perform non-nullity checks (true),
   * or not (false). 
   */
  public static final String OUTERJOIN_NON_NULL_CHECK = "oj_non_null_chk";

  /** node constructor implementation: this can be (1) just a simple string,
   *  (2) by deep-copy (3) partially materialized formualtion 
   */
  public static final String NODECONSTRUCTOR_IMPL = "node_constructor_impl";

  /**
   * Values for NODECONSTRUCTOR_IMPL, one per implementation form listed in its comment.
   */
  public static final String NODECONSTRUCTOR_IMPL_ATOMIC = "node_constructor_impl_atomic";

  public static final String NODECONSTRUCTOR_IMPL_PART_MAT = "node_constructor_impl_part_mat";

  public static final String NODECONSTRUCTOR_IMPL_DEFAULT = "node_constructor_impl_default";

  /**
   * Defer computations in different loops
   */  
  public static final String ASYNC_ID_PUSHED =  "async_id_pushed";
  /**
   * ASYNC_ID and SYNC_VARIABLE belong with ASYNC_ID_PUSHED under the deferral comment above.
   */
  public static final String ASYNC_ID = "async_id";
  public static final String SYNC_VARIABLE = "sync_variable";

  public static final String INVERTIBLE_VISITED = "invertible_visited";

  /**
   * Identifies the choice index whose which is pushable, or conservatively
   * determined to be
   * safe for all destinations
   */
  public static final String CHOICE_TO_PUSH = "choice_to_push";
}
