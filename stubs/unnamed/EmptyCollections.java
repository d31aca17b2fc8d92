// Stand-in for a part of the Kotlin standard library (EmptyList), used only by library code in this tree.
package unnamed;

import java.util.List;

public final class EmptyCollections {
    /**
     * Null here, unlike Kotlin's EmptyList.
     */
    public static final List LIST = null;
}
