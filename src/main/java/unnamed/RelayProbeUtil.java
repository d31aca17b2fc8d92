package unnamed;

import java.math.BigInteger;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.Pack;

/**
 * Crypto part: Ed25519 scalar helpers modulo the group order L, as AppUtils.verifyProof and
 * scalarMultBase call them.
 */
public class RelayProbeUtil {
    static final BigInteger L = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
    /** L as 8 little-endian words, and L squared as 16. */
    public static final int[] pWords = words(L, 8), orderWords = words(L.multiply(L), 16);

    public static void unpackScalar(byte[] scalar, int[] words) {
        Pack.littleEndianToInt(scalar, 0, words, 0, 8);
    }

    /** A 64-byte little-endian number modulo L, as 32 bytes. */
    public static byte[] reduceToBytes(byte[] n) {
        return bytes(new BigInteger(1, Arrays.reverse(n)).mod(L), 32);
    }

    /** z = x * y128 mod L, with y128 a signed 128-bit number. */
    public static void A(int[] x, int[] y128, int[] z) {
        BigInteger y = number(y128);
        if (y128[3] < 0) {
            y = y.subtract(BigInteger.ONE.shiftLeft(128));
        }
        unpackScalar(bytes(number(x).multiply(y).mod(L), 32), z);
    }

    static BigInteger number(int[] words) {
        return new BigInteger(1, Arrays.reverse(Pack.intToLittleEndian(words)));
    }

    static byte[] bytes(BigInteger n, int length) {
        return Arrays.reverse(BigIntegers.asUnsignedByteArray(length, n));
    }

    static int[] words(BigInteger n, int count) {
        return Pack.littleEndianToInt(bytes(n, count * 4), 0, count);
    }
}
