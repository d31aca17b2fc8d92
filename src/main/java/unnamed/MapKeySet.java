/*
 * A mutable Set view over the keys of a BuilderMap. Size, membership, add, remove and clear go
 * straight to the map, and iteration uses a CollectionIterator in mode 1. The three bulk
 * operations reject a null collection and call checkIsMutable before deferring to the inherited
 * implementations. EMPTY is a shared instance that wraps BuilderMap.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends BaseMutableSet implements Serializable {
    public static final MapKeySet EMPTY;

    static {
        EMPTY = new MapKeySet(BuilderMap.EMPTY);
    }

    public final BuilderMap map;

    /**
     * Builds its own BuilderMap, so a set made this way does not share keys with any other map.
     */
    public MapKeySet() {
        super(0);
        this.map = new BuilderMap();
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean add(Object obj) {
        // Only a non-negative index from addKey is reported as a change.
        return this.map.addKey(obj) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass() throws NullPointerException for a null collection before the map is checked
        // or touched.
        collection.getClass();
        this.map.checkIsMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(this.map, (byte)1);
    }

    @Override
    public final boolean remove(Object obj) {
        // Checked before the lookup, so a removal is subject to the mutability check even when the
        // key turns out to be absent.
        map.checkIsMutable();
        int index = map.findKey(obj);
        // An absent key leaves the map untouched and reports no change.
        if (index < 0) {
            return false;
        }
        map.removeKeyAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    public MapKeySet(BuilderMap map) {
        super(0);
        this.map = map;
    }
}
