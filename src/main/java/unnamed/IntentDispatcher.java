/*
 * Forwards an Intent received through a() to the stored target, picking the call by the kind fixed
 * at construction: kinds 0 and 1 use the target as a ModuleServiceLifecycleObserver, and any other
 * value takes the default branch.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.Gc;
import io.appmetrica.analytics.impl.j1;
import io.appmetrica.analytics.impl.q1;
import io.appmetrica.analytics.modulesapi.internal.service.ModuleServiceLifecycleObserver;

public final class IntentDispatcher implements q1 {
    public final byte kind;
    public final Object target;

    public IntentDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Intent intent) {
        // A target of the wrong type for its kind fails with ClassCastException only when a()
        // runs.
        switch (kind) {
            case 0:
                Gc.a((ModuleServiceLifecycleObserver) target, intent);
                break;
            case 1:
                Gc.b((ModuleServiceLifecycleObserver) target, intent);
                break;
            default:
                ((j1) target).d(intent);
                break;
        }
    }
}
