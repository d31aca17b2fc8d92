// Stand-in for Bouncy Castle's Blake2bDigest state (keyed, 32-byte digest); its compression is private there.
package unnamed;

import org.bouncycastle.util.Pack;

public class Blake2bState {
    static final long[] IV = {0x6a09e667f3bcc908L, 0xbb67ae8584caa73bL, 0x3c6ef372fe94f82bL, 0xa54ff53a5f1d36f1L,
            0x510e527fade682d1L, 0x9b05688c2b3e6c1fL, 0x1f83d9abfb41bd6bL, 0x5be0cd19137e2179L};
    static final String SIGMA = "0123456789abcdefea489fd61c02b753b8c052fdae3671947931dcbe265a40f8905724afe1bc683d"
            + "2c6a0b834d75fe19c51fed4a0763928bdb7ec13950f4862a6fe9b308c2d714a5a2847615fb9e3cd0";
    static final String MIX = "048c159d26ae37bf05af16bc278d349e";
    public final byte[] buffer = new byte[128];
    public final long[] chainValue = new long[8], internalState = new long[16];
    public byte[] key;
    public byte digestLength = 32;
    public int bufferPos;
    public long counterLow, counterHigh, finalFlag;

    public Blake2bState(byte[] key) {
        if (key != null) {
            this.key = key.clone();
            System.arraycopy(key, 0, buffer, 0, key.length);
            bufferPos = 128;
        }
        init();
    }

    public void init() {
        System.arraycopy(IV, 0, chainValue, 0, 8);
        chainValue[0] ^= digestLength | (key == null ? 0 : key.length) << 8 | 0x1010000;
    }

    public void addBytes(int n) {
        if (Long.compareUnsigned(counterLow += n, n) < 0) {
            counterHigh++;
        }
    }

    public void compress(int off, byte[] message) {
        long[] v = internalState, m = new long[16];
        System.arraycopy(chainValue, 0, v, 0, 8);
        System.arraycopy(IV, 0, v, 8, 8);
        v[12] ^= counterLow;
        v[13] ^= counterHigh;
        v[14] ^= finalFlag;
        Pack.littleEndianToLong(message, off, m);
        for (int i = 0; i < 96; i++) {
            int s = i / 8 % 10 * 16 + i % 8 * 2, g = i % 8 * 4;
            int a = digit(MIX, g), b = digit(MIX, g + 1), c = digit(MIX, g + 2), d = digit(MIX, g + 3);
            v[a] += v[b] + m[digit(SIGMA, s)];
            v[d] = Long.rotateRight(v[d] ^ v[a], 32);
            v[c] += v[d];
            v[b] = Long.rotateRight(v[b] ^ v[c], 24);
            v[a] += v[b] + m[digit(SIGMA, s + 1)];
            v[d] = Long.rotateRight(v[d] ^ v[a], 16);
            v[c] += v[d];
            v[b] = Long.rotateRight(v[b] ^ v[c], 63);
        }
        for (int i = 0; i < 8; i++) {
            chainValue[i] ^= v[i] ^ v[i + 8];
        }
    }

    static int digit(String s, int i) {
        return Character.digit(s.charAt(i), 16);
    }
}
