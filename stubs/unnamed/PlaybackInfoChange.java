// Stand-in for a part of AndroidX Media3 (ExoPlayer), used only by library code in this tree.
package unnamed;

public class PlaybackInfoChange {
    public PlaybackState playbackInfo;
    public int acks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
}
