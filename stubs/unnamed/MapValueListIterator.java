// Stand-in for a part of Guava (AbstractMapBasedMultimap.WrappedList.WrappedListIterator), used only by library code in this tree.
package unnamed;

import java.util.ListIterator;

public final class MapValueListIterator extends MapValueIterator implements ListIterator {
    public MapValueListIterator(MapValueCollection collection) {
        super(collection);
    }

    public MapValueListIterator(MapValueCollection collection, int index) {
        super(collection);
    }

    /**
     * This list iterator is empty; remove, set and add do nothing and the start index is ignored.
     */
    public boolean hasPrevious() {
        return false;
    }

    public Object previous() {
        return null;
    }

    public int nextIndex() {
        return 0;
    }

    public int previousIndex() {
        return 0;
    }

    public void remove() {
    }

    public void set(Object element) {
    }

    public void add(Object element) {
    }
}
