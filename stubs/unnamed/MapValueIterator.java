// Stand-in for a part of Guava (AbstractMapBasedMultimap.WrappedCollection.WrappedIterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public class MapValueIterator implements Iterator {
    public MapValueIterator(MapValueCollection collection) {
    }

    /**
     * Always empty, unlike Guava, which walks the wrapped collection.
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
