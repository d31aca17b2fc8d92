// Stand-in for a part of the Kotlin standard library (CoroutineContext.Key; INSTANCE is ContinuationInterceptor.Key), used only by library code in this tree.
package unnamed;

public interface Key {
    Key INSTANCE = null;
}
