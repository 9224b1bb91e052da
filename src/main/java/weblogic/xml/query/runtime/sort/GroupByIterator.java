/*
 * Groups the items of an input sequence by the values of grouping expressions and evaluates a
 * return expression once per group, streaming its tokens. A SortIterator made in the constructor
 * orders the items on the grouping values. On the first fetch, a GroupIterator walks that sorted
 * buffer and index one group at a time. For each group, the grouping, FD and group variables are
 * bound from the group's first item before the return iterator is reopened. open must precede
 * fetching, and close releases whatever the current group holds.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.ItemInBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GroupByIterator extends GenericIterator {
    /**
     * ST_DONE is also the default value 0, so a fetch before open returns null. open sets
     * ST_FIRST, and the first successful fetch sets ST_NEXT.
     */
    private final static int ST_DONE = 0;
    private final static int ST_FIRST = 1;
    private final static int ST_NEXT = 2;

    private int m_state;
    private TokenIterator m_sequence;
    private RTVariable[] m_sequencevariable;
    private TokenIterator[] m_groupingFunctions;
    private XQueryType[] m_groupingVariableTypes;

    protected SortIterator m_sort;
    protected TokenIterator m_returnIter;

    private TokenIterator[] m_fdFunctions;
    private RTVariable[][] m_fdVariables;
    /**
     * One row per grouping function; every variable in row i is bound to the i-th grouping value
     * of the current group.
     */
    private RTVariable[][] m_groupingVariables;
    /**
     * May be null. When the group is not materialized, only element 0 receives the group.
     */
    protected RTVariable[] m_groupVariable;
    /**
     * When true, the group is copied into a materialized stream so that each group variable gets
     * its own iterator. Otherwise m_group itself is bound to one variable.
     */
    private boolean m_matGroupVar;
    private GroupIterator m_group;


    public GroupByIterator(Context inContext,
                           TokenIterator sequence,
                           RTVariable[] sequencevariable,
                           TokenIterator[] groupingFunctions,
                           RTVariable[][] groupingVariables,
                           XQueryType[] groupingVariableTypes,
                           TokenIterator[] fdFunctions,
                           RTVariable[][] fdVariables,
                           RTVariable[] groupVariable,
                           boolean matGroupVariable,
                           TokenIterator returnIter) throws XQueryException {
        super(inContext);

        // One flag per grouping function. The sort receives trueArray, falseArray and trueArray in
        // that order, so every grouping key gets the same setting for each of those three options.
        int len = groupingFunctions.length;
        boolean[] trueArray = new boolean[len];
        boolean[] falseArray = new boolean[len];
        for (int i=0; i < len; i++) {
            trueArray[i] = true;
            falseArray[i]= false;
        }

        m_sequence = sequence;
        m_sequencevariable = sequencevariable;
        m_groupingFunctions = groupingFunctions;
        m_groupingVariableTypes = groupingVariableTypes;
        m_fdFunctions = fdFunctions;
        m_fdVariables = fdVariables;
        m_groupingVariables = groupingVariables;
        m_groupVariable = groupVariable;
        m_matGroupVar = matGroupVariable;
        m_returnIter = returnIter;
        m_sort = new SortIterator(inContext, m_sequencevariable, m_sequence,
                                  m_groupingFunctions,
                                  trueArray,
                                  falseArray,
                                  trueArray,
                                  m_groupingVariableTypes);
    }

    public void setTokenFactory(TokenFactory inTokenfactory) {
        super.setTokenFactory(inTokenfactory);
        m_sort.setTokenFactory(inTokenfactory);
    }

	/**
	 * Builds a new GroupByIterator from clones of every child iterator and variable, obtained
	 * through the cloning context, plus cloned types. The FD arrays and the group variable stay
	 * null when the originals are null.
	 */
	public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        TokenIterator sequence = inContext.getCloneFor(m_sequence);

        RTVariable[] sequencevariable = new RTVariable[m_sequencevariable.length];
        for (int i=0; i < sequencevariable.length; i++) {
            sequencevariable[i] = inContext.getCloneFor(m_sequencevariable[i]);
        }

        TokenIterator[] groupingFunctions = new TokenIterator[m_groupingFunctions.length];
        for (int i=0; i < groupingFunctions.length; i++) {
            groupingFunctions[i] = inContext.getCloneFor(m_groupingFunctions[i]);
        }

        RTVariable[][] groupingVariables = new RTVariable[m_groupingVariables.length][];
        for (int i=0; i < groupingVariables.length; i++) {
            groupingVariables[i] = new RTVariable[m_groupingVariables[i].length];
            for (int j=0; j < groupingVariables[i].length; j++) {
                groupingVariables[i][j] = inContext.getCloneFor(m_groupingVariables[i][j]);
            }
        }

        XQueryType[] groupingVariableTypes = new XQueryType[m_groupingVariableTypes.length];
        for (int i=0; i < groupingVariableTypes.length; i++) {
            XQueryType type = m_groupingVariableTypes[i];
            groupingVariableTypes[i] = type != null ? (XQueryType) type.clone() : null;
        }

        TokenIterator[] fdFunctions = null;
        RTVariable[][] fdVariables = (RTVariable[][]) null;
        if (m_fdFunctions != null) {
            fdFunctions = new TokenIterator[m_fdFunctions.length];
            for (int i=0; i < fdFunctions.length; i++) {
                fdFunctions[i] = inContext.getCloneFor(m_fdFunctions[i]);
            }

            fdVariables = new RTVariable[m_fdVariables.length][];
            for (int i=0; i < fdVariables.length; i++) {
                fdVariables[i] = new RTVariable[m_fdVariables[i].length];
                for (int j=0; j < fdVariables[i].length; j++) {
                    fdVariables[i][j] = inContext.getCloneFor(m_fdVariables[i][j]);
                }
            }
        }

        RTVariable[] groupVariable = m_groupVariable == null ? null : new RTVariable[m_groupVariable.length];
        for (int i=0; groupVariable != null && i < groupVariable.length; i++) {
            groupVariable[i] = inContext.getCloneFor(m_groupVariable[i]);
        }

        TokenIterator returnIter = inContext.getCloneFor(m_returnIter);

        try {
            GroupByIterator clone = new GroupByIterator(inContext.getContext(),
                                      sequence, sequencevariable,
                                      groupingFunctions, groupingVariables,
                                      groupingVariableTypes, fdFunctions,
                                      fdVariables, groupVariable, m_matGroupVar,
                                      returnIter);

            // setTokenFactory also passes the cloned factory on to the clone's new SortIterator.
            clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));

            clone.setFrom(this);
            
            return clone;
        } catch (XQueryException e) {
            CloneNotSupportedException cnse = new CloneNotSupportedException();
            cnse.initCause(e);
            throw cnse;
        }
    }

    public void open() throws XQueryException {
        super.open();
        m_state = ST_FIRST;

        m_sort.open();
    }

    /**
     * In ST_DONE the return iterator is skipped because every path into that state either has
     * closed it already or never opened it.
     */
    public void close() throws XQueryException {
        closeBoundIterators();
        if (m_state == ST_FIRST || m_state == ST_NEXT) {
            m_returnIter.close();
        }
        m_sort.close();
        m_state = ST_DONE;
        super.close();
    }

    public void draw(Grapher g) {
        super.draw(g);
        g.attribute(getName(), "matGroupVar", m_matGroupVar ? "true" : "false");
        for (int i=0; i < m_sequencevariable.length; i++) {
            g.edge(getName(), m_sequencevariable[i].getName(),
                   "sequencevariable", "tomato");
        }
        for (int j=0; j < m_groupingVariables.length; j++) {
            for (int i=0; i < m_groupingVariables[j].length; i++) {
                g.edge(getName(),
                       m_groupingVariables[j][i].getName(),
                       "groupingvariable[" + j + "]",
                       "tomato");
            }
        }
        for (int i=0; i < m_groupVariable.length; i++) {
            g.edge(getName(), m_groupVariable[i].getName(),
                   "groupvariable", "tomato");
        }
        g.edge(getName(), m_sequence.getName(), "sequence", "");
        for (int i=0; i < m_groupingFunctions.length; i++) {
            g.edge(getName(), m_groupingFunctions[i].getName(),
                   "grouping[" + i + "]", "");
        }
        g.edge(getName(), m_returnIter.getName(), "return", "");

        // Write out our children
        ((Drawable) m_sequence).draw(g);
        for (int i=0; i < m_groupingFunctions.length; i++) {
            ((Drawable) m_groupingFunctions[i]).draw(g);
        }
        ((Drawable) m_returnIter).draw(g);
    }


    protected Token fetchNext() throws XQueryException {
        switch(m_state) {
          case ST_DONE:
            return null;

          case ST_FIRST:
            // The first time through, ask our input iterator for all its values.
            if (! m_sort.hasNext()) {
                m_group = null;
                m_state = ST_DONE;
                return null;
            }

            // There is at least one token in the input sequence-- make a
            // group iterator and bind the values to those variables.
            m_sort.materializeMissingSortValues();
            // The group iterator walks the sort's own buffer and index, so the groups follow the
            // sorted order of the grouping values.
            m_group = new GroupIterator(m_context, m_sort.getBuffer(),
                                        m_sort.getIndex());

            // Bind up the vars for the first group and fetch from
            // our return iter.
            bindVariablesForGroupAtIndex(0);
            m_returnIter.open();
            m_state = ST_NEXT;

            // Fall through to the next state.

          case ST_NEXT:
            // If the return iter is exhausted , then we need to get the next
            // group, check to see if we're done, and then get the first value for
            // that group.
            while (! m_returnIter.hasNext()) {
                // After exhaust, getIndexPos is read as the start of the next group, so exhaust
                // must come first.
                m_group.exhaust();
                m_returnIter.close();

                // A loop rather than a single check: a group whose return expression yields
                // nothing is skipped. The next group is tried until a token appears or no groups
                // remain.
                if (! m_group.moreGroupsAvailable()) {
                    m_state = ST_DONE;
                    return null;
                }

                // Bind up the next group and fetch one from the return iter
                int nextGroupStart = m_group.getIndexPos();
                // FD functions and any group iterator opened by the previous binding are closed
                // here, because binding reopens them.
                closeBoundIterators();
                bindVariablesForGroupAtIndex(nextGroupStart);
                m_returnIter.open();
            }

            // If we got here, than m_returnIter.hasNext() was true, and we're OK.
            return m_returnIter.next();

          default:
            throw new IllegalStateException();
        }
    }


    /**
     * groupStart indexes the sorted item index; all key values and FD inputs come from the group's
     * first item there.
     */
    private void bindVariablesForGroupAtIndex(int groupStart) throws XQueryException {
        ItemInBuffer item = m_sort.getIndex().items[groupStart];

        // First, set up the grouping variables
        for (int i=0; i < m_groupingVariables.length; i++) {
            // Each variable gets its own ConstantIterator over the key, so no two variables share
            // one iterator position.
            Token value = item.values[i];
            for (int j=0; j < m_groupingVariables[i].length; j++) {
                TokenIterator valueIter = new ConstantIterator(m_context, value);
                m_groupingVariables[i][j].bind(valueIter);
            }
        }

        // Next, set up the "for" variables-- first, populate the for variables
        // with their definition.
        if (m_fdFunctions != null && m_fdVariables != null) {
            // just bind forward to the beginning of the item list, while prepping
            // for each of the fd vars
            MaterializedTokenStream itemBuffer =
                MaterializedTokenStream.create().init(m_sort.getBuffer());

            // Sequence variables see only the group's first item, so the FD functions evaluated
            // next run against that item.
            for (int i=0; i < m_sequencevariable.length; i++) {
                m_sequencevariable[i].bind
                    (itemBuffer.createItemIterator(item.start));
            }

            for (int i=0; i < m_fdFunctions.length; i++) {
                m_fdFunctions[i].open();
                
                // Each FD result is materialized once, and every FD variable gets its own iterator
                // over it, so each function runs once per group.
                MaterializedTokenStream mts = MaterializedTokenStream.create().init(m_fdFunctions[i]);
                
                for (int j=0; j < m_fdVariables[i].length; j++) {
                    m_fdVariables[i][j].bind(mts.createIterator());
                }
            }
        }

        // Finally, set the group variable to the result of this.
        m_group.setIndexPos(groupStart);
        if (m_groupVariable != null) {
            if (m_matGroupVar) {
                m_group.open();
                MaterializedTokenStream matGroup =
                    MaterializedTokenStream.create().init(m_group);
                for (int i=0; i < m_groupVariable.length; i++) {
                    m_groupVariable[i].bind(matGroup.createIterator());
                }
            } else {
                // Streaming case: only element 0 is bound, to m_group itself, and m_group is not
                // opened here.
                m_groupVariable[0].bind(m_group);
            }
        } else {
            // With no group variable, the group iterator is still opened here, so fetchNext can
            // exhaust it and move to the next group.
            m_group.open();
        }
    }

    private void closeBoundIterators() throws XQueryException {
        if (m_group != null) {
            // m_group is closed only in the cases where bindVariablesForGroupAtIndex opened it. In
            // the streaming case it was bound to a variable instead.
            if (m_matGroupVar || m_groupVariable == null) {
                m_group.close();
            }
        }

        if (m_group != null && m_fdFunctions != null && m_fdVariables != null) {
            // FD functions are opened again for each group during binding, so they are closed
            // before the next group is bound.
            for (int i=0; i < m_fdFunctions.length; i++) {
                m_fdFunctions[i].close();
            }
        }
    }
}
