/*
 * Keeps the frame backlog between push callers and the decoder thread started in the constructor,
 * with all state guarded by this object's monitor. push and close call notifyAll so a thread
 * waiting on that monitor wakes. Each queued frame records the generation current when it was
 * pushed, and flushRequested marks a codec switch. Every frame dropped or cleared here has its
 * onDone run at once, so a caller gets its callback whether or not the frame is ever decoded.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Video frames waiting for the decoder; TaskDispatcher kind 5 decodes them on a thread of its own
 * until close(). A change of codec starts a new generation and flushes the decoder.
 */
public final class FrameQueue {
    public final ArrayDeque frames = new ArrayDeque();
    public final Object decodeLock = new Object();
    public final VideoChannel channel;
    public boolean closed, flushRequested, decodeFailed;
    public long queuedBytes;
    public int generation;
    /**
     * volatile, so it can be read without taking the monitor that guards the other fields.
     */
    public volatile double averageDecodeMs;

    public FrameQueue(VideoChannel channel) {
        this.channel = channel;
        new Thread(new TaskDispatcher(this, (byte) 5), "BelmeRix-video").start();
    }

    public synchronized void push(String mime, byte[] data, long timestamp, boolean keyFrame, Runnable onDone) {
        if (!mime.equals(channel.mime)) {
            channel.mime = mime;
            generation++;
            flushRequested = true;
        }
        // After a failure or a backlog over 8 MiB, frames are dropped until the next key frame.
        if (queuedBytes > 8 << 20) {
            clearFrames();
            decodeFailed = true;
            channel.requestKeyFrame();
        }
        // Checked after the backlog clear, so a key frame that arrives while the backlog is over
        // the limit is still queued as the first frame after it.
        if (keyFrame) decodeFailed = false;
        if (closed || decodeFailed) {
            onDone.run();
            return;
        }
        // The limit is checked before adding, so the backlog can exceed 8388608 bytes by one frame
        // until the next push clears it.
        frames.add(new QueuedFrame(data, timestamp, keyFrame, generation, onDone));
        queuedBytes += data.length;
        notifyAll();
    }

    public synchronized void clearFrames() {
        // onDone runs while the monitor is held, for every frame still queued.
        for (Object frame : frames) ((QueuedFrame) frame).onDone.run();
        frames.clear();
        queuedBytes = 0;
    }

    public synchronized void close() {
        // Set before the clear, so any push that comes later runs onDone at once instead of
        // queueing.
        closed = true;
        clearFrames();
        notifyAll();
    }
}
