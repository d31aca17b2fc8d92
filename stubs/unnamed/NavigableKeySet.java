// Stand-in for a part of Guava (AbstractMapBasedMultimap.NavigableKeySet), used only by library code in this tree.
package unnamed;

import java.util.NavigableMap;

public final class NavigableKeySet extends SortedKeySetView {
    public NavigableKeySet(MultimapBase multimap, NavigableMap map) {
        super(multimap, map);
    }
}
