package com.bea.ld.sql.io;

import com.bea.ld.sql.types.RelationalSchema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Abstract class for writing tuples to a binary block based stream protocol.
 * This class is not thread safe.
 * Instances of this class can be reused by calling init() before using them.
 *
 * Subclasses must implement the protected abstract write methods (one for every value type,
 * plus writeEOS(), reserveNI() and patchNI()) in order to perform wire format specific actions.
 *
 * Implementations of the write methods must return "true" if they have written all data provided,
 * or "false" if there is not enough space available in the block.
 */
public abstract class BlockStreamWriter {
  /**
   * With DEBUG false, the FINE log statements never run, whatever the logger level.
   */
  static protected final boolean DEBUG = false;

  static protected Logger m_logger = Logger.getLogger(BlockStreamWriter.class.getName());

  /**
   * IN_SEQUENCE means between rows, IN_TUPLE means inside a row between columns, and IN_COLUMN
   * means the current column's token may be only partly written. END means EOS has been written.
   */
  static protected final byte ST_IN_SEQUENCE = 0;
  static protected final byte ST_IN_TUPLE = 1;
  static protected final byte ST_IN_COLUMN = 2; // before token has been written
  static protected final byte ST_END = 3;

  /**
   * Only 65536, labelled version 1.0, is supported; any other number throws.
   */
  static public final BlockStreamWriter newInstance(int version) throws UnsupportedVersionException
  {
    switch ( version )
    {
    case 65536: // version 1.0
      return new BlockStreamWriterv1_0();
    default:
      throw new UnsupportedVersionException( version );
    }
  }

  protected byte m_state;
  protected RelationalSchema m_schema;
  protected BlockState m_blockState;
  protected DayTimeDuration m_currentTZ;
  protected int m_columnCount;
  protected Cursor m_cursor;

  protected BlockStreamWriter() {
  }

  /**
   * Inits the writer. This allows reusing the writer for multiple streams
   */
  public final void init(TokenIterator in, RelationalSchema schema, DayTimeDuration currentTZ) {
    // All per-stream state is rebuilt here, so init must run before the first fillBlock and again
    // before reusing the writer.
    m_blockState = new BlockState();
    m_state = ST_IN_SEQUENCE;
    m_schema = schema;
    m_currentTZ = currentTZ;
    m_columnCount = m_schema.getColumnCount();
    m_cursor = new Cursor( in, m_columnCount, schema );
    initializeState();
  }

  /*
   * Called at the end of init() so that subclasses can reset their format-specific state.
   */
  protected abstract void initializeState();

  /**
   * Writes a next portion of the sequence of elements to the supplied block.
   * The entire stream may require multiple blocks for transmission.
   * The stream will write as much data as can be fit into the supplied block.
   * If the block runs out, it returns immediately.
   *
   * If fillBlock() returns a false the entire stream has been fully written
   * out and the method should not be called again.
   */
  public final boolean fillBlock(byte[] block) throws XQueryException
  {
    // first is true for every new block, so a row continuing from an earlier block gets a fresh NI
    // reservation at the top of this block.
    boolean first = true; // is currently at first non-null column
    int niPtr = -1;

    // After EOS has been written, the next call returns false without touching the block.
    if ( m_state == ST_END)
      return false;

    m_blockState.reset(block);
    while ( m_state != ST_END && !m_blockState.full() ) // not reached end of stream
    {
      // In any state other than IN_SEQUENCE a row is already partly written, so it is resumed
      // instead of a new row being fetched.
      if ( m_state != ST_IN_SEQUENCE || m_cursor.nextRow() ) // reached end-of-tuple or next tuple available
      {
        niPtr = -1; // required to delay writing NI until we
                    // know something beyond it has been written

        while ( m_cursor.hasMoreColumns() && !m_blockState.full() ) // bounded by the column count
        {
          // Reserves NI at the start of a row, or at the first column of a block that resumes
          // mid-row. A negative result means no room; the row is already fetched, so the state is
          // IN_TUPLE and the next block reserves its NI at the top. A column resumed from IN_COLUMN
          // skips this and reserves once that column is finished.
          if ( m_state == ST_IN_SEQUENCE || ( m_state == ST_IN_TUPLE && first ) ) {
            m_state = ST_IN_TUPLE;
            if ( ( niPtr = reserveNI() ) < 0 )
              break; // no space left
          }
          first = false;

          Token tok = m_cursor.columnToken();

          if ( DEBUG && m_logger.isLoggable(Level.FINE))
            m_logger.fine("In column " + m_cursor.m_currentColumnIdx + " DB Type: " + m_cursor.currentColumnType() +
                  " token:" + ((tok != null) ? tok.toString() : "NULL") );

          // Set before writing so that a token which does not fit leaves the cursor on this
          // column, and the next block writes it again from IN_COLUMN.
          m_state = ST_IN_COLUMN;
          // A null column writes no bytes; only its null-indicator flag is set before the cursor
          // moves on.
          if ( tok == null ) {
            // The current column contains a NULL value
            m_cursor.nullifyColumn();

            if ( DEBUG && m_logger.isLoggable(Level.FINE))
              m_logger.fine("Null token - null=true");

            m_cursor.nextColumn();
            m_state = ST_IN_TUPLE;
            if ( ! m_cursor.hasMoreColumns() ) {
              m_state = ST_IN_SEQUENCE; // set end of sequence for writing out end row later
            }
            continue; // done with nully token
          }

          // false means the block filled up. The column is not advanced, and the full block ends
          // both loops.
          if ( ! writeToken( m_cursor.currentColumnType(), tok ) ) {
            assert m_blockState.full();
            continue;
          }

          m_cursor.nextColumn(); // next column
          m_state = ST_IN_TUPLE;
          // After the last column the state returns to IN_SEQUENCE so the outer loop fetches the
          // next row. No NI is reserved after a row's final column.
          if ( ! m_cursor.hasMoreColumns() ) {
            m_state = ST_IN_SEQUENCE; // set end of sequence for writing out end row later
            continue;
          }

          // Covers a block that began in the middle of a column: its NI is reserved only once that
          // column is done.
          if ( niPtr < 0 && ( niPtr = reserveNI() ) < 0 )
            break; // no space left
        }

        // Only an NI reserved in this block is patched, since the pointer refers to a position in
        // the current block.
        if ( niPtr >= 0 )
        {
          // Write NI size (the # of octets taken by "non-nulls")
          patchNI( niPtr );
        }

      } else {
        // end-of-stream reached
        if( writeEOS() )
          m_state = ST_END;

        // If EOS did not fit, the state stays IN_SEQUENCE and the call still returns true, so the
        // caller must supply another block.
        break;
      }
    }

    // Drops the reference to the caller's block between calls. full() and freeSpace() must not be
    // used until the next reset with a block.
    m_blockState.reset(null);
    // Returns true even when EOS was written in this call; only the following call returns false.
    return true;
  }


  /**
   * Writes a next token value.
   */
  private boolean writeToken( byte type, Token tok ) throws XQueryException
  {
      switch ( type )
      {
        // Narrowing casts keep only the low-order bits: a SMALLINT token holding 70000 is written
        // as 4464.
        case 0: return writeSMALLINT( (short) ( (IntegerToken) tok ).getIntegerValue() );
        case 1: return writeINTEGER( (int) ( (IntegerToken) tok ).getIntegerValue() );
        case 2: return writeBIGINT( ( (IntegerToken) tok ).getIntegerValue() );
        case 3: return writeREAL( ( (FloatToken) tok ).getFloatValue() );
        case 4: return writeDOUBLE( ( (DoubleToken) tok ).getDoubleValue() );

        case 5: {

          switch ( tok.getKind() )
          {
            // DECIMAL accepts either a decimal token or an integer token, which is widened to
            // BigDecimal.
            case 3079: return writeDECIMAL( ( (DecimalToken) tok ).getDecimalValue() );
            case 3089: return writeDECIMAL( BigDecimal.valueOf( ( (IntegerToken) tok ).getIntegerValue() ) );
            default: throw new IllegalStateException( "Illegal token kind " + tok.getKind() + " for DECIMAL type" );
          }
        }

        case 6: return writeDECIMAL_scale0( BigInteger.valueOf( ( (IntegerToken) tok ).getIntegerValue() ) );
        case 7: return writeVARCHAR( ( (StringToken) tok ).getStringValue() );

        case 8: {

          Date date = ( (DateToken) tok ).getDateValue();
          // A value with a timezone is shifted to m_currentTZ and then stripped of it; a value
          // without one is written as is. TIME and TIMESTAMP follow the same rule.
          if ( date.getTimezone() != null )
            date = date.adjustToTimezone( m_currentTZ ).removeTimezone( m_currentTZ );
          return writeDATE( Convert.toSqlDate( date ).getTime() );
        }

        case 9: {

          Time time = ( (TimeToken) tok ).getTimeValue();
          if ( time.getTimezone() != null )
            time = time.adjustToTimezone( m_currentTZ ).removeTimezone( m_currentTZ, null ) ;
          return writeTIME( Convert.toSqlTime( time ).getTime() );
        }

        case 10: {

          DateTime datetime = ( (DateTimeToken) tok ).getDateTimeValue();
          if ( datetime.getTimezone() != null )
            datetime = datetime.adjustToTimezone( m_currentTZ ).removeTimezone( m_currentTZ );
          Timestamp t = Convert.toSqlTimestamp( datetime );
          // Timestamp milliseconds and the nanos within the second are written separately.
          return writeTIMESTAMP( t.getTime(), t.getNanos() );
        }

        case 11: {

          switch ( tok.getKind() )
          {
            case 3075: return writeBLOB( ( (Base64Token) tok ).getBase64Value() );
            case 3088: return writeBLOB( ( (HexBinaryToken) tok ).getHexBinaryValue() );
            default: throw new IllegalStateException( "Illegal token kind " + tok.getKind() + " for BLOB type" );
          }
        }

        case 12: return writeBOOLEAN( ( (BooleanToken) tok ).getBooleanValue() );
        case 13: return writeYMINTERVAL( ( (DurationToken) tok ).getDurationValue().getYearMonth().getIntegerValue() );
        case 14: return writeDTINTERVAL( ( (DurationToken) tok ).getDurationValue().getDayTime().getDecimalValue() );

        case 15: {

          Duration d = ( (DurationToken) tok ).getDurationValue();
          // A general interval is written as its year-month integer part plus its day-time decimal
          // part.
          return writeINTERVAL( d.getYearMonth().getIntegerValue(), d.getDayTime().getDecimalValue() );
        }

        default: throw new IllegalArgumentException( "Unknown type " + type + " encountered" );
      }
  }

  /*
   * Implementation DB TYPE SPECIFIC
   */

  /**
   * Writes out value and returns if the token has been written in its entirety.
   * signed 64-bit integer
   */
  abstract protected boolean writeBIGINT(long value);
  abstract protected boolean writeBOOLEAN(boolean value);
  abstract protected boolean writeDATE(long value);
  abstract protected boolean writeDOUBLE(double value);
  abstract protected boolean writeINTEGER(int value);
  abstract protected boolean writeREAL(float value);
  abstract protected boolean writeSMALLINT(short value);
  abstract protected boolean writeTIME(long value);

  /**
   * value in milliseconds since epoch and nanos within single second
   */
  abstract protected boolean writeTIMESTAMP(long value, int nanos);
  abstract protected boolean writeDECIMAL_scale0(BigInteger value);
  abstract protected boolean writeDECIMAL(BigDecimal value);

  abstract protected boolean writeVARCHAR(String value);
  abstract protected boolean writeBLOB(byte[] value);

  /**
   * Day-time interval
   */
  abstract protected boolean writeDTINTERVAL(BigDecimal value);

  /**
   * Year–month interval
   */
  abstract protected boolean writeYMINTERVAL(BigInteger value);
  abstract protected boolean writeINTERVAL(BigInteger months, BigDecimal millis);

  abstract protected boolean writeEOS();

  abstract protected int reserveNI();
  abstract protected void patchNI(int ptr);

  /**
   * This class represents the state of the writer in the context of a
   * source rowset. It is used by fillBlock() to trivialize access to the source data.
   */
  static protected final class Cursor {

    private TokenIterator m_in;
    private ArrayTupleToken m_currentTuple;
    private int m_currentColumnIdx;
    private int m_columnCount;
    private boolean[] m_nullIndicators;
    private RelationalSchema m_schema;


    private Cursor( TokenIterator in, int columnCount, RelationalSchema schema ) {

      m_in = in;
      m_currentTuple = null;

      m_columnCount = columnCount;

      m_currentColumnIdx = 0;

      m_schema = schema;
      // One flag per column, cleared on every row fetch.
      m_nullIndicators = new boolean[m_columnCount];
    }


    // advances current 'source' row in the cursor. If returns false, no next
    // row is available.
    private boolean nextRow() throws XQueryException
    {
      // reset null indicators
      Arrays.fill( m_nullIndicators, false );

      // A null token means the input is exhausted. Any token kind other than 1 is rejected,
      // because only tuple tokens are accepted.
      Token tok = m_in.next();
      if ( tok != null && tok.getKind() != 1 ) // only tuple tokens are expected
        throw new IllegalStateException();
      m_currentTuple = (ArrayTupleToken) tok;

      m_currentColumnIdx = 0;

      return tok != null;
    }


    private byte currentColumnType() {
      return m_schema.getColumn( m_currentColumnIdx ).getType().getOrdinalValue();
    }


    private boolean hasMoreColumns() {
      return m_currentColumnIdx < m_columnCount;
    }


    private void nextColumn() {

      ++m_currentColumnIdx;
    }


    public Token columnToken() {

      // Column indexes are 0-based and shared with the schema, so item i is typed by schema column
      // i.
      return m_currentTuple.getItem( m_currentColumnIdx );
    }


    public void nullifyColumn() {

      m_nullIndicators[ m_currentColumnIdx ] = true;
    }


    public boolean isNull( int idx ) {
      
      return m_nullIndicators[ idx ];
    }


    public String toString() {
      return "m_currentColumnIdx = " + m_currentColumnIdx + " m_columnCount = " + m_columnCount;
    }
  }


  /**
   * This class represents the state of the writer in the context of the current target block.
   * It is used by fillBlock() and its residing methods to trivialize writing data bytes into a block.
   */
  static protected final class BlockState {
    public byte[] m_block;
    public int m_ptr;

    public void reset(byte[] block) {
      m_block = block;
      m_ptr = 0;
    }

    public boolean full() {
      // Full once the pointer reaches the block length, that is, when no free space remains.
      return m_ptr >= m_block.length;
    }

    public int freeSpace() {
      return m_block.length - m_ptr;
    }

    public String toString() {
      return "m_ptr = " + m_ptr;
    }
  }

}
