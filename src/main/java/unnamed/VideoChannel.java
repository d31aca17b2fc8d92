/*
 * Links frame delivery to a VideoDecoder for one activity generation. decode passes the current
 * mime with each frame, reportTimings writes timing figures into the activity's current
 * RelaySession, and requestKeyFrame sends that session a keep-alive. The session is read from the
 * activity on every call, so calls made while there is none do nothing.
 */
package unnamed;

import ru.belmerix.connect.MainActivity;

/** Joins a FrameQueue to its decoder and to the activity generation (id) they were made for. */
public final class VideoChannel {
    public final MainActivity activity;
    public final VideoDecoder decoder;
    public final int id;
    /**
     * Empty until set; volatile, so a value written on one thread is seen by the thread calling
     * decode.
     */
    public volatile String mime = "";

    public VideoChannel(MainActivity activity, VideoDecoder decoder, int id) {
        this.activity = activity;
        this.decoder = decoder;
        this.id = id;
    }

    public long decode(long timestamp, byte[] data, int flags, boolean keyFrame) {
        // Returns the decoder's count of frames rendered for this call, or -1 on decoder failure;
        // keyFrame plays no part here.
        return decoder.decode(mime, timestamp, data, flags);
    }

    /** Decode time and queue wait (ms) feed the session's adaptive quality. */
    public void reportTimings(double decodeMs, double waitedMs) {
        RelaySession session = activity.session;
        if (session == null) return;
        // The wait time goes into statsFrameRate and the decode time into the main connection's
        // lastFrameTime.
        session.statsFrameRate = waitedMs;
        FrameChannel channel = session.mainConnection;
        if (channel != null) channel.lastFrameTime = decodeMs;
    }

    public void requestKeyFrame() {
        RelaySession session = activity.session;
        try {
            // Any exception from sendKeepAlive is swallowed, so a failed send never reaches the
            // caller.
            if (session != null) session.sendKeepAlive();
        } catch (Exception ignored) {
        }
    }
}
