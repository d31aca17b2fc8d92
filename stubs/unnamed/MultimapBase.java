// Stand-in for a part of Guava (AbstractMapBasedMultimap), used only by library code in this tree.
package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class MultimapBase {
    public transient Map map;
    public transient int totalSize;

    /**
     * Gives null, unlike Guava, where subclasses create a new collection.
     */
    public Collection createCollection() {
        return null;
    }
}
