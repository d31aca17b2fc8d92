// Stand-in for a part of AndroidX arch core (SafeIterableMap.SupportRemove), used only by library code in this tree.
package unnamed;

public interface NodeListener {
    void onRemoved(Node node);
}
