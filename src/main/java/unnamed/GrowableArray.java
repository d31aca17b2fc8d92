/*
 * Index-addressed slot storage backed by an AtomicReferenceArray. A write past the end replaces
 * the array with a larger copy, while reads beyond the end return null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {
    /**
     * volatile, so a thread reading the field after a grow gets the replacement array.
     */
    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int capacity) {
        this.array = new AtomicReferenceArray<>(capacity);
    }

    public final int capacity() {
        return this.array.length();
    }

    public final Object getSlot(int i) {
        AtomicReferenceArray<Object> current = this.array;
        if (i < current.length()) {
            return current.get(i);
        }
        return null;
    }

    public final void setSlot(int i, Slot slot) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, slot);
            return;
        }
        // Grow to at least double the current length
        int newLength = i + 1;
        int doubled = length * 2;
        if (newLength < doubled) {
            newLength = doubled;
        }
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newLength);
        for (int k = 0; k < length; k++) {
            newArray.set(k, atomicReferenceArray.get(k));
        }
        newArray.set(i, slot);
        this.array = newArray;
    }
}
