package com.bea.ld.wrappers.xml;

import com.bea.ld.wrappers.xml.annotations.XMLAnnotation;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.navigation.ChildPath;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.sequences.Doc;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.schema.ValidatingIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.Timer;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This operator is a wrapper that reads contents from an XML file.
 * The file name can be determined in one of two ways:
 * 1) it may be provided as the first child of the wrapped function 
 * node, or alternatively, 2) the file name may be stored in the 
 * method annotation - in this case no children of this operator are 
 * expected. 
 */
public class XmlFileIterator extends FirstOrderIterator implements TerminationAware {
  /**
   * Validating iterator over the matching root elements of the document.
   */
  private TokenIterator delegate;

  /**
   * The file name. It can be found static or bound dynamically
   */
  private Token fileNameToken; 

  /**
   * This is the audit information for the current execution of the method.
   */
  private AuditRecord auditRecord;

  /**
   * Timer used for audit to track the amount of time spent performing the wrapped call.
   */
  private Timer timer;

  /**
   * Query terminator handed on to the document reader.
   */
  private QueryTerminator qt;

  /**
   * Build a new iterator. Expected number of children is 0 or 1
   * @param inContext - the context
   * @param inSubIters - either empty or a single element array
   */
  public XmlFileIterator(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Set this before the first open: the document reader takes the terminator only when the
   * delegate is built.
   */
  public void setQueryTerminator(QueryTerminator qt) {
    this.qt = qt;
  }

  /**
   * Opens this iterator and its delegate
   * @throws XQueryException if initialization throws an error
   */
  public void open() throws XQueryException {
    genericOpen();
    init();
  }

  protected void init() throws XQueryException {
    super.init();
    auditRecord = new AuditRecord();
    // the fetching of contents can take some time - use the timer 
    // to take a measurement if required
    if (m_context.getAuditEvent().isAudited(AuditProperties.QUERY_WRAPPERS_FILE_TIME)) {
      // The timer is reused across reopenings and reset rather than replaced.
      if (timer == null) {
        timer = new Timer();
      } else {
        timer.reset();
      }
    } else {
      // A null timer makes fetchNext skip timing.
      timer = null;
    }

    // the delegate is built once for a static file name, on every open for a bound one;
    // clones start without one
    XMLAnnotation annotation = (XMLAnnotation) m_operator.getAnnotation();
    if (delegate == null || annotation.getXmlContentFileLocator() == null) {
      // The operator's annotation and declared output type decide which file is read and which
      // elements are kept.
      XQueryType returnType = m_operator.getSignature().getOutputType();
      delegate = buildDelegate(annotation, returnType);
    }

    delegate.open();
  }

  @Override
  protected Token fetchNext() throws XQueryException {
    Token result;
    try {
      if (timer != null) {
        timer.start();
        // Only the time spent inside the delegate is measured, summed over every call.
        result = delegate.next();
        timer.stop();
      } else {
        result = delegate.next();
      }
    } catch (XQueryException e) {
      auditException(e);
      throw e;
    }
    return result;
  }

  protected void deinit() throws XQueryException {
    if (timer != null) {
      // Total elapsed time is narrowed to int.
      auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_TIME, new Integer((int) timer.getElapsed()));
    }
    m_context.getAuditEvent().add(auditRecord);
    // A fresh record is created on the next init.
    auditRecord = null;
    delegate.close();
    super.deinit();
  }

  public void close() throws XQueryException {
    // Deinit runs before genericClose so the audit record and delegate are released first.
    deinit();
    genericClose();
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException {
    XmlFileIterator clone = (XmlFileIterator) super.clone(inContext);
    clone.setQueryTerminator(inContext.getCloneFor(qt));
    // Without a delegate, the clone builds its own in init, using its own terminator.
    clone.delegate = null;
    return clone;
  }

  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "terminator", (qt != null) ? qt.toString() : "null");
  }

  private TokenIterator buildDelegate(XMLAnnotation annotation, XQueryType returnType) throws XQueryException {
    try {
      String xmlFile = annotation.getXmlContentFileLocator();
      // A non-null annotation locator wins; otherwise the first child supplies the name, so with
      // no locator exactly one child is required.
      fileNameToken = (xmlFile == null) ? m_subIters[0].next() : m_context.getTokenFactory().createString(xmlFile, true);
      // The token is held in a field and read again when a failure is audited.
      fileNameToken = fileNameToken.materialize();
      if (m_context.getAuditEvent().isAudited(AuditProperties.QUERY_WRAPPERS_FILE_NAME)) {
        // This cast assumes the file name is a string token.
        auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_NAME, ((StringToken) fileNameToken).getStringValue());
      }
      TokenIterator parameter = new ConstantIterator(m_context, fileNameToken);
      Doc doc = new Doc(m_context, new TokenIterator[] { parameter });
      doc.setTokenFactory(m_tokenFactory);
      doc.setQueryTerminator(qt);
      // Keeps only root elements whose name matches the declared output type.
      ChildPath childPath = new ChildPath(m_context, new TokenIterator[] { doc}, new NodeTest[] { new NodeTest(NodeTypeTest.ELEMENT_TEST, returnType.nameTest()) }, false);
      childPath.setTokenFactory(m_tokenFactory);
      ValidatingIterator validator = new ValidatingIterator(m_context, new TokenIterator[] { childPath});
      validator.setTokenFactory(m_tokenFactory);
      return validator;
    } catch (XQueryException xqe) {
      auditException(xqe);
      throw xqe;
    }
  } 

  private void auditException(XQueryException e) {
    AuditEvent auditEvent = m_context.getAuditEvent();
    if (auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_EXCEPTION)) {
      auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_EXCEPTION, e.toString());
      // On failure, the file name is recorded only if it was not already recorded at build time.
      if (!auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_NAME) &&
          fileNameToken != null) {
        auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_NAME, ((StringToken) fileNameToken).getStringValue());
      }
      auditEvent.add(auditRecord);
    }
  }
}
