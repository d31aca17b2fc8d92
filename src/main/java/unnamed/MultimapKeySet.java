/*
 * Key-set view of a multimap, backed by a map from each key to its value collection. Reads go to
 * the map. Removals also lower the owning multimap's totalSize by the number of values dropped.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MultimapKeySet extends BaseSet {
    public final Map map;
    public final MultimapBase owner;

    public MultimapKeySet(MultimapBase multimap, Map map) {
        super();
        this.owner = multimap;
        // getClass throws a NullPointerException here if map is null, so the view never holds a
        // null map.
        map.getClass();
        this.map = map;
    }

    @Override
    public final void clear() {
        // Removes each key through the key iterator rather than clearing the map, so every removal
        // takes the iterator's remove path.
        Iterator it = iterator();
        while (true) {
            KeyIterator keyIterator = (KeyIterator) it;
            if (keyIterator.hasNext()) {
                keyIterator.next();
                keyIterator.remove();
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new KeyIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object obj) {
        int size;
        // The removed key's collection is cleared and its size subtracted from the owner's total.
        // For example, a key with 3 values lowers totalSize by 3 and returns true.
        Collection collection = (Collection) this.map.remove(obj);
        if (collection != null) {
            size = collection.size();
            collection.clear();
            this.owner.totalSize -= size;
        } else {
            size = 0;
        }
        // Returns false for an absent key, and also for a key whose collection was empty, even
        // though that key was removed.
        return size > 0;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
