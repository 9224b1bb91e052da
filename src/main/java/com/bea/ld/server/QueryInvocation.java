/*
 * Wraps one prepared XQuery statement for a single call of a data service function. Callers bind
 * external variables by QName, run the statement with execute, then take the result once through
 * getResult or getResultAsStream. Bound Java values are turned into token iterators and handed to
 * the statement through setComplex. These iterators are constant, promoted or cast sequences, or
 * materialized XML, and may be validated. The constructor registers the invocation with the
 * application and getResult unregisters it in its finally block. The statement context and token
 * factory are captured once and shared by every iterator built here.
 */
package com.bea.ld.server;

import com.bea.dsp.SchemaSimpleUtil;
import com.bea.ld.QueryAttributes;
import com.bea.ld.QueryException;
import com.bea.ld.QueryResult;
import com.bea.ld.management.runtime.XDSFunctionRuntime;
import com.bea.xbean.common.XmlEncodingSniffer;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.transaction.Transaction;
import javax.xml.namespace.QName;

import weblogic.transaction.TransactionHelper;
import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.TokenCreatingIterator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.parsers.TokenIteratorAdaptor;
import weblogic.xml.query.parsers.XMLInputStreamAdaptor;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.runtime.typing.PromoteSequence;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.schema.ValidatingIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.streams.Materializer;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.FunctionId;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;
import weblogic.xml.query.xdbcimpl.XqueryStatement;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An instance of XDS function invocation, corresponding to a running query.
 * Each instance has an associated PreparedStatement that is handling its running.
 * It is used similarly to JDBC PreparedStatement - variables binding, running,
 * obtaining results.
 *
 * A QueryInvocation instance is registered in the App global state, and is available
 * from the time of preparation to running the query (successful or otherwise).
 */
public class QueryInvocation implements XDSFunctionRuntime
{
  /**
   * The start time is taken before registration, so getRunningTime and getInstanceID work as soon
   * as the invocation is visible. The context and token factory are read through a cast, so
   * execStmt must be an XqueryStatement or construction fails with ClassCastException.
   */
  QueryInvocation
  ( final PreparedStatement execStmt, final XQuery query
  , final String username, final AuditEvent audit
  )
  {
    this.execStmt = execStmt;
    this.query = query;
    this.username = username;
    _audit = audit;
    startTime = System.currentTimeMillis();
    // At this point only the constructor arguments and startTime are set; execStmtCtx and tf are
    // assigned after registration.
    query.queryEngine.m_app.registerQueryInvocation(this);
    execStmtCtx = ((XqueryStatement)execStmt).getContext();
    tf = execStmtCtx.getTokenFactory();
    // The same audit event returned by getAuditEvent is attached to the execution context, so the
    // running query reports into it.
    getExecutionContext().setAuditEvent(audit);
  }

  public void setReduceCacheTTL (int reduce_ttl)
  {
    // Forwards straight to the execution context; the invocation keeps no copy of the value.
    getExecutionContext().setReduceCacheTTL(reduce_ttl);
  }

  private Context getExecutionContext() {
    return ((XqueryStatement)execStmt).getExecutionContext();
  }

  public void bindEmpty(final QName name) throws XQueryException
  {
    // The variable must be declared by the query, otherwise getVariable raises
    // STATIC_VAR_NAME_NOT_FOUND before anything is bound.
    final Variable var = getVariable(name);
    bindVariable(var, EmptyIterator.INSTANCE);
  }

  /**
   * Maps the Java value to a single atomic token, then adapts that token to the variable's
   * declared type. If the token's type is a subtype of the prime type, it is bound unchanged.
   * Otherwise it is promoted if that is allowed, cast if that is allowed, and rejected with
   * BAD_VAL_FOR_TYPE in every other case.
   */
  public void bindSimple (final QName name, final Object value)
  throws XQueryException
  {
    final Variable var = getVariable(name);
    final XQueryType varType = var.returnType(true);

    // A null value is rejected with IllegalArgumentException using the bundle message LDSCBL0011.
    // A class not handled below raises UNKNOWN_ATOMIC_TYPE.
    Token token = null;
    if (value instanceof String)
    {
      token = tf.createString((String)value);
    }
    else if (value instanceof Boolean)
    {
      token = tf.createBoolean(((Boolean)value).booleanValue());
    }
    else if (  value instanceof Byte
      || value instanceof Short
      || value instanceof Integer
      || value instanceof Long
      || value instanceof BigInteger
    )
    {
      // A BigInteger whose bitLength exceeds 63 does not fit in a signed long and becomes a
      // decimal. For example, 2^63 has bitLength 64 and becomes a decimal, while 2^63-1 and -2^63
      // have bitLength 63 and become integers.
      token = value instanceof BigInteger && ((BigInteger)value).bitLength() > 63
        ? tf.createDecimal(new BigDecimal((BigInteger)value))
        : tf.createInteger(((Number)value).longValue());
    }
    else if (value instanceof Float)
    {
      token = tf.createFloat(((Number)value).floatValue());
    }
    else if (value instanceof Double)
    {
      token = tf.createDouble(((Number)value).doubleValue());
    }
    else if (value instanceof BigDecimal)
    {
      token = tf.createDecimal((BigDecimal)value);
    }
    else if (value instanceof byte[])
    {
      token = tf.createHexBinary((byte[])value);
    }
    else if (value instanceof Date)
    {
      // The java.sql Date, Time and Timestamp types all extend java.util.Date, so they must be
      // tested before the plain java.util.Date branch below.
      token = tf.createDate(Convert.toDate((Date)value));
    }
    else if (value instanceof Time)
    {
      token = tf.createTime(Convert.toTime((Time)value));
    }
    else if (value instanceof Timestamp)
    {
      token = tf.createDateTime(Convert.toDateTime((Timestamp)value));
    }
    else if (value instanceof java.util.Date)
    {
      // Reached for java.util.Date values that are none of the three java.sql types. The
      // millisecond value is rewrapped as java.sql.Date so it goes through the same date
      // conversion.
      token = tf.createDate(Convert.toDate(new Date(((java.util.Date)value).getTime())));
    }
    else if (value instanceof Calendar)
    {
      token = tf.createDateTime(Convert.toDateTime((Calendar)value));
    }
    else if (value instanceof URI)
    {
      // The URI is bound through its string form.
      token = tf.createURI(value.toString());
    }
    else if (value == null)
      throw new IllegalArgumentException(
        captions.getString("LDSCBL0011") );
    else
      XQueryStaticException.UNKNOWN_ATOMIC_TYPE.raise(value.getClass().getName());

    TokenCreatingIterator iter = new ConstantIterator(execStmtCtx, token);
    iter.setTokenFactory(tf);
    // Type compatibility is judged on prime types, but the promote and cast iterators receive the
    // full varType.
    final XQueryType varPrimeType = varType.primeType();
    final XQueryType paramType = token.getXQueryType(execStmtCtx);
    // For example, under XQuery rules an xs:integer value for an xs:double variable is a promotion
    // case rather than a subtype.
    if (!paramType.isSubtypeOf(varPrimeType))
    {
      if (paramType.isPromotableTo(varPrimeType, false))
      {
        iter = new PromoteSequence(execStmtCtx, iter, varType);
        iter.setTokenFactory(tf);
      }
      else if (paramType.isCastableTo(varPrimeType, false))
      {
        iter = new GenericCast(execStmtCtx, varType, iter);
        iter.setTokenFactory(tf);
      }
      else
        XQueryTypeException.BAD_VAL_FOR_TYPE.raise(value.getClass()
          .getName(), varPrimeType.toString());
    }
    bindVariable(var, iter);
  }

  /**
   * Parses the value as XML: a String, a byte array, or any other object through its toString.
   * String input is passed through SkipToFirstElementItr so that content before the first element
   * is dropped. Schema validation, when requested, wraps the result last.
   */
  public void bindElement (final QName name, final Object value,
                           final boolean validate)
  throws XQueryException
  {
    TokenCreatingIterator iter = createMaterializer(value);
    if (value instanceof String)
    {
      // Skipping comes before validation so that the validator sees the stream starting at the
      // element.
      iter = new SkipToFirstElementItr
        (execStmtCtx, iter, (String)value);
      iter.setTokenFactory(tf);
    }
    if (validate)
    {
      iter = new ValidatingIterator
        (execStmtCtx, new TokenIterator[] { iter });
      iter.setTokenFactory(tf);
    }

    bindVariable(getVariable(name), iter);
  }

  public void bindBinaryXml (final QName name, final Object value)
  throws XQueryException
  {
    // Same materialization as bindElement, but with no skipping of leading content and no
    // validation.
    final TokenIterator tokenItr = createMaterializer(value);
    bindVariable(getVariable(name), tokenItr);
  }

  public void bindXmlStream (final QName name, final XMLInputStream value,
                           final boolean validate)
  throws XQueryException, XMLStreamException
  {
    // The stream is adapted directly into tokens; XMLStreamException from the adaptor propagates
    // to the caller.
    TokenCreatingIterator iter =
      XMLInputStreamAdaptor.getTokenIterator(value, execStmtCtx, tf, null);
    if (validate)
    {
      iter = new ValidatingIterator
        (execStmtCtx, new TokenIterator [] { iter });
      iter.setTokenFactory(tf);
    }

    bindVariable(getVariable(name), iter);
  }

  private Variable getVariable(final QName name) throws XQueryException
  {
    // The javax QName is converted to a token QName with the shared factory so it can be looked up
    // in the statement context.
    final Variable var = execStmtCtx.getVariable(tf.createQName(name));
    // check if there is one
    if (var == null)
      XQueryStaticException.STATIC_VAR_NAME_NOT_FOUND.raise(name.toString());
    return var;
  }

  private void bindVariable(final Variable var, final TokenIterator tokenItr)
  throws XQueryException
  {
    // Binding is keyed by the compiled variable's own name token, not by the caller's QName
    // object.
    execStmt.setComplex(var.getName(), tokenItr);
  }

  public String getQueryText()
  {
    return query.m_queryText;
  }

  public QName getFunctionName()
  {
    return query.funcname;
  }

  public int getArity()
  {
    return query.arity;
  }

  public String getIssuerName()
  {
    return username;
  }

  public AuditEvent getAuditEvent()
  {
    return _audit;
  }

  public java.util.Date getStartTime()
  {
    // A new Date is returned on each call, so callers cannot change startTime.
    return new java.util.Date(startTime);
  }

  public long getRunningTime()
  {
    // Measured from construction, which covers binding time as well as execution.
    return System.currentTimeMillis() - startTime;
  }

  public void  killQuery()
  {
    query.queryEngine.m_app.getLogger().info("Trying to terminate: " + this);
    // A query stopped this way surfaces in getResult as RT_INTERRUPT, which is logged at info
    // level and not thrown.
    execStmt.terminate();
  }

  public int getNumberOfCachedEntries()
  {
    // -1 is returned when the cache lookup throws; the exception message is only logged as a
    // warning.
    int result = -1;
    try
    {
      result =
        query.queryEngine.m_app.getCacheMaintainer().getFunctionCacheCount
          (new FunctionId (getFunctionName(), getArity()));
    }
    catch (Exception e)
    {
      query.queryEngine.m_app.getLogger().warning(e.getMessage());
    }
    return result;
  }

  public String getInstanceID()
  {
    // Combines the query's string form, a '#' and the start time in milliseconds.
    return query.toString() + "#" + startTime;
  }

  /**
   * Runs the query, keeping its result iterator for later retrieval.
   *
   * @param qa	The options for running the query.
   */
  public void execute(final QueryAttributes qa) throws XQueryException {
    boolean wrap_sequence_results = false;
    int timeout = -1;
    if (qa != null) {
      wrap_sequence_results = qa.featureEnabled("wrap_sequence_results");
      timeout = qa.getIntegerAttribute("timeout");
    }

    // compare timeout with transaction timeout

    int trans_timeout = getTransactionTimeout();

    // A missing or non-positive timeout falls back to the transaction timeout, and so does one
    // larger than a known transaction timeout. For example, a 30000 request with a transaction
    // timeout of 10000 gives 10000, and a 5000 request gives 5000. With no transaction,
    // trans_timeout is -1 and a positive request is kept as is.
    if (timeout <= 0 || (trans_timeout != -1 && timeout > trans_timeout))
      timeout = trans_timeout;

    // The iterator is only held here; it is consumed later by getResult, saveResultsToFile or
    // getResultAsStream.
    this.resultItr = execStmt.executeQuery(timeout);
    // Wrapping needs a function name to find the operator signature, so queries without one are
    // never wrapped.
    if (wrap_sequence_results) {
      QName funcname = getFunctionName();
      if (funcname != null)
        this.resultItr = wrapResultIfSequence();
    }
  }

  /**
   * Gets the result of the execution, with options specified as a parameter.
   * Returns null if the query was terminated before a result was built.
   *
   * @param qa        The options for running the query.
   */
  public QueryResult getResult(QueryAttributes qa) throws QueryException
  {
    // Returns an empty QueryResultImpl when no result iterator is pending. Otherwise the items are
    // serialized into memory, or written to output_filename with an empty result returned. Type
    // and plan data are attached afterwards when requested. The invocation is unregistered on
    // every path.
    QueryResultImpl retval = null;
    final AppLogger logger = query.queryEngine.m_app.getLogger();

    boolean compile_only = false;
    boolean return_toplevel_type = false;
    boolean return_structural_type = false;
    boolean return_query_plan = false;
    String output_filename = null;

    if (qa != null)
    {
      compile_only = qa.featureEnabled("compile_only");
      return_toplevel_type = qa.featureEnabled("return_toplevel_type");
      return_structural_type = qa.featureEnabled("return_structural_type");
      return_query_plan = qa.featureEnabled("return_query_plan");
      output_filename = qa.getAttribute("output_filename");
    }

    try
    {
      if (this.resultItr == null)
        retval = new QueryResultImpl(null);
      else
      {
        if (output_filename == null)
        {
          try {
            // serialize fragments as xml text

            Serializer ser  = new Serializer(execStmtCtx);
            resultItr.open();
            // Each item is serialized to its own string; itemsSimple and itemTypeQNames describe
            // the same items in order.
            String[] items = ser.serializeItems(resultItr);
            resultItr.close();
            retval = new QueryResultImpl(items, ser.itemsSimple());

            // record the XML Schema simple type names of the items (if any)

            QName types[] = ser.itemTypeQNames();
            // simples parallels the items array. An entry stays null unless the item's type is in
            // the XML Schema namespace and SchemaSimpleUtil supports its local name.
            if (types != null)
            {
              String simples[] = new String[types.length];
              for (int i = 0; i < types.length; i++)
              {
                if (  types[i] != null
                   && "http://www.w3.org/2001/XMLSchema".equals(types[i].getNamespaceURI())
                   )
                {
                  String simple = types[i].getLocalPart();
                  if (SchemaSimpleUtil.isSupported(simple))
                    simples[i] = simple;
                }
              }
              retval.setExtraData("simple_localnames", simples);
            }
          }
          catch (final IOException e) {
            // The IOException is wrapped in IllegalStateException, caught by the RuntimeException
            // handler below and rethrown as QueryException.
            throw (IllegalStateException) new IllegalStateException().initCause(e);
          }
        }
        else
        {
          // File output carries no items in the returned result.
          saveResultsToFile(output_filename);
          retval = new QueryResultImpl(null);
        }
        // The iterator is cleared after one use. A later getResult returns an empty result and
        // getResultAsStream returns null.
        resultItr = null;
      }

      if (!compile_only && logger.isNoticeEnabled())
        ;

      // These extras are computed even when no result iterator was pending, since they come from
      // the statement rather than the results.
      if (return_toplevel_type)
        retval.setExtraData("return_toplevel_type",
          new XmlDataImpl(getXQueryTypeAsString(false)));
      if (return_structural_type)
        retval.setExtraData("return_structural_type",
          new XmlDataImpl(getXQueryTypeAsString(true)));
      if (return_query_plan)
        retval.setExtraData("return_query_plan",
          new XmlDataImpl(getQueryPlan()));
    }
    catch (XQueryException e)
    {
      // An interrupt caused by killQuery is not rethrown. In that case the method returns whatever
      // retval held at that point, which is null if serialization had not finished.
      if (e.getQName().equals(XQuerySystemException.RT_INTERRUPT.getQName()))
        logger.info("Query was terminated: " + this.toString(), e);
      else
      {
        logger.error("System error while executing the query: " +
          this.toString(), e);
        throw new QueryException(e);
      }
    }
    catch (IOException e)
    {
      logger.error("I/O error while executing the query:" +
        this.toString(), e);
      throw new QueryException(e);
    }
    catch (RuntimeException e)
	{
	  logger.error("Internal error while executing the query:" +
        this.toString(), e);
	  throw new QueryException(e);
	}
    finally
    {
      // Unregistering happens even when an exception is thrown, so the invocation leaves the
      // application's registry after one getResult call.
      query.queryEngine.m_app.unregisterQueryInvocation(this);
    }

    return retval;
  }

  /**
   * Gets the result as an XMLInputStream or null if no result is available.
   */
  public XMLInputStream getResultAsStream(TokenIteratorAdaptor.CloseCallback callback)
  throws XQueryException, XMLStreamException
  {
    // Unlike getResult, this neither clears resultItr nor unregisters the invocation. The callback
    // is passed to the adaptor unchanged.
    return resultItr == null ? null :
      TokenIteratorAdaptor.getXMLInputStream(resultItr, callback);
  }


  /**
   * Retrieves the xquery type of the invocation as a string representation.
   *
   * @param structural		flag that can be set to true for structural type.
   * @return a string representing the type.
   */
  private String getXQueryTypeAsString(final boolean structural)
  throws XQueryException
  {
    // The type is obtained from the statement as tokens and serialized as text into writer.
    final TokenIterator iter = execStmt.getXQueryType(structural, true);
    final StringWriter writer = new StringWriter();
    final Serializer ser = new Serializer(writer);
    iter.open();
    try
    {
      ser.process(iter);
    }
    catch (final IOException ioe) {}
    iter.close();
    return writer.toString();
  }

  /**
   * Retieves the query plan as a string.
   *
   * @return the query plan as string
   */
  private String getQueryPlan() throws XQueryException
  {
    return ((XqueryStatement)execStmt).getQueryPlan();
  }

  public String toString()
  {
    return query.toString();
  }

  /**
   * Writes all result tokens to the named file as UTF-8, replacing any existing content. The
   * writer is closed in the finally block even if serialization fails.
   */
  private void saveResultsToFile(final String output_filename)
  throws XQueryException, IOException
  {
    OutputStreamWriter osWriter = null;
    try
    {
      osWriter = new OutputStreamWriter
        (new FileOutputStream(output_filename), "UTF8");
      final Serializer serializer = new Serializer(osWriter);
      resultItr.open();
      serializer.process(resultItr);
      resultItr.close();
    }
    finally
    {
      if (osWriter != null)
        osWriter.close();
    }
  }

  /**
   * Gets the pending result iterator wrapped or not.
   * It wraps the result if:
   * <ol>
   * <li>It is a sequence of XML
   * <li>The inner type is an element with a fixed name.
   * </ol>
   * Otherwise returns the original iterator.
   */
  private TokenIterator wrapResultIfSequence() throws XQueryException
  {
    QName funcname = getFunctionName();
    OperatorManager mgr = execStmtCtx.getOperatorManager();
    // The operator is looked up by function name and arity to read the declared output type from
    // its signature.
    Operator op = mgr.getOperator(tf.createQName(funcname), getArity());
    // Without an operator the result is returned unwrapped, after a warning.
    if (op == null)
    {
      query.queryEngine.m_app.getLogger().
      warning("Couldn't find operator for " +
        funcname + "(" + getArity() + ")");
    	return resultItr;
    }

    XQueryType result_type = op.getSignature().getOutputType();

    // Only quantifier values 3 and 4 can lead to wrapping. Values 1 and 2 return the result
    // unchanged, and any other value is logged and also returned unchanged.
    int quant = result_type.quantifier();
    switch(quant)
    {
      case 1:
      case 2:
        // no need to wrap anything
        break;
      case 3:
      case 4:
        XQueryType prime = result_type.primeType();
        // Wrapping requires an element prime type with a concrete name. For example, a sequence of
        // Customer elements in namespace N is wrapped in an ArrayOfCustomer element in N.
        if (prime != null && prime.isElement())
        {
          NameTest nametest = prime.nameTest();
          if (nametest != null)
          {
            QNameToken elementname = nametest.asQName();
            if (elementname != null)
              return new ArrayWrapperIterator(resultItr, nametest.asQName(), tf);
          }
        }
        break;
      default:
        query.queryEngine.m_app.getLogger().
          warning("XQueryType for operator for " +
                  funcname + "(" + getArity() +
                  ") has unknown quantifier " + quant);
    }

    return resultItr;
  }

  /**
   * Sniffs the XML encoding string to figure out the Java encoding.
   * Used for construction of an InputStream from String argument
   * (that may have encoding incompatible with the JVM default one).
   *
   * @param unknownString     the string representing unknown-encoding data.
   * @return Java encode name.
   */
  private String sniffEncoding(final String unknownString)
  {
    // The platform default is returned only when sniffing throws.
    String defaultEncoding = System.getProperty ("file.encoding");

    StringReader reader = new StringReader(unknownString);
    try
    {
      // The sniffer reads the leading characters of the string, such as an XML declaration, and
      // reports the matching Java encoding name.
      XmlEncodingSniffer sniffer = new XmlEncodingSniffer(reader, null);
      String encoding = sniffer.getJavaEncoding();
      reader.close();
      return encoding;
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }
    catch (IOException e)           { e.printStackTrace(); }
    return defaultEncoding;
  }

  private TokenCreatingIterator createMaterializer(final Object v)
  throws XQueryException
  {
    try
    {
      final InputStream is;
      if (v instanceof String)
      {
        // The string is re-encoded in its declared encoding so that the bytes agree with the
        // declaration the Materializer will read. For example, a string declaring ISO-8859-1 is
        // turned into ISO-8859-1 bytes, not platform-default bytes.
        String encoding = sniffEncoding((String)v);
        is = new ByteArrayInputStream(((String) v).getBytes(encoding));
      }
      else
      {
        // Values that are neither String nor byte array are converted through toString with the
        // platform default encoding.
        byte[] buf = v instanceof byte [] ? (byte[])v : v.toString().getBytes();
        is = new ByteArrayInputStream(buf);
      }
      return Materializer.createTokenIterator(execStmtCtx, tf, is);
    }
    catch (final IOException e) {
      // An IOException, including an unsupported sniffed encoding name, reaches callers as an
      // IllegalStateException carrying the cause.
      throw (IllegalStateException) new IllegalStateException().initCause(e);
    }
  }

  // get transaction timeout

  private int getTransactionTimeout()
  {
    // -1 is returned when there is no helper, no current transaction, or a transaction that is not
    // a WebLogic transaction. Otherwise the remaining time-to-live in milliseconds is returned,
    // cast to int.
    int timeout = -1;
    TransactionHelper helper = TransactionHelper.getTransactionHelper();
    if (helper != null)
    {
      Transaction trans = helper.getTransaction();
      if (trans != null && trans instanceof weblogic.transaction.Transaction)
        timeout = (int) ((weblogic.transaction.Transaction)trans).getTimeToLiveMillis();
    }
    return timeout;
  }

  /**
   * An iterator that skips everything until first element is found.
   * It is needed when binding a String value to an anyElement XML variable.
   */
  private static class SkipToFirstElementItr extends FirstOrderIterator
  {
    /**
     * skip is true until the first element starts. numOfPairTokens counts open begin tokens after
     * that point.
     */
    private boolean skip;
    private final String m_value;
    private int numOfPairTokens;

    /**
     * @param itr	the underlying XML iterator
     * @param value     the string representing the XML contents (for
     *			dianostics only)
     */
    public SkipToFirstElementItr
    (final Context inContext, final TokenIterator itr, final String value)
    {
      // The source iterator becomes m_subIters[0], which fetchNext reads from.
      super(inContext, new TokenIterator[] { itr });
      m_value = value;
    }

    public void open() throws XQueryException
    {
      super.open();
      // Both fields are reset on every open, so a reopened iterator skips the leading content
      // again.
      skip = true;
      numOfPairTokens = 0;
    }

    /**
     * Discards tokens until the first element begins. If the source ends first, BAD_VAL_FOR_TYPE
     * is raised with a shortened value: anything longer than 13 characters shows its first 10
     * characters plus "...". After that, tokens pass through while begins and ends are balanced.
     */
    protected Token fetchNext() throws XQueryException
    {
      Token token = null;
      while (true)
      {
        token = m_subIters[0].next();
        if (!skip)
          break;
        else if (token == null)
          XQueryTypeException.BAD_VAL_FOR_TYPE.raise
	    ( m_value.length() > 13
            ? m_value.substring(0, 10) + "..." : m_value
            , XQueryType.ANYELEMENT 
            );
        // start of the first element
        else if (token.getKind() == 20483)
        {
          skip = false;
          break;
        }
      }

      // Only tokens after the skipped prefix are counted. An end token that closes something
      // opened inside the skipped prefix drives the count below zero and ends the iteration with
      // null.
      if      (Token.Kind.isBegin(token)) numOfPairTokens++;
      else if (Token.Kind.isEnd(token))   numOfPairTokens--;
      if (numOfPairTokens < 0) token = null;

      return token;
    }
  }// end nested

  // This iterator wraps the tokens in an ARRAY element
  static class ArrayWrapperIterator extends GenericIterator
  {
    /**
     * Emits a begin element named "ArrayOf" plus the item element's local name, then every token
     * of the wrapped result, then one end element.
     */
    public ArrayWrapperIterator(TokenIterator result, QNameToken name, TokenFactory tf)
    {
      this.result = result;
      this.name = name;
      this.tf = tf;
    }

    public void open() throws XQueryException
    {
      super.open();
      result.open();
      // Resetting to ST_FIRST on open means each open emits the wrapper's begin element again.
      state = ST_FIRST;
    }

    public void close() throws XQueryException
    {
      super.close();
      result.close();
    }

    /**
     * Three-step state machine. ST_FIRST returns the begin token, ST_RESULTS passes inner tokens
     * through until the inner iterator returns null and then returns the end token, and ST_DONE
     * returns null from then on.
     */
    protected Token fetchNext() throws XQueryException
    {
      switch(state)
      {
        case ST_FIRST:
          {
            state = ST_RESULTS;
            String elname =
              new StringBuffer()
              .append("ArrayOf")
              .append(name.getName().getStringValue())
              .toString();
            // The wrapper keeps the item element's namespace URI and is typed as UNTYPEDANY.
            return tf.createBeginElement(tf.createQName(elname, name.getURI()), XMLSchemaType.UNTYPEDANY);
          }
        case ST_RESULTS:
          {
            Token next = result.next();
            if (next == null)
            {
              state = ST_DONE;
              return tf.createEndElement();
            }
            else
              return next;
          }
        case ST_DONE:
          return null;
        default:
          throw new IllegalStateException("Unknown ArrayWrapperIterator state: " + state);
      }
    }

    public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException
    {
      // Cloning is never supported, so plans that need to clone this iterator fail.
      throw new CloneNotSupportedException();
    }

    private final TokenIterator result;
    private final QNameToken name;
    private final TokenFactory tf;
    private int state;

    private final static int ST_FIRST     = 1;
    private final static int ST_RESULTS   = 2;
    private final static int ST_DONE      = 3;
  }


  private final PreparedStatement execStmt;
  /**
   * Set only in the constructor; every time value reported by this class is measured from it.
   */
  private long startTime;
  private final Context execStmtCtx;
  private final AuditEvent _audit;
  private final XQuery query;
  private final TokenFactory tf;
  /**
   * Set by execute and cleared by getResult, so it is non-null only while a result is pending.
   */
  private TokenIterator resultItr = null;

  private final String username;
  /**
   * Supplies the localized message for binding a null simple value.
   */
  private static final ResourceBundle captions =
    ResourceBundle.getBundle("com.bea.ld.resources.resource", Locale.getDefault());
}
