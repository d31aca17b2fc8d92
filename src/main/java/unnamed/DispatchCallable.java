/*
 * Defers one of three static operations on a target object until call runs, choosing the operation
 * by kind.
 */
package unnamed;

import io.appmetrica.analytics.impl.T;
import io.appmetrica.analytics.impl.X;

import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
    public final byte kind;
    public final X target;

    public DispatchCallable(X target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        Object v;
        switch (this.kind) {
            case 0:
                v = T.a(this.target);
                break;
            case 1:
                v = X.f(this.target);
                break;
            // Any kind other than 0 or 1, negative values included, falls through to X.g.
            default:
                v = X.g(this.target);
                break;
        }
        return v;
    }
}
