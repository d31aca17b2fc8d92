/*
 * Adaptive rate controller that keeps currentLimit between min(5, maxLimit) and maxLimit, and
 * threshold between 10 and ceiling. reset sets the caps from the requested fps and the bandwidth
 * mode. updateRate is then called once per sample: it records valid delays in a 30-slot ring to
 * track the smallest recent delay. It lowers or raises the two values only after counters see
 * repeated signals. mode follows the threshold: 3 at 50 or more, otherwise 2.
 */
package unnamed;

public final class BandwidthController {
    public boolean inRecovery;
    public int mode = 2;
    public int currentLimit = 20;
    public int maxLimit = 30;
    public int threshold = 35;
    public int ceiling = 60;
    public int sampleSize;
    public int writeIndex;
    /**
     * Ring of recent delays: writeIndex is the next slot to fill and sampleSize the number of
     * filled slots, at most 30.
     */
    public final long[] samples = new long[30];
    /**
     * Smallest delay in the ring; stays 0 until the first sample.
     */
    public long minRtt;
    /**
     * Streak counters: fastCount counts congestion, highCount spikes, and stableCount and lowCount
     * healthy samples; badCount counts samples since the last loss increase.
     */
    public int badCount;
    public int fastCount;
    public int stableCount;
    public int lowCount;
    public int highCount;

    /**
     * maxLimit is capped at 20 when bandwidthMode is set and at 30 otherwise. reset(25, true) gives
     * a maximum of 20 and a current limit of 20. reset(3, false) gives 3 and 3.
     */
    public final void reset(int fps, boolean bandwidthMode) {
        this.maxLimit = Math.min(fps, bandwidthMode ? 20 : 30);
        this.currentLimit = Math.min(20, this.maxLimit);
        this.mode = 2;
        this.threshold = 35;
        // ceiling caps how far threshold may climb: 50 in bandwidth mode, otherwise 60.
        this.ceiling = bandwidthMode ? 50 : 60;
        this.sampleSize = 0;
        this.writeIndex = 0;
        this.badCount = 0;
        this.fastCount = 0;
        this.stableCount = 0;
        this.lowCount = 0;
        this.highCount = 0;
        this.minRtt = 0;
        this.inRecovery = false;
    }

    // Adjusts the limit and threshold from one sample; returns whether either of them changed
    public final boolean updateRate(long delayMs, double d, double d2, double d3, boolean lossIncreased, boolean z2, double jitter, boolean burst) {
        int oldThreshold = this.threshold;
        int oldLimit = this.currentLimit;
        // A value of delayMs at or below 0 means no sample. lossIncreased starts recovery, and z2
        // together with a sample ends it.
        boolean hasSample = delayMs > 0;
        if (lossIncreased) {
            this.inRecovery = true;
            this.badCount = 0;
        } else if (z2 && hasSample) {
            this.badCount++;
        }
        boolean recovering = this.inRecovery;
        if (z2 && hasSample) {
            this.inRecovery = false;
        }
        // queueHigh needs a loss increase together with a finite jitter above 150.
        boolean queueHigh = lossIncreased && Double.isFinite(jitter) && jitter > 150.0d;
        boolean spike;
        // A spike is a delay over 900, or, once 2 samples exist, a delay above minRtt + max(70,
        // minRtt / 2); with minRtt 200 the cut is 300. This minRtt does not yet include the
        // current sample.
        if (hasSample && (delayMs > 900 || (this.sampleSize >= 2 && (double) delayMs > Math.max(70.0d, this.minRtt * 0.5d) + this.minRtt))) {
            spike = true;
        } else {
            spike = (lossIncreased && d3 > 250.0d) || queueHigh;
        }
        boolean severe;
        // Severe means a delay over 1500 or more than 500 above a known minRtt; with minRtt 200, a
        // delay of 750 counts.
        if (hasSample && (delayMs > 1500 || (this.minRtt > 0 && delayMs > this.minRtt + 500))) {
            severe = true;
        } else {
            severe = (lossIncreased && d3 > 500.0d) || (queueHigh && jitter > 350.0d);
        }
        if (z2 && hasSample && delayMs > 0) {
            samples[this.writeIndex] = delayMs;
            this.writeIndex = (this.writeIndex + 1) % samples.length;
            this.sampleSize = Math.min(samples.length, this.sampleSize + 1);
            // Scanning the first sampleSize slots covers exactly the filled ones, because writing
            // starts at slot 0.
            this.minRtt = samples[0];
            for (int i = 1; i < this.sampleSize; i++) {
                this.minRtt = Math.min(this.minRtt, samples[i]);
            }
        }
        // Congestion on two calls in a row, or on one call when d2 is above 250, cuts the limit by
        // 5.
        boolean congested = d2 > 90.0d || (lossIncreased && d > 40.0d);
        if (congested) {
            if (++this.fastCount >= 2 || d2 > 250.0d) {
                this.fastCount = 0;
                this.currentLimit = Math.max(Math.min(5, this.maxLimit), this.currentLimit - 5);
            }
        } else {
            this.fastCount = 0;
        }
        if (spike) {
            this.stableCount = 0;
            this.lowCount = 0;
            // Two qualifying spikes in a row shrink threshold to 55% (severe) or 80% of its value
            // and cut the limit by 5 or 3; for example, threshold 35 without severity becomes 28.
            if ((z2 || (lossIncreased && d3 > 250.0d) || queueHigh) && ++this.highCount >= 2) {
                this.highCount = 0;
                this.threshold = Math.max(10, (int) (this.threshold * (severe ? 0.55d : 0.8d)));
                this.currentLimit = Math.max(Math.min(5, this.maxLimit), this.currentLimit - (severe ? 5 : 3));
            }
        } else {
            if (z2) {
                this.highCount = 0;
            }
            // The delay bound is max(400, minRtt + 80), using a minRtt that now includes this
            // sample.
            boolean healthy = z2 && hasSample && delayMs <= Math.max(400, this.minRtt + 80) && d2 < 80.0d && d3 < 120.0d && jitter < 80.0d && !burst;
            // At 8 or more samples since the last loss increase, the healthy streaks are cleared
            // and nothing is raised.
            if (this.badCount >= 8) {
                this.stableCount = 0;
                this.lowCount = 0;
            } else if (healthy && recovering) {
                // recovering was read before this call could end recovery. Each 2 healthy samples
                // add 3 to the limit (up to maxLimit), and each 8 add 1 to threshold (up to
                // ceiling).
                if (++this.stableCount >= 2) {
                    this.stableCount = 0;
                    if (!congested) {
                        this.currentLimit = Math.min(this.maxLimit, this.currentLimit + 3);
                    }
                }
                if (++this.lowCount >= 8) {
                    this.lowCount = 0;
                    this.threshold = Math.min(this.ceiling, this.threshold + 1);
                }
            } else if (z2 && !healthy) {
                this.stableCount = 0;
                this.lowCount = 0;
            }
        }
        int newThreshold = this.threshold;
        this.mode = newThreshold >= 50 ? 3 : 2;
        // True only if threshold or limit differs from its value on entry.
        return oldThreshold != newThreshold || oldLimit != this.currentLimit;
    }
}
