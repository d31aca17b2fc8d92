/*
 * Static helpers serving several areas: reading integer, text, index and image payloads from
 * metadata atoms; ten-limb field and curve arithmetic that derives a public key holder from a
 * secret and checks 64-byte signatures; a strict HTTP/1.x response reader with a client that tries
 * up to three TLS endpoints; TOTP checking and URI building; and small JSON, serialization and
 * coroutine adapters. The curve routines share static tables that initTables builds once under
 * cacheLock, and scalarMultBase and verifyProof call it before reading them. pointAdd,
 * addPrecomputed, addCached and doublePoint write their results into the objects passed to them,
 * so callers keep point objects alive across calls. sendServiceRequest writes a request and hands
 * the socket stream to readHttpResponse, which uses readLine and copyExactly for framing. Failures
 * are signalled differently by area: null or -1 after logging for metadata, exceptions for HTTP
 * framing, and null after ErrorReporter.report for content checks.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.MainActivity;

public abstract class AppUtils {
    public static final Object lock = new Object();
    /**
     * Eight 32-bit words, least significant first; verifyProof compares an encoded R against them
     * word by word, checking the top word first as a fast path.
     */
    public static final int[] groupOrder = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    public static final int[] curveD = {1886001095, 1339575613, 1980447930, 258412557, -95215574, -959694548, 2013120334, 2047061138};
    public static final int[] curveDNegated = {-1886001114, -1339575614, -1980447931, -258412558, 95215573, 959694547, -2013120335, 100422509};
    /**
     * Ten-limb values; initTables feeds baseY then baseX into table entry 0 and into the extended
     * point whose repeated doublings produce entries 32 to 95.
     */
    public static final int[] baseY = {52811034, 25909283, 8072341, 50637101, 13785486, 30858332, 20483199, 20966410, 43936626, 4379245};
    public static final int[] baseX = {40265304, 26843545, 6710886, 53687091, 13421772, 40265318, 26843545, 6710886, 53687091, 13421772};
    /**
     * Starting values for table entries 16 to 31, built the same way as entries 0 to 15 but from
     * these two arrays.
     */
    public static final int[] precompBaseX = {12052516, 1174424, 4087752, 38672185, 20040971, 21899680, 55468344, 20105554, 66708015, 9981791};
    public static final int[] precompBaseY = {66430571, 45040722, 4842939, 15895846, 18981244, 46308410, 4697481, 8903007, 53646190, 12474675};
    /**
     * Used by verifySignature while decoding an encoded point and by generateKeyPair in its final
     * check.
     */
    public static final int[] sqrtMinusOne = {56195235, 47411844, 25868126, 40503822, 57364, 58321048, 30416477, 31930572, 57760639, 10749657};
    /**
     * Combined into the product of the d fields in pointAdd and into each entry's c array in
     * precomputeOddMultiples.
     */
    public static final int[] curveD2 = {45281625, 27714825, 18181821, 13898781, 114729, 49533232, 60832955, 30306712, 48412415, 4722099};
    /**
     * Applied to the third array of every converted table entry in initTables.
     */
    public static final int[] curveK = {23454386, 55429651, 2809210, 27797563, 229458, 31957600, 54557047, 27058993, 29715967, 9444199};
    /**
     * Guards the three precomputed tables below; initTables builds them inside a synchronized
     * block on this object.
     */
    public static final Object cacheLock = new Object();
    /**
     * Sixteen three-array entries derived from table entries 0 to 15; verifyProof indexes it with
     * digits 0 to 127 of the width-6 signed encoding of its scalar.
     */
    public static ByteArrayPair[] precomputedBase = null;
    /**
     * Same layout as precomputedBase, from entries 16 to 31, indexed with digits 128 to 255 of
     * that encoding.
     */
    public static ByteArrayPair[] precomputedBaseShifted = null;
    /**
     * 1920 ints: 64 entries of 30 ints, each three ten-limb arrays at offsets 0, 10 and 20;
     * scalarMultBase reads one block of 8 entries (240 ints) per scalar word.
     */
    public static int[] precomputedTable = null;
    /**
     * Shared zero-length array that toElementArray returns for null or empty lists.
     */
    public static final SerialDescriptor[] EMPTY_ARRAY = new SerialDescriptor[0];
    public static final SerialModule DEFAULT_MODULE = new SerialModule();

    /**
     * Reads one atom at the reader's position: a 4-byte size, a 4-byte type, 8 skipped bytes, then
     * the payload, so the payload length is size minus 16. Payloads of 1, 2 or 3 bytes are read
     * unsigned; a 4-byte payload is accepted only when its top bit is clear, so the value fits a
     * non-negative int. Every other case, including a different type, logs and returns -1, which
     * callers treat as failure. Example: size 18 gives a 2-byte payload read as an unsigned short.
     */
    public static int readIntAtom(AtomReader atomReader) {
        int atomSize = atomReader.readInt();
        // 1684108385 is the "data" atom type
        if (atomReader.readInt() == 1684108385) {
            atomReader.skipBytes(8);
            int dataSize = atomSize - 16;
            if (dataSize == 1) {
                return atomReader.readUnsignedByte();
            }
            if (dataSize == 2) {
                return atomReader.readUnsignedShort();
            }
            if (dataSize == 3) {
                return atomReader.readUnsignedInt24();
            }
            // Peeks at the first payload byte in the backing array without advancing; with bit 7
            // set, as in 0x80 00 00 00, the value would exceed Integer.MAX_VALUE, so it falls
            // through to the error.
            if (dataSize == 4 && (atomReader.data[atomReader.position] & 0x80) == 0) {
                return atomReader.readUnsignedIntToInt();
            }
        }
        Log2.error("MetadataUtil", "Failed to parse data atom to int");
        return -1;
    }

    /**
     * Builds a metadata frame holding the decimal text of the atom's integer. With asBoolean the
     * value is capped at 1, so 5 becomes 1 while the -1 failure marker stays negative and still
     * fails. asTextFrame picks a TextMetadata with the given id; otherwise a LocalizedText tagged
     * with language "und" is built. Returns null after logging the atom type when parsing fails.
     */
    public static Frame readUint8Atom(int type, String id, AtomReader atomReader, boolean asTextFrame, boolean asBoolean) {
        int value = readIntAtom(atomReader);
        if (asBoolean) {
            value = Math.min(1, value);
        }
        if (value >= 0) {
            return asTextFrame ? new TextMetadata(id, null, ImmutableList.of(Integer.toString(value))) : new LocalizedText("und", id, Integer.toString(value));
        }
        Log2.error("MetadataUtil", "Failed to parse uint8 attribute: ".concat(AtomFormatter.getAtomTypeString(type)));
        return null;
    }

    /**
     * Reads an atom laid out as in readIntAtom and turns its payload, size minus 16 bytes, into a
     * single-value TextMetadata through readNullTerminatedString. Any other type logs the
     * attribute type and returns null, with only the size and type consumed from the reader.
     */
    public static TextMetadata readTextAtom(int type, AtomReader atomReader, String id) {
        int atomSize = atomReader.readInt();
        if (atomReader.readInt() == 1684108385) {
            atomReader.skipBytes(8);
            return new TextMetadata(id, null, ImmutableList.of(atomReader.readNullTerminatedString(atomSize - 16)));
        }
        Log2.error("MetadataUtil", "Failed to parse text attribute: ".concat(AtomFormatter.getAtomTypeString(type)));
        return null;
    }

    /**
     * Combines p and q into result through FieldOps calls, using scratch.a and scratch.b as
     * temporaries. p.a and p.b are consumed in the first step, and p.c and p.d are read before
     * result.c and result.d are written at the end, so initTables and precomputeOddMultiples can
     * pass the same object as p and result. q is read after result.a and result.b are already
     * written, so result must not be q; p and q may be the same object.
     */
    public static void pointAdd(CachedPoint p, CachedPoint q, CachedPoint result, Scratch scratch) {
        int[] outA = result.a;
        int[] outB = result.b;
        int[] tmpA = scratch.a;
        int[] tmpB = scratch.b;
        FieldOps.c(p.b, p.a, outB, outA);
        FieldOps.c(q.b, q.a, tmpB, tmpA);
        FieldOps.P(outA, tmpA, outA);
        FieldOps.P(outB, tmpB, outB);
        FieldOps.P(p.d, q.d, tmpA);
        // curveD2 enters only here, on the combination of the two d fields.
        FieldOps.P(tmpA, curveD2, tmpA);
        int[] pc = p.c;
        FieldOps.a(pc, pc, tmpB);
        FieldOps.P(tmpB, q.c, tmpB);
        FieldOps.c(outB, outA, outB, outA);
        FieldOps.c(tmpB, tmpA, tmpB, tmpA);
        FieldOps.P(outA, outB, result.d);
        FieldOps.P(tmpA, tmpB, result.c);
        FieldOps.P(outA, tmpA, outA);
        FieldOps.P(outB, tmpB, outB);
    }

    /**
     * Folds one three-array table entry (d, e, f) into the extended point, writing back into its
     * arrays. The negate flag only swaps which of point.d and point.e receives precomp.d or
     * precomp.e and the order of the final pair, so one entry serves both a digit and its negative
     * without a separate negated table. Entries carry no fourth array, so unlike addCached there
     * is no step on point.f before the final combination.
     */
    public static void addPrecomputed(boolean negate, ByteArrayPair precomp, ExtendedPoint point, Scratch scratch) {
        int[] x = (int[]) point.d;
        int[] z = (int[]) point.f;
        int[] y = (int[]) point.e;
        int[] tmp = scratch.a;
        int[] u = (int[]) point.g;
        int[] v = (int[]) point.h;
        int[] first;
        int[] second;
        // With negate set, point.e takes precomp.d and point.d takes precomp.e; without it,
        // point.d takes precomp.d and point.e takes precomp.e.
        if (negate) {
            first = x;
            second = y;
        } else {
            second = x;
            first = y;
        }
        FieldOps.c(y, x, y, x);
        FieldOps.P(second, (int[]) precomp.d, second);
        FieldOps.P(first, (int[]) precomp.e, first);
        FieldOps.P(u, v, tmp);
        FieldOps.P(tmp, (int[]) precomp.f, tmp);
        FieldOps.c(y, x, v, u);
        FieldOps.c(z, tmp, first, second);
        FieldOps.P(x, y, z);
        FieldOps.P(x, u, x);
        FieldOps.P(y, v, y);
    }

    /**
     * Same sequence as addPrecomputed for a CachedPoint built by precomputeOddMultiples, with one
     * extra step that combines point.f with cached.d before the final pass; negate swaps the roles
     * of cached.a and cached.b in the same way.
     */
    public static void addCached(boolean negate, CachedPoint cached, ExtendedPoint point, Scratch scratch) {
        int[] x = (int[]) point.d;
        int[] y = (int[]) point.e;
        int[] tmp = scratch.a;
        int[] z = (int[]) point.f;
        int[] u = (int[]) point.g;
        int[] v = (int[]) point.h;
        int[] first;
        int[] second;
        if (negate) {
            first = x;
            second = y;
        } else {
            second = x;
            first = y;
        }
        FieldOps.c(y, x, y, x);
        FieldOps.P(second, cached.a, second);
        FieldOps.P(first, cached.b, first);
        FieldOps.P(u, v, tmp);
        FieldOps.P(tmp, cached.c, tmp);
        FieldOps.P(z, cached.d, z);
        FieldOps.c(y, x, v, u);
        FieldOps.c(z, tmp, first, second);
        FieldOps.P(x, y, z);
        FieldOps.P(x, u, x);
        FieldOps.P(y, v, y);
    }

    /**
     * Fills cachedPoint.a, .b and .c from extendedPoint.d, .e and .f, and cachedPoint.d from the
     * pair g and h; initTables calls it after doublings to snapshot the running point.
     */
    public static void toCachedPoint(ExtendedPoint extendedPoint, CachedPoint cachedPoint) {
        FieldOps.n(0, 0, (int[]) extendedPoint.d, cachedPoint.a);
        FieldOps.n(0, 0, (int[]) extendedPoint.e, cachedPoint.b);
        FieldOps.n(0, 0, (int[]) extendedPoint.f, cachedPoint.c);
        FieldOps.P((int[]) extendedPoint.g, (int[]) extendedPoint.h, cachedPoint.d);
    }

    /**
     * Overwrites the extended point's five arrays with values derived from their old contents.
     * scalarMultBase and verifyProof call it once per digit position, and initTables calls it
     * eight times between snapshots.
     */
    public static void doublePoint(ExtendedPoint extendedPoint) {
        int[] x = (int[]) extendedPoint.d;
        int[] y = (int[]) extendedPoint.e;
        int[] z = (int[]) extendedPoint.f;
        int[] u = (int[]) extendedPoint.g;
        int[] v = (int[]) extendedPoint.h;
        FieldOps.a(x, y, u);
        FieldOps.Z(x, x);
        FieldOps.Z(y, y);
        FieldOps.Z(z, z);
        FieldOps.a(z, z, z);
        FieldOps.c(x, y, v, y);
        FieldOps.Z(u, u);
        FieldOps.d0(v, u, u);
        FieldOps.a(z, y, x);
        // carry propagation over the ten 26/25-bit limbs of x
        int x0 = x[0];
        int x1 = x[1];
        int x2 = x[2];
        int x3 = x[3];
        int x4 = x[4];
        int x5 = x[5];
        int x6 = x[6];
        int x7 = x[7];
        int x8 = x[8];
        int x9 = x[9];
        // Carries move up one limb at a time: limbs 2, 4, 7 and 9 keep 25 bits and the other six
        // keep 26, so the ten limbs span 256 bits.
        int t2 = x2 + (x1 >> 26);
        int t4 = x4 + (x3 >> 26);
        int t7 = x7 + (x6 >> 26);
        int t9 = x9 + (x8 >> 26);
        int t3 = (x3 & 0x3ffffff) + (t2 >> 25);
        int t5 = x5 + (t4 >> 25);
        int t8 = (x8 & 0x3ffffff) + (t7 >> 25);
        // The part of limb 9 above its 25 bits wraps back into limb 0 multiplied by 38; for
        // example t9 = 2^25 + 3 adds 38 to limb 0 and leaves 3, plus any carry from limb 8, in
        // limb 9.
        int t0 = (t9 >> 25) * 38 + x0;
        int t1 = (x1 & 0x3ffffff) + (t0 >> 26);
        int t6 = (x6 & 0x3ffffff) + (t5 >> 26);
        x[0] = t0 & 0x3ffffff;
        x[1] = t1 & 0x3ffffff;
        // Limbs 2, 4, 7 and 9 receive one last carry after masking, so they can slightly exceed 25
        // bits; the others end within 26 bits.
        x[2] = (t2 & 0x1ffffff) + (t1 >> 26);
        x[3] = t3 & 0x3ffffff;
        x[4] = (t4 & 0x1ffffff) + (t3 >> 26);
        x[5] = t5 & 0x3ffffff;
        x[6] = t6 & 0x3ffffff;
        x[7] = (t7 & 0x1ffffff) + (t6 >> 26);
        x[8] = t8 & 0x3ffffff;
        x[9] = (t9 & 0x1ffffff) + (t8 >> 26);
        FieldOps.P(x, y, z);
        FieldOps.P(x, u, x);
        FieldOps.P(y, v, y);
    }

    /**
     * Fills table[0..3] from the pair point.a, point.b: entry 0 comes from the input itself and
     * each later entry from the running value after one more pointAdd of "doubled", which is
     * pointAdd of the input with itself. Each entry gets four freshly allocated arrays (a and b
     * from the running b and a, c from d with curveD2, d from c with itself), so no entry shares
     * arrays with the running point. verifyProof builds tableA and tableR this way and indexes
     * them with width-4 digits.
     */
    public static void precomputeOddMultiples(Scratch point, CachedPoint[] table, Scratch scratch) {
        CachedPoint current = new CachedPoint();
        int[] x = point.a;
        int index = 0;
        FieldOps.n(0, 0, x, current.a);
        int[] y = point.b;
        FieldOps.n(0, 0, y, current.b);
        FieldOps.U(current.c);
        FieldOps.P(x, y, current.d);
        CachedPoint doubled = new CachedPoint();
        pointAdd(current, current, doubled, scratch);
        while (true) {
            CachedPoint entry = new CachedPoint(0);
            int[] entryA = entry.a = new int[10];
            int[] entryB = entry.b = new int[10];
            int[] entryC = entry.c = new int[10];
            int[] entryD = entry.d = new int[10];
            FieldOps.c(current.b, current.a, entryB, entryA);
            FieldOps.P(current.d, curveD2, entryC);
            int[] currentC = current.c;
            FieldOps.a(currentC, currentC, entryD);
            table[index] = entry;
            // Stops after four entries, without the extra pointAdd a fifth entry would need.
            if (++index == 4) {
                return;
            }
            pointAdd(current, doubled, current, scratch);
        }
    }

    /**
     * Builds the three static tables once. The null check on precomputedTable, the last field
     * assigned, runs inside the lock, so concurrent callers wait for one build and later calls
     * return at once; if a build throws, precomputedTable stays null and the next call starts
     * over. The c arrays of all 96 intermediate entries are processed together by batchInvert
     * before conversion.
     */
    public static void initTables() {
        synchronized (cacheLock) {
            if (precomputedTable == null) {
                // Slots 0 to 15 hold the chain from baseY and baseX, 16 to 31 the chain from
                // precompBaseX and precompBaseY, and 32 to 95 eight blocks of eight built from the
                // doubling chain below.
                CachedPoint[] cachedPointArr = new CachedPoint[96];
                Scratch scratch = new Scratch((byte) 1);
                int[] baseA = new int[10];
                int[] baseB = new int[10];
                FieldOps.n(0, 0, baseY, baseA);
                FieldOps.n(0, 0, baseX, baseB);
                CachedPoint cachedPoint = new CachedPoint();
                FieldOps.n(0, 0, baseA, cachedPoint.a);
                FieldOps.n(0, 0, baseB, cachedPoint.b);
                FieldOps.U(cachedPoint.c);
                FieldOps.P(baseA, baseB, cachedPoint.d);
                cachedPointArr[0] = cachedPoint;
                CachedPoint cachedPoint2 = new CachedPoint();
                pointAdd(cachedPoint, cachedPoint, cachedPoint2, scratch);
                // Entry i is entry i-1 combined with cachedPoint2, the first entry combined with
                // itself, so the sixteen entries advance by that fixed step.
                for (int i = 1; i < 16; i++) {
                    CachedPoint cachedPoint3 = new CachedPoint();
                    pointAdd(cachedPointArr[i - 1], cachedPoint2, cachedPoint3, scratch);
                    cachedPointArr[i] = cachedPoint3;
                }
                int[] shiftedA = new int[10];
                int[] shiftedB = new int[10];
                FieldOps.n(0, 0, precompBaseX, shiftedA);
                FieldOps.n(0, 0, precompBaseY, shiftedB);
                CachedPoint cachedPoint4 = new CachedPoint();
                FieldOps.n(0, 0, shiftedA, cachedPoint4.a);
                FieldOps.n(0, 0, shiftedB, cachedPoint4.b);
                FieldOps.U(cachedPoint4.c);
                FieldOps.P(shiftedA, shiftedB, cachedPoint4.d);
                cachedPointArr[16] = cachedPoint4;
                CachedPoint cachedPoint5 = new CachedPoint();
                pointAdd(cachedPoint4, cachedPoint4, cachedPoint5, scratch);
                for (int i = 1; i < 16; i++) {
                    CachedPoint cachedPoint6 = new CachedPoint();
                    pointAdd(cachedPointArr[i + 16 - 1], cachedPoint5, cachedPoint6, scratch);
                    cachedPointArr[i + 16] = cachedPoint6;
                }
                // Running point for entries 32 to 95, started from baseY and baseX with f from
                // FieldOps.U and g and h filled from d and e.
                ExtendedPoint extendedPoint = new ExtendedPoint((byte) 0);
                FieldOps.n(0, 0, baseY, (int[]) extendedPoint.d);
                FieldOps.n(0, 0, baseX, (int[]) extendedPoint.e);
                FieldOps.U((int[]) extendedPoint.f);
                FieldOps.n(0, 0, (int[]) extendedPoint.d, (int[]) extendedPoint.g);
                FieldOps.n(0, 0, (int[]) extendedPoint.e, (int[]) extendedPoint.h);
                CachedPoint[] doublings = new CachedPoint[4];
                for (int i = 0; i < 4; i++) {
                    doublings[i] = new CachedPoint();
                }
                CachedPoint temp = new CachedPoint();
                int index = 32;
                // Each block takes four snapshots of the running point, eight doublings apart. The
                // first entry of a block is the accumulated sum of those snapshots after
                // FieldOps.Q on its a and d arrays; the next seven combine it with every non-empty
                // subset of doublings[0..2].
                for (int block = 0; block < 8; block++) {
                    CachedPoint sum = new CachedPoint();
                    for (int step = 0; step < 4; step++) {
                        if (step == 0) {
                            toCachedPoint(extendedPoint, sum);
                        } else {
                            toCachedPoint(extendedPoint, temp);
                            pointAdd(sum, temp, sum, scratch);
                        }
                        doublePoint(extendedPoint);
                        toCachedPoint(extendedPoint, doublings[step]);
                        // block + step reaches 10 only for block 7, step 3, the last snapshot,
                        // where the seven extra doublings would feed nothing further.
                        if (block + step != 10) {
                            for (int k = 1; k < 8; k++) {
                                doublePoint(extendedPoint);
                            }
                        }
                    }
                    int[] sumA = sum.a;
                    FieldOps.Q(sumA, sumA);
                    int[] sumD = sum.d;
                    FieldOps.Q(sumD, sumD);
                    cachedPointArr[index] = sum;
                    index++;
                    // Step 0 adds doublings[0] to the block's first entry (one new entry), step 1
                    // adds doublings[1] to the previous two, step 2 adds doublings[2] to the
                    // previous four: 1 + 1 + 2 + 4 = 8 entries per block and 32 + 8 * 8 = 96 in
                    // all.
                    for (int step = 0; step < 3; step++) {
                        int count = 1 << step;
                        for (int k = 0; k < count; k++) {
                            CachedPoint combined = cachedPointArr[index] = new CachedPoint();
                            pointAdd(cachedPointArr[index - count], doublings[step], combined, scratch);
                            index++;
                        }
                    }
                }
                // Processes the c arrays of all 96 entries in one call; the conversion loops below
                // then combine a and b with the processed c.
                batchInvert(cachedPointArr);
                precomputedBase = new ByteArrayPair[16];
                // Converts each entry to three ten-limb arrays: the b and a pair through
                // FieldOps.c into e and d, and the a-b combination with curveK into f, each then
                // passed through FieldOps.S.
                for (int i = 0; i < 16; i++) {
                    CachedPoint cachedPoint10 = cachedPointArr[i];
                    ByteArrayPair byteArrayPair = new ByteArrayPair();
                    FieldOps.P(cachedPoint10.a, cachedPoint10.c, cachedPoint10.a);
                    FieldOps.P(cachedPoint10.b, cachedPoint10.c, cachedPoint10.b);
                    FieldOps.c(cachedPoint10.b, cachedPoint10.a, (int[]) byteArrayPair.e, (int[]) byteArrayPair.d);
                    FieldOps.P(cachedPoint10.a, cachedPoint10.b, (int[]) byteArrayPair.f);
                    FieldOps.P((int[]) byteArrayPair.f, curveK, (int[]) byteArrayPair.f);
                    FieldOps.S((int[]) byteArrayPair.d);
                    FieldOps.S((int[]) byteArrayPair.e);
                    FieldOps.S((int[]) byteArrayPair.f);
                    precomputedBase[i] = byteArrayPair;
                }
                precomputedBaseShifted = new ByteArrayPair[16];
                for (int i = 0; i < 16; i++) {
                    CachedPoint cachedPoint11 = cachedPointArr[i + 16];
                    ByteArrayPair byteArrayPair2 = new ByteArrayPair();
                    FieldOps.P(cachedPoint11.a, cachedPoint11.c, cachedPoint11.a);
                    FieldOps.P(cachedPoint11.b, cachedPoint11.c, cachedPoint11.b);
                    FieldOps.c(cachedPoint11.b, cachedPoint11.a, (int[]) byteArrayPair2.e, (int[]) byteArrayPair2.d);
                    FieldOps.P(cachedPoint11.a, cachedPoint11.b, (int[]) byteArrayPair2.f);
                    FieldOps.P((int[]) byteArrayPair2.f, curveK, (int[]) byteArrayPair2.f);
                    FieldOps.S((int[]) byteArrayPair2.d);
                    FieldOps.S((int[]) byteArrayPair2.e);
                    FieldOps.S((int[]) byteArrayPair2.f);
                    precomputedBaseShifted[i] = byteArrayPair2;
                }
                // Same conversion for entries 32 to 95, written contiguously: entry i lands at
                // offset (i - 32) * 30, so block b of eight entries starts at b * 240, the offset
                // scalarMultBase computes from word index b.
                precomputedTable = new int[1920];
                int[] entryD = new int[10];
                int[] entryE = new int[10];
                int[] entryF = new int[10];
                int offset = 0;
                for (int i = 32; i < 96; i++) {
                    CachedPoint cachedPoint12 = cachedPointArr[i];
                    FieldOps.P(cachedPoint12.a, cachedPoint12.c, cachedPoint12.a);
                    FieldOps.P(cachedPoint12.b, cachedPoint12.c, cachedPoint12.b);
                    FieldOps.c(cachedPoint12.b, cachedPoint12.a, entryE, entryD);
                    FieldOps.P(cachedPoint12.a, cachedPoint12.b, entryF);
                    FieldOps.P(entryF, curveK, entryF);
                    FieldOps.S(entryD);
                    FieldOps.S(entryE);
                    FieldOps.S(entryF);
                    FieldOps.n(0, offset, entryD, precomputedTable);
                    FieldOps.n(0, offset + 10, entryE, precomputedTable);
                    FieldOps.n(0, offset + 20, entryF, precomputedTable);
                    offset += 30;
                }
            }
        }
    }

    /**
     * Copies the first 32 bytes of source into target, then clears the low three bits of byte 0,
     * clears the top bit of byte 31 and sets bit 6 of byte 31. source may be longer, as
     * generateKeyPair passes a 64-byte hash. Example: byte 0 of 0xFF becomes 0xF8 and byte 31 of
     * 0x00 becomes 0x40.
     */
    public static void clampScalarBytes(byte[] source, byte[] target) {
        System.arraycopy(source, 0, target, 0, 32);
        target[0] = (byte) (target[0] & 248);
        target[31] = (byte) ((target[31] & Byte.MAX_VALUE) | 64);
    }

    /**
     * Asks a relay over one TCP connection which of the given peer ids are online and returns a
     * map from each id to its flag. More than 100 ids, or any id that is not 6 to 16 digits, is
     * reported and yields null before any connection; an empty list yields an empty map with no
     * network use. Duplicate ids share one map key, so the later flag wins. Exceptions propagate
     * after the socket is closed.
     */
    public static HashMap checkPeersOnline(ArrayList peerIds) throws IOException {
        if (peerIds.size() > 100) {
            ErrorReporter.report("Too many peers");
            return null;
        }
        HashMap map = new HashMap();
        if (peerIds.isEmpty()) {
            return map;
        }
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        Iterator it = peerIds.iterator();
        while (it.hasNext()) {
            String peerId = (String) it.next();
            if (!peerId.matches("[0-9]{6,16}")) {
                ErrorReporter.report("Invalid peer ID");
                return null;
            }
            // Each id becomes one repeated length-delimited entry: the tag, the byte length as a
            // varint, then the UTF-8 digits.
            byte[] bytes = peerId.getBytes(StandardCharsets.UTF_8);
            // field 2, length-delimited
            IoUtils.writeVarint(request, 18L);
            IoUtils.writeVarint(request, bytes.length);
            request.write(bytes, 0, bytes.length);
        }
        // The connect timeout of 5000 ms is passed to IoUtils.connect; the 3000 ms read timeout
        // set below bounds the wait for the reply frame.
        Socket socket = IoUtils.connect(new Socket(), "relay.example", 21115, 5000, null);
        try {
            socket.setSoTimeout(3000);
            socket.setTcpNoDelay(true);
            OutputStream outputStream = socket.getOutputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            byte[] payload = request.toByteArray();
            // The assembled entries become one nested message under tag 186, which is sent as a
            // single frame; the reply frame is limited to 65536 bytes through readFrame.
            IoUtils.writeVarint(message, 186L);
            IoUtils.writeVarint(message, payload.length);
            message.write(payload, 0, payload.length);
            IoUtils.writeFrame(outputStream, message.toByteArray());
            ProtoCueList response = new ProtoCueList(IoUtils.readFrame(socket.getInputStream(), 65536));
            if (!response.hasField(24)) {
                throw new IOException("No availability response");
            }
            // Field 1 of the availability message is a bitmap with one bit per requested id, most
            // significant bit first.
            byte[] flags = response.getMessageField(24).getBytesField(1);
            // Needs ceil(n / 8) bytes: for 9 ids, (9 + 7) / 8 = 2. Extra bytes are ignored.
            if (flags.length < (peerIds.size() + 7) / 8) {
                throw new IOException("Truncated availability response");
            }
            for (int i = 0; i < peerIds.size(); i++) {
                // Id i is bit 7 - i % 8 of byte i / 8: id 0 is mask 0x80 of byte 0 and id 9 is
                // mask 0x40 of byte 1.
                map.put((String) peerIds.get(i), Boolean.valueOf((flags[i / 8] & (1 << (7 - (i % 8)))) != 0));
            }
        } catch (Throwable th) {
            try {
                socket.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        socket.close();
        return map;
    }

    /**
     * Reads one HTTP/1.x response and returns its status and body bytes, throwing
     * MalformedReplyException on anything outside a narrow accepted form and EOFException if the
     * stream ends early. Headers are read byte by byte, so no body bytes are consumed before the
     * framing is known. The body is read from chunks or from Content-Length, never until end of
     * stream, and is limited to maxSize bytes.
     */
    public static HttpResponse readHttpResponse(InputStream inputStream, int maxSize) throws IOException {
        ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
        // count of matched bytes of the terminating "\r\n\r\n"
        int matched = 0;
        while (matched < 4) {
            int read = inputStream.read();
            if (read < 0) {
                throw new EOFException("\u041e\u0442\u0432\u0435\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u043d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0451\u043d");
            }
            // Headers are capped at 8192 bytes, checked before each write, and must be non-NUL
            // 7-bit bytes.
            if (headerBytes.size() >= 8192 || read > 127 || read == 0) {
                throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0435 \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043a\u0438 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            }
            headerBytes.write(read);
            // matched counts how much of CR LF CR LF has been seen: even counts expect CR (13),
            // odd counts expect LF (10). A wrong byte resets the count to 1 if it is itself a CR,
            // otherwise to 0. Example: CR LF LF gives 1, 2, then 0; CR LF CR CR gives 1, 2, 3,
            // then 1.
            matched = read == ((matched % 2 == 0) ? 13 : 10) ? matched + 1 : read == 13 ? 1 : 0;
        }
        // split drops trailing empty strings, so the blank line that ended the headers produces no
        // entry; lines[0] is the status line.
        String[] lines = headerBytes.toString("US-ASCII").split("\r\n");
        // Accepts HTTP/1.0 or 1.1 with a status from 200 to 599 and an optional reason phrase; 1xx
        // responses are rejected.
        if (!lines[0].matches("HTTP/1\\.[01] [2-5][0-9]{2}(?: [^\\r\\n]*)?")) {
            throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0441\u0442\u0430\u0442\u0443\u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
        }
        // "HTTP/1.x " is 9 characters, so characters 9 to 11 are the three-digit status.
        int status = Integer.parseInt(lines[0].substring(9, 12));
        HashMap map = new HashMap();
        for (int i = 1; i < lines.length; i++) {
            // 58 is ':'; a missing colon or one at index 0 rejects the line.
            int colon = lines[i].indexOf(58);
            // The name must consist of token characters only, so a space before the colon is
            // rejected.
            if (colon < 1 || !lines[i].substring(0, colon).matches("[!#$%&'*+.^_`|~0-9A-Za-z-]+")) {
                throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043e\u043a \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            }
            // Any control character in the value, tab included, or DEL rejects the header.
            for (int k = colon + 1; k < lines[i].length(); k++) {
                if (lines[i].charAt(k) < ' ' || lines[i].charAt(k) == 127) {
                    throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043e\u043a \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
                }
            }
            // Names are stored lower-cased with Locale.ROOT, so "Content-Length" and
            // "content-length" count as the same header and a second one is an error; values are
            // stored trimmed.
            if (map.put(lines[i].substring(0, colon).toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim()) != null) {
                throw new MalformedReplyException("\u041f\u043e\u0432\u0442\u043e\u0440\u043d\u044b\u0439 \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043e\u043a \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            }
        }
        // Only an absent or identity content coding is accepted, matching the Accept-Encoding:
        // identity that sendServiceRequest sends.
        if (!((String) map.getOrDefault("content-encoding", "identity")).equals("identity")) {
            throw new MalformedReplyException("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0435 \u0441\u0436\u0430\u0442\u0438\u0435 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
        boolean chunked = map.containsKey("transfer-encoding");
        // Transfer-Encoding must be exactly "chunked", ignoring case, and may not appear together
        // with Content-Length; any other coding list is rejected.
        if (chunked && (!((String) map.get("transfer-encoding")).equalsIgnoreCase("chunked") || map.containsKey("content-length"))) {
            throw new MalformedReplyException("\u041d\u0435\u043e\u0434\u043d\u043e\u0437\u043d\u0430\u0447\u043d\u0430\u044f \u0434\u043b\u0438\u043d\u0430 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
        // Without chunking, Content-Length is required as 1 to 7 digits, so its value is at most
        // 9999999 and parseInt below cannot overflow.
        if (!chunked && !((String) map.getOrDefault("content-length", "")).matches("[0-9]{1,7}")) {
            throw new MalformedReplyException("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u0434\u043b\u0438\u043d\u0430 \u043e\u0442\u0432\u0435\u0442\u0430");
        }
        // Only status 200 needs a JSON type; case and parameters after ';' are ignored, so
        // "Application/JSON; charset=utf-8" passes. Error statuses may carry any type.
        if (status == 200 && !((String) map.getOrDefault("content-type", "")).toLowerCase(Locale.ROOT).split(";", 2)[0].trim().equals("application/json")) {
            throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0442\u0438\u043f \u043e\u0442\u0432\u0435\u0442\u0430");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (chunked) {
            while (true) {
                // A chunk-size line is at most 16 characters and must be 1 to 7 hex digits, so
                // chunk extensions after ';' are rejected.
                String sizeLine = readLine(inputStream, 16);
                if (!sizeLine.matches("[0-9a-fA-F]{1,7}")) {
                    throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0440\u0430\u0437\u043c\u0435\u0440 \u0431\u043b\u043e\u043a\u0430");
                }
                int chunkSize = Integer.parseInt(sizeLine, 16);
                // Checks the remaining budget before reading; body.size() never exceeds maxSize,
                // so the subtraction stays non-negative. Example: maxSize 100 with 90 bytes read
                // rejects a chunk of size B (11).
                if (chunkSize > maxSize - body.size()) {
                    throw new MalformedReplyException("\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0431\u043e\u043b\u044c\u0448\u043e\u0439 \u043e\u0442\u0432\u0435\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
                }
                if (chunkSize == 0) {
                    // After the last chunk only an empty line may follow, so trailer headers are
                    // rejected.
                    if (!readLine(inputStream, 2).isEmpty()) {
                        throw new MalformedReplyException("\u0417\u0430\u0432\u0435\u0440\u0448\u0430\u044e\u0449\u0438\u0435 \u0437\u0430\u0433\u043e\u043b\u043e\u0432\u043a\u0438 \u0437\u0430\u043f\u0440\u0435\u0449\u0435\u043d\u044b");
                    }
                    break;
                }
                copyExactly(inputStream, body, chunkSize);
                // Each chunk's data must be followed directly by CR LF, which readLine returns as
                // an empty string.
                if (!readLine(inputStream, 2).isEmpty()) {
                    throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u043e\u0435 \u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u0435 \u0431\u043b\u043e\u043a\u0430");
                }
            }
        } else {
            // Parsing cannot fail here: the check above already limited the header to 1 to 7
            // digits.
            int contentLength = Integer.parseInt((String) map.get("content-length"));
            if (contentLength > maxSize) {
                throw new MalformedReplyException("\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0431\u043e\u043b\u044c\u0448\u043e\u0439 \u043e\u0442\u0432\u0435\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            }
            copyExactly(inputStream, body, contentLength);
        }
        return new HttpResponse(status, body.toByteArray());
    }

    /**
     * Reads the reader to its end in 8192-char blocks and returns the text; the reader is left
     * open.
     */
    public static final String readFully(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[8192];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
            writer.write(buffer, 0, read);
        }
        return writer.toString();
    }

    /**
     * Replaces the layout's content with one styled TextView showing the trimmed "android" string
     * of content, or hides the layout when that string is missing or blank. The view shows up to
     * three lines with an ending ellipsis, takes its padding and minimum height from dp values
     * through dpToPx, and is clickable through an ActivityClickListener bound to the activity.
     */
    public static void showAndroidNotice(MainActivity activity, LinearLayout layout, JSONObject content) {
        // Old views are removed first, so repeated calls leave at most one notice.
        layout.removeAllViews();
        String message = content.optString("android", "").trim();
        layout.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        if (message.isEmpty()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(message);
        view.setTextColor(-1);
        view.setTextSize(13.0F);
        view.setMaxLines(3);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dpToPx(activity, 16), dpToPx(activity, 10), dpToPx(activity, 16), dpToPx(activity, 10));
        view.setMinHeight(dpToPx(activity, 44));
        view.setBackgroundColor(-5885369);
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(new ActivityClickListener(activity, (byte) 0));
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sends one request to a fixed service over TLS and returns the first acceptable response,
     * trying up to three endpoints. Only four paths are allowed; each maps to the path used on the
     * third attempt, either a different path or itself. Checked exceptions leave through
     * rethrowUnchecked without being declared, so callers can receive IOException even though the
     * signature lists none.
     */
    public static HttpResponse sendServiceRequest(String path, byte[] body, int maxResponseSize) {
        try {
            String fallbackPath;
            if (path.equals("/sync/device-time")) {
                fallbackPath = "/account/v1/device-time";
            } else if (path.equals("/sync/device-plan")) {
                fallbackPath = "/account/v1/device-plan";
            } else if (path.equals("/client/session-report") || path.equals("/updates/client-content-v1.json")) {
                fallbackPath = path;
            } else {
                throw new MalformedReplyException("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u043b\u0443\u0436\u0435\u0431\u043d\u044b\u0439 \u0430\u0434\u0440\u0435\u0441");
            }
            // maxResponseSize must be 2 to 524288 and a body at most 16384 bytes; anything else
            // ends in the final "request" exception.
            if (maxResponseSize >= 2 && maxResponseSize <= 524288 && (body == null || body.length <= 16384)) {
                boolean isUpdate = path.startsWith("/updates/");
                // Update paths must be sent without a body (GET) and all other paths with one
                // (POST); a mismatch falls through to the same exception.
                if (isUpdate == (body == null)) {
                    String[] hosts = {"mirador.example", "203.0.113.10", "mirador.example"};
                    IOException lastError = null;
                    // Attempts 0 and 1 use port 21122 with the original path; attempt 2 uses port
                    // 443 with fallbackPath. Each attempt has a 2500 ms connect timeout.
                    for (int attempt = 0; attempt < 3; attempt++) {
                        try {
                            Socket socket = new Socket();
                            HttpResponse result = null;
                            try {
                                socket.connect(new InetSocketAddress(IoUtils.host(hosts[attempt]), attempt == 2 ? 443 : 21122), 2500);
                                Socket secureSocket = IoUtils.tls(socket);
                                String requestPath = attempt == 2 ? fallbackPath : path;
                                try {
                                    // The Host header is the same on every attempt; Connection:
                                    // close and identity encoding match what readHttpResponse
                                    // accepts, and Content-Length is the byte length of body.
                                    String request = new StringBuilder().append(body == null ? "GET " : "POST ").append(requestPath)
                                            .append(" HTTP/1.1\r\nHost: mirador.example\r\nAccept-Encoding: identity\r\nConnection: close\r\n")
                                            .append(body == null ? "" : "Content-Type: application/json\r\nContent-Length: " + body.length + "\r\n")
                                            .append("\r\n").toString();
                                    OutputStream outputStream = secureSocket.getOutputStream();
                                    outputStream.write(request.getBytes(StandardCharsets.US_ASCII));
                                    if (body != null) {
                                        outputStream.write(body);
                                    }
                                    outputStream.flush();
                                    HttpResponse response = readHttpResponse(secureSocket.getInputStream(), maxResponseSize);
                                    int status = response.status;
                                    // gateway errors move on to the next host, except on the last one
                                    if (!((status == 502 || status == 503 || status == 504) && attempt < 2)) {
                                        // Attempt 2 returns even a gateway status, so a caller can
                                        // receive 502, 503 or 504.
                                        result = new HttpResponse(status, response.body);
                                    }
                                } catch (Throwable th) {
                                    try {
                                        secureSocket.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                                secureSocket.close();
                            } catch (Throwable th) {
                                try {
                                    socket.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            socket.close();
                            // A null result means a gateway status on attempt 0 or 1, and the loop
                            // moves to the next attempt.
                            if (result != null) {
                                return result;
                            }
                        } catch (SSLHandshakeException | SSLPeerUnverifiedException | MalformedReplyException e) {
                            throw e;
                        } catch (IOException e) {
                            lastError = e;
                        }
                    }
                    throw lastError == null
                            ? new IOException("\u0421\u043b\u0443\u0436\u0431\u0430 \u0432\u0440\u0435\u043c\u0435\u043d\u043d\u043e \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430")
                            : lastError;
                }
            }
            throw new MalformedReplyException("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u043b\u0443\u0436\u0435\u0431\u043d\u044b\u0439 \u0437\u0430\u043f\u0440\u043e\u0441");
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * True only when hash is exactly 64 lowercase hex characters and equals other; uppercase hex
     * or a null hash gives false, and a null other gives false through equals.
     */
    public static boolean hashesMatch(String hash, String other) {
        return hash != null && hash.matches("[a-f0-9]{64}") && hash.equals(other);
    }

    /**
     * Computes the point for a 32-byte scalar from precomputedTable and writes it into result's
     * five arrays, overwriting what they held. The scalar is made odd, shifted right with a top
     * bit fed in, rearranged by bit steps, then consumed as 64 signed 4-bit digits: 8 rounds, each
     * taking one digit from each of the 8 words and adding one entry from that word's block, with
     * a doubling between rounds. initTables runs first so the table exists.
     */
    public static void scalarMultBase(byte[] scalar, ExtendedPoint result) {
        int[] v = (int[]) result.h;
        int[] u = (int[]) result.g;
        int[] z = (int[]) result.f;
        int[] y = (int[]) result.e;
        int[] x = (int[]) result.d;
        initTables();
        int[] words = new int[8];
        RelayProbeUtil.unpackScalar(scalar, words);
        int inverted = ~words[0];
        int[] order = RelayProbeUtil.orderWords;
        // add the order when the scalar is even
        long mask = -(inverted & 1) & 0xffffffffL;
        long carry = 0L;
        for (int i = 0; i < 8; i++) {
            long sum = (words[i] & 0xffffffffL) + (order[i] & mask) + carry;
            words[i] = (int) sum;
            carry = sum >>> 32;
        }
        // Shifts the 256-bit value right by one bit from the top word down, feeding 1 into bit 31
        // of word 7 and each word's low bit into bit 31 of the word below; the lowest bit falls
        // off. Example: words[7] = 5 and words[6] = 3 become 0x80000002 and 0x80000001.
        int index = 8;
        int high = 1;
        while (--index >= 0) {
            int word = words[index];
            words[index] = high << 31 | word >>> 1;
            high = word;
        }
        // Each word passes through four bitPermuteStep calls (shifts 7, 14, 4 and 8 with their
        // masks) so that word i can be read below as eight 4-bit digits, highest shift first.
        for (int i = 0; i < 8; i++) {
            words[i] = BitOps.bitPermuteStep(BitOps.bitPermuteStep(BitOps.bitPermuteStep(BitOps.bitPermuteStep(words[i], 11141290, 7), 52428, 14), 15728880, 4), 65280, 8);
        }
        int[] ypx = new int[10];
        int[] ymx = new int[10];
        int[] xyd = new int[10];
        int[] tmp = new int[10];
        // The result starts from zero in d and g and from FieldOps.U in e, f and h, the same start
        // verifyProof uses.
        for (int i = 0; i < 10; i++) {
            x[i] = 0;
        }
        FieldOps.U(y);
        FieldOps.U(z);
        for (int i = 0; i < 10; i++) {
            u[i] = 0;
        }
        FieldOps.U(v);
        int shift = 28;
        int sign = 0;
        while (true) {
            for (int i = 0; i < 8; i++) {
                // The top bit of the 4-bit digit marks it negative, and abs keeps the low three
                // bits, complemented when negative. Example: digit 13 (binary 1101) gives negative
                // = 1 and abs = (13 ^ -1) & 7 = 2; digit 5 gives negative = 0 and abs = 5.
                int digit = words[i] >>> shift;
                int negative = digit >>> 3 & 1;
                int offset = i * 240;
                int abs = (digit ^ -negative) & 7;
                for (int k = 0; k < 8; k++) {
                    // select is all ones only when k equals abs, because (k ^ abs) - 1 is -1
                    // exactly then and non-negative otherwise; all eight entries of the block go
                    // to FieldOps.f with their own select, so the same memory is read whatever the
                    // digit.
                    int select = (k ^ abs) - 1 >> 31;
                    FieldOps.f(select, offset, precomputedTable, ypx);
                    FieldOps.f(select, offset + 10, precomputedTable, ymx);
                    FieldOps.f(select, offset + 20, precomputedTable, xyd);
                    offset += 30;
                }
                // flip is the XOR of the previous digit's sign and this one's, passed to
                // FieldOps.g for result.d and result.g; after the final round the last sign goes
                // through FieldOps.g once more, so the loop only handles changes between
                // consecutive signs.
                int flip = sign ^ negative;
                FieldOps.g(x, flip);
                FieldOps.g(u, flip);
                FieldOps.c(y, x, y, x);
                FieldOps.P(x, ypx, x);
                FieldOps.P(y, ymx, y);
                FieldOps.P(u, v, tmp);
                FieldOps.P(tmp, xyd, tmp);
                FieldOps.c(y, x, v, u);
                FieldOps.c(z, tmp, y, x);
                FieldOps.P(x, y, z);
                FieldOps.P(x, u, x);
                FieldOps.P(y, v, y);
                sign = negative;
            }
            // shift runs 28, 24, ..., 0, giving 8 rounds with 7 doublings between them and none
            // after the last round.
            shift -= 4;
            if (shift < 0) {
                FieldOps.g(x, sign);
                FieldOps.g(u, sign);
                return;
            }
            doublePoint(result);
        }
    }

    /**
     * Copies named attributes from source into result, keeping "com.android.capture.fps" only when
     * trackType is 2, then merges each of extra. target.metadata is left as it was when nothing is
     * collected.
     */
    public static void applyAttributeFilter(int trackType, Metadata source, FormatBuilder target, Metadata result, Metadata... extra) {
        // A null result starts as an empty Metadata; each copy call's return value replaces
        // result.
        if (result == null) {
            result = new Metadata();
        }
        if (source != null) {
            for (int i = 0; i < source.entries.length; i++) {
                Attribute attribute = source.entries[i];
                if (attribute instanceof NamedAttribute) {
                    NamedAttribute namedAttribute = (NamedAttribute) attribute;
                    // The capture-rate attribute is kept only for trackType 2, every other named
                    // attribute is kept for all track types, and attributes of other types are
                    // dropped.
                    if (namedAttribute.key.equals("com.android.capture.fps")) {
                        if (trackType == 2) {
                            result = result.copyWithAppendedEntries(namedAttribute);
                        }
                    } else {
                        result = result.copyWithAppendedEntries(namedAttribute);
                    }
                }
            }
        }
        // Entries of each extra Metadata are appended after the filtered source entries, in
        // argument order.
        for (Metadata other : extra) {
            result = result.copyWithAppendedEntriesFrom(other);
        }
        if (result.entries.length > 0) {
            target.metadata = result;
        }
    }

    /**
     * Mixes an int by multiply, rotate left by 15, multiply, all with 32-bit wraparound, so nearby
     * hash codes land far apart; zero maps to zero.
     */
    public static int hashInt(int i) {
        return Integer.rotateLeft(i * (-862048943), 15) * 461845907;
    }

    /**
     * A null object hashes as 0, which hashInt maps to 0.
     */
    public static int hashObject(Object obj) {
        return hashInt(obj == null ? 0 : obj.hashCode());
    }

    /**
     * Returns the same object when it is null or already has no body; otherwise returns a rebuilt
     * response whose body is null.
     */
    public static OkHttpResponse stripResponseBody(OkHttpResponse requestConfig) {
        if ((requestConfig != null ? requestConfig.body : null) != null) {
            OkHttpResponseBuilder builder = requestConfig.newBuilder();
            builder.body = null;
            requestConfig = builder.build();
        }
        return requestConfig;
    }

    /**
     * Chooses how a value is written from its descriptor's kind: polymorphic kinds first, then
     * list, then map, and everything else as an object. Map keys are checked after unwrapping
     * inline descriptors, and a key kind that is neither primitive nor enum throws
     * JsonEncodeException.
     */
    public static final WriterKind serialKindOf(JsonContext json, SerialDescriptor descriptor) {
        SerialKind kind = descriptor.getKind();
        if (kind instanceof PolymorphicKind) {
            return WriterKind.POLY_OBJ;
        }
        if (ObjectHelper.areEqual(kind, CollectionKinds.LIST)) {
            return WriterKind.LIST;
        }
        if (ObjectHelper.areEqual(kind, CollectionKinds.MAP)) {
            SerialDescriptor keyDescriptor = unwrapInline(descriptor.getElementDescriptor(0), json.serializersModule);
            SerialKind keyKind = keyDescriptor.getKind();
            if (!(keyKind instanceof PrimitiveSerialKind) && !ObjectHelper.areEqual(keyKind, SerialKinds.ENUM)) {
                throw new JsonEncodeException("Value of type '" + keyDescriptor.getSerialName()
                        + "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '"
                        + keyDescriptor.getKind()
                        + "'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
            }
            return WriterKind.MAP;
        }
        return WriterKind.OBJ;
    }

    /**
     * Builds an authenticator URI for a base32 secret with SHA1, 6 digits and a 30-second period,
     * the parameters verifyTotp uses. The label is URL-encoded and '+' is replaced by "%20"
     * because URLEncoder encodes spaces as '+'; the secret is inserted without encoding, and
     * base32 characters need none.
     */
    public static String buildTotpUri(String secret) {
        try {
            return "otpauth://totp/"
                    + URLEncoder.encode("Mirador:\u0414\u043e\u0441\u0442\u0443\u043f \u043a \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0443", "UTF-8").replace("+", "%20")
                    + "?secret=" + secret + "&issuer=Mirador&algorithm=SHA1&digits=6&period=30";
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes and checks a signed content document and returns its payload as JSON, or null after
     * reporting the first failed check. The "signed" field is base64 of a 64-byte signature
     * followed by the UTF-8 JSON payload, and the signature is checked against the fixed public
     * key over the payload bytes before the payload is parsed. Missing required JSON fields or bad
     * base64 throw instead of returning null.
     */
    public static JSONObject parseSignedContent(String json) throws IOException, JSONException {
        // The limit applies to the outer JSON text in chars, before any decoding.
        if (json.length() > 400000) {
            ErrorReporter.report("Content too large");
            return null;
        }
        byte[] signed = Base64.getDecoder().decode(new JSONObject(json).getString("signed"));
        if (signed.length < 64) {
            ErrorReporter.report("Missing signature");
            return null;
        }
        SignatureVerifier signatureVerifier = new SignatureVerifier();
        PublicKeyParams publicKeyParams = new PublicKeyParams(ByteCrypto.hexToBytes("73c3d69791b283640e73a75419675868ea8b2712e5f4245be394e088169406d1"));
        ((Provider) ProviderHolder.providers.get()).getClass();
        signatureVerifier.reset();
        // Only the bytes from offset 64 on are fed to the verifier; the first 64 are the signature
        // passed below.
        signatureVerifier.write(signed, 64, signed.length - 64);
        if (!signatureVerifier.verifySignature(publicKeyParams, Arrays.copyOf(signed, 64))) {
            ErrorReporter.report("Invalid content signature");
            return null;
        }
        JSONObject content = new JSONObject(new String(signed, 64, signed.length - 64, StandardCharsets.UTF_8));
        // The payload must carry the expected purpose, a revision above 0 and an expiry in Unix
        // seconds not earlier than now; an expiry equal to the current second still passes.
        if (!content.getString("purpose").equals("mirador-client-content-v1") || content.getLong("revision") <= 0 || content.getLong("expires") < System.currentTimeMillis() / 1000) {
            ErrorReporter.report("Expired content");
            return null;
        }
        if (content.optString("android", "").length() > 180) {
            ErrorReporter.report("Invalid Android message");
            return null;
        }
        JSONObject slots = content.getJSONObject("slots");
        // At most two slots, each named "right" or "sidebar"; JSONObject keys are distinct, so
        // each name appears at most once.
        if (slots.length() > 2) {
            ErrorReporter.report("Invalid slots");
            return null;
        }
        Iterator<String> names = slots.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (!name.equals("right") && !name.equals("sidebar")) {
                ErrorReporter.report("Invalid slot");
                return null;
            }
            JSONObject slot = slots.getJSONObject(name);
            // Limits in chars: title 100, text 500, image 180000; action must be empty or exactly
            // "account". All four fields are required, since getString throws when one is absent.
            if (slot.getString("title").length() > 100 || slot.getString("text").length() > 500 || slot.getString("image").length() > 180000 || !slot.getString("action").matches("(|account)")) {
                ErrorReporter.report("Invalid banner");
                return null;
            }
        }
        JSONObject news = content.optJSONObject("news");
        // news is optional, but when present its title (100 chars), text (1200 chars) and a
        // four-two-two digit date are required; the pattern checks only the shape, so a month of
        // 99 still matches.
        if (news != null && (news.getString("title").length() > 100 || news.getString("text").length() > 1200 || !news.getString("date").matches("[0-9]{4}-[0-9]{2}-[0-9]{2}"))) {
            ErrorReporter.report("Invalid news");
            return null;
        }
        return content;
    }

    /**
     * Runs a two-argument suspend block with receiver and a completion wrapper: an
     * UndispatchedCoroutine when the continuation's context is EmptyContext.INSTANCE, otherwise a
     * ResumedCoroutine carrying that context.
     */
    public static Object callSuspendFunction(SuspendBlock suspendBlock, Object receiver, Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        ContinuationImpl completion = context == EmptyContext.INSTANCE ? new UndispatchedCoroutine(continuation) : new ResumedCoroutine(continuation, context);
        BitOps.checkArity(2, suspendBlock);
        return suspendBlock.invoke(receiver, completion);
    }

    /**
     * Two lowercase hex digits per byte, in order; %x formats a negative Byte as its unsigned
     * value, so (byte) -1 gives "ff" and 10 gives "0a". An empty array gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }

    /**
     * Returns the descriptor's element names as a set: NamedElements descriptors supply their own
     * set, others get a new HashSet filled by index. Duplicate names collapse to one entry.
     */
    public static final Set asSet(SerialDescriptor serialDescriptor) {
        if (!(serialDescriptor instanceof NamedElements)) {
            HashSet hashSet = new HashSet(serialDescriptor.getElementsCount());
            int count = serialDescriptor.getElementsCount();
            for (int i = 0; i < count; i++) {
                hashSet.add(serialDescriptor.getElementName(i));
            }
            return hashSet;
        }
        return ((NamedElements) serialDescriptor).getNameSet();
    }

    /**
     * Follows inline descriptors through element 0 until a non-inline one is found and returns it;
     * contextual descriptors are returned as they are.
     */
    public static final SerialDescriptor unwrapInline(SerialDescriptor serialDescriptor, SerialModule module) {
        if (ObjectHelper.areEqual(serialDescriptor.getKind(), SerialKinds.CONTEXTUAL)) {
            findPrimitiveKind(serialDescriptor);
            return serialDescriptor;
        }
        return serialDescriptor.isInline() ? unwrapInline(serialDescriptor.getElementDescriptor(0), module) : serialDescriptor;
    }

    /**
     * Zero and negative levels go to Checks.throwInvalid with a message that includes the value; 1
     * and above pass.
     */
    public static final void checkParallelism(int i) {
        if (i < 1) {
            Checks.throwInvalid(HashUtils.c(i, "Expected positive parallelism level, but got "));
        }
    }

    /**
     * Accepts only 0 to 255: value >> 8 is 0 only there, so -1 (which shifts to -1) and 256 both
     * fail. Values above 127 wrap, so 200 becomes (byte) -56.
     */
    public static byte toByteChecked(long value) {
        Validate.checkArgument((value >> 8) == 0, value, "out of range: %s");
        return (byte) value;
    }

    /**
     * A null or empty list gives the shared EMPTY_ARRAY; otherwise a new array of the list's
     * elements in order.
     */
    public static final SerialDescriptor[] toElementArray(List list) {
        if (list == null || list.isEmpty()) {
            list = null;
        }
        if (list != null) {
            SerialDescriptor[] descriptors = (SerialDescriptor[]) list.toArray(new SerialDescriptor[0]);
            if (descriptors != null) {
                return descriptors;
            }
        }
        return EMPTY_ARRAY;
    }

    /**
     * Returns the six decimal digits in the field with whitespace and space characters removed, or
     * an empty string when any other character appears or the digit count is not six.
     * Character.digit accepts digits from any Unicode script and each is rewritten as an ASCII
     * digit, so " 12 34 56 " gives "123456" and six Arabic-Indic digits give their ASCII
     * equivalents.
     */
    public static String extractCode(Editable editable) {
        StringBuilder sb = new StringBuilder(6);
        for (int i = 0; i < editable.length(); i++) {
            char ch = editable.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                int digit = Character.digit(ch, 10);
                // A seventh digit returns at once, before the rest of the text is examined.
                if (digit < 0 || sb.length() == 6) {
                    return "";
                }
                sb.append((char) (digit + 48));
            }
        }
        return sb.length() == 6 ? sb.toString() : "";
    }

    /**
     * An int[] is widened into a new long[], a long[] is returned as the same array, and anything
     * else, null included, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (!(serializable instanceof int[])) {
            if (serializable instanceof long[]) {
                return (long[]) serializable;
            }
            return null;
        }
        int[] ints = (int[]) serializable;
        long[] longs = new long[ints.length];
        for (int i = 0; i < ints.length; i++) {
            longs[i] = ints[i];
        }
        return longs;
    }

    /**
     * Copies exactly length bytes from the stream into outputStream, reading at most 4096 bytes at
     * a time and accepting short reads; reaching end of stream first throws EOFException. length 0
     * performs no reads. readHttpResponse uses it for chunk data and Content-Length bodies.
     */
    public static void copyExactly(InputStream inputStream, ByteArrayOutputStream outputStream, int length) throws IOException {
        int bufferSize = Math.min(length, 4096);
        byte[] buffer = new byte[bufferSize];
        int copied = 0;
        while (copied < length) {
            int read = inputStream.read(buffer, 0, Math.min(length - copied, bufferSize));
            if (read < 0) {
                throw new EOFException("\u041e\u0442\u0432\u0435\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u043d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0451\u043d");
            }
            outputStream.write(buffer, 0, read);
            copied += read;
        }
    }

    /**
     * Builds the continuation that will run suspendBlock with receiver and completion. A block
     * that is a ContinuationImpl creates its own; others are wrapped, in a ProbeCoroutine when
     * completion's context is EmptyContext.INSTANCE and in a ScopedCoroutine carrying the context
     * otherwise.
     */
    public static Continuation createCoroutine(Continuation receiver, Continuation completion, SuspendBlock suspendBlock) {
        if (!(suspendBlock instanceof ContinuationImpl)) {
            CoroutineContext context = completion.getContext();
            return context == EmptyContext.INSTANCE ? new ProbeCoroutine(completion, receiver, suspendBlock) : new ScopedCoroutine(completion, context, suspendBlock, receiver);
        }
        return ((ContinuationImpl) suspendBlock).create(receiver, completion);
    }

    /**
     * Decodes a 32-byte encoded point into point.a and point.b, returning whether the encoding is
     * accepted. Bit 7 of byte 31 is taken as a sign and the bytes are read into point.b through
     * FieldOps.r with 24 bits kept in its top limb; point.a is then recovered through a fixed
     * chain of FieldOps calls and two candidate tests. verifyProof uses it on R with negate set.
     */
    public static boolean verifySignature(byte[] encoded, boolean negate, Scratch point) {
        int sign = (encoded[31] & 0x80) >>> 7;
        int[] y = point.b;
        FieldOps.r(0, 0, encoded, y);
        FieldOps.r(16, 5, encoded, y);
        y[9] &= 0xffffff;
        int[] u = new int[10];
        int[] v = new int[10];
        FieldOps.Z(y, u);
        FieldOps.P(sqrtMinusOne, u, v);
        u[0]--;
        v[0]++;
        int[] x = point.a;
        int[] uv3 = new int[10];
        int[] uv7 = new int[10];
        FieldOps.P(u, v, uv3);
        FieldOps.Z(v, uv7);
        FieldOps.P(uv3, uv7, uv3);
        FieldOps.Z(uv7, uv7);
        FieldOps.P(uv7, uv3, uv7);
        int[] t1 = new int[10];
        int[] root = new int[10];
        FieldOps.Z(uv7, t1);
        FieldOps.P(uv7, t1, t1);
        int[] t2 = new int[10];
        FieldOps.Z(t1, t2);
        FieldOps.P(uv7, t2, t2);
        // From here a fixed sequence of FieldOps.a0 calls with counts 2, 5, 5, 10, 25, 25, 50, 125
        // and 2, interleaved with FieldOps.P, derives root from uv7 and uv3; the sequence does not
        // depend on the input.
        FieldOps.a0(t2, t2, 2);
        FieldOps.P(t1, t2, t2);
        int[] t3 = new int[10];
        FieldOps.a0(t2, t3, 5);
        FieldOps.P(t2, t3, t3);
        int[] t4 = new int[10];
        FieldOps.a0(t3, t4, 5);
        FieldOps.P(t2, t4, t4);
        FieldOps.a0(t4, t2, 10);
        FieldOps.P(t3, t2, t2);
        FieldOps.a0(t2, t3, 25);
        FieldOps.P(t2, t3, t3);
        FieldOps.a0(t3, t4, 25);
        FieldOps.P(t2, t4, t4);
        FieldOps.a0(t4, t2, 50);
        FieldOps.P(t3, t2, t2);
        FieldOps.a0(t2, t3, 125);
        FieldOps.P(t2, t3, t3);
        FieldOps.a0(t3, t2, 2);
        FieldOps.P(t2, uv7, root);
        FieldOps.P(root, uv3, root);
        int[] check = new int[10];
        FieldOps.Z(root, check);
        FieldOps.P(check, v, check);
        FieldOps.d0(check, u, t1);
        FieldOps.S(t1);
        // Two candidates are tried: root as it is, or root combined with FieldOps.k. When neither
        // test passes, false is returned and point.a is left unwritten.
        if (FieldOps.M(t1) != 0) {
            FieldOps.n(0, 0, root, x);
        } else {
            FieldOps.a(check, u, t1);
            FieldOps.S(t1);
            if (FieldOps.M(t1) == 0) {
                return false;
            }
            FieldOps.P(root, FieldOps.k, x);
        }
        FieldOps.S(x);
        if (sign == 1 && FieldOps.M(x) != 0) {
            return false;
        }
        // With negate false, point.a goes through FieldOps.Q when its low bit differs from the
        // sign bit; negate true reverses this. Example: sign 0, low bit 0, negate true gives true
        // XOR false = true, so Q is applied.
        if (negate ^ (sign != (x[0] & 1))) {
            FieldOps.Q(x, x);
            FieldOps.S(x);
        }
        return true;
    }

    /**
     * Rounds dp times the display density to the nearest pixel: 16 dp at density 2.75 gives 44 px,
     * and 0 dp gives 0.
     */
    public static int dpToPx(MainActivity mainActivity, int dp) {
        return Math.round(dp * mainActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * Writes a 32-byte encoding of the 20-word holder into out: after BitOps.E(0, out), FieldOps.v
     * fills the bytes from the second half of the words (offsets 10 and 15), the half
     * generateKeyPair fills from its y value, and bit 7 of byte 31 is then OR'd with the low bit
     * of word 0. out must hold at least 32 bytes.
     */
    public static void encodePoint(ObjectHolder objectHolder, byte[] out) {
        int[] coords = (int[]) objectHolder.value;
        BitOps.E(0, out);
        FieldOps.v(10, 0, out, coords);
        FieldOps.v(15, 16, out, coords);
        byte last = out[31];
        out[31] = (byte) (((coords[0] & 1) << 7) | last);
    }

    /**
     * Returns the first NamedAttribute whose key equals name, scanning in entry order, or null;
     * other attribute types are skipped.
     */
    public static NamedAttribute findNamedAttribute(Metadata attributeSet2, String name) {
        for (int i = 0; i < attributeSet2.entries.length; i++) {
            Attribute attribute = attributeSet2.entries[i];
            if (attribute instanceof NamedAttribute) {
                NamedAttribute namedAttribute = (NamedAttribute) attribute;
                if (namedAttribute.key.equals(name)) {
                    return namedAttribute;
                }
            }
        }
        return null;
    }

    /**
     * Derives the public holder for secretKey: after BitOps.E(0, secretKey), the key's first 32
     * bytes are hashed with SHA-512, the first 32 bytes of the hash are clamped by
     * clampScalarBytes, and scalarMultBase turns that scalar into an extended point. Its d and e
     * are combined with FieldOps.H of f into x and y, which are checked and returned as one
     * 20-word holder, x in words 0 to 9 and y in words 10 to 19, the layout encodePoint and
     * verifyProof read.
     */
    public static ObjectHolder generateKeyPair(byte[] secretKey) {
        BitOps.E(0, secretKey);
        byte[] hash = new byte[64];
        org.bouncycastle.crypto.digests.SHA512Digest sha512Digest = new org.bouncycastle.crypto.digests.SHA512Digest();
        sha512Digest.update(secretKey, 0, 32);
        sha512Digest.doFinal(hash, 0);
        byte[] scalar = new byte[32];
        clampScalarBytes(hash, scalar);
        ExtendedPoint extendedPoint = new ExtendedPoint((byte) 0);
        scalarMultBase(scalar, extendedPoint);
        int[] x = new int[10];
        int[] y = new int[10];
        FieldOps.H((int[]) extendedPoint.f, y);
        FieldOps.P(y, (int[]) extendedPoint.d, x);
        FieldOps.P(y, (int[]) extendedPoint.e, y);
        FieldOps.S(x);
        FieldOps.S(y);
        int[] t = new int[10];
        int[] xx = new int[10];
        int[] yy = new int[10];
        FieldOps.Z(x, xx);
        FieldOps.Z(y, yy);
        FieldOps.P(xx, yy, t);
        FieldOps.d0(xx, yy, xx);
        FieldOps.P(t, sqrtMinusOne, t);
        t[0]++;
        FieldOps.a(t, xx, t);
        FieldOps.S(t);
        FieldOps.S(yy);
        // the point must be on the curve and y must not be zero
        if ((FieldOps.M(t) & ~FieldOps.M(yy)) != 0) {
            int[] encoded = new int[20];
            FieldOps.n(0, 0, x, encoded);
            FieldOps.n(0, 10, y, encoded);
            return new ObjectHolder(encoded);
        }
        Diagnostics.illegalState();
        return null;
    }

    /**
     * Maps an exact, case-sensitive protocol token to Protocol; "HTTP/1.1" in upper case or any
     * unknown token is reported and null is returned.
     */
    public static Protocol parseProtocol(String protocol) {
        if (protocol.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        }
        if (protocol.equals("http/1.1")) {
            return Protocol.HTTP_1_1;
        }
        if (protocol.equals("h2_prior_knowledge")) {
            return Protocol.H2_PRIOR_KNOWLEDGE;
        }
        if (protocol.equals("h2")) {
            return Protocol.HTTP_2;
        }
        if (protocol.equals("spdy/3.1")) {
            return Protocol.SPDY_3;
        }
        if (protocol.equals("quic")) {
            return Protocol.QUIC;
        }
        ErrorReporter.report("Unexpected protocol: ".concat(protocol));
        return null;
    }

    /**
     * Unwraps NullableSerialDescriptor layers through delegate; the non-nullable case returns
     * null, so each call ends with null whatever the depth.
     */
    public static final ClassReference findPrimitiveKind(SerialDescriptor serialDescriptor) {
        if (serialDescriptor instanceof NullableSerialDescriptor) {
            return findPrimitiveKind(((NullableSerialDescriptor) serialDescriptor).delegate);
        }
        return null;
    }

    /**
     * Checks a 64-byte signature, R then S, over the first messageLength bytes of message against
     * a public holder made by generateKeyPair. It rejects a nonzero phflag, an R not below
     * groupOrder, an S not below orderWords and an R that fails to decode; then it hashes R, the
     * encoded key and the message with SHA-512, reduces the hash to k and splits k with the
     * lattice loop into half-size v0 and v1. One pass over signed digits of the S and v1 product,
     * v0 and v1, against the base tables, tableA and tableR, decides the result.
     */
    public static boolean verifyProof(byte[] signature, ObjectHolder publicKey, byte phflag, byte[] message, int messageLength) {
        int[] keyCoords = (int[]) publicKey.value;
        // Only phflag 0 is handled; any other value goes to Checks.throwWithMessage and returns
        // false.
        if (phflag != 0) {
            Checks.throwWithMessage("ctx");
            return false;
        }
        byte[] encodedR = new byte[32];
        System.arraycopy(signature, 0, encodedR, 0, 32);
        byte[] encodedS = new byte[32];
        System.arraycopy(signature, 32, encodedS, 0, 32);
        // the encoded R must be below the modulus
        int topWord = ByteOps.decode32(28, encodedR) & 0x7fffffff;
        int[] prime = groupOrder;
        int rInRange;
        // Fast path: when R's top word, with bit 255 cleared, is below groupOrder's top word, R is
        // below without comparing the rest.
        if (topWord >= prime[7]) {
            int[] rWords = new int[8];
            for (int i = 0; i < 8; i++) {
                rWords[i] = ByteOps.decode32(i * 4, encodedR);
            }
            rWords[7] = 0x7fffffff & rWords[7];
            int notBelow = 1;
            for (int i = 7; i >= 0; i--) {
                // Adding Integer.MIN_VALUE flips the sign bit so signed comparison orders the
                // words as unsigned: 0xFFFFFFFF becomes the largest and 0 the smallest. The scan
                // runs from the top word down and stops at the first difference.
                int rw = rWords[i] + Integer.MIN_VALUE;
                int pw = prime[i] + Integer.MIN_VALUE;
                if (rw < pw) {
                    notBelow = 0;
                    break;
                }
                if (rw > pw) {
                    break;
                }
            }
            // notBelow stays 1 when every word is equal, so an R equal to groupOrder is rejected
            // along with larger ones.
            rInRange = notBelow ^ 1;
        } else {
            rInRange = 1;
        }
        if (rInRange == 0) {
            return false;
        }
        int[] sWords = new int[8];
        RelayProbeUtil.unpackScalar(encodedS, sWords);
        int[] order = RelayProbeUtil.orderWords;
        // S must be below the order
        boolean sInRange = false;
        for (int i = 7; i >= 0; i--) {
            int sw = sWords[i] + Integer.MIN_VALUE;
            int ow = order[i] + Integer.MIN_VALUE;
            if (sw < ow) {
                sInRange = true;
                break;
            }
            if (sw > ow) {
                break;
            }
        }
        if (!sInRange) {
            return false;
        }
        Scratch pointR = new Scratch((byte) 0);
        // R is decoded with negate set, and its coordinates in pointR seed tableR.
        if (!verifySignature(encodedR, true, pointR)) {
            return false;
        }
        Scratch pointA = new Scratch((byte) 0);
        // The holder goes through FieldOps.Q into pointA.a and words 10 to 19 into pointA.b, which
        // seed tableA.
        FieldOps.Q(keyCoords, pointA.a);
        FieldOps.n(10, 0, keyCoords, pointA.b);
        byte[] encodedA = new byte[32];
        // The hash covers R, the 32-byte encoding of the key and the message, in that order, and
        // the reduced 32-byte result becomes k.
        encodePoint(publicKey, encodedA);
        org.bouncycastle.crypto.digests.SHA512Digest digest = new org.bouncycastle.crypto.digests.SHA512Digest();
        byte[] hash = new byte[64];
        digest.update(encodedR, 0, 32);
        digest.update(encodedA, 0, 32);
        digest.update(message, 0, messageLength);
        digest.doFinal(hash, 0);
        byte[] reduced = RelayProbeUtil.reduceToBytes(hash);
        int[] k = new int[8];
        RelayProbeUtil.unpackScalar(reduced, k);
        int[] v0Out = new int[4];
        int[] v1Out = new int[4];
        int[] nu = new int[16];
        // nu starts from the 16 words of RelayProbeUtil.orderSquaredWords; nu, nv and p are the 512-bit
        // values the reduction loop works on.
        System.arraycopy(RelayProbeUtil.orderSquaredWords, 0, nu, 0, 16);
        // nv = k * k + 1
        int[] nv = new int[16];
        for (int row = 0; row < 8; row++) {
            long kw = k[row] & 0xffffffffL;
            long carry = 0L;
            for (int col = 0; col < 8; col++) {
                carry += kw * (k[col] & 0xffffffffL) + (nv[row + col] & 0xffffffffL);
                nv[row + col] = (int) carry;
                carry >>>= 32;
            }
            nv[row + 8] = (int) carry;
        }
        nv[0]++;
        // p = order * k
        int[] p = new int[16];
        for (int row = 0; row < 8; row++) {
            long ow = order[row] & 0xffffffffL;
            long carry = 0L;
            for (int col = 0; col < 8; col++) {
                carry += ow * (k[col] & 0xffffffffL) + (p[row + col] & 0xffffffffL);
                p[row + col] = (int) carry;
                carry >>>= 32;
            }
            p[row + 8] = (int) carry;
        }
        int[] t = new int[16];
        int[] u0 = new int[4];
        // The basis pairs start as (low 4 words of order, 0) and (low 4 words of k, 1), each half
        // kept to 4 words (128 bits); every update to nu, nv and p is mirrored on them with the
        // same shift and direction.
        System.arraycopy(order, 0, u0, 0, 4);
        int[] u1 = new int[4];
        int[] v0 = new int[4];
        System.arraycopy(k, 0, v0, 0, 4);
        int[] v1 = new int[4];
        v1[0] = 1;
        int nvTop;
        // nvTop is the highest nonzero word of nv and lenNv its bit length; with nv[3] = 1 and
        // higher words zero, lenNv is 1 + 3 * 32 = 97.
        for (nvTop = 15; nvTop > 0 && nv[nvTop] == 0; nvTop--) {
        }
        int lenNv = 32 - Integer.numberOfLeadingZeros(nv[nvTop]) + nvTop * 32;
        // If nv has not dropped to 254 bits within 1016 rounds, Diagnostics.illegalState is called
        // and the check fails.
        int iterations = 1016;
        int last = 15;
        // lattice basis reduction splitting k into two half-size scalars
        reduce:
        while (lenNv > 254) {
            if (--iterations < 0) {
                Diagnostics.illegalState();
                return false;
            }
            // p is kept as a signed 512-bit value: signP is 0 or -1 from its top word, and pTop
            // skips words that only repeat that sign.
            int signP = p[last] >> 31;
            int pTop;
            for (pTop = last; pTop > 0 && p[pTop] == signP; pTop--) {
            }
            // lengthDiff is p's significant bit length minus nv's, and shift clamps a negative
            // difference to 0, so the multiple applied is nv shifted left by shift bits. Example:
            // p with 300 bits and nv with 290 gives shift 10.
            int lengthDiff = 32 - Integer.numberOfLeadingZeros(signP ^ p[pTop]) + pTop * 32 - lenNv;
            int shift = lengthDiff & ~(lengthDiff >> 31);
            // When p is negative the shifted nv is added to p and nu gets matching additions of
            // the shifted old and new p; otherwise both are subtracted. The shift 0, below 32 and
            // 32-or-more branches are the same step with no shift, an in-word bit shift, or a word
            // shift plus a bit shift.
            if (p[last] < 0) {
                if (shift == 0) {
                    long cNu = 0L;
                    long cP = 0L;
                    for (int w = 0; w <= last; w++) {
                        int pw = p[w];
                        long nuSum = cNu + (nu[w] & 0xffffffffL);
                        long pwLong = pw & 0xffffffffL;
                        long pSum = cP + pwLong + (nv[w] & 0xffffffffL);
                        int newP = (int) pSum;
                        cP = pSum >>> 32;
                        p[w] = newP;
                        long nuTotal = nuSum + pwLong + (newP & 0xffffffffL);
                        nu[w] = (int) nuTotal;
                        cNu = nuTotal >>> 32;
                    }
                } else if (shift >= 32) {
                    // t snapshots p's words 0 to last-1 before p changes, so nu can use both the
                    // old and the updated p at the shifted positions.
                    System.arraycopy(p, 0, t, 0, last);
                    int wordShift = shift >>> 5;
                    int bitShift = shift & 0x1f;
                    if (bitShift == 0) {
                        long cNu = 0L;
                        long cP = 0L;
                        for (int w = wordShift; w <= last; w++) {
                            int nuw = nu[w];
                            int src = w - wordShift;
                            int tw = t[src];
                            long pSum = cP + (p[w] & 0xffffffffL) + (nv[src] & 0xffffffffL);
                            p[w] = (int) pSum;
                            cP = pSum >>> 32;
                            long nuSum = cNu + (nuw & 0xffffffffL) + (tw & 0xffffffffL) + (p[src] & 0xffffffffL);
                            nu[w] = (int) nuSum;
                            cNu = nuSum >>> 32;
                        }
                    } else {
                        int prevT = 0;
                        int prevNv = 0;
                        int prevP = 0;
                        long cNu = 0L;
                        long cP = 0L;
                        for (int w = wordShift; w <= last; w++) {
                            int src = w - wordShift;
                            int tw = t[src];
                            // back = -bitShift acts as 32 - bitShift because Java masks int shift
                            // counts to five bits, so prev >>> back brings the previous word's top
                            // bits into the low end.
                            int back = -bitShift;
                            int nuw = nu[w];
                            int nvw = nv[src];
                            long pSum = cP + (p[w] & 0xffffffffL) + ((nvw << bitShift | prevNv >>> back) & 0xffffffffL);
                            p[w] = (int) pSum;
                            cP = pSum >>> 32;
                            int pw = p[src];
                            long nuSum = cNu + (nuw & 0xffffffffL) + ((tw << bitShift | prevT >>> back) & 0xffffffffL)
                                    + ((pw << bitShift | prevP >>> back) & 0xffffffffL);
                            nu[w] = (int) nuSum;
                            cNu = nuSum >>> 32;
                            prevNv = nvw;
                            prevP = pw;
                            prevT = tw;
                        }
                    }
                } else {
                    int prevP = 0;
                    int prevNv = 0;
                    int prevNewP = 0;
                    long cNu = 0L;
                    long cP = 0L;
                    for (int w = 0; w <= last; w++) {
                        int pw = p[w];
                        int back = -shift;
                        int nuw = nu[w];
                        int nvw = nv[w];
                        long pSum = cP + (pw & 0xffffffffL) + ((nvw << shift | prevNv >>> back) & 0xffffffffL);
                        int newP = (int) pSum;
                        cP = pSum >>> 32;
                        p[w] = newP;
                        long nuSum = cNu + (nuw & 0xffffffffL) + ((pw << shift | prevP >>> back) & 0xffffffffL)
                                + ((newP << shift | prevNewP >>> back) & 0xffffffffL);
                        nu[w] = (int) nuSum;
                        cNu = nuSum >>> 32;
                        prevP = pw;
                        prevNv = nvw;
                        prevNewP = newP;
                    }
                }
                // The same shift and direction apply to the basis halves: v0 and v1, shifted left
                // by shift bits, are added to u0 and u1, and words moving beyond index 3 are
                // dropped.
                int wordShift = shift >>> 5;
                int bitShift = shift & 0x1f;
                if (bitShift == 0) {
                    long c0 = 0L;
                    long c1 = 0L;
                    for (int w = wordShift; w <= 3; w++) {
                        long sum0 = c0 + (u0[w] & 0xffffffffL);
                        long sum1 = c1 + (u1[w] & 0xffffffffL);
                        int src = w - wordShift;
                        long total0 = sum0 + (v0[src] & 0xffffffffL);
                        long total1 = sum1 + (v1[src] & 0xffffffffL);
                        u0[w] = (int) total0;
                        c0 = total0 >>> 32;
                        u1[w] = (int) total1;
                        c1 = total1 >>> 32;
                    }
                } else {
                    int prev0 = 0;
                    int prev1 = 0;
                    long c0 = 0L;
                    long c1 = 0L;
                    for (int w = wordShift; w <= 3; w++) {
                        int src = w - wordShift;
                        int v0w = v0[src];
                        int v1w = v1[src];
                        int back = -bitShift;
                        int u0w = u0[w];
                        long sum1 = c1 + (u1[w] & 0xffffffffL);
                        long total0 = c0 + (u0w & 0xffffffffL) + ((v0w << bitShift | prev0 >>> back) & 0xffffffffL);
                        long total1 = sum1 + ((v1w << bitShift | prev1 >>> back) & 0xffffffffL);
                        u0[w] = (int) total0;
                        c0 = total0 >>> 32;
                        u1[w] = (int) total1;
                        c1 = total1 >>> 32;
                        prev1 = v1w;
                        prev0 = v0w;
                    }
                }
            } else {
                if (shift == 0) {
                    long cNu = 0L;
                    long cP = 0L;
                    for (int w = 0; w <= last; w++) {
                        int pw = p[w];
                        long nuSum = cNu + (nu[w] & 0xffffffffL);
                        long pwLong = pw & 0xffffffffL;
                        long pDiff = cP + pwLong - (nv[w] & 0xffffffffL);
                        int newP = (int) pDiff;
                        // Borrows use an arithmetic >> 32, so a negative difference carries -1
                        // into the next word.
                        cP = pDiff >> 32;
                        p[w] = newP;
                        long nuDiff = nuSum - pwLong - (newP & 0xffffffffL);
                        nu[w] = (int) nuDiff;
                        cNu = nuDiff >> 32;
                    }
                } else if (shift < 32) {
                    int prevP = 0;
                    int prevNv = 0;
                    int prevNewP = 0;
                    long cNu = 0L;
                    long cP = 0L;
                    for (int w = 0; w <= last; w++) {
                        int pw = p[w];
                        int back = -shift;
                        int nuw = nu[w];
                        int nvw = nv[w];
                        long pDiff = cP + (pw & 0xffffffffL) - ((nvw << shift | prevNv >>> back) & 0xffffffffL);
                        int newP = (int) pDiff;
                        cP = pDiff >> 32;
                        p[w] = newP;
                        long nuDiff = cNu + (nuw & 0xffffffffL) - ((pw << shift | prevP >>> back) & 0xffffffffL)
                                - ((newP << shift | prevNewP >>> back) & 0xffffffffL);
                        nu[w] = (int) nuDiff;
                        cNu = nuDiff >> 32;
                        prevNv = nvw;
                        prevNewP = newP;
                        prevP = pw;
                    }
                } else {
                    System.arraycopy(p, 0, t, 0, last);
                    int wordShift = shift >>> 5;
                    int bitShift = shift & 0x1f;
                    if (bitShift == 0) {
                        long cNu = 0L;
                        long cP = 0L;
                        for (int w = wordShift; w <= last; w++) {
                            long nuSum = cNu + (nu[w] & 0xffffffffL);
                            int src = w - wordShift;
                            long nuMinusT = nuSum - (t[src] & 0xffffffffL);
                            long pDiff = cP + (p[w] & 0xffffffffL) - (nv[src] & 0xffffffffL);
                            p[w] = (int) pDiff;
                            cP = pDiff >> 32;
                            long nuDiff = nuMinusT - (p[src] & 0xffffffffL);
                            nu[w] = (int) nuDiff;
                            cNu = nuDiff >> 32;
                        }
                    } else {
                        int prevT = 0;
                        int prevNv = 0;
                        int prevP = 0;
                        long cNu = 0L;
                        long cP = 0L;
                        for (int w = wordShift; w <= last; w++) {
                            int src = w - wordShift;
                            int tw = t[src];
                            int back = -bitShift;
                            int nuw = nu[w];
                            int nvw = nv[src];
                            long pDiff = cP + (p[w] & 0xffffffffL) - ((nvw << bitShift | prevNv >>> back) & 0xffffffffL);
                            p[w] = (int) pDiff;
                            cP = pDiff >> 32;
                            int pw = p[src];
                            long nuDiff = cNu + (nuw & 0xffffffffL) - ((tw << bitShift | prevT >>> back) & 0xffffffffL)
                                    - ((pw << bitShift | prevP >>> back) & 0xffffffffL);
                            nu[w] = (int) nuDiff;
                            cNu = nuDiff >> 32;
                            prevP = pw;
                            prevT = tw;
                            prevNv = nvw;
                        }
                    }
                }
                // Subtracts the shifted v0 and v1 from u0 and u1, in step with the subtraction
                // above.
                int wordShift = shift >>> 5;
                int bitShift = shift & 0x1f;
                if (bitShift == 0) {
                    long c0 = 0L;
                    long c1 = 0L;
                    for (int w = wordShift; w <= 3; w++) {
                        long sum0 = c0 + (u0[w] & 0xffffffffL);
                        long sum1 = c1 + (u1[w] & 0xffffffffL);
                        int src = w - wordShift;
                        long diff0 = sum0 - (v0[src] & 0xffffffffL);
                        long diff1 = sum1 - (v1[src] & 0xffffffffL);
                        u0[w] = (int) diff0;
                        c0 = diff0 >> 32;
                        u1[w] = (int) diff1;
                        c1 = diff1 >> 32;
                    }
                } else {
                    int prev0 = 0;
                    int prev1 = 0;
                    long c0 = 0L;
                    long c1 = 0L;
                    for (int w = wordShift; w <= 3; w++) {
                        int src = w - wordShift;
                        int v0w = v0[src];
                        int v1w = v1[src];
                        int back = -bitShift;
                        long sum0 = c0 + (u0[w] & 0xffffffffL);
                        long sum1 = c1 + (u1[w] & 0xffffffffL);
                        long diff0 = sum0 - ((prev0 >>> back | v0w << bitShift) & 0xffffffffL);
                        long diff1 = sum1 - ((prev1 >>> back | v1w << bitShift) & 0xffffffffL);
                        u0[w] = (int) diff0;
                        c0 = diff0 >> 32;
                        u1[w] = (int) diff1;
                        c1 = diff1 >> 32;
                        prev1 = v1w;
                        prev0 = v0w;
                    }
                }
            }
            // swap the bases when nu has become smaller than nv
            int index = last;
            int nuWord;
            int nvWord;
            // Compares nu and nv word by word as unsigned from index last down. At the first word
            // where nu is smaller, the basis pairs and nu and nv trade places, last becomes the
            // old nv's word count (lenNv >>> 5), lenNv becomes the bit length of the new nv, and
            // the outer loop restarts; otherwise the next round keeps the same roles.
            do {
                nuWord = nu[index] + Integer.MIN_VALUE;
                nvWord = nv[index] + Integer.MIN_VALUE;
                if (nuWord < nvWord) {
                    int newTop;
                    last = newTop = lenNv >>> 5;
                    for (; newTop > 0 && nu[newTop] == 0; newTop--) {
                    }
                    lenNv = 32 - Integer.numberOfLeadingZeros(nu[newTop]) + newTop * 32;
                    int[] swap = u0;
                    u0 = v0;
                    v0 = swap;
                    swap = u1;
                    u1 = v1;
                    v1 = swap;
                    swap = nu;
                    nu = nv;
                    nv = swap;
                    continue reduce;
                }
            } while (nuWord <= nvWord && --index >= 0);
        }
        System.arraycopy(v0, 0, v0Out, 0, 4);
        System.arraycopy(v1, 0, v1Out, 0, 4);
        // sWords is replaced by the multiplyModOrder result of S and v1Out, and the base-table
        // digits are taken from that product.
        RelayProbeUtil.multiplyModOrder(sWords, v1Out, sWords);
        ExtendedPoint extendedPoint = new ExtendedPoint((byte) 0);
        initTables();
        byte[] nafS = new byte[256];
        byte[] nafV0 = new byte[128];
        byte[] nafV1 = new byte[128];
        // S gets width-6 digits over 256 positions, matching the 16-entry base tables; v0 and v1
        // get width-4 digits over 128 positions, matching the 4-entry tables built below.
        NafEncoder.getSignedVar(sWords, 6, nafS);
        NafEncoder.getSignedVar(v0Out, 4, nafV0);
        NafEncoder.getSignedVar(v1Out, 4, nafV1);
        CachedPoint[] tableA = new CachedPoint[4];
        CachedPoint[] tableR = new CachedPoint[4];
        Scratch scratch = new Scratch((byte) 1);
        precomputeOddMultiples(pointA, tableA, scratch);
        precomputeOddMultiples(pointR, tableR, scratch);
        // The accumulator starts from zero in d and g and from FieldOps.U in e, f and h, as in
        // scalarMultBase.
        int[] accX = (int[]) extendedPoint.d;
        for (int i = 0; i < 10; i++) {
            accX[i] = 0;
        }
        FieldOps.U((int[]) extendedPoint.e);
        FieldOps.U((int[]) extendedPoint.f);
        int[] accU = (int[]) extendedPoint.g;
        for (int i = 0; i < 10; i++) {
            accU[i] = 0;
        }
        FieldOps.U((int[]) extendedPoint.h);
        int bit = 127;
        // Skips the leading positions where all four digit arrays are zero, so doublings start at
        // the highest nonzero digit.
        while (bit >= 0 && (nafS[bit] | nafS[bit + 128] | nafV0[bit] | nafV1[bit]) == 0) {
            bit--;
        }
        for (; bit >= 0; bit--) {
            byte digit = nafS[bit];
            if (digit != 0) {
                // digit >> 1 ^ digit >> 31 maps an odd digit d to (|d| - 1) / 2 and the sign
                // chooses negate: 5 gives 2 ^ 0 = 2, and -5 gives -3 ^ -1 = 2 as well. S digits at
                // position bit use precomputedBase, those at bit + 128 use precomputedBaseShifted.
                addPrecomputed(digit < 0, precomputedBase[digit >> 1 ^ digit >> 31], extendedPoint, scratch);
            }
            byte digitHigh = nafS[bit + 128];
            if (digitHigh != 0) {
                addPrecomputed(digitHigh < 0, precomputedBaseShifted[digitHigh >> 1 ^ digitHigh >> 31], extendedPoint, scratch);
            }
            byte digitV0 = nafV0[bit];
            if (digitV0 != 0) {
                addCached(digitV0 < 0, tableA[digitV0 >> 1 ^ digitV0 >> 31], extendedPoint, scratch);
            }
            byte digitV1 = nafV1[bit];
            if (digitV1 != 0) {
                addCached(digitV1 < 0, tableR[digitV1 >> 1 ^ digitV1 >> 31], extendedPoint, scratch);
            }
            doublePoint(extendedPoint);
        }
        // Two more doublings follow the digit loop before the final checks.
        doublePoint(extendedPoint);
        doublePoint(extendedPoint);
        FieldOps.S((int[]) extendedPoint.d);
        int[] accY = (int[]) extendedPoint.e;
        FieldOps.S(accY);
        int[] accZ = (int[]) extendedPoint.f;
        FieldOps.S(accZ);
        // Accepts only when FieldOps.M of d is nonzero, FieldOps.M of e is zero, and e equals f
        // limb by limb, all three after FieldOps.S.
        if (FieldOps.M((int[]) extendedPoint.d) != 0) {
            if (FieldOps.M(accY) != 0) {
                return false;
            }
            int difference = 0;
            for (int i = 0; i < 10; i++) {
                difference |= accY[i] ^ accZ[i];
            }
            // (difference - 1 & ~difference) has its sign bit set only when difference is 0: for 0
            // it is -1, for a positive value difference - 1 is non-negative, and for a negative
            // value ~difference is non-negative. The equality is thus decided without branching on
            // limb values.
            return (difference - 1 & ~difference) >> 31 != 0;
        }
        return false;
    }

    /**
     * Returns the intercepted form of a ContinuationImpl when it supplies one, and the
     * continuation itself otherwise, including when intercepted() returns null.
     */
    public static Continuation intercepted(Continuation continuation) {
        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        } else {
            continuationImpl = null;
        }
        if (continuationImpl != null) {
            Continuation result = continuationImpl.intercepted();
            if (result != null) {
                return result;
            }
        }
        return continuation;
    }

    /**
     * Replaces the c array of every entry using one divstep computation for the whole array: a
     * forward pass stores running FieldOps.P values of the c arrays in products, the last running
     * value is packed into eight 32-bit words and run through the loop below, and a backward pass
     * rebuilds each entry's c from the stored value of the entries before it. The array must be
     * non-empty; initTables passes 96 entries.
     */
    public static void batchInvert(CachedPoint[] cachedPointArr) {
        int length = cachedPointArr.length;
        // products holds one ten-limb running value per entry, entry i's at offset i * 10.
        int[] products = new int[length * 10];
        int[] acc = new int[10];
        FieldOps.n(0, 0, cachedPointArr[0].c, acc);
        FieldOps.n(0, 0, acc, products);
        int last = 0;
        while (true) {
            int next = last + 1;
            if (next >= length) {
                break;
            }
            FieldOps.P(acc, cachedPointArr[next].c, acc);
            FieldOps.n(0, next * 10, acc, products);
            last = next;
        }
        FieldOps.a(acc, acc, acc);
        int[] normalized = new int[10];
        int[] words = new int[8];
        FieldOps.n(0, 0, acc, normalized);
        FieldOps.S(normalized);
        // Packs the ten-limb value into eight 32-bit words through FieldOps.w with offsets (0, 0)
        // and (5, 4).
        FieldOps.w(0, 0, normalized, words);
        FieldOps.w(5, 4, normalized, words);
        int[] modulus = FieldOps.j;
        int top = 7;
        // bits is the bit length of FieldOps.j, and len30 = (bits + 29) / 30, written as (285 -
        // leadingZeros) / 30, is the number of 30-bit limbs; with one leading zero, bits is 255
        // and len30 is 9.
        int leadingZeros = Integer.numberOfLeadingZeros(modulus[7]);
        int bits = 256 - leadingZeros;
        int len30 = (285 - leadingZeros) / 30;
        int valueBits;
        while (true) {
            if (top < 0) {
                valueBits = 0;
                break;
            }
            int word = words[top];
            if (word != 0) {
                valueBits = 32 - Integer.numberOfLeadingZeros(word) + top * 32;
                break;
            }
            top--;
        }
        // divsteps starts at the bit-length gap between FieldOps.j and the value and eta at its
        // negation; an all-zero value has valueBits 0.
        int divsteps = bits - valueBits;
        int[] d = new int[len30];
        int[] e = new int[len30];
        int[] f = new int[len30];
        int[] g = new int[len30];
        int[] m = new int[len30];
        // e starts at 1 and d at 0; g is the value and f is FieldOps.j, both converted through
        // FieldOps.x with bits.
        e[0] = 1;
        FieldOps.x(words, g, bits);
        FieldOps.x(modulus, m, bits);
        System.arraycopy(m, 0, f, 0, len30);
        // inverse of m[0] modulo 2^32 by Newton iteration
        int m0 = m[0];
        // For odd m0, m0 is its own inverse to 3 bits and each step doubles the correct bits, 3 to
        // 6, 12, 24 and 48, so four steps give an exact inverse modulo 2^32.
        int inverse = (2 - m0 * m0) * m0;
        inverse = (2 - m0 * inverse) * inverse;
        inverse = (2 - m0 * inverse) * inverse;
        inverse = (2 - m0 * inverse) * inverse;
        // maxDivsteps bounds the total steps from bits alone; once divsteps reaches it, the loop
        // ends with words unchanged.
        int maxDivsteps = (int) (bits * 188898L + (bits < 46 ? 308405 : 181188) >>> 16);
        int lenFG = len30;
        int eta = -divsteps;
        while (true) {
            int gBits = g[0];
            // Ends once every limb of g is zero: d is adjusted for its own sign and for f's, and
            // FieldOps.t writes the result into words only when f is then exactly 1; otherwise
            // words keep the input.
            if (gBits == 0) {
                for (int i = 1; i < lenFG; i++) {
                    gBits |= g[i];
                }
                if (gBits == 0) {
                    int signF = f[lenFG - 1] >> 31;
                    int signD = d[len30 - 1] >> 31;
                    if (signD < 0) {
                        signD = FieldOps.b(d, m, len30);
                    }
                    if (signF < 0) {
                        signD = FieldOps.R(d, len30);
                        FieldOps.R(f, lenFG);
                    }
                    int notOne = f[0] ^ 1;
                    if (notOne != 0) {
                        break;
                    }
                    for (int i = 1; i < lenFG; i++) {
                        notOne |= f[i];
                    }
                    if (notOne == 0) {
                        if (signD < 0) {
                            FieldOps.b(d, m, len30);
                        }
                        FieldOps.t(d, words, bits);
                    }
                    break;
                }
            }
            if (divsteps >= maxDivsteps) {
                break;
            }
            // Each outer round runs 30 steps on the low limbs of f and g, records them as the
            // matrix (u, v, q, r), and then applies that matrix in full to d and e and to f and g.
            divsteps += 30;
            int fLow = f[0];
            int gLow = g[0];
            int r = 1;
            int u = 1;
            int q = 0;
            int remaining = 30;
            int v = 0;
            while (true) {
                // OR-ing with -1 << remaining caps the trailing-zero count at remaining, so one
                // skip never passes the end of the round's 30 steps; with remaining 5 and five low
                // zero bits in gLow, zeros is 5.
                int zeros = Integer.numberOfTrailingZeros(gLow | -1 << remaining);
                int gShifted = gLow >> zeros;
                u <<= zeros;
                v <<= zeros;
                eta -= zeros;
                remaining -= zeros;
                if (remaining <= 0) {
                    int[] transition = {u, v, q, r};
                    FieldOps.g0(len30, d, e, transition, inverse, m);
                    FieldOps.h0(lenFG, f, g, transition);
                    int topIndex = lenFG - 1;
                    int fTop = f[topIndex];
                    int gTop = g[topIndex];
                    int below = lenFG - 2;
                    // When the top limbs of f and g are both pure sign extension (0 or -1) and at
                    // least two limbs remain, the top limb is folded into the one below from bit
                    // 30 up and both lose a limb, so later rounds work on shorter numbers.
                    if ((below >> 31 | fTop >> 31 ^ fTop | gTop >> 31 ^ gTop) == 0) {
                        f[below] = fTop << 30 | f[below];
                        g[below] = gTop << 30 | g[below];
                        lenFG--;
                    }
                    break;
                }
                int factor;
                int carried;
                // When eta is not positive, f and g swap roles with f's sign flipped and eta
                // becomes 2 - eta; the factor is limited to the smaller of eta and remaining bits,
                // and to at most 6 bits here or 4 bits in the other branch.
                if (eta <= 0) {
                    eta = 2 - eta;
                    int negF = -fLow;
                    int negU = -u;
                    carried = -v;
                    factor = (gShifted * gShifted - 2) * (gShifted * negF) & (-1 >>> 32 - (eta > remaining ? remaining : eta) & 0x3f);
                    v = r;
                    u = q;
                    q = negU;
                    fLow = gShifted;
                    gShifted = negF;
                } else {
                    factor = (fLow + ((fLow + 1 & 4) << 1)) * -gShifted & (-1 >>> 32 - (eta > remaining ? remaining : eta) & 0xf);
                    carried = r;
                }
                q += u * factor;
                r = carried + factor * v;
                gLow = gShifted + fLow * factor;
            }
        }
        // Rebuilds acc from the eight words through FieldOps.s, keeping 24 bits in limb 9.
        FieldOps.s(0, 0, words, acc);
        FieldOps.s(4, 5, words, acc);
        acc[9] &= 0xffffff;
        int[] tmp = new int[10];
        int previous;
        // Backward pass from the last entry to entry 1: tmp combines the stored running value of
        // the entries before with acc, acc then absorbs this entry's old c, and only then is c
        // replaced by tmp, so the old c is read before being overwritten. Entry 0 takes what acc
        // holds at the end.
        for (; last > 0; last = previous) {
            previous = last - 1;
            FieldOps.n(previous * 10, 0, products, tmp);
            FieldOps.P(tmp, acc, tmp);
            FieldOps.P(acc, cachedPointArr[last].c, acc);
            FieldOps.n(0, 0, tmp, cachedPointArr[last].c);
        }
        FieldOps.n(0, 0, acc, cachedPointArr[0].c);
    }

    /**
     * True for any header name outside this fixed list of hop-by-hop names, compared ignoring
     * case; a null name also gives true because equalsIgnoreCase(null) returns false.
     */
    public static boolean isEndToEndHeader(String name) {
        return !"Connection".equalsIgnoreCase(name) && !"Keep-Alive".equalsIgnoreCase(name)
                && !"Proxy-Authenticate".equalsIgnoreCase(name) && !"Proxy-Authorization".equalsIgnoreCase(name)
                && !"TE".equalsIgnoreCase(name) && !"Trailers".equalsIgnoreCase(name)
                && !"Transfer-Encoding".equalsIgnoreCase(name) && !"Upgrade".equalsIgnoreCase(name);
    }

    /**
     * Reads one CR LF terminated line of printable ASCII (32 to 126), at most maxLength
     * characters, and returns it without the terminator. A CR not followed by LF, a bare LF or
     * other control byte, a byte above 126 or a longer line throws MalformedReplyException, and
     * end of stream throws EOFException. With maxLength 2 an immediate CR LF returns an empty
     * string, which readHttpResponse expects after chunks.
     */
    public static String readLine(InputStream inputStream, int maxLength) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read();
            if (read < 0) {
                throw new EOFException("\u041e\u0442\u0432\u0435\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u043d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0451\u043d");
            }
            if (read == 13) {
                if (inputStream.read() != 10) {
                    throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u043e\u0435 \u043e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u0435 \u0441\u0442\u0440\u043e\u043a\u0438");
                }
                return line.toString("US-ASCII");
            }
            if (read < 32 || read > 126 || line.size() >= maxLength) {
                break;
            }
            line.write(read);
        }
        throw new MalformedReplyException("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u0430\u044f \u0441\u0442\u0440\u043e\u043a\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
    }

    /**
     * Returns a masked address made of one letter or digit, three asterisks, '@', a domain part
     * and a final label of 2 to 63 letters: masked itself if it has exactly that form, else the
     * first such token in text of at most 4096 chars, else an empty string.
     */
    public static String extractEmail(String masked, String text) {
        if (masked != null && masked.matches("[A-Za-z0-9]\\*{3}@[A-Za-z0-9.-]{1,253}\\.[A-Za-z]{2,63}")) {
            return masked;
        }
        if (text != null && text.length() <= 4096) {
            // The lookarounds keep the token from starting inside a longer word or stopping in the
            // middle of a longer domain, so a candidate preceded by a letter or digit, or followed
            // by '.', '-' or another letter or digit, is not returned.
            Matcher matcher = Pattern.compile("(?<![A-Za-z0-9])([A-Za-z0-9]\\*{3}@[A-Za-z0-9.-]{1,253}\\.[A-Za-z]{2,63})(?![A-Za-z0-9.-])").matcher(text);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * Checks a 6-digit code against the HMAC-SHA1 codes of the three 30-second steps around
     * nowSeconds and returns the highest matching step greater than lastCounter, or -1 when none
     * matches. Passing a previously returned step as lastCounter rejects codes from that step and
     * earlier. A code that is not exactly six digits, or nowSeconds below 30, returns -1 without
     * touching the secret; a bad secret goes to Checks.throwWithMessage.
     */
    public static long verifyTotp(String secret, String code, long nowSeconds, long lastCounter) {
        long best = -1L;
        if (code != null && code.matches("[0-9]{6}") && nowSeconds >= 30L) {
            // Example: nowSeconds 95 gives current step 3, so steps 2, 3 and 4 are checked.
            long current = nowSeconds / 30L;
            long counter = current - 1L;
            while (counter <= current + 1L) {
                if (counter < 0L) {
                    Checks.throwWithMessage("Counter");
                    return 0L;
                }
                // The secret is validated and decoded inside the loop, once per step.
                if (secret == null || secret.length() < 16 || secret.length() > 205) {
                    Checks.throwWithMessage("Secret bounds");
                    return 0L;
                }
                // base32 decode of the shared secret
                ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                int bitCount = 0;
                int buffer = 0;
                // Each base32 character adds 5 bits to buffer; when at least 8 are waiting, the
                // top 8 are written and bitCount drops by 3 (5 added, 8 taken).
                // ByteArrayOutputStream.write keeps only the low 8 bits, so bits shifted out of
                // the int never matter. Lowercase letters and '=' padding are rejected. Example:
                // 16 characters give 80 bits, exactly 10 bytes.
                for (char c : secret.toCharArray()) {
                    int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
                    if (value < 0) {
                        Checks.throwWithMessage("Secret format");
                        return 0L;
                    }
                    buffer = (buffer << 5) | value;
                    int total = bitCount + 5;
                    if (total >= 8) {
                        bitCount -= 3;
                        decoded.write(buffer >> bitCount);
                    } else {
                        bitCount = total;
                    }
                }
                // Leftover bits that do not form a byte must all be zero: 17 characters give 85
                // bits, 10 bytes plus 5 leftover bits that must be 0.
                if (bitCount > 0 && (buffer & ((1 << bitCount) - 1)) != 0) {
                    Checks.throwWithMessage("Secret padding");
                    return 0L;
                }
                byte[] key = decoded.toByteArray();
                byte[] hmac = null;
                String expected;
                try {
                    try {
                        Object[] args = new Object[1];
                        Mac mac = Mac.getInstance("HmacSHA1");
                        mac.init(new SecretKeySpec(key, "HmacSHA1"));
                        // The counter is encoded as 8 big-endian bytes, ByteBuffer's default
                        // order.
                        hmac = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
                        // Dynamic truncation: the low 4 bits of the last HMAC byte choose an
                        // offset from 0 to 15, and the four bytes there form a 31-bit value with
                        // the top bit cleared; with a 20-byte SHA1 output, offset 15 reads bytes
                        // 15 to 18, still in range.
                        int offset = hmac[hmac.length - 1] & 15;
                        long high = (long) (hmac[offset] & 0x7f) << 24;
                        long truncated = (long) (hmac[offset + 1] & 0xff) << 16 | high | (long) (hmac[offset + 2] & 0xff) << 8
                                | hmac[offset + 3] & 0xff;
                        // The last six decimal digits, zero-padded: 1234567 gives "234567" and 42
                        // gives "000042".
                        args[0] = truncated % 1000000L;
                        expected = String.format(Locale.ROOT, "%06d", args);
                    } catch (GeneralSecurityException e) {
                        throw new IllegalStateException(e);
                    }
                } catch (Throwable th) {
                    // Key and HMAC bytes are zeroed on this failure path and again on the normal
                    // path below.
                    Arrays.fill(key, (byte) 0);
                    if (hmac != null) {
                        Arrays.fill(hmac, (byte) 0);
                    }
                    throw th;
                }
                Arrays.fill(key, (byte) 0);
                Arrays.fill(hmac, (byte) 0);
                Charset charset = StandardCharsets.US_ASCII;
                // MessageDigest.isEqual compares without stopping at the first differing byte;
                // steps at or below lastCounter never count, even when the code matches.
                if (MessageDigest.isEqual(expected.getBytes(charset), code.getBytes(charset)) && counter > lastCounter) {
                    best = Math.max(best, counter);
                }
                counter++;
            }
        }
        return best;
    }

    /**
     * Reads a data atom whose low 24 flag bits give the image type, 13 for JPEG and 14 for PNG,
     * and returns its payload, size minus 16 bytes, as a picture frame with picture type 3. Other
     * flag values are passed to HashUtils.t with a message and give null, as does an atom of
     * another type.
     */
    public static AttachedPictureFrame parseCoverArt(AtomReader atomReader) {
        int atomSize = atomReader.readInt();
        if (atomReader.readInt() != 1684108385) {
            Log2.error("MetadataUtil", "Failed to parse cover art attribute");
            return null;
        }
        int fullFlags = atomReader.readInt();
        byte[] table = MetadataTables.a;
        int flags = fullFlags & 16777215;
        String mimeType = flags == 13 ? "image/jpeg" : flags == 14 ? "image/png" : null;
        if (mimeType == null) {
            HashUtils.t(flags, "Unrecognized cover art flags: ", "MetadataUtil");
            return null;
        }
        atomReader.skipBytes(4);
        int dataSize = atomSize - 16;
        byte[] data = new byte[dataSize];
        atomReader.readBytes(data, 0, dataSize);
        return new AttachedPictureFrame(mimeType, null, 3, data);
    }

    /**
     * Reads an index and optional count from a data atom of at least 22 bytes: 10 bytes after the
     * type are skipped, then two unsigned 16-bit values are read. An index of 0 fails; a nonzero
     * count is appended after '/', so index 3 with count 12 gives the HashUtils.c text for 3
     * followed by "/12", while count 0 leaves that text alone.
     */
    public static TextMetadata parseIndexCount(int type, AtomReader atomReader, String id) {
        int atomSize = atomReader.readInt();
        if (atomReader.readInt() == 1684108385 && atomSize >= 22) {
            atomReader.skipBytes(10);
            int index = atomReader.readUnsignedShort();
            if (index > 0) {
                String value = HashUtils.c(index, "");
                int count = atomReader.readUnsignedShort();
                if (count > 0) {
                    value = value + "/" + count;
                }
                return new TextMetadata(id, null, ImmutableList.of(value));
            }
        }
        Log2.error("MetadataUtil", "Failed to parse index/count attribute: ".concat(AtomFormatter.getAtomTypeString(type)));
        return null;
    }

    /**
     * Throws its argument unchanged: the cast to T is erased at runtime and callers infer T as
     * RuntimeException, so a checked exception leaves a method that does not declare it. The
     * RuntimeException return type only lets callers write "throw rethrowUnchecked(...)" so the
     * compiler sees the path end; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
