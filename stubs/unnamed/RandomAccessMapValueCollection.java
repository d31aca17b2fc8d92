// Stand-in for a part of Guava (AbstractMapBasedMultimap.RandomAccessWrappedList), used only by library code in this tree.
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessMapValueCollection extends MapValueCollection implements RandomAccess {
    public RandomAccessMapValueCollection(MultimapBase multimap, Object key, List list, MapValueCollection parent) {
        super(multimap, key, list, parent);
    }
}
