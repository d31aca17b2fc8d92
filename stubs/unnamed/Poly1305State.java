// Stand-in for Bouncy Castle's Poly1305 state (26-bit limbs); its block step is private there.
package unnamed;

import java.util.Arrays;

public class Poly1305State {
    public int r0, r1, r2, r3, r4, s1, s2, s3, s4, k0, k1, k2, k3, h0, h1, h2, h3, h4, currentBlockOffset;
    public final byte[] currentBlock = new byte[16];

    public void processBlock() {
        int n = currentBlockOffset;
        if (n < 16) {
            currentBlock[n] = 1;
            Arrays.fill(currentBlock, n + 1, 16, (byte) 0);
        }
        long[] w = new long[4];
        for (int i = 0; i < 4; i++) {
            w[i] = ConnectionFactory.readIntLE(4 * i, currentBlock) & 0xffffffffL;
        }
        long[] h = {h0 + (w[0] & 0x3ffffff), h1 + ((w[1] << 32 | w[0]) >>> 26 & 0x3ffffff),
                h2 + ((w[2] << 32 | w[1]) >>> 20 & 0x3ffffff), h3 + ((w[3] << 32 | w[2]) >>> 14 & 0x3ffffff),
                h4 + (w[3] >>> 8) + (n == 16 ? 1 << 24 : 0)};
        long[] r = {r0, r1, r2, r3, r4};
        long[] t = new long[5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                t[i] += h[j] * (j <= i ? r[i - j] : 5 * r[5 + i - j]);
            }
            if (i < 4) {
                t[i + 1] += t[i] >>> 26;
            }
        }
        h0 = (int) t[0] & 0x3ffffff;
        h0 += (int) (t[4] >>> 26) * 5;
        h1 = ((int) t[1] & 0x3ffffff) + (h0 >>> 26);
        h0 &= 0x3ffffff;
        h2 = (int) t[2] & 0x3ffffff;
        h3 = (int) t[3] & 0x3ffffff;
        h4 = (int) t[4] & 0x3ffffff;
    }
}
