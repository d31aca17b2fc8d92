/*
 * Measures how long one video message takes to be handled. Every frame callback of the message
 * shares the remaining counter. The callback that brings it to zero writes the elapsed
 * milliseconds and the finish time into the session.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs once when a video frame was decoded or dropped. When the last frame of its message is done,
 * the time since the message arrived becomes the session's ackRate (ms).
 */
public final class SendCallback implements Runnable {
    public final RelaySession session;
    public final AtomicBoolean done;
    public final AtomicInteger remaining;
    public final FrameChannel channel;
    public final long started;
    public final byte kind;

    public SendCallback(RelaySession session, AtomicBoolean done, AtomicInteger remaining, FrameChannel channel, long started, byte kind) {
        this.session = session;
        this.done = done;
        this.remaining = remaining;
        this.channel = channel;
        this.started = started;
        this.kind = kind;
    }

    @Override
    public void run() {
        // done turns a second call of the same callback into a no-op, so no frame counts twice;
        // only the call that drops remaining to exactly 0 goes on.
        if (!done.compareAndSet(false, true) || remaining.decrementAndGet() != 0) return;
        long now = System.nanoTime();
        // started must come from System.nanoTime; for example, 25,000,000 ns elapsed gives an
        // ackRate of 25.0.
        session.ackRate = (now - started) / 1e6;
        session.lastAckNanos = now;
    }
}
