/*
 * Forwards a two-argument SuspendBlock call to a static bz2 overload, passing the stored delegate
 * along with both arguments cast to the types that kind selects.
 */
package unnamed;

import yads.bz2;
import yads.g44;
import yads.u24;
import yads.vz3;

public final class BinaryDispatcher implements SuspendBlock {

    public final bz2 delegate;
    public final byte kind;

    public BinaryDispatcher(bz2 delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Kind 0 casts the first argument to vz3 and every other kind casts it to g44, so a
        // mismatched argument throws ClassCastException.
        switch (kind) {
            default:
                return bz2.a(delegate, (g44) arg1, (u24) arg2);
            case 0:
                return bz2.a(delegate, (vz3) arg1, (u24) arg2);
        }
    }
}
