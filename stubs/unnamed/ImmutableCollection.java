// Stand-in for a part of Guava (ImmutableCollection), used only by library code in this tree.
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

public abstract class ImmutableCollection extends AbstractCollection {
    public int copyIntoArray(int offset, Object[] dst) {
        return 0;
    }

    public boolean isPartialView() {
        return false;
    }

    /**
     * Gives null, unlike Guava, which never gives null from asList().
     */
    public ImmutableList asList() {
        return null;
    }

    public ImmutableList createAsList() {
        return null;
    }

    public Iterator newIterator() {
        return null;
    }

    public ReadOnlyIterator unmodifiableIterator() {
        return null;
    }
}
