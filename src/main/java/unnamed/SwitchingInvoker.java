/*
 * Adapts a one-argument call to one of two static ty2.a overloads: selector 0 casts the argument
 * to the first parameter type, any other value to the second.
 */
package unnamed;

import yads.ty2;

public final class SwitchingInvoker implements SingleArgFunction {
    public final byte selector;
    public final ty2 target;

    public SwitchingInvoker(ty2 target, byte selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.selector) {
            case 0:
                return ty2.a(this.target, (yads.t9) arg);
            default:
                return ty2.a(this.target, (yads.s9) arg);
        }
    }
}
