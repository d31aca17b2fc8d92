/*
 * Static helpers that format IDs for display and read a little-endian int from bytes.
 */
package unnamed;

/** The app's ID text helpers. */
public final class ByteOps {
    /** Digits grouped by three from the left: "123456789" gives "123 456 789". */
    public static String formatId(String id) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            // A space goes before every third character after the first, so groups count from the
            // start and a short group falls at the end: 1234567 gives 123 456 7.
            if (i > 0 && i % 3 == 0) {
                text.append(' ');
            }
            text.append(id.charAt(i));
        }
        return text.toString();
    }

    /** Library part (Bouncy Castle's Ed25519 decode32): the little-endian int at offset. */
    public static int decode32(int offset, byte[] bytes) {
        return org.bouncycastle.util.Pack.littleEndianToInt(bytes, offset);
    }

    /** The ID as it appears in a computer's default name. */
    public static String encodeName(String id) {
        return formatId(id);
    }
}
