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
        ImmutableMapEntrySet map = this.entrySet;
        // The index is checked against the entry count, not the array length.
        Log2.checkElementIndex(i, map.size);
        // Keys and values are interleaved, so entry 3 reads its key from slot 6 and its value from
        // slot 7.
        int i2 = i * 2;
        Object obj = map.entries[i2];
        Objects.requireNonNull(obj);
        Object obj2 = map.entries[i2 + 1];
        Objects.requireNonNull(obj2);
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return this.entrySet.size;
    }
}
