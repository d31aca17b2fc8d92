// Stand-in for Bouncy Castle's Bits, as the Ed25519 code in AppUtils calls it.
package unnamed;

import org.bouncycastle.math.raw.Bits;

public class BitOps {
    public static int g(int x, int m, int s) {
        return Bits.bitPermuteStep(x, m, s);
    }

    public static void E(int off, byte[] bytes) {
    }
}
