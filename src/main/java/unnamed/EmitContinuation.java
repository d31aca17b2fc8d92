/*
 * Continuation for AccountStore.emit. When resumed, it records the result, flags the label, and
 * calls emit again, passing itself.
 */
package unnamed;

public final class EmitContinuation extends ContinuationImpl {
    public AccountStore collector;
    public final AccountStore flow;
    public Object result;
    public int label;
    public Object savedState;

    public EmitContinuation(AccountStore flow, ContinuationImpl continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit on top of the current step number and leaves the low bits intact.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
