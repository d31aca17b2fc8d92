/*
 * Immutable queue entry holding a frame's bytes, timestamp, key-frame flag, generation number and
 * completion callback, stamped with its creation time.
 */
package unnamed;

public final class QueuedFrame {
    public final byte[] data;
    public final long timestamp;
    public final int flags;
    public final boolean keyFrame;
    public final int generation;
    public final Runnable onDone;
    /**
     * Read from System.nanoTime at construction, so it measures time spent queued, not wall-clock
     * time.
     */
    public final long enqueuedNanos = System.nanoTime();

    public QueuedFrame(byte[] data, long timestamp, boolean keyFrame, int generation, Runnable onDone) {
        this.data = data;
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
        // flags is 1 for key frames and 0 otherwise.
        this.flags = keyFrame ? 1 : 0;
        this.generation = generation;
        this.onDone = onDone;
    }
}
