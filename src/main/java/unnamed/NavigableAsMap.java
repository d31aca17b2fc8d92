/*
 * Presents a multimap's sorted key-to-collection map as a NavigableMap. Key-only queries pass
 * straight to the backing NavigableMap, while entry queries wrap the backing entry with wrapEntry.
 * Every range or descending view builds another NavigableAsMap over the same multimap with the
 * backing map's matching view, so all of them read the same data. The poll methods remove through
 * an entry-set iterator and return an unmodifiable copy of the removed values.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableAsMap extends SortedMapView implements NavigableMap {
    public final MultimapBase multimap;

    public NavigableAsMap(MultimapBase multimap, NavigableMap navigableMap) {
        super(multimap, navigableMap);
        this.multimap = multimap;
    }

    @Override
    public final SortedSet createKeySet() {
        return new NavigableKeySet(this.multimap, sortedMap());
    }

    @Override
    public final SortedSet getKeySet() {
        return (NavigableSet) super.getKeySet();
    }

    @Override // java.util.NavigableMap
    public final Map.Entry ceilingEntry(Object obj) {
        Map.Entry ceilingEntry = sortedMap().ceilingEntry(obj);
        // A null from the backing map means no such key and is passed on as null, never wrapped.
        if (ceilingEntry == null) {
            return null;
        }
        return wrapEntry(ceilingEntry);
    }

    @Override // java.util.NavigableMap
    public final Object ceilingKey(Object obj) {
        return sortedMap().ceilingKey(obj);
    }

    @Override // java.util.NavigableMap
    public final NavigableSet descendingKeySet() {
        // Reuses the descending map's key set, so keys come out in reverse order.
        return (NavigableSet) ((NavigableAsMap) descendingMap()).getKeySet();
    }

    @Override // java.util.NavigableMap
    public final NavigableMap descendingMap() {
        NavigableMap descendingMap = sortedMap().descendingMap();
        return new NavigableAsMap(this.multimap, descendingMap);
    }

    public final KeyValue pollEntry(Iterator it) {
        // Empty map: returns null without touching the multimap.
        if (!it.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) it.next();
        // Values are copied into a fresh collection before it.remove(), so the caller gets a
        // snapshot that doesn't share the backing collection.
        Collection collection = this.multimap.createCollection();
        collection.addAll((Collection) entry.getValue());
        it.remove();
        Object key = entry.getKey();
        // The cast requires createCollection to return a List; the unmodifiable wrapper stops
        // callers from changing the snapshot.
        List unmodifiableList = Collections.unmodifiableList((List) collection);
        return new KeyValue(key, unmodifiableList);
    }

    @Override
    public final NavigableMap sortedMap() {
        // Relies on the NavigableMap handed to the constructor being the map stored in backingMap.
        return (NavigableMap) backingMap;
    }

    @Override // java.util.NavigableMap
    public final Map.Entry firstEntry() {
        Map.Entry firstEntry = sortedMap().firstEntry();
        if (firstEntry == null) {
            return null;
        }
        return wrapEntry(firstEntry);
    }

    @Override // java.util.NavigableMap
    public final Map.Entry floorEntry(Object obj) {
        Map.Entry floorEntry = sortedMap().floorEntry(obj);
        if (floorEntry == null) {
            return null;
        }
        return wrapEntry(floorEntry);
    }

    @Override // java.util.NavigableMap
    public final Object floorKey(Object obj) {
        return sortedMap().floorKey(obj);
    }

    @Override // java.util.NavigableMap
    public final NavigableMap headMap(Object obj, boolean z) {
        NavigableMap headMap = sortedMap().headMap(obj, z);
        return new NavigableAsMap(this.multimap, headMap);
    }

    @Override // java.util.NavigableMap
    public final Map.Entry higherEntry(Object obj) {
        Map.Entry higherEntry = sortedMap().higherEntry(obj);
        if (higherEntry == null) {
            return null;
        }
        return wrapEntry(higherEntry);
    }

    @Override // java.util.NavigableMap
    public final Object higherKey(Object obj) {
        return sortedMap().higherKey(obj);
    }

    @Override // java.util.Map
    public final Set keySet() {
        return (NavigableSet) super.getKeySet();
    }

    @Override // java.util.NavigableMap
    public final Map.Entry lastEntry() {
        Map.Entry lastEntry = sortedMap().lastEntry();
        if (lastEntry == null) {
            return null;
        }
        return wrapEntry(lastEntry);
    }

    @Override // java.util.NavigableMap
    public final Map.Entry lowerEntry(Object obj) {
        Map.Entry lowerEntry = sortedMap().lowerEntry(obj);
        if (lowerEntry == null) {
            return null;
        }
        return wrapEntry(lowerEntry);
    }

    @Override // java.util.NavigableMap
    public final Object lowerKey(Object obj) {
        return sortedMap().lowerKey(obj);
    }

    @Override // java.util.NavigableMap
    public final NavigableSet navigableKeySet() {
        return (NavigableSet) super.getKeySet();
    }

    @Override // java.util.NavigableMap
    public final Map.Entry pollFirstEntry() {
        // Polls the entry with the smallest key.
        return pollEntry(((AsMapEntrySet) entrySet()).iterator());
    }

    @Override // java.util.NavigableMap
    public final Map.Entry pollLastEntry() {
        // Iterating the descending view yields the greatest key first, so this removes the entry
        // with the largest key.
        return pollEntry(((AsMapEntrySet) ((MultimapAsMap) descendingMap()).entrySet()).iterator());
    }

    @Override // java.util.NavigableMap
    public final NavigableMap subMap(Object obj, boolean z, Object obj2, boolean z2) {
        NavigableMap subMap = sortedMap().subMap(obj, z, obj2, z2);
        return new NavigableAsMap(this.multimap, subMap);
    }

    @Override // java.util.NavigableMap
    public final NavigableMap tailMap(Object obj, boolean z) {
        NavigableMap tailMap = sortedMap().tailMap(obj, z);
        return new NavigableAsMap(this.multimap, tailMap);
    }

    @Override // java.util.SortedMap
    public final SortedMap headMap(Object obj) {
        // Follows the SortedMap rule that a head map excludes its bound.
        return headMap(obj, false);
    }

    @Override // java.util.SortedMap
    public final SortedMap subMap(Object obj, Object obj2) {
        // Lower bound inclusive, upper bound exclusive, as SortedMap requires.
        return subMap(obj, true, obj2, false);
    }

    @Override // java.util.SortedMap
    public final SortedMap tailMap(Object obj) {
        // A tail map includes its starting key.
        return tailMap(obj, true);
    }
}
