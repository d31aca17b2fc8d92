package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A view backed by the BuilderMap map: kind 0 behaves as the entry set, any other kind as the key set.
 * Adding always throws, while removal and clear write through to the map.
 */
public final class MapEntryCollectionView extends BaseMutableSet {
  public final byte kind;
  public final BuilderMap map;

  public MapEntryCollectionView(BuilderMap map, byte b) {
    super(0);
    this.kind = b;
    this.map = map;
  }

  @Override
  public final int getSize() {
    // Both kinds report the same size, map.size.
    return switch (kind) {
      case 0 -> map.size;
      default -> map.size;
    };
  }

  @Override
  public final boolean add(Object obj) {
    switch (kind) {
      // getClass turns a null entry into a NullPointerException. Any other argument gets
      // UnsupportedOperationException.
      case 0 -> {
        ((Map.Entry) obj).getClass();
        throw new UnsupportedOperationException();
      }
      default -> throw new UnsupportedOperationException();
    }
  }

  @Override
  public final boolean addAll(Collection collection) {
    // A null collection throws NullPointerException before the unsupported-operation error.
    collection.getClass();
    switch (kind) {
      case 0 -> throw new UnsupportedOperationException();
      default -> throw new UnsupportedOperationException();
    }
  }

  @Override
  public final void clear() {
    switch (kind) {
      case 0 -> map.clear();
      default -> map.clear();
    }
  }

  @Override
  public final boolean contains(Object obj) {
    switch (kind) {
      case 0 -> {
        if (obj instanceof Map.Entry) {
          Map.Entry entry = (Map.Entry) obj;
          int index = map.findKey(entry.getKey());
          // An entry is contained only if its key is present and the stored value matches by
          // ObjectHelper.areEqual.
          if (index >= 0) {
            Object[] values = map.values;
            values.getClass();
            return ObjectHelper.areEqual(values[index], entry.getValue());
          }
        }
        return false;
      }
      default -> {
        return map.containsKey(obj);
      }
    }
  }

  @Override
  public boolean containsAll(Collection collection) {
    switch (kind) {
      case 0 -> {
        collection.getClass();
        return map.containsAllEntries(collection);
      }
      default -> {
        return super.containsAll(collection);
      }
    }
  }

  @Override
  public final boolean isEmpty() {
    switch (kind) {
      case 0 -> {
        return map.isEmpty();
      }
      default -> {
        return map.isEmpty();
      }
    }
  }

  @Override
  public final Iterator iterator() {
    switch (kind) {
      case 0 -> {
        return new CollectionIterator(map, (byte) 0);
      }
      default -> {
        return new CollectionIterator(map, (byte) 1);
      }
    }
  }

  @Override
  public final boolean remove(Object obj) {
    switch (kind) {
      case 0 -> {
        if (obj instanceof Map.Entry) {
          Map.Entry entry = (Map.Entry) obj;
          map.checkIsMutable();
          int index = map.findKey(entry.getKey());
          if (index >= 0) {
            Object[] values = map.values;
            values.getClass();
            // A key match with a different value removes nothing and returns false.
            if (ObjectHelper.areEqual(values[index], entry.getValue())) {
              map.removeKeyAt(index);
              return true;
            }
          }
        }
        return false;
      }
      default -> {
        map.checkIsMutable();
        int index = map.findKey(obj);
        if (index < 0) {
          return false;
        }
        map.removeKeyAt(index);
        return true;
      }
    }
  }

  @Override
  public final boolean removeAll(Collection collection) {
    switch (kind) {
      case 0 -> {
        collection.getClass();
        map.checkIsMutable();
        return super.removeAll(collection);
      }
      default -> {
        collection.getClass();
        map.checkIsMutable();
        return super.removeAll(collection);
      }
    }
  }

  @Override
  public final boolean retainAll(Collection collection) {
    switch (kind) {
      case 0 -> {
        collection.getClass();
        map.checkIsMutable();
        return super.retainAll(collection);
      }
      default -> {
        collection.getClass();
        map.checkIsMutable();
        return super.retainAll(collection);
      }
    }
  }
}
