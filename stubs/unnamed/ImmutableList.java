// Stand-in for a part of Guava (ImmutableList), used only by library code in this tree.
package unnamed;

import java.util.AbstractList;

public abstract class ImmutableList extends AbstractList {
    /**
     * Both factories give null, unlike Guava, which gives a list holding the given elements.
     */
    public static ImmutableList of(Object element) {
        return null;
    }

    public static ImmutableList copyOf(Iterable elements) {
        return null;
    }

    public static ListBuilder builder() {
        return new ListBuilder();
    }

    public ImmutableList reverse() {
        return null;
    }

    @Override
    public ImmutableList subList(int from, int to) {
        return null;
    }

    public boolean isPartial() {
        return false;
    }

    public int copyIntoArray(int offset, Object[] dst) {
        return 0;
    }
}
