/*
 * Unboxes the argument as a Long and passes it, with the stored source and helper, to a static dr1
 * method chosen by kind.
 */
package unnamed;

import yads.dr1;
import yads.jr1;

public final class LongDispatcher implements SingleArgFunction {

    public final dr1 helper;
    public final jr1 source;
    public final byte kind;

    public LongDispatcher(jr1 source, dr1 helper, byte kind) {
        this.kind = kind;
        this.source = source;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kind 0 calls dr1.a and every other kind calls dr1.b; a non-Long argument throws
        // ClassCastException and a null argument throws NullPointerException.
        switch (kind) {
            default:
                return dr1.b(source, helper, ((Long) arg).longValue());
            case 0:
                return dr1.a(source, helper, ((Long) arg).longValue());
        }
    }
}
