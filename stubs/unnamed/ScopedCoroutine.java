// Stand-in for a part of the Kotlin standard library (the continuation of createCoroutineFromSuspendFunction), used only by library code in this tree.
package unnamed;

public final class ScopedCoroutine extends ContinuationImpl {
    /**
     * Block, context and receiver are ignored here, unlike Kotlin, which runs the block.
     */
    public ScopedCoroutine(Continuation completion, CoroutineContext context, SuspendBlock block, Continuation receiver) {
        super(completion);
    }
}
