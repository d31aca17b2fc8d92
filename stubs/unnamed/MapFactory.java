// Stand-in for a part of the Kotlin standard library (toMap), used only by library code in this tree.
package unnamed;

import java.util.Map;

public final class MapFactory {
    /**
     * Gives null, unlike Kotlin's toMap, which builds a map.
     */
    public static Map toMap(Iterable pairs) {
        return null;
    }
}
