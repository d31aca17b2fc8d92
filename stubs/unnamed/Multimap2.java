// Stand-in for a part of Guava (ImmutableMap), used only by library code in this tree.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public abstract class Multimap2 extends AbstractMap {
    public static Multimap2 copyOf(Map map) {
        return null;
    }
}
