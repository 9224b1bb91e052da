package com.bea.ld.sql.io;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Field writers are resumable. Each returns false when the block fills mid-value and keeps its
 * progress in the counters. The caller must then call the same method again with the same value
 * once a new block is available. m_byteCounter is shared by all byte-based writers, so one value
 * must finish before another starts.
 */
class BlockStreamWriterv1_0
    extends BlockStreamWriter {

  /**
   * Which field of the TIMESTAMP value is being written.
   */
  protected int m_timestampFieldCounter;

  /**
   * Which field of the INTERVAL value is being written.
   */
  protected int m_intervalFieldCounter;

  /**
   * Counter of byte based field states, ie. how many bytes are written
   * of the current SMALLINT, INTEGER, BIGINT or BLOB value.
   */
  protected int m_byteCounter;

  /**
   * Indicates that the last chunk of the BLOB value has been written.
   */
  protected boolean m_blobEnd;

  /**
   * Encoded bytes of the VARCHAR value being written.
   */
  protected byte[] m_stringBytes;

  /**
   * DECIMAL&#47;INTERVAL string buffer
   */
  protected String m_decimalString;

  /**
   * Null indicator size in bytes.
   */
  protected int m_nullIndicatorSize;

  /**
   * Initialize state of field level writer to guarantee that there is
   * no leftovers from last write operation.
   *
   */
  protected void initializeState() {
    m_intervalFieldCounter = 0;
    m_timestampFieldCounter = 0;
    m_byteCounter = 0;
    m_stringBytes = null;
    m_decimalString = null;
    // One bit per column plus one for the EOS mark, rounded up to whole bytes. For example, 10
    // columns need 11 bits, so 2 bytes; 7 columns need exactly 1.
    m_nullIndicatorSize = (int) Math.ceil(((float) (m_columnCount + 1)) / 8.0f);
    // One more place for EOS.
  }

  /**
   * Write one Java long (8 bytes) to internal buffer.
   *
   * @param value Java long.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeBIGINT(long value) {

    // The shift is (8 - n) << 3, which is 56 for the first byte and 0 for the last, so the value
    // goes out most significant byte first.
    while (!m_blockState.full() && (m_byteCounter < 8)) {

      // Write one byte at a time
      m_blockState.m_block[m_blockState.m_ptr++] =
          (byte) (value >>> (8 - ++m_byteCounter << 3));
    }

    if (m_byteCounter < 8) {
      return false;
    }

    m_byteCounter = 0;
    return true;
  }

  /**
   * Write BOOLEAN value to internal buffer.
   *
   * @param value Java boolean.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeBOOLEAN(boolean value) {

    if (!m_blockState.full()) {
      m_blockState.m_block[m_blockState.m_ptr++] = value
          ? (byte) 0x01 : (byte) 0x00;
    } else {
      return false;
    }

    return true;
  }

  /**
   * Write DATE value to to internal buffer; just calls writeBIGINT.
   *
   * @param msecs DATE value's milliseconds value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeDATE(long msecs) {
    return writeBIGINT(msecs);
  }

  /**
   * Write DOUBLE value to internal buffer.
   *
   * @param value DOUBLE value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeDOUBLE(double value) {
    // Written as its IEEE 754 bit pattern; doubleToLongBits maps every NaN to one canonical
    // pattern.
    return writeBIGINT(Double.doubleToLongBits(value));
  }

  /**
   * Internal integer value writer.
   *
   * @param value Java integer value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeINTEGER(int value) {

    while (!m_blockState.full() && (m_byteCounter < 4)) {

      // Write one byte at a time
      m_blockState.m_block[m_blockState.m_ptr++] =
          (byte) ((value >>> (4 - ++m_byteCounter << 3)) & 0xff);
    }

    // Value did not fit to buffer, mark the state and get out.
    if (m_byteCounter < 4) {
      return false;
    }

    m_byteCounter = 0;
    return true;
  }

  /**
   * Write REAL value to internal buffer; just calls writeINTEGER.
   *
   * @param value REAL value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeREAL(float value) {
    return writeINTEGER(Float.floatToIntBits(value));
  }

  /**
   * Internal short value writer
   *
   * @param value Java short value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeSMALLINT(short value) {

    while (!m_blockState.full() && (m_byteCounter < 2)) {

      // Write one byte at a time
      m_blockState.m_block[m_blockState.m_ptr++] =
          (byte) ((value >>> (2 - ++m_byteCounter << 3)) & 0xff);
    }

    // Value did not fit to buffer, mark the state and get out.
    if (m_byteCounter < 2) {
      return false;
    }

    m_byteCounter = 0;

    return true;
  }

  /**
   * Write TIME value to to internal buffer; just calls writeBIGINT.
   *
   * @param msecs TIME value's milliseconds value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeTIME(long msecs) {
    return writeBIGINT(msecs);
  }

  /**
   * Write TIMESTAMP value into block. Call relies in timestamp field counter
   * to check how far timestamp were written.
   *
   * @param msecs TIMESTAMP value's milliseconds value.
   * @param nanosecs TIMESTAMP value's nanoseconds value.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeTIMESTAMP(long msecs, int nanosecs) {

    // Case 0 falls through to case 1 on purpose. The counter records that msecs is already out, so
    // a retry after a full block writes only the nanoseconds. The whole value takes 12 bytes.
    switch (m_timestampFieldCounter) {

      case 0:

        if (!writeBIGINT(msecs)) {
          // Situation where value could not be written as one.
          return false;
        }

        m_timestampFieldCounter++;

      case 1:

        if (!writeINTEGER(nanosecs)) {
          return false;
        }

        m_timestampFieldCounter = 0;

        break;

      default:

        throw new IllegalStateException();
    }

    return true;
  }

  /**
   * Write zero scaled DECIMAL value into block, which will be presented as
   * string if writeDECIMAL.
   *
   * @param decimal DECIMAL value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeDECIMAL_scale0(BigInteger decimal) {
    return writeDECIMAL(new BigDecimal(decimal));
  }

  /**
   * Method for writing DECIMAL value to block.
   *
   * @param decimal Value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeDECIMAL(BigDecimal decimal) {

    // Convert once, not call twice
    if (m_decimalString == null) {
      // The cached string is reused on a retry, so the argument is ignored until the write
      // completes and must be the same value.
      m_decimalString = decimal.toString();
    }

    if (!writeVARCHAR(m_decimalString)) {
      return false;
    }

    m_decimalString = null;

    return true;
  }

  /**
   * Method for writing VARCHAR value to block.
   *
   * @param varchar Value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeVARCHAR(String varchar) {

    // Convert once, not call twice
    if (m_stringBytes == null) {
      try {
        // Cached for retries like the decimal string. The length written is the UTF-8 byte count,
        // not the character count. Java always supports UTF-8, so the catch is not expected to
        // run.
        m_stringBytes = varchar.getBytes("UTF-8");
      } catch (UnsupportedEncodingException uee) {
        throw new IllegalStateException(uee.getMessage());
      }
    }

    if (!writeBLOB(m_stringBytes)) {
      return false;
    }

    m_stringBytes = null;

    return true;
  }

  /**
   * Method for writing BLOB value into block.
   *
   * @param bytes Value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeBLOB(byte[] bytes) {

    int writeLength;

    // Each chunk is one descriptor byte followed by up to 127 data bytes. The low 7 bits of the
    // descriptor hold the length, and 0x80 means more chunks follow. With room to spare, a
    // 300-byte value becomes chunks of 127 (0xFF), 127 (0xFF) and 46 (0x2E).
    while (!m_blockState.full() && (m_byteCounter < bytes.length)) {

      // Bytes left in stream
      writeLength = bytes.length - m_byteCounter;

      // Bytes left in block at this point
      writeLength = Math.min(writeLength,
          m_blockState.m_block.length - m_blockState.m_ptr - 1);
      // One less to make room for byte descriptor
      writeLength = Math.min(writeLength, 0x7f);
      // Max. chunk length

      // Copy bytes, + 1 to make room for chunk descriptor byte
      System.arraycopy(bytes,
          m_byteCounter,
          m_blockState.m_block,
          m_blockState.m_ptr + 1,
          writeLength);

      // Increment store point
      m_byteCounter += writeLength;

      // Set end sign if this was the last chunk
      m_blobEnd = (m_byteCounter >= bytes.length);

      // Store chunk descriptor. Byte is signed, that is
      // why it is converted directly to byte
      m_blockState.m_block[m_blockState.m_ptr] =
          (byte) ((byte) writeLength | (m_blobEnd ? 0 : 0x80));

      // Increment block pointer with one descriptor byte + main chunk
      m_blockState.m_ptr += (writeLength + 1);
    }

    // No chunk marked the end yet (e.g. an empty value): write a terminating
    // zero-length chunk descriptor.
    if (!m_blockState.full() && !m_blobEnd) {

      // Reached when no chunk carried the end mark, for example an empty value, which is written
      // as a single 0x00 byte.
      assert m_byteCounter == bytes.length;

      m_blockState.m_block[m_blockState.m_ptr++] = (byte) 0x00;
      m_blobEnd = true;
    }

    if (!m_blobEnd) {
      return false;
    }

    // Both are reset so the next BLOB, VARCHAR or DECIMAL starts from offset zero.
    m_byteCounter = 0;
    m_blobEnd = false;

    return true;
  }

  /**
   * Method for writing DTINTERVAL value to block. It is really just wrapper
   * for decimal method.
   *
   * @param dtinterval Value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeDTINTERVAL(BigDecimal dtinterval) {

    return writeDECIMAL(dtinterval);
  }

  /**
   * Method for writing YMINTERVAL value to block. It is really just wrapper
   * for zero scaled decimal method.
   *
   * @param ym Value to be written.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeYMINTERVAL(BigInteger ym) {

    return writeDECIMAL_scale0(ym);
  }

  /**
   * Method which writes all INTERVAL type values to block.
   *
   * @param ym year-month part of interval.
   * @param dtsec day-time seconds part of interval.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeINTERVAL(BigInteger ym, BigDecimal dtsec) {

    // Uses the same resumable fall-through as writeTIMESTAMP. The year-month part goes first as a
    // zero-scale decimal string, then the day-time seconds.
    switch (m_intervalFieldCounter) {

      case 0:

        if (!writeYMINTERVAL(ym)) {
          return false;
        }

        m_intervalFieldCounter++;

      case 1:

        if (!writeDTINTERVAL(dtsec)) {
          return false;
        }

        m_intervalFieldCounter = 0;

        break;

      default:

        throw new IllegalStateException();
    }

    return true;
  }

  /**
   * Method for writing EOS signature to block.
   *
   * @return True if fully written; otherwise false.
   */
  protected boolean writeEOS() {

    int ptr = 0;
    // An all-ones NI marks end of stream. The spare bit that every row NI leaves 0 is what tells
    // it apart from a row whose columns are all null.
    if ((ptr = reserveNI()) < 0) {
      return false;
    }

    // Fill null indicator
    Arrays.fill(m_blockState.m_block, ptr, ptr + m_nullIndicatorSize,
        (byte) 0xff);

    return true;
  }

  /**
   * Method which reserves NI space from current block. Note that this does not
   * mean that the NI space is set to any value. This will be done from within
   * patchNI() method.
   *
   * @return Current NI pointer, -1 if no space available.
   */
  protected int reserveNI() {

    // Get current NI place
    int ptr = m_blockState.freeSpace() > m_nullIndicatorSize ?
              m_blockState.m_ptr : -1;

    // Increment pointer to mark that space is reserved
    m_blockState.m_ptr += m_nullIndicatorSize;

    return ptr;
  }

  /**
   * Method which write null indicator into reserved space from the block.
   * Resulting byte array is written to given NI position.
   *
   * @param niPtr Current NI pointer.
   */
  protected void patchNI(int niPtr) {

    // Packs one bit per column, 1 meaning null, with the first column most significant. The first
    // byte holds the columnCount % 8 leftover columns in its low bits and its upper bits stay 0,
    // so a row's NI never sets the top bit of its first byte. With 10 columns, byte 0 is 000000ab
    // for columns 0-1 and byte 1 holds columns 2-9. When columnCount is a multiple of 8, the first
    // byte stays 0.
    int byteIdx = niPtr;
    int bitsRem = (m_columnCount % 8);

    // Set the first byte known
    m_blockState.m_block[niPtr] = 0;

    for (int i = 0; i < m_columnCount; i++) {

      if (bitsRem <= 0) {
        // Initialize new byte
        byteIdx++;
        bitsRem = 8;
        // Cleared here because reserveNI only reserves the bytes without setting them.
        m_blockState.m_block[byteIdx] = 0;
      }

      // Or with the null indicator
      m_blockState.m_block[byteIdx] =
          (byte) ((m_blockState.m_block[byteIdx] << 1) | (m_cursor.isNull(i) ?
          1 : 0));

      bitsRem--;
    }
  }
}
