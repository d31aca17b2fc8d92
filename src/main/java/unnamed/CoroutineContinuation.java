package unnamed;

public final class CoroutineContinuation implements Continuation {
    public Object result;
    public Continuation delegate;
    public ContinuationInterceptor interceptor;
    
    public CoroutineContinuation() {
        super();
    }
    
    /**
     * The context is always EmptyContext.INSTANCE.
     */
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }
    
    /**
     * Stores the result and clears the delegate, and nothing else is resumed.
     */
    public void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
