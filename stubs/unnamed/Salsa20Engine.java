// Stand-in for Bouncy Castle's Salsa20Engine state; the core hands on to it.
package unnamed;

import org.bouncycastle.util.Pack;
import org.bouncycastle.util.Strings;

public class Salsa20Engine {
    public static final int[] sigma = Pack.littleEndianToInt(Strings.toByteArray("expand 16-byte kexpand 32-byte k"), 0, 8);
    public int index, rounds, bytesProcessed, ivHigh, ivOverflow;
    public int[] state, work;
    public byte[] keyStream;

    public static void salsaCore(int[] input, int[] output, int rounds) {
        org.bouncycastle.crypto.engines.Salsa20Engine.salsaCore(rounds, input, output);
    }
}
