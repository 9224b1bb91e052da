/*
 * Keeps XML namespace prefix bindings for nested scopes and chooses prefixes for namespace URIs.
 * The active bindings form one linked stack, newest first. Each binding is stamped with the depth
 * at which it was added, and closeScope pops the bindings deeper than the new depth. A history
 * list of every distinct prefix and URI pair lets generatePrefixForNamespace reuse an earlier
 * prefix before it invents a new one.
 */
package weblogic.xml.query.parsers.util;

import java.io.BufferedReader;
import java.io.FileReader;

import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.parsers.TokenIteratorAdaptor;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;

public class NamespaceTable {
	/**
	 * One binding as a list node: next points to the older binding below it, overrides to the
	 * older binding with the same prefix, and overriddenBy to the newer binding that hides it.
	 */
	public static class NamespaceBindingList {
		String namespaceURI, prefix;
		int depth;
		NamespaceBindingList overrides, overriddenBy;
		NamespaceBindingList next;
		
		public NamespaceBindingList(String prefix, String namespaceURI, int _depth) {
			this.namespaceURI = namespaceURI;
			this.prefix = prefix;
			this.depth = _depth;
			next = null;
			overrides = overriddenBy = null;
		}
		public boolean overridesSomething() {
			return overrides != null;
		}
		public String getNamespaceURI() {
			return namespaceURI;
		}
		public String getPrefix() {
			return prefix;
		}
		public String getOverriddenURI() {
			return overrides.namespaceURI;
		}
		public NamespaceBindingList getNext() {
			return next;
		}
		public NamespaceBindingList cloneNBL() {
			return new NamespaceBindingList(prefix, namespaceURI, -1);
		}
		
		/**
		 * Appends a copy of newElement unless it finds a node with the same prefix and URI. The
		 * strings are compared by reference, so both must be interned.
		 */
		public void add(NamespaceBindingList newElement) {
			for(NamespaceBindingList curr = this; (curr.prefix != newElement.prefix) || (curr.namespaceURI != newElement.namespaceURI); curr = curr.next)
				if (curr.next == null) {
					curr.next = newElement.cloneNBL();
					break;
				}
		}
		public String toString() {
			return new StringBuffer().append("namespaceURI = ").append(namespaceURI).append(" prefix = ").append(prefix).toString();
		}
	}
	NamespaceBindingList tail; // the list is in the opposite order of creation.
	/**
	 * Current scope depth; it is -1 before any openScope, so bindings made in the first scope get
	 * depth 0.
	 */
	int depth;
	int count;
	NamespaceBindingList allSeenNamespaces;
	
	public NamespaceTable() {
		depth = -1;
		count = 0;
	}
	
	public void openScope() {
		depth++;
	}
	
	/**
	 * Returns the bindings added in the closed scope as a detached list, newest first, or null if
	 * that scope added none. Example: a bound at depth 0, then b and c at depth 1, give c->b->a;
	 * closing sets depth to 0, returns c->b and leaves tail at a.
	 */
	public NamespaceBindingList closeScope() {
		if (depth < 0) throw new RuntimeException("Trying to close unopened scope");
		depth--;
		if (tail == null || tail != null && tail.depth <= depth) return null;
		NamespaceBindingList result = tail, curr;
		if (tail.overrides != null)
			tail.overrides.overriddenBy = null;
		while ((curr = tail.next) != null && curr.depth > depth) {
			if (curr.overrides != null)
				curr.overrides.overriddenBy = null;
			tail = tail.next;
		}
		tail.next = null;
		tail = curr;
		return result;
	}
	public void addBinding(String prefix, String namespaceURI) {
		// Both strings are interned because every lookup here compares them with == and !=. A null
		// prefix or URI fails here.
		prefix = prefix.intern();
		NamespaceBindingList nb = new NamespaceBindingList(prefix, namespaceURI.intern(), depth);
		NamespaceBindingList oldBinding = getBindingForPrefix(prefix);
		if (oldBinding != null) {
			oldBinding.overriddenBy = nb;
			nb.overrides = oldBinding;
		}
		nb.next = tail;
		tail = nb;
		if (allSeenNamespaces == null)
			allSeenNamespaces = nb.cloneNBL();
		else
			allSeenNamespaces.add(nb);
	}
	private NamespaceBindingList getBindingForPrefix(String prefix) {
		NamespaceBindingList curr = tail;
		while (curr != null && (prefix != curr.prefix)) curr = curr.next;
		return curr;
	}
	private NamespaceBindingList getBindingForNamespaceURI(String namespaceURI) {
		NamespaceBindingList curr = tail;
		while (curr != null && (namespaceURI != curr.namespaceURI || curr.overriddenBy != null)) curr = curr.next;
		return curr;
	}
	
	public String getPrefixForNamespace(String namespaceURI) {
		String internedNS = namespaceURI.intern();
		NamespaceBindingList nbl = getBindingForNamespaceURI(internedNS);
		if (nbl != null)
			return nbl.prefix;
		return null;
	}

	public String generatePrefixForNamespace(String namespaceURI) {
		String prefix = null;
		String internedNS = namespaceURI.intern();
		for(NamespaceBindingList curr = allSeenNamespaces; curr != null; curr = curr.next) {
			// An earlier prefix for this URI is reused only if nothing currently binds it.
			// Otherwise a fresh prefix such as ns0, then ns1, is bound at the current depth.
			if (curr.namespaceURI == internedNS && getBindingForPrefix(curr.prefix) == null) {
				prefix = curr.prefix;
				break;
			}
		}
		if (prefix == null) {
			prefix = new StringBuffer().append("ns").append(count++).toString();
			addBinding(prefix, namespaceURI);
		}
		return prefix;
	}
	
	public static void main(String[] args) throws Exception {
		String inFileName = args[0];
		
		FileReader f = new FileReader(inFileName);
		BufferedReader br = new BufferedReader(f, 8192);
		
		Parser p = Parser.createParser(br, new Context(), BasicTokenFactory.INSTANCE);
		XMLInputStream xis = TokenIteratorAdaptor.getXMLInputStream(p);
			
		XMLOutputStream out = XMLOutputStreamFactory.newInstance().newOutputStream(System.out);
		out.add(xis);
		out.close();
	}
}
