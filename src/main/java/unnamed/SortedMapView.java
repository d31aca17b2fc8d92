package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapView extends MultimapAsMap implements SortedMap {
    public final MultimapBase mutex;
    public SortedSet keySetView;

    public SortedMapView(MultimapBase multimap, SortedMap map) {
        super(multimap, map);
        // Sub-maps pass this same multimap on, so every view derived from one map shares it.
        this.mutex = multimap;
    }

    public SortedSet createKeySet() {
        return new SortedKeySetView(this.mutex, this.getBackingMap());
    }

    // Lazily creates and caches the key set view.
    public SortedSet getKeySet() {
        SortedSet result = this.keySetView;
        if (result == null) {
            result = this.createKeySet();
            this.keySetView = result;
        }
        return result;
    }

    @Override
    public final Comparator comparator() {
        // Ordering comes from the backing map; null means natural key order.
        return this.getBackingMap().comparator();
    }

    public SortedMap getBackingMap() {
        return (SortedMap) this.backingMap;
    }

    public SortedMap sortedMap() {
        return getBackingMap();
    }

    @Override
    public final Object firstKey() {
        // Throws NoSuchElementException when the backing map is empty, as does lastKey().
        return this.getBackingMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // Wraps the backing map's range view, so it stays live over the same entries and rejects
        // keys outside the range.
        return new SortedMapView(this.mutex, this.getBackingMap().headMap(toKey));
    }

    @Override
    public Set keySet() {
        return this.getKeySet();
    }

    @Override
    public final Object lastKey() {
        return this.getBackingMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new SortedMapView(this.mutex, this.getBackingMap().subMap(fromKey, toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new SortedMapView(this.mutex, this.getBackingMap().tailMap(fromKey));
    }
}
