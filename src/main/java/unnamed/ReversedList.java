/*
 * Read-only list view that shows another ImmutableList back to front, mapping each index i to size
 * - 1 - i on the original. Reversing it again returns the original, so reversals never nest.
 */
package unnamed;

public final class ReversedList extends ImmutableList {
    public final transient ImmutableList original;

    public ReversedList(ImmutableList original) {
        this.original = original;
    }

    @Override // java.util.Collection
    public final boolean contains(Object obj) {
        return this.original.contains(obj);
    }

    @Override // unnamed.ImmutableList
    public final ImmutableList reverse() {
        return this.original;
    }

    @Override // java.util.List
    public final ImmutableList subList(int i, int i2) {
        Log2.checkPositionIndexes(i, i2, this.original.size());
        // Example: with size 5, subList(1, 3) takes original.subList(2, 4), which is [o2, o3], and
        // reverses it to [o3, o2], matching positions 1 and 2 here.
        return this.original.subList(this.original.size() - i2, this.original.size() - i).reverse();
    }

    @Override // java.util.List
    public final Object get(int i) {
        Log2.checkElementIndex(i, this.original.size());
        // Example: with size 5, get(0) reads original index 4.
        return this.original.get((this.original.size() - 1) - i);
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        // The first match here is the original's last match, hence lastIndexOf; with size 5 and
        // the last match at 3, the result is 1.
        int lastIndexOf = this.original.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return (this.original.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        // Mirror case: the original's first match is the last match here.
        int indexOf = this.original.indexOf(obj);
        if (indexOf >= 0) {
            return (this.original.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override // java.util.Collection
    public final int size() {
        return this.original.size();
    }
}
