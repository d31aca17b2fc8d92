/*
 * Public mutable fields with no methods; every read and write belongs under this object's lock.
 */
package unnamed;

/** Delay statistics of the video frames; RelaySession updates them under this object's lock. */
public final class RttEstimator {
    public long lastTimestamp;
    public int sampleCount;
    public long minDelay;
    public double jitter;
}
