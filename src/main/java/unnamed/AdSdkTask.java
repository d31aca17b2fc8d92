/*
 * Lets ad SDK calls on a given object be queued anywhere a Runnable is accepted. The creator pairs
 * each target with the kind number of its call, and every run performs that same call.
 */
package unnamed;

import yads.u16;
import yads.uv3;
import yads.vb4;

/**
 * Runs one fixed static or instance call on target, chosen by kind. Target must be the type that
 * kind casts to, or the cast throws ClassCastException. Each case returns at once, so only one
 * call ever runs.
 */
public final class AdSdkTask implements Runnable {
    /**
     * Selects the call, and because it is fixed at construction one instance always runs the same
     * call.
     */
    public final byte kind;
    /**
     * Typed as Object so one field serves every case, and its runtime type must match the case
     * chosen by kind.
     */
    public final Object target;

    public AdSdkTask(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case casts target before calling, so a mismatched target fails before any SDK code
        // runs.
        switch (kind) {
            case 0: {
                yads.px0.a((yads.px0) target);
                return;
            }
            case 1: {
                com.my.target.q6.b((com.my.target.q6) target);
                return;
            }
            case 2: {
                ((com.my.target.qg) target).c();
                return;
            }
            case 3: {
                ((com.my.target.rk) target).a();
                return;
            }
            case 4: {
                ((com.my.target.r6) target).a();
                return;
            }
            case 5: {
                com.my.target.t4.d((com.my.target.t4) target);
                return;
            }
            case 6: {
                com.my.target.tf.f((com.my.target.tf) target);
                return;
            }
            case 7: {
                u16.a((u16) target);
                return;
            }
            case 8: {
                // Case 8 passes target as yads.eb0 to a static method on uv3, while case 9 passes
                // a uv3 itself, so the two reach different overloads.
                uv3.a((yads.eb0) target);
                return;
            }
            case 9: {
                uv3.a((uv3) target);
                return;
            }
            case 10: {
                com.my.target.va.a((com.my.target.va) target);
                return;
            }
            case 11: {
                vb4.a((vb4) target);
                return;
            }
            case 12: {
                ((com.my.target.w6) target).a();
                return;
            }
            // Every kind outside 0 to 12, negative values included, ends up here.
            default: {
                com.my.target.z7.e((com.my.target.z7) target);
                return;
            }
        }
    }
}
