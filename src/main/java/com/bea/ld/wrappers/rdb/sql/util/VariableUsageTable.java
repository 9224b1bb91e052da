package com.bea.ld.wrappers.rdb.sql.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.Variable;

/**
 * Reference-counts variables so that a removeUsage undoes a matching addUsage. A variable counts
 * as used while its count is above zero.
 */
public final class VariableUsageTable {

    private Map /* <Variable, Counter> */m_varToCounter = new HashMap();

    private Set /* <Variable> */m_usedVarsCache;

    // for each variable that appears in expressions, counter shows the number
    // of occurrences of the variable inside expressions
    public void addUsage(Set /* <Variable> */vars) {
        if (vars.isEmpty()) {
            return;
        }
        // An empty set returns early and leaves the cache valid. Any real change drops the cached
        // result first.
        m_usedVarsCache = null;

        for (Iterator i = vars.iterator(); i.hasNext();) {
            Variable variable = (Variable) i.next();

            Counter cnt = (Counter) m_varToCounter.get(variable);
            if (cnt == null) {
                cnt = new Counter();
                m_varToCounter.put(variable, cnt);
            }
            cnt.inc();
        }
    }

    // reverse the usage of the variables
    public void removeUsage(Set /* <Variable> */vars) {
        if (vars.isEmpty()) {
            return;
        }
        m_usedVarsCache = null;

        for (Iterator i = vars.iterator(); i.hasNext();) {
            Variable variable = (Variable) i.next();

            // A variable never added gives a null counter here, and dec() then fails.
            Counter cnt = (Counter) this.m_varToCounter.get(variable);
            // assert: The counter must always exist because
            // removeUsage() is paired with addUsage().
            cnt.dec();
            assert cnt.get() >= 0;
        }
    }

    public Set /* <Variable> */getUsedVars() {
        if (m_usedVarsCache == null) {
            Set /* <Variable> */result = new HashSet();

            for (Iterator i = m_varToCounter.entrySet().iterator(); i.hasNext();) {
                Map.Entry /* <Variable, Counter> */entry = (Map.Entry) i.next();
                Counter cnt = (Counter) entry.getValue();
                // Counters that dropped to zero stay in the map but are left out of the result.
                if (cnt.get() > 0) {
                    Variable variable = (Variable) entry.getKey();
                    result.add(variable);
                }
            }

            m_usedVarsCache = result;
        }
        // The same set object is returned until the next non-empty add or remove, so a caller's
        // changes to it would show in later calls.
        return m_usedVarsCache;
    }

    private static class Counter {

        private int m_value;

        private void inc() {
            m_value++;
        }

        private void dec() {
            m_value--;
        }

        private int get() {
            return m_value;
        }

    }
}
