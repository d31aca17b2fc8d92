/*
 * The callback contract of a relay session. Lifecycle and transfer events are required. Video,
 * peer info, stats and prompt hooks are optional and come with defaults.
 */
package unnamed;

/** Events of a RelaySession, called on the session's own threads. */
public interface SessionListener {
    void onConnected();

    /** A status line while connecting, such as waiting for the computer's permission. */
    void onError(String status);

    /** Size and position of the shown display. */
    void onStateChanged(int width, int height, int x, int y);

    /** The session ended; error is null when it was closed here. */
    void onDisconnected(String error);

    /** A file transfer message (fields 17 and 18). */
    void onPacket(ProtoCueList packet);

    void onData(String name, byte[] data, long packedTime, boolean last);

    /** The saved password for this computer, or null. */
    char[] getPassword();

    /**
     * The default drops the frame but still runs done, because done must run once for every frame.
     */
    default void onVideoFrame(String mime, byte[] frame, long timestamp, boolean keyFrame, Runnable done) {
        done.run();
    }

    default void onPeerInfo(String hostName, String userName) {
    }

    default void onStats(int quality, int fps, long delayMs, boolean adaptive) {
    }

    /** Blocks until the user types the password (message non-empty after a wrong one); null when cancelled. */
    default char[] requestPassword(String message) {
        // The default prompts return null at once, which counts as cancelled.
        return null;
    }

    /** Blocks until the user types the two-factor code; null when cancelled. */
    default String requestCode(String message) {
        return null;
    }
}
