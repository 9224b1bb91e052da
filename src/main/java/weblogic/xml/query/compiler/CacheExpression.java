/*
 * Wraps a cache call in the query tree: the first argument is the function whose results are
 * cached and the remaining arguments are its inputs. Copying rebuilds the node from copied
 * arguments, and code generation compiles every argument to a token iterator and hands them to a
 * CacheIterator named after the operator.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.cache.CacheIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class CacheExpression extends FirstOrderExpression
{
    /**
     * Passed unchanged to the CacheIterator; copies share this same token rather than making a new
     * one.
     */
    QNameToken  m_name;

    public CacheExpression(Context ctx, QNameToken name, List arguments)
    {
        super(ctx, CompilerConstants.CACHE, arguments);
        m_name = name;
    }

    /**
     * Copies each argument in order but keeps the same context and name token, so only the
     * argument subtrees are new in the copy.
     */
    public Expression copyImpl()
    {
        List newarguments = new ArrayList();
        for (Iterator iterator = m_arguments.iterator();
             iterator.hasNext();
            )
            newarguments.add(((Expression) iterator.next()).copy());

        return new CacheExpression(m_ctx, m_name, newarguments);
    }

    /**
     * Same as copyImpl() except each argument is copied through the caller's substitution, so the
     * variables it maps are replaced in the copied arguments.
     */
    public Expression copyImpl(Substitution substitution)
    {
        List newarguments = new ArrayList();
        for (Iterator iterator = m_arguments.iterator();
             iterator.hasNext();
            )
            newarguments.add(((Expression) iterator.next())
                             .copy(substitution));

        return new CacheExpression(m_ctx, m_name, newarguments);
    }

    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException
    {
        TokenIterator[] iterList = new TokenIterator[m_arguments.size()];

        for (int n = 0; n < m_arguments.size(); ++n)
            iterList[n]=((Expression)m_arguments.get(n)).
                codeGenCommonImpl(context);

        QName operatorName = m_operator.getName().asQName();

        String iteratorName =
            CompilerTools.newName(context, operatorName.getLocalPart());

        // Arity counts inputs only, so at least one argument is expected: with four arguments the
        // arity is 3, iterList[0] becomes the function and iterList[1] to iterList[3] become the
        // inputs.
        int arity = getArguments().size() - 1;

        // Arg[n] is an iterator, not an independant expression
        TokenIterator function = iterList[0];

        TokenIterator iIterators[] = new TokenIterator[arity];
        for (int i = 0; i < arity; i++)
            iIterators[i] = iterList[i + 1];

        GenericIterator result = new CacheIterator(context,
            m_name,
            arity,
            function,
            iIterators);
        result.setName(iteratorName);
        result.setSourceLocation(getSourceLocation());

        return result;
    }
}
