/*
 * Mutable holder of an update time and two running peaks; the peaks start at the lowest finite
 * float, so any real reading exceeds them.
 */
package unnamed;

public final class ExtremaTracker {
    public long lastUpdateTimeUs = -9223372036854775807L;
    public float peakX = -3.4028235E38f;
    public float peakY = -3.4028235E38f;
}
