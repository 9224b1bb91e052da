/*
 * Evaluates a group-by over a sequence, yielding the concatenated output of the return expression
 * once for each run of items with equal grouping keys. Unless the input is declared pre-sorted,
 * the constructor wraps the sequence in a SortIterator on the grouping functions so that equal
 * keys become adjacent. fetchNext creates a GroupNoSortIterator on first use and reads one group
 * at a time through it. For each group it binds the key, fd and group variables, opens the return
 * iterator and drains it, then exhausts the group and moves on. open must precede fetchNext, and
 * close releases the bound iterators, the return iterator and the sequence.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.iterators.TokenCreatingIterator;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.runtime.compare.ValueEqual;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GroupByNoSortIterator extends GenericIterator
{
   /**
    * Return expression evaluated once per group; it reads the variables bound in
    * bindVariablesForNewGroup and is opened and closed once per group.
    */
   protected TokenIterator      m_returnIter;

   /**
    * Expressions evaluated once per group against the group's first item; fd values are only
    * computed when both this array and m_fdVariables are non-null.
    */
   private TokenIterator[]      m_fdFunctions;
   /**
    * For grouping function i, the variables that each receive the current group's i-th key value.
    */
   private RTVariable[][]       m_groupingVariables;
   /**
    * m_fdVariables[i] lists the variables that each get their own iterator over the materialized
    * result of m_fdFunctions[i].
    */
   private RTVariable[][]       m_fdVariables;
   /**
    * Variables exposing the members of the current group; when null the group is still read but
    * not bound, and when m_matGroupVar is false only entry 0 is bound.
    */
   protected RTVariable[]       m_groupVariable;
   /**
    * When true the group is copied into a MaterializedTokenStream so each group variable gets an
    * independent iterator; when false the live group iterator itself is bound.
    */
   private boolean              m_matGroupVar;

   /**
    * Input items; when m_presortedInput is false this is replaced in the constructor by the
    * SortIterator wrapping the original input.
    */
   private TokenIterator        m_sequence;
   /**
    * Variables through which the grouping functions read the item being keyed.
    */
   private RTVariable[]         m_seqVarForGrouping;
   /**
    * Variables bound to the first item of each group before the fd functions are evaluated.
    */
   private RTVariable[]         m_seqVarForFD;

   private TokenIterator[]      m_groupingFunctions;
   /**
    * Optional per-key types that choose the equality used for key comparison; a null array or null
    * entry falls back to plain ValueEqual.
    */
   private XQueryType[]         m_groupingVariableTypes;

   private boolean              m_presortedInput;

   /**
    * Set once a group's variables are bound and cleared by closeBoundIterators, so close after the
    * last group does not close the group or fd iterators a second time.
    */
   private boolean              m_varsAreBound;
   /**
    * Created by the first fetchNext that finds input and reused when this iterator is reopened.
    */
   private GroupNoSortIterator  m_group;
   /**
    * ST_FIRST after open, ST_NEXT while a group's return iterator is open, ST_DONE once the groups
    * run out or after close.
    */
   private int                  m_state;

   private static final int     ST_DONE = 0;
   private static final int     ST_FIRST = 1;
   private static final int     ST_NEXT = 2;

   /**
    * Groups consecutive items of the sequence with equal grouping values.
    * If the input is not pre-sorted, the sequence is wrapped in a
    * SortIterator over the grouping functions.
    */
   public GroupByNoSortIterator(Context      inContext,
                               TokenIterator sequence,
                               RTVariable[]  seqVarForGrouping,
                               RTVariable[]  seqVarForFD,
                               TokenIterator[] groupingFunctions,
                               RTVariable[][]  groupingVariables,
                               XQueryType[]    groupingVariableTypes,
                               TokenIterator[] fdFunctions,
                               RTVariable[][]  fdVariables,
                               RTVariable[]  groupVariable,
                               boolean       matGroupVariable,
                               TokenIterator returnIter,
                               boolean       presortedInput)
   {
      super(inContext);

      m_sequence = sequence;
      m_seqVarForGrouping = seqVarForGrouping;
      m_seqVarForFD = seqVarForFD;

      m_groupingFunctions = groupingFunctions;
      m_groupingVariableTypes = groupingVariableTypes;
      m_fdFunctions = fdFunctions;
      m_fdVariables = fdVariables;
      m_groupingVariables = groupingVariables;
      m_groupVariable = groupVariable;
      m_matGroupVar = matGroupVariable;
      m_returnIter = returnIter;

      m_group = null;
      m_presortedInput = presortedInput;

      if (!m_presortedInput) {
         // The input sequence is NOT pre-sorted, therefore we
         // need to add some form of SortIterator.
         try {
            // The sort gets its own clones of the item variables and grouping functions, so
            // evaluating keys during sorting does not disturb the instances GroupNoSortIterator
            // later evaluates on the sorted output.
            CloningContext cctx = new CloningContext(m_context);
            int varlen = m_seqVarForGrouping.length;
            RTVariable[] seqvar = new RTVariable[varlen];
            for (int i = 0; i < varlen; ++i) {
               seqvar[i] = (RTVariable) cctx.getCloneFor(m_seqVarForGrouping[i]);
            }

            int len = groupingFunctions.length;

            TokenIterator[] grpingFcts = new TokenIterator[len];
            for (int i = 0; i < len; ++i) {
               grpingFcts[i] =
                  (TokenIterator) cctx.getCloneFor(m_groupingFunctions[i]);
            }

            // One flag per grouping function, giving every key the same sort settings; trueArray
            // is passed as two of SortIterator's arguments.
            boolean[]  trueArray   = new boolean[len];
            boolean[]  falseArray  = new boolean[len];
            for (int i = 0; i < len; ++i) {
               trueArray[i] = true;
               falseArray[i] = false;
            }

            // Types are cloned rather than shared, and with no types a length-len array of nulls
            // is passed; from here on open, close, draw and clone all work on the SortIterator.
            m_sequence = new SortIterator(m_context,
                                          seqvar,
                                          m_sequence,
                                          grpingFcts,
                                          trueArray,
                                          falseArray,
                                          trueArray,
                                          m_groupingVariableTypes == null ? new XQueryType[len]
                                             : (XQueryType[]) m_groupingVariableTypes.clone());

            // give the sort iterator its own query terminator
            ((TerminationAware)m_sequence).setQueryTerminator(new QueryTerminator());
         }
         catch (CloneNotSupportedException cnse) {
            // The constructor cannot throw checked exceptions, so clone and query failures during
            // setup surface as IllegalArgumentException carrying the original message.
            throw new IllegalArgumentException(cnse.toString());
         }
         catch (XQueryException xqe) {
            throw new IllegalArgumentException(xqe.toString());
         }
      }
   }

   /**
    * Sets the token factory, also on the internal SortIterator if there is one.
    */
   public void setTokenFactory(TokenFactory inTokenFactory) {
      super.setTokenFactory(inTokenFactory);
      // The SortIterator is created inside the constructor and is not reachable by callers, so the
      // factory is forwarded here; a pre-sorted sequence is left as given.
      if (!m_presortedInput) {
         ((TokenCreatingIterator) m_sequence).setTokenFactory(inTokenFactory);
      }
   }

   public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException
   {
      // The sequence cloned is m_sequence as it currently stands, which is the wrapping
      // SortIterator when input was not pre-sorted; the clone is built with the same
      // m_presortedInput flag.
      TokenIterator sequence = inContext.getCloneFor(m_sequence);

      RTVariable[] seqVarForGrouping = new RTVariable[m_seqVarForGrouping.length];
      for (int i = 0; i < seqVarForGrouping.length; ++i) {
         seqVarForGrouping[i] =
            (RTVariable)inContext.getCloneFor(m_seqVarForGrouping[i]);
      }

      RTVariable[] seqVarForFD = new RTVariable[m_seqVarForFD.length];
      for (int i = 0; i < seqVarForFD.length; ++i) {
         seqVarForFD[i] = (RTVariable)inContext.getCloneFor(m_seqVarForFD[i]);
      }

      TokenIterator[] groupingFunctions = new TokenIterator[m_groupingFunctions.length];
      for (int i = 0; i < groupingFunctions.length; ++i) {
         groupingFunctions[i] =
            (TokenIterator)inContext.getCloneFor(m_groupingFunctions[i]);
      }

      RTVariable[][] groupingVariables =
         new RTVariable[m_groupingVariables.length][];
      for (int i = 0; i < groupingVariables.length; ++i) {
         groupingVariables[i] = new RTVariable[m_groupingVariables[i].length];
         for (int j = 0; j < groupingVariables[i].length; ++j) {
            groupingVariables[i][j] =
              (RTVariable)inContext.getCloneFor(m_groupingVariables[i][j]);
         }
      }

      // A null type array and null entries stay null; non-null types are cloned.
      XQueryType[] groupingVariableTypes = null;
      if (m_groupingVariableTypes != null) {
         groupingVariableTypes = new XQueryType[m_groupingVariableTypes.length];
         for (int i = 0; i < groupingVariableTypes.length; ++i) {
            XQueryType type = m_groupingVariableTypes[i];
            groupingVariableTypes[i] = type != null ? (XQueryType)type.clone() : null;
         }
      }

      TokenIterator[] fdFunctions = null;
      RTVariable[][] fdVariables = null;

      // fd functions and fd variables are cloned together, keyed only on m_fdFunctions being
      // non-null.
      if (m_fdFunctions != null) {
         fdFunctions = new TokenIterator[m_fdFunctions.length];
         for (int i = 0; i < fdFunctions.length; ++i) {
            fdFunctions[i] = (TokenIterator)inContext.getCloneFor(m_fdFunctions[i]);
         }
         fdVariables = new RTVariable[m_fdVariables.length][];
         for (int i = 0; i < fdVariables.length; ++i) {
            fdVariables[i] = new RTVariable[m_fdVariables[i].length];
            for (int j = 0; j < fdVariables[i].length; ++j) {
               fdVariables[i][j] = (RTVariable)inContext.getCloneFor(m_fdVariables[i][j]);
            }
         }
      }

      RTVariable[] groupVariable = null;
      if (m_groupVariable != null) {
         groupVariable = new RTVariable[m_groupVariable.length];
         for (int i = 0; i < groupVariable.length; ++i) {
            groupVariable[i] = (RTVariable)inContext.getCloneFor(m_groupVariable[i]);
         }
      }

      TokenIterator returnIter = (TokenIterator)inContext.getCloneFor(m_returnIter);

      GroupByNoSortIterator clone =
         new GroupByNoSortIterator(inContext.getContext(),
                                   sequence,
                                   seqVarForGrouping, seqVarForFD,
                                   groupingFunctions,
                                   groupingVariables,
                                   groupingVariableTypes,
                                   fdFunctions, fdVariables,
                                   groupVariable, m_matGroupVar,
                                   returnIter,
                                   m_presortedInput);

      // Setting the cloned factory after construction also forwards it to any SortIterator the
      // clone's constructor created.
      clone.setTokenFactory((TokenFactory)inContext.getCloneFor(m_tokenFactory));
      clone.setFrom(this);
      return clone;
   }

   /**
    * Emits this iterator's two flags and an edge to each variable and child, then recursively
    * draws the sequence, grouping functions and return iterator.
    */
   public void draw(Grapher g) {
      super.draw(g);

      g.attribute(this.getName(),
                  "matGroupVar",
                  m_matGroupVar ? "true" : "false");

      g.attribute(this.getName(),
                  "presortedInput",
                  m_presortedInput ? "true" : "false");

      for (int i = 0; i < m_seqVarForGrouping.length; ++i) {
         g.edge(this.getName(), m_seqVarForGrouping[i].getName(),
                "seqVarForGrouping", "tomato");
      }

      for (int i = 0; i < m_seqVarForFD.length; ++i) {
         g.edge(this.getName(), m_seqVarForFD[i].getName(),
                "seqVarForFD", "tomato");
      }

      for (int j = 0; j < m_groupingVariables.length; ++j) {
         for (int i = 0; i < m_groupingVariables[j].length; ++i) {
            g.edge(this.getName(), m_groupingVariables[j][i].getName(),
                   "groupingvariable["+j+"]", "tomato");
         }
      }

      for (int i = 0; i < m_groupVariable.length; ++i) {
         g.edge(this.getName(), m_groupVariable[i].getName(),
                "groupvariable", "tomato");
      }

      g.edge(this.getName(), m_sequence.getName(),
             "sequence", "");

      for (int i = 0; i < m_groupingFunctions.length; ++i) {
         g.edge(this.getName(), m_groupingFunctions[i].getName(),
                "grouping["+i+"]", "");
      }

      g.edge(this.getName(), m_returnIter.getName(),
             "return", "");

      ((Drawable)m_sequence).draw(g);
      for (int i = 0; i < m_groupingFunctions.length; ++i) {
         ((Drawable)m_groupingFunctions[i]).draw(g);
      }
      ((Drawable)m_returnIter).draw(g);
   }

   public void open() throws XQueryException
   {
      super.open();

      m_state = ST_FIRST;
      // Only the sequence is opened here; the group and return iterator are opened by fetchNext
      // once the first item is seen.
      m_sequence.open();

      m_varsAreBound = false;
   }

   public void close() throws XQueryException
   {
      // Bound group and fd iterators are released first; the return iterator is open only in
      // ST_NEXT, so only then is it closed.
      closeBoundIterators();

      if (m_state == ST_NEXT) {
         m_returnIter.close();
      }
      m_sequence.close();
      m_state = ST_DONE;

      super.close();
   }

   protected Token fetchNext() throws XQueryException
   {
      switch (m_state) {
      case ST_DONE:
         return null;

      case ST_FIRST:
         // An empty sequence ends here with no group created and the return expression never
         // evaluated.
         if (m_sequence.hasNext()) {
            if (m_group == null) {
               // One equality per grouping function; with types [null, T] the array becomes [eq,
               // eq.getFunction(T)].
               ComparisonIterator[] eqs = new ComparisonIterator[m_groupingFunctions.length];
               ValueEqual eq = new ValueEqual(m_context, null);
               eq.setTokenFactory(m_tokenFactory);

               if (m_groupingVariableTypes == null) {
                  // No types given: use the same value comparison
                  // for all grouping values.
                  for (int i = 0; i < eqs.length; ++i) {
                     eqs[i] = eq;
                  }
               }
               else {
                  for (int i = 0; i < eqs.length; ++i) {
                     XQueryType type = m_groupingVariableTypes[i];
                     eqs[i] = type == null ? eq : eq.getFunction(type);
                  }
               }
               m_group = new GroupNoSortIterator(m_context,
                                           m_sequence,
                                           m_seqVarForGrouping,
                                           m_groupingFunctions,
                                           eqs);
            }
            // initialize reads the first item and its keys, so getGroupingValues and getFirstItem
            // are valid before bindVariablesForNewGroup uses them.
            m_group.initialize();
            bindVariablesForNewGroup();
            m_returnIter.open();
            m_state = ST_NEXT;
         }
         else {
            m_state = ST_DONE;
            return null;
         }
         break;

      case ST_NEXT:
         break;

      default:
         throw new IllegalStateException();
      }

      // Loops until some group yields output, so groups whose return expression produces nothing
      // are skipped; exhaust consumes the rest of the finished group, leaving the sequence at the
      // next group's first item and the group keys switched to that item's keys.
      while (!m_returnIter.hasNext()) {
         m_group.exhaust();
         m_returnIter.close();
         // Turns false only when the sequence ended while reading the group, so a group ended by a
         // key change always leads to another pass.
         if (m_group.moreGroupsAvailable()) {
            // Closing before rebinding matters: closing the group swaps its item buffers, so
            // getFirstItem then reports the next group's first item.
            closeBoundIterators();
            bindVariablesForNewGroup();
            m_returnIter.open();
         }
         else {
            m_state = ST_DONE;
            return null;
         }
      }
      // Tokens are passed on one at a time; the current group and return iterator stay open across
      // calls in ST_NEXT.
      return m_returnIter.next();
   }

   private void bindVariablesForNewGroup() throws XQueryException {
      // Keys and first item belong to the group just started, because GroupNoSortIterator swaps in
      // the new keys when it meets an item with different keys.
      Token[] groupValues = m_group.getGroupingValues();
      MaterializedTokenStream firstItem = m_group.getFirstItem();

      TokenIterator valueIter;

      for (int i = 0; i < m_groupingVariables.length; ++i) {
         Token value = groupValues[i];
         for (int j = 0; j < m_groupingVariables[i].length; ++j) {
            // A fresh ConstantIterator per variable, since each bound variable consumes its own
            // iterator; two variables for one key get two iterators over the same token.
            valueIter = new ConstantIterator(m_context, value);
            m_groupingVariables[i][j].bind(valueIter);
         }
      }
      if (m_fdFunctions != null && m_fdVariables != null) {
         // fd functions see only the group's first item; each result is materialized once and
         // every fd variable of that function reads it through its own iterator.
         for (int i = 0; i < m_seqVarForFD.length; ++i) {
            m_seqVarForFD[i].bind(firstItem.createIterator());
         }
         // open up the iterators
         for (int i = 0; i < m_fdFunctions.length; ++i) {
            // Opened here and closed again in closeBoundIterators before the next group is bound.
            m_fdFunctions[i].open();
            MaterializedTokenStream mts =
               MaterializedTokenStream.create().init(m_fdFunctions[i]);
            for (int j = 0; j < m_fdVariables[i].length; ++j) {
               m_fdVariables[i][j].bind(mts.createIterator());
            }
         }
      }

      if (m_groupVariable != null) {
         if (m_matGroupVar) {
            // Bind MaterializedTokenStream(based on m_group)
            m_group.open();
            // Materializing reads the whole group now, so the return expression can read the group
            // variables any number of times, and the later exhaust finds nothing left.
            MaterializedTokenStream matGroup = MaterializedTokenStream.create().init(m_group);
            for (int i = 0; i < m_groupVariable.length; ++i) {
               m_groupVariable[i].bind(matGroup.createIterator());
            }
         }
         else {
            // bind the group iterator directly
            m_groupVariable[0].bind(m_group);
         }
      }
      else {
         // NULL group-var, need to open() m_group as
         // it will still have to work.
         m_group.open();
      }
      m_varsAreBound = true;
   }

   private void closeBoundIterators() throws XQueryException
   {
      if (m_varsAreBound) {
         // The group is closed only where bindVariablesForNewGroup opened it: when materialized or
         // when there is no group variable.
         if (m_matGroupVar ||
             m_groupVariable == null) {
            m_group.close();
         }
         if (m_fdFunctions != null && m_fdVariables != null) {
            for (int i = 0; i < m_fdFunctions.length; ++i) {
               m_fdFunctions[i].close();
            }
         }
         m_varsAreBound = false;
      }
   }
}
