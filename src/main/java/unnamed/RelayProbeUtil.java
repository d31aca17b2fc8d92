/*
 * Puts two unrelated jobs in one class. As a Runnable it acts on the activity only while the
 * activity's generation still matches the one captured at creation. Its static methods do Ed25519
 * scalar arithmetic with BigInteger and Bouncy Castle's Pack helpers. Scalars move between
 * little-endian bytes, little-endian 32-bit word arrays and BigInteger, and each conversion
 * reverses the bytes because BigInteger reads big-endian.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.Pack;

/**
 * Crypto part: Ed25519 scalar helpers modulo the group order L, as AppUtils.verifyProof and
 * scalarMultBase call them.
 */
public class RelayProbeUtil implements Runnable {
    final ru.belmerix.connect.MainActivity activity;
    final int generation;
    final byte kind;

    /** App part: kind 0 takes the activity home when the session ends from its notification; kind 1 hides the system bars once the session screen shows. */
    public RelayProbeUtil(ru.belmerix.connect.MainActivity activity, int generation, byte kind) {
        this.activity = activity;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A changed generation means this task belongs to an earlier state of the activity, so a
        // late run does nothing.
        if (activity.generation != generation) {
            return;
        }
        if (kind == 0) {
            activity.resetToHome(true);
        } else if (activity.sessionActive) {
            activity.hideSystemBars();
        }
    }

    // Library part (kotlinx.coroutines, Kotlin collections): plain bodies, no job reaches them.
    public static void handleCoroutineException(CoroutineContext context, Throwable cause) {
    }

    public static Object consumeChannel(Object a, Object b, boolean c, SuspendWrapper wrapper) {
        return null;
    }

    public static int initialCapacity(int expectedSize) {
        // Sizes a hash table for a 0.75 load factor; 6, for example, gives 6 / 0.75 + 1 = 9, while
        // 0 to 2 simply add one.
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
    static final BigInteger L = BigInteger.ONE.shiftLeft(252).add(new BigInteger("27742317777372353535851937790883648493"));
    /** L as 8 little-endian words, and L squared as 16. */
    public static final int[] orderWords = words(L, 8), orderSquaredWords = words(L.multiply(L), 16);

    public static void unpackScalar(byte[] scalar, int[] words) {
        Pack.littleEndianToInt(scalar, 0, words, 0, 8);
    }

    /** A 64-byte little-endian number modulo L, as 32 bytes. */
    public static byte[] reduceToBytes(byte[] n) {
        // The signum of 1 makes the bytes read as a non-negative number, so a set top bit is not a
        // sign; L is below 2^253, so the remainder fits in 32 bytes.
        return bytes(new BigInteger(1, Arrays.reverse(n)).mod(L), 32);
    }

    /** z = x * y128 mod L, with y128 a signed 128-bit number. */
    public static void multiplyModOrder(int[] x, int[] y128, int[] z) {
        BigInteger y = number(y128);
        // A set top bit in word 3 means the value is negative in two's complement, so 2^128 is
        // subtracted; mod then returns a value from 0 to L-1 even for a negative product.
        if (y128[3] < 0) {
            y = y.subtract(BigInteger.ONE.shiftLeft(128));
        }
        unpackScalar(bytes(number(x).multiply(y).mod(L), 32), z);
    }

    static BigInteger number(int[] words) {
        // The words become little-endian bytes and are reversed, so word 0 holds the lowest 32
        // bits.
        return new BigInteger(1, Arrays.reverse(Pack.intToLittleEndian(words)));
    }

    static byte[] bytes(BigInteger n, int length) {
        // asUnsignedByteArray pads to length in big-endian order, and the reverse makes it
        // little-endian.
        return Arrays.reverse(BigIntegers.asUnsignedByteArray(length, n));
    }

    static int[] words(BigInteger n, int count) {
        // count * 4 bytes are produced first, so L fills 8 words and L squared fills 16.
        return Pack.littleEndianToInt(bytes(n, count * 4), 0, count);
    }
}
