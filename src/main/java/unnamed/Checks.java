/*
 * Groups static helpers that always throw with an instance that implements several callback
 * interfaces at once. The kind byte, fixed at construction, picks which static delegate a_4,
 * invoke and a(Bundle) forward to, and any kind not listed in a switch reaches that switch's
 * default branch. The methods b, onInitializationCompleted, r and a(List) ignore kind and always
 * forward to the same delegate. None of the throw helpers returns normally, so a caller can end a
 * failure branch with one of them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import yads.df4;
import yads.dl5;
import yads.e45;
import yads.em3;
import yads.f62;
import yads.lu5;
import yads.te3;
import yads.ue3;
import yads.ui4;
import yads.ze4;

public final class Checks implements lu5, te3, df4, yads.hy, yads.eb0, kp0, ue3 {
    public final byte kind;

    public Checks(byte kind) {
        this.kind = kind;
    }

    public static void throwIllegal() {
        throw new IllegalArgumentException();
    }

    /**
     * The message comes from arg.toString(), so a null argument ends in a NullPointerException
     * instead of the IllegalStateException.
     */
    public static void throwIllegalState(Object arg) {
        throw new IllegalStateException(arg.toString());
    }

    /**
     * The three arguments are joined right after "Thread " with no separators, e.g. "a", 1 and "b"
     * give the message "Thread a1b".
     */
    public static void throwThreadAssertion(Object arg1, Object arg2, Object arg3) {
        String message = "Thread " + arg1 + arg2 + arg3;
        throw new AssertionError(message);
    }

    public static void throwWithPrefix(Object arg, String prefix) {
        throw new IllegalArgumentException(prefix + arg);
    }

    public static void throwWithMessage(String error) {
        throw new IllegalArgumentException(error);
    }

    public static void throwRetryable(String error, Exception cause) {
        try {
            // The ze4 is thrown and caught at once so that it leaves through sneakyThrow, which
            // lets it escape even if ze4 is a checked type, without this method declaring it.
            throw new ze4(error, cause, true, 1);
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so this throw is never reached; it only gives the catch
            // block a form the language accepts.
            throw sneakyThrow(thrown);
        }
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /**
     * As with throwIllegalState, a null argument gives a NullPointerException from toString.
     */
    public static void throwInvalid(Object arg) {
        throw new IllegalArgumentException(arg.toString());
    }

    @Override
    public final boolean a_4(Object arg) {
        // Kinds 1 and 26 expect a Double and kind 28 passes the boxed Long itself, while all
        // others unbox a Long; a value of the wrong type raises ClassCastException, and null
        // raises NullPointerException wherever it is unboxed.
        switch (this.kind) {
            case 1:
                return yads.dd1.a(((Double) arg).doubleValue());
            case 2:
                return yads.dd1.a(((Long) arg).longValue());
            case 3:
                return yads.dd1.b(((Long) arg).longValue());
            case 4:
                return yads.dd1.c(((Long) arg).longValue());
            case 5:
                return yads.dd1.d(((Long) arg).longValue());
            case 6:
                return yads.dd1.e(((Long) arg).longValue());
            case 7:
                return yads.dd1.f(((Long) arg).longValue());
            case 22:
                return yads.f31.a(((Long) arg).longValue());
            case 23:
                return yads.f31.b(((Long) arg).longValue());
            case 26:
                return yads.fb1.a(((Double) arg).doubleValue());
            case 27:
                return yads.fb1.a(((Long) arg).longValue());
            case 28:
                return yads.fb1.b((Long) arg);
            // Every kind not listed above, including 0, is checked with fe1.b.
            default:
                return yads.fe1.b(((Long) arg).longValue());
        }
    }

    @Override
    public final void b(Exception error) {
        df4.a(error);
    }

    @Override
    public final void invoke(Object arg) {
        ui4 ui4Var = (ui4) arg;
        // Only kind 24 hands the value to f62.a; every other kind calls a() on it directly.
        switch (this.kind) {
            case 24:
                f62.a(ui4Var);
                return;
            default:
                ui4Var.a();
                return;
        }
    }

    @Override
    public final void onInitializationCompleted() {
        e45.b();
    }

    @Override
    public final zg1 r(View view, zg1 zg1Var) {
        return yads.f2.a(view, zg1Var);
    }

    @Override
    public final yads.iy a(Bundle bundle) {
        // Kinds 10 and 17 each pick their own factory; every other kind falls back to em3.a.
        switch (this.kind) {
            case 10:
                return dl5.a(bundle);
            case 17:
                return yads.eh0.a(bundle);
            default:
                return em3.a(bundle);
        }
    }

    @Override
    public final boolean a(List list) {
        return yads.dd1.a(list);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable given is rethrown as it is,
        // checked or not.
        throw (T) thrown;
    }
}
