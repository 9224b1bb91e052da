/*
 * Calls a web service operation as one step of XQuery evaluation and hands its reply back as
 * tokens. On the first fetchNext, exec finds the JAX-RPC Call registered under the operator's name
 * and arity. It turns each argument sub-iterator into a SOAP element or a plain Java value, sets a
 * timeout from an optional extra sub-iterator, and invokes the call. It then wraps the reply in a
 * validating SOAP-node iterator or a single constant token. An audit record is filled along the
 * way and added to the audit event whether or not the call succeeds, while failures pass through
 * reportException. deinit clears the result so the next fetch invokes the service again, and a
 * terminator's die request is checked just before each invocation.
 */
package com.bea.ld.wrappers.ws;

import com.bea.ld.wrappers.ws.annotations.WSAnnotation;
import com.bea.ld.wrappers.ws.exceptions.WSWrapperException;
import com.bea.ld.wrappers.ws.soap.SOAPNodesAdaptor;
import com.bea.ld.wrappers.ws.soap.TokenToSOAPAdaptor;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.schema.ValidatingIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.Timer;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;
import weblogic.xml.schema.types.Duration;

/**
 * Invokes JAX-RPC based web service.
 *
 */
public class JAXRPCWebserviceIterator extends FirstOrderIterator implements TerminationAware, Mortal

{
  private Logger logger = Logger.getLogger(getClass().getName());
  /**
   * Token stream of the service reply, built by exec and read by fetchNext; it is null until exec
   * succeeds and again after deinit.
   */
  private TokenIterator _resultIterator = null;
  /**
   * True once exec has completed without throwing; fetchNext uses it so the service is invoked at
   * most once per evaluation, and deinit sets it back to false.
   */
  private boolean execws = false;
  /**
   * Value of the Call's operation style property that switches parameter and result mapping to RPC
   * form.
   */
  private String rpcStyle = "rpc";
  private String documentStyle = "document";

  /**
   * Initializes the iterator with the specified context and parameters.
   *
   * @param context    The query context 
   * @param subIters   Subiters for invoking wrapper
   */
  public JAXRPCWebserviceIterator(Context context, TokenIterator[] subIters) 
  {    super(context, subIters);
      if(logger.isLoggable(Level.FINE))
     logger.fine("Instantiated webservice iterator " + hashCode());
  }

  public void setQueryTerminator(QueryTerminator qt)
  {
    // Assigned even when qt is null, so passing null clears any earlier terminator.
    m_queryTerminator = qt;

    // Registration lets the terminator reach die() on this iterator when the query is terminated.
    if (qt != null)
      m_queryTerminator.register(this);
  }



  /**
   * @see TokenIterator#clone
   */
  public TokenIterator clone (CloningContext inContext)
    throws CloneNotSupportedException
  {
    JAXRPCWebserviceIterator retval = 
                (JAXRPCWebserviceIterator) super.clone(inContext);

    // The clone gets the terminator's counterpart from the cloning context and registers itself
    // with it through setQueryTerminator, not with the original's terminator.
    retval.setQueryTerminator(inContext.getCloneFor(m_queryTerminator));
    return retval;
  }
    

  public void draw (Grapher g)
  {
    super.draw(g);

    // Adds the terminator to the graph output as an attribute, or the text "null" when none is
    // set.
    g.attribute(getName(),
                "terminator",
                m_queryTerminator != null ? m_queryTerminator.toString() :
                "null");
  }
  
  /**
   * Only raises a flag; exec checks it once, right before the remote call, so a call already in
   * progress is not interrupted.
   */
  public void die() { m_die = true; }

  /**
   * Returns the next token.
   */
  protected final Token fetchNext() throws XQueryException
  {
    // Invokes the service lazily on the first request; if exec throws, execws stays false and the
    // next fetchNext tries the whole invocation again.
    if(!execws) exec();

    return _resultIterator.next();
  }

  /**
   * Executes the Web Service
   */
  public void exec() throws XQueryException
  {
    // setup auditing
    AuditEvent ae = m_context.getAuditEvent();
    // Collects every audited detail of this invocation; the finally block adds it to the audit
    // event on both success and failure.
    AuditRecord ar = new AuditRecord();
    String operationName = null;


    if(ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_WSDL))
    {
      String wsdl =
        ((WSAnnotation)m_operator.getAnnotation()).getWsdl();
      ar.add(AuditProperties.QUERY_WRAPPERS_WS_WSDL, wsdl);
    }


    // The arity both selects the native Call together with the operator name and sets how many
    // leading sub-iterators are call parameters.
    int arityIs = m_operator.getArity();

    // A null Call means nothing is registered for this name and arity, which is reported as a
    // connect error below.
    Call call = (Call)m_context.getOperatorManager()
      .getNativeOperator(m_operator.getName(), arityIs);

    // The operation is audited only when a Call exists; on a null Call, reportException is left to
    // add what it can.
    if(call != null && ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_OPERATION))
    {
      String operation = call.getOperationName().toString();
      ar.add(AuditProperties.QUERY_WRAPPERS_WS_OPERATION, operation);
    }

    try
    {
      QName functionSignatureQName = null;
      // reportException always throws, so when call is null control never reaches call.getProperty
      // below.
      if( call == null )
        reportException(WSWrapperException.WS_CONNECT_ERROR
          .create(m_operator.getName().serialize()),ae,ar, null );
      else
        operationName = call.getOperationName().toString();

		// The style property decides whether node parameters and the SOAP reply are mapped in RPC
		// form, that is, with the function's QName and an empty parameter namespace.
		String styleProp =(String) call.getProperty("javax.xml.rpc.soap.operation.style") ;
			if(logger.isLoggable(Level.FINE))
         logger.fine("Style Prop" + styleProp);
      

      // In RPC style the operator's own QName is passed to both the parameter and the reply
      // adaptors; in any other style it stays null.
      if( styleProp != null && styleProp.equals(rpcStyle) )
      {
        functionSignatureQName = (m_operator.getName()).asQName();
            if(logger.isLoggable(Level.FINE))
            logger.fine("RPC Style Function signature will be appended" +functionSignatureQName.toString() );
      }

      // One slot per declared parameter, in sub-iterator order; the call receives this array as
      // its argument list.
      Object[] paramList = new Object[arityIs];
      int indexI;
      // The loop runs only when there are at least as many sub-iterators as parameters; otherwise
      // no slot is filled.
      for( indexI = 0 ; indexI < arityIs && arityIs <= m_subIters.length ;indexI++)
      {
         if(logger.isLoggable(Level.FINE))
        logger.fine( "Webservice Iterator debug BEGIN " + indexI);

      // Peeking decides the mapping without consuming the token: a node-valued argument becomes a
      // SOAP element, and any other argument becomes one Java object.
      if( Token.Kind.isNode( m_subIters[indexI].peekNext() ))
      {
         if(logger.isLoggable(Level.FINE))
        logger.fine("Webservice iterator Processing parameter Iterator " + indexI + "  " );
          String nsUri = null;
          // An empty namespace URI is passed only in RPC style; in other styles the adaptor
          // receives null.
          if( styleProp != null && styleProp.equals(rpcStyle) )
            nsUri = "";
        
          TokenToSOAPAdaptor tsa = new TokenToSOAPAdaptor( m_context, m_subIters[indexI], 
                                                         functionSignatureQName, nsUri);

          paramList[indexI] = tsa.getSOAPElement();
      }
     else{ 
		 
		 // Consumes exactly one token from this sub-iterator; any further tokens in an atomic
		 // argument are not read.
		 paramList[indexI] = convertTokenToObject(m_subIters[indexI]);
		 }
      }

      // append parameters to be audited
      if(ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_PARAMETERS))
      {
        // Each parameter is recorded by its toString form, at the same index it has in paramList.
        String[] sa = new String[paramList.length];
        for(int i = 0; i < paramList.length; i++)
          sa[i] = paramList[i].toString();

        ar.add(AuditProperties.QUERY_WRAPPERS_WS_PARAMETERS, sa);
      }
      
      // An extra sub-iterator right after the parameters carries an optional timeout. When it is
      // present and not empty, its value is divided by 1000 and then increased by one, so 2500
      // gives 3 seconds and 400 gives 1. A null token gives -1. When the sub-iterator is absent or
      // empty, the timeout property is set to 0.
      if ( m_subIters.length > arityIs && m_subIters[arityIs].hasNext() )
      {
        // hasNext() called to retrieve Token will be null if no timeout has been specified
        // The logic here takes a pessimistic approach by rounding up
        // Therefor where timeout less than 1sec the client will
        // experience a 1sec timeout
         IntegerToken timeoutToken = (IntegerToken)m_subIters[arityIs].next();
         Integer timeoutValue = ( timeoutToken != null ) ? new Integer ((int)((timeoutToken.getIntegerValue() / 1000)+1) ) : new Integer(-1);

         call.setProperty("weblogic.webservice.rpc.timeoutsecs",timeoutValue);
      }
      else
          call.setProperty("weblogic.webservice.rpc.timeoutsecs",Integer.valueOf("0"));

      // This is the last point where a termination request is honoured before the blocking remote
      // call.
      if( m_die )
          reportUserError( XQuerySystemException.RT_TERMINATED );
      
      Timer timer = null;

      // enable timing
      if(ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_TIME))
      {
        timer = new Timer();
        timer.start();
      }

      // Blocks until the service replies, fails, or the configured timeout expires; the elapsed
      // time recorded below covers only this call.
      Object o = call.invoke(paramList);

      if(timer != null)
      {
        timer.stop();
        ar.add(AuditProperties.QUERY_WRAPPERS_WS_TIME, new Integer((int)timer.getElapsed()));
      }

      // A null reply is recorded as an empty string.
      if(ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_RESULT))
        ar.add(AuditProperties.QUERY_WRAPPERS_WS_RESULT,(o != null)? o.toString():"");
       


       // An XML reply is streamed as nodes and then schema-validated, so its tokens carry types.
       // Any other reply is converted to a single token by the declared return type.
       if( o instanceof SOAPElement )
       {
          SOAPNodesAdaptor sna = 
             new SOAPNodesAdaptor( (SOAPElement) o, m_context, functionSignatureQName );
          // The adaptor and the validator use this iterator's token factory, so their tokens come
          // from the same factory as the rest of this iterator.
          sna.setTokenFactory( m_tokenFactory );
          TokenIterator[] ti = new TokenIterator[1];
          ti[0] = sna;
          ValidatingIterator vi = new ValidatingIterator( getContext(), ti );
          vi.setTokenFactory( m_tokenFactory );
          _resultIterator = vi;
       }
       else
       {
          // The operator is looked up again by name and arity to get its declared XQuery return
          // type, which decides the token conversion.
          XQueryType xqRetType = m_context.getOperatorManager
            ().getOperator(m_operator.getName(),m_operator.getArity()).getReturnType();
          Token tok = null;

          tok = convertObjectToToken(xqRetType,o);
          
          _resultIterator = new ConstantIterator(getContext(), tok);
       }
       // Opened here so fetchNext can call next() directly after exec returns.
       _resultIterator.open();
     
    } catch (SOAPFaultException e) {  
       // The stack trace is rendered to a string only when FINE logging is on, to avoid the cost
       // otherwise; the same pattern repeats in each catch block.
       if(logger.isLoggable(Level.FINE))
       {
        StringWriter strWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(strWriter);
        e.printStackTrace(pw);
        logger.fine( "Webservice iterator SFE " + strWriter.getBuffer().toString() );
       }

        // Each caught failure is wrapped in a different WSWrapperException kind carrying the
        // operator name, together with the operation name when a Call was found.
        reportException(WSWrapperException.WS_SOAPFAULT_ERROR
          .create(e, m_operator.getName().serialize()),ae,ar, operationName);
    } catch(JAXRPCException jrpc ) {
      if(logger.isLoggable(Level.FINE))
      {
        StringWriter strWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(strWriter);
        jrpc.printStackTrace(pw);
        logger.fine( "Webservice iterator JRPC Exception " + strWriter.getBuffer().toString() );
      }
      reportException(WSWrapperException.CANNOT_CREATE_CALL
        .create(jrpc, m_operator.getName().serialize()),ae,ar, operationName);
    } catch (RemoteException e) {
      if(logger.isLoggable(Level.FINE))
      {
        StringWriter strWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(strWriter);
        e.printStackTrace(pw);
        logger.fine( "Webservice iterator RemoteException " + strWriter.getBuffer().toString() );
      }

      reportException(WSWrapperException.WS_REMOTE_EXCEPTION_ERROR.create(e,
          m_operator.getName().serialize()),ae,ar, operationName); 
    } catch (SOAPException se) {
        if(logger.isLoggable(Level.FINE))
        {
      StringWriter strWriter = new StringWriter();
      PrintWriter pw = new PrintWriter(strWriter);
      se.printStackTrace(pw);
      logger.fine( "Webservice iterator SOAPException "  + strWriter.getBuffer().toString() );
        }
	  reportException(WSWrapperException.SOAP_EXCEPTION.create(se,
          m_operator.getName().serialize()),ae,ar, operationName);
    } finally {
     // Runs before any exception leaves exec, so failed invocations are still audited with the
     // fields gathered so far.
     ae.add(ar);
    }
    // Reached only when no exception escaped, which is what keeps a failed exec retryable.
    execws = true;
  }


  /**
   * Always ends by throwing xqe; it only enriches the audit record first when exceptions are
   * audited.
   */
  private void reportException(XQueryException xqe, AuditEvent ae, AuditRecord ar,
                               String operation) throws XQueryException
  {
    if(ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_EXCEPTION))
    {
      ar.add(AuditProperties.QUERY_WRAPPERS_WS_EXCEPTION, xqe.getMessage());
      
      // The WSDL is added here only if exec did not already add it under its own audit property,
      // so it appears once.
      if(! ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_WSDL))
      {
        String wsdl = ((WSAnnotation)m_operator.getAnnotation()).getWsdl();
        ar.add(AuditProperties.QUERY_WRAPPERS_WS_WSDL, wsdl);
      }

      // The operation is added only when it was not already audited and a Call was found;
      // operation is null when the lookup failed.
      if(! ae.isAudited(AuditProperties.QUERY_WRAPPERS_WS_OPERATION)
          && operation != null)
      {
        ar.add(AuditProperties.QUERY_WRAPPERS_WS_OPERATION, operation);
      }
    }
    // Thrown even when exceptions are not audited.
    throw xqe;
  }

  public void deinit() throws XQueryException
  {
      // Closes the reply stream and resets the flag, so the next fetchNext after deinit invokes
      // the service again.
      if(_resultIterator != null )
      { 
          _resultIterator.close();
          _resultIterator = null;
      }
      execws = false;
  }

  
  /**
   * Reads one atomic token and maps it to the Java value the JAX-RPC call expects, choosing by
   * token kind; each numeric case is paired with the token class it casts to. Kinds with no case
   * raise IllegalArgumentException naming the kind.
   */
  private Object convertTokenToObject(TokenIterator l_subIter) throws XQueryException
  {
  
      Token tok = l_subIter.next();

      switch (tok.getKind()) {
    
	    case 1025:
	  	  return ((UntypedAtomicToken)tok).getUntypedAtomicValue();
	    case 3074:
	  	  return ((URIToken)tok).getURIValue();
	    case 3075:
	  	  return ((Base64Token)tok).getBase64Value();
	    case 3076:
	  	  return ((BooleanToken)tok).getBooleanValue();	
          case 3077:	  
	     // Date and time kinds, including the partial Gregorian ones, are all passed to the call
	     // as Calendar objects through Convert.
	     return Convert.toCalendar(((DateToken)tok).getDateValue());
        case 3078:
	     return Convert.toCalendar(((DateTimeToken)tok).getDateTimeValue());
	    case 3079:
	       return (((DecimalToken)tok).getDecimalValue());	  
	    case 3080:
	       return new Double (((DoubleToken)tok).getDoubleValue());
        case 3081:
	        // Copies the XQuery duration field by field into a schema Duration: day-time parts
	        // first, then years and months.
	        Duration dur = new Duration();
			
            weblogic.xml.query.datetime.Duration durValue = ((DurationToken)tok).getDurationValue();
            		
            DayTimeDuration dayTimeDurValue = durValue.getDayTime();
	    
	    dur.setDays(dayTimeDurValue.getDays());
	    dur.setHours(dayTimeDurValue.getHours());
	    dur.setMinutes(dayTimeDurValue.getMinutes());
	    
	    // Only the whole-second part is kept; for example, 12.75 seconds becomes 12.
	    BigInteger secondsAre = dayTimeDurValue.getSeconds().toBigInteger();
	    
	    dur.setSeconds(secondsAre);
	    
		YearMonthDuration yearMonthDurValue = durValue.getYearMonth();
		    
		dur.setYears(yearMonthDurValue.getYears());
	    dur.setMonths(yearMonthDurValue.getMonths());
	  
	    return dur;
	    case 3082:
	      return new Float (((FloatToken)tok).getFloatValue());
	    case 3083:
	      return Convert.toCalendar(((DayToken)tok).getGDayValue());
	    case 3084:
	      return Convert.toCalendar(((MonthToken)tok).getGMonthValue());
	    case 3085:
	      return Convert.toCalendar(((MonthDayToken)tok).getGMonthDayValue());
	    case 3086:
	      return Convert.toCalendar(((YearToken)tok).getGYearValue());
	    case 3087:
	      return Convert.toCalendar(((YearMonthToken)tok).getGYearMonthValue());
	    case 3088:
	      return ((HexBinaryToken)tok).getHexBinaryValue();
	      
        case 3089:
		  // The Java wrapper type is chosen by the token's schema type name rather than by its
		  // value. For example, 42 typed xs:short gives Short 42. Going through the decimal string
		  // means Byte.valueOf or Short.valueOf throw NumberFormatException when the long is out
		  // of their range.
		  IntegerToken intToken = ((IntegerToken)tok);
		  long lVal = intToken.getIntegerValue();
		  String val = Long.toString(lVal);
		  QNameToken qnTok = intToken.getTypeQName();
		  // Any integer schema type not named in these branches is rejected with
		  // IllegalArgumentException.
		  if (qnTok.equals(XMLSchemaType.BYTE)) {
		    return Byte.valueOf(val);
		  } else if (qnTok.equals(XMLSchemaType.INT) ||
		  			 qnTok.equals(XMLSchemaType.UNSIGNEDSHORT)){ 
		    return Integer.valueOf(val); 
		  } else if (qnTok.equals(XMLSchemaType.INTEGER) ||
		  			 qnTok.equals(XMLSchemaType.NONNEGATIVEINTEGER) ||
					 qnTok.equals(XMLSchemaType.NONPOSITIVEINTEGER) ||
					 qnTok.equals(XMLSchemaType.NEGATIVEINTEGER) ||
					 qnTok.equals(XMLSchemaType.UNSIGNEDLONG) ||
					 qnTok.equals(XMLSchemaType.POSITIVEINTEGER)) {
					 // Unbounded integer types become BigInteger, built from the long value.
					 return BigInteger.valueOf(lVal);
		  } else if (qnTok.equals(XMLSchemaType.LONG) ||
		  			 qnTok.equals(XMLSchemaType.UNSIGNEDINT)){
					 return new Long(lVal);
		  } else if (qnTok.equals(XMLSchemaType.SHORT) ||
		  			 qnTok.equals(XMLSchemaType.UNSIGNEDBYTE)){
					 return Short.valueOf(val);	
		  } else {
		    throw new IllegalArgumentException("unsupported type "+qnTok.serialize());
		  } 
	    case 3090:
	      return ((QNameToken)tok).asQName();
	    case 3091:
	      return ((StringToken)tok).getStringValue();
	    case 3092:
	      return Convert.toCalendar(((TimeToken)tok).getTimeValue());	
	    default:
	      throw new IllegalArgumentException(Token.Kind.toString(tok.getKind()));   		    

	   }
	}
	
	/**
	 * Maps a non-XML service reply to one token of the declared return type. The first matching
	 * branch wins, in the order written, and anything unmatched becomes a string token. The casts
	 * assume the reply's Java class matches the type and throw ClassCastException when it does
	 * not. A null reply gives a null token.
	 */
	private Token convertObjectToToken(XQueryType xqRetType,java.lang.Object o) throws XQueryException
	{
	    // Numeric replies are validated from their string form against the return type's name; for
	    // example, Integer 7 with return type xs:int is validated as "7".
	    Token tok = null;
		if( o == null) return tok;
		 //Number Types

         if( xqRetType.isSubtypeOf(XQueryType.NUMERIC) )
	        tok = m_context.getSimpleXMLValidator().validate( o.toString(),
			                                           xqRetType.name(), m_tokenFactory);
	     //DateTime                                      
	     else if( xqRetType.isSubtypeOf(XQueryType.DATETIME) )
	     {
	        // The DateTime branch is tested before Date and Time, so a return type that is a
	        // subtype of DateTime gets a dateTime token.
	        tok = m_tokenFactory.createDateTime(
	                   Convert.toDateTime((Calendar)o ));
	     }
	     //Other date time things
	     else if( xqRetType.isSubtypeOf(XQueryType.DATE) )
	        tok = m_tokenFactory.createDate(
	                  Convert.toDateTime( (Calendar)o).getDate(),
	                  xqRetType.name());
	     else if( xqRetType.isSubtypeOf(XQueryType.TIME) )
	        tok = m_tokenFactory.createTime(
                          Convert.toDateTime( (Calendar)o).getTime(),
	                  xqRetType.name());
	     //Boolean
	     else if( xqRetType.isSubtypeOf(XQueryType.BOOLEAN) )
	        tok = m_tokenFactory.createBoolean(
	                   ((Boolean)o).booleanValue(),xqRetType.name());
	     //Binary Types
	     else if( xqRetType.equals(XQueryType.BASE64BINARY) )
	        tok = m_tokenFactory.createBase64( (byte[])o, xqRetType.name());
	     else if( xqRetType.isSubtypeOf(XQueryType.HEXBINARY) )
	        tok = m_tokenFactory.createHexBinary( (byte[])o ,
	                                              xqRetType.name());
	     //URI 
	     else if( xqRetType.isSubtypeOf(XQueryType.ANYURI) )
	        tok = m_tokenFactory.createURI( o.toString(), xqRetType.name());
	     //QNAME
	     else if( xqRetType.isSubtypeOf(XQueryType.QNAME) )
	        tok = m_tokenFactory.createQName( ( QName ) o );
	     //Year Month
	     else if( xqRetType.isSubtypeOf(XQueryType.GYEARMONTH))
	        tok = m_tokenFactory.createYearMonth(Convert.toGYearMonth((Calendar)o),
	                                             xqRetType.name());
	     //Year
	     else if(xqRetType.isSubtypeOf(XQueryType.GYEAR) )
	        tok = m_tokenFactory.createYear(Convert.toGYear((Calendar)o),
	                                        xqRetType.name());
	     //Month Day
	     else if(xqRetType.isSubtypeOf(XQueryType.GMONTHDAY) )
	        tok = m_tokenFactory.createMonthDay(Convert.toGMonthDay((Calendar)o),
	                                            xqRetType.name());
	     //Month
	     else if(xqRetType.isSubtypeOf(XQueryType.GMONTH) )
	        tok = m_tokenFactory.createMonth(Convert.toGMonth((Calendar)o),
	                                           xqRetType.name());
	     //Day
	     else if(xqRetType.isSubtypeOf(XQueryType.GDAY) )
                tok = m_tokenFactory.createDay(Convert.toGDay((Calendar)o), 
	                                           xqRetType.name());
	     else if(xqRetType.isSubtypeOf(XQueryType.DURATION))
          {
              // jaxrpc duration -> weblogic duration
	            Duration dur = (Duration) o; 
	            
	            //create yearmonth duration
	            YearMonthDuration ymDur = 
	                  new YearMonthDuration(dur.getYears() != null ? dur.getYears().intValue() : 0,
	                                        dur.getMonths() != null ? dur.getMonths().intValue() : 0);
	            
	            // create daytime duration
	            
	            int days,hours,minutes,seconds,millsec;
	            // Missing day-time fields count as zero, as do missing year and month fields
	            // above.
	            days = dur.getDays() != null ? dur.getDays().intValue() : 0;
	            hours = dur.getHours() != null ? dur.getHours().intValue() : 0;
	            minutes = dur.getMinutes() != null ? dur.getMinutes().intValue() : 0;
	            seconds = dur.getSeconds() != null ? dur.getSeconds().intValue() : 0;
	            
	            // The second fraction is multiplied by 1000 and its int value is passed as the
	            // millisecond part of the day-time duration.
	            millsec = dur.getSecondFraction() != null ? 
	            		(dur.getSecondFraction().multiply(BigInteger.valueOf(1000))).intValue() : 0;
	            
	            // The year-month and day-time parts are combined into one XQuery duration, then
	            // made into a token carrying the return type's name.
	            DayTimeDuration dtDur = new DayTimeDuration(days, hours, minutes, seconds, millsec);
	            
	            //create weblogic duration
	            weblogic.xml.query.datetime.Duration duration = 
	                          new weblogic.xml.query.datetime.Duration(ymDur, dtDur);
	            //create token using this object
	            tok = m_tokenFactory.createDuration( duration, xqRetType.name());
	      }
	     //Everything is String
	     else
	        tok = m_tokenFactory.createString(o.toString());
	    
	    return tok;
    }

    private TokenIterator debug(TokenIterator tk) throws XQueryException
    {
       TokenBuffer buffs = new TokenBuffer();
      buffs.addAll( tk );
      tk.close();
      
      System.out.println( "+++++++++++++++++++++++++++++++++++++++++++++" );
      System.out.println( "Got Results" );
      PrintWriter pw = new PrintWriter( System.out );
      TokenIterator tkItor = buffs.iterator();
      tkItor.open();
      Serializer serializer = new Serializer(pw);
      // Serialize the buffered tokens to standard output for diagnostics
      try {
          serializer.process(tkItor);
          tkItor.close();
      } catch (IOException e ) { e.printStackTrace(); }
      System.out.println( "+++++++++++++++++++++++++++++++++++++++++++++" );
      return tkItor;
    }

  /**
   * Set through setQueryTerminator, and also copied into clones via the cloning context.
   */
  private QueryTerminator m_queryTerminator; 
  /**
   * Volatile so that a die() call made on another thread is seen by the m_die check in exec.
   */
  private volatile boolean m_die = false;

}
