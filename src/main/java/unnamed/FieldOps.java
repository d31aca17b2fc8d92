/*
 * Field arithmetic helpers for curve code. Thin wrappers cover limb arithmetic; converters move
 * 128-bit halves between 26/25-bit limbs and 32-bit words or bytes. Signed 30-bit limb steps serve
 * an inversion: words are repacked into 30-bit limbs, updated by transition matrices, and added or
 * negated with carries. Account helpers check server fields and payment addresses, throwing
 * IOException with a user-facing message.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.math.ec.rfc7748.X25519Field;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.Pack;

/**
 * Crypto part: arithmetic mod 2^255 - 19 in ten 26/25-bit limbs for the Ed25519 code in AppUtils,
 * handed on to Bouncy Castle's X25519Field. The 128-bit half conversions and the 30-bit steps of
 * the inversion in AppUtils.batchInvert are not public there, so they are written here.
 */
public class FieldOps {
    /** The modulus as eight 32-bit words. */
    public static final int[] j = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    /** A square root of -1. */
    public static final int[] k = new int[10];

    static {
        BigInteger p = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
        // p is 1 mod 4, so p >> 2 is (p - 1) / 4. Since p is 5 mod 8, 2 is not a square mod p, so
        // 2^((p-1)/4) squares to 2^((p-1)/2) = -1. The 32 big-endian bytes are reversed into the
        // little-endian order decode255 reads.
        X25519Field.decode255(Arrays.reverse(BigIntegers.asUnsignedByteArray(32, BigInteger.valueOf(2).modPow(p.shiftRight(2), p))), k);
    }

    public static void a(int[] x, int[] y, int[] z) {
        X25519Field.add(x, y, z);
    }

    /**
     * Squares x n times in a row into z; the argument order differs from X25519Field.sqr.
     */
    public static void a0(int[] x, int[] z, int n) {
        X25519Field.sqr(x, n, z);
    }

    /**
     * Computes sum = x + y and difference = x - y in one call.
     */
    public static void c(int[] x, int[] y, int[] sum, int[] difference) {
        X25519Field.apm(x, y, sum, difference);
    }

    public static void d0(int[] x, int[] y, int[] z) {
        X25519Field.sub(x, y, z);
    }

    /**
     * The argument order differs from X25519Field.cmov: the source offset xOff comes second, and z
     * is always written at offset 0.
     */
    public static void f(int cond, int xOff, int[] x, int[] z) {
        X25519Field.cmov(cond, x, xOff, z, 0);
    }

    public static void g(int[] z, int negate) {
        X25519Field.cnegate(negate, z);
    }

    public static void H(int[] x, int[] z) {
        X25519Field.inv(x, z);
    }

    public static int M(int[] x) {
        return X25519Field.isZero(x);
    }

    /**
     * Offsets come first here, unlike X25519Field.copy.
     */
    public static void n(int xOff, int zOff, int[] x, int[] z) {
        X25519Field.copy(x, xOff, z, zOff);
    }

    public static void P(int[] x, int[] y, int[] z) {
        X25519Field.mul(x, y, z);
    }

    public static void Q(int[] x, int[] z) {
        X25519Field.negate(x, z);
    }

    public static void S(int[] z) {
        X25519Field.normalize(z);
    }

    public static void U(int[] z) {
        X25519Field.one(z);
    }

    public static void Z(int[] x, int[] z) {
        X25519Field.sqr(x, z);
    }

    /** Five limbs from x[xOff] to four 32-bit words at z[zOff]. */
    public static void w(int xOff, int zOff, int[] x, int[] z) {
        // Limb widths are 26, 26, 25, 26 and 25 bits, 128 in all. Each word takes the high bits
        // left in one limb and the low bits of the next; for example, z[0] gets x0's 26 bits and
        // the low 6 bits of x1. Limbs must be normalized, or extra high bits would spill into the
        // neighbouring field.
        int x0 = x[xOff], x1 = x[xOff + 1], x2 = x[xOff + 2], x3 = x[xOff + 3], x4 = x[xOff + 4];
        z[zOff] = x0 | x1 << 26;
        z[zOff + 1] = x1 >>> 6 | x2 << 20;
        z[zOff + 2] = x2 >>> 12 | x3 << 13;
        z[zOff + 3] = x3 >>> 19 | x4 << 7;
    }

    /** Five limbs from x[xOff] to 16 little-endian bytes at bs[off]. */
    public static void v(int xOff, int off, byte[] bs, int[] x) {
        int[] t = new int[4];
        w(xOff, 0, x, t);
        // The words are written little-endian, giving 16 bytes in limb order.
        Pack.intToLittleEndian(t, bs, off);
    }

    /** Four 32-bit words from x[xOff] to five limbs at z[zOff]. */
    public static void s(int xOff, int zOff, int[] x, int[] z) {
        int t0 = x[xOff], t1 = x[xOff + 1], t2 = x[xOff + 2], t3 = x[xOff + 3];
        // The masks cut the limbs to 26, 26, 25 and 26 bits, and the last limb takes the top 25
        // bits of t3, reversing w.
        z[zOff] = t0 & 0x3ffffff;
        z[zOff + 1] = (t1 << 6 | t0 >>> 26) & 0x3ffffff;
        z[zOff + 2] = (t2 << 12 | t1 >>> 20) & 0x1ffffff;
        z[zOff + 3] = (t3 << 19 | t2 >>> 13) & 0x3ffffff;
        z[zOff + 4] = t3 >>> 7;
    }

    /** 16 little-endian bytes from bs[off] to five limbs at z[zOff]. */
    public static void r(int off, int zOff, byte[] bs, int[] z) {
        // Reads four little-endian words from the bytes, then splits them as s does.
        s(0, zOff, Pack.littleEndianToInt(bs, off, 4), z);
    }

    /** 32-bit words to 30-bit limbs. */
    public static void x(int[] x, int[] z, int bits) {
        long data = 0;
        // Each output limb takes 30 bits from a 64-bit buffer, and a new 32-bit word is loaded
        // only when too few bits are buffered. One word always suffices, since 32 exceeds 30. With
        // bits = 256 the loop makes nine limbs: limb 0 uses 30 of x[0]'s 32 bits and leaves 2, so
        // limb 1 loads x[1] at shift 2.
        for (int avail = 0, xi = 0, zi = 0; bits > 0; bits -= 30, avail -= 30) {
            if (avail < Math.min(30, bits)) {
                data |= (x[xi++] & 0xffffffffL) << avail;
                avail += 32;
            }
            z[zi++] = (int) data & 0x3fffffff;
            data >>>= 30;
        }
    }

    /** 30-bit limbs to 32-bit words. */
    public static void t(int[] x, int[] z, int bits) {
        long data = 0;
        for (int avail = 0, xi = 0, zi = 0; bits > 0; bits -= 32, avail -= 32) {
            // A while is needed here, because a 30-bit limb cannot fill a 32-bit word, so two
            // limbs may be loaded for one word.
            while (avail < Math.min(32, bits)) {
                data |= (long) x[xi++] << avail;
                avail += 30;
            }
            z[zi++] = (int) data;
            data >>>= 32;
        }
    }

    /** d += m in 30-bit limbs; returns the sign carried out of the top limb. */
    public static int b(int[] d, int[] m, int len) {
        return add30(d, m, len, 1);
    }

    /** d = -d in 30-bit limbs; returns the sign carried out of the top limb. */
    public static int R(int[] d, int len) {
        return add30(d, new int[len], len, -1);
    }

    static int add30(int[] d, int[] m, int len, int sign) {
        int c = 0;
        for (int i = 0; i < len; i++) {
            // A sign of -1 negates d before m is added; R passes m as zeros, so it adds nothing.
            c += sign * d[i] + m[i];
            // Lower limbs are masked to 30 bits and the carry moves up by arithmetic shift. The
            // top limb keeps its full signed value, and c >> 30 of it is returned. With len = 2
            // and d = {1, 0}, R leaves d = {2^30 - 1, -1}, which is -1, and returns -1.
            d[i] = i < len - 1 ? c & 0x3fffffff : c;
            c >>= 30;
        }
        return c;
    }

    /** Applies the transition matrix {u, v, q, r} to d and e, divided by 2^30 modulo m. */
    public static void g0(int len, int[] d, int[] e, int[] t, int m0Inv, int[] m) {
        int u = t[0], v = t[1], q = t[2], r = t[3];
        // sd and se are -1 for a negative d or e and 0 otherwise. The masks add u and v, or q and
        // r, to the multiplier of m for each negative input.
        int sd = d[len - 1] >> 31, se = e[len - 1] >> 31;
        int md = (u & sd) + (v & se), me = (q & sd) + (r & se);
        long cd = (long) u * d[0] + (long) v * e[0], ce = (long) q * d[0] + (long) r * e[0];
        // m0Inv is taken to be the inverse of m[0] modulo 2^30. Subtracting (m0Inv * cd + md) mod
        // 2^30 makes cd + m[0] * md a multiple of 2^30, so the shifts below drop only zero bits
        // and the division by 2^30 is exact modulo m.
        md -= (m0Inv * (int) cd + md) & 0x3fffffff;
        me -= (m0Inv * (int) ce + me) & 0x3fffffff;
        cd = cd + (long) m[0] * md >> 30;
        ce = ce + (long) m[0] * me >> 30;
        // Each step writes limb i - 1, which moves the whole result down one 30-bit limb; the top
        // limb receives the remaining signed carry.
        for (int i = 1; i < len; i++) {
            cd += (long) u * d[i] + (long) v * e[i] + (long) m[i] * md;
            ce += (long) q * d[i] + (long) r * e[i] + (long) m[i] * me;
            d[i - 1] = (int) cd & 0x3fffffff;
            cd >>= 30;
            e[i - 1] = (int) ce & 0x3fffffff;
            ce >>= 30;
        }
        d[len - 1] = (int) cd;
        e[len - 1] = (int) ce;
    }

    /** Applies the transition matrix {u, v, q, r} to f and g, divided by 2^30. */
    public static void h0(int len, int[] f, int[] g, int[] t) {
        // With m0Inv = 0 and m all zeros, the m terms vanish. The shift by 30 is then exact only
        // if the matrix already leaves the low 30 bits of both new values at zero.
        g0(len, f, g, t, 0, new int[len]);
    }

    // Stand-ins for Guava Iterables.getLast and Media3 CeaUtil, called only by library code.
    public static Object getLast(java.util.List list) { return null; }
    public static void consume(long timeUs, AtomReader data, TrackOutput[] outputs) {}
    public static void consumeUserData(long timeUs, AtomReader data, TrackOutput[] outputs) {}

    // Stand-ins for AndroidX profileinstaller (ProfileInstaller.writeProfile, EMPTY_DIAGNOSTICS) and an unidentified library (Absent).
    public static final Object defaults = null;

    public FieldOps(byte kind) {}

    public static void apply(android.content.Context context, Object executor, Object diagnostics, boolean force) {}

    /** Account part: a server field that must be present. */
    public static void requireNotNull(String value) throws java.io.IOException {
        // An empty value counts as missing, the same as null.
        if (value == null || value.isEmpty()) throw new java.io.IOException("Неполный ответ сервера");
    }

    /** A payment page address: HTTPS to a named host, no user part, default port. */
    public static void validateUrl(String url) throws java.io.IOException {
        java.net.URI uri;
        try {
            uri = new java.net.URI(url);
        } catch (java.net.URISyntaxException e) {
            throw new java.io.IOException("Неверная ссылка оплаты");
        }
        // && binds tighter than ||, so the port check fails only for an explicit port other than
        // 443; -1 means the address has no port. Any other scheme, a missing host or a user part
        // is refused.
        if (!"https".equals(uri.getScheme()) || uri.getHost() == null || uri.getRawUserInfo() != null || uri.getPort() != -1 && uri.getPort() != 443)
            throw new java.io.IOException("Неверная ссылка оплаты");
    }

    /** The checked payment address as it is opened. */
    public static String normalizeUrl(String url) throws java.io.IOException {
        validateUrl(url);
        // URI.create cannot fail here, because validateUrl already parsed the same string.
        // normalize removes . and .. path segments, and toASCIIString then escapes non-ASCII
        // characters.
        return java.net.URI.create(url).normalize().toASCIIString();
    }
}
