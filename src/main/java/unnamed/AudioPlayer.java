/*
 * play feeds a bounded queue that one playback thread reads, and lock guards track, which that
 * thread and update share.
 */
package unnamed;

import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The session's sound: packets are played by TaskDispatcher kind 1 on a thread started with the
 * first packet. muted is the user's sound switch.
 */
public final class AudioPlayer {
    public final Object lock = new Object();
    /**
     * Holds at most 50 packets; offer returns false on a full queue, so newer packets are dropped
     * instead of blocking the caller.
     */
    public final LinkedBlockingQueue packets = new LinkedBlockingQueue(50);
    public volatile boolean muted, stopped, unavailable;
    public AudioTrack track;
    public Thread thread;

    public void update(boolean enabled) {
        muted = !enabled;
        synchronized (lock) {
            if (track != null) track.setVolume(muted ? 0f : 1f);
        }
    }

    public synchronized void play(byte[] data, int sampleRate, int channelCount) {
        // While muted, incoming packets are discarded rather than queued, so unmuting does not
        // replay old sound.
        if (stopped || unavailable || muted) return;
        packets.offer(new AudioPacket(data, sampleRate, channelCount));
        if (thread == null) {
            thread = new Thread(new TaskDispatcher(this, (byte) 1), "BelmeRix-audio");
            thread.start();
        }
    }

    public synchronized void close() {
        stopped = true;
        // thread is not cleared here, so a play call after close returns early through stopped.
        if (thread != null) thread.interrupt();
    }
}
