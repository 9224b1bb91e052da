/*
 * Turns a delimited or fixed-width text file into a stream of XQuery tokens shaped by a row
 * element type. prepareNativeOperator reads the operator's output type into a Structure of row
 * name, column names, column types and optionality, and stores it with the annotation under a key
 * built from the input count and the operator name. createNativeOperator later copies that
 * structure, builds a chain of token states, attaches a ContentProvider that reads and splits
 * lines, and wraps the result in a filter that drops empty elements. At run time the states emit
 * row open, column open, value, column close and row close tokens in turn, while the provider's
 * end-of-line and end-of-file callbacks steer the machine to the next row or to its end state.
 * prepareNativeOperator must have run for a name and arity before createNativeOperator is called
 * for them.
 */
package com.bea.ld.wrappers.df;

import com.bea.ld.wrappers.NativeOperatorAdapterBase;
import com.bea.ld.wrappers.df.annotations.DFAnnotation;
import com.bea.ld.wrappers.df.exceptions.DFException;
import com.bea.ld.wrappers.df.exceptions.DFRuntimeException;
import com.bea.ld.wrappers.df.exceptions.DFWarning;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.exceptions.DefaultWarningListener;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.StaticNativeOperatorAdapter;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.DefaultTypeCache;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAltNode;
import weblogic.xml.query.types.XQueryTypeCache;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Adapter for parsing delimited files.  The tokens are produced by
 * a state machine.
 */
public class StaticDelimitedFileAdapter
    extends NativeOperatorAdapterBase
    implements StaticNativeOperatorAdapter
{
  /**
   * Fine-level messages trace the introspected structure, each line read, its split fields and
   * column counters.
   */
  private static Logger logger =
      Logger.getLogger(StaticDelimitedFileAdapter.class.getName());

  /**
   * Both maps use the same key, so the annotation and the structure for one operator are always
   * stored and fetched together.
   */
  private Map annotations = HashFactory.createSafeMap();
  private Map structures = HashFactory.createSafeMap();


  /**
   * Prepare a df operator instance:
   *
   * @param name the local name of the operator (stored procedure)
   * @param signature the types of the parameters and the return type
   * @param annotation contains the file locator and delimiter.
   */
  public void prepareNativeOperator(
      QName name,
      Signature signature,
      OperatorAnnotation annotation)
      throws XQueryException
  {
    // The key is the input count followed by QName.toString(), so an operator named rows in
    // namespace ns with two inputs gets "2{ns}rows"; overloads that differ only in arity get
    // separate entries.
    String key = signature.getInputTypes().size() + name.toString();

    //put the annotation in the map
    this.annotations.put(key, annotation);

    // The output type, after primeType, is what the introspector treats as the row element type.
    XQueryType inputType = signature.getOutputType();
    inputType = inputType.primeType();
    // The annotation must be a DFAnnotation; any other kind fails this cast with a
    // ClassCastException.
    DFAnnotation dfanno = (DFAnnotation)annotation;
    // Introspection raises an error if the row type is not an element or a column is not atomic;
    // the schema locator is used only in those error messages.
    Structure str = TypeIntrospector.introspect(inputType,
        dfanno.getDelimitedSchemaFileLocator());
    logger.fine("STRUCTURE: " + str.toString());

    //put the structure in the map
    this.structures.put(key, str);
  }


  //--------------------------------------------------------------------------


  /**
   * Create a df operator instance:
   *
   * @param name the local name of the df procedure
   * @param signature the types of the parameters and the return type
   */
  public Object createNativeOperator(QName name, Signature signature)
  {
    // Uses the same key as prepareNativeOperator. The structure is copied because ValueState
    // rotates the type and optionality lists in place, so each operator instance needs its own
    // lists.
    String key = signature.getInputTypes().size() + name.toString();
    //the structure
    Structure structure = ((Structure)this.structures.get(key)).copy();
    //the state machine
    TokenStateMachine tsm = TokenStateMachine.Builder.build(structure);
    //the annotation
    DFAnnotation annotation = (DFAnnotation)this.annotations.get(key);
    //the content provider
    ContentProvider cp = new ContentProvider(annotation);
    //attach the content provider to the state machine
    tsm.attachContentProvider(cp);
    //wrap in interceptor that removes empty elements
    TokenSource ts = new EmptyElementRemovingInterceptor(tsm);

    // Callers use the returned TokenSource by opening it, pulling tokens until null, and closing
    // it.
    return ts;
  }


  /**
   * This filter sits on the output of a StaticDelimitedFileAdapter
   * and examines each token until it finds that there is an element
   * that has no content, then it drops the element completely.
   */
  private static class EmptyElementRemovingInterceptor
      implements TokenSource
  {
    /**
     * All real tokens come from this delegate; this class only holds back or drops some of them.
     */
    private TokenSource delegate;
    /**
     * Holds one token read ahead from the delegate and not yet returned; it is handed out first on
     * the next call.
     */
    private Token lookAhead;

    EmptyElementRemovingInterceptor(TokenSource delegate)
    {
      this.delegate = delegate;
    }

    /**
     * Locator, open, close and reset pass straight through to the delegate; only getToken filters.
     */
    public void setContentLocator(String contentLocator)
    {
      delegate.setContentLocator(contentLocator);
    }

    public String getContentLocator()
    {
      return delegate.getContentLocator();
    }

    public void open(EntityResolver entityResolver) throws XQueryException
    {
      delegate.open(entityResolver);
    }

    /**
     * When the current token is of the first kind tested, one more token is read ahead. If that
     * token is of the second kind, the current token, the read-ahead token and the token after it
     * are all discarded, and the method recurses to fetch the next one. Otherwise the read-ahead
     * token is kept and returned on the next call. Several dropped groups in a row each add one
     * recursive call.
     */
    public Token getToken() throws XQueryException
    {
      Token result;
      if(lookAhead != null)
      {
        result = lookAhead;
        lookAhead = null;
      }
      else
      {
        result = delegate.getToken();
      }
      //a begin element directly followed by its end element is dropped
      if(result != null && result.getKind() == 20483)
      {
        lookAhead = delegate.getToken();
        if(lookAhead.getKind() == 4097)
        {
          lookAhead = null;
          delegate.getToken();
          return getToken();
        }
      }
      return result;
    }


    public void close() throws XQueryException
    {
      delegate.close();
    }

    public void reset() throws XQueryException
    {
      delegate.reset();
    }
  }


  //--------------------------------------------------------------------------


  /**
   * Retrieves and parses native values of an actual data file:
   * io errors, header skipping, line splitting, quoting...  The
   * high-level view is that this class provides the ability to
   * parse and iterate the native values of an actual data file.
   */
  private static final class ContentProvider
      implements NativeTokenProvider, CoordinateProvider
  {
    /**
     * Read-ahead limit passed to BufferedReader.mark at open. reset() can rewind to the start of
     * the file only while no more than this many characters have been read since; after that,
     * reset falls back to reopening the file.
     */
    private static final int MARK_LOOKAHEAD = 16384;
    /**
     * When set, this overrides the locator from the annotation.
     */
    private String contentLocator;
    private final DFAnnotation annotation;
    /**
     * Stays null when the annotation has no delimiter, which selects fixed-length splitting
     * instead.
     */
    private String normalizedDelimiter;
    private BufferedReader reader;
    /**
     * Fields of the current line, as produced by one of the two split methods.
     */
    private String[] lineNativeTokens;
    /**
     * Zero-based index of the next field getNativeToken will return on the current line.
     */
    private int columnIndex;
    /**
     * Counts lines read so far, header included, so after a line is loaded it holds that line's
     * one-based number in the file.
     */
    private int rowIndex;
    /**
     * Set by extractFirstToken when the last field of a line has been cut off; this ends the loop
     * in split.
     */
    private boolean nativeEOL;
    private EndOfLineListener endOfLineListener;
    private List endOfFileListeners;
    private EntityResolver resolver;


    ContentProvider(DFAnnotation annotation)
    {
      this.annotation = annotation;
      this.columnIndex = 0;
      this.rowIndex = 0;
      // A null delimiter means fixed-length records, so nothing is normalized.
      if(annotation.getDelimiter() != null)
      {
        this.normalizedDelimiter =
            this.normalizeDelimiter(annotation.getDelimiter());
      }
    }


    /**
     * Turns escape sequences typed in the annotation into real characters: a doubled backslash
     * becomes one backslash, backslash-t becomes a tab, and backslash-s becomes a space. The
     * doubled backslash is handled first, so the three characters backslash, backslash, t first
     * become backslash-t and then a tab.
     */
    private String normalizeDelimiter(String delimiter)
    {
      String result = delimiter;
      result = result.replaceAll("\\\\\\\\", "\\\\");
      result = result.replaceAll("\\\\t", "\t");
      result = result.replaceAll("\\\\s", " ");
      return result;
    }


    public void setContentLocator(String contentLocator)
    {
      this.contentLocator = contentLocator;
    }


    /**
     * Falls back to the annotation's content file locator when none was set.
     */
    public String getContentLocator()
    {
      return (this.contentLocator != null) ?
          this.contentLocator : this.annotation.getDelimitedContentFileLocator();
    }


    /**
     * Column and row indices are exposed so the states can report the exact position of a parse
     * error.
     */
    public int getColumnIndex()
    {
      return this.columnIndex;
    }


    public int getRowIndex()
    {
      return this.rowIndex;
    }


    /**
     * Only one end-of-line listener is kept; a second call replaces the first.
     */
    void addEndOfLineListener(EndOfLineListener endOfLineListener)
    {
      this.endOfLineListener = endOfLineListener;
    }


    /**
     * The list is used as given and replaces any earlier list; signalEndOfFile notifies its
     * members in list order.
     */
    void addEndOfFileListeners(List endOfFileListeners)
    {
      this.endOfFileListeners = endOfFileListeners;
    }


    /**
     * The order matters: counters restart, the reader opens and marks the start, the header is
     * skipped, and the first data line is loaded so getNativeToken has fields ready. For an empty
     * file, end-of-file listeners already fire inside this call.
     */
    void open(EntityResolver resolver) throws XQueryException
    {
      this.resolver = resolver;
      this.resetIndices();
      this.doOpen();
      this.skipHeader();
      this.loadLineNativeTokens();
    }


    private void resetIndices()
    {
      this.columnIndex = 0;
      this.rowIndex = 0;
    }


    /**
     * Resolves the locator through the entity resolver, passing it as both public and system id.
     * The encoding comes from the ld.csv.encoding system property, else file.encoding. Any
     * failure, including an unsupported encoding or a resolver that returns null, is reported
     * through GET_RSRC_ERROR with the locator.
     */
    private void doOpen() throws XQueryException
    {
      try
      {
        InputSource is = this.resolver.resolveEntity(this.getContentLocator(),
                                                 this.getContentLocator());
        String expectedEncoding = System.getProperty("ld.csv.encoding");
        if (expectedEncoding == null) {
          expectedEncoding = System.getProperty("file.encoding");
        }
        this.reader = new BufferedReader(new InputStreamReader(
            is.getByteStream(), expectedEncoding));
        this.reader.mark(MARK_LOOKAHEAD);
      }
      catch(Exception e)
      {
        XQueryDynamicException.GET_RSRC_ERROR.raise(
                    e, this.getContentLocator(), e.getMessage());
      }
    }


    /**
     * Reads and discards one line and counts it in rowIndex, so row numbers in errors match file
     * lines: with a header, the first data line is reported as row 2.
     */
    private void skipHeader() throws XQueryException
    {
      if(this.annotation.hasHeader())
      {
        try
        {
          this.reader.readLine();
          this.rowIndex++;
        }
        catch(Exception e)
        {
          DFException.CANNOT_FIND_HEADER.raise(this.getContentLocator());
        }
      }
    }


    /**
     * Returns fields left to right. For the last field the value is read first, then
     * signalEndOfLine runs, which may replace lineNativeTokens with the next line. For fields a,
     * b, c, the calls return a (index becomes 1), b (index 2), then c with the end of line
     * signalled while the index is still 2.
     */
    public String getNativeToken() throws XQueryException
    {
      logger.fine("Native Column Index: " + this.columnIndex + "\n" +
                  "Line Native Tokens Length: " + this.lineNativeTokens.length);
      if(this.columnIndex < this.lineNativeTokens.length-1)
      {
        return this.lineNativeTokens[this.columnIndex++];
      }
      else
      {
        String result = this.lineNativeTokens[this.columnIndex];
        this.signalEndOfLine();
        return result;
      }
    }


    /**
     * Resets the counters and closes the reader. A close failure is only reported as a warning, so
     * closing does not throw.
     */
    void close()
    {
      this.resetIndices();
      try
      {
        this.reader.close();
      }
      catch(Exception e)
      {
        DFWarning.CANNOT_CLOSE_RESOURCE.raise(
            DefaultWarningListener.INSTANCE,
            this.getContentLocator(), e.getMessage());
      }
    }


    /**
     * Rewinds to the mark set in doOpen. If that fails, for example after reading past
     * MARK_LOOKAHEAD, a warning is issued and the file is closed and opened again. Either way the
     * header is skipped and the first line is reloaded, as in open.
     */
    void reset() throws XQueryException
    {
      this.resetIndices();
      try
      {
        this.reader.reset();
        logger.fine("Reset " + this.getContentLocator());
      }
      catch(Exception e)
      {
        DFWarning.CANNOT_RESET_RESOURCE.raise(
            DefaultWarningListener.INSTANCE,
            this.getContentLocator(), e.getMessage());
        this.close();
        this.doOpen();
      }
      this.skipHeader();
      this.loadLineNativeTokens();
    }


    /**
     * rowIndex is increased before reading so it numbers the line just read. A null line means end
     * of file: listeners are notified and lineNativeTokens keeps the previous line. Any exception
     * from reading or splitting, quote errors included, is reported as LINE_PARSE_ERROR with the
     * row number.
     */
    private void loadLineNativeTokens() throws XQueryException
    {
      try
      {
        this.rowIndex++;
        String line = this.reader.readLine();
        logger.fine("Read Line: " + line);
        if(line == null)
        {
          this.signalEndOfFile();
        }
        else
        {
          if(this.annotation.getDelimiter() != null)
          {
            this.lineNativeTokens =
                this.split(new StringBuffer(line));
          }
          else
          {
            this.lineNativeTokens =
                this.split(line, this.annotation.getFixedLength());
          }
          logger.fine("Line Native Tokens: " +
              Arrays.asList(this.lineNativeTokens));
        }
      }
      catch(Exception e)
      {
        DFException.LINE_PARSE_ERROR.raise(
            e, this.getContentLocator(), new Integer(rowIndex));
      }
    }


    /**
     * Repeatedly cuts the first field off the shared buffer until nativeEOL is set. With delimiter
     * "," the line "a,b," gives "a", then "b", then an empty buffer that yields "" and ends the
     * line, so the fields are a, b and "".
     */
    private String[] split(StringBuffer line) throws XQueryException
    {
      List result = new LinkedList();
      this.nativeEOL = false;
      while(!this.nativeEOL)
      {
        String firstToken = this.extractFirstToken(line);
        result.add(firstToken);
      }
      return (String[])result.toArray(new String[0]);
    }


    /**
     * Removes and returns the leading field of the buffer. Only a quote as the very first
     * character makes a field quoted; a field with leading spaces is taken as plain text, quotes
     * and all.
     */
    private String extractFirstToken(StringBuffer line)
        throws XQueryException
    {
      String result = null;
      // Inside a quoted field, a quote ends the field if it is the last character or is followed
      // by the delimiter. A quote followed by another quote keeps one of them; any other following
      // character raises UNEXPECTED_QUOTE. For "a""b",c the field is a"b and the buffer is left as
      // c.
      if(line.length() > 0 && line.charAt(0) == '"')
      {
        //quoted value: a doubled quote stands for a single quote
        for(int i=1; i<line.length(); i++)
        {
          if(line.charAt(i) == '"')
          {
            if(i == line.length() - 1)
            {
              result = line.substring(1, i);
              line.delete(0, i + 1);
              this.nativeEOL = true;
              return result;
            }
            else
            {
              String delimiter = this.normalizedDelimiter;
              if(line.substring(i+1).startsWith(delimiter))
              {
                result = line.substring(1, i);
                line.delete(0, i+1+delimiter.length());
                return result;
              }
              else if(line.charAt(i+1) == '"')
              {
                // Deleting the second quote shifts the rest left, and the loop's i++ then steps
                // past the kept quote so it is not scanned again.
                line.deleteCharAt(i+1);
              }
              else
              {
                DFException.UNEXPECTED_QUOTE.raise();
              }
            }
          }
        }
        // The scan reached the end of the line without a closing quote.
        DFException.MISSING_MATCHING_QUOTE.raise();

        return null; // never reached
      }
      else
      {
        // Unquoted fields run up to the first occurrence of the whole delimiter string, which may
        // be longer than one character.
        String delimiter = this.normalizedDelimiter;
        int index = line.indexOf(delimiter);
        if(index != -1)
        {
          result = line.substring(0, index);
          line.delete(0, index + delimiter.length());
        }
        else
        {
          result = line.toString();
          line = line.delete(0, line.length());
          this.nativeEOL = true;
        }
      }
      return result;
    }


    /**
     * Cuts the line into chunks of fixedLength characters and trims each one; the last chunk may
     * be shorter. With length 3, "ab cdefg" gives "ab", "cde" and "fg".
     */
    private String[] split(String line, Long fixedLength)
        throws XQueryException
    {
      List result = new LinkedList();
      int fixedL = (int)fixedLength.longValue();
      int lineL = line.length();
      for(int i=0; i<lineL; i+=fixedL)
      {
        result.add(line.substring(i, (i+fixedL < lineL) ? i+fixedL : lineL).trim());
      }
      return (String[])result.toArray(new String[0]);
    }


    /**
     * The listener checks the column count while columnIndex still points at the last field, so it
     * must run before the index is zeroed. Loading the next line afterwards means end-of-file
     * listeners fire inside this call when the last line is finished.
     */
    private void signalEndOfLine() throws XQueryException
    {
      this.endOfLineListener.endOfLine();
      this.columnIndex = 0;
      this.loadLineNativeTokens();
    }


    /**
     * In the state machine, the row open state and then the row close state are notified, which
     * moves the machine to its end state.
     */
    private void signalEndOfFile()
    {
      Iterator it = this.endOfFileListeners.iterator();
      while(it.hasNext())
      {
        EndOfFileListener listener = (EndOfFileListener)it.next();
        listener.endOfFile();
      }
    }


    /**
     * Opens the file, loads one line and always closes it again, even if loading fails. No header
     * is skipped, so with a header the header line's fields are returned.
     */
    String[] getFirstLineNativeTokens(EntityResolver resolver)
        throws XQueryException
    {
      this.resolver = resolver;
      this.doOpen();
      try
      {
        this.loadLineNativeTokens();
      }
      finally
      {
        this.close();
      }
      return this.lineNativeTokens;
    }
  }

  //--------------------------------------------------------------------------

  private static final class TokenStateMachine implements TokenSource
  {
    /**
     * Shared by all states, which read row and column names, types and optionality from it.
     */
    private final Structure structure;
    /**
     * State whose token the next getToken call returns.
     */
    private TokenState currentState;
    private RowOpenTagState rowOpenTagState;
    private ColumnOpenTagState columnOpenTagState;
    private ValueState valueState;
    private ColumnCloseTagState columnCloseTagState;
    private RowCloseTagState rowCloseTagState;
    private EndState endState;
    /**
     * When no provider is attached, ValueState uses its built-in default strings and
     * RowCloseTagState stops after ROW_COUNT rows.
     */
    private ContentProvider contentProvider;


    private TokenStateMachine(Structure structure)
    {
      this.structure = structure;
    }


    /**
     * Ignored when no content provider is attached.
     */
    public void setContentLocator(String contentLocator)
    {
      if(contentProvider != null)
      {
        contentProvider.setContentLocator(contentLocator);
      }
    }


    /**
     * Unlike the setter, this throws IllegalStateException when no provider is attached.
     */
    public String getContentLocator()
    {
      if(contentProvider == null)
      {
        throw new IllegalStateException();
      }
      return contentProvider.getContentLocator();
    }


    /**
     * The start state is set before the provider opens, because opening an empty file already
     * fires end of file and sends the row open state to the end state.
     */
    public void open(EntityResolver entityResolver) throws XQueryException
    {
      this.currentState = this.rowOpenTagState;
      if(this.contentProvider != null)
      {
        this.contentProvider.open(entityResolver);
      }
    }


    /**
     * A state sets its nextState while producing its token, so nextState must be read after the
     * call. Once EndState is reached, every call returns null.
     */
    public Token getToken() throws XQueryException
    {
      Token result = this.currentState.getToken();
      this.currentState = this.currentState.nextState;
      return result;
    }


    public void close()
    {
      if(this.contentProvider != null)
      {
        this.contentProvider.close();
      }
    }


    /**
     * States are restored before the provider is reset, because reloading the first line may fire
     * end of file again and change them.
     */
    public void reset() throws XQueryException
    {
      this.currentState = this.rowOpenTagState;
      this.resetStates();
      if(this.contentProvider != null)
      {
        this.contentProvider.reset();
      }
    }


    private void resetStates()
    {
      this.rowOpenTagState.reset(structure, this);
      this.columnOpenTagState.reset(structure, this);
      this.valueState.reset(structure, this);
      this.columnCloseTagState.reset(structure, this);
      this.rowCloseTagState.reset(structure, this);
    }


    /**
     * Wires the provider in: the value state pulls fields from it, the column open state hears
     * each end of line, and the row open and row close states hear end of file, in that order.
     * Both column open and value states read coordinates from it for error messages.
     */
    void attachContentProvider(ContentProvider contentProvider)
    {
      this.contentProvider = contentProvider;
      this.valueState.attachNativeTokenProvider(contentProvider);
      contentProvider.addEndOfLineListener(this.columnOpenTagState);
      contentProvider.addEndOfFileListeners(Arrays.asList(new Object[]
        {this.rowOpenTagState, this.rowCloseTagState}));
      this.columnOpenTagState.attachCoordinateProvider(contentProvider);
      this.valueState.attachCoordinateProvider(contentProvider);
    }


    static final class Builder
    {
      static TokenStateMachine build(Structure structure)
      {
        TokenStateMachine result = new TokenStateMachine(structure);
        //each state constructor creates its successor and registers
        //itself with the machine, so this builds the whole chain
        result.rowOpenTagState = new RowOpenTagState(structure, result);

        // The machine has no content provider yet; attachContentProvider must run before open for
        // file data to be read.
        return result;
      }
    }


    /**
     * The machine reads nextState after each getToken to choose the following state; reset
     * prepares a state for a fresh pass over the data.
     */
    private abstract static class TokenState implements TokenProvider
    {
      TokenState nextState;
      abstract void reset(Structure structure, TokenStateMachine machine);
    }


    private static final class RowOpenTagState
        extends TokenState
        implements EndOfFileListener
    {
      /**
       * The same begin element is returned for every row; it is nulled at end of file, so the
       * machine emits null once and stops.
       */
      private BeginElementToken token;
      private final TokenState ultimateState;


      RowOpenTagState(Structure structure, TokenStateMachine machine)
      {
        machine.rowOpenTagState = this;
        token = BasicTokenFactory.INSTANCE.createBeginElement(
                     structure.rowElementName,
                     structure.rowElementTypeName);
        nextState = new ColumnOpenTagState(structure, machine);
        // Must come after the line above: building the successor chain is what creates EndState
        // and stores it in machine.endState, which would still be null if read earlier.
        ultimateState = machine.endState;
      }

      /**
       * Rebuilds the token because endOfFile may have set it to null, and points back at the
       * column open state.
       */
      void reset(Structure structure, TokenStateMachine machine)
      {
        token = BasicTokenFactory.INSTANCE.createBeginElement(
                     structure.rowElementName,
                     structure.rowElementTypeName);
        nextState = machine.columnOpenTagState;
      }


      public Token getToken()
      {
        return token;
      }


      /**
       * The next getToken returns null and moves the machine to EndState.
       */
      public void endOfFile()
      {
        token = null;
        nextState = ultimateState;
      }
    }


    private static final class ColumnOpenTagState
        extends TokenState
        implements EndOfLineListener
    {

      /**
       * Rotating queue holding one begin element per column, in structure order. Each getToken
       * moves the front token to the back, so after a full row the first column is at the front
       * again.
       */
      private LinkedList tokens;
      private CoordinateProvider coordinateProvider;


      ColumnOpenTagState(Structure structure, TokenStateMachine machine)
      {
        machine.columnOpenTagState = this;
        this.initializeTokens(structure);
        nextState = new ValueState(structure, machine);
      }


      /**
       * Pairs names with types by position; the introspector adds one of each per column, so both
       * lists have the same length.
       */
      private void initializeTokens(Structure structure)
      {
        this.tokens = new LinkedList();
        Iterator itNames = structure.columnElementNames.iterator();
        Iterator itTypes = structure.simpleTypeNames.iterator();
        while(itNames.hasNext())
        {
          this.tokens.add(BasicTokenFactory.INSTANCE.createBeginElement(
              (QNameToken)itNames.next(), (QNameToken)itTypes.next()));
        }
      }


      /**
       * Rebuilds the queue in its original order, since a pass may have stopped partway through a
       * row.
       */
      void reset(Structure structure, TokenStateMachine machine)
      {
        this.initializeTokens(structure);
      }


      /**
       * A columnIndex beyond the last column means the line has more fields than columns. With 3
       * columns and the line a,b,c,d, the index is 3 when the next row's first column opens, and 3
       * > 2 raises EXPECTED_END_OF_LINE.
       */
      public Token getToken() throws XQueryException
      {
        if(this.coordinateProvider.getColumnIndex() > this.tokens.size()-1)
        {
          DFException.EXPECTED_END_OF_LINE.raise(
              this.coordinateProvider.getContentLocator(),
              new Integer(this.coordinateProvider.getRowIndex()),
              new Integer(this.coordinateProvider.getColumnIndex()));
        }
        Token result = (Token)this.tokens.removeFirst();
        this.tokens.addLast(result);
        return result;
      }


      void attachCoordinateProvider(CoordinateProvider coordinateProvider)
      {
        this.coordinateProvider = coordinateProvider;
      }


      /**
       * Called with columnIndex at the line's last field; an index below the last column means too
       * few fields. With 4 columns and the line a,b,c, the index is 2, 2 < 3 holds, and the error
       * reports column 3.
       */
      public void endOfLine() throws XQueryException
      {
        if(this.coordinateProvider.getColumnIndex() < this.tokens.size() - 1)
        {
          DFException.UNEXPECTED_END_OF_LINE.raise(
              this.coordinateProvider.getContentLocator(),
              new Integer(this.coordinateProvider.getRowIndex()),
              new Integer(this.coordinateProvider.getColumnIndex() + 1));
        }
      }
    }


    /**
     * Produces each column's content. A value normally yields two tokens, a text token and then
     * the typed value, by staying in this state once while isText toggles. An empty value yields a
     * single comment token.
     */
    private static final class ValueState extends TokenState
    {

      //a map of data type names to token generators
      private static Map typedTokenGenerators = new HashMap();
      /**
       * Strings fed to the generators when no native token provider is attached.
       */
      private static Map defaultStringValues;

      static
      {
        typedTokenGenerators.put(XMLSchemaType.BASE64BINARY,
          new TypedTokenGenerator()
          {
            public Token generateToken(String value)
            {
              // The value is passed untrimmed, unlike the numeric and date generators.
              return BasicTokenFactory.INSTANCE.createBase64(value);
            }
          });
        typedTokenGenerators.put(XMLSchemaType.BOOLEAN,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // After trimming, "1" or "true" in any letter case gives true; any other text
                // gives false.
                return BasicTokenFactory.INSTANCE.createBoolean(
                    new Boolean(value.trim()).booleanValue() || "1".equals(value.trim()));
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.DATE,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // Date.valueOf needs yyyy-[m]m-[d]d after trimming. Any runtime failure, null
                // input included, becomes an IllegalArgumentException carrying the raw value.
                try
                {
                  return BasicTokenFactory.INSTANCE.createDate(
                      Convert.toDate(Date.valueOf(value.trim())));
                }
                catch(RuntimeException re)
                {
                  throw new IllegalArgumentException(value);
                }
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.DATETIME,
            new TypedTokenGenerator()
            {
              // Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds,
              // as in the default 2000-02-02 01:02:03.04; other text throws
              // IllegalArgumentException.
              public Token generateToken(String value)
              {
                return BasicTokenFactory.INSTANCE.createDateTime(
                    Convert.toDateTime(Timestamp.valueOf(value.trim())));
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.DECIMAL,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // BigDecimal accepts forms such as " 1.50 " after trimming; non-numeric text
                // throws NumberFormatException.
                return BasicTokenFactory.INSTANCE.createDecimal(
                    new BigDecimal(value.trim()));
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.DOUBLE,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // Double parsing accepts exponent forms, so the default "1E2" becomes 100.0.
                return BasicTokenFactory.INSTANCE.createDouble(
                    new Double(value.trim()).doubleValue());
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.FLOAT,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                return BasicTokenFactory.INSTANCE.createFloat(
                    new Float(value.trim()).floatValue());
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.INT,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // int, integer and long all parse through Long into createInteger, so "-42" gives
                // -42, while a value with a decimal point such as "1.0" throws
                // NumberFormatException.
                return BasicTokenFactory.INSTANCE.createInteger(
                    new Long(value.trim()).longValue());
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.INTEGER,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                return BasicTokenFactory.INSTANCE.createInteger(
                    new Long(value.trim()).longValue());
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.LONG,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                return BasicTokenFactory.INSTANCE.createInteger(
                    new Long(value.trim()).longValue());
              }
            }
        );
        typedTokenGenerators.put(XMLSchemaType.STRING,
            new TypedTokenGenerator()
            {
              public Token generateToken(String value)
              {
                // Strings are not trimmed, but one pair of outer quotes is removed.
                return BasicTokenFactory.INSTANCE.createString(ValueState.stripOffQuotes(value));
              }
            }
        );

        defaultStringValues = new HashMap();
        defaultStringValues.put(
            XMLSchemaType.BASE64BINARY, XMLSchemaType.BASE64BINARY.serialize());
        defaultStringValues.put(XMLSchemaType.BOOLEAN, "true");
        defaultStringValues.put(XMLSchemaType.DATE,
                "2000-02-02");
        defaultStringValues.put(XMLSchemaType.DATETIME,
            "2000-02-02 01:02:03.04");
        defaultStringValues.put(XMLSchemaType.DECIMAL, "1.0");
        defaultStringValues.put(XMLSchemaType.DOUBLE, "1E2");
        defaultStringValues.put(XMLSchemaType.FLOAT, "1.0");
        defaultStringValues.put(XMLSchemaType.INT, "1");
        defaultStringValues.put(XMLSchemaType.INTEGER, "2");
        defaultStringValues.put(XMLSchemaType.LONG, "3");
        defaultStringValues.put(XMLSchemaType.STRING, "test");
      }

      /**
       * Removes one matching pair of outer double or single quotes: "ab" gives ab, 'x' gives x,
       * and a lone quote or a mixed pair is returned unchanged. This runs after extractFirstToken,
       * so the quoted field """x""" first becomes "x" there and then x here.
       */
      private static String stripOffQuotes(String value) {
        if(value == null) {
          return null;
        }
        if(value.startsWith("\"") && value.length() > 1 && value.endsWith("\"")) {
          return value.substring(1, value.length() - 1);
        }
        if(value.startsWith("'") && value.length() > 1 && value.endsWith("'")) {
          return value.substring(1, value.length() - 1);
        }
        return value;
      }

      /**
       * Rotating queues rotated in step with the column open tokens, so the front entry always
       * belongs to the column being emitted. They are the lists of this operator's Structure copy.
       */
      private final LinkedList simpleTypeNames;
      private final LinkedList optionalities;
      private boolean isText;
      private final TokenState ultimateNextState;
      /**
       * Typed value built from the current field, kept so the second visit can return it after the
       * text token.
       */
      private Token typedValue;
      private Token stringValue;
      /**
       * Number of rotations so far, modulo the column count; reset uses it to rotate the queues
       * back to their original order.
       */
      private int rotations;
      private NativeTokenProvider nativeTokenProvider;
      private CoordinateProvider coordinateProvider;


      ValueState(Structure structure, TokenStateMachine machine)
      {
        machine.valueState = this;
        this.isText = true;
        this.simpleTypeNames = structure.simpleTypeNames;
        this.optionalities = structure.optionalities;
        this.ultimateNextState = new ColumnCloseTagState(structure, machine);
      }

      /**
       * Rotates forward until rotations wraps to zero, which restores the original order. With 3
       * columns and rotations at 1, the loop rotates twice (1 to 2 to 0), for three rotations in
       * all. It also rebuilds the column open queue so both start at the first column.
       */
      void reset(Structure structure, TokenStateMachine machine)
      {
        nextState = null;
        this.isText = true;
        this.stringValue = null;
        this.typedValue = null;
        for(; this.rotations != 0;
            this.rotations = (this.rotations + 1) % this.simpleTypeNames.size())
        {
          this.simpleTypeNames.addLast(this.simpleTypeNames.removeFirst());
          this.optionalities.addLast(this.optionalities.removeFirst());
        }
        machine.columnOpenTagState.reset(structure, machine);
      }

      public Token getToken() throws XQueryException
      {
        if(this.isText)
        {
          QNameToken simpleTypeName =
              (QNameToken)this.simpleTypeNames.removeFirst();
          this.simpleTypeNames.addLast(simpleTypeName);
          Boolean optionality = (Boolean)this.optionalities.removeFirst();
          this.optionalities.addLast(optionality);
          // The modulo keeps the count in step with the position in the queue, for reset.
          this.rotations = (this.rotations + 1) % this.simpleTypeNames.size();
          String nativeToken = null;
          if(this.nativeTokenProvider != null)
          {
            nativeToken = this.nativeTokenProvider.getNativeToken();
          }
          else
          {
            nativeToken = (String)defaultStringValues.get(simpleTypeName);
          }
          // An empty field counts as missing for every type except a required string. Optional int
          // "" gives a comment, required int "" raises MISSING_NON_OPTIONAL_VALUE, optional string
          // "" gives a comment, and required string "" gives an empty string value.
          if("".equals(nativeToken) && (!XMLSchemaType.STRING.equals(simpleTypeName) || optionality.booleanValue()))
          {
            if(!optionality.booleanValue())
            {
              DFException.MISSING_NON_OPTIONAL_VALUE.raise(
                  this.coordinateProvider.getContentLocator(),
                  new Integer(this.coordinateProvider.getRowIndex()),
                  new Integer(this.coordinateProvider.getColumnIndex()));
            }
            //an empty value is returned as a comment, so the column
            //element has no content
            this.typedValue = BasicTokenFactory.INSTANCE.createComment(
                BasicTokenFactory.INSTANCE.createString(nativeToken));
            // The typed-value step is skipped; the column closes next.
            this.nextState = this.ultimateNextState;
            return this.typedValue;
          }
          else
          {
            // A type outside the map, such as short or time, is validated against the schema
            // types of the static context.
            this.typedValue = typedTokenGenerators.containsKey(simpleTypeName) ?
                ((TypedTokenGenerator)typedTokenGenerators.get(simpleTypeName)).
                generateToken(nativeToken) :
                Context.staticContext.getSimpleXMLValidator().validate(
                    nativeToken, simpleTypeName, BasicTokenFactory.INSTANCE);
            // The text token wraps the typed value; the typed value itself follows on the next
            // call.
            this.stringValue =
                 BasicTokenFactory.INSTANCE.createText(this.typedValue);
            this.isText = false;
            // Staying in this state makes the machine call it again, this time taking the branch
            // that returns typedValue.
            this.nextState = this;
            return this.stringValue;
          }
        }
        else
        {
          // Second visit for a column: returns the stored typed value and moves on to closing the
          // column.
          this.isText = true;
          this.nextState = this.ultimateNextState;
          return this.typedValue;
        }
      }


      void attachNativeTokenProvider(NativeTokenProvider nativeTokenProvider)
      {
        this.nativeTokenProvider = nativeTokenProvider;
      }


      void attachCoordinateProvider(CoordinateProvider coordinateProvider)
      {
        this.coordinateProvider = coordinateProvider;
      }


      /**
       * Parse failures surface as unchecked exceptions thrown from generateToken.
       */
      private interface TypedTokenGenerator
      {
        Token generateToken(String value);
      }


    }


    private static final class ColumnCloseTagState extends TokenState
    {

      /**
       * Number of columns per row, used to decide when the row is complete.
       */
      private final int columnCount;
      private int columnIndex;
      private final TokenState immediateNextState;
      private final TokenState ultimateNextState;

      ColumnCloseTagState(Structure structure, TokenStateMachine machine)
      {
        machine.columnCloseTagState = this;
        this.columnCount = structure.columnElementNames.size();
        this.columnIndex = 0;
        this.immediateNextState = machine.columnOpenTagState;
        this.ultimateNextState = new RowCloseTagState(structure, machine);
      }


      void reset(Structure structure, TokenStateMachine machine)
      {
        nextState = null;
        this.columnIndex = 0;
      }


      public Token getToken()
      {
        logger.fine("CI: "+this.columnIndex);
        Token result = BasicTokenFactory.INSTANCE.createEndElement();
        // With 3 columns, the third end element brings the counter to 3, which equals columnCount:
        // the row close state follows and the counter restarts at 0. Otherwise the next column
        // opens.
        if(++this.columnIndex == columnCount)
        {
          this.nextState = this.ultimateNextState;
          this.columnIndex = 0;
        }
        else
        {
          this.nextState = this.immediateNextState;
        }
        return result;
      }
    }


    private static final class RowCloseTagState
        extends TokenState
        implements EndOfFileListener
    {
      /**
       * Number of rows produced when no content provider is attached.
       */
      private static final int ROW_COUNT = 5;

      private int rowIndex;
      private TokenStateMachine machine;
      private final TokenState immediateNextState;
      private final TokenState ultimateNextState;


      RowCloseTagState(Structure structure, TokenStateMachine machine)
      {
        machine.rowCloseTagState = this;
        this.immediateNextState = machine.rowOpenTagState;
        this.ultimateNextState = new EndState(machine);
        this.nextState = this.immediateNextState;
        this.rowIndex = 0;
        this.machine = machine;
      }


      void reset(Structure structure, TokenStateMachine machine)
      {
        this.nextState = machine.rowOpenTagState;
        this.rowIndex = 0;
      }


      /**
       * With a provider, nextState is left as already set: row open, unless end of file has fired.
       * After the last line's final field is read, both row states have been redirected, so this
       * end element is followed by EndState and then null.
       */
      public Token getToken()
      {
        Token result = BasicTokenFactory.INSTANCE.createEndElement();
        if(this.machine.contentProvider == null)
        {
          if(++this.rowIndex == ROW_COUNT)
          {
            this.nextState = this.ultimateNextState;
          }
          else
          {
            this.nextState = this.immediateNextState;
          }
        }
        return result;
      }


      /**
       * Makes the current row's close the last token before the stream ends.
       */
      public void endOfFile()
      {
        this.nextState = this.ultimateNextState;
      }
    }


    private static final class EndState extends TokenState
    {
      EndState(TokenStateMachine machine)
      {
        machine.endState = this;
        // Loops onto itself, so the stream keeps returning null after the end.
        this.nextState = this;
      }


      /**
       * Holds no state to restore.
       */
      void reset(Structure structure, TokenStateMachine machine) {}

      public Token getToken()
      {
        return null;
      }
    }


  }

  //--------------------------------------------------------------------------

  private static final class Structure
  {

    /**
     * The three column lists are parallel: the entries at each position describe one column.
     */
    QNameToken rowElementName;
    QNameToken rowElementTypeName;
    List columnElementNames;
    LinkedList optionalities;
    LinkedList simpleTypeNames;

    /**
     * Passing false leaves the lists null; copy uses this and fills them itself.
     */
    Structure(boolean createState)
    {
      if(createState)
      {
        columnElementNames = new LinkedList();
        optionalities = new LinkedList();
        simpleTypeNames = new LinkedList();
      }
    }

    /**
     * Column names are shared, since no state changes them. The optionality and type lists are
     * copied because ValueState rotates them, and rotating the prepared structure's lists would
     * shift later instances.
     */
    Structure copy()
    {
      Structure result = new Structure(false);
      result.rowElementName = this.rowElementName;
      result.rowElementTypeName = this.rowElementTypeName;
      result.columnElementNames = this.columnElementNames;
      result.optionalities = new LinkedList(this.optionalities);
      result.simpleTypeNames = new LinkedList(this.simpleTypeNames);
      return result;
    }


    /**
     * Walks the three column lists in step, which relies on their equal length.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("ROW = ").append(this.rowElementName.serialize()).append
          ("\nROWTYPE = ").append(this.rowElementTypeName.serialize());
      Iterator itNames = this.columnElementNames.iterator();
      Iterator itOpts = this.optionalities.iterator();
      Iterator itTypes = this.simpleTypeNames.iterator();
      while(itNames.hasNext())
      {
        sb.append("\nCOLUMN = ").append(
            ((QNameToken)itNames.next()).serialize());
        sb.append("\nOPTIONAL = ").append(
            ((Boolean)itOpts.next()).booleanValue());
        sb.append("\nCOLUMNTYPE = ").append(
            ((QNameToken)itTypes.next()).serialize());
      }
      return sb.toString();
    }

  }

  //--------------------------------------------------------------------------


  private static final class TypeIntrospector
  {

    /**
     * The row type must be an element. Its name and the schema name of its effective type become
     * the row tokens, and a visitor then walks the effective type to collect one entry per column.
     */
    static Structure introspect(XQueryType rowElementType,
                                String schemaLocator)
        throws XQueryException
    {
      Structure result = new Structure(true);
      if(!rowElementType.isElement())
      {
        DFException.IMPROPER_SCHEMA_ROW.raise(
                      schemaLocator, rowElementType);
      }
      result.rowElementName = rowElementType.nameTest().asQName();
      XQueryType rowElementEffectiveType = rowElementType.effectiveType();
      result.rowElementTypeName = rowElementEffectiveType.schemaName();
      try
      {
        rowElementEffectiveType.visit(new ColumnInfoVisitor(result, schemaLocator));
      }
      catch(DFRuntimeException e)
      {
        // The visitor cannot throw the checked XQueryException, so it wraps it in a
        // DFRuntimeException; here the original is unwrapped and rethrown.
        throw (XQueryException)e.getCause();
      }
      return result;
    }

    // ========================================================================
    // Private
    // ========================================================================

    private static class ColumnInfoVisitor extends XQueryTypeNode.Visitor
    {
      /**
       * Set when an alternation node is visited and applied to the next element found, then
       * cleared, so each alternation marks one following column as optional.
       */
      private boolean optional = false;
      private Structure structure;
      private String schemaLocator;
      /**
       * Cache handed to XQueryType.of when turning each visited element node into a type.
       */
      private XQueryTypeCache typeCache;


      protected ColumnInfoVisitor(Structure structure, String schemaLocator)
      {
        super(true);
        this.structure = structure;
        this.schemaLocator = schemaLocator;
        this.typeCache = new DefaultTypeCache();
      }


      /**
       * Records each element node as a column: its name, its optionality, and the schema name of
       * its effective type, which must be atomic. A non-atomic column stops the walk with
       * IMPROPER_SCHEMA_ATOMIC wrapped in a DFRuntimeException.
       */
      public XQueryTypeNode visit(XQueryTypeNode node, int depth)
      {
        if(node instanceof XQueryTypeAltNode)
        {
          this.optional = true;
        }
        else if(node instanceof XQueryTypeElementNode)
        {
          QNameToken columnName = node.nameTest().asQName();
          logger.fine("Introspecting type for column " + columnName.serialize());
          this.structure.columnElementNames.add(columnName);
          this.structure.optionalities.add(new Boolean(this.optional));
          this.optional = false;
          XQueryType columnType =
              XQueryType.of(node,this.typeCache).effectiveType();
          if (!columnType.isAtomic())
          {
            XQueryException cause =
                DFException.IMPROPER_SCHEMA_ATOMIC.create(
                    this.schemaLocator, columnType);
            DFRuntimeException re = new DFRuntimeException();
            re.initCause(cause);
            throw re;
          }
          this.structure.simpleTypeNames.add(columnType.schemaName());
        }

        return node;
      }
    } // of nested class ColumnInfoVisitor

  }

  //--------------------------------------------------------------------------

  private interface EndOfFileListener
  {
    /**
     * Called once when the reader returns no more lines.
     */
    void endOfFile();
  }


  private interface EndOfLineListener
  {
    /**
     * Called after the last field of a line has been handed out, before the next line is loaded.
     */
    void endOfLine() throws XQueryException;
  }


  private interface CoordinateProvider
  {
    /**
     * Coordinates used only to locate errors in the data file.
     */
    String getContentLocator();
    int getColumnIndex();
    int getRowIndex();
  }


  private interface NativeTokenProvider
  {
    /**
     * Returns the next raw field of the file as text, before type conversion.
     */
    String getNativeToken() throws XQueryException;
  }


  private interface TokenProvider
  {
    Token getToken() throws XQueryException;
  }


  public interface TokenSource
      extends TokenProvider, CloseableResource
  {
    /**
     * Order of use: set the locator if needed, open, pull tokens with getToken until null, then
     * reset to replay or close to release the file.
     */
    void setContentLocator(String contentLocator);
    String getContentLocator();
    void open(EntityResolver entityResolver) throws XQueryException;
    void reset() throws XQueryException;
  }


  //--------------------------------------------------------------------------

  public static String[] getFirstLineNativeTokens(DFAnnotation annotation,
                                           EntityResolver resolver)
      throws XQueryException
  {
    // Reads only the file's first line, header included, using the annotation's locator and
    // splitting rules and no state machine.
    ContentProvider contentProvider = new ContentProvider(annotation);
    return contentProvider.getFirstLineNativeTokens(resolver);
  }
}
