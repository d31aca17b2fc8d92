// Stand-in for a part of the Kotlin standard library (MapBuilder.Itr), used only by library code in this tree.
package unnamed;

public abstract class IteratorBase {
    public BuilderMap collection;
    public int index;
    public int lastIndex;
    public int expectedModCount;

    public IteratorBase(int unused) {
    }

    public boolean hasNext() {
        return false;
    }

    public void skipToNext() {
    }

    public void checkModification() {
    }
}
