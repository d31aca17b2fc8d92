// Stand-in for a part of Guava (AbstractMapBasedMultimap.AsMap), used only by library code in this tree.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class MultimapAsMap extends AbstractMap {
    public final transient Map backingMap;

    public MultimapAsMap(MultimapBase multimap, Map map) {
        this.backingMap = map;
    }

    /**
     * Gives null, unlike Guava's entry view; the multimap argument is ignored.
     */
    @Override
    public Set entrySet() {
        return null;
    }

    public Map.Entry wrapEntry(Map.Entry entry) {
        return null;
    }
}
