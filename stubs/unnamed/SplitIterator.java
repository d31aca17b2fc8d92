// Stand-in for a part of Guava (Splitter.SplittingIterator) and of the Kotlin standard library (DelimitedRangesSequence iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class SplitIterator implements Iterator {
    public SplitIterator(SourceIterable sequence) {
    }

    public SplitIterator(Object splitter, Object owner, CharSequence text) {
    }

    public boolean hasNext() {
        // This is always false in this stub, so it yields no pieces, while the Guava and Kotlin
        // splitters yield each piece.
        return false;
    }

    public Object next() {
        return null;
    }
}
