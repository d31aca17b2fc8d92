/*
 * Holds a target and an argument whose expected types depend on a mode byte, and on close forwards
 * both to one of four static helpers. The casts in close assume the constructor received objects
 * that match the mode.
 */
package unnamed;

import android.view.View;

import yads.b42;
import yads.fq5;
import yads.gq5;
import yads.y32;
import yads.y75;

public final class DeferredCloser implements yads.pw0 {
    public final byte mode;
    public final Object target;
    public final Object argument;

    public DeferredCloser(Object obj, Object obj2, byte b) {
        this.mode = b;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // yads.pw0
    public final void close() {
        // Modes 0 to 2 are matched exactly, and any other value is treated as the View case; a
        // target or argument of the wrong type only fails with ClassCastException when close runs.
        switch (this.mode) {
            case 0:
                b42.a((b42) this.target, (SingleArgFunction) this.argument);
                return;
            case 1:
                gq5.a((yads.px0) this.target, (fq5) this.argument);
                return;
            case 2:
                y32.a((y32) this.target, (SuspendBlock) this.argument);
                return;
            default:
                y75.a((y75) this.target, (View) this.argument);
                return;
        }
    }
}
