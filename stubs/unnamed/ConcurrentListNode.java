// Stand-in for a part of kotlinx.coroutines (ConcurrentLinkedListNode), used only by library code in this tree.
package unnamed;

public abstract class ConcurrentListNode {
    public ConcurrentListNode(ConcurrentListNode prev) {
    }

    public abstract boolean isRemoved();

    public Object getNext() {
        return null;
    }

    /**
     * Does nothing here; kotlinx.coroutines unlinks the node.
     */
    public void remove() {
    }
}
