// Stand-in for a part of the Kotlin standard library (the continuation of createSimpleCoroutineForSuspendFunction, empty context), used only by library code in this tree.
package unnamed;

public final class UndispatchedCoroutine extends ContinuationImpl {
    public UndispatchedCoroutine(Continuation completion) {
        super(completion);
    }
}
