package unnamed;

import yads.f36;

/**
 * Runs the stored handler on the stored argument: c in mode 0, d for any other mode.
 */
public final class ActionTask implements Runnable {
    public final byte mode;
    public final f36 handler;
    public final yads.ip0 arg;

    public ActionTask(f36 handler, yads.ip0 arg, byte mode) {
        this.mode = mode;
        this.handler = handler;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
