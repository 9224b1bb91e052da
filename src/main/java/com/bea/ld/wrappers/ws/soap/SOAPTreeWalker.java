/*
 * Walks a SAAJ element tree one level at a time for SOAPReaderImpl, using a stack that alternates
 * parent nodes with iterators over their children. The constructor seeds the stack with an
 * iterator over the root alone. next() advances the top iterator to the next element or
 * non-comment text, down() opens the current element's children, and up() drops that level and
 * makes the parent current again. down() casts the current node to SOAPElement, so it needs a
 * prior next() that landed on an element.
 */
package com.bea.ld.wrappers.ws.soap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.soap.Node;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.Text;

final class SOAPTreeWalker
{
    /**
     * The first five event codes match SourceReader's; SOAPReaderImpl reads them from here as its
     * states.
     */
    int START_DOCUMENT = 0;
    int END_DOCUMENT = 1;
    int START_ELEMENT = 2;
    int END_ELEMENT = 3;
    int TEXT = 4;


    int[] EVENT_TYPES = new int[] {
                                START_DOCUMENT, END_DOCUMENT,
                                START_ELEMENT, END_ELEMENT, TEXT
                                 };

    String[] EVENT_TEXTS = new String[] {
                                    "START_DOCUMENT", "END_DOCUMENT",
                                    "START_ELEMENT", "END_ELEMENT",
                                     "TEXT"
                                  };

    /**
     * From the bottom: the root's iterator, then for each opened level its parent node and that
     * node's child iterator, so the last entry is the iterator next() reads.
     */
    private LinkedList stack = new LinkedList();
    private Node currentNode;

    SOAPTreeWalker(SOAPElement startNode)
    {
        stack.add(Collections.singleton(startNode).iterator());
    }

    /**
     * Starts inspecting children of the <i>current</i> node
     */
    public void down()
    {
        Iterator childItr =
            ((SOAPElement)currentNode).getChildElements();
        if (childItr == null) childItr = Collections.EMPTY_LIST.iterator();

        stack.add(currentNode);
        stack.add(childItr);
    }

    /**
     * Restarts inspecting children of the <i>parent</i> node
     */
    public void up()
    {
        // A size of 1 means only the root iterator is left, so leaving it ends the walk; the null
        // currentNode is what SOAPReaderImpl reports as end of document.
        if (stack.size() > 1) {
            stack.removeLast(); // drop current context (children)
            currentNode = (Node)stack.removeLast(); // restore parent (and children)
        }
        else {
            stack = null;
            currentNode = null;
        }
    }

    /**
     * Skips to the next element <i>or text node</i> (not "comment" nodes)
     * among the children of the current context
     */
    public boolean next()
    {
        boolean nextFound = false;
        Node n = null;

        Iterator i = this.currentContentIterator();

        while (i.hasNext()) {
            n = (Node)i.next();
            if (n instanceof SOAPElement) { // elements
                nextFound = true;
                break;
            }
            else if ((n instanceof Text) && !((Text)n).isComment()) { // text
                nextFound = true;
                break;
            }
        }
        this.currentNode = (nextFound ? n : null);
        return (nextFound);
    }


     /**
     * Returns the current node
     */
   public Object currentNode() {
        return this.currentNode;
    }

    private Iterator currentContentIterator() {
        return (Iterator)stack.getLast();
    }

}
