// Stand-in for a part of AndroidX arch core (SafeIterableMap iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class NodeIterator implements Iterator {
    public NodeIterator(Node start, Node expectedEnd, byte kind) {
    }

    /**
     * Always false here, so nothing is iterated, unlike the AndroidX iterator, which walks the
     * entries.
     */
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        return null;
    }
}
