// Stand-in for a part of the Kotlin standard library (IndexingIterable), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class IndexedIterable implements Iterable {
    public IndexedIterable(Producer iteratorFactory, byte kind) {
    }

    public Iterator iterator() {
        return null;
    }
}
