/*
 * Defers a call on a cc6 target until invoked: kind 0 returns cc6.a(target) and any other kind
 * returns cc6.b(target).
 */
package unnamed;

import yads.cc6;

public final class DelegatingSupplier implements NoArgFunction {
    public final byte kind;
    public final cc6 target;

    public DelegatingSupplier(cc6 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return cc6.a(target);
            }
            default: {
                return cc6.b(target);
            }
        }
    }
}
