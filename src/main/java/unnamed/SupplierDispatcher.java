/*
 * Maps a numeric kind to one of ten no-argument calls in the yads package and returns that call's
 * result. Kinds 0 through 8 each select a specific call, and every other value falls to zy2.c().
 */
package unnamed;

import yads.xy2;
import yads.yx2;
import yads.zl4;
import yads.zr2;
import yads.zy2;

public final class SupplierDispatcher implements NoArgFunction {
    public final byte kind;

    public SupplierDispatcher(byte id) {
        this.kind = id;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return yads.xj0.a();
            case 1:
                return yads.xj0.b();
            case 2:
                return xy2.b();
            case 3:
                return yads.yg.a();
            case 4:
                return yx2.A();
            case 5:
                return yads.zg.a();
            case 6:
                return zl4.a();
            case 7:
                return zr2.a();
            case 8:
                return zy2.b();
            default:
                return zy2.c();
        }
    }
}
