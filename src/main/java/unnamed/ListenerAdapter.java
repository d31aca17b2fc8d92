/*
 * One adapter class implements many callback interfaces. Each instance wraps a target object and a
 * kind byte. Every callback casts target to the type it expects and forwards the call. Some
 * callbacks also switch on kind to choose which helper receives it. A caller must therefore pair a
 * kind with a target of the matching type, and a mismatch only shows up as a ClassCastException
 * when the callback fires. The same kind number means different things in different callbacks. For
 * example, 13 routes a(q2) to ca but routes invoke to f62.
 */
package unnamed;

import android.app.usage.UsageStatsManager;
import android.view.Display;

import com.my.target.core.ui.views.nativeslider.CardRecyclerLayoutManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.K1;

import java.util.ArrayList;
import java.util.List;

import yads.ao4;
import yads.c62;
import yads.d26;
import yads.ee4;
import yads.em3;
import yads.eu3;
import yads.f62;
import yads.j06;
import yads.s36;
import yads.ue3;
import yads.ui4;
import yads.vf4;
import yads.y16;

public final class ListenerAdapter implements ValueConsumer, TimedBufferConsumer, CardRecyclerLayoutManager.a, com.my.target.p2.a, FunctionWithThrowable, ue3,
        com.my.target.p.b, y16, yads.xl1, com.my.target.e2.a, com.my.target.c0.a, yads.dt, com.my.target.mk.a, ao4, vf4 {

    /**
     * Read only by a(q2), onData, invoke and notifyTarget. The other callbacks have a single
     * branch and ignore it.
     */
    public final byte kind;
    public final Object target;

    public ListenerAdapter(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void a(com.my.target.q2 event) {
        // Kinds 5, 13, 14, 15, 19, 23 and 24 have their own branch. Any other value takes the
        // default branch, which casts target to jb.
        switch (this.kind) {
            case 5:
                com.my.target.bg.a((com.my.target.bg) this.target, event);
                return;
            case 13:
                com.my.target.ca.a((com.my.target.ca) this.target, event);
                return;
            case 14:
                com.my.target.cb.a((com.my.target.cb) this.target, event);
                return;
            case 15:
                com.my.target.cf.c((com.my.target.cf) this.target, event);
                return;
            case 19:
                com.my.target.eg.a((com.my.target.eg) this.target, event);
                return;
            case 23:
                com.my.target.ga.b((com.my.target.ga) this.target, event);
                return;
            case 24:
                com.my.target.gb.a((com.my.target.gb) this.target, event);
                return;
            default:
                com.my.target.jb.a((com.my.target.jb) this.target, event);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        ((CueReceiver) this.target).onCue((Cue) obj);
    }

    @Override
    public final Object apply(Object obj) {
        return io.appmetrica.analytics.impl.c2.b((K1) this.target, (UsageStatsManager) obj);
    }

    public final void b(Display display) {
        ((d26) this.target).a(display);
    }

    @Override
    public final void onData(long j, AtomReader nq) {
        // The cast happens before the switch, so every kind needs a CaptionSeiReader target.
        CaptionSeiReader reader = (CaptionSeiReader) this.target;
        switch (this.kind) {
            // Kind 0 uses consume. Every other kind uses consumeUserData. Both write into the
            // reader's outputs with the same timestamp and buffer.
            case 0:
                FieldOps.consume(j, nq, reader.outputs);
                return;
            default:
                FieldOps.consumeUserData(j, nq, reader.outputs);
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 8 to 12 each expect a different target type. Kind 13 shares the default branch, so
        // 13 and any unlisted kind need an em3 target. Kind 9 calls a method on the target itself
        // instead of a static helper.
        switch (this.kind) {
            case 10:
                c62.a((eu3) this.target, (ui4) obj);
                return;
            case 11:
                c62.a((yads.gh0) this.target, (ui4) obj);
                return;
            case 12:
                c62.a((s36) this.target, (ui4) obj);
                return;
            case 13:
            default:
                f62.a((em3) this.target, (ui4) obj);
                return;
            case 8:
                c62.a((yads.zu0) this.target, (ui4) obj);
                return;
            case 9:
                ((c62) this.target).a((ui4) obj);
                return;
        }
    }

    @Override
    public final void a(boolean z) {
        ((com.my.target.hk) this.target).a(z);
    }

    @Override
    public final void notifyTarget() {
        // Kinds 4, 18, 20 and 22 have their own branch. All other kinds go to j06, so its target
        // type must match.
        switch (this.kind) {
            case 4:
                com.my.target.core.ui.views.nativeslider.b.v((com.my.target.core.ui.views.nativeslider.b) this.target);
                return;
            case 18:
                ee4.a((ee4) this.target);
                return;
            case 20:
                com.my.target.f2.v((com.my.target.f2) this.target);
                return;
            case 22:
                ((com.my.target.fe) this.target).b();
                return;
            default:
                j06.a((j06) this.target);
                return;
        }
    }

    @Override
    public final List a() {
        // Target must be an ArrayList for this callback.
        return yads.gt1.a((ArrayList) this.target);
    }

    @Override
    public final void a(com.my.target.y y, com.my.target.s s) {
        com.my.target.ci.a((com.my.target.ci) this.target, (com.my.target.fi) y, s);
    }
}
