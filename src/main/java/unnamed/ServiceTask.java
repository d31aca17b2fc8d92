/*
 * A posted task that stops the given service by calling stopSelf; target must be a Service, or run
 * throws ClassCastException.
 */
package unnamed;

import android.app.Service;

/** Kind 4: stops the phone access service (its ID changed). */
public final class ServiceTask implements Runnable {
    public final Object target;
    public final byte kind;

    public ServiceTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((Service) target).stopSelf();
    }
}
