package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public abstract class RefCountedNode extends ConcurrentListNode implements Removable {
    public static final AtomicIntegerFieldUpdater pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(RefCountedNode.class, "cleanedAndPointers$volatile");
    public static final long cleanedAndPointersOffset;
    public final long address;
    // Bits above 16 count pointers, the lower bits count cleaned slots.
    private volatile int cleanedAndPointers$volatile;

    public RefCountedNode(long address, RefCountedNode prev, int pointers) {
        super(prev);
        this.address = address;
        // The starting pointer count goes in the upper 16 bits, and the cleaned count starts at
        // zero.
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    public abstract int getLimit();

    public abstract void release(int index, CoroutineContext context);

    public final void retainPointer() {
        // Adds one to the low cleaned count; removal happens when the whole word, pointers
        // included, equals getLimit().
        if (pointersUpdater.incrementAndGet(this) == getLimit()) {
            remove();
        }
    }

    public final boolean tryRetainPointer() {
        Unsafe unsafe;
        long offset;
        int intVolatile;
        do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = cleanedAndPointersOffset;
            intVolatile = unsafe.getIntVolatile(this, offset);
            // Once the word has reached the limit on a node with a successor, the node counts as
            // removed and can't be pinned again.
            if (intVolatile == getLimit() && getNext() != null) {
                return false;
            }
        } while (!unsafe.compareAndSwapInt(this, offset, intVolatile, intVolatile + 65536));
        return true;
    }

    public final boolean releasePointer() {
        // True when dropping this pointer leaves the node in the removed state.
        return pointersUpdater.addAndGet(this, -65536) == getLimit() && getNext() != null;
    }

    @Override
    public final boolean isRemoved() {
        return UnsafeAccess.UNSAFE.getIntVolatile(this, cleanedAndPointersOffset) == getLimit() && getNext() != null;
    }

    static {
        try {
            // The raw offset lets Unsafe do a CAS on the same field the updater writes.
            cleanedAndPointersOffset = UnsafeAccess.UNSAFE.objectFieldOffset(RefCountedNode.class.getDeclaredField("cleanedAndPointers$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so a checked throwable escapes without being declared.
        throw (T) thrown;
    }
}
