// Stand-in for a part of the Kotlin standard library (RangesKt.until; as a type, the StructureKind of a descriptor (kotlinx.serialization)), used only by library code in this tree.
package unnamed;

public class CollectionUtil {
    public static Iterable range(int start, int end) {
        // Null here, where Kotlin's until gives start up to end minus one.
        return null;
    }

    /** App logic, not a stand-in: the SHA-256 of the UTF-8 text as 64 lowercase hex digits (document versions, order keys). */
    public static String digest(String text) {
        try {
            return AccountClient.hex(java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
