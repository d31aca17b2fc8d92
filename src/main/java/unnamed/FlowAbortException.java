/*
 * A CancellationException that carries the owner of an aborted flow in result. It also skips stack
 * trace capture.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object result;

    public FlowAbortException(FlowOwner owner) {
        super("Flow was aborted, no more elements needed");
        this.result = owner;
    }

    @Override
    public Throwable fillInStackTrace() {
        // An empty trace avoids the cost of walking the stack each time the exception is created.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
