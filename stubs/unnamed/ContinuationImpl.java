// Stand-in for a part of the Kotlin standard library (BaseContinuationImpl / ContinuationImpl), used only by library code in this tree.
package unnamed;

public abstract class ContinuationImpl implements bl {
    public ContinuationImpl(bl completion) {
    }

    public Object invokeSuspend(Object result) {
        return null;
    }

    public bl intercepted() {
        return null;
    }

    public bl create(Object value, bl completion) {
        return null;
    }

    public CoroutineContext getContext() {
        return null;
    }

    public void resumeWith(Object result) {
    }
}
