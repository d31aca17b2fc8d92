/*
 * A List view over the values stored under one key of a MultimapBase. The delegate list holds
 * those values. When the view goes from empty to non-empty, putDelegateInMap stores the delegate
 * under the key. When it becomes empty, removeDelegateIfEmpty drops the key, and refreshDelegate
 * later adopts any list stored under the key since. Every mutation changes the multimap's
 * totalSize by the number of elements actually added or removed. subList views are children of a
 * single root. They route map bookkeeping through it and throw ConcurrentModificationException if
 * the root's list was replaced after they were made.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class MapValueCollection extends AbstractCollection implements List {
    public final Object key;
    /**
     * outerMap and backingMap are set from the same constructor argument, so updating totalSize
     * through either reaches the same multimap.
     */
    public final MultimapBase outerMap;
    public final MultimapBase backingMap;
    /**
     * Null for a root view. subList always passes a root here, so a parent never has a parent of
     * its own.
     */
    public final MapValueCollection parent;
    /**
     * For a root this may be swapped by refreshDelegate. For a child it is a sub-list of the
     * root's delegate.
     */
    public Collection delegate;
    /**
     * The root's delegate at the moment this child was built. It is null for a root.
     */
    public final Collection originalDelegate;

    public MapValueCollection(MultimapBase abstractMapBasedMultimap, Object obj, List list, MapValueCollection wrappedCollection) {
        this.outerMap = abstractMapBasedMultimap;
        this.backingMap = abstractMapBasedMultimap;
        this.key = obj;
        this.delegate = list;
        this.parent = wrappedCollection;
        Collection c;
        if (wrappedCollection == null) {
            c = null;
        } else {
            c = wrappedCollection.delegate;
        }
        this.originalDelegate = c;
    }

    /**
     * Only a root writes to the map. A child forwards, so the key maps to the root's full list and
     * not to a sub-list.
     */
    public final void putDelegateInMap() {
        MapValueCollection parentCollection = this.parent;
        if (parentCollection != null) {
            parentCollection.putDelegateInMap();
            return;
        }
        this.backingMap.map.put(this.key, this.delegate);
    }

    @Override
    public final boolean add(Object obj) {
        // Refreshing first ensures that if this view is empty and a list now sits under the key,
        // the element goes into that list.
        refreshDelegate();
        // Emptiness is noted before adding. If the list was empty, the key may be missing from the
        // map and must be stored once the first element lands.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (add) {
            this.backingMap.totalSize++;
            if (isEmpty) {
                putDelegateInMap();
            }
        }
        return add;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() refreshes the delegate. The difference from the after-size adds exactly what was
        // inserted: 3 before and 5 after adds 2 to totalSize.
        int size = size();
        boolean add = ((List) this.delegate).addAll(i, collection);
        if (add) {
            this.outerMap.totalSize += this.delegate.size() - size;
            if (size == 0) {
                putDelegateInMap();
            }
        }
        return add;
    }

    /**
     * A child refreshes the root first and then checks that the root still holds the list this
     * child was cut from. If not, the sub-list points at storage the map no longer uses, so it
     * throws. A root only replaces its delegate while empty. A non-empty delegate is kept even if
     * the map holds a different list.
     */
    public final void refreshDelegate() {
        Collection collection;
        MapValueCollection parentCollection = this.parent;
        if (parentCollection != null) {
            parentCollection.refreshDelegate();
            if (parentCollection.delegate != this.originalDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty() && (collection = (Collection) this.backingMap.map.get(this.key)) != null) {
            this.delegate = collection;
        }
    }

    /**
     * A child forwards to the root, so emptying a sub-list drops the key only when the root's
     * whole list is empty.
     */
    public final void removeDelegateIfEmpty() {
        MapValueCollection parentCollection = this.parent;
        if (parentCollection != null) {
            parentCollection.removeDelegateIfEmpty();
            return;
        }
        if (this.delegate.isEmpty()) {
            this.backingMap.map.remove(this.key);
        }
    }

    @Override
    public final void clear() {
        // size() refreshes the delegate. An empty view returns here without touching the map or
        // the count.
        int size = size();
        if (size == 0) {
            return;
        }
        this.delegate.clear();
        // clear removes every element, so the recorded size is exactly the amount to subtract.
        this.backingMap.totalSize -= size;
        removeDelegateIfEmpty();
    }

    @Override
    public final boolean contains(Object obj) {
        refreshDelegate();
        return this.delegate.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        refreshDelegate();
        // Equality and hashing follow the delegate list, so this view equals any object its
        // current delegate list is equal to.
        return this.delegate.equals(obj);
    }

    @Override
    public final Object get(int i) {
        refreshDelegate();
        return ((List) this.delegate).get(i);
    }

    @Override
    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override
    public final Iterator iterator() {
        refreshDelegate();
        return new MapValueIterator(this);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshDelegate();
        return new MapValueListIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        refreshDelegate();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            this.backingMap.totalSize--;
            removeDelegateIfEmpty();
        }
        return remove;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        // Empty input returns early, so no size snapshot or map bookkeeping happens.
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            // The size difference is zero or negative: 5 before and 2 after subtracts 3.
            this.backingMap.totalSize += this.delegate.size() - size;
            removeDelegateIfEmpty();
        }
        return removeAll;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        // Throws NullPointerException for a null collection before anything is read or changed.
        collection.getClass();
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            this.backingMap.totalSize += this.delegate.size() - size;
            removeDelegateIfEmpty();
        }
        return retainAll;
    }

    @Override
    public final Object set(int i, Object obj) {
        refreshDelegate();
        // A replacement keeps the size, so no count or map bookkeeping is needed.
        return ((List) this.delegate).set(i, obj);
    }

    @Override
    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    @Override
    public final List subList(int i, int i2) {
        MapValueCollection root;
        refreshDelegate();
        List subList = ((List) this.delegate).subList(i, i2);
        // Sub-lists of sub-lists get the same root as parent. Checks and map writes therefore
        // always go through a single root.
        MapValueCollection parentCollection = this.parent;
        if (parentCollection == null) {
            root = this;
        } else {
            root = parentCollection;
        }
        // The RandomAccess marker is kept when the underlying sub-list has it.
        if (subList instanceof RandomAccess) {
            return new RandomAccessMapValueCollection(this.outerMap, this.key, subList, root);
        }
        return new MapValueCollection(this.outerMap, this.key, subList, root);
    }

    @Override
    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }

    @Override
    public final ListIterator listIterator(int i) {
        refreshDelegate();
        return new MapValueListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        refreshDelegate();
        // List.remove(int) either removes one element or throws, so the count is decremented
        // without a check.
        Object remove = ((List) this.delegate).remove(i);
        this.outerMap.totalSize--;
        removeDelegateIfEmpty();
        return remove;
    }

    @Override
    public final void add(int i, Object obj) {
        refreshDelegate();
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        // List.add(int, Object) returns nothing and either inserts or throws, so the count always
        // rises by one here.
        this.outerMap.totalSize++;
        if (isEmpty) {
            putDelegateInMap();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (addAll) {
            this.backingMap.totalSize += this.delegate.size() - size;
            if (size == 0) {
                putDelegateInMap();
            }
        }
        return addAll;
    }
}
