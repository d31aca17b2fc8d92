/*
 * Runs a dispatched continuation. run() installs the delegate's thread-context element and takes
 * the pending state once through takeState. It then resumes the continuation with a success, with
 * a failure, or with a cancellation when the context's Job is no longer active. Subclasses supply
 * getDelegate, which run casts to DispatchedWrapper, and takeState. getSuccessfulResult and
 * getExceptionOrNull decode that state, and onCancelled is an empty hook. Any throwable escaping
 * this machinery goes to handleFatalException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends SchedulerTask {
    /**
     * Read by run: only modes 1 and 2 check the Job for cancellation before resuming.
     */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    public abstract Continuation getDelegate();

    public void onCancelled(CancellationException e) {
    }

    public abstract Object takeState();

    @Override
    public final void run() {
        UndispatchedJob undispatchedJob;
        try {
            DispatchedWrapper dispatchedContinuation = (DispatchedWrapper) getDelegate();
            Continuation continuation = dispatchedContinuation.continuation;
            Object state = dispatchedContinuation.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object resumeState = ByteCodec.updateThreadContext(context, state);
            // An UndispatchedJob is only requested when an element was actually installed; it
            // later decides whether restoring is needed.
            if (resumeState != ByteCodec.NO_THREAD_ELEMENTS) {
                undispatchedJob = ProtocolUtils.updateCallerJob(continuation, context, resumeState);
            } else {
                undispatchedJob = null;
            }
            try {
                CoroutineContext context2 = continuation.getContext();
                // takeState is called exactly once per run, before the outcome is decided.
                Object state2 = takeState();
                Throwable takenState = getExceptionOrNull(state2);

                Job job;
                // A failure state leaves job null, so an exception in the state takes priority
                // over cancellation.
                if (takenState == null) {
                    if (this.resumeMode == 1 || this.resumeMode == 2) {
                        job = (Job) context2.get(JobKey.INSTANCE);
                    } else {
                        job = null;
                    }
                } else {
                    job = null;
                }

                if (job != null && !job.isActive()) {
                    CancellationException cause = ((JobImpl) job).getCancellationException();
                    onCancelled(cause);
                    continuation.resumeWith(new Failure(cause));
                } else if (takenState != null) {
                    continuation.resumeWith(new Failure(takenState));
                } else {
                    continuation.resumeWith(getSuccessfulResult(state2));
                }
            } finally {
                // Restores the context when no UndispatchedJob exists or when it reports it should
                // be cleared; being in finally, this also runs when resumeWith throws.
                if (undispatchedJob == null || undispatchedJob.clearThreadContext()) {
                    ByteCodec.restoreThreadContext(context, resumeState);
                }
            }
        } catch (Throwable e) {
            handleFatalException(e);
        }
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }

    /**
     * Only CompletedFailure states yield a cause; any other state, null included, yields null and
     * is resumed as a success.
     */
    public Throwable getExceptionOrNull(Object state) {
        Throwable throwable = null;
        if (state instanceof CompletedFailure) {
            throwable = ((CompletedFailure) state).cause;
        }
        return throwable;
    }

    public final void handleFatalException(Throwable throwable) {
        RelayProbeUtil.handleCoroutineException(getDelegate().getContext(), new FatalCoroutineError("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", throwable));
    }
}
