/*
 * Keeps the last-synced text and cursor, and replays a cursor move to the computer as arrow-key
 * notifications through the holder.
 */
package unnamed;

/** The text last synced with the computer and the cursor in it (code units). */
public final class InputBuffer {
    public final ObjectHolder holder;
    public String text = "";
    public int cursor;

    public InputBuffer(ObjectHolder holder) {
        this.holder = holder;
    }

    /** Moves the computer's cursor from one position of text to another with arrow keys, one per code point. */
    public void moveCursor(int from, int to, String text) {
        // Both ends are clamped into the text, so an out-of-range position moves only as far as an
        // end. Counting code points makes a surrogate pair one press: going from 0 to 2 over one
        // emoji sends a single 28.
        from = Math.max(0, Math.min(text.length(), from));
        to = Math.max(0, Math.min(text.length(), to));
        for (int n = text.codePointCount(Math.min(from, to), Math.max(from, to)); n > 0; n--)
            holder.notifyActivity(to > from ? 28 : 22);
    }
}
