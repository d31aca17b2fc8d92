/*
 * Entry-set view of an ImmutableMap. Membership is answered by a key lookup in the map, size comes
 * from the count passed in, and copying goes through an ImmutableEntryList built over this set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableCollection {
    public final transient ImmutableMap map;
    public final transient int size;
    public final transient Object[] entries;

    public ImmutableMapEntrySet(ImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override // unnamed.ImmutableCollection
    public final int copyIntoArray(int offset, Object[] dst) {
        // Delegates to the list view, so copied elements follow that list's order and the returned
        // int comes from it.
        return asList().copyIntoArray(offset, dst);
    }

    @Override // java.util.Collection
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry with a null value never matches. Otherwise the value must equal what
            // map.get returns for its key, so a key mapped to a different value is rejected.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.ImmutableCollection
    public final boolean isPartialView() {
        return true;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return newIterator();
    }

    @Override // unnamed.ImmutableCollection
    public final ImmutableList createAsList() {
        return new ImmutableEntryList(this);
    }

    @Override // java.util.Collection
    public final int size() {
        return this.size;
    }
}
