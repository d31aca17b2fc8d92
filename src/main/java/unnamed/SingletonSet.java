/*
 * Immutable one-element collection: contains compares by equals on the element, size is fixed at
 * 1, and copying fills a single array slot.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonSet extends ImmutableCollection {
    public final transient Object element;

    public SingletonSet(Object element) {
        // getClass makes a null element throw NullPointerException here, so element is never null.
        element.getClass();
        this.element = element;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final int copyIntoArray(int i, Object[] array) {
        array[i] = this.element;
        return i + 1;
    }

    @Override
    public final ImmutableList asList() {
        return ImmutableList.of(this.element);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final int hashCode() {
        // The element's own hash code, unchanged.
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final ReadOnlyIterator unmodifiableIterator() {
        return new SingleElementIterator(this.element);
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }
}
