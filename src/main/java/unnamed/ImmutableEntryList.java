/*
 * Read-only list view over an entry set whose entries live in one flat array, with each key
 * followed by its value.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends ImmutableList {
    public final ImmutableMapEntrySet entrySet;

    public ImmutableEntryList(ImmutableMapEntrySet entrySet) {
        super();
        this.entrySet = entrySet;
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final Object get(int i) {
        // The bound is the entry count, not the array length, which is twice as large.
        Log2.checkElementIndex(i, this.entrySet.size);
        // Entry i sits at keys index 2i and value index 2i+1. For example, i = 2 reads entries[4]
        // and entries[5].
        int keyIndex = i * 2;
        Object key = this.entrySet.entries[keyIndex];
        // Both slots must be filled. A null key or value throws a NullPointerException instead of
        // yielding an entry.
        Objects.requireNonNull(key);
        Object value = this.entrySet.entries[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return this.entrySet.size;
    }
}
