// Stand-in for a part of Okio (Timeout), used only by library code in this tree.
package unnamed;

public class Timeout {
    /**
     * NONE is null in this stub, while Okio's NONE is a Timeout that never times out.
     */
    public static final Timeout NONE = null;

    public Timeout deadline(long deadlineNanoTime) {
        return null;
    }

    public void clearDeadline() {
    }

    public Timeout timeout(long timeout) {
        return null;
    }

    public void clearTimeout() {
    }
}
