// Stand-in for a part of the Kotlin standard library (the FilteringSequence iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class FilteringIterator implements Iterator {
    public FilteringIterator(FilteringSequence sequence) {
    }

    /**
     * Always empty, unlike Kotlin's filtering sequence, which yields the matching elements.
     */
    public boolean hasNext() {
        return false;
    }

    public Object next() {
        return null;
    }
}
