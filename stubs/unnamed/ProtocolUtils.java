// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class ProtocolUtils {
    // kotlinx.coroutines' updateUndispatchedCompletion: plain.
    public static UndispatchedJob updateCallerJob(Continuation continuation, CoroutineContext context, Object state) { return null; }

    // Kotlin's linkedSetOf.
    public static java.util.Set linkedSetOf(Object[] elements) { return new java.util.LinkedHashSet(java.util.Arrays.asList(elements)); }

    public static int frameSizeFor(int blockSizeKey, AtomReader data) { return 0; }
}
