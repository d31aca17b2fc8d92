/*
 * Walks the slots of a BuilderMap using index, lastIndex, expectedModCount and collection, all
 * inherited from IteratorBase. Kind selects the output: 0 yields IndexedEntry objects, 1 yields
 * keys and any other kind yields values. The constructor snapshots modCount and calls skipToNext
 * before the first next. Each next call advances index past the slot it returns, records that slot
 * in lastIndex and calls skipToNext again.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterates an BuilderMap, yielding entries, keys or values depending on kind. Every next
 * call checks the modification count before reading a slot.
 */
public final class CollectionIterator extends IteratorBase implements Iterator, kotlin.jvm.internal.markers.KMutableIterator {

    public final byte kind;

    public CollectionIterator(BuilderMap collection, byte kind) {
        super(0);
        this.kind = kind;
        this.collection = collection;
        // -1 marks that no slot has been returned yet.
        lastIndex = -1;
        expectedModCount = collection.modCount;
        // Positions index before the first next call, matching the skipToNext call that follows
        // each yielded slot.
        skipToNext();
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                checkModification();
                if (index < collection.length) {
                    index++;
                    lastIndex = index - 1;
                    IndexedEntry entry = new IndexedEntry(collection, index - 1);
                    skipToNext();
                    return entry;
                }
                // Reached once index has passed the map's length; the null return runs only if
                // noSuchElement returns instead of throwing.
                Diagnostics.noSuchElement();
                return null;
            case 1:
                checkModification();
                if (index < collection.length) {
                    index++;
                    lastIndex = index - 1;
                    Object value = collection.keys[index - 1];
                    skipToNext();
                    return value;
                }
                Diagnostics.noSuchElement();
                return null;
            default:
                checkModification();
                if (index < collection.length) {
                    index++;
                    lastIndex = index - 1;
                    Object[] values = collection.values;
                    // getClass is used only as a null check, so a map with no values array fails
                    // here with NullPointerException before any slot is read.
                    values.getClass();
                    Object value = values[lastIndex];
                    skipToNext();
                    return value;
                }
                Diagnostics.noSuchElement();
                return null;
        }
    }
}
