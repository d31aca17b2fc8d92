/*
 * Calls one no-argument static method of bl0 on the stored source and returns its result
 * unchanged. Kinds 0 to 28 each map to their own method, and every other byte value goes to bl0.G.
 */
package unnamed;

import yads.bl0;

public final class NullaryDispatcher implements NoArgFunction {

    public final bl0 source;
    /**
     * Fixed at construction, so a given instance always calls the same method.
     */
    public final byte kind;

    public NullaryDispatcher(bl0 source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Case numbers do not follow method names in any order. A new kind needs its own case
        // above default, otherwise it is silently routed to bl0.G.
        switch (kind) {
            case 0:
                return bl0.E(source);
            case 1:
                return bl0.h(source);
            case 2:
                return bl0.A(source);
            case 3:
                return bl0.p(source);
            case 4:
                return bl0.q(source);
            case 5:
                return bl0.L(source);
            case 6:
                return bl0.u(source);
            case 7:
                return bl0.I(source);
            case 8:
                return bl0.D(source);
            case 9:
                return bl0.r(source);
            case 10:
                return bl0.t(source);
            case 11:
                return bl0.s(source);
            case 12:
                return bl0.d(source);
            case 13:
                return bl0.f(source);
            case 14:
                return bl0.F(source);
            case 15:
                return bl0.B(source);
            case 16:
                return bl0.e(source);
            case 17:
                return bl0.z(source);
            case 18:
                return bl0.m(source);
            case 19:
                return bl0.K(source);
            case 20:
                return bl0.l(source);
            case 21:
                return bl0.k(source);
            case 22:
                return bl0.j(source);
            case 23:
                return bl0.n(source);
            case 24:
                return bl0.o(source);
            case 25:
                return bl0.b(source);
            case 26:
                return bl0.H(source);
            case 27:
                return bl0.i(source);
            case 28:
                return bl0.g(source);
            // Catches kind 29 and above and every negative byte, for example -1 or 100.
            default:
                return bl0.G(source);
        }
    }
}
