// Stand-in for a part of the Kotlin standard library (MapBuilder.EntryRef), used only by library code in this tree.
package unnamed;

public final class IndexedEntry {
    public IndexedEntry(BuilderMap map, int index) {
    }
}
