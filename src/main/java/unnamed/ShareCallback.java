/*
 * run does nothing for any kind or target, so posting or calling it has no effect.
 */
package unnamed;

/**
 * Kind 6: the session entry's callback once its activity is gone; nothing is left to update.
 * Kind 5 belongs to the library code of TimedRingBuffer, which the app never runs.
 */
public final class ShareCallback implements Runnable {
    public final Object target;
    public final byte kind;

    public ShareCallback(byte kind) {
        // The one-argument form leaves target null.
        this(null, kind);
    }

    public ShareCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
