/*
 * Turns a computer's error text into a message or null.
 */
package unnamed;

public final class StringHelper {
    /** The computer's error text, or null when it sent none. */
    public static String toMessage(String text) {
        // Blank text gives null; otherwise the text is trimmed, so " Busy " gives "Busy". A null
        // text throws.
        return text.trim().isEmpty() ? null : text.trim();
    }
}
