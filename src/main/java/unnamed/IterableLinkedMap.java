/*
 * Keeps Node entries in a doubly linked list from head to tail, found by key through a linear
 * scan. Each iterator() call creates a NodeIterator over the list and registers it as a key in a
 * WeakHashMap, so it drops out once nothing else references it. Before removeEntry unlinks a node,
 * each registered key, cast to NodeListener, gets onRemoved while the node's links are still
 * intact. equals, hashCode and toString all walk the entries through iterator() as Map.Entry
 * objects.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {
    /**
     * Used as a weak set: keys are the handed-out iterators, and every value is just
     * Boolean.FALSE.
     */
    public final WeakHashMap iterators;
    public Node head;
    public Node tail;
    public int size;

    public IterableLinkedMap() {
        this.iterators = new WeakHashMap();
        this.size = 0;
    }

    /**
     * Returns the first node whose key equals the argument, or null; node keys must be non-null
     * because equals is called on them.
     */
    public Node findEntry(Object key) {
        Node node;
        for(node = this.head; node != null && !node.key.equals(key); node = node.next) {
        }

        return node;
    }

    public Object removeEntry(Object key) {
        Node node = this.findEntry(key);
        if(node == null) {
            return null;
        }
        // The count drops only when a node was found, before listeners run.
        --this.size;
        WeakHashMap listeners = this.iterators;
        if(!listeners.isEmpty()) {
            Iterator listenerIterator = listeners.keySet().iterator();
            while(listenerIterator.hasNext()) {
                ((NodeListener)listenerIterator.next()).onRemoved(node);
            }
        }

        Node previous = node.previous;
        Node next = node.next;
        if(previous != null) {
            previous.next = next;
        }
        else {
            this.head = next;
        }

        // node.next is still the original successor here, the same node as next.
        if(node.next != null) {
            node.next.previous = previous;
        }
        else {
            this.tail = previous;
        }

        // Clearing both links fully detaches the removed node from the list.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    @Override
    public final boolean equals(Object object) {
        if(object == this) {
            return true;
        }
        if(!(object instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap enumeration = (IterableLinkedMap)object;
        // Lists of different sizes fail at once without iterating.
        if(this.size != enumeration.size) {
            return false;
        }
        Iterator iter1 = this.iterator();
        Iterator iter = enumeration.iterator();
        while(iter1.hasNext() && iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter1.next();
            Object next = iter.next();
            // Entries are compared pairwise in order, so the same entries in a different order
            // make the maps unequal.
            if(entry == null && next != null || entry != null && !entry.equals(next)) {
                return false;
            }
        }
        return !iter1.hasNext() && !iter.hasNext();
    }

    @Override
    public final int hashCode() {
        Iterator iter = this.iterator();
        int v2;
        // Sum of entry hash codes, so order does not matter; hashes 5 and 7 give 12 either way,
        // and overflow wraps in int.
        for(v2 = 0; iter.hasNext(); v2 += ((Map.Entry)iter.next()).hashCode()) {
        }
        return v2;
    }

    @Override
    public final Iterator iterator() {
        NodeIterator iterator = new NodeIterator(this.head, this.tail, (byte) 0);
        // Every call registers, so equals, hashCode and toString add entries to the registry until
        // the iterators are collected.
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator iter = this.iterator();
        while(iter.hasNext()) {
            sb.append(((Map.Entry)iter.next()).toString());
            if(iter.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
