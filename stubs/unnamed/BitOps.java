// Stand-in for Bouncy Castle's Bits, as the Ed25519 code in AppUtils calls it.
package unnamed;

import org.bouncycastle.math.raw.Bits;

public class BitOps {
    public static int bitPermuteStep(int x, int m, int s) {
        return Bits.bitPermuteStep(x, m, s);
    }

    // Kotlin's arity check before a cast to a function type: plain, no job reaches it.
    public static void checkArity(int arity, Object function) {
    }

    public static void E(int off, byte[] bytes) {
    }
}
