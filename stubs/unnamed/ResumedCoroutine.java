// Stand-in for a part of the Kotlin standard library (the continuation of createSimpleCoroutineForSuspendFunction), used only by library code in this tree.
package unnamed;

public final class ResumedCoroutine extends ContinuationImpl {
    /**
     * The context is ignored here, unlike Kotlin, which keeps it.
     */
    public ResumedCoroutine(Continuation completion, CoroutineContext context) {
        super(completion);
    }
}
