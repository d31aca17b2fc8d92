// Stand-in for a part of the Kotlin standard library (MapBuilder), used only by library code in this tree.
package unnamed;

import java.util.Collection;

public final class BuilderMap {
    public static final BuilderMap EMPTY = new BuilderMap();
    public Object[] keys;
    public Object[] values;
    public int length;
    public int size;
    public int modCount;

    public int addKey(Object key) {
        return 0;
    }

    public void checkIsMutable() {
    }

    public void clear() {
    }

    public boolean containsKey(Object key) {
        return false;
    }

    public boolean containsAllEntries(Collection entries) {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public int findKey(Object key) {
        return 0;
    }

    public void removeKeyAt(int index) {
    }
}
