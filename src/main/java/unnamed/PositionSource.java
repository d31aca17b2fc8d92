/*
 * A SeekMap that also reports its duration, a sample count and positions in microseconds.
 */
package unnamed;

public interface PositionSource extends SeekMap {
    long getDurationUs();

    long getPositionUs(long j);

    int getSampleCount();
}
