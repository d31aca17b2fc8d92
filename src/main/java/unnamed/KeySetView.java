/*
 * Live Set view of the keys in an ArrayBackedMap: reads, removals and clear go straight to the
 * map, while add and addAll throw UnsupportedOperationException. Keys are read through keyAt over
 * indices 0 to size - 1, so arrays and hashing follow the map's storage order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
    public final ArrayBackedMap map;

    public KeySetView(ArrayBackedMap arrayMap) {
        this.map = arrayMap;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // Equal when the sizes match and the map holds every element of the other set; a
                // NullPointerException or ClassCastException during the check makes the sets
                // unequal.
                if (this.map.size != set.size()) {
                    return false;
                }
                if (this.map.containsAllKeys(set)) {
                    return true;
                }
                return false;
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sum of key hash codes, with null counting as 0, as the Set contract asks so that equal
        // sets hash alike.
        int hash = 0;
        for (int i = this.map.size - 1; i >= 0; i--) {
            Object key = this.map.keyAt(i);
            hash += key == null ? 0 : key.hashCode();
        }
        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new KeyIterator(this.map, (byte) 0);
    }

    @Override
    public final boolean remove(Object obj) {
        int indexOf = this.map.indexOf(obj);
        if (indexOf >= 0) {
            this.map.removeAt(indexOf);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int size = this.map.size;
        // Walks from the end so a removal does not shift keys still to be checked; the result
        // compares the size before and after.
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(this.map.keyAt(i))) {
                this.map.removeAt(i);
            }
        }
        return size != this.map.size;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        int size = this.map.size;
        // A too-small array is replaced by a new one of the same component type; a larger one gets
        // null just after the last key.
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = this.map.keyAt(i);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override
    public final Object[] toArray() {
        int size = this.map.size;
        Object[] array = new Object[size];
        for (int i = 0; i < size; i++) {
            array[i] = this.map.keyAt(i);
        }
        return array;
    }
}
