// Stand-in for a part of the Kotlin standard library (the SubSequence iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class SlicedIterator implements Iterator {
    public SlicedIterator(SlicedSequence sequence) {
    }

    public boolean hasNext() {
        // This is always false in this stub, while Kotlin's SubSequence iterator yields the sliced
        // elements.
        return false;
    }

    public Object next() {
        return null;
    }
}
