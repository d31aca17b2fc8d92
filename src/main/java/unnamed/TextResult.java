/*
 * Immutable result pairing text with a success flag and a long timestamp.
 */
package unnamed;

public final class TextResult {
    public final String text;
    public final long timestamp;
    public final boolean success;

    public TextResult(final boolean success, final long timestamp, final String text) {
        this.text = text;
        this.timestamp = timestamp;
        this.success = success;
    }
}
