/*
 * Answers type-compatibility questions for SQL expressions using three fixed lookup tables indexed
 * by a ValueType's ordinal value and quantifier. isCastable and promoteTypes read two 17-by-17
 * tables keyed by the source and target ordinals. promoteTypes then merges the two quantifiers
 * through max, which reads a 3-by-3 table. updateType rewrites one argument's type inside a
 * FunctionSQLExpression, keeping the function's input-type list and the argument expression in
 * step. The tables are filled by static initializers when the class is initialized, and every
 * lookup assumes ordinals in 0..16 and quantifiers in 0..2; any other value throws
 * ArrayIndexOutOfBoundsException.
 */
package com.bea.ld.sql.types;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLExpression;

import java.util.List;

/**
 * Holds only static methods and private static tables, and nothing outside the static initializers
 * writes to the tables, so every caller reads the same fixed data.
 */
public final class TypeSystem
{

  /**
   * Decides castability from the two ordinals alone, except when type1 has ordinal 16; only in
   * that case is the target's quantifier consulted, and type1's own quantifier is never read.
   */
  public static final boolean isCastable(ValueType type1, ValueType type2)
  {
    // type 16 can never be cast to a target with quantifier 0
    if (type1.getOrdinalValue() == 16 &&
            type2.getQuantifier() == 0)
    {
      return false;
    }
    else
    {
      // The row is the source ordinal and the column is the target's. The table is not symmetric:
      // (7,11) is false while (11,7) is true, and rows 0 to 6 reach column 12 while row 12 reaches
      // none of columns 0 to 6.
      return CAST_MATRIX[type1.getOrdinalValue()][type2.getOrdinalValue()];
    }
  }

  /**
   * Changes the type of argument argIdx in two places, the function's input-type list and the
   * argument expression itself. argIdx must be a valid index into both lists, which are expected
   * to line up position by position.
   */
  public static final void updateType(FunctionSQLExpression func,
          int argIdx,
          ValueType oldType,
          ValueType newType)
  {
    final List inputTypes = func.getInputTypes();
    final List funcParams = func.getFunctionParams();

    // Updates the function-level view of the argument's type, so later lookups through
    // getInputTypes see newType at this position.
    inputTypes.set(argIdx, newType);
    SQLExpression arg = (SQLExpression)funcParams.get(argIdx);
    // The actual type is recorded only on the first update. Example: an argument of type A with no
    // actual type, updated to B, gets actual A and type B; a second update to C leaves actual at A
    // and sets type C, so the type from before any update survives. This check must run before
    // setType below, or that original type would be lost.
    if (arg.getActualType() == null)
    {
      arg.setActualType(arg.getType());
    }

    // The expression's visible type now matches the entry written into inputTypes above.
    arg.setType(newType);
  }

  /**
   * Finds the common type two operands are promoted to, or null when the table has no promotion
   * for the pair. The ordinal comes from PROMOTION_MATRIX, and the quantifier is the larger of the
   * two inputs. Example: ordinals 5 and 3 with quantifiers 0 and 1 give cell 3 and quantifier
   * max(0,1) = 1, so the result is getType(3, 1). Ordinals 8 and 9 give -1, so the result is null.
   */
  public static final ValueType promoteTypes(ValueType source, ValueType target)
  {
    byte valFirst = PROMOTION_MATRIX[source.getOrdinalValue()][target.getOrdinalValue()];

    // -1 marks an incompatible pair. The method returns before any quantifier work, so callers
    // must handle a null result.
    if (valFirst == -1)
    {
      return null;
    }

    // a NULL operand raises the result quantifier to at least 1
    byte tempQuant = max(source.getQuantifier(), target.getQuantifier());
    // The conditional supplies only 1 or 0, so this step can raise tempQuant but never lower it: a
    // quantifier already at 2 stays 2, and a 0 becomes 1 only when NULL_TYPE is one of the
    // operands.
    tempQuant = max(tempQuant,
            ValueType.NULL_TYPE.equals(source) || ValueType.NULL_TYPE.equals(target) ?
            (byte) 1 : (byte) 0);

    // Because row and column 16 pass the other ordinal through, pairing ordinal 16 with ordinal 9
    // yields ordinal 9 here, with the quantifier chosen above.
    ValueType retVal = ValueType.getType(valFirst, tempQuant);

    return retVal;
  }

  /**
   * Picks the larger of two quantifiers by table lookup. For inputs in 0..2 the result equals the
   * numeric maximum, and arguments outside that range throw.
   */
  public static final byte max(byte q1, byte q2)
  {
    return QUANTIFIER_MAX[q1][q2];
  }

  /**
   * A type counts as nullable when its ordinal is 16, whatever its quantifier, or when its
   * quantifier is non-zero.
   */
  public static final boolean isNullable(ValueType type)
  {
    return type.getOrdinalValue() == 16 ||
            type.getQuantifier() != 0;
  }

  /**
   * Only quantifier 2 counts as repeating. Since isNullable is true for any non-zero quantifier, a
   * repeating type is also nullable.
   */
  public static final boolean isRepeating(ValueType type)
  {
    return (type.getQuantifier() == 2);
  }

  /**
   * Indexed [source ordinal][target ordinal]; the size 17 covers ordinals 0 to 16. It is read only
   * by isCastable.
   */
  private static final boolean[][] CAST_MATRIX =
          new boolean[17][17];

  /**
   * Assigns all 289 cells explicitly, including the false ones that already hold the boolean
   * default. Java runs field initializers and static blocks in textual order, so the array above
   * already exists when this block runs.
   */
  static
  {
    // Rows 0 to 6 share one pattern: each casts to ordinals 0 through 7 and to 12, and to nothing
    // else.
    CAST_MATRIX[0][0] = true;
    CAST_MATRIX[0][1] = true;
    CAST_MATRIX[0][2] = true;
    CAST_MATRIX[0][3] = true;
    CAST_MATRIX[0][4] = true;
    CAST_MATRIX[0][5] = true;
    CAST_MATRIX[0][6] = true;
    CAST_MATRIX[0][7] = true;
    CAST_MATRIX[0][8] = false;
    CAST_MATRIX[0][9] = false;
    CAST_MATRIX[0][10] = false;
    CAST_MATRIX[0][11] = false;
    CAST_MATRIX[0][12] = true;
    CAST_MATRIX[0][13] = false;
    CAST_MATRIX[0][14] = false;
    CAST_MATRIX[0][15] = false;
    CAST_MATRIX[0][16] = false;
    CAST_MATRIX[1][0] = true;
    CAST_MATRIX[1][1] = true;
    CAST_MATRIX[1][2] = true;
    CAST_MATRIX[1][3] = true;
    CAST_MATRIX[1][4] = true;
    CAST_MATRIX[1][5] = true;
    CAST_MATRIX[1][6] = true;
    CAST_MATRIX[1][7] = true;
    CAST_MATRIX[1][8] = false;
    CAST_MATRIX[1][9] = false;
    CAST_MATRIX[1][10] = false;
    CAST_MATRIX[1][11] = false;
    CAST_MATRIX[1][12] = true;
    CAST_MATRIX[1][13] = false;
    CAST_MATRIX[1][14] = false;
    CAST_MATRIX[1][15] = false;
    CAST_MATRIX[1][16] = false;
    CAST_MATRIX[2][0] = true;
    CAST_MATRIX[2][1] = true;
    CAST_MATRIX[2][2] = true;
    CAST_MATRIX[2][3] = true;
    CAST_MATRIX[2][4] = true;
    CAST_MATRIX[2][5] = true;
    CAST_MATRIX[2][6] = true;
    CAST_MATRIX[2][7] = true;
    CAST_MATRIX[2][8] = false;
    CAST_MATRIX[2][9] = false;
    CAST_MATRIX[2][10] = false;
    CAST_MATRIX[2][11] = false;
    CAST_MATRIX[2][12] = true;
    CAST_MATRIX[2][13] = false;
    CAST_MATRIX[2][14] = false;
    CAST_MATRIX[2][15] = false;
    CAST_MATRIX[2][16] = false;
    CAST_MATRIX[3][0] = true;
    CAST_MATRIX[3][1] = true;
    CAST_MATRIX[3][2] = true;
    CAST_MATRIX[3][3] = true;
    CAST_MATRIX[3][4] = true;
    CAST_MATRIX[3][5] = true;
    CAST_MATRIX[3][6] = true;
    CAST_MATRIX[3][7] = true;
    CAST_MATRIX[3][8] = false;
    CAST_MATRIX[3][9] = false;
    CAST_MATRIX[3][10] = false;
    CAST_MATRIX[3][11] = false;
    CAST_MATRIX[3][12] = true;
    CAST_MATRIX[3][13] = false;
    CAST_MATRIX[3][14] = false;
    CAST_MATRIX[3][15] = false;
    CAST_MATRIX[3][16] = false;
    CAST_MATRIX[4][0] = true;
    CAST_MATRIX[4][1] = true;
    CAST_MATRIX[4][2] = true;
    CAST_MATRIX[4][3] = true;
    CAST_MATRIX[4][4] = true;
    CAST_MATRIX[4][5] = true;
    CAST_MATRIX[4][6] = true;
    CAST_MATRIX[4][7] = true;
    CAST_MATRIX[4][8] = false;
    CAST_MATRIX[4][9] = false;
    CAST_MATRIX[4][10] = false;
    CAST_MATRIX[4][11] = false;
    CAST_MATRIX[4][12] = true;
    CAST_MATRIX[4][13] = false;
    CAST_MATRIX[4][14] = false;
    CAST_MATRIX[4][15] = false;
    CAST_MATRIX[4][16] = false;
    CAST_MATRIX[5][0] = true;
    CAST_MATRIX[5][1] = true;
    CAST_MATRIX[5][2] = true;
    CAST_MATRIX[5][3] = true;
    CAST_MATRIX[5][4] = true;
    CAST_MATRIX[5][5] = true;
    CAST_MATRIX[5][6] = true;
    CAST_MATRIX[5][7] = true;
    CAST_MATRIX[5][8] = false;
    CAST_MATRIX[5][9] = false;
    CAST_MATRIX[5][10] = false;
    CAST_MATRIX[5][11] = false;
    CAST_MATRIX[5][12] = true;
    CAST_MATRIX[5][13] = false;
    CAST_MATRIX[5][14] = false;
    CAST_MATRIX[5][15] = false;
    CAST_MATRIX[5][16] = false;
    CAST_MATRIX[6][0] = true;
    CAST_MATRIX[6][1] = true;
    CAST_MATRIX[6][2] = true;
    CAST_MATRIX[6][3] = true;
    CAST_MATRIX[6][4] = true;
    CAST_MATRIX[6][5] = true;
    CAST_MATRIX[6][6] = true;
    CAST_MATRIX[6][7] = true;
    CAST_MATRIX[6][8] = false;
    CAST_MATRIX[6][9] = false;
    CAST_MATRIX[6][10] = false;
    CAST_MATRIX[6][11] = false;
    CAST_MATRIX[6][12] = true;
    CAST_MATRIX[6][13] = false;
    CAST_MATRIX[6][14] = false;
    CAST_MATRIX[6][15] = false;
    CAST_MATRIX[6][16] = false;
    CAST_MATRIX[7][0] = true;
    CAST_MATRIX[7][1] = true;
    CAST_MATRIX[7][2] = true;
    CAST_MATRIX[7][3] = true;
    CAST_MATRIX[7][4] = true;
    CAST_MATRIX[7][5] = true;
    CAST_MATRIX[7][6] = true;
    CAST_MATRIX[7][7] = true;
    // Row 7 is the widest row apart from 16: it casts to every ordinal except 11 and 16.
    CAST_MATRIX[7][8] = true;
    CAST_MATRIX[7][9] = true;
    CAST_MATRIX[7][10] = true;
    CAST_MATRIX[7][11] = false;
    CAST_MATRIX[7][12] = true;
    CAST_MATRIX[7][13] = true;
    CAST_MATRIX[7][14] = true;
    CAST_MATRIX[7][15] = true;
    CAST_MATRIX[7][16] = false;
    // Rows 8 to 15 each cast to 7 and to themselves. The extra targets are set row by row, for
    // example 8 to 10, 10 to 8 and 9, and 13 to 15.
    CAST_MATRIX[8][0] = false;
    CAST_MATRIX[8][1] = false;
    CAST_MATRIX[8][2] = false;
    CAST_MATRIX[8][3] = false;
    CAST_MATRIX[8][4] = false;
    CAST_MATRIX[8][5] = false;
    CAST_MATRIX[8][6] = false;
    CAST_MATRIX[8][7] = true;
    CAST_MATRIX[8][8] = true;
    CAST_MATRIX[8][9] = false;
    CAST_MATRIX[8][10] = true;
    CAST_MATRIX[8][11] = false;
    CAST_MATRIX[8][12] = false;
    CAST_MATRIX[8][13] = false;
    CAST_MATRIX[8][14] = false;
    CAST_MATRIX[8][15] = false;
    CAST_MATRIX[8][16] = false;
    CAST_MATRIX[9][0] = false;
    CAST_MATRIX[9][1] = false;
    CAST_MATRIX[9][2] = false;
    CAST_MATRIX[9][3] = false;
    CAST_MATRIX[9][4] = false;
    CAST_MATRIX[9][5] = false;
    CAST_MATRIX[9][6] = false;
    CAST_MATRIX[9][7] = true;
    CAST_MATRIX[9][8] = false;
    CAST_MATRIX[9][9] = true;
    CAST_MATRIX[9][10] = true;
    CAST_MATRIX[9][11] = false;
    CAST_MATRIX[9][12] = false;
    CAST_MATRIX[9][13] = false;
    CAST_MATRIX[9][14] = false;
    CAST_MATRIX[9][15] = false;
    CAST_MATRIX[9][16] = false;
    CAST_MATRIX[10][0] = false;
    CAST_MATRIX[10][1] = false;
    CAST_MATRIX[10][2] = false;
    CAST_MATRIX[10][3] = false;
    CAST_MATRIX[10][4] = false;
    CAST_MATRIX[10][5] = false;
    CAST_MATRIX[10][6] = false;
    CAST_MATRIX[10][7] = true;
    CAST_MATRIX[10][8] = true;
    CAST_MATRIX[10][9] = true;
    CAST_MATRIX[10][10] = true;
    CAST_MATRIX[10][11] = false;
    CAST_MATRIX[10][12] = false;
    CAST_MATRIX[10][13] = false;
    CAST_MATRIX[10][14] = false;
    CAST_MATRIX[10][15] = false;
    CAST_MATRIX[10][16] = false;
    CAST_MATRIX[11][0] = false;
    CAST_MATRIX[11][1] = false;
    CAST_MATRIX[11][2] = false;
    CAST_MATRIX[11][3] = false;
    CAST_MATRIX[11][4] = false;
    CAST_MATRIX[11][5] = false;
    CAST_MATRIX[11][6] = false;
    CAST_MATRIX[11][7] = true;
    CAST_MATRIX[11][8] = false;
    CAST_MATRIX[11][9] = false;
    CAST_MATRIX[11][10] = false;
    CAST_MATRIX[11][11] = true;
    CAST_MATRIX[11][12] = false;
    CAST_MATRIX[11][13] = false;
    CAST_MATRIX[11][14] = false;
    CAST_MATRIX[11][15] = false;
    CAST_MATRIX[11][16] = false;
    CAST_MATRIX[12][0] = false;
    CAST_MATRIX[12][1] = false;
    CAST_MATRIX[12][2] = false;
    CAST_MATRIX[12][3] = false;
    CAST_MATRIX[12][4] = false;
    CAST_MATRIX[12][5] = false;
    CAST_MATRIX[12][6] = false;
    CAST_MATRIX[12][7] = true;
    CAST_MATRIX[12][8] = false;
    CAST_MATRIX[12][9] = false;
    CAST_MATRIX[12][10] = false;
    CAST_MATRIX[12][11] = false;
    CAST_MATRIX[12][12] = true;
    CAST_MATRIX[12][13] = false;
    CAST_MATRIX[12][14] = false;
    CAST_MATRIX[12][15] = false;
    CAST_MATRIX[12][16] = false;
    CAST_MATRIX[13][0] = false;
    CAST_MATRIX[13][1] = false;
    CAST_MATRIX[13][2] = false;
    CAST_MATRIX[13][3] = false;
    CAST_MATRIX[13][4] = false;
    CAST_MATRIX[13][5] = false;
    CAST_MATRIX[13][6] = false;
    CAST_MATRIX[13][7] = true;
    CAST_MATRIX[13][8] = false;
    CAST_MATRIX[13][9] = false;
    CAST_MATRIX[13][10] = false;
    CAST_MATRIX[13][11] = false;
    CAST_MATRIX[13][12] = false;
    CAST_MATRIX[13][13] = true;
    CAST_MATRIX[13][14] = false;
    CAST_MATRIX[13][15] = true;
    CAST_MATRIX[13][16] = false;
    CAST_MATRIX[14][0] = false;
    CAST_MATRIX[14][1] = false;
    CAST_MATRIX[14][2] = false;
    CAST_MATRIX[14][3] = false;
    CAST_MATRIX[14][4] = false;
    CAST_MATRIX[14][5] = false;
    CAST_MATRIX[14][6] = false;
    CAST_MATRIX[14][7] = true;
    CAST_MATRIX[14][8] = false;
    CAST_MATRIX[14][9] = false;
    CAST_MATRIX[14][10] = false;
    CAST_MATRIX[14][11] = false;
    CAST_MATRIX[14][12] = false;
    CAST_MATRIX[14][13] = false;
    CAST_MATRIX[14][14] = true;
    CAST_MATRIX[14][15] = true;
    CAST_MATRIX[14][16] = false;
    CAST_MATRIX[15][0] = false;
    CAST_MATRIX[15][1] = false;
    CAST_MATRIX[15][2] = false;
    CAST_MATRIX[15][3] = false;
    CAST_MATRIX[15][4] = false;
    CAST_MATRIX[15][5] = false;
    CAST_MATRIX[15][6] = false;
    CAST_MATRIX[15][7] = true;
    CAST_MATRIX[15][8] = false;
    CAST_MATRIX[15][9] = false;
    CAST_MATRIX[15][10] = false;
    CAST_MATRIX[15][11] = false;
    CAST_MATRIX[15][12] = false;
    CAST_MATRIX[15][13] = true;
    CAST_MATRIX[15][14] = true;
    CAST_MATRIX[15][15] = true;
    CAST_MATRIX[15][16] = false;
    // Row 16 is true everywhere, so the quantifier check in isCastable is the only thing that can
    // reject a cast from ordinal 16. Column 16 is true only from row 16.
    CAST_MATRIX[16][0] = true;
    CAST_MATRIX[16][1] = true;
    CAST_MATRIX[16][2] = true;
    CAST_MATRIX[16][3] = true;
    CAST_MATRIX[16][4] = true;
    CAST_MATRIX[16][5] = true;
    CAST_MATRIX[16][6] = true;
    CAST_MATRIX[16][7] = true;
    CAST_MATRIX[16][8] = true;
    CAST_MATRIX[16][9] = true;
    CAST_MATRIX[16][10] = true;
    CAST_MATRIX[16][11] = true;
    CAST_MATRIX[16][12] = true;
    CAST_MATRIX[16][13] = true;
    CAST_MATRIX[16][14] = true;
    CAST_MATRIX[16][15] = true;
    CAST_MATRIX[16][16] = true;
  }

  /**
   * Each cell holds the ordinal of the promoted type, or -1 when the pair has no promotion.
   * Checked cell by cell, the table is symmetric, so swapping source and target gives the same
   * ordinal.
   */
  private static final byte[][] PROMOTION_MATRIX =
          new byte[17][17];

  /**
   * Every cell is set explicitly. Byte arrays default to 0, which is itself a valid ordinal, so an
   * unset cell would silently promote to ordinal 0 instead of reporting -1.
   */
  static
  {
    // Among ordinals 0 to 6, the result is whichever operand ranks higher in the order 0, 1, 2, 6,
    // 5, 3, 4. For example, (5,3) gives 3 and (6,5) gives 5. Any of these paired with 7 to 15
    // gives -1.
    PROMOTION_MATRIX[0][0] = 0;
    PROMOTION_MATRIX[0][1] = 1;
    PROMOTION_MATRIX[0][2] = 2;
    PROMOTION_MATRIX[0][3] = 3;
    PROMOTION_MATRIX[0][4] = 4;
    PROMOTION_MATRIX[0][5] = 5;
    PROMOTION_MATRIX[0][6] = 6;
    PROMOTION_MATRIX[0][7] = -1;
    PROMOTION_MATRIX[0][8] = -1;
    PROMOTION_MATRIX[0][9] = -1;
    PROMOTION_MATRIX[0][10] = -1;
    PROMOTION_MATRIX[0][11] = -1;
    PROMOTION_MATRIX[0][12] = -1;
    PROMOTION_MATRIX[0][13] = -1;
    PROMOTION_MATRIX[0][14] = -1;
    PROMOTION_MATRIX[0][15] = -1;
    PROMOTION_MATRIX[0][16] = 0;
    PROMOTION_MATRIX[1][0] = 1;
    PROMOTION_MATRIX[1][1] = 1;
    PROMOTION_MATRIX[1][2] = 2;
    PROMOTION_MATRIX[1][3] = 3;
    PROMOTION_MATRIX[1][4] = 4;
    PROMOTION_MATRIX[1][5] = 5;
    PROMOTION_MATRIX[1][6] = 6;
    PROMOTION_MATRIX[1][7] = -1;
    PROMOTION_MATRIX[1][8] = -1;
    PROMOTION_MATRIX[1][9] = -1;
    PROMOTION_MATRIX[1][10] = -1;
    PROMOTION_MATRIX[1][11] = -1;
    PROMOTION_MATRIX[1][12] = -1;
    PROMOTION_MATRIX[1][13] = -1;
    PROMOTION_MATRIX[1][14] = -1;
    PROMOTION_MATRIX[1][15] = -1;
    PROMOTION_MATRIX[1][16] = 1;
    PROMOTION_MATRIX[2][0] = 2;
    PROMOTION_MATRIX[2][1] = 2;
    PROMOTION_MATRIX[2][2] = 2;
    PROMOTION_MATRIX[2][3] = 3;
    PROMOTION_MATRIX[2][4] = 4;
    PROMOTION_MATRIX[2][5] = 5;
    PROMOTION_MATRIX[2][6] = 6;
    PROMOTION_MATRIX[2][7] = -1;
    PROMOTION_MATRIX[2][8] = -1;
    PROMOTION_MATRIX[2][9] = -1;
    PROMOTION_MATRIX[2][10] = -1;
    PROMOTION_MATRIX[2][11] = -1;
    PROMOTION_MATRIX[2][12] = -1;
    PROMOTION_MATRIX[2][13] = -1;
    PROMOTION_MATRIX[2][14] = -1;
    PROMOTION_MATRIX[2][15] = -1;
    PROMOTION_MATRIX[2][16] = 2;
    PROMOTION_MATRIX[3][0] = 3;
    PROMOTION_MATRIX[3][1] = 3;
    PROMOTION_MATRIX[3][2] = 3;
    PROMOTION_MATRIX[3][3] = 3;
    PROMOTION_MATRIX[3][4] = 4;
    PROMOTION_MATRIX[3][5] = 3;
    PROMOTION_MATRIX[3][6] = 3;
    PROMOTION_MATRIX[3][7] = -1;
    PROMOTION_MATRIX[3][8] = -1;
    PROMOTION_MATRIX[3][9] = -1;
    PROMOTION_MATRIX[3][10] = -1;
    PROMOTION_MATRIX[3][11] = -1;
    PROMOTION_MATRIX[3][12] = -1;
    PROMOTION_MATRIX[3][13] = -1;
    PROMOTION_MATRIX[3][14] = -1;
    PROMOTION_MATRIX[3][15] = -1;
    PROMOTION_MATRIX[3][16] = 3;
    PROMOTION_MATRIX[4][0] = 4;
    PROMOTION_MATRIX[4][1] = 4;
    PROMOTION_MATRIX[4][2] = 4;
    PROMOTION_MATRIX[4][3] = 4;
    PROMOTION_MATRIX[4][4] = 4;
    PROMOTION_MATRIX[4][5] = 4;
    PROMOTION_MATRIX[4][6] = 4;
    PROMOTION_MATRIX[4][7] = -1;
    PROMOTION_MATRIX[4][8] = -1;
    PROMOTION_MATRIX[4][9] = -1;
    PROMOTION_MATRIX[4][10] = -1;
    PROMOTION_MATRIX[4][11] = -1;
    PROMOTION_MATRIX[4][12] = -1;
    PROMOTION_MATRIX[4][13] = -1;
    PROMOTION_MATRIX[4][14] = -1;
    PROMOTION_MATRIX[4][15] = -1;
    PROMOTION_MATRIX[4][16] = 4;
    PROMOTION_MATRIX[5][0] = 5;
    PROMOTION_MATRIX[5][1] = 5;
    PROMOTION_MATRIX[5][2] = 5;
    PROMOTION_MATRIX[5][3] = 3;
    PROMOTION_MATRIX[5][4] = 4;
    PROMOTION_MATRIX[5][5] = 5;
    PROMOTION_MATRIX[5][6] = 5;
    PROMOTION_MATRIX[5][7] = -1;
    PROMOTION_MATRIX[5][8] = -1;
    PROMOTION_MATRIX[5][9] = -1;
    PROMOTION_MATRIX[5][10] = -1;
    PROMOTION_MATRIX[5][11] = -1;
    PROMOTION_MATRIX[5][12] = -1;
    PROMOTION_MATRIX[5][13] = -1;
    PROMOTION_MATRIX[5][14] = -1;
    PROMOTION_MATRIX[5][15] = -1;
    PROMOTION_MATRIX[5][16] = 5;
    PROMOTION_MATRIX[6][0] = 6;
    PROMOTION_MATRIX[6][1] = 6;
    PROMOTION_MATRIX[6][2] = 6;
    PROMOTION_MATRIX[6][3] = 3;
    PROMOTION_MATRIX[6][4] = 4;
    PROMOTION_MATRIX[6][5] = 5;
    PROMOTION_MATRIX[6][6] = 6;
    PROMOTION_MATRIX[6][7] = -1;
    PROMOTION_MATRIX[6][8] = -1;
    PROMOTION_MATRIX[6][9] = -1;
    PROMOTION_MATRIX[6][10] = -1;
    PROMOTION_MATRIX[6][11] = -1;
    PROMOTION_MATRIX[6][12] = -1;
    PROMOTION_MATRIX[6][13] = -1;
    PROMOTION_MATRIX[6][14] = -1;
    PROMOTION_MATRIX[6][15] = -1;
    PROMOTION_MATRIX[6][16] = 6;
    // Among ordinals 7 to 10, 7 yields to the other operand and 10 absorbs 8 and 9, while 8 with 9
    // has no promotion. Ordinal 7 also yields to 13, 14 and 15.
    PROMOTION_MATRIX[7][0] = -1;
    PROMOTION_MATRIX[7][1] = -1;
    PROMOTION_MATRIX[7][2] = -1;
    PROMOTION_MATRIX[7][3] = -1;
    PROMOTION_MATRIX[7][4] = -1;
    PROMOTION_MATRIX[7][5] = -1;
    PROMOTION_MATRIX[7][6] = -1;
    PROMOTION_MATRIX[7][7] = 7;
    PROMOTION_MATRIX[7][8] = 8;
    PROMOTION_MATRIX[7][9] = 9;
    PROMOTION_MATRIX[7][10] = 10;
    PROMOTION_MATRIX[7][11] = -1;
    PROMOTION_MATRIX[7][12] = -1;
    PROMOTION_MATRIX[7][13] = 13;
    PROMOTION_MATRIX[7][14] = 14;
    PROMOTION_MATRIX[7][15] = 15;
    PROMOTION_MATRIX[7][16] = 7;
    PROMOTION_MATRIX[8][0] = -1;
    PROMOTION_MATRIX[8][1] = -1;
    PROMOTION_MATRIX[8][2] = -1;
    PROMOTION_MATRIX[8][3] = -1;
    PROMOTION_MATRIX[8][4] = -1;
    PROMOTION_MATRIX[8][5] = -1;
    PROMOTION_MATRIX[8][6] = -1;
    PROMOTION_MATRIX[8][7] = 8;
    PROMOTION_MATRIX[8][8] = 8;
    PROMOTION_MATRIX[8][9] = -1;
    PROMOTION_MATRIX[8][10] = 10;
    PROMOTION_MATRIX[8][11] = -1;
    PROMOTION_MATRIX[8][12] = -1;
    PROMOTION_MATRIX[8][13] = -1;
    PROMOTION_MATRIX[8][14] = -1;
    PROMOTION_MATRIX[8][15] = -1;
    PROMOTION_MATRIX[8][16] = 8;
    PROMOTION_MATRIX[9][0] = -1;
    PROMOTION_MATRIX[9][1] = -1;
    PROMOTION_MATRIX[9][2] = -1;
    PROMOTION_MATRIX[9][3] = -1;
    PROMOTION_MATRIX[9][4] = -1;
    PROMOTION_MATRIX[9][5] = -1;
    PROMOTION_MATRIX[9][6] = -1;
    PROMOTION_MATRIX[9][7] = 9;
    PROMOTION_MATRIX[9][8] = -1;
    PROMOTION_MATRIX[9][9] = 9;
    PROMOTION_MATRIX[9][10] = 10;
    PROMOTION_MATRIX[9][11] = -1;
    PROMOTION_MATRIX[9][12] = -1;
    PROMOTION_MATRIX[9][13] = -1;
    PROMOTION_MATRIX[9][14] = -1;
    PROMOTION_MATRIX[9][15] = -1;
    PROMOTION_MATRIX[9][16] = 9;
    PROMOTION_MATRIX[10][0] = -1;
    PROMOTION_MATRIX[10][1] = -1;
    PROMOTION_MATRIX[10][2] = -1;
    PROMOTION_MATRIX[10][3] = -1;
    PROMOTION_MATRIX[10][4] = -1;
    PROMOTION_MATRIX[10][5] = -1;
    PROMOTION_MATRIX[10][6] = -1;
    PROMOTION_MATRIX[10][7] = 10;
    PROMOTION_MATRIX[10][8] = 10;
    PROMOTION_MATRIX[10][9] = 10;
    PROMOTION_MATRIX[10][10] = 10;
    PROMOTION_MATRIX[10][11] = -1;
    PROMOTION_MATRIX[10][12] = -1;
    PROMOTION_MATRIX[10][13] = -1;
    PROMOTION_MATRIX[10][14] = -1;
    PROMOTION_MATRIX[10][15] = -1;
    PROMOTION_MATRIX[10][16] = 10;
    // Ordinals 11 and 12 promote only with themselves and with 16.
    PROMOTION_MATRIX[11][0] = -1;
    PROMOTION_MATRIX[11][1] = -1;
    PROMOTION_MATRIX[11][2] = -1;
    PROMOTION_MATRIX[11][3] = -1;
    PROMOTION_MATRIX[11][4] = -1;
    PROMOTION_MATRIX[11][5] = -1;
    PROMOTION_MATRIX[11][6] = -1;
    PROMOTION_MATRIX[11][7] = -1;
    PROMOTION_MATRIX[11][8] = -1;
    PROMOTION_MATRIX[11][9] = -1;
    PROMOTION_MATRIX[11][10] = -1;
    PROMOTION_MATRIX[11][11] = 11;
    PROMOTION_MATRIX[11][12] = -1;
    PROMOTION_MATRIX[11][13] = -1;
    PROMOTION_MATRIX[11][14] = -1;
    PROMOTION_MATRIX[11][15] = -1;
    PROMOTION_MATRIX[11][16] = 11;
    PROMOTION_MATRIX[12][0] = -1;
    PROMOTION_MATRIX[12][1] = -1;
    PROMOTION_MATRIX[12][2] = -1;
    PROMOTION_MATRIX[12][3] = -1;
    PROMOTION_MATRIX[12][4] = -1;
    PROMOTION_MATRIX[12][5] = -1;
    PROMOTION_MATRIX[12][6] = -1;
    PROMOTION_MATRIX[12][7] = -1;
    PROMOTION_MATRIX[12][8] = -1;
    PROMOTION_MATRIX[12][9] = -1;
    PROMOTION_MATRIX[12][10] = -1;
    PROMOTION_MATRIX[12][11] = -1;
    PROMOTION_MATRIX[12][12] = 12;
    PROMOTION_MATRIX[12][13] = -1;
    PROMOTION_MATRIX[12][14] = -1;
    PROMOTION_MATRIX[12][15] = -1;
    PROMOTION_MATRIX[12][16] = 12;
    // Ordinal 15 absorbs 7, 13 and 14, but 13 with 14 gives -1.
    PROMOTION_MATRIX[13][0] = -1;
    PROMOTION_MATRIX[13][1] = -1;
    PROMOTION_MATRIX[13][2] = -1;
    PROMOTION_MATRIX[13][3] = -1;
    PROMOTION_MATRIX[13][4] = -1;
    PROMOTION_MATRIX[13][5] = -1;
    PROMOTION_MATRIX[13][6] = -1;
    PROMOTION_MATRIX[13][7] = 13;
    PROMOTION_MATRIX[13][8] = -1;
    PROMOTION_MATRIX[13][9] = -1;
    PROMOTION_MATRIX[13][10] = -1;
    PROMOTION_MATRIX[13][11] = -1;
    PROMOTION_MATRIX[13][12] = -1;
    PROMOTION_MATRIX[13][13] = 13;
    PROMOTION_MATRIX[13][14] = -1;
    PROMOTION_MATRIX[13][15] = 15;
    PROMOTION_MATRIX[13][16] = 13;
    PROMOTION_MATRIX[14][0] = -1;
    PROMOTION_MATRIX[14][1] = -1;
    PROMOTION_MATRIX[14][2] = -1;
    PROMOTION_MATRIX[14][3] = -1;
    PROMOTION_MATRIX[14][4] = -1;
    PROMOTION_MATRIX[14][5] = -1;
    PROMOTION_MATRIX[14][6] = -1;
    PROMOTION_MATRIX[14][7] = 14;
    PROMOTION_MATRIX[14][8] = -1;
    PROMOTION_MATRIX[14][9] = -1;
    PROMOTION_MATRIX[14][10] = -1;
    PROMOTION_MATRIX[14][11] = -1;
    PROMOTION_MATRIX[14][12] = -1;
    PROMOTION_MATRIX[14][13] = -1;
    PROMOTION_MATRIX[14][14] = 14;
    PROMOTION_MATRIX[14][15] = 15;
    PROMOTION_MATRIX[14][16] = 14;
    PROMOTION_MATRIX[15][0] = -1;
    PROMOTION_MATRIX[15][1] = -1;
    PROMOTION_MATRIX[15][2] = -1;
    PROMOTION_MATRIX[15][3] = -1;
    PROMOTION_MATRIX[15][4] = -1;
    PROMOTION_MATRIX[15][5] = -1;
    PROMOTION_MATRIX[15][6] = -1;
    PROMOTION_MATRIX[15][7] = 15;
    PROMOTION_MATRIX[15][8] = -1;
    PROMOTION_MATRIX[15][9] = -1;
    PROMOTION_MATRIX[15][10] = -1;
    PROMOTION_MATRIX[15][11] = -1;
    PROMOTION_MATRIX[15][12] = -1;
    PROMOTION_MATRIX[15][13] = 15;
    PROMOTION_MATRIX[15][14] = 15;
    PROMOTION_MATRIX[15][15] = 15;
    PROMOTION_MATRIX[15][16] = 15;
    // Row and column 16 act as an identity: pairing 16 with any ordinal k yields k, and 16 with 16
    // yields 16.
    PROMOTION_MATRIX[16][0] = 0;
    PROMOTION_MATRIX[16][1] = 1;
    PROMOTION_MATRIX[16][2] = 2;
    PROMOTION_MATRIX[16][3] = 3;
    PROMOTION_MATRIX[16][4] = 4;
    PROMOTION_MATRIX[16][5] = 5;
    PROMOTION_MATRIX[16][6] = 6;
    PROMOTION_MATRIX[16][7] = 7;
    PROMOTION_MATRIX[16][8] = 8;
    PROMOTION_MATRIX[16][9] = 9;
    PROMOTION_MATRIX[16][10] = 10;
    PROMOTION_MATRIX[16][11] = 11;
    PROMOTION_MATRIX[16][12] = 12;
    PROMOTION_MATRIX[16][13] = 13;
    PROMOTION_MATRIX[16][14] = 14;
    PROMOTION_MATRIX[16][15] = 15;
    PROMOTION_MATRIX[16][16] = 16;
  }

  /**
   * Indexed by two quantifiers, each in 0..2; it is read only by max.
   */
  private static final byte[][] QUANTIFIER_MAX = new byte[3][3];

  static
  {
    // Each cell holds the larger of its two indices, so max(0,2) and max(2,0) are both 2 and
    // argument order never matters.
    QUANTIFIER_MAX[0][0] = 0;
    QUANTIFIER_MAX[0][1] = 1;
    QUANTIFIER_MAX[0][2] = 2;
    QUANTIFIER_MAX[1][0] = 1;
    QUANTIFIER_MAX[1][1] = 1;
    QUANTIFIER_MAX[1][2] = 2;
    QUANTIFIER_MAX[2][0] = 2;
    QUANTIFIER_MAX[2][1] = 2;
    QUANTIFIER_MAX[2][2] = 2;
  }
}
