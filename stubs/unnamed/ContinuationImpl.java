// Stand-in for a part of the Kotlin standard library (BaseContinuationImpl / ContinuationImpl), used only by library code in this tree.
package unnamed;

public abstract class ContinuationImpl implements Continuation {
    public ContinuationImpl(Continuation completion) {
    }

    public Object invokeSuspend(Object result) {
        return null;
    }

    public Continuation intercepted() {
        return null;
    }

    public Continuation create(Object value, Continuation completion) {
        return null;
    }

    public CoroutineContext getContext() {
        return null;
    }

    /**
     * Empty here; Kotlin runs invokeSuspend and resumes the completion.
     */
    public void resumeWith(Object result) {
    }
}
