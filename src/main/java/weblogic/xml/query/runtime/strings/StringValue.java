/*
 * Computes the string value of the first argument's token stream and returns it as a single
 * StringToken. fetchNext passes the argument to exec. exec casts a lone simple token through
 * StringCast and hands everything else to the static getStringValue. getStringValue reads the
 * first token and, depending on its kind, returns a URI, text, comment or processing-instruction
 * content, or delegates to the Element and Attribute helpers. appendTextChildren concatenates text
 * across a subtree. Every FullNodeToken met along the way has its source opened, read recursively
 * and closed.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.typing.StringCast;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Computes the string value of its argument.
 */
public class StringValue
  extends FunctionIterator
{
  /**
   * Created only in setTokenFactory, and exec uses it for simple tokens, so a token factory must
   * be set before a simple argument is evaluated.
   */
  private StringCast m_stringCast;

  public StringValue(Context context, TokenIterator[] subIters)
	{
		super(context, subIters);
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
	  super.setTokenFactory(inTokenFactory);
	  // Rebuilt on every factory change so that cast results come from the same factory as this
	  // iterator's other tokens.
	  m_stringCast = new StringCast(m_context, inTokenFactory);
  }

  protected final void init() throws XQueryException
	{
    super.init();
  }

  protected final Token fetchNext() throws XQueryException
	{
    // m_done makes this a one-shot iterator: the first call computes the result from the first
    // sub-iterator, and later calls return null.
    if (m_done) return null;
    m_done = true;
    return exec(m_subIters[0]);
  }


  public final Token exec(TokenIterator inProducer) throws XQueryException 
	{
		// is there just a single simple token?
		Token tok = inProducer.peekNext();
		// An empty argument yields an empty string token rather than no result.
		if (tok == null) return m_tokenFactory.createString("", true);
		// peekNext leaves the token in place; only this branch consumes it here, while the else
		// branch lets getStringValue read it as its start token.
		if (Token.Kind.isSimple(tok)) return m_stringCast.cast(inProducer.next());
		else return getStringValue(m_context, inProducer);
  }


	public static final StringToken getStringValue(Context inContext,
		TokenIterator inNode) throws XQueryException
	{
		// The first token selects the branch, and each branch then reads whatever further tokens
		// it needs from inNode, so inNode must be positioned at the item's first token.
		Token tok = inNode.next();
		switch (tok.getKind())
		{
			case 4098:
				{
					// For a token read as NamespaceToken, the value is the URI of its QName.
					String uri = ((NamespaceToken) tok).getQName().getURI().getURIValue();
					return inContext.getTokenFactory().createString(uri);
				}

			case 4100:
			{
        char [] content = ((TextToken) tok).getContent().getUntypedAtomicValue();
        return inContext.getTokenFactory().createString(content);
			}

			// Here the string value is every text token remaining in inNode, concatenated; text
			// "a" and "b" anywhere below give "ab".
			case 20482:
				return inContext.getTokenFactory().createString(appendTextChildren(new StringBuffer(), inNode));

			case 20483:
				// Element, and Attribute below, receive the already consumed token as their start
				// token and read the rest of inNode themselves.
				return Element.getStringValue(inContext, tok, inNode);

			case 20481:
				return Attribute.getStringValue(inContext, tok, inNode);

			case 4097:
				return ((CommentToken) tok).getStringContent();

			case 4099:
				return ((PIToken) tok).getStringContent();

			case 4101:
      {
        // A FullNodeToken carries its own source iterator, which is opened, evaluated recursively
        // from its first token, and closed before the result is returned.
        TokenIterator source = ((FullNodeToken) tok).getSource();
        source.open();
        StringToken result = getStringValue(inContext, source);
        source.close();
        return result;
      }

			default:
				// Any kind not listed above is rejected.
				throw new IllegalStateException();
		}
	}


	/**
	 * Appends to ioResult and returns that same buffer, so a caller can pass a fresh buffer and
	 * use the return value directly.
	 */
	public static final StringBuffer appendTextChildren(StringBuffer ioResult,
		TokenIterator inIter) throws XQueryException
	{
		Token tok;
		// Reads until the iterator returns null; only text tokens add characters, and every other
		// kind is skipped.
		for (tok = inIter.next(); tok != null; tok = inIter.next())
			switch (tok.getKind())
			{
			case 4100:
        ioResult.append(((TextToken) tok).getContent().getUntypedAtomicValue());
				break;
      case 4101:
      {
        // Text inside a wrapped full node is appended in order through a recursive call on its own
        // source.
        TokenIterator source = ((FullNodeToken) tok).getSource();
        source.open();
        appendTextChildren(ioResult, source);
        source.close();
        break;
      }
			default:
			}
		return ioResult;
	}



	/**
	 * Computes an attribute's string value from a stream whose first token is the attribute's
	 * start token.
	 */
	public final static class Attribute
    extends FunctionIterator
	{
		public Attribute(Context inContext, TokenIterator[] inSubIters)
		{
			super(inContext, inSubIters);
		}

  		protected final Token fetchNext() throws XQueryException
		{
    	  if (m_done) return null;
    	  m_done = true;
    	  return exec(m_subIters[0]);
  		}

		public final Token exec(TokenIterator inProducer) throws XQueryException
		{
			Token begin = inProducer.next();
			// A FullNodeToken is unwrapped: the first token of its source becomes the start token
			// and the rest of that source supplies the value.
			if (begin.getKind() == 4101) {
        TokenIterator src = ((FullNodeToken) begin).getSource();
        src.open();
        begin = src.next();
				StringToken result = getStringValue(m_context, begin, src);
        src.close();
        return result;
      }
			else
				return getStringValue(m_context, begin, inProducer);
		}

		final static StringToken getStringValue(Context inContext,
			Token inBeginToken, TokenIterator inNode) throws XQueryException
		{
			QNameToken typeQName = inBeginToken.getTypeQName();
			// For an untypedAtomic attribute, the value is the characters of the single token read
			// right after the start token.
			if (typeQName.equals(XMLSchemaType.UNTYPEDATOMIC))
			{
				char[] chars = ((UntypedAtomicToken) inNode.next()).getUntypedAtomicValue();
				return inContext.getTokenFactory().createString(chars);
			}

			// for typed attributes value is one or more values separated by a space
			Token atom = inNode.next();
			// At least one atom must follow, since the first is read before the end check; atoms
			// 1, 2 and 3 produce "1 2 3".
			StringBuffer sb = new StringBuffer(((AtomicToken) atom).serialize());
			for (atom = inNode.next(); !Token.Kind.isEnd(atom); atom = inNode.next())
			{
				sb.append(' ');
				sb.append(((AtomicToken) atom).serialize());
			}
			return inContext.getTokenFactory().createString(sb);
		}

	}



	/**
	 * Computes an element's string value from a stream whose first token is the element's start
	 * token, unwrapping FullNodeToken as Attribute does.
	 */
	public final static class Element
    extends FunctionIterator
	{
		public Element(Context inContext, TokenIterator[] inSubIters)
		{
			super(inContext, inSubIters);
		}

  		protected final Token fetchNext() throws XQueryException
		{
    	  if (m_done) return null;
    	  m_done = true;
    	  return exec(m_subIters[0]);
  		}

		public final Token exec(TokenIterator inProducer) throws XQueryException
		{
			Token begin = inProducer.next();
			if (begin.getKind() == 4101) {
        TokenIterator src = ((FullNodeToken) begin).getSource();
        src.open();
        begin = src.next();
        StringToken result = getStringValue(m_context, begin, src);
        src.close();
        return result;
      }
			else
				return getStringValue(m_context, begin, inProducer);
		}

		final static StringToken getStringValue(Context inContext,
			Token inBeginToken, TokenIterator inNode) throws XQueryException
		{
			QNameToken typeQName = inBeginToken.getTypeQName();
			// For an untypedAny element, the value is the concatenation of all its text.
			if (typeQName.equals(XMLSchemaType.UNTYPEDANY))
				return inContext.getTokenFactory().createString(appendTextChildren(new StringBuffer(),
  				inNode));

			XQueryType type = inBeginToken.getXQueryType(inContext);
			// For a non-simple type, the effective content type decides: empty content gives "",
			// non-simple content falls back to concatenated text, and simple content continues to
			// the atom path below.
			if (!type.isSimple())
			{
				XQueryType contentType = type.effectiveType();
				if (contentType.equals(XQueryType.EMPTY_SEQ))
					return inContext.getTokenFactory().createString("");
				if (!contentType.isSimple())
					return inContext.getTokenFactory().createString(appendTextChildren(new StringBuffer(),
  					inNode));
			}

			// take the first simple token as the start of the content
			Token atom;
			// Advances to the first simple token; for nested tokens, skipToNextNode skips their
			// whole subtree so that atoms inside them are not taken.
			for (atom = inNode.next(); !Token.Kind.isSimple(atom); atom = inNode.next()) {
				// skip over nested elements
				if (Token.Kind.isNested(atom))
					inNode.skipToNextNode();
			}


			// The remaining atoms up to the end token are joined with single spaces, as for typed
			// attributes.
			StringBuffer sb = new StringBuffer(((AtomicToken) atom).serialize());
			for (atom = inNode.next(); !Token.Kind.isEnd(atom); atom = inNode.next())
			{
				sb.append(' ');
				sb.append(((AtomicToken) atom).serialize());
			}
			return inContext.getTokenFactory().createString(sb);
		}
	}
}
