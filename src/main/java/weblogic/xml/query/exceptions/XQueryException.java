/*
 * XQueryException instances serve as named prototypes: a subclass object holding a name token is
 * used to build and throw fresh exceptions of the same name. Every create and raise overload
 * funnels into create(Throwable, Object[], XQuerySourceLocation). That method looks up message
 * text in a resource bundle keyed by the serialized name, formats the arguments into it with
 * MessageFormat, has the subclass build the new instance and then attaches the cause. getMessage
 * joins source location, name and message text. Equality uses only class and name, and
 * serialization substitutes a plain DisguisedException for the real object.
 */
package weblogic.xml.query.exceptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.QNameToken;

public abstract class XQueryException extends Exception
{

  // create(...)
  // Throwable t - cause of this exception (that is, null unless this new
  //               exception wraps (ie, is thrown in response to) some other
  //               exception.
  // Object[] o  - message-text arguments
  // sl          - source location

  public final XQueryException create()
  {
    // The argument-free overloads pass an empty array, so the bundle pattern is formatted with no
    // substitutions.
    return create((Throwable)null, new Object[0], null);
  }
  
  public final XQueryException create(Throwable t)
  {
    return create(t, new Object[0], null);
  }
  
  public final XQueryException create(XQuerySourceLocation sl)
  {
    return create(new Object[0], sl);
  }
  
  public final XQueryException create(Throwable t, XQuerySourceLocation sl)
  {
    return create(t, new Object[0], sl);
  }
  
  public final XQueryException create(Object[] o)
  {
    return create((Throwable)null, o, null);
  }
  
  public final XQueryException create(Object[] o, XQuerySourceLocation sl)
  {
    return create((Throwable)null, o, sl);
  }
  
  public final XQueryException create(Throwable t, Object[] o)
  {
    return create(t, o, null);
  }
  
  /**
   * The key is the serialized name of this prototype, so a pattern "bad {0}" with o = {"x"} yields
   * "bad x". The new exception keeps that name but not this instance's parent or location.
   */
  public final XQueryException create(Throwable t, Object[] o, XQuerySourceLocation sl)
  {
    String msg;
    
    try
    {
      String name = m_name.serialize();
      msg = MessageFormat.format(getMessageBundle().getString(name), o);
    } catch (MissingResourceException mre) {
      // No message text for this name: just list the arguments.
      StringBuffer buf = new StringBuffer("<no message found>");

      // Fallback pattern: for two arguments it becomes "<no message found> <{0}> <{1}>", so each
      // argument still shows up.
      for (int i = 0; i < o.length; ++i) {
        buf.append(" <{").append(i).append("}>");
      }
      msg = MessageFormat.format(buf.toString(), o);
    }
        
    // The subclass factory picks the concrete type; the cause is attached afterwards because the
    // factory takes no cause parameter, and initCause succeeds only once per Throwable.
    XQueryException e = create(m_name, msg, sl);
    
    e.initCause(t);

    return e;
  }
  
  public final XQueryException create(Object o)
  {
    return create(o, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Object o, XQuerySourceLocation sl)
  {
    return create(new Object[] { o }, sl);
  }

  public final XQueryException create(Throwable t, Object o)
  {
    return create(t, o, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Throwable t, Object o, XQuerySourceLocation sl)
  {
    return create(t, new Object[] { o }, sl);
  }
  
  public final XQueryException create(Object o1, Object o2)
  {
    return create(o1, o2, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Object o1, Object o2, XQuerySourceLocation sl)
  {
    return create(new Object[] { o1, o2 }, sl);
  }
  
  public final XQueryException create(Throwable t, Object o1, Object o2)
  {
    return create(t, o1, o2, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Throwable t, Object o1, Object o2, XQuerySourceLocation sl)
  {
    return create(t, new Object[] { o1, o2 }, sl);
  }
  
  public final XQueryException create(Object o1, Object o2, Object o3)
  {
    return create(o1, o2, o3, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Object o1, Object o2, Object o3, XQuerySourceLocation sl)
  {
    return create(new Object[] { o1, o2, o3 }, sl);
  }
  
  public final XQueryException create(Throwable t, Object o1, Object o2, Object o3)
  {
    return create(t, o1, o2, o3, (XQuerySourceLocation)null);
  }
  
  public final XQueryException create(Throwable t, Object o1, Object o2, Object o3, XQuerySourceLocation sl)
  {
    return create(t, new Object[] { o1, o2, o3 }, sl);
  }
  
  
  
  /**
   * Message, location and parent are ignored, so two exceptions of the same class with equal name
   * tokens are equal; hashCode also hashes only the name to stay consistent with this.
   */
  public final boolean equals(Object o)
  {
    if (o == this)
      return true;
    else if (o == null || o.getClass() != getClass())
      return false;
    else
    {
      XQueryException e = (XQueryException)o;
      return m_name.equals(e.m_name);
    }
  }

  /**
   * The result is the location text, then the name part ("name: " or "parent [name]: "), then the
   * text passed at construction.
   */
  public String getMessage() {
    return new StringBuffer()
                .append(getSourceLocationMessage())
                .append(getNameMessage())
                .append(getMainMessage())
                .toString();
  }
  
  /**
   * @return Source-location message
   */
  protected String getSourceLocationMessage() {
    return m_sourceLocation != null ? m_sourceLocation.toString(": ") : "";
  }
  
  /**
   * For example, parent named P and this named C gives "P [C]: ".
   */
  protected String getNameMessage()
  {
    // For a nested exception: "parentName [name]: ", otherwise "name: "
    return new StringBuffer()
                .append(m_parent != null ?
                        new StringBuffer()
                            .append(m_parent.m_name.serialize())
                            .append(" [").append(m_name.serialize())
                            .append("]").toString() :
                        m_name.serialize())
                .append(": ")
                .toString();
  }
  
  /**
   * @return Message for the particular exception instantiation.
   */
  protected String getMainMessage() {
      // This is the text passed to the four-argument constructor; the two-argument constructor
      // passes none.
      return super.getMessage();
  }

  /**
   * @return The name-token naming this exception.
   */
  public final QNameToken getQName() {
    return m_name;
  }

  public final XQuerySourceLocation getSourceLocation()
  {
    return m_sourceLocation;
  }
  
  public final int hashCode()
  {
    // Depends only on the name, matching equals.
    return m_name.hashCode() + 1;
  }
  
  /**
   * Each raise overload throws what the matching create returns, so the thrown object is a new
   * instance and never this prototype.
   */
  public final void raise() throws XQueryException
  {
    throw create();
  }

  public final void raise(Throwable t) throws XQueryException
  {
    throw create(t);
  }

  public final void raise(XQuerySourceLocation sl) throws XQueryException
  {
    throw create(sl);
  }
  
  public final void raise(Object[] o) throws XQueryException
  {
    throw create(o);
  }

  public final void raise(Object[] o, int beginTokenIndex, int endTokenIndex) throws XQueryException {
    // The location built here carries only the begin and end token indexes.
    XQuerySourceLocation sl = new XQuerySourceLocation();
    sl.setTokenIndexes(beginTokenIndex, endTokenIndex);
    throw create(o, sl);
  }

  public final void raise(Object[] o, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(o, sl);
  }
  
  public final void raise(Throwable t, Object[] o) throws XQueryException
  {
    throw create(t, o);
  }
  
  public final void raise(Throwable t, Object[] o, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(t, o, sl);
  }
  
  public final void raise(Throwable t, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(t, sl);
  }
  
  public final void raise(Object o) throws XQueryException
  {
    throw create(o);
  }
  
  public final void raise(Object o, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(o, sl);
  }

  public final void raise(Throwable t, Object o) throws XQueryException
  {
    throw create(t, o);
  }
  
  public final void raise(Throwable t, Object o, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(t, o, sl);
  }

  public final void raise(Object o1, Object o2) throws XQueryException
  {
    throw create(o1, o2);
  }
  
  public final void raise(Object o1, Object o2, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(o1, o2, sl);
  }

  public final void raise(Throwable t, Object o1, Object o2) throws XQueryException
  {
    throw create(t, new Object[] { o1, o2 });
  }
  
  public final void raise(Throwable t, Object o1, Object o2, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(t, o1, o2, sl);
  }

  public final void raise(Object o1, Object o2, Object o3) throws XQueryException
  {
    throw create(o1, o2, o3);
  }
  
  public final void raise(Object o1, Object o2, Object o3, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(o1, o2, o3, sl);
  }

  public final void raise(Throwable t, Object o1, Object o2, Object o3) throws XQueryException
  {
    throw create(t, o1, o2, o3);
  }
  
  public final void raise(Throwable t, Object o1, Object o2, Object o3, XQuerySourceLocation sl) throws XQueryException
  {
    throw create(t, o1, o2, o3, sl);
  }
  
  public final void setSourceLocation(XQuerySourceLocation sl)
  {
    // Unlike name and parent, the location is mutable and can be set after construction.
    m_sourceLocation = sl;
  }

  /**
   * <u>Postconditions:</u>
   *
   * <ul>getQName().equals(name)</ul>
   *
   * @param name name that identifies this exception
   * @param parent - if this is an exception nested inside
   *                 another exception.
   */
  
  protected XQueryException(QNameToken name, XQueryException parent)
  {
    // No message or location is set here, so getSourceLocationMessage yields an empty string.
    m_name = name;
	m_parent = parent;
  }
  
  protected XQueryException(QNameToken name, String msg, XQueryException parent, XQuerySourceLocation sl)
  {
    super(msg);
    m_name = name;
	m_parent = parent;
    m_sourceLocation = sl;
    
    // Excise the frames of the exception package from the top
    // of the stack trace:

    StackTraceElement[] trace = getStackTrace();
    int trace_count = trace.length;
    int i;
    // The loop stops at the first frame outside the package; if every frame is inside it, i equals
    // the length and the trace becomes empty.
    for (i=0; i < trace_count; ++i) {
      String classname = trace[i].getClassName();
      if (!classname.startsWith("weblogic.xml.query.exceptions"))
        break;
    }
        
    // Copying from index i keeps the caller's frames and drops the package's own.
    StackTraceElement[] newtrace = new StackTraceElement[trace_count - i];
    for (int j=i; j < trace_count; ++j)
      newtrace[j-i] = trace[j];
    setStackTrace(newtrace);
  }

  /**
   * @return An instantiation of the appropriate subclass.
   */
  protected abstract XQueryException create(QNameToken name, String message,
                                            XQuerySourceLocation sl);
  
  // This is the method that subclasses may override if they intend to
  // provide their own resource-bundle file.
  protected ResourceBundle getMessageBundle()
  {
    return m_exceptionMsgBundle;
  }
  
  /**
   * Serializes this exception as a plain exception carrying its class name
   * and message, with causes that cannot be serialized replaced likewise.
   */
  protected final Object writeReplace() {
          // Java serialization writes the returned DisguisedException in place of this, so reading
          // it back yields a DisguisedException, not the subclass.
          return serializeSafeThrowable(this);
  }
  
  private static final Exception serializeSafeThrowable(Throwable t) {
    // The message keeps the real class name, for example
    // "weblogic.xml.query.exceptions.XQueryPragmaException: " followed by getMessage().
    Exception retval = new DisguisedException(
                             t.getClass().getName() + ": " + t.getMessage());
    Throwable cause = t.getCause();
    // An XQueryException cause is kept because its own writeReplace substitutes it when it is
    // written. Any other cause is test-written, and an IOException such as
    // NotSerializableException makes it be replaced recursively in the same way.
    if (cause != null && !(cause instanceof XQueryException)) {
      try {
        new ObjectOutputStream(
        // Test whether the cause can be serialized by writing it to a
        // throwaway buffer.
          new ByteArrayOutputStream(128)).writeObject(cause);
      }
      catch(IOException e) {
        cause = serializeSafeThrowable(cause);
      }
    }
    retval.initCause(cause);
    // The original frames are copied so the substitute still shows where the error arose.
    retval.setStackTrace(t.getStackTrace());

    return retval;
  }
  
  /**
   * Serializable stand-in for an exception, whose toString() is just
   * its message.
   */
  private static class DisguisedException extends Exception {
    public DisguisedException(String message) {
      super(message);
    }
    
    /**
     * Printing shows only the message, which already begins with the original class name, rather
     * than the DisguisedException class name.
     */
    public String toString() {
      return getMessage();
    }
  }


  /**
   * Loaded once when the class initializes; getString throws MissingResourceException for an
   * unknown name, which create catches.
   */
  private static final ResourceBundle m_exceptionMsgBundle =
           ResourceBundle.getBundle(
                 "weblogic.xml.query.exceptions.ExceptionMessages");

  /**
   * The name is both the identity used by equals and hashCode and the message-bundle key.
   */
  private final QNameToken m_name;
  // Sometimes, there is a nested-exception facility being used with
  // these exceptions, and we wish to track that with this:
  protected final XQueryException m_parent;

  private XQuerySourceLocation m_sourceLocation;
  public static final String ERR_URI = "http://www.w3.org/2004/07/xqt-errors";
  public static final String BEA_ERR_URI = "bea-err";
}
