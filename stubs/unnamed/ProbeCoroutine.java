// Stand-in for a part of the Kotlin standard library (the continuation of createCoroutineFromSuspendFunction, empty context), used only by library code in this tree.
package unnamed;

public final class ProbeCoroutine extends ContinuationImpl {
    /**
     * Block and receiver are ignored here, unlike Kotlin, which runs the block when resumed.
     */
    public ProbeCoroutine(Continuation completion, Continuation receiver, SuspendBlock block) {
        super(completion);
    }
}
