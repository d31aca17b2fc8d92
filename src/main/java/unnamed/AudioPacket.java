/*
 * An immutable record that AudioPlayer queues for its playback thread.
 */
package unnamed;

import android.os.SystemClock;

/** One Opus packet with its format and the time it arrived. */
public final class AudioPacket {
    public final byte[] data;
    public final int sampleRate;
    public final int channelCount;
    /**
     * Taken at construction from the monotonic elapsedRealtime clock, which wall-clock changes do
     * not affect.
     */
    public final long receivedAt = SystemClock.elapsedRealtime();

    public AudioPacket(byte[] data, int sampleRate, int channelCount) {
        this.data = data;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
