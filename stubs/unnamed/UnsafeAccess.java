// Stand-in for a part of kotlinx.coroutines (the Unsafe instance of its atomics), used only by library code in this tree.
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeAccess {
    public static final Unsafe UNSAFE = null;

    public static int getInt(Object base, long address) {
        return 0;
    }
}
