// Stand-in for a part of AndroidX collection (SimpleArrayMap), used only by library code in this tree.
package unnamed;

public class ArrayBackedMapBase {
    public int size;

    public Object keyAt(int index) {
        return null;
    }

    public int indexOf(Object key) {
        return 0;
    }

    public Object removeAt(int index) {
        return null;
    }

    public void clear() {
    }

    public boolean containsKey(Object key) {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }
}
