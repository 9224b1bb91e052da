// Stand-in for the application server's weblogic.utils.collections.CircularQueue: a growable
// first-in first-out queue that also takes elements at its front (add, addFirst, peek, remove,
// isEmpty), here an ArrayDeque.
package weblogic.utils.collections;

import java.util.ArrayDeque;

public class CircularQueue extends ArrayDeque {

    /**
     * Creates an empty queue with room for the given number of elements; it grows as needed.
     */
    public CircularQueue(int capacity) {
        super(capacity);
    }
}
