// Stand-in for a part of Guava (ImmutableEntry), used only by library code in this tree.
package unnamed;

import java.util.AbstractMap;

public final class KeyValue extends AbstractMap.SimpleImmutableEntry {
    public KeyValue(Object key, Object value) {
        super(key, value);
    }
}
