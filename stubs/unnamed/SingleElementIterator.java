// Stand-in for a part of Guava (Iterators.singletonIterator), used only by library code in this tree.
package unnamed;

public final class SingleElementIterator extends ReadOnlyIterator {
    public SingleElementIterator(Object element) {
    }

    @Override
    public boolean hasNext() {
        // This is always false in this stub, so the element is never returned, while Guava's
        // singletonIterator yields it once.
        return false;
    }

    @Override
    public Object next() {
        return null;
    }
}
