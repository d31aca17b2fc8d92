// Stand-in for a part of the Kotlin standard library (IndexingIterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator {
    public Iterator source;

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        return null;
    }
}
