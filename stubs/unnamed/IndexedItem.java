// Stand-in for a part of the Kotlin standard library (IndexedValue), used only by library code in this tree.
package unnamed;

public final class IndexedItem {
    public Object value;
    public int index;
}
