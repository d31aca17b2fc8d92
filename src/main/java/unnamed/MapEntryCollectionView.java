package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A view backed by the ki0 map: kind 0 behaves as the entry set, any other kind as the key set.
 * Adding always throws, while removal and clear write through to the map.
 */
public final class MapEntryCollectionView extends i0 {
  public final byte kind;
  public final ki0 map;

  public MapEntryCollectionView(ki0 map, byte b) {
    super(0);
    this.kind = b;
    this.map = map;
  }

  @Override
  public final int a() {
    // Both kinds report the same size, map.k.
    return switch (kind) {
      case 0 -> map.k;
      default -> map.k;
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
          int index = map.g(entry.getKey());
          // An entry is contained only if its key is present and the stored value matches by
          // AccessibilityChecker.c.
          if (index >= 0) {
            Object[] values = map.d;
            values.getClass();
            return AccessibilityChecker.c(values[index], entry.getValue());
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
        return map.e(collection);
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
          ki0 owner = map;
          owner.c();
          int index = owner.g(entry.getKey());
          if (index >= 0) {
            Object[] values = owner.d;
            values.getClass();
            // A key match with a different value removes nothing and returns false.
            if (AccessibilityChecker.c(values[index], entry.getValue())) {
              owner.k(index);
              return true;
            }
          }
        }
        return false;
      }
      default -> {
        ki0 owner = map;
        owner.c();
        int index = owner.g(obj);
        if (index < 0) {
          return false;
        }
        owner.k(index);
        return true;
      }
    }
  }

  @Override
  public final boolean removeAll(Collection collection) {
    switch (kind) {
      case 0 -> {
        ki0 owner = map;
        collection.getClass();
        owner.c();
        return super.removeAll(collection);
      }
      default -> {
        ki0 owner = map;
        collection.getClass();
        owner.c();
        return super.removeAll(collection);
      }
    }
  }

  @Override
  public final boolean retainAll(Collection collection) {
    switch (kind) {
      case 0 -> {
        ki0 owner = map;
        collection.getClass();
        owner.c();
        return super.retainAll(collection);
      }
      default -> {
        ki0 owner = map;
        collection.getClass();
        owner.c();
        return super.retainAll(collection);
      }
    }
  }
}
