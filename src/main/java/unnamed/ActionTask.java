/*
 * Wraps one of two calls on a stored handler so the call can be queued and run later as a
 * Runnable; the mode byte picks which call, and the stored argument is passed to it.
 */
package unnamed;

import yads.f36;

public final class ActionTask implements Runnable {
    public final byte mode;
    public final f36 handler;
    public final yads.ip0 arg;

    public ActionTask(f36 f36Var, yads.ip0 ip0Var, byte b) {
        this.mode = b;
        this.handler = f36Var;
        this.arg = ip0Var;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 calls c; every other mode value falls through to d.
        switch (this.mode) {
            case 0:
                this.handler.c(this.arg);
                return;
            default:
                this.handler.d(this.arg);
                return;
        }
    }
}
