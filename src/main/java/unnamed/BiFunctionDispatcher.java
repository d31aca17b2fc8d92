/*
 * Adapts one of two ux2.a overloads to a two-argument invoke, always passing owner first: kind 0
 * casts the arguments to g44 and u24, any other kind casts them to vz3 and u24.
 */
package unnamed;

import yads.g44;
import yads.u24;
import yads.ux2;
import yads.vz3;

public final class BiFunctionDispatcher implements SuspendBlock {
    public final byte kind;
    public final ux2 owner;

    public BiFunctionDispatcher(ux2 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return ux2.a(owner, (g44) arg1, (u24) arg2);
            default:
                return ux2.a(owner, (vz3) arg1, (u24) arg2);
        }
    }
}
