package com.bea.ld.context.load;

/** This is the class that represents the XL compiler commands, which
 * regulate the work the compiler does before evaluating XQuery expressions
 * and the degree of type checking the compiler performs.
 *
 * absoluteScope values:
 *   ALL           do the work for all resources in the repository
 *   SINGLE        do the work only for one resource in the repository
 *   NONE          do no work
 *
 * absoluteLevel and relativeLevel values:
 *   PARSE           parse only
 *   NORMALIZE       do required work from PARSE to NORMALIZE
 *   TYPECHECK       do required work from PARSE to TYPECHECK
 *   OPTIMIZE_R      do required work from PARSE to OPTIMIZE_R
 *   OPTIMIZE_A      do required work from PARSE to OPTIMIZE_A
 *
 * relativeScope values:
 *   FD_CLUSTER_SHALLOW do the work for all resources residing in the same directory
 *   FD_CLUSTER_DEEP do the work for all resources in the same directory and all subdirectories
 *   NONE          do no work
 *
 * typeCheckingMode values:
 *   PESSIMISTIC   force type checking for all components
 *   OPTIMISTIC    allow type checking to be delayed until required
 */

public class Command {
  /**
   * NONE (zero) is the unset value for every field. Levels increase from PARSE to OPTIMIZE_A, and
   * the range assertions in Factory depend on that order.
   */
  public static final char NONE                = '\0';

  public static final char PARSE	     = '\001';
  public static final char NORMALIZE    = '\002';
  public static final char TYPECHECK    = '\003';
  public static final char OPTIMIZE_R   = '\004';
  public static final char OPTIMIZE_A   = '\005';

  /**
   * Scope and mode constants reuse the same char values as the levels. Only the field a value is
   * stored in tells them apart.
   */
  public static final char SINGLE              = '\001';
  public static final char ALL                 = '\002';
  public static final char FD_CLUSTER_SHALLOW  = '\003';
  public static final char FD_CLUSTER_DEEP     = '\004';

  public static final char OPTIMISTIC  = '\001';
  public static final char PESSIMISTIC = '\002';

  private char absoluteScope = NONE;
  private char absoluteLevel = NONE;
  private char relativeScope = NONE;
  private char relativeLevel = NONE;
  private char typeCheckingMode = NONE;
  private boolean useRecycledContext = false;

  /**
   * Instances are created only through Factory.
   */
  private Command() {}

  char getAbsoluteScope() {
    return absoluteScope;
  }
  char getAbsoluteLevel() {
    return absoluteLevel;
  }
  char getRelativeScope() {
    return relativeScope;
  }
  char getRelativeLevel() {
    return relativeLevel;
  }
  char getTypeCheckingMode() {
    return typeCheckingMode;
  }
  boolean getUseRecycledContext() {
    return useRecycledContext;
  }

  /** Infers the command to run from the minimum required work:
   *   ABSOLUTE   RELATIVE            RESULT     RESULT
   *   SCOPE      SCOPE               ABSOLUTE   RELATIVE
   * NONE         (any)               NONE       NONE
   * SINGLE       NONE                NONE       NONE
   * SINGLE       FD_CLUSTER_SHALLOW  SINGLE     NONE
   * SINGLE       FD_CLUSTER_DEEP     SINGLE     FD_CLUSTER_DEEP
   * ALL          (any)               ALL        NONE
   * Both levels of the result are the relative level of min.
   */

  static Command inferCommand(Command min) {
    // as and rs are ints so the char constants widen into them. They are cast back to char when
    // the result is created.
    int as;
    int rs;
    char effectiveLevel;
    char typeChecking;
    boolean recycle;
    switch(min.absoluteScope) {
      case NONE:
	as = NONE;
	rs = NONE;
	break;
      case SINGLE:
	switch(min.relativeScope) {
	  case NONE:
	    as = NONE;
	    rs = NONE;
	    break;
	  case FD_CLUSTER_SHALLOW:
	    as = SINGLE;
	    rs = NONE;
	    break;
	  case FD_CLUSTER_DEEP:
	    as = SINGLE;
	    rs = FD_CLUSTER_DEEP;
	    break;
	  default:
	    throw new IllegalStateException(new Integer(min.relativeScope).toString());
	}
	break;
      case ALL:
	as = ALL;
	rs = NONE;
	break;
      default:
	throw new IllegalStateException(new Integer(min.absoluteScope).toString());
    }
    // Both result levels take min's relative level, which keeps relativeLevel <= absoluteLevel.
    // For example, a relative level of TYPECHECK gives TYPECHECK for both.
    effectiveLevel = min.relativeLevel;
    typeChecking = min.typeCheckingMode;
    // The inferred command never uses a recycled context, whatever min says.
    recycle = false;

    return(Command.Factory.create((char) as,effectiveLevel,(char) rs,effectiveLevel,
      typeChecking, recycle));
  }

  public static class Factory {
    /**
     * The five-argument form leaves recycling off.
     */
    public static Command create(char absoluteScope, char absoluteLevel,
                                 char relativeScope, char relativeLevel,
                                 char typeCheckingMode) {
      return create(absoluteScope, absoluteLevel,
                    relativeScope, relativeLevel,
                    typeCheckingMode, false);
    }
    public static Command create(char absoluteScope, char absoluteLevel,
                                 char relativeScope, char relativeLevel,
                                 char typeCheckingMode, boolean recycle) {
      // These checks run only with assertions enabled. Otherwise out-of-range values are stored
      // exactly as given.
      assert (absoluteScope == NONE ||
              absoluteScope == SINGLE ||
              absoluteScope == ALL);
      assert (NONE        <= absoluteLevel &&
              absoluteLevel <= OPTIMIZE_A);
      // Work at NORMALIZE or above on less than ALL needs both a relative scope and a relative
      // level.
      assert (absoluteLevel < NORMALIZE ||
              absoluteScope == ALL ||
              (relativeScope > NONE && relativeLevel > NONE));

      assert (relativeScope == NONE ||
              relativeScope == FD_CLUSTER_SHALLOW ||
              relativeScope == FD_CLUSTER_DEEP);
      assert (NONE        <= relativeLevel &&
              relativeLevel <= OPTIMIZE_A);

      assert (NONE        <= typeCheckingMode &&
              typeCheckingMode <= PESSIMISTIC);
      // TYPECHECK or higher needs a type checking mode other than NONE.
      assert(absoluteLevel < TYPECHECK ||
             typeCheckingMode > NONE);

      // Levels above TYPECHECK need scope ALL, or FD_CLUSTER_DEEP with a relative level of at
      // least NORMALIZE.
      assert(absoluteLevel <= TYPECHECK ||
              absoluteScope == ALL  ||
              (relativeScope == FD_CLUSTER_DEEP &&
               relativeLevel >= NORMALIZE));
      assert (relativeLevel <= absoluteLevel);

      Command command = new Command();
      command.absoluteScope = absoluteScope;
      command.absoluteLevel = absoluteLevel;
      command.relativeScope = relativeScope;
      command.relativeLevel = relativeLevel;
      command.typeCheckingMode = typeCheckingMode;
      command.useRecycledContext = recycle;
      return command;
    }
  }

}
