/*
 * join appends two strings to the caller's StringBuilder and returns its full text. The builder is
 * changed in place, so after join(sb, "a", "b") sb itself ends with "ab" too.
 */
package unnamed;

/** The app's text helper. */
public final class HashUtils {
    public static String join(StringBuilder text, String middle, String end) {
        return text.append(middle).append(end).toString();
    }

    // Stand-ins for library helpers (Media3 hashing and logging, string concatenation), called only by library code.
    public static int combine(int hash, int multiplier, String value) { return 0; }
    public static void t(int value, String message, String tag) {}
    public static String c(int value, String prefix) { return null; }
}
