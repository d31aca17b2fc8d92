// Stand-in for a part of Guava (ImmutableMap), used only by library code in this tree.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public abstract class ImmutableMap extends AbstractMap {
    /**
     * Gives null, unlike Guava, which gives an immutable copy of the map.
     */
    public static ImmutableMap copyOf(Map map) {
        return null;
    }
}
