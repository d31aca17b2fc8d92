/*
 * Writes one delay probe carrying the value it was built with, unless the session is already
 * closed.
 */
package unnamed;

/** Sends a test-delay message {1: value, 2: 1} (field 5) on the channel. */
public final class PingTask implements Runnable {
    public final RelaySession session;
    public final FrameChannel channel;
    public final long value;
    public final byte kind;

    public PingTask(RelaySession session, FrameChannel channel, long value, byte kind) {
        this.session = session;
        this.channel = channel;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Checked first, so a probe that runs after the session has closed writes nothing.
        if (session.closed) return;
        ProtoWriter ping = new ProtoWriter((byte) 3);
        ping.writeVarintField(1, value);
        ping.writeVarintField(2, 1L);
        // A write failure is ignored; this probe is simply lost.
        try {
            channel.writeFrame(ping.wrap(5));
        } catch (Exception ignored) {
        }
    }
}
