// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class BaseRecord {
    public long relativeStartTimeUs;
    public long durationUs;
    public BaseRecord(String url, BaseRecord initSegment, long durationUs, int discontinuity, long relativeStartTimeUs,
            ServerControl drmInitData, String keyUri, String iv, long byteRangeOffset, long byteRangeLength, boolean hasGap) {}
}
