/*
 * Supplies a List. Kind 0 returns the held object cast to List. Any other kind calls the held
 * NoArgFunction and falls back to EmptyLists.EMPTY when the call throws
 * SSLPeerUnverifiedException.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class SafeListSupplier extends LambdaBase implements NoArgFunction {
    public final byte kind;
    public final Object supplier;

    public SafeListSupplier(Object obj, byte b) {
        super(0);
        this.kind = b;
        this.supplier = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (List) this.supplier;
            default:
                try {
                    // The call declares no checked exceptions but may still throw this one; keeps the catch legal
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // Any other exception propagates to the caller.
                    return (List) ((NoArgFunction) this.supplier).invoke();
                } catch (SSLPeerUnverifiedException e) {
                    return EmptyLists.EMPTY;
                }
        }
    }
}
