// Stand-in for a part of kotlinx.coroutines (JobSupport), used only by library code in this tree.
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class JobImpl extends AbstractCoroutineContextElement implements Job {
    /**
     * active is ignored, and isActive() is always false here.
     */
    public JobImpl(boolean active) {
        super(JobKey.INSTANCE);
    }

    public void initParentJob(Job parent) {
    }

    public String describe() {
        return null;
    }

    public Object tryComplete(Object state) {
        return null;
    }

    public void onCompletionReady(Object state) {
    }

    public void startInContext(CompletionHandlerException cause) {
    }

    public void handleResult(Object state) {
    }

    public String cancellationName() {
        return null;
    }

    /**
     * Gives null, unlike kotlinx.coroutines, which never gives null here.
     */
    public CancellationException getCancellationException() {
        return null;
    }

    public boolean isActive() {
        return false;
    }
}
