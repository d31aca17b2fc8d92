/*
 * Base class for a coroutine that is also its own job and its own continuation. The constructor
 * can link it to the parent job, then builds its context by adding itself to the parent context.
 * runBlockWithMode starts a suspend block in the mode chosen by its ordinal, and the block's
 * results and failures come back through resumeWith. resumeWith wraps failures, tries to complete
 * the job, and passes any non-pending completion to onCompletionReady. handleResult sends a
 * failure to onCancelled and any other value to onCompleted; subclasses override those two hooks.
 */
package unnamed;

public abstract class AbstractCoroutine extends JobImpl implements Continuation, CoroutineOwner {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob) {
        super(initParentJob);

        // Link to the parent job first, when asked, so this coroutine is a child before it appears
        // in any context.
        if (initParentJob) {
            initParentJob((Job) parentContext.get(JobKey.INSTANCE));
        }

        // The context built here, the parent context plus this coroutine, is what both getContext
        // and contextOf return.
        this.context = parentContext.plus(this);
    }

    @Override
    public final void startInContext(CompletionHandlerException cause) {
        RelayProbeUtil.handleCoroutineException(this.context, cause);
    }

    @Override
    public String describe() {
        return super.describe();
    }

    @Override
    public final void handleResult(Object result) {
        if (!(result instanceof CompletedFailure)) {
            this.onCompleted(result);
            return;
        }

        Throwable cause = ((CompletedFailure) result).cause;
        // The handled flag is read as a volatile int through Unsafe at a fixed field offset, and
        // any nonzero value counts as true.
        boolean handled = UnsafeAccess.UNSAFE.getIntVolatile(result, CompletedFailure.handledOffset) != 0;
        this.onCancelled(cause, handled);
    }

    public void onCancelled(Throwable cause, boolean handled) { }

    public void onCompleted(Object result) { }

    public final void runBlockWithMode(StartMode mode, AbstractCoroutine receiver, SuspendBlock block) {
        switch (mode.ordinal()) {
            case 0:
                // The block is created with this coroutine as its completion. If starting it
                // throws, the failure is first reported to this coroutine and then rethrown to the
                // caller.
                try {
                    ByteCodec.startCoroutine(VoidResult.INSTANCE,
                            AppUtils.intercepted(AppUtils.createCoroutine(receiver, this, block)));
                } catch (Throwable t) {
                    this.resumeWith(new Failure(t));
                    throw t;
                }
                break;

            case 1:
                // this mode does not start the block here
                break;

            case 2:
                // Unlike mode 0, a throw while resuming is not caught here.
                AppUtils.intercepted(AppUtils.createCoroutine(receiver, this, block))
                        .resumeWith(VoidResult.INSTANCE);
                break;

            case 3: {
                // runs the block directly in the current thread within this coroutine's context
                Object result;
                try {
                    CoroutineContext ctx = this.context;
                    Object oldScope = ByteCodec.enterScope(ctx, null);
                    try {
                        if (block instanceof ContinuationImpl) {
                            // The block is invoked directly with two arguments, the receiver and
                            // this coroutine as completion, so its arity is checked first.
                            BitOps.checkArity(2, block);
                            result = block.invoke(receiver, this);
                        } else {
                            result = AppUtils.callSuspendFunction(block, receiver, this);
                        }
                    } finally {
                        // The previous scope is restored in finally, so a throwing block still
                        // leaves the thread's context as it was before.
                        ByteCodec.exitScope(ctx, oldScope);
                    }
                } catch (Throwable t) {
                    this.resumeWith(new Failure(t));
                    break;
                }

                // COROUTINE_SUSPENDED means the block will later deliver its result through this
                // coroutine's resumeWith, so only a direct value is completed here.
                if (result != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    this.resumeWith(result);
                }
                break;
            }

            default:
                Unreachable.fail();
        }
    }

    @Override
    public final CoroutineContext contextOf() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final String cancellationName() {
        String name = this.getClass().getSimpleName();
        // For a class whose simple name is Foo, the result is "Foo was cancelled".
        return name.concat(" was cancelled");
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable failure = ResultBox.exceptionOrNull(result);
        if (failure != null) {
            // Any failure found in the result box is stored as a CompletedFailure whose handled
            // flag starts as false.
            result = new CompletedFailure(failure, false);
        }

        Object completion = this.tryComplete(result);
        // A PENDING result from tryComplete means the job is not finished yet, so
        // onCompletionReady is skipped.
        if (completion == JobSymbols.PENDING) {
            return;
        }

        this.onCompletionReady(completion);
    }
}
