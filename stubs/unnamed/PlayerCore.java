// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

import java.util.List;

public class PlayerCore {
    public AnalyticsEventCollector analyticsCollector;
    public PlaybackState playbackInfo;
    public TimelinePeriod period;
    public List snapshots;
    public int pendingAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    public void updatePlaybackInfo(PlaybackState info, int reason, boolean discontinuity, int discontinuityReason, long positionUs, int mediaItemReason) {}
}
