// Stand-in for a part of Guava (AbstractMapBasedMultimap.SortedKeySet), used only by library code in this tree.
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySetView extends MultimapKeySet implements SortedSet {
    public SortedKeySetView(MultimapBase multimap, SortedMap map) {
        super(multimap, map);
    }

    public Comparator comparator() {
        return null;
    }

    /**
     * These methods return null in this stub, while Guava returns live sorted views and the map's
     * first and last keys.
     */
    public SortedSet subSet(Object from, Object to) {
        return null;
    }

    public SortedSet headSet(Object to) {
        return null;
    }

    public SortedSet tailSet(Object from) {
        return null;
    }

    public Object first() {
        return null;
    }

    public Object last() {
        return null;
    }
}
