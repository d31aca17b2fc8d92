// Stand-in for a part of AndroidX collection (ArrayMap), used only by library code in this tree.
package unnamed;

import java.util.Collection;

public class ArrayBackedMap extends ArrayBackedMapBase {
    public boolean containsAllKeys(Collection keys) {
        return false;
    }

    public boolean removeAllKeys(Collection keys) {
        return false;
    }
}
