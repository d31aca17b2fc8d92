// Stand-in for parts of Guava (AbstractMapBasedMultimap.KeySet iterator) and AndroidX collection (ArrayMap key iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class KeyIterator implements Iterator {
    public KeyIterator(MultimapKeySet keySet, Iterator entries) {
    }

    public KeyIterator(ArrayBackedMap map, byte kind) {
    }

    /**
     * These iterators are always empty, unlike Guava and AndroidX, which walk the keys.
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
