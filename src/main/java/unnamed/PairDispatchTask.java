/*
 * Defers one of two calls on owner.d.h so it can run later as a Runnable. The call gets the pair's
 * two halves plus the stored policy and executor, and the owner chain is only read when run
 * executes.
 */
package unnamed;

import android.util.Pair;

public final class PairDispatchTask implements Runnable {
    public final byte mode;
    public final cl0 owner;
    public final Pair pair;
    public final vf0 policy;
    public final ik0 executor;

    public PairDispatchTask(cl0 cl0Var, Pair pair, vf0 vf0Var, ik0 ik0Var, byte b) {
        this.mode = b;
        this.owner = cl0Var;
        this.pair = pair;
        this.policy = vf0Var;
        this.executor = ik0Var;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // pair.first must be an Integer and pair.second an sk0, or these casts fail; mode
                // 0 calls c, and any other mode calls d with the same arguments.
                this.owner.d.h.c((Integer) this.pair.first, (sk0) this.pair.second, this.policy, this.executor);
                return;
            default:
                this.owner.d.h.d((Integer) this.pair.first, (sk0) this.pair.second, this.policy, this.executor);
                return;
        }
    }
}
