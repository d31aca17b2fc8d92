// Stand-in for a part of an unidentified library (base of TaggedValue) merged with kotlinx.coroutines helpers (startCoroutineCancellable, ThreadContext), used only by library code in this tree.
package unnamed;

public class ByteCodec {
    public static final Object NO_THREAD_ELEMENTS = null;

    public static void startCoroutine(Object value, Object continuation) {
    }

    public static Object enterScope(Object context, Object countOrElement) {
        return null;
    }

    public static void exitScope(Object context, Object oldState) {
    }

    public static Object updateThreadContext(Object context, Object countOrElement) {
        return null;
    }

    public static void restoreThreadContext(Object context, Object oldState) {
    }
}
