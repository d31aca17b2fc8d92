// Stand-in for a part of the Kotlin standard library (the FileTreeWalk iterator), used only by library code in this tree.
package unnamed;

import java.util.Iterator;

public final class FileWalkIterator implements Iterator {
    public FileWalkIterator(SourceIterable sequence) {
    }

    /**
     * This iterator is always empty, unlike Kotlin's file-tree walk, which yields the files it
     * visits.
     */
    public boolean hasNext() {
        return false;
    }

    public Object next() {
        return null;
    }
}
